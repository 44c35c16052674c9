/*
 * Runs a keyword search screen where typed text, a tapped hot word, a tapped history entry or a
 * speech result all end in startSearch. startSearch saves the keyword to history and asks
 * searchLoader for page 1, and loadMore asks for each following page. Replies come back through
 * one handler, which switches on msg.what to fill the results, the hot words or at most five
 * history entries, or to treat the reply as a failed load. firstPage, loadingMore and pageNumber
 * are shared between the request side and the handler, and the handler reads them to decide
 * whether to replace or append. initListeners must build the handler before the history store and
 * loader, because both are given it.
 */
package com.eldero.android.product.base.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.platform.util.ViewUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.SpeechActivity;
import com.eldero.android.product.base.SearchHistoryHelper;
import com.eldero.android.product.base.ToastUtil;
import com.eldero.android.product.base.article.activity.ArticleActivity;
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
public class SC_SearchInfoActivity extends BaseActivity {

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
	private ImageView clearHistoryButton;
	@ViewInject(R.id.searchhistory_txt)
	private TextView historyTitle;
	@ViewInject(R.id.li_remen)
	private LinearLayout hotLayout;
	@ViewInject(R.id.li_lishi)
	private LinearLayout historySection;
	@ViewInject(R.id.content_back)
	private RelativeLayout backLayout;
	@ViewInject(R.id.msc_input)
	private ImageView speechButton;

	/**
	 * Only clearHotSearch and clearHistory are called on it, from the hot-word and history click
	 * handlers.
	 */
	private SearchHistoryHelper searchHintPopup;
	private HotAdapter hotAdapter;
	private SearchHistoryAdapter historyAdapter;
	private SearchHistoryDb historyDao;
	@ViewInject(R.id.list)
	public SingleLayoutListView resultListView;

	@ViewInject(R.id.search_et)
	protected EditTextWithDelete searchEdit;

	protected InfoListAdapter resultAdapter;
	public Handler handler;
	protected SearchKeywordLoader searchLoader;

	/**
	 * Index into resultItems of the last tapped result row, one less than the list view position.
	 */
	protected int selectedPosition;

	/**
	 * Holds the first page of results; it is rebuilt from pageItems on each first-page reply and
	 * read by the result click handler.
	 */
	protected ArrayList<InfoItem> resultItems = new ArrayList<InfoItem>();
	/**
	 * The latest page handed to the handler; it is replaced, not accumulated, on each successful
	 * reply.
	 */
	protected ArrayList<InfoItem> pageItems = new ArrayList<InfoItem>();
	private List<SearchKeywordItem> hotWords = new ArrayList<SearchKeywordItem>();
	private List<SearchKeywordItem> historyWords = new ArrayList<SearchKeywordItem>();

	/**
	 * Trimmed text of the last accepted search. requestSearch reuses it for every later page, so
	 * editing the box without searching again does not change what load-more fetches.
	 */
	private String keyword = "";
	private String spareText1 = "";
	private String spareText2 = "";
	private String spareText3 = "";
	private String spareText4 = "";
	private String spareText5 = "";
	private String resourceId = "";
	private String spareText6 = "";
	private String fromSource = "";
    /**
     * startSearch sets firstPage true and loadingMore false, and loadMore sets the reverse; the
     * handler tests firstPage before loadingMore.
     */
    protected boolean firstPage = true;
	protected boolean loadingMore = false;
	/**
	 * The 1-based page passed to loadList. It is reset to 1 by a new search, raised by loadMore
	 * and lowered again when that page fails.
	 */
	protected int pageNumber = 1;

