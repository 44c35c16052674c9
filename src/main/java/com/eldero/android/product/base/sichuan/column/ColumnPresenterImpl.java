/*
 * Turns view requests into calls on ColumnRepository, InfoRepository and WeatherRequest, and sends
 * the results back to the attached view. Cached lists, fetched pages and update checks go to the
 * banner, group or article methods according to a channelType code. syncColumns chains a category
 * fetch into loadSubColumns. The weather request reports through ColumnListener, and its
 * completion is shown as an error.
 */
package com.eldero.android.product.base.sichuan.column;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.column.parse.ColumnContract.ListCallback;
import com.eldero.android.product.base.column.parse.ColumnContract.LoadCallback;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnGroup.Resource;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoRepository;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;
import com.eldero.android.product.base.light.mvp.WeatherData;
import com.eldero.android.product.base.light.mvp.WeatherRequest;

import java.util.List;

public class ColumnPresenterImpl extends BasePresenter<ColumnContract.ColumnView> implements ColumnContract.ColumnPresenter{
	/**
	 * The three data sources are created once for each presenter instance, and view is the field
	 * inherited from BasePresenter.
	 */
	private InfoRepository infoListModel = new InfoRepository();
	private ColumnRepository columnModel = new ColumnRepository();
	private WeatherRequest weatherRequest = new WeatherRequest();
    @Override
    public void loadColumns(String id) {
        // Only onColumnsLoaded and onColumnPairLoaded reach the view. Start, completion and
        // weather events do nothing here.
        columnModel.queryChildren(id, new ColumnContract.ColumnListener() {

            @Override
            public void onComplete() {
            }
 
            @Override
            public void onColumnsLoaded(List<ColumnGroup.Resource> resources) {
            	view.showColumns(resources);
            }


            @Override
            public void onStart() {

            }
            
            @Override
            public void onColumnPairLoaded(List<ColumnGroup.Resource> selected,List<ColumnGroup.Resource> selectResources){
            	view.showColumnPair(selected, selectResources);
            }

			@Override
			public void onDetailLoaded(WeatherData weatherData) {
				
			}
        });
    
    }

	@Override
	public void loadInfoList(String listChannelId,
			int onceLoadResultCount, String channelType) {
		// Reads cached items for listChannelId with the count limit. Nothing reaches the view when
		// the result is null or empty, the view is null, or channelType is not "1", "2" or "3".
		List<InfoItem> infoItems = infoListModel.queryCachedLimit(listChannelId, onceLoadResultCount);
		if( infoItems != null && infoItems.size()>0 &&view!= null){
			if(channelType.equals("1")){
				view.showBannerList(infoItems);
			}else if(channelType.equals("2")){
				view.showGroupList(infoItems);
			}else if(channelType.equals("3")){
				view.showArticleList(infoItems);
			}
		}
	}

	@Override
	public void loadSubColumns(final String id,final  String flag) {
		// id and flag are final so the anonymous callback can read flag.
		columnModel.loadChannelResources(id,flag,new ListCallback() {
			
			@Override
			public void onEmpty() {
				
			}
			
			@Override
			public void onLoaded(List<Resource> resources) {
				// Only a null, empty or "1" flag updates the view, and any other flag loads
				// resources without showing them. For example, syncColumns called with flag "2"
				// ends here without a view call.
				if (flag==null||"".equals(flag)||"1".equals(flag)) {
					view.showFilteredColumns(resources);
				}
			}
		});
		
	}

