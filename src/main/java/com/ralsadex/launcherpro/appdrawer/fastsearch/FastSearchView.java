/*
 * Hosts the app drawer's search screen as a GL view group. It stacks a search bar, a side guide of
 * index keys, a result list or paged drawer grid with a page indicator, a "no content" view and a
 * gift button. Each edit of the search input re-runs the SearchEngine and pushes the new results
 * into the list and the grid through reloadItems. An empty query instead shows search history plus
 * recommendations built by buildDisplayList. MessageCenter commands 0 and 1 show and hide the
 * panel with a fade, and the static isTransitioning flag blocks touches, the back key and repeated
 * show or hide calls until the fade ends. The choice between list and grid style comes from the
 * search bar and is saved in preferences.
 */
package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.graphics.engine.animation.AlphaAnimation;
import com.graphics.engine.animation.Animation;
import com.graphics.engine.animation.AnimationSet;
import com.graphics.engine.animation.Transformation3D;
import com.graphics.engine.animation.TranslateAnimation;
import com.graphics.engine.graphics.ColorGLDrawable;
import com.graphics.engine.graphics.GLCanvas;
import com.graphics.engine.graphics.GLDrawable;
import com.graphics.engine.view.GLLayoutInflater;
import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.graphics.engine.widget.GLEditText;
import com.graphics.engine.widget.GLImageView;
import com.net.core.base.ConfigKeyHelper;
import com.net.core.service.config.ConfigManager;
import com.ralsadex.appwall.AppWallManager;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.appdrawer.view.DrawerLayout;
import com.ralsadex.launcherpro.common.core.AppInfoManager;
import com.ralsadex.launcherpro.common.core.UiHandler;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.common.interaction.state.InteractionState;
import com.ralsadex.launcherpro.common.keyevent.KeyEventHandler;
import com.ralsadex.launcherpro.common.message.KeyEventStack;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.MessageHandler;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.common.utils.DisplayUtils;
import com.ralsadex.launcherpro.data.PreferenceHelper;
import com.ralsadex.launcherpro.data.model.AppInfo;
import com.ralsadex.launcherpro.folder.Folder;
import com.ralsadex.launcherpro.indicator.IndicatorView;
import com.ralsadex.launcherpro.recommend.RecommendInfo;
import com.ralsadex.launcherpro.recommend.RecommendUtil;
import com.ralsadex.launcherpro.search.SearchEngine;
import com.ralsadex.launcherpro.search.SearchHistory;
import com.ralsadex.launcherpro.search.SearchItem;
import com.ralsadex.launcherpro.search.SearchLayer;
import com.ralsadex.mibc.launcherpro.R;
import com.ralsadex.nativeads.events.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FastSearchView extends GLViewGroup implements TextWatcher, GLView.OnFocusChangeListener,
		FastSearchReaultView.ResultClickListener, SearchGuideView.GuideListener, SearchListView.ListListener,
		MessageHandler, KeyEventHandler {

	private DrawerLayout drawerLayout;
	private SearchListView listView;
	private GLDrawable background;
	private FastSearchBar searchBar;
	private GLView noContentView;
	private SearchGuideView guideView;
	private GLImageView giftView;
	public static final int ANIM_DURATION_MS = 350;

	/**
	 * True when results show in listView; false when they show in the paged drawerLayout with its
	 * indicator. setListStyle keeps the visibility of all three views in step with this flag.
	 */
	public boolean isListStyle = true;

	private Runnable giftRunnable;
	private boolean isGiftAnimatingIn = false;
	private boolean isGiftAnimatingOut = false;
	private boolean isGiftAllowed = true;
	private IndicatorView indicatorView;
	/**
	 * Static, so it is shared by every instance; it is set at the start of showSearch or
	 * hideSearch and cleared by a delayed runnable when the fade ends.
	 */
	public static boolean isTransitioning = false;
	private GLEditText searchInput;
	private Rect visibleRect = new Rect();

	private SearchEngine searchEngine;
	List<DrawerItemView.ItemData> drawerItems;
	/**
	 * Null means there is no query and the default list of history and recommendations is shown;
	 * an empty list means a query matched nothing.
	 */
	private List<SearchItem> searchResults = null;
	/**
	 * Set on every measure pass: true when the measured width exceeds the height.
	 */
	public static boolean isLandscape;

	private Handler handler;
	private Runnable reportRunnable;
	/**
	 * Holds one entry keyed "launcher_search_word" with the latest non-empty query text, sent as
	 * the parameters of the delayed report.
	 */
	private HashMap<String, String> searchWords;

	/**
	 * Read only in init, so a change here affects the gift icon of instances built afterwards.
	 */
	public static int giftStyle = 0;

	/**
	 * Written only by the two alpha animation classes at the end of this class, each interpolating
	 * from alphaBase.
	 */
	private int animAlpha = 0;
	private int alphaBase = 0;

	public FastSearchView(Context context) {
		super(context);
		init();
	}

	public FastSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FastSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Registers with ViewRegistry and MessageCenter so that other components can look up this view
	 * and send it commands. cleanup undoes both registrations.
	 */
	private void init() {

		ViewRegistry.getInstance().register(this);
		MessageCenter.getInstance().register(this);

		handler = new Handler(Looper.getMainLooper());
		searchWords = new HashMap<String, String>();
		// Posted 2.5 s after the last keystroke by onTextChanged, which cancels any pending copy
		// first, so only the query the user paused on is reported.
		reportRunnable = new Runnable() {
			@Override
			public void run() {
				// "launcher_search_word"事件上报
				EventTracker.getInstance().trackEventWithParams("launcher_search_word", searchWords);
				EventTracker.getInstance().trackEvent("launcher_drawer_search_click");
			}

		};

		setClipChildren(true);
		background = new ColorGLDrawable(0x66000000);

		// The search bar is created first because the input field is looked up inside it to attach
		// the text watcher and the focus listener.
		searchBar = new FastSearchBar(getContext());
		addView(searchBar);
		searchInput = (GLEditText) searchBar.findViewById(R.id.search_input);
		searchInput.addTextChangedListener(this);
		searchInput.setOnFocusChangeListener(this);

		guideView = new SearchGuideView(mContext);
		guideView.setListener(this);
		addView(guideView);

		listView = new SearchListView(mContext);
		listView.listener = this;
		addView(listView);

		drawerLayout = new DrawerLayout(mContext);
		// The grid starts hidden, matching the default list style; restoreListStyle at the end of
		// init applies the saved style.
		drawerLayout.setVisible(false);
		addView(drawerLayout);

		indicatorView = new IndicatorView(mContext);
		addView(indicatorView);
		indicatorView.setVisible(false);

		drawerLayout.setIndicator(indicatorView);

		noContentView = GLLayoutInflater.from(getContext()).inflate(R.layout.app_search_no_content, null);
		noContentView.setVisibility(View.GONE);
		addView(noContentView);

		giftView = new GLImageView(getContext());
		int padding = getResources().getDimensionPixelSize(R.dimen.app_wall_icon_size_padding);
		giftView.setPadding(padding, padding, padding, padding);
		if (giftStyle == 0) {
			giftView.setImageResource(R.drawable.ic_gift_red);
		} else {
			giftView.setImageResource(R.drawable.ic_gift_yellow);
		}
		giftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(GLView v) {
				EventTracker.getInstance().trackEvent("launcher_drawer_app_wall_click");
				AppWallManager.getInstance().openWall();
			}
		});
		addView(giftView);
		giftRunnable = new Runnable() {
			@Override
			public void run() {
				slideGiftIn();
			}
		};

		// Only left padding comes from a resource; right padding is forced to 0 while the top and
		// bottom keep their current values.
		setPadding(getResources().getDimensionPixelSize(R.dimen.fast_search_padding_left_right), getPaddingTop(), 0,
				getPaddingBottom());

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(GLView v) {
			}
		});

		searchEngine = new SearchEngine(getContext());

		listView.setCallback(this);

		// Toggling in the search bar reaches setListStyle through this callback, passing whether
		// the bar reports its drawer list as visible.
		searchBar.setToggleCallback(new Runnable() {
			@Override
			public void run() {
				FastSearchView.this.setListStyle(searchBar.isDrawerListVisible());
			}
		});

		// Hands the saved style to the search bar and does not call setListStyle directly, so the
		// toggle callback above must already be installed.
		restoreListStyle();
	}

	/**
	 * Stores the full item list and gives the same display list to both the list and the grid, so
	 * either style shows the same data.
	 */
	public void refreshDrawerItems(List<DrawerItemView.ItemData> all) {
		this.drawerItems = all;
		// The display list depends on the current searchResults; with a non-empty result it is
		// null and only the results are used.
		List<SearchItem> displayList = buildDisplayList(searchResults);
		listView.setData(all, searchResults, displayList);
		listView.refresh();
		drawerLayout.setData(all, searchResults, displayList);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Sizes the children from the given bounds. The bar sits at the top, and the list, grid,
		// guide and no-content view all start directly below it.
		int w = r - l;

		int statusBarHeight = DisplayUtils.getStatusBarHeight(getContext());
		if (background != null) {
			// The tint starts a status-bar height above the view's top, so the translucent
			// background also covers the status bar area.
			background.setBounds(0, 0 - statusBarHeight, r - l, b - t);
		}

		int searchBarHeight = getResources().getDimensionPixelSize(R.dimen.fast_search_bar_height);
		if (searchBar != null) {
			int top = getPaddingTop();
			searchBar.layout(0, top, w, top + searchBarHeight);
		}

		if (listView != null) {
			int top = getPaddingTop() + searchBarHeight;
			listView.layout(getPaddingLeft(), top, r - l - getPaddingRight(), b - t - getPaddingBottom());
		}
		if (drawerLayout != null) {
			int listViewMarginBottom = getResources().getDimensionPixelSize(R.dimen.drawer_grid_margin_bottom);
			int top = getPaddingTop() + searchBarHeight;
			// The grid stops drawer_grid_margin_bottom above the bottom padding, leaving a strip
			// for the indicator laid out below.
			drawerLayout.layout(0, top, r - l, b - t - getPaddingBottom() - listViewMarginBottom);
		}
		if (indicatorView != null) {
			int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.drawer_indicator_height);
			int top = getHeight() - getPaddingBottom() - indicatorHeight;
			int bottom = b - t - getPaddingBottom();
			indicatorView.layout(getPaddingLeft(), top, r - l - getPaddingRight(), bottom);
		}

		if (guideView != null) {
			int top = getPaddingTop() + searchBarHeight;
			// The guide column is pinned to the left edge for left-hand mode and to the right edge
			// otherwise, with the same fixed touch width.
			if (HabitChangeBar.isLeftHand) {
				guideView.layout(0, top,
						getResources().getDimensionPixelSize(R.dimen.fast_search_app_key_touch_width), b - t);
			} else {
				guideView.layout(w - getResources().getDimensionPixelSize(R.dimen.fast_search_app_key_touch_width),
						top, w, b - t);
			}
		}

		if (noContentView != null) {
			int top = getPaddingTop() + searchBarHeight;
			noContentView.layout(getPaddingLeft(), top, r - l - getPaddingRight(), b - t - getPaddingBottom());
		}
		if (giftView != null) {
			Log.d("dbg", "onLayout: FastSearchView");
			// The gift button is a square as wide and tall as the search bar, placed in the
			// bottom-left corner.
			giftView.layout(0, b - t - searchBarHeight, searchBarHeight, b - t);
		}
	}

	/**
	 * Re-applies the layout with the current bounds and no new measure pass, for example after
	 * HabitChangeBar.isLeftHand changes.
	 */
	public void relayout() {
		onLayout(true, getLeft(), getTop(), getRight(), getBottom());
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// Children are drawn in a fixed order, which sets their stacking: background, bar, guide,
		// list, grid, indicator, no-content view and then the gift button on top.
		drawBackground(canvas);
		if (searchBar != null) {
			drawChild(canvas, searchBar, getDrawingTime());
		}

		if (guideView != null) {
			drawChild(canvas, guideView, getDrawingTime());
		}

		// The list is drawn twice, once per value of SearchGroupView.isSecondPass
		SearchGroupView.isSecondPass = false;
		if (listView != null && listView.isVisible()) {
			drawChild(canvas, listView, getDrawingTime());
		}

		SearchGroupView.isSecondPass = true;
		if (listView != null && listView.isVisible()) {
			drawChild(canvas, listView, getDrawingTime());
		}

		if (drawerLayout != null && drawerLayout.isVisible()) {
			drawChild(canvas, drawerLayout, getDrawingTime());
		}
		// The indicator is drawn only while the grid is visible, matching setListStyle, which
		// shows and hides the two together.
		if (indicatorView != null && drawerLayout.isVisible()) {
			drawChild(canvas, indicatorView, getDrawingTime());
		}
		if (this.noContentView != null && noContentView.isVisible()) {
			drawChild(canvas, noContentView, getDrawingTime());
		}
		if (giftView != null && giftView.isVisible()) {
			drawChild(canvas, giftView, getDrawingTime());
		}
	}

	private void drawBackground(GLCanvas canvas) {
		if (background != null) {
			background.draw(canvas);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While a show or hide fade runs, or while the shared interaction state is busy, every
		// touch is consumed and nothing reaches the children.
		if ((isTransitioning)
				|| (InteractionState.getInstance().isBusy())) {
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A press outside the input's on-screen rectangle takes focus away from the input; raw
			// coordinates are used because the rectangle is global rather than local to this view.
			searchInput.getGlobalVisibleRect(visibleRect);
			if (!visibleRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				resetFocusToList();
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Hides the keyboard and moves focus to the list. The bar leaves search mode only when the
	 * query is empty, so a typed query keeps the bar in search mode.
	 */
	private void resetFocusToList() {
		hideSoftKeyboard();
		searchInput.clearFocus();
		listView.requestFocus();
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		if (this.isQueryEmpty()) {
			searchBar.setInSearch(false);
		}
	}

	private boolean isQueryEmpty() {
		// A null text and an empty string both count as an empty query.
		return this.searchInput.getText() == null || this.searchInput.getText().toString().equals("");
	}

	@Override
	public void showKeyboard() {
		// Focus is requested before showSoftInput because the input method shows the keyboard for
		// a focused view; the underlying Android view from getView is what the input manager
		// needs.
		searchInput.requestFocus();
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchInput.getView(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This view takes the full size it is offered, then measures each child from that size and
		// its own padding.
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		setMeasuredDimension(width, height);

		if (width > height) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}

		int searchBarHeight = getResources().getDimensionPixelSize(R.dimen.fast_search_bar_height);
		if (searchBar != null) {
			int widthSpec = View.MeasureSpec.makeMeasureSpec(width, widthMode);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(searchBarHeight, heightMode);
			searchBar.measure(widthSpec, heightSpec);
		}
		if (guideView != null) {
			guideView.measure(
					getResources().getDimensionPixelSize(R.dimen.fast_search_app_key_touch_width),
					height - searchBarHeight);
		}

		if (listView != null) {
			// The guide is measured first, and its index keys are copied into the list before the
			// list is measured, so the list can size its sections by them.
			listView.setIndexKeys(this.guideView.getIndexKeys());
			listView.measure(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop()
					- getPaddingBottom() - searchBarHeight);
		}
		if (drawerLayout != null) {
			int listViewMarginBottom = getResources().getDimensionPixelSize(R.dimen.drawer_grid_margin_bottom);
			// The grid's height also subtracts drawer_grid_margin_bottom, matching the space
			// onLayout leaves free above the bottom padding.
			drawerLayout.measure(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop()
					- getPaddingBottom() - searchBarHeight - listViewMarginBottom);
		}
		if (indicatorView != null) {
			int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.drawer_indicator_height);
			indicatorView.measure(width - getPaddingLeft() - getPaddingRight(), indicatorHeight);
		}
		if (noContentView != null) {
			int searchContentMarginTop = getResources().getDimensionPixelSize(
					R.dimen.fast_search_result_margin_top);
			// The no-content view is measured with fast_search_result_margin_top subtracted, while
			// onLayout places it directly below the bar.
			noContentView.measure(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop()
					- getPaddingBottom() - searchContentMarginTop);
		}

		if (giftView != null) {

			giftView.measure(searchBarHeight, searchBarHeight);

		}
	}

	@Override
	public void onListShown() {
		listView.refresh();
	}

	@Override
	public void onListHidden() {
		listView.stopRefresh();
	}

	@Override
	public void onListItemsChanged(int start, int count) {
		// Scrolls the list to the section named by the start and count reported by the list.
		listView.moveToSection(start, count);
	}

	/**
	 * Fades in over 350 ms. Pixel overlay is off during the fade and is turned back on 5 ms after
	 * the animation should have ended.
	 */
	public void animateShow(boolean animate) {
		if (animate) {
			setVisibility(View.VISIBLE);
			setHasPixelOverlayed(false);
			AlphaAnimation anim = new AlphaAnimation(0, 1.0f);
			anim.setDuration(ANIM_DURATION_MS);
			startAnimation(anim);

			postDelayed(new Runnable() {
				@Override
				public void run() {
					setHasPixelOverlayed(true);
				}
			}, ANIM_DURATION_MS + 5);

		} else {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirror of animateShow for fading out; the view is marked invisible before the fade starts.
	 */
	public void animateHide(boolean animate) {
		if (animate) {
			setVisibility(View.INVISIBLE);
			setHasPixelOverlayed(false);
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
			animation.setDuration(ANIM_DURATION_MS);
			startAnimation(animation);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setHasPixelOverlayed(true);
				}
			}, ANIM_DURATION_MS + 5);
		} else {
			setVisibility(View.INVISIBLE);
		}
	}

	public void setSearchPanelShown(boolean isShow) {
		// Does nothing once releaseResources has cleared listView, even though only the search bar
		// is touched.
		if (listView != null) {
			searchBar.getSearchBarView().setKeyboardVisible(isShow);
		}
	}

	@Override
	public boolean canAcceptDrop() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Back presses are swallowed during a transition so that a hide cannot start while a show
		// is still running.
		if (isTransitioning) {
			return true;
		}

		// With no query and the bar out of search mode, the panel closes: command 1 is addressed
		// to type 2, the value getType returns, and handleMessage maps that command to hideSearch.
		// Otherwise back only clears the query and the focus.
		if (isQueryEmpty() && !searchBar.isInSearch()) {
			MessageCenter.getInstance().send(-1, 2, 1, null);
		} else {
			searchInput.setText("");
			resetFocusToList();
		}
		return true;
	}

	@Override
	public boolean canScrollUp() {
		return true;
	}

	@Override
	public boolean onMenuKey() {
		// The menu key acts exactly like back.
		onBackPressed();
		return true;
	}

	@Override
	public boolean canPageSwipe() {
		return true;
	}

	@Override
	public boolean canDrag() {
		return true;
	}

	@Override
	public void onResultClicked() {
		// Rebuilds both views from the cached drawerItems using the current searchResults.
		this.reloadItems(drawerItems);
	}

	public void setDrawerItems(List<DrawerItemView.ItemData> arrayData) {
		drawerItems = arrayData;
	}

	/**
	 * Empties the list and the grid and refills them when there are items and the results are
	 * either absent or non-empty. A query with zero matches therefore leaves both empty, and
	 * onTextChanged shows the no-content view instead.
	 */
	public void reloadItems(List<DrawerItemView.ItemData> arrayData) {
		if (listView != null) {
			listView.clearItems();
			drawerLayout.removeAllViews();
			if ((searchResults == null || searchResults.size() != 0) && (arrayData != null)
					&& (arrayData.size() > 0)) {
				List<SearchItem> displayList = buildDisplayList(searchResults);
				listView.setData(arrayData, searchResults, displayList);
				drawerLayout.setData(arrayData, searchResults, displayList);
			}
		}

		listView.refresh();
		searchEngine.refresh();
	}

	public void setDragSource(DragSource source) {
		listView.setDragSource(source);
		drawerLayout.setDragSource(source);
	}

	/**
	 * Removes and releases the list and the guide and clears the background. Calls made afterwards
	 * that use listView or guideView directly will then fail.
	 */
	public void releaseResources() {
		if (listView != null) {
			removeView(listView);
			listView.cleanup();
			listView = null;
		}
		if (guideView != null) {
			removeView(guideView);
			guideView.cleanup();
			guideView = null;
		}

		if (background != null) {
			background.clear();
			background = null;

		}

		if (searchEngine != null) {
			searchEngine.dispose();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// A non-empty query switches out of default mode: the guide is hidden, the bar shows a
		// delete button and the list scrolls back to the top before results load.
		if (s != null && s.length() > 0) {

			handler.removeCallbacks(reportRunnable); // 撤销前一次的事件任务。。。
			searchWords.put("launcher_search_word", s.toString());
			// "launcher_search_word"事件延迟2.5s上报
			handler.postDelayed(reportRunnable, 2500);

			// Runs the search on the main thread for every keystroke; the result replaces
			// searchResults, which reloadItems and buildDisplayList then read.
			searchResults = searchEngine.search(s.toString());

			searchBar.getSearchBarView().showDeleteButton();
			listView.setDefaultMode(false);
			guideView.setVisible(false);

			listView.resetScroll();
			// When the query matches nothing, reloadItems leaves the views empty because
			// searchResults is empty, and the no-content view is shown in their place.
			if (searchResults.size() == 0) {
				this.reloadItems(drawerItems);
				noContentView.setVisible(true);
				noContentView.invalidate();
			} else {
				reloadItems(drawerItems);
				noContentView.setVisibility(View.GONE);
			}

		} else {
			// An empty query restores default mode; searchResults becomes null so buildDisplayList
			// produces history and recommendations again.
			searchBar.getSearchBarView().showSearchIcon();
			listView.setDefaultMode(true);
			guideView.setVisible(true);

			searchResults = null;
			reloadItems(drawerItems);
			noContentView.setVisibility(View.GONE);

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean handleMessage(int who, int cmd, Message msg) {
		// Commands: 19 updates badge counts, 25 reloads items, 18 records the app id in arg1 to
		// search history and then reloads, 0 shows and 1 hides. Every message is reported as
		// handled, including unknown commands.
		switch (cmd) {
			case 19:
				updateBadgeCounts(msg);
				break;
			case 25:
				onResultClicked();
				break;
			case 1:

				hideSearch();
				break;
			case 18:
				int id = msg.arg1;
				new SearchHistory(getContext()).record(id);
				onResultClicked();
				break;
			case 0:
				EventTracker.getInstance().trackEvent("launcher_drawer_show");
				showSearch();
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches this view so that it does not fall through to views
		// below the panel.
		return true;
	}

	/**
	 * Pushes this view onto the key event stack so that back and menu keys come here. It then
	 * sends command 1 with arg1 2 to the search layer and to types 3, 10 and 15, and closes the
	 * folder if it is visible. Finally it fades in over 350 ms and clears isTransitioning when the
	 * fade ends.
	 */
	private void showSearch() {
		if (!isTransitioning) {
			isTransitioning = true;
			KeyEventStack.getInstance().push(this);
			Message msg = new Message();
			msg.arg1 = 2;
			MessageCenter.getInstance().send(-1, SearchLayer.TYPE, 1, msg);
			Message msgLeft = new Message();
			msgLeft.arg1 = 2;
			MessageCenter.getInstance().send(-1, 3, 1, msgLeft);
			Message msgRight = new Message();
			msgRight.arg1 = 2;
			MessageCenter.getInstance().send(-1, 10, 1, msgRight);
			setVisible(true);
			GLView targetView = (GLView) ViewRegistry.getInstance().getView(Folder.TYPE);
			if (targetView.isVisible()) {
				MessageCenter.getInstance().send(2, Folder.TYPE, 1, null);
			}

			MessageCenter.getInstance().send(-1, 15, 1, null);

			setHasPixelOverlayed(false);
			AlphaAnimation anim = new AlphaAnimation(0, 1.0f);
			anim.setDuration(ANIM_DURATION_MS);
			startAnimation(anim);

			postDelayed(new Runnable() {
				@Override
				public void run() {
					FastSearchView.isTransitioning = false;
				}
			}, ANIM_DURATION_MS);

		}
	}

	/**
	 * Reverses showSearch by removing this view from the key stack and sending command 0 to the
	 * same targets. The fade is 200 ms with fill-after so the view stays transparent until the 350
	 * ms runnable hides it. clearAnimation then resets the view for the next show.
	 */
	private void hideSearch() {
		if (!isTransitioning) {
			isTransitioning = true;
			KeyEventStack.getInstance().remove(this);
			Message msg = new Message();
			msg.arg1 = 2;
			MessageCenter.getInstance().send(-1, SearchLayer.TYPE, 0, msg);
			Message msgLeft = new Message();
			msgLeft.arg1 = 2;
			MessageCenter.getInstance().send(-1, 3, 0, msgLeft);
			Message msgRight = new Message();
			msgRight.arg1 = 2;
			MessageCenter.getInstance().send(-1, 10, 0, msgRight);
			MessageCenter.getInstance().send(-1, 15, 0, null);

			setHasPixelOverlayed(false);
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0);
			anim.setDuration(200);
			this.startAnimation(anim);
			anim.setFillAfter(true);

			postDelayed(new Runnable() {
				@Override
				public void run() {
					setVisible(false);
					FastSearchView.isTransitioning = false;
					setSearchPanelShown(false);
					clearAnimation();
				}
			}, ANIM_DURATION_MS);

		}
	}

	/**
	 * Hides at once with no fade or messages. Clearing a non-empty query goes through
	 * onTextChanged, which restores the default list.
	 */
	public void hideAndClearSearch() {
		KeyEventStack.getInstance().remove(this);
		setVisible(false);
		GLEditText se = (GLEditText) this.searchBar.findViewById(R.id.search_input);
		if (se != null && se.getText() != null && !se.getText().toString().equals("")) {
			se.setText("");
		}
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		MessageCenter.getInstance().unregister(this);
		ViewRegistry.getInstance().unregister(this);
	}

	public void resetToHome() {
		hideAndClearSearch();

		if (this.listView != null) {
			listView.reset();
		}
		if (drawerLayout != null) {
			drawerLayout.resetPage();
		}
	}

	/**
	 * Removes every drawer item whose id matches any given app. After a removal, i and size are
	 * both decremented so that the item shifted into slot i is checked too; for ids [4,4,7] with
	 * app 4, both 4s are removed.
	 */
	public void removeDrawerItems(List apps) {
		if (drawerItems == null || apps == null) {
			return;
		}

		for (AppInfo app : (List<AppInfo>) apps) {
			int size = drawerItems.size();
			for (int i = 0; i < size; i++) {
				DrawerItemView.ItemData item = drawerItems.get(i);
				if (item.getId() == app.getId()) {
					drawerItems.remove(i);

					size--;
					i--;
				}

			}

		}

		listView.removeApps(apps);
		drawerLayout.removeApps(apps);
	}

	public void reloadListView() {
		listView.reload();
	}

	/**
	 * Reads package, class name and count from the message bundle, and returns early if both names
	 * are empty.
	 */
	private void updateBadgeCounts(Message msg) {
		String packageName = msg.getData().getString("package");
		String className = msg.getData().getString("class_name");
		int counts = msg.getData().getInt("msg_count");

		if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(className)) {
			return;
		}

		// Walks only the list view's cards, going group, then item group, then card, and skips
		// non-app cards and ids with no AppInfo. A class name match takes precedence: if both
		// names are given, the package is ignored.
		int count = this.listView.getChildCount();
		for (int i = 0; i < count; i++) {
			GLView childView = listView.getChildAt(i);
			if (childView instanceof SearchGroupView) {
				ItemGroupView groupView = (ItemGroupView) ((SearchGroupView) childView).getChildAt(0);
				int groupCount = groupView.getChildCount();
				for (int j = 0; j < groupCount; j++) {
					GLView view = groupView.getChildAt(j);
					if (view instanceof DrawerItemView) {

						DrawerItemView card = (DrawerItemView) view;
						int id = card.getItemData().getId();
						if (card.getItemData().getItemType() != DrawerItemView.ItemData.TYPE_APP) {
							continue;
						}
						if (!(TextUtils.isEmpty(packageName) && TextUtils.isEmpty(className))) {
							AppInfo app = AppInfoManager.getInstance().getAppInfo(id);
							if (app == null) {
								com.graphics.engine.util.Log.e("dbg2", " appInfo null ");
								continue;
							}
							if (!TextUtils.isEmpty(className)) {
								if (className.equals(app.getComponent().getClassName())) {
									card.getItemData().setMessageCount(counts);
								}
							} else {
								if (packageName.equals(app.getPackageName())) {
									card.getItemData().setMessageCount(counts);
								}
							}
						}
					}
				}
			}
		}

	}

	public void resetFocus() {
		resetFocusToList();
	}

	@Override
	public void onFocusChange(GLView v, boolean hasFocus) {
		// Cursor visibility and the bar's search mode follow the input's focus; focus gain is also
		// reported as an event.
		if (v == searchInput) {
			if (hasFocus) {
				searchInput.getEditText().setCursorVisible(true);
				searchBar.setInSearch(true);
				// "launcher_drawer_search_bar_onfocus"事件上报
				EventTracker.getInstance().trackEvent("launcher_drawer_search_bar_onfocus");
			} else {
				searchInput.getEditText().setCursorVisible(false);
				searchBar.setInSearch(false);

			}
		}
	}

	/**
	 * Removing before posting restarts the 800 ms delay on each call, so repeated calls lead to a
	 * single slide-in.
	 */
	public void scheduleGiftAnimation() {
		UiHandler.removeCallbacks(giftRunnable);
		UiHandler.postDelayed(giftRunnable, 800);
	}

	/**
	 * Cancels any pending slide-in, then slides out only when it is allowed and no slide is
	 * running. Because slideGiftOut clears isGiftAllowed when it ends, the button slides out only
	 * once per completed slide-in.
	 */
	public void hideGiftIfIdle() {
		UiHandler.removeCallbacks(giftRunnable);
		if (isGiftAllowed && !isGiftAnimatingIn && !isGiftAnimatingOut) {
			slideGiftOut();
		}
	}

	private void slideGiftIn() {
		Animation in = new TranslateAnimation(-200, 20, 0, 0);
		in.setDuration(1000);
		giftView.startAnimation(in);

		Animation out = new TranslateAnimation(20, 0, 0, 0);
		out.setDuration(300);
		out.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(in);
		set.addAnimation(out);

		// The flags cover the whole set, and the end callback re-enables slideGiftOut.
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isGiftAnimatingIn = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isGiftAnimatingIn = false;
				isGiftAllowed = true;
			}
		});
		giftView.startAnimation(set);
	}

	private void slideGiftOut() {
		// Moves the button 200 px to the left over 600 ms and keeps it there through fill-after.
		Animation out = new TranslateAnimation(0, -200, 0, 0);
		out.setDuration(600);
		out.setFillAfter(true);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isGiftAnimatingOut = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isGiftAnimatingOut = false;
				isGiftAllowed = false;
			}
		});
		giftView.startAnimation(out);
	}

	/**
	 * Acts only on an actual change, then shows either the list or the grid with its indicator and
	 * saves the choice under IS_DRAWER_LISTSTYLE.
	 */
	private void setListStyle(boolean isListStyle) {
		if (isListStyle != this.isListStyle) {
			this.isListStyle = isListStyle;
			drawerLayout.setVisible(!this.isListStyle);
			indicatorView.setVisible(!this.isListStyle);
			listView.setVisible(this.isListStyle);
			PreferenceHelper.getInstance(getContext()).putBoolean("IS_DRAWER_LISTSTYLE", this.isListStyle);
		}

	}

	private void restoreListStyle() {
		// Defaults to list style when nothing has been saved.
		boolean isListStyle = PreferenceHelper.getInstance(getContext()).getBoolean("IS_DRAWER_LISTSTYLE", true);
		searchBar.switchStyle(isListStyle);
	}

	private void hideSoftKeyboard() {
		// The context is cast to Activity, so this view must be created with an Activity context.
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (((Activity) getContext()).getCurrentFocus() != null) {
			// 如果当前的Activity上的焦点不为空
			// 则用InputMethodManager隐藏掉软键盘
			imm.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Returns null when there are results, so the views use the results alone. Otherwise it builds
	 * up to 8 entries: history first, limited to 8 minus the number of recommendations, then the
	 * recommendations. For example, with 2 random recommendations at most 6 history entries are
	 * used.
	 */
	private List<SearchItem> buildDisplayList(List<SearchItem> list) {
		List<SearchItem> displayList = null;
		if (list == null || list.size() <= 0) {
			SearchHistory history = new SearchHistory(getContext());
			List<AppInfo> historyList = history.getRecords();

			// With recommendations turned off, an empty list still passes through the install and
			// data filters, so only history is shown.
			List<RecommendInfo> recommends = isRecommendEnabled() ? RecommendUtil.getRecommendInfoList() : new ArrayList();
			ArrayList<RecommendInfo> notInstalled = RecommendUtil.installAppFilter(getContext(), recommends);
			List<RecommendInfo> filterRecommends = RecommendUtil.filterRecommendData(getContext(), notInstalled);
			List<RecommendInfo> randomRecommends = RecommendUtil.getRandomInfo(filterRecommends, 2);

			displayList = new ArrayList<SearchItem>();

			if (historyList != null) {
				for (int i = 0; i < historyList.size() && displayList.size() < 8 - randomRecommends.size(); i++) {
					SearchItem item = new SearchItem(historyList.get(i));

					if (list != null && list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							if (item.appInfo.getId() == list.get(j).appInfo.getId()) {
							}
						}
					}
					item.label = "recetent_task_key";
					displayList.add(item);
				}
			}

			for (int i = 0; i < randomRecommends.size(); i++) {
				SearchItem item = new SearchItem(randomRecommends.get(i));
				item.label = "recetent_task_key";
				displayList.add(item);
			}
		}

		return displayList;
	}

	private boolean isRecommendEnabled() {
		// Reads the drawer_recommend config value. Boolean.parseBoolean returns true only for
		// "true" in any letter case, and false for null or anything else.
		String showKey = ConfigKeyHelper.getKey("drawer_recommend", mContext);

		String value = ConfigManager.getInstance(mContext).getValue(showKey);

		boolean result = false;
		try {
			result = Boolean.parseBoolean(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Sets animAlpha from alphaBase toward 255 as time runs; with alphaBase 55 at time 0.5, the
	 * value is (200*0.5)+55 = 155.
	 */
	class AlphaInAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation3D transformation) {
			FastSearchView.this.animAlpha = (int) ((255 - alphaBase) * interpolatedTime + alphaBase);
		}

	}

	/**
	 * Sets animAlpha from alphaBase down to 0; with alphaBase 200 at time 0.25, the value is
	 * (-200*0.25)+200 = 150.
	 */
	class AlphaOutAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation3D transformation) {
			FastSearchView.this.animAlpha = (int) ((0 - alphaBase) * interpolatedTime + alphaBase);
		}

	}

}
