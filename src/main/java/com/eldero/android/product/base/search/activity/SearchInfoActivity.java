/*
 * Runs a keyword search screen where the toolbar search item or the keyboard search action calls
 * startSearch. startSearch saves the keyword to history and requests page 1, and loadMore requests
 * each following page. One handler receives result pages, hot words, history and a clear-button
 * code. It uses firstPage, loadingMore and pageNumber to replace or append results, and to undo
 * the page number of a failed load. The listener objects built in initData receive this activity
 * and call back into its package-private methods, while initListeners must create the handler
 * before the history store and loader that take it.
 */
package com.eldero.android.product.base.search.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;
import com.eldero.android.product.base.search.adapter.HotAdapter;
import com.eldero.android.product.base.search.adapter.SearchHistoryAdapter;
import com.eldero.android.product.base.search.controller.SearchHistoryDb;
import com.eldero.android.product.base.search.controller.SearchKeywordLoader;
import com.eldero.android.product.base.search.entity.SearchKeywordItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * 信息检索列表
 */
public class SearchInfoActivity extends BaseActivity {

	@ViewInject(R.id.proRelLayout)
	private LinearLayout progressLayout;
	@ViewInject(R.id.history_lin)
	private LinearLayout historyLayout;
	@ViewInject(R.id.please_message)
	private TextView emptyText;
	@ViewInject(R.id.history_list)
	private ListView historyListView;
	@ViewInject(R.id.history_gridview)
	private GridView hotGridView;
	@ViewInject(R.id.clearhistory)
	private TextView clearHistoryButton;
	@ViewInject(R.id.searchhistory_txt)
	private TextView historyTitle;

	private HotAdapter hotAdapter;
	private SearchHistoryAdapter historyAdapter;
	private SearchHistoryDb historyDao;
	@ViewInject(R.id.list)
	public SingleLayoutListView resultListView;

	@ViewInject(R.id.search_et)
	protected EditText searchEdit;

	protected InfoListAdapter resultAdapter;
	public Handler handler;
	protected SearchKeywordLoader searchLoader;

	/**
	 * Index into resultItems of the last tapped row, one less than the list view position.
	 */
	protected int selectedPosition;

	protected ArrayList<InfoItem> resultItems = new ArrayList<InfoItem>();
	protected ArrayList<InfoItem> pageItems = new ArrayList<InfoItem>();
	private List<SearchKeywordItem> hotWords = new ArrayList<SearchKeywordItem>();
	private List<SearchKeywordItem> historyWords = new ArrayList<SearchKeywordItem>();

    /**
     * startSearch sets firstPage true and loadingMore false, and loadMore sets the reverse; the
     * handler tests firstPage first.
     */
    protected boolean firstPage = true;
	protected boolean loadingMore = false;
	protected int pageNumber = 1;

	private String resourceId = "";

	/**
	 * The last accepted trimmed text. Every later page reuses it, so edits to the box take effect
	 * only on the next startSearch.
	 */
	private String keyword = "";

	/**
	 * 开始查询
	 */
	private void startSearch() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is dismissed before the input is checked, so it closes even when the search
		// is rejected.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        firstPage = true;
		loadingMore = false;
		keyword = searchEdit.getText().toString().trim();
		if (!"".equals(keyword)) {
			keyword = keyword.trim();
			if (!"".equals(keyword)) {
				// 保存搜索历史
				SearchKeywordItem it = new SearchKeywordItem();
				it.setName(keyword);
				// The keyword is stored before the request, so it stays in history even if the
				// search fails.
				historyDao.saveHistory(it);
				historyLayout.setVisibility(View.GONE);
				this.resultListView.setVisibility(View.VISIBLE);
				pageNumber = 1;
				// The list is cleared before the request, so old results do not show under the
				// progress view.
				resultItems.clear();
                resultAdapter.notifyDataSetChanged();

                this.progressLayout.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.GONE);

				requestSearch();
			} else {
				Toast.makeText(this, getString(R.string.search_toast_two), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.search_toast_one), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载更多
	 */
	final void loadMore() {
        // Example: with page 1 shown, this asks for page 2; if that reply fails, the handler
        // restores pageNumber to 1, and the next call asks for page 2 again.
        loadingMore = true;
		firstPage = false;
		pageNumber++;

		requestSearch();
	}

	@Override
	public void initViews() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_infolist;
	}

	@Override
	protected void initData() {
		// Menu clicks reach handleMenuItem, which starts a search only for the toolbar_search
		// item.
		toolbar.inflateMenu(R.menu.menu_search);
		toolbar.setOnMenuItemClickListener(MenuItemClickListener.create(this));

		// Automatic load-more is on and pull-to-refresh is off, so new data comes only from
		// startSearch and loadMore.
		resultListView.setCanLoadMore(true);
        resultListView.setAutoLoadMore(true);
        resultListView.setCanRefresh(false);
        resultListView.setMoveToFirstItemAfterRefresh(true);
        resultListView.setDoRefreshOnUIChanged(false);

		resultListView.setOnItemClickListener(resultItemClickListener);
		resultListView.setOnLoadListener(SearchLoadMoreListener.create(this));

		searchEdit.setOnEditorActionListener(SearchEditorActionListener.create(this));
		hotGridView.setOnItemClickListener(HotItemClickListener.create(this));
		historyListView.setOnItemClickListener(HistoryItemClickListener.create(this));
		clearHistoryButton.setOnClickListener(SearchClickListener.create(this));
	}