	@Override
	public void loadInfoPage(final String listChannelId, final String pageNumber,
			final String channelType) {
		infoListModel.fetchManuscripts(listChannelId, pageNumber, new InfoListContract.InfoListCallback() {
			
			@Override
			public void onListLoaded(List<InfoItem> beans) {
				// pageNumber "0" replaces the list and anything else appends. These codes are
				// "302" for article and "303" for group, not the "1"/"2"/"3" used elsewhere. A
				// banner always replaces. An empty page shows the empty state.
				if (beans != null && beans.size() > 0) {
					if(view != null){
						if(channelType.equals("302")){
							if (pageNumber.equals("0")){
									view.showArticleList(beans);
							}else {
								view.appendArticleList(beans);
							}
						}else if(channelType.equals("303")){
							if (pageNumber.equals("0")){
									view.showGroupList(beans);
							}else {
								view.appendGroupList(beans);
							}
						}else if(channelType.equals("banner")){
							view.showBannerList(beans);
						}
					}
				}else if(view != null){
					view.showEmptyState();
				}
			}
			
			@Override
			public void onNewCount(String newsCount) {
				
			}
			
			// A failed fetch shows the same empty state as an empty page.
			@Override
			public void onError(String msg) {
				if(view !=null){
					view.showEmptyState();
				}
			}

			@Override
			public void onDetailLoaded(InfoItem item) {
				
			}
		});
	}

	@Override
	public void loadColumnTree(String type,final String moleId,String groupId,final String preId) {
		// Only the pair callback is handled, and it passes the selected list and the full list to
		// showColumnPair.
		columnModel.mergeChildren(type,moleId,groupId,preId, new ColumnContract.ColumnListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete() {
				
			}
			
			@Override
			public void onColumnsLoaded(List<Resource> resources) {
				
			}
			
			@Override
			public void onColumnPairLoaded(List<Resource> selected,
					List<Resource> selectResources) {
				view.showColumnPair(selected, selectResources);
			}

			@Override
			public void onDetailLoaded(WeatherData weatherData) {
				
			}
		});
	}

	@Override
	public void refreshColumns(String cid) {
		// Both callbacks do nothing, so this call never updates the view.
		columnModel.fetchCates(cid, new LoadCallback() {
			
			@Override
			public void onLoaded(List<Resource> rs) {
				
			}
			
			@Override
			public void onError(String msg) {
				
			}
		});
	}
	@Override
	public void checkUpdates(String listChannelId, int onceLoadResultCount,
			final String channelType) {
		// Fetches page 1 with three empty filter strings. Unlike loadInfoList, it passes beans on
		// without checking for null or empty, so the view may receive an empty list.
		infoListModel.fetchList(listChannelId,"","","", 1, onceLoadResultCount,new InfoListContract.InfoListCallback() {

			@Override
			public void onListLoaded(List<InfoItem> beans) {
				if (view != null) {
					if(channelType.equals("1")){
						view.showBannerList(beans);
					}else if(channelType.equals("2")){
						view.showGroupList(beans);
					}else if(channelType.equals("3")){
						view.showArticleList(beans);
					}
				}	
			}

			@Override
			public void onNewCount(String newsCount) {
				// For example, newsCount "5" shows the toast 有5条数据更新.
				if (view != null) view.showToast("有"+newsCount+"条数据更新");
			}

			@Override
			public void onError(String msg) {
				if (view != null) {
					// On error, the view only gets onLoadFinished, and its lists are left as they
					// were.
					view.onLoadFinished();
				}
			}

			@Override
			public void onDetailLoaded(InfoItem item) {
				
			}
		});	
	}
	@Override
	public void syncColumns(final String channelid,final  String flag) {
		columnModel.fetchCategories(channelid,new LoadCallback() {	
			@Override
			public void onLoaded(List<ColumnGroup.Resource> groupResources) {
				// Once categories are fetched, the sub-columns of the same channel are loaded with
				// the same flag. On error, nothing more happens.
				loadSubColumns(channelid,flag);
			}
			
			@Override
			public void onError(String msg) {
				
			}
		});
	}
    
	@Override
	public void loadDetail(String cityCode, String cityName) {
		weatherRequest.loadWeather(cityCode,cityName,new ColumnContract.ColumnListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            	// onComplete is mapped to showError, so the view gets showError whenever the
            	// weather request reports completion.
            	if (view != null) view.showError();
            }

            @Override
            public void onColumnsLoaded(List<Resource> resources) {

            }

            @Override
            public void onColumnPairLoaded(List<Resource> selected,List<Resource> selectResources){
            }

            @Override
            public void onDetailLoaded(WeatherData weatherData) {
            	if (view != null) view.showDetail(weatherData);
            }

        });	
	}
}
