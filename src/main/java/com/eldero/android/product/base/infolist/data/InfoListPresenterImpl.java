/*
 * Shows info lists in a view. Each load method gets items from InfoRepository, either read from
 * the cache or fetched, and sends them to showBanner, to showInfos (which replaces the list) or to
 * appendInfos. Errors go to showLoadMoreFailed, except in refreshInfos, which uses
 * showRefreshFailed. The view comes from BasePresenter and is checked for null before every use,
 * so a result that arrives while there is no view is dropped. onDetailLoaded is ignored in every
 * callback, and only refreshInfos handles onNewCount.
 */
package com.eldero.android.product.base.infolist.data;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.infolist.data.InfoListContract.InfoListCallback;
import com.eldero.android.product.base.infolist.data.InfoListContract.InfoListPresenter;
import com.eldero.android.product.base.infolist.data.InfoListContract.InfoListView;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.List;

/**
 * Presenter：管理View 和 Model，处理view和model之间的交互逻辑
 */
public class InfoListPresenterImpl extends BasePresenter<InfoListView> implements InfoListPresenter
{

    /**
     * Created once in the constructor and shared by all four load methods.
     */
    private InfoRepository model;

    public InfoListPresenterImpl()
    {
        model = new InfoRepository();
    }


    /**
     * Works synchronously, unlike the other load methods, which hear back through an
     * InfoListCallback.
     */
    @Override
    public void loadInfos(String resourceId,int pageSize, boolean banner)
    {
        // Only cached rows are read here. A null or empty result leaves the view untouched. banner
        // rows go to showBanner; otherwise the list is replaced (showInfos).
        List<InfoItem> datas=model.queryCachedLimit(resourceId,pageSize);
        if (datas!= null && datas.size() > 0)
        {
            if (view != null)
            {
                if (banner)
                {
                    view.showBanner(datas);
                }
                else
                {
                    view.showInfos(datas);
                }
            }
        }

    }

    /**
     * The screen choice depends on the target and page strings, not on what the repository
     * returns.
     */
    @Override
    public void loadManuscripts(String channelId,final String pageNumber,final String target)
    {
        // pageNumber and target are final because the callback reads them. Both must be non-null, since
        // equals is called on them when results arrive.
        model.fetchManuscripts(channelId, pageNumber, new InfoListCallback()
        {
            @Override
            public void onListLoaded(List<InfoItem> datas)
            {
                if (view != null)
                {
                    // A "banner" target always goes to showBanner. Otherwise page
                    // "0" replaces the list and any other page appends.
                    if(pageNumber.equals("0"))
                    {
                        if(target.equals("banner"))
                        {
                            view.showBanner(datas);
                        }
                        else
                        {
                            view.showInfos(datas);
                        }
                    }else
                    {
                        if(target.equals("banner"))
                        {
                            view.showBanner(datas);
                        }
                        else
                        {
                            view.appendInfos(datas);
                        }

                    }
                }
            }

            @Override
            public void onDetailLoaded(InfoItem detail)
            {

            }

            @Override
            public void onNewCount(String count)
            {

            }
            @Override
            public void onError(String msg)
            {
                if (view != null)
                {
                    // Every fetch failure here is reported as a load-more failure, including a
                    // failure on page "0".
                    view.showLoadMoreFailed();
                }

            }
        });
    }

    /**
     * This is a paging load. Each successful result is appended, whatever the caller's position in
     * the list.
     */
    @Override
    public void loadList(String resourceId, String topId ,String orderId,String time,int type, int pageSize) {
        // The fifth argument is the literal 2, where refreshInfos passes 1.
        model.fetchList(resourceId,topId,orderId,time,2, pageSize, new InfoListCallback()
        {
            @Override
            public void onListLoaded(List<InfoItem> datas)
            {
                if (view != null)
                {
                   view.appendInfos(datas);

                }

            }

            @Override
            public void onDetailLoaded(InfoItem detail)
            {

            }

            @Override
            public void onNewCount(String count)
            {

            }
            @Override
            public void onError(String msg)
            {
                if (view != null)
                {
                    // A failure is shown as load-more failure, the same as in loadManuscripts.
                    view.showLoadMoreFailed();
                }

            }
        });
    }

    @Override
    public void refreshInfos(String resourceId,int pageSize, final boolean banner)
    {
        // This is a fresh fetch. topId, orderId and time are all empty, and the fifth argument is
        // 1 instead of loadList's 2.
        model.fetchList(resourceId,"","","",1,pageSize,new InfoListCallback()
        {
            @Override
            public void onListLoaded(List<InfoItem> datas)
            {
                if (view != null)
                {
                    // banner rows go to showBanner rather than a full replace, the same split
                    // as in loadInfos.
                    if (banner)
                    {
                        view.showBanner(datas);
                    }
                    else
                    {
                        view.showInfos(datas);
                    }
                }
            }

            @Override
            public void onDetailLoaded(InfoItem detail)
            {

            }

            @Override
            public void onNewCount(String count)
            {
                if (view != null)
                {
                    // The count is wrapped in a notice and sent through showError. For example,
                    // count "3" gives 有3条数据更新.
                    view.showError("有"+count+"条数据更新");
                }
            }
            @Override
            public void onError(String msg)
            {
                if (view != null)
                {
                    // Only this method reports a failure through showRefreshFailed.
                    view.showRefreshFailed();
                }

            }
        });
    }


}
