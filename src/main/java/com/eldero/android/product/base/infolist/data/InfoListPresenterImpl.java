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
     * One repository per presenter; every load below reads through it.
     */
    private InfoRepository model;

    public InfoListPresenterImpl()
    {
        model = new InfoRepository();
    }


    @Override
    public void loadInfos(String pageId,int currentPage, boolean isInit)
    {
        // Only cached rows are read here. A null or empty result leaves the view untouched. isInit
        // marks the banner (showCachedInfos); otherwise the list is replaced (showInfos).
        List<InfoItem> datas=model.queryCachedLimit(pageId,currentPage);
        if (datas!= null && datas.size() > 0)
        {
            // The view can be null when detached, so every view call in this class is guarded.
            if (view != null)
            {
                if (isInit)
                {
                    view.showCachedInfos(datas);
                }
                else
                {
                    view.showInfos(datas);
                }
            }
        }

    }

    @Override
    public void loadDetail(String code,final String type,final String fileId)
    {
        // type and fileId are final because the callback reads them. Both must be non-null, since
        // equals is called on them when results arrive.
        model.fetchManuscripts(code, type, new InfoListCallback()
        {
            @Override
            public void onListLoaded(List<InfoItem> datas)
            {
                if (view != null)
                {
                    // A "banner" fileId always goes to the banner (showCachedInfos). Otherwise page
                    // "0" replaces the list and any other page appends.
                    if(type.equals("0"))
                    {
                        if(fileId.equals("banner"))
                        {
                            view.showCachedInfos(datas);
                        }
                        else
                        {
                            view.showInfos(datas);
                        }
                    }else
                    {
                        if(fileId.equals("banner"))
                        {
                            view.showCachedInfos(datas);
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
                // A failure only hides the loading indicator. msg is not shown.
                if (view != null)
                {
                    view.hideLoading();
                }

            }
        });
    }

    @Override
    public void loadList(String code, String keyWords ,String startTime,String endTime,int picCount, int page) {
        model.fetchList(code,keyWords,startTime,endTime,2, page, new InfoListCallback()
        {
            @Override
            public void onListLoaded(List<InfoItem> datas)
            {
                if (view != null)
                {
                   // Each page's results are added after what the view already holds, so pages
                   // must arrive in order.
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
                    view.hideLoading();
                }

            }
        });
    }

    @Override
    public void refreshInfos(String infoCode,int infoDisplayCount, final boolean isInit)
    {
        model.fetchList(infoCode,"","","",1,infoDisplayCount,new InfoListCallback()
        {
            @Override
            public void onListLoaded(List<InfoItem> datas)
            {
                if (view != null)
                {
                    // isInit picks the banner (showCachedInfos) over a full replace, the same split
                    // as in loadInfos.
                    if (isInit)
                    {
                        view.showCachedInfos(datas);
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
                    // The update count reaches the user through showError as a plain message, e.g.
                    // count "3" shows 有3条数据更新.
                    view.showError("有"+count+"条数据更新");
                }
            }
            @Override
            public void onError(String msg)
            {
                if (view != null)
                {
                    view.showLoading();
                }

            }
        });
    }


}