	/**
	 * 开始查询
	 */
	private void startSearch() {
		// The keyboard is dismissed before the input is checked, so it closes even when the search
		// is rejected.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
		// Whitespace-only input trims to empty and shows the first toast instead of searching.
		// A new search replaces the list even after earlier load-mores.
		firstPage = true;
		loadingMore = false;
		keyword = searchEdit.getText().toString().trim();
		if (!"".equals(keyword)) {
			keyword = keyword.trim();
			if (!"".equals(keyword)) {
				// 保存搜索历史
				SearchKeywordItem it = new SearchKeywordItem();
				it.setName(keyword);
				// The keyword is stored before the request goes out, so it stays in history even
				// if the search then fails.
				historyDao.saveHistory(it);
				historyLayout.setVisibility(View.GONE);
				this.resultListView.setVisibility(View.VISIBLE);
				pageNumber = 1;
				// The list is emptied and redrawn before the request, so old results do not stay
				// visible under the progress view.
				resultItems.clear();
                resultAdapter.notifyDataSetChanged();

                this.progressLayout.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.GONE);

				requestSearch();
			} else {
                ToastUtil.showToast(getApplicationContext(),getString(R.string.search_toast_two), Toast.LENGTH_SHORT);
			}
		} else {
            ToastUtil.showToast(getApplicationContext(),getString(R.string.search_toast_one), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 加载更多
	 */
	final void loadMore() {
        // Example: with page 1 shown, this requests page 2; if that reply fails, the handler
        // lowers pageNumber back to 1, so the next attempt asks for page 2 again.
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
		// Returns 0 because onCreate sets the layout itself.
		return 0;
	}

	@Override
	protected void initData() {
		setupListeners();
	}

	@Override
	public void initListeners() {
		// A single handler serves results, hot words, history and the clear-button code; its
		// branches read and update the paging fields.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				if (msg.what == SearchKeywordLoader.infoListWhat) {
					// Unchecked cast: this branch needs the reply object to be an ArrayList of
					// InfoItem.
					pageItems = (ArrayList<InfoItem>) msg.obj;
                    // On a first page the refresh indicator and the progress view are closed, and
                    // the empty text appears only for a page with no items; on a later page only
                    // the footer's failed flag is reset.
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
					hotLayout.setVisibility(View.GONE);
					hotAdapter.setItems(hotWords);
				}else if(msg.what == 333){
					historyWords=(List<SearchKeywordItem>) msg.obj;
					// Keeps the first five entries. With seven entries, i = 5 removes index 5 and
					// steps back, the loop tries i = 5 again and removes the next one, and it
					// stops when the size reaches 5.
					for(int i=0 ; i < historyWords.size() ; i++){
						if(i>4){
							historyWords.remove(i);
							i--;
						}
					}

					historyAdapter.setItems(historyWords);
					// An empty history hides both the clear button and the whole history section.
					if (historyWords.size() > 0) {
						clearHistoryButton.setVisibility(View.VISIBLE);
						historyTitle.setVisibility(View.VISIBLE);
						historySection.setVisibility(View.VISIBLE);
					} else {
						clearHistoryButton.setVisibility(View.GONE);
						historySection.setVisibility(View.GONE);
					}
				}else if(msg.what ==444){
					clearHistoryButton.setVisibility(View.GONE);
				}  else {
                    // Failure on the first page hides the progress view and shows the empty text.
                    // Failure on a later page undoes the page increment and marks the footer as failed.
                    if (firstPage) {
                        // This branch is reached for every msg.what except the four codes matched
                        // above, so any unrecognised message is handled as a failed result load.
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

		// Both the history store and the loader take the handler, so it has to be assigned before
		// these lines.
		historyDao = new SearchHistoryDb(this, handler);
		historyDao.loadHistory();

		resultAdapter = new InfoListAdapter(this);
		resultListView.setAdapter(resultAdapter);
		hotAdapter = new HotAdapter(hotWords, this, handler);
		hotGridView.setAdapter(hotAdapter);
		// hotAdapter and historyAdapter start with the initial empty lists; the handler later
		// gives them the lists it receives.
		historyAdapter = new SearchHistoryAdapter(this, handler, historyWords);
		historyListView.setAdapter(historyAdapter);

		searchLoader = new SearchKeywordLoader(this, handler);
		searchLoader.loadKeywords();
		readResourceId();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 33 is acted on, and a null intent is ignored. The spoken text replaces
		// the box, the cursor moves to its end, and a search starts with that text.
		if (resultCode == 33) {
			if (data != null) {
				searchEdit.setText(data.getStringExtra("speech"));
				searchEdit.setSelection(data.getStringExtra("speech").length());
				// keyword still holds the previous search at this point, so this runs only after
				// an earlier non-empty search.
				if (!StringUtils.isEmpty(keyword)) {
					searchEdit.setSelection(searchEdit.length());
				}

				startSearch();
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set here, before super.onCreate, because getLayoutId returns 0 in this
		// class.
		setContentView(R.layout.sc_search_infolist);
		super.onCreate(savedInstanceState);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // historyDao is only assigned in initListeners; the check skips the reload while it is
        // still null.
        if(historyDao != null){
            historyDao.loadHistory();
        }
    }

	public void setupListeners() {

		// Automatic load-more is on and pull-to-refresh is off, so new data arrives only through
		// startSearch and loadMore.
		resultListView.setCanLoadMore(true);
        resultListView.setAutoLoadMore(true);
        resultListView.setCanRefresh(false);
        resultListView.setMoveToFirstItemAfterRefresh(true);
        resultListView.setDoRefreshOnUIChanged(false);

        resultListView.setOnItemClickListener(resultItemClickListener );
        resultListView.setOnLoadListener(LoadMoreListener.create(this));

		fromSource = getIntent().getStringExtra("from");

		searchHintPopup = new SearchHistoryHelper(this);

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				// Only the keyboard's search action is consumed; other actions return false and
				// keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					startSearch();
					ret = true;
				}

				return ret;
			}
		});

		hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The chosen hot word replaces the text, the cursor goes to its end, and the same
				// path as a typed search runs.
				searchHintPopup.clearHotSearch();
				searchEdit.setText(hotWords.get(position).getName());
				searchEdit.setSelection(hotWords.get(position).getName().length());
				startSearch();
			}
		});

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				searchHintPopup.clearHistory();
				searchEdit.setText(historyWords.get(position).getName());
				searchEdit.setSelection(historyWords.get(position).getName().length());
				startSearch();
			}
		});

		clearHistoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The in-memory list and its adapter are emptied before the database call; the
				// section is hidden only after clearHistory returns without throwing.
				try {
					historyWords.clear();
					historyAdapter.setItems(historyWords);
					historyDao.clearHistory();
					historySection.setVisibility(View.GONE);
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		this.speechButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The speech result is read in onActivityResult, which checks only resultCode and
				// not this request code.
				Intent intent = new Intent(SC_SearchInfoActivity.this,SpeechActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}

	protected AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Example: list position 1 maps to resultItems index 0.
			selectedPosition = position - 1;
			ArticleActivity.start(SC_SearchInfoActivity.this,resultItems.get(selectedPosition),"sanfang");



		}
	};

	public void readResourceId() {

		resourceId = getIntent().getStringExtra("resourceid");
		// A missing extra is stored as an empty string, so resourceId is never null after this
		// call.
		if (resourceId == null) {
			resourceId = "";
		}
	}

	public void requestSearch() {
	    // Sends the stored keyword and the current pageNumber; callers must set both before
	    // calling.
	    searchLoader.loadList(keyword,pageNumber);
	}

	protected void refreshList() {

		// Runs after each successful reply. A first page replaces resultItems with pageItems and
		// gives that list to the adapter; a later page is appended through addItems.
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