	@Override
	protected void initListeners() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				if (msg.what == SearchKeywordLoader.infoListWhat) {
					// Unchecked cast: this branch needs the reply object to be an ArrayList of
					// InfoItem.
					pageItems = (ArrayList<InfoItem>) msg.obj;
                    // On a first page the progress view is hidden, and the empty text appears only
                    // for a page with no items; on a later page only the footer's failed flag is
                    // reset.
                    if (firstPage) {
                        resultListView.onRefreshComplete();
	                    progressLayout.setVisibility(View.GONE);
						if(pageItems.size()>0){
							emptyText.setVisibility(View.GONE);
						}else{
							emptyText.setVisibility(View.VISIBLE);
							emptyText.setText("暂无检索列表");
						}
                    } else if (loadingMore) {
                        resultListView.setLoadFailed(false);
                        resultListView.onLoadMoreComplete();
                    }
                    refreshList();
				}else if(msg.what ==11111){
					hotWords=(List<SearchKeywordItem>) msg.obj;
					hotAdapter.setItems(hotWords);
				}else if(msg.what == 333){
					historyWords=(List<SearchKeywordItem>) msg.obj;
					// Keeps the first five entries. With seven entries, index 5 is removed twice
					// (i steps back after each removal), leaving five.
					for(int i=0 ; i < historyWords.size() ; i++){
						if(i>4){
							historyWords.remove(i);
							i--;
						}
					}

					historyAdapter.setItems(historyWords);
					// The clear button and the history title are shown or hidden together.
					if (historyWords.size() > 0) {
						clearHistoryButton.setVisibility(View.VISIBLE);
						historyTitle.setVisibility(View.VISIBLE);
					} else {
						clearHistoryButton.setVisibility(View.GONE);
						historyTitle.setVisibility(View.GONE);
					}
				}else if(msg.what ==444){
					clearHistoryButton.setVisibility(View.GONE);
				}  else {
                    // Failure on the first page hides the progress view and shows the empty text. On a
                    // later page it undoes the page increment and marks the footer as failed.
                    if (firstPage) {
                        // This is reached for every msg.what except the four codes above, so any
                        // unrecognised message counts as a failed result load.
                        progressLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("暂无检索列表");
                        resultListView.onRefreshComplete();
                    } else if (loadingMore) {
						emptyText.setVisibility(View.GONE);
                        pageNumber--;
                        resultListView.setLoadFailed(true);
                        resultListView.onLoadMoreComplete();
                    }
                }
				super.handleMessage(msg);
			}
		};

		// The handler has to exist first, because the history store and the loader both receive
		// it.
		historyDao = new SearchHistoryDb(this, handler);
		resultAdapter = new InfoListAdapter(this);
		resultListView.setAdapter(resultAdapter);
		hotAdapter = new HotAdapter(hotWords, this, handler);
		// Colour 0 is fully transparent, so tapped grid cells show no selection highlight.
		hotGridView.setSelector(new ColorDrawable(0));
		hotGridView.setAdapter(hotAdapter);
		historyAdapter = new SearchHistoryAdapter(this, handler, historyWords);
		historyListView.setAdapter(historyAdapter);

		// The hot words come back as message 11111, the stored history as message 333.
		historyDao.loadHistory();
		searchLoader = new SearchKeywordLoader(this, handler);
		searchLoader.loadKeywords();
		readResourceId();
	}

	/**
	 * Only fills the search box; the search is not started here.
	 */
	void setKeywordFromHistory(AdapterView<?> parent, View view, int position, long id) {

		searchEdit.setText(historyWords.get(position).getName());
	}

	/**
	 * Only fills the search box with the hot word; the search is not started here.
	 */
	final void setKeywordFromHot(AdapterView<?> parent, View view, int position, long id) {

		searchEdit.setText(hotWords.get(position).getName());
	}

	/**
	 * Returns true for every item, so the toolbar treats all menu clicks as handled, even those
	 * that start nothing.
	 */
	boolean handleMenuItem(final MenuItem item) {
		if (item.getItemId() == R.id.toolbar_search) {
			startSearch();
		}
		return true;
	}

	/**
	 * Only the keyboard's search action is consumed; other actions return false and keep their
	 * default handling.
	 */
	final boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			startSearch();
			ret = true;
		}

		return ret;
	}

	void onNavigationClick(View view) {
		// The in-memory list and its adapter are emptied before the database call, so they stay
		// empty even if clearHistory throws.
		try {
			historyWords.clear();
			historyAdapter.setItems(historyWords);
			historyDao.clearHistory();
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	protected AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Example: list position 1 maps to resultItems index 0.
			selectedPosition = position - 1;
			InfoClickRouter.route(SearchInfoActivity.this,resultItems.get(selectedPosition),"");
		}
	};

	public void readResourceId() {

		resourceId = getIntent().getStringExtra("resourceid");
		// A missing extra becomes an empty string, so resourceId is never null after this call.
		if (resourceId == null) {
			resourceId = "";
		}
	}

	public void requestSearch() {
	    // Sends the stored keyword and the current pageNumber; callers set both first.
	    searchLoader.loadList(keyword,pageNumber);
	}

	protected void refreshList() {

		// A first page replaces resultItems with pageItems and gives that list to the adapter; a
		// later page is appended through addItems.
		if (firstPage) {
			resultItems.clear();
			resultItems.addAll(pageItems);
			resultAdapter.setItems(resultItems);
		} else {
			resultAdapter.addItems(pageItems);
		}
		resultAdapter.notifyDataSetChanged();
	}

}
