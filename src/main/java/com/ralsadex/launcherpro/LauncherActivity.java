/*
 * Runs the home screen as one GL-rendered activity. onCreate builds a GL view tree of workspace,
 * dock, folders, search and previews, wires one drag controller across those views, and registers
 * settings, content and lock-screen observers. Startup completes through two flags, isEnterReady
 * and isGuideDismissed: whichever of onEnterComplete or onGuideComplete arrives second calls
 * onLauncherReady, which hides the loading view and starts the permission flow, ad requests and
 * update checks. A static instance field holds only the newest activity, and the isDestroyed flag
 * makes the release work in onDestroy run once. Key, intent and activity-result callbacks route
 * home, back, menu, widget binding and default-launcher prompts to shared singletons such as
 * MessageCenter, KeyEventStack and ViewRegistry.
 */
package com.ralsadex.launcherpro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.graphics.engine.GLActivity;
import com.graphics.engine.animation.AlphaAnimation;
import com.graphics.engine.view.GLContentView;
import com.graphics.engine.view.GLLayoutInflater;
import com.graphics.engine.view.GLView;
import com.graphics.engine.widget.GLImageView;
import com.net.core.service.config.ConfigCallback;
import com.net.core.service.config.ConfigManager;
import com.net.core.service.connect.ResponseCallback;
import com.net.core.base.ConfigKeyHelper;
import com.ralsadex.appwall.AppWallManager;
import com.ralsadex.analytics.EventReporter;
import com.ralsadex.hawk.theme.ThemeInitializer;
import com.ralsadex.launcherpro.appdrawer.fastsearch.FastSearchView;
import com.ralsadex.launcherpro.appwidget.AppWidgetHelper;
import com.ralsadex.launcherpro.cleanmaster.CleanItemView;
import com.ralsadex.launcherpro.cleanmaster.CleanMasterManager;
import com.ralsadex.launcherpro.cleanmaster.ProCleanWidgetView;
import com.ralsadex.launcherpro.common.core.AppInfoLoader;
import com.ralsadex.launcherpro.common.core.BitmapDataManager;
import com.ralsadex.launcherpro.common.core.CallSmsDataLoader;
import com.ralsadex.launcherpro.common.core.DesktopInfoLoader;
import com.ralsadex.launcherpro.common.core.DesktopItemBuilder;
import com.ralsadex.launcherpro.common.core.FolderInfoBuilder;
import com.ralsadex.launcherpro.common.core.IconLoader;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.message.KeyEventStack;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.observer.LauncherContentObserver;
import com.ralsadex.launcherpro.common.status.screen.ScreenStateManager;
import com.ralsadex.launcherpro.common.util.PromptChecker;
import com.ralsadex.launcherpro.common.util.StatusBarHelper;
import com.ralsadex.launcherpro.common.util.SystemBarUtils;
import com.ralsadex.launcherpro.common.util.ToastUtils;
import com.ralsadex.launcherpro.common.util.VersionUtils;
import com.ralsadex.launcherpro.common.view.GLTopContainer;
import com.ralsadex.launcherpro.common.view.GLTopCoverContainer;
import com.ralsadex.launcherpro.common.view.GLTopCoverView;
import com.ralsadex.launcherpro.common.view.LauncherTopContainer;
import com.ralsadex.launcherpro.data.PreferenceHelper;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.deletezone.DeleteZone;
import com.ralsadex.launcherpro.dock.view.Dock;
import com.ralsadex.launcherpro.folder.Folder;
import com.ralsadex.launcherpro.folder.HideFolder2;
import com.ralsadex.launcherpro.gesture.GestureHandler;
import com.ralsadex.launcherpro.guide.DefaultLauncherDialog;
import com.ralsadex.launcherpro.guide.functionGuide.SettingGuideRequired;
import com.ralsadex.launcherpro.guide.quickguide.QuickGuide;
import com.ralsadex.launcherpro.iconmenu.IconMenuManager;
import com.ralsadex.launcherpro.iconmenu.IconMenuObserver;
import com.ralsadex.launcherpro.indicator.IndicatorView;
import com.ralsadex.launcherpro.lifecycle.LauncherLifecycle;
import com.ralsadex.launcherpro.lockscreen.LockScreenManager;
import com.ralsadex.launcherpro.lockscreen.state.StateCallback;
import com.ralsadex.launcherpro.notification.NotificationHelper;
import com.ralsadex.launcherpro.permission.PermissionHelper;
import com.ralsadex.launcherpro.preview.AddingPreview;
import com.ralsadex.launcherpro.preview.DragPreview;
import com.ralsadex.launcherpro.preview.addingtool.widget.WidgetContentView;
import com.ralsadex.launcherpro.recommend.RecommendReportManagerImpl;
import com.ralsadex.launcherpro.recommend.RecommendUtil;
import com.ralsadex.launcherpro.search.SearchBarView;
import com.ralsadex.launcherpro.search.SearchEnvironment;
import com.ralsadex.launcherpro.search.SearchLayer;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.search.provider.AppDataProvider;
import com.ralsadex.launcherpro.state.LauncherState;
import com.ralsadex.launcherpro.system.NotificationUtils;
import com.ralsadex.appinfo.AppInfoHelper;
import com.ralsadex.launcherpro.workspace.view.Workspace;
import com.ralsadex.mibc.launcherpro.R;
import com.ralsadex.mibc.recomendads.AdsController;
import com.ralsadex.mibc.recomendads.AdsUtils;
import com.ralsadex.mibc.recomendads.cache.AdsCacheManager;
import com.ralsadex.mibc.recomendads.model.AppAdsItem;
import com.ralsadex.mibc.recomendads.report.ReportManager;
import com.ralsadex.settings.ILauncherSettings;
import com.ralsadex.settings.ILauncherSettingsPolicy;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.settings.LauncherSettingException;
import com.ralsadex.settings.SettingItemChangeUtil;
import com.ralsadex.settings.SettingUtil;
import com.ralsadex.settings.SettingsException;
import com.ralsadex.update.TipsUpdateSdkManager;
import com.ralsadex.update.UpdateAssist;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.xmlpull.v1.XmlPullParserException;

public class LauncherActivity extends GLActivity implements ILauncherSettings.ISettingsDataChange {
    /**
     * Serves as both the extra name and its expected value: the saved-state check in onCreate and
     * the check in onNewIntent act only when the stored string equals this constant.
     */
    public static final String LAUNCHER_UPDATE_KEY = "launcher_update";
    /**
     * Used like LAUNCHER_UPDATE_KEY: onNewIntent treats the intent as a search-notification tap
     * only when the extra's value equals the key itself.
     */
    public static final String SEARCH_NOTIFICATION_CLICK_KEY = "search_notification_click";

    private static final int UNUSED_CODE_ONE = 1;
	private static final int REQUEST_CODE_292 = 292;
	private static final int REQUEST_CODE_291 = 291;
	/**
	 * Points at the most recently created activity. onCreate replaces it, onDestroy clears it, and
	 * the permission callback's onFinish reads it instead of an enclosing reference.
	 */
	private static LauncherActivity instance;
	public static String PERMISSION_READ_SMS = "android.permission.READ_SMS";
	public static String PERMISSION_READ_CALL_LOG = "android.permission.READ_CALL_LOG";
	public static String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
	/**
	 * Doubles as the boolean extra put on the notification intent and as the notification channel
	 * id in showSetDefaultNotification.
	 */
	private final String setDefaultLauncherKey = "set_default_launcher";
	private Folder folder;
	private HideFolder2 hideFolder;
	private IndicatorView indicatorView;
	private DeleteZone deleteZone;
	private DragPreview dragPreview;
	private AddingPreview addingPreview;
	private StatusBarHelper statusHelper;
	private IconMenuObserver iconMenu;

	private GLLayoutInflater layoutInflater = null;
	private FrameLayout wrapperView;
	private GLImageView imageView;
	private LauncherTopContainer topContainer;
	private GLContentView contentView;
	private GLTopContainer glTopContainer = null;
	private GLTopCoverContainer topCoverContainer = null;
	private GLTopCoverView topCoverView = null;
	private SearchBarView searchBarView;
	private GLView loadingView;
	/**
	 * Set in onEnterComplete. onLauncherReady may run only once this flag and isGuideDismissed are
	 * both true.
	 */
	private boolean isEnterReady;
	/**
	 * Becomes true in three ways: initTopViews finds the guide already shown in an earlier run,
	 * onGuideComplete runs, or onEnterComplete consumes a pending runnable.
	 */
	private boolean isGuideDismissed;

	private LauncherContentObserver launcherObserver = null;
	/**
	 * Assigned only by registerMobileDataObserver, together with mobileDataObserver, and later
	 * used to unregister that observer.
	 */
	public ContentResolver contentResolver;
	private Workspace workspace = null;
	private Dock dock = null;
	/**
	 * One-shot task from setPendingRunnable. onEnterComplete runs it, clears it, and then treats
	 * the guide as dismissed.
	 */
	private Runnable pendingRunnable;
	private GestureHandler gestureHandler;
	private FastSearchView fastSearchView;

	/**
	 * Guards onDestroy so its release steps run once, even after a newer instance's onCreate has
	 * already called onDestroy on this one directly.
	 */
	public boolean isDestroyed = false;

	/**
	 * Armed by a first menu key-down in onKeyDown and run on the next key-up in dispatchKeyEvent.
	 * It clears itself after running.
	 */
	private Runnable menuKeyRunnable;
	private DragController dragController;
	private TipsUpdateSdkManager tipsUpdateManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true, false);
		// The old instance's onDestroy sets instance to null, so instance must be reassigned after
		// this call. The old instance's isDestroyed flag then makes the system's later onDestroy
		// call on it a no-op, so that call cannot clear the new instance.
		if (instance != null) {
			instance.finish();
			instance.onDestroy();
		}
		instance = this;
		setContentView(R.layout.activity_launcher);
		fixWebViewProvider();
		// App wall setup is handed to TaskExecutor instead of running inline during onCreate.
		TaskExecutor.post(new Runnable() {
			@Override
			public void run() {
				AppWallManager.getInstance().init(getApplication());
			}
		});
		LauncherApplication launcherApplication = (LauncherApplication) getApplication();
		launcherApplication.setLauncherActivity(this);
		// gestureHandler must exist before initLayout, because initTopViews registers the dock,
		// workspace and fast search view as its targets.
		gestureHandler = new GestureHandler(this);
		initLayout();
		initLoaders();
		registerLauncherObserver();
		SystemBarUtils.setStatusBarMode(getStatusHelper(), SystemBarUtils.MODE_TRANSPARENT);
		// The translucent navigation bar mode is applied only when the reported navigation bar
		// height is not zero.
		if (SystemBarUtils.getNavigationBarHeight(this) != 0) {
			SystemBarUtils.setNavigationBarMode(getStatusHelper(), SystemBarUtils.MODE_TRANSLUCENT);
		}
		initIconMenu();
		CallSmsDataLoader.getInstance(this).init();
		// Registers this activity for onSettingDataChange and onSettingHideFolderClick. onDestroy
		// removes the registration.
		ILauncherSettingsPolicy.getInstance().addObserve(this);
		SettingUtil.clearDefaultLauncher(this);
		// A restored state carrying the update key starts the same update flow that onNewIntent
		// starts for a live intent.
		if (savedInstanceState != null) {
			String intentKey = savedInstanceState.getString(LAUNCHER_UPDATE_KEY);
			if (LAUNCHER_UPDATE_KEY.equals(intentKey)) {
				handleLauncherUpdate();
			}
		}
		LockScreenStateCallback stateCallback = new LockScreenStateCallback();
		LockScreenManager.getInstance(this).setStateCallback(stateCallback);
		loadDefaultConfig();
		// Search reads app lists through this provider on each call, so it always gets what
		// AppInfoLoader holds at that moment rather than a snapshot.
		SearchEnvironment.getInstance().setAppDataProvider(new AppDataProvider() {
            @Override
            public List<SearchAppInfo> getSearchApps() {
                return AppInfoLoader.getInstance().getSearchApps();
            }

            @Override
            public List<SearchAppInfo> getDrawerApps() {
                return AppInfoLoader.getInstance().getDrawerApps();
            }
        });
		scheduleQuickTouchGuide();
	}

    /**
     * Parses the bundled default values first, then starts a remote fetch. A parse failure is only
     * printed, and the fetch still runs.
     */
    private void loadDefaultConfig() {
        try {
            ConfigManager.getInstance(getApplicationContext()).loadDefaults("default_value.xml");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConfigManager.getInstance(
            getApplicationContext()
        ).fetch();
    }

    /**
     * Supplies lock-screen state from two settings: the user's local switch and a server flag
     * mirrored into settings. Both read methods return true when the settings store throws.
     */
    class LockScreenStateCallback implements StateCallback {
		@Override
		public boolean isEnabled() {
			boolean enabled = true;
			try {
				enabled = SettingItemChangeUtil.toBoolean(LauncherSetting.getLauncherSetting().getValue("key_show_lock_screen"));
			} catch (SettingsException e) {
				e.printStackTrace();
			} catch (LauncherSettingException e) {
				e.printStackTrace();
			}
			return enabled;
		}

		@Override
		public boolean isActive() {
			// Reads the server-sourced copy that activate writes, not the remote config itself, so
			// it reflects the last successful fetch.
			boolean active = true;
			try {
				active = SettingItemChangeUtil.toBoolean(LauncherSetting.getLauncherSetting().getValue("key_show_lock_screen_from_server"));
			} catch (SettingsException e) {
				e.printStackTrace();
			} catch (LauncherSettingException e) {
				e.printStackTrace();
			}
			return active;
		}

		@Override
		public void activate() {
			ConfigManager configManager = ConfigManager.getInstance(LauncherActivity.this);
			// Fetches remote config and stores the is_show_lock_screen value as text. A failed
			// fetch leaves the stored value unchanged. A missing key yields null, which
			// String.valueOf turns into the text "null" before storing.
			configManager.fetch(new ConfigCallback() {
				@Override
				public void onFailure(Call call, IOException e) {
				}

				@Override
				public void onSuccess(Call call, Map<String, String> params) throws IOException {
					String activeString = params.get(ConfigKeyHelper.getKey("is_show_lock_screen", getApplicationContext()));
					try {
						LauncherSetting.getLauncherSetting().setValue("key_show_lock_screen_from_server", String.valueOf(activeString));
					} catch (SettingsException e) {
						e.printStackTrace();
					} catch (LauncherSettingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Created lazily on first use and then reused for both the status bar mode and the navigation
	 * bar mode.
	 */
	private StatusBarHelper getStatusHelper() {
		if (statusHelper == null) {
			statusHelper = new StatusBarHelper(this);
		}
		return statusHelper;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared here and set again in onPause. The delayed quick-touch guide checks this flag so
		// it does not fire while the launcher is paused.
		LauncherState.isPaused = false;
		// If already default, only the request flag is cleared. Otherwise, when prompts are
		// allowed and the user tapped "set now" in the guide dialog but returned without becoming
		// default, the flag is cleared and the notification is posted 500 ms later.
		if (SettingUtil.isDefaultLauncher(this)) {
			clearDefaultLauncherRequested();
		} else if (PromptChecker.isPromptAllowed(getBaseContext())) {
			if (isDefaultLauncherRequested()) {
				clearDefaultLauncherRequested();
				TaskExecutor.postDelayed(new Runnable() {
					@Override
					public void run() {
						showSetDefaultNotification();
					}
				}, 500);
			}
		}
		LauncherLifecycle.getInstance(this).setInBackground(false);
		EventReporter.getInstance().onResume();
		// fastSearchView is assigned in initTopViews during onCreate, so it is non-null by the
		// first onResume.
		if (fastSearchView.isVisible()) {
			fastSearchView.reloadListView();
		}
		// The context is set before update on every resume, so the helper always works with the
		// application context.
		NotificationHelper notificationHandler = NotificationHelper.getInstance();
		notificationHandler.setContext(getApplicationContext());
		notificationHandler.update();
	}

	private void initLayout() {
		topContainer = findViewById(R.id.container_launcher_top);

		contentView = new GLContentView(getApplicationContext(), true);
		// The top container and the GL content view both get bottom padding equal to the
		// navigation bar height; that padding is 0 on devices without a navigation bar.
		topContainer.setPadding(0, 0, 0, SystemBarUtils.getNavigationBarHeight(this));
		contentView.setPadding(0, 0, 0, SystemBarUtils.getNavigationBarHeight(this));

		// Index 0 places the GL surface beneath any children the layout already put into the top
		// container.
		topContainer.addView(contentView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setSurfaceView(contentView, false);
		wrapperView = findViewById(R.id.launcher_wrapper_view);
		contentView.setOverlayedViewGroup(wrapperView);

		// AppWidgetHelper and the lifecycle attachment are set up before initTopViews, which
		// inflates the workspace that hosts widgets.
		AppWidgetHelper.init(this);
		LauncherLifecycle.getInstance(this).attach(this);
		initTopViews();
	}

	/**
	 * Registers the workspace, dock and delete zone as both drop targets and drag listeners, then
	 * gives the same controller to every view that starts drags. It must run after initTopViews
	 * has found all these views, or they would be null here.
	 */
	private void initDragController() {
		dragController = new DragController(glTopContainer);
		dragController.addDropTarget(workspace);
		dragController.addDragListener(workspace);
		dragController.addDropTarget(dock);
		dragController.addDragListener(dock);
		hideFolder.setDragController(dragController);
		dragController.addDropTarget(deleteZone);
		dragController.addDragListener(deleteZone);
		glTopContainer.setDragController(dragController);
		workspace.setDragController(dragController);
		dock.setDragController(dragController);
		fastSearchView.setDragSource(dragController);
		folder.setDragController(dragController);
		addingPreview.setDragController(dragController);
	}

	private void initTopViews() {
		layoutInflater = GLLayoutInflater.from(this);
		// Inflated with no parent and then installed as the GL content root. The later
		// findViewById lookups search this tree.
		glTopContainer = (GLTopContainer) layoutInflater.inflate(R.layout.gl_top_container, null);

		topCoverContainer = (GLTopCoverContainer) glTopContainer.findViewById(R.id.top_cover_contaniner);
		setContentGlView(glTopContainer);

		// key_is_show_guide_view becomes true after the first onEnterComplete. Until then the
		// guide view is added. After that, the guide counts as dismissed and the loading view is
		// shown at once.
		boolean guideTaskRunning = PreferenceHelper.getInstance(this).getBoolean("key_is_show_guide_view", false);
		if (!guideTaskRunning) {
			GLView guideView = layoutInflater.inflate(R.layout.activity_guide, glTopContainer, false);
			glTopContainer.addView(guideView);
		} else {
			isGuideDismissed = true;
		}
		// Added after the guide view, so it is drawn above it. It starts hidden, and
		// showLoadingView decides whether it appears.
		loadingView = layoutInflater.inflate(R.layout.view_data_loading, glTopContainer, false);
		loadingView.setHasPixelOverlayed(false);
		glTopContainer.addView(loadingView);
		loadingView.setVisible(false);
		if (guideTaskRunning) {
			showLoadingView();
		}

		// Added as a separate GL content view rather than as a child of glTopContainer.
		// refreshTopCover and the quick-touch guide reach the guide cover through it.
		topCoverView = (GLTopCoverView) layoutInflater.inflate(R.layout.gl_top_cover, null);
		addContentGlView(topCoverView);
		dock = (Dock) glTopContainer.findViewById(R.id.dock);
		gestureHandler.addTarget(dock);
		workspace = (Workspace) glTopContainer.findViewById(R.id.workspace);
		gestureHandler.addTarget(workspace);
		searchBarView = (SearchBarView) glTopContainer.findViewById(R.id.search_bar);
		// Sets the initial visibility from settings. Later changes arrive through
		// onSettingDataChange.
		boolean showSearch = isSearchBarEnabled();

		searchBarView.setSearchBarVisible(showSearch);
		fastSearchView = (FastSearchView) glTopContainer.findViewById(R.id.drawer_search);
		gestureHandler.addTarget(fastSearchView);
		folder = (Folder) glTopContainer.findViewById(R.id.folder);

		hideFolder = (HideFolder2) glTopContainer.findViewById(R.id.hide_folder);
		indicatorView = (IndicatorView) glTopContainer.findViewById(R.id.indicator);
		workspace.setIndicator(indicatorView);

		// Both previews are looked up through the activity's findGLViewById instead of
		// glTopContainer, and both are tied to the workspace before dragging starts.
		dragPreview = (DragPreview) findGLViewById(R.id.drag_preview);
		dragPreview.setWorkspace(workspace);
		addingPreview = (AddingPreview) findGLViewById(R.id.adding_preview);
		addingPreview.setWorkspace(workspace);
		addingPreview.setIndicator(indicatorView);
		// Swallows clicks so they don't reach the views behind the preview
		addingPreview.setOnClickListener(new GLView.OnClickListener() {
			@Override
			public void onClick(GLView view) {

			}
		});
		deleteZone = (DeleteZone) glTopContainer.findViewById(R.id.delete_zone);
		// Called last because it uses every view found above.
		initDragController();
	}


	/**
	 * Replays a tap on the clean widget's item view. Once the clean reports finished, the listener
	 * calls openCleanMaster. When the workspace has no clean widget, the method returns and
	 * nothing further runs from this path.
	 */
	public void performBoostClean() {
		ProCleanWidgetView proCleanWidgetView = workspace.getCleanWidgetView();
		if (proCleanWidgetView == null) {
			return;
		}
		proCleanWidgetView.setOnCleanListener(new ProCleanWidgetView.OnCleanListener() {
			@Override
			public void onCleanFinished() {
                openCleanMaster();
			}
		});
		CleanItemView itemView = (CleanItemView) proCleanWidgetView.findViewById(R.id.item_view);
		itemView.performClick();
	}
	/**
	 * Runs the clean animation only on the first call, since isFirstBoostClick defaults to true.
	 * The flag is cleared before performBoostClean, so every later call goes straight to
	 * openCleanMaster, even if the first one returned early.
	 */
	private void onBoostClicked() {
		PreferenceHelper sharedPreferenceUtil = PreferenceHelper.getInstance(getBaseContext());
		if (sharedPreferenceUtil.getBoolean("isFirstBoostClick", true)) {
			sharedPreferenceUtil.putBoolean("isFirstBoostClick", false);
			performBoostClean();
		} else {
            openCleanMaster();
		}
	}

	/**
	 * Reached once both startup flags are set. The boost flow starts 1000 ms later, after the
	 * loading view's 200 ms fade has finished.
	 */
	private void onLauncherReady() {
		hideLoadingView();
		TaskExecutor.postDelayed(new Runnable() {
			@Override
			public void run() {
				onBoostClicked();
			}
		}, 1000);
		// Handles one-shot analytics. Each preference is logged and then reset to false or to an
		// empty string, so each stored value is reported once per write.
		TaskExecutor.executeDelayed(new Runnable() {
			@Override
			public void run() {
				if (PreferenceHelper.getInstance(getApplicationContext()).getBoolean("launcher_backup_onetouch_icon_layout_before", false)) {
					EventReporter.getInstance().logEvent("launcher_backup_onetouch_icon_layout_before");
					PreferenceHelper.getInstance(getApplicationContext()).putBoolean("launcher_backup_onetouch_icon_layout_before", false);
				}
				if (PreferenceHelper.getInstance(getApplicationContext()).getBoolean("launcher_backup_onetouch_icon_layout", false)) {
					EventReporter.getInstance().logEvent("launcher_backup_onetouch_icon_layout");
					PreferenceHelper.getInstance(getApplicationContext()).putBoolean("launcher_backup_onetouch_icon_layout", false);
				}
				String launcherDefaultValue = PreferenceHelper.getInstance(getApplicationContext()).getString("launcher_default", "");
				if (!TextUtils.isEmpty(launcherDefaultValue)) {
					EventReporter.getInstance().logEvent("launcher_default", launcherDefaultValue);
					PreferenceHelper.getInstance(getApplicationContext()).putString("launcher_default", "");
				}
				String modelNumberValue = PreferenceHelper.getInstance(getApplicationContext()).getString("launcher_model_number", "");
				if (!TextUtils.isEmpty(modelNumberValue)) {
					EventReporter.getInstance().logEvent("launcher_model_number", modelNumberValue);
					PreferenceHelper.getInstance(getApplicationContext()).putString("launcher_model_number", "");
				}
			}
		}, 200);

		// Ad requests and update checks start only after the launcher is ready, not during
		// onCreate.
		syncAppIcons();
		loadRecommendAds();
		loadHiboostAds();
		tipsUpdateManager = new TipsUpdateSdkManager(this);
		tipsUpdateManager.requestUpdateDialog();
		UpdateAssist.getInstance().checkUpdate(null, this);
	}

    /**
     * Requests recommendation ads. On TaskExecutor it parses and filters the response and converts
     * the items into recommend infos. Then, on the UI thread, it sends the list to the folder and
     * an empty message with the same code to target 2, and updates the search recommendations.
     */
    public void loadRecommendAds() {
		ReportManager.getInstance().setReportImpl(new RecommendReportManagerImpl());
        AdsController recommendAdsController = new AdsController();
        String tag = AdsUtils.getTag(getApplicationContext());
        String adsId = AdsUtils.getAdsId(getApplicationContext());
        String countryCode = AdsUtils.getCountryCode(getApplicationContext());
        recommendAdsController.request(getApplicationContext(),
				new ResponseCallback(){

					@Override
					public void onFailure(Call call, IOException e) {
						Log.i("RecommendAds","onFailure");
					}

					@Override
					public void onResponse(Call call, final String response) throws IOException {
						TaskExecutor.post(new Runnable() {
							@Override
							public void run() {
								Log.i("RecommendAds","onResponse");
								ArrayList<AppAdsItem> items = AdsUtils.parseAdsItems(response);
								for (AppAdsItem item : items) {
									Log.d("RecommendAds", "run: LauncherActivity item 1=" + item);
								}
								// The list passed to filterItems is the same list that is later
								// bundled and converted, so any change filterItems makes carries
								// through.
								AdsUtils.filterItems(getApplicationContext(),items);
								for (AppAdsItem item : items) {
									Log.d("RecommendAds", "run: LauncherActivity item 2=" + item);
								}
								// The message is built off the UI thread but sent only from the
								// runOnUi block. Its bundle carries the ArrayList as a
								// Serializable under "data".
								final Message message = new Message();
								Bundle bundle= new Bundle();
								bundle.putSerializable("data", items);
								message.setData(bundle);
								final List infos=RecommendUtil.adsItemsToRecommendInfos(items,getBaseContext());
								RecommendUtil.setRecommendInfoList(infos);
								TaskExecutor.runOnUi(new Runnable() {
									@Override
									public void run() {
										MessageCenter.getInstance().send(
												-1,
												Folder.TYPE,
												25,
												message);
										MessageCenter.getInstance().send(
												-1,
												2,
												25,
												new Message());
										List newInfoList = RecommendUtil.recommendInfosToSearchItems(infos);
										SearchEnvironment.getInstance().setRecommendInfo(newInfoList);
									}
								});
							}
						});
					}
				},
				AdsUtils.buildRequestParams(LauncherApplication.getInstance().getPackageName(), 2, 10, tag, adsId, countryCode));
    }

    /**
     * Uses the same request path with different request parameters. The parsed items are not
     * filtered or broadcast; they are saved on the UI thread into AdsCacheManager under "hiboost".
     */
    public void loadHiboostAds(){
        ReportManager.getInstance().setReportImpl(new RecommendReportManagerImpl());
        AdsController appAdsController = new AdsController();
        String tag = AdsUtils.getTag(getApplicationContext());
        String adsId = AdsUtils.getAdsId(getApplicationContext());
        String countryCode = AdsUtils.getCountryCode(getApplicationContext());
        appAdsController.request(getApplicationContext(),
                new ResponseCallback(){

                    @Override
                    public void onFailure(Call call, IOException e) {
                    	Log.d("HiboostAds", "onFailure: LauncherActivity");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, final String response) throws IOException {
                        TaskExecutor.post(new Runnable() {
                            @Override
                            public void run() {

                                final ArrayList<AppAdsItem> items = AdsUtils.parseAdsItems(response);
                                for (AppAdsItem item : items) {
                                    Log.d("HiboostAds", "run: LauncherActivity item =" + item);
                                }

                                TaskExecutor.runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                    	Log.d("HiboostAds", "run: LauncherActivity");
                                        AdsCacheManager.getInstance().save(getApplicationContext(),items, "hiboost");
                                    }
                                });
                            }
                        });
                    }
                },
                AdsUtils.buildRequestParams(LauncherApplication.getInstance().getPackageName(), 5, 10, tag, adsId, countryCode));
    }

    /**
     * Builds two index-aligned lists, pairing resolve info i with icon i, and passes them to the
     * search icon cache. A null app list skips the update entirely.
     */
    public void syncAppIcons() {
        List<AppItem> appInfoList = AppInfoLoader.getInstance().getAppItems();
        if (appInfoList != null) {
            List<ResolveInfo> resolveInfoList = new ArrayList<ResolveInfo>();
            List<Drawable> drawableList = new ArrayList<Drawable>();
            for (int i = 0; i < appInfoList.size(); i++) {
                resolveInfoList.add(appInfoList.get(i).getResolveInfo());
                drawableList.add(appInfoList.get(i).getIcon());
            }
            SearchEnvironment.getInstance().getIconCache()
                .updateIcons(this, resolveInfoList, drawableList);
        }
    }

    /**
     * Asks PermissionHelper slot 1 for five runtime permissions. Whatever that call returns, it
     * then loads contacts, SMS and call log data for what is already granted, and registers the
     * setting-guide receiver and the mobile data observer. The guide check runs immediately when
     * request returns true; otherwise it runs from onFinish.
     */
    private void openCleanMaster() {
        if (PermissionHelper.getInstance(1).request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(String[] permissions) {
                for (String permission : permissions) {
                    if (permission.equals(PERMISSION_READ_CONTACTS)) {
                        initIconMenuDelayed();
                        if(PermissionHelper.hasPermission(LauncherActivity.this,PERMISSION_READ_CONTACTS)){
                            SearchEnvironment.getInstance().loadContacts();
                        }
                    }
                    if (permission.equals(PERMISSION_READ_SMS)) {
                        if(PermissionHelper.hasPermission(LauncherActivity.this,PERMISSION_READ_SMS)){
                            SearchEnvironment.getInstance().loadSms();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Uses the static instance rather than the enclosing activity. The theme
                // initializer runs only once, guarded by key_init_theme.
                LauncherActivity context = LauncherActivity.instance;
                if(!PreferenceHelper.getInstance(context).getBoolean("key_init_theme",false)){
                    PreferenceHelper.getInstance(context).putBoolean("key_init_theme", true);
                    ThemeInitializer.init(context);
                }

                // Waits 2000 ms after the permission flow ends, then shows the guide and schedules
                // the icon menu if both contacts and call log are granted.
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuideIfNeeded();
                        if(PermissionHelper.hasPermission(LauncherActivity.this,PERMISSION_READ_CONTACTS)&&
                            PermissionHelper.hasPermission(LauncherActivity.this,PERMISSION_READ_CALL_LOG)){
                            initIconMenuDelayed();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onDenied(String[] permissions) {

            }
        }, 1000, new String[]{
            PERMISSION_READ_CONTACTS,
            PERMISSION_READ_CALL_LOG,
            PERMISSION_READ_SMS,
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE"})) {
            showGuideIfNeeded();
        }
        // The icon menu needs both contacts and call log. Contacts and SMS search each need only
        // their own permission.
        if(PermissionHelper.hasPermission(this,PERMISSION_READ_CONTACTS)&&
            PermissionHelper.hasPermission(this,PERMISSION_READ_CALL_LOG)){
            initIconMenuDelayed();
        }
        if(PermissionHelper.hasPermission(this,PERMISSION_READ_CONTACTS)){
            SearchEnvironment.getInstance().loadContacts();
        }
        if(PermissionHelper.hasPermission(this,PERMISSION_READ_SMS)){
            SearchEnvironment.getInstance().loadSms();
        }

        // loadSmsAndCallLog checks its own permissions, so calling it before they are granted
        // loads nothing.
        loadSmsAndCallLog();
        registerMobileDataObserver();
        registerSettingReceiver();
    }

    /**
     * On the very first entry key_first_enter is false, so this entry only sets it and skips
     * loadSmsAndCallLog; every later entry loads. For example, the first launch writes true and
     * loads nothing, and the second launch reads true and loads.
     */
    public void onEnterComplete() {
        isEnterReady = true;
        boolean isFirstEnter = PreferenceHelper.getInstance(this).getBoolean("key_first_enter", false);
        if (isFirstEnter) {
            loadSmsAndCallLog();
        } else {
            PreferenceHelper.getInstance(this).putBoolean("key_first_enter", true);
        }
        boolean guideTaskRunning = PreferenceHelper.getInstance(this).getBoolean("key_is_show_guide_view", false);
        if (!guideTaskRunning) {
            PreferenceHelper.getInstance(this).putBoolean("key_is_show_guide_view", true);
        }
        // A pending runnable stands in for the guide finishing: once it has run, the guide counts
        // as dismissed.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            isGuideDismissed = true;
            pendingRunnable = null;
        }
        // If the guide already finished, the launcher is ready now. Otherwise onGuideComplete
        // calls onLauncherReady later.
        if (isGuideDismissed) {
            onLauncherReady();
        }
        SettingUtil.setDefaultLauncher(this);
    }

    /**
     * Mirror of onEnterComplete: whichever of the two arrives second triggers onLauncherReady.
     */
    public void onGuideComplete() {
        isGuideDismissed = true;
        if (isEnterReady) {
            onLauncherReady();
        }
    }

    /**
     * indexOfChild returns -1 once the view has been removed, so later calls do nothing; index 0
     * is skipped as well. The view fades out over 200 ms, and a task posted with the same 200 ms
     * delay then hides and removes it.
     */
    private void hideLoadingView() {
        int index = glTopContainer.indexOfChild(loadingView);
        if (index > 0) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(200);
            loadingView.startAnimation(alphaAnimation);
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisible(false);
                    glTopContainer.removeView(loadingView);
                }
            }, 200);
        }
    }

    /**
     * Shows the view only while startup is incomplete (either flag false) and the view is not
     * already visible. Once both flags are true, this does nothing.
     */
    public void showLoadingView() {
        if ((!isGuideDismissed || !isEnterReady) && !loadingView.isVisible()) {
            loadingView.setVisible(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);
            loadingView.startAnimation(alphaAnimation);
            // Swallows clicks while the loading view is shown
            loadingView.setOnClickListener(new GLView.OnClickListener() {
                @Override
                public void onClick(GLView view) {

                }
            });
        }
    }

    /**
     * Registers the desktop-item, folder, desktop-info and icon loaders with AppInfoLoader. The
     * icon loader is also registered with BitmapDataManager, so it is attached to both sources.
     */
    private void initLoaders() {
        AppInfoLoader appInfoLoader = AppInfoLoader.getInstance();
        BitmapDataManager bitmapDataManager = BitmapDataManager.getInstance();
        DesktopItemBuilder desktopItemBuilder = DesktopItemBuilder.getInstance();
        FolderInfoBuilder folderInfoBuilder = FolderInfoBuilder.getInstance();
        DesktopInfoLoader desktopInfoLoader = DesktopInfoLoader.getInstance();
        IconLoader iconLoader = IconLoader.getInstance();
        appInfoLoader.addLoader(desktopItemBuilder);
        appInfoLoader.addLoader(folderInfoBuilder);
        appInfoLoader.addLoader(desktopInfoLoader);
        appInfoLoader.addLoader(iconLoader);
        bitmapDataManager.addLoader(iconLoader);
    }

    /**
     * Passes true for descendants, so changes to URIs under RESET_URI also notify. isRegistered
     * reports whether this observer is currently held.
     */
    private void registerLauncherObserver() {
        ContentResolver c = getContentResolver();
        launcherObserver = new LauncherContentObserver(this);
        c.registerContentObserver(LauncherProvider.RESET_URI, true, launcherObserver);
    }

    /**
     * The handler is bound to TaskExecutor's looper, so onDataChanged runs on that thread, for
     * every message the observer sends.
     */
    @TargetApi(23)
    private void initIconMenu() {
        final IconMenuManager manager = IconMenuManager.getInstance();
        iconMenu = new IconMenuObserver(this, new Handler(TaskExecutor.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                manager.onDataChanged();
            }
        });
        iconMenu.register();
    }

    @TargetApi(23)
    private void loadSmsAndCallLog() {
        // && binds tighter than ||. Below Marshmallow the data always loads; on Marshmallow and
        // later, both READ_SMS and READ_CALL_LOG must be granted.
        if (!VersionUtils.ATLEAST_MARSHMALLOW
            || checkSelfPermission(PERMISSION_READ_SMS) == PackageManager.PERMISSION_GRANTED &&
            checkSelfPermission(PERMISSION_READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            Log.i("SmsCallLog", " readSmsAndCall");
            CallSmsDataLoader.getInstance(this).load();
        }
    }

    private void unregisterLauncherObserver() {
        ContentResolver c = getContentResolver();
        if (null != launcherObserver) {
            c.unregisterContentObserver(launcherObserver);
            launcherObserver = null;
        }
    }

    /**
     * A search-notification tap shows view-registry entry 2 and logs the tap. Any other intent is
     * treated as a home press after 200 ms, and then the set-default and update extras are
     * checked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String searchKey = intent.getStringExtra(LauncherActivity.SEARCH_NOTIFICATION_CLICK_KEY);
        if (SEARCH_NOTIFICATION_CLICK_KEY.equals(searchKey)) {
            ViewRegistry.getInstance().show(2);
            EventReporter.getInstance().logEvent("launcher_notification_search_click");
        } else {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleHomePress();
                }
            }, 200);
            boolean isSetDefault = intent.getBooleanExtra(setDefaultLauncherKey, false);
            if (isSetDefault) {
                SettingUtil.chooseDefaultLauncher(this);
                EventReporter.getInstance().logEvent("launcher_notification_setdefault_click");
                // After 6000 ms, success is logged only if the app has become the default launcher
                // by then.
                TaskExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (SettingUtil.isDefaultLauncher(LauncherActivity.this.getApplicationContext()))
                            EventReporter.getInstance().logEvent("launcher_notification_setdefault_success");
                    }
                }, 6000);
            }
            String launcherUpdate = intent.getStringExtra(LAUNCHER_UPDATE_KEY);
            if (LAUNCHER_UPDATE_KEY.equals(launcherUpdate)) {
                handleLauncherUpdate();
            }
        }
    }

    /**
     * When the search layer is showing, it is hidden. If no search was actually opened, an invalid
     * home press is logged with origin FROM_CLICK for 0 or FROM_SLIDE for 1 under the key
     * comeFome; any other origin logs an empty map. Otherwise the press goes to KeyEventStack,
     * unless a drag is in progress.
     */
    protected void handleHomePress() {
        if (ViewRegistry.getInstance().isShowing(SearchLayer.TYPE)) {
            ViewRegistry.getInstance().hide(SearchLayer.TYPE);
            if (!SearchEnvironment.getInstance().getSearchState().searchOpened) {
                HashMap<String, String> invalidHomeEventParams = new HashMap<String, String>();
                if (SearchEnvironment.getInstance().getSearchState().getComeForm() == 0) {
                    invalidHomeEventParams.put("comeFome", "FROM_CLICK");
                } else if (SearchEnvironment.getInstance().getSearchState().getComeForm() == 1) {
                    invalidHomeEventParams.put("comeFome", "FROM_SLIDE");
                }
                EventReporter.getInstance().logEvent("launcher_search_invalid_home_press", invalidHomeEventParams);
            }
        } else {
            if (!dragController.isDragging()) {
                KeyEventStack.getInstance().onHomePressed();
            }
        }
    }

    /**
     * Same search-layer handling as handleHomePress. Outside search, back goes to KeyEventStack
     * with no drag check.
     */
    @Override
    public void onBackPressed() {
        if (ViewRegistry.getInstance().isShowing(SearchLayer.TYPE)) {
            ViewRegistry.getInstance().hide(SearchLayer.TYPE);
            if (!SearchEnvironment.getInstance().getSearchState().searchOpened) {
                HashMap<String, String> invalidBackEventParams = new HashMap<String, String>();
                if (SearchEnvironment.getInstance().getSearchState().getComeForm() == 0) {
                    invalidBackEventParams.put("comeFome", "FROM_CLICK");
                } else if (SearchEnvironment.getInstance().getSearchState().getComeForm() == 1) {
                    invalidBackEventParams.put("comeFome", "FROM_SLIDE");
                }
                EventReporter.getInstance().logEvent("launcher_search_invalid_back_press", invalidBackEventParams);
            }
        } else
            KeyEventStack.getInstance().onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key-up, not only the menu key's, runs an armed menu runnable through
        // TaskExecutor.runOnUi. The event is still dispatched normally afterwards.
        if (event.getAction() == KeyEvent.ACTION_UP && menuKeyRunnable != null) {
            TaskExecutor.runOnUi(menuKeyRunnable);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Menu key-downs are always consumed. While the screen animates, the armed state is left
        // as it was. A first press (repeat 0) arms the runnable; a held key (repeat above 0)
        // disarms it, so a long press produces no menu action on release.
        case KeyEvent.KEYCODE_MENU:
            if (!ScreenStateManager.getInstance().isAnimating()) {
                if (event.getRepeatCount() == 0)
                    menuKeyRunnable = new Runnable() {
                        @Override
                        public void run() {
                            handleMenuPress();
                            menuKeyRunnable = null;
                        }
                    };
                else
                    menuKeyRunnable = null;
            }
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Resets search focus, and drops the setting-guide receiver or observer once that guide is
     * finished.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (fastSearchView != null)
            fastSearchView.resetFocus();
        unregisterSettingObservers();
    }

    /**
     * The menu press reaches KeyEventStack only when no drag is in progress, the screen is not
     * animating or in edit mode, and the gesture handler is active.
     */
    public void handleMenuPress() {
        if (!dragController.isDragging()) {
            if (!ScreenStateManager.getInstance().isAnimating() && !ScreenStateManager.getInstance().isEditMode()) {
                if (gestureHandler != null && gestureHandler.isActive()) {
                    KeyEventStack.getInstance().onMenuPressed();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The blocks below are checked one after another, so one result can match more than one.
        // For example, a cancelled REQUEST_CONFIGURE shows the toast and then also cancels the
        // pending widget.
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful bind, a provider with no configure activity, or no provider info,
        // marks the widget bound and adds it at once. A provider with a configure activity starts
        // configuration, and the widget is added when that result comes back.
        if (AppWidgetHelper.REQUEST_BIND == requestCode) {
            if (resultCode == RESULT_OK) {
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(AppWidgetHelper.pendingAppWidgetId);
                if (info == null || info.configure == null)
                    WidgetContentView.onWidgetBound();
                if (info != null && info.configure != null) {
                    AppWidgetHelper.startConfigure(info, AppWidgetHelper.pendingAppWidgetId, this);
                } else {
                    workspace.addAppWidget(AppWidgetHelper.pendingAppWidgetId);
                }
            } else {
                // On refusal, the allocated widget id is freed and the pending id is reset to -1
                // before the pending placement is cancelled.
                AppWidgetHelper.getAppWidgetHost().deleteAppWidgetId(AppWidgetHelper.pendingAppWidgetId);
                AppWidgetHelper.pendingAppWidgetId = -1;
                AppWidgetHelper.cancelPendingWidget(workspace);
            }
        }

        if (AppWidgetHelper.REQUEST_CONFIGURE == requestCode) {
            if (resultCode == RESULT_OK) {
                WidgetContentView.onWidgetBound();
                bindWidgetFromIntent(data);
            } else {
                ToastUtils.show(this, R.string.app_not_install, Toast.LENGTH_SHORT);
            }
        }

        // A successful request code 6 goes to handleWidgetConfigured. An unsuccessful one cancels
        // the pending widget.
        if (resultCode != RESULT_OK) {
            if (6 == requestCode) {
                AppWidgetHelper.cancelPendingWidget(workspace);
            } else if (AppWidgetHelper.REQUEST_CONFIGURE == requestCode) {
                AppWidgetHelper.cancelPendingWidget(workspace);
            }
        } else if (6 == requestCode) {
            handleWidgetConfigured(data);
        }

        // Successful request code 4 results are forwarded to the workspace unchanged.
        if (4 == requestCode && resultCode == RESULT_OK) {
            workspace.handleRequestResult(data);
        }
    }

    /**
     * Looks up the provider for the id in the intent; that lookup must return non-null here.
     * Without a configure activity, it re-enters onActivityResult as a successful
     * REQUEST_CONFIGURE, so the widget binds through bindWidgetFromIntent. Null data does nothing.
     */
    private void handleWidgetConfigured(Intent data) {
        if (data != null) {
            int newWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            AppWidgetManager m = AppWidgetManager.getInstance(getApplication());
            AppWidgetProviderInfo providerInfo = m.getAppWidgetInfo(newWidgetId);
            if (providerInfo.configure != null)
                AppWidgetHelper.startConfigure(providerInfo, AppWidgetHelper.pendingAppWidgetId, this);
            else {
                onActivityResult(AppWidgetHelper.REQUEST_CONFIGURE, RESULT_OK, data);
            }
        }
    }

    /**
     * A missing id extra reads as -1, and that value is still passed to addAppWidget.
     */
    private void bindWidgetFromIntent(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                int newWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                workspace.addAppWidget(newWidgetId);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper instances are keyed by request code, so results with code 1 reach the
        // callback registered in openCleanMaster. The result is forwarded before the superclass
        // handles it.
        PermissionHelper.getInstance(requestCode).onRequestPermissionsResult(requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The isLoaded check happens at scheduling time. Each call made while the menu is not loaded
     * schedules its own load 20000 ms later.
     */
    private void initIconMenuDelayed(){
        final IconMenuManager manager = IconMenuManager.getInstance();
        if (!manager.isLoaded()) {
            TaskExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    manager.load();
                }
            }, 20000);
        }

    }

    public boolean isRegistered() {
        return launcherObserver != null;
    }

    public void forwardIntent(Intent data) {
        workspace.processIntent(data);
    }

    /**
     * Non-null from the moment refreshLauncherState creates it until its UI refresh finishes.
     * refreshIfIdle reads it so it does not refresh in between.
     */
    private Runnable refreshRunnable;

    /**
     * Reloads app info and syncs icons on TaskExecutor, then refreshes the views on the UI thread
     * in a fixed order and finally clears refreshRunnable.
     */
    public void refreshLauncherState() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                workspace.refresh();
                dock.refresh();
                fastSearchView.resetToHome();
                folder.refresh();
                addingPreview.refresh();
                searchBarView.refresh();
                topCoverView.refresh();
                refreshRunnable = null;
            }
        };
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppInfoLoader.getInstance().reload();
                syncAppIcons();
                TaskExecutor.runOnUi(refreshRunnable);
            }
        });
    }

    /**
     * Skips the refresh while a reload is pending, because that pending runnable refreshes the
     * same views once the new data is in.
     */
    public void refreshIfIdle() {
        if (refreshRunnable == null) {
            workspace.refresh();
            dock.refresh();
            fastSearchView.resetToHome();
            folder.refresh();
            addingPreview.refresh();
            searchBarView.refresh();
            topCoverView.refresh();
        }
    }

    public void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * Clears only the fullscreen bit through a mask, leaving other window flags alone, and does so
     * 350 ms after the call.
     */
    public void showStatusBar() {
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
            }
        }, 350);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the delayed quick-touch guide, which does not fire while this flag is true.
        LauncherState.isPaused = true;
        EventReporter.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CleanMasterManager is re-attached on every start, not only in onCreate.
        CleanMasterManager.getInstance().attach(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    public GLTopCoverContainer getTopCoverContainer() {
        return topCoverContainer;
    }

    public GLTopCoverView getTopCoverView() {
        return topCoverView;
    }

    public boolean isGestureActive() {
        return gestureHandler.isActive();
    }

    private void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void onDestroy() {
        // The superclass runs first. Everything after it sits inside the isDestroyed guard, so a
        // second call to onDestroy skips all release steps.
        super.onDestroy();
        if (!isDestroyed) {
            instance = null;
            AppWidgetHelper.release();
            LauncherLifecycle.getInstance(this).detach(this);
            LauncherLifecycle.getInstance(this).release();
            unregisterLauncherObserver();
            CallSmsDataLoader.getInstance(this).release();
            gestureHandler.release();
            MessageCenter.getInstance().release();
            KeyEventStack.getInstance().release();
            dragController.release();
            ILauncherSettingsPolicy.getInstance().removeObserve(this);
            IconMenuManager.getInstance().release();
            SearchEnvironment.getInstance().release();
			SearchEnvironment.getInstance().getIconCache().clear(this);
			ViewRegistry.getInstance().hide(SearchLayer.TYPE);

            isDestroyed = true;
            LockScreenManager.getInstance(this).release();
            // The receiver and the mobile data observer are unregistered only if they were
            // created. The observer uses the resolver saved by registerMobileDataObserver.
            if (settingSwitchReceiver != null) {
                getBaseContext().unregisterReceiver(settingSwitchReceiver);
            }
            if (mobileDataObserver != null) {
                contentResolver.unregisterContentObserver(mobileDataObserver);
            }
            folder.release();
            glTopContainer.cleanup();
            if (tipsUpdateManager != null) {
                tipsUpdateManager.onDestroy();
            }
        }
    }

    /**
     * Set when the user taps "set now" in the guide dialog. onResume reads it and clears it.
     */
    private boolean isDefaultLauncherRequested;

    /**
     * True until the first dialog is shown in this activity's lifetime. After that, with
     * notifications enabled and the app not default, the notification is posted instead of the
     * dialog.
     */
    private boolean isFirstNotificationCheck = true;

    @SuppressLint("NewApi")
    private void checkNotificationAndPrompt() {
        // With notifications disabled, the dialog is always shown. With notifications enabled and
        // the app not default, the dialog is shown the first time and the notification afterwards.
        // If the app is already default, nothing happens.
        Log.d("LauncherActivity", "Notification Enable is " + NotificationUtils.isNotificationEnabled(this));
        if (!NotificationUtils.isNotificationEnabled(this)) {
            showDefaultLauncherGuide();
        } else {
            if (!SettingUtil.isDefaultLauncher(this))
                if (isFirstNotificationCheck) {
                    showDefaultLauncherGuide();
                } else
                    showSetDefaultNotification();
        }
    }

    private void showDefaultLauncherGuide() {
        // Both "later" and dismissal post the notification. Every post uses id 1, so repeated
        // posts replace one another rather than stacking.
        DefaultLauncherDialog guide = new DefaultLauncherDialog(this, true, new DefaultLauncherDialog.Callback() {
            @Override
            public void onLater() {
                showSetDefaultNotification();
            }

            @Override
            public void onSetNow() {
                markDefaultLauncherRequested();
                SettingUtil.chooseDefaultLauncher(LauncherActivity.this);
            }
        });
        guide.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showSetDefaultNotification();
            }

        });
        // The dialog is shown only while the activity is not finishing, but the first-check flag
        // is cleared either way.
        if (!isFinishing())
            guide.show();
        if (isFirstNotificationCheck) {
            isFirstNotificationCheck = false;
        }
    }

    @TargetApi(16)
    protected void showSetDefaultNotification() {
        // Tapping the notification relaunches LauncherActivity with the set-default extra, which
        // onNewIntent reads. Request code 1 with FLAG_UPDATE_CURRENT keeps a single PendingIntent
        // and refreshes its extras.
        Intent notificationIntent = new Intent(this, LauncherActivity.class);
        notificationIntent.putExtra(setDefaultLauncherKey, true);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this);
        // On Oreo and later, the channel id equals setDefaultLauncherKey. Creating a channel that
        // already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    setDefaultLauncherKey, getString(R.string.set_default_launcher_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(setDefaultLauncherKey);
        }
        if (VersionUtils.ATLEAST_LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_alpha_launcher);
        } else {
            builder.setSmallIcon(com.ralsadex.settings.R.drawable.ic_launcher);
        }
        builder.setContentTitle(getResources().getText(R.string.set_default_launcher_title));
        String msg = getResources().getString(R.string.set_default_launcher);
        // indexOf returns -1 when the phrase is absent, and the non-Chinese branch then adds no
        // span.
        int startIndex = msg.indexOf("Hi Launcher");
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        // For Chinese, characters 2 up to 7 are styled, which requires the message to be at least
        // 7 characters long or setSpan throws. Otherwise, the 11 characters from the match are
        // styled, which is the length of the phrase searched for.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.hi_launcher));
            sb.setSpan(span, 2, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 2, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            if (startIndex != -1) {
                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hi_launcher)), startIndex, startIndex + 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sb.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        builder.setContentText(sb);
        // Auto-cancel removes the notification when it is tapped; ongoing keeps it from being
        // swiped away.
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        builder.setContentIntent(contentIntent);
        Notification notification = null;
        // Before Jelly Bean, build is not available, so the older getNotification is used.
        if (VersionUtils.ATLEAST_JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, notification);
        EventReporter.getInstance().logEvent("launcher_notification_setdefault_show");
    }

    public void markDefaultLauncherRequested() {
        isDefaultLauncherRequested = true;
    }

    public boolean isDefaultLauncherRequested() {
        return isDefaultLauncherRequested;
    }

    public void clearDefaultLauncherRequested() {
        isDefaultLauncherRequested = false;
    }

    public void refreshTopCover() {
        topCoverView.showGuideCover();
    }

    /**
     * Static, so it can be called before any instance exists. It returns true when the settings
     * store throws.
     */
    public static boolean isSearchBarEnabled() {
        boolean isSearchBarEnabled = true;
        try {
            String value = LauncherSetting.getLauncherSetting().getValue("key_show_searchbar");
            isSearchBarEnabled = SettingItemChangeUtil.toBoolean(value);
        } catch (SettingsException exception) {
            exception.printStackTrace();
        } catch (LauncherSettingException exception) {
            exception.printStackTrace();
        }
        return isSearchBarEnabled;
    }

    @Override
    public void onSettingDataChange(String key, Object oldValue, Object newValue) {
         // newValue must be non-null. Only the exact string "true" shows the search bar; any other
         // value hides it. The same value goes to all four views so their layouts agree.
         if ("key_show_searchbar"
            .equals(key)) {
            if (newValue.equals("true")) {
                searchBarView.setSearchBarVisible(true);
                workspace.setSearchBarVisible(true);
                addingPreview.setSearchBarVisible(true);
                dragPreview.setSearchBarVisible(true);

            } else {
                searchBarView.setSearchBarVisible(false);
                workspace.setSearchBarVisible(false);
                addingPreview.setSearchBarVisible(false);
                dragPreview.setSearchBarVisible(false);
            }
        } else if ("key_setting_pwd".equals(key)) {
            hideFolder.onPasswordChanged();
        }
    }

    @Override
    public void onSettingHideFolderClick(String key) {
        // Sends code 1 to target 7 at once, then code 0 to HideFolder2.TYPE 600 ms later.
        if("key_show_hidden_folder".equals(key)){
            EventReporter.getInstance().logEvent("launcher_hidden_settings_click");
            MessageCenter.getInstance().send(-1, 7, 1, null);
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageCenter.getInstance().send(-1,
                        HideFolder2.TYPE, 0, null);
                }
            }, 600);
        }
    }
    private void handleLauncherUpdate() {
        // When AppInfoHelper reports availability, the app-info activity starts only if
        // queryIntentActivities finds a match, which avoids ActivityNotFoundException. Otherwise
        // the store page opens.
        if (AppInfoHelper.isAppInfoAvailable(this)) {
            Intent intent = new Intent("com.ralsadex.action.apps.appInfo");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("appPkg", getPackageName());
            PackageManager pm = getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } else {
            openMarketPage();
        }
    }

    private void openMarketPage() {
        // With no network, it shows a toast and stops. Otherwise it tries the market: scheme
        // through gotoMarket, and falls back to the http store page when that fails; a failure to
        // launch the web page is only printed.
        if (!SettingUtil.isNetworkAvailable(this)) {
            SettingUtil.toastShow(this, R.string.setting_check_network);
            return;
        }
        String packageName = getPackageName();
        boolean isOpenMarket = false;
        try {
            final String uriStr = "market://details?id=" + packageName;
            final Intent internalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
            isOpenMarket = SettingUtil.gotoMarket(this, internalIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isOpenMarket) {
            try {
                final String uriStr = "http://play.google.com/store/apps/details?id=" + packageName;
                final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
                startActivity(webIntent);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }



	public void showGuideIfNeeded(){
		// isShowGuideView defaults to true and is cleared on first use, so the guide cover shows
		// once per preference store. The default-launcher prompt then runs only when prompts are
		// allowed and the app is not default.
		boolean isShowGuide = PreferenceHelper.getInstance(LauncherApplication.getInstance()).getBoolean("isShowGuideView", true);
		if (isShowGuide) {
			PreferenceHelper.getInstance(LauncherApplication.getInstance()).putBoolean("isShowGuideView", false);
			topCoverView.showGuideCover();
		}
		if(PromptChecker.isPromptAllowed(getBaseContext())){
			if(!SettingUtil.isDefaultLauncher(this)) {
				checkNotificationAndPrompt();
			}
		}
	}

	// Installs the WebView provider through reflection when running as root or system uid
	private void fixWebViewProvider(){
		// Acts only in a root or system-uid process. On 5.x it loads the native library and then
		// the factory class; on 6.0 and later it uses getProviderClass. Both paths build the
		// provider with a new WebViewDelegate, store it in the static sProviderInstance, and
		// restore accessibility after each access.
		int uid = android.os.Process.myUid();
		if (uid == 0 || uid == android.os.Process.SYSTEM_UID) {
			try {
				Class<?> factoryClazz = null;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					factoryClazz = Class.forName("android.webkit.WebViewFactory");
					Method nativeMethod = factoryClazz.getDeclaredMethod("loadNativeLibrary");
					nativeMethod.setAccessible(true);
					nativeMethod.invoke(null);
					nativeMethod.setAccessible(false);
					Method method = factoryClazz.getDeclaredMethod("getFactoryClass");
					method.setAccessible(true);
					Class<?> providerClass = (Class<?>) method.invoke(null);
					method.setAccessible(false);
					Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
					Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
					delegateConstructor.setAccessible(true);
					Object delegate = delegateConstructor.newInstance();
					delegateConstructor.setAccessible(false);
					Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
					Object sProviderInstance = providerConstructor.newInstance(delegate);
					Field field = factoryClazz.getDeclaredField("sProviderInstance");
					field.setAccessible(true);
					field.set(null, sProviderInstance);
					field.setAccessible(false);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					factoryClazz = Class.forName("android.webkit.WebViewFactory");
					Method method = factoryClazz.getDeclaredMethod("getProviderClass");
					method.setAccessible(true);
					Class<?> providerClass = (Class<?>) method.invoke(null);
					method.setAccessible(false);
					Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
					Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
					delegateConstructor.setAccessible(true);
					Object delegate = delegateConstructor.newInstance();
					delegateConstructor.setAccessible(false);
					Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
					Object sProviderInstance = providerConstructor.newInstance(delegate);
					Field field = factoryClazz.getDeclaredField("sProviderInstance");
					field.setAccessible(true);
					field.set(null, sProviderInstance);
					field.setAccessible(false);
				}
				// Also set below 5.0, where neither branch runs. Any reflection exception skips
				// this line and leaves the flag unset.
				SearchEnvironment.webViewFixed = true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * 172800000 ms is 48 hours (172800000 / 3600000 = 48).
     */
    private long quickTouchDelayMs = 172800000L;
    /**
     * The FirstDrawerQuickTouch preference is checked both when scheduling and when the task runs.
     * At run time the guide is skipped if the quick guide is already showing or the launcher is
     * paused, and the top cover is taken from the application's current activity rather than this
     * one.
     */
    private void scheduleQuickTouchGuide() {
        final PreferenceHelper prefs = PreferenceHelper.getInstance(getBaseContext());
        boolean isFirstDrawerGuide = prefs.getBoolean("FirstDrawerQuickTouch", true);
        if (isFirstDrawerGuide) {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean shouldShowQuickTouchGuide = true;
                    GLTopCoverView topCoverView = LauncherApplication.getInstance().getLauncherActivity().getTopCoverView();
                    if (topCoverView.getGuideHolder() != null) {
                        QuickGuide quickTouchGuide = topCoverView.getGuideHolder().getQuickGuide();
                        if (quickTouchGuide != null && quickTouchGuide.isShowing()) {
                            shouldShowQuickTouchGuide = false;
                        }
                    }
                    boolean isFirstDrawerGuide = prefs.getBoolean("FirstDrawerQuickTouch", true);
                    if (shouldShowQuickTouchGuide && isFirstDrawerGuide && !LauncherState.isPaused) {
                        Message message = new Message();
                        message.arg1 = 1;
                        MessageCenter.getInstance().send(-1,
                            GLTopCoverView.TYPE, 23, message);
                    }
                }
            }, quickTouchDelayMs);
        }
    }
	private SettingGuideRequired.SettingSwitchBroadcastReceiver settingSwitchReceiver;
	/**
	 * Listens for Bluetooth, Wi-Fi, ringer-mode and airplane-mode changes, plus data-state changes
	 * only when mobile data is supported. Registration failures are printed.
	 */
	public void registerSettingReceiver() {
		PreferenceHelper prefs = PreferenceHelper.getInstance(getBaseContext());
		boolean isFirstSettingGuide = prefs.getBoolean("FirstSettingQuickTouch", true);
		// The receiver is only registered while the setting guide is still pending, and only once.
		if(isFirstSettingGuide && null == settingSwitchReceiver) {
			SettingGuideRequired settingGuide = new SettingGuideRequired();
			settingSwitchReceiver = settingGuide.new SettingSwitchBroadcastReceiver();
			try {
				IntentFilter settingFilterIntent = new IntentFilter();
				settingFilterIntent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				settingFilterIntent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
				settingFilterIntent.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
				if(settingGuide.isMobileDataSupported()) {
					settingFilterIntent.addAction("android.intent.action.ANY_DATA_STATE");
				}
				settingFilterIntent.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				getBaseContext().registerReceiver(settingSwitchReceiver, settingFilterIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Registered at most once. The field is not cleared on unregistering, so onDestroy unregisters
	 * it again if it is still set.
	 */
	public ContentObserver mobileDataObserver;
	public void registerMobileDataObserver() {
		if (null != mobileDataObserver) {
			return;
		}
		SettingGuideRequired settingGuide = new SettingGuideRequired();
		Handler mHandler = new Handler();
		// The resolver is kept in contentResolver, which onDestroy and unregisterSettingObservers
		// use to unregister this observer.
		contentResolver = getBaseContext().getContentResolver();
		Uri mobileDataUri = Settings.Secure.getUriFor("mobile_data");
		mobileDataObserver = settingGuide.new MobileDataObserver(mHandler);
		contentResolver.registerContentObserver(mobileDataUri, true, mobileDataObserver);
	}

	/**
	 * Acts only once FirstSettingQuickTouch is false. Because of the if-else, when both are
	 * registered the first call removes only the receiver, and a later call removes the mobile
	 * data observer.
	 */
	public void unregisterSettingObservers() {
		PreferenceHelper prefs = PreferenceHelper.getInstance(getBaseContext());
		boolean isFirstSettingGuide = prefs.getBoolean("FirstSettingQuickTouch", true);
		if(!isFirstSettingGuide) {
			try {
				if(null != settingSwitchReceiver) {
					getBaseContext().unregisterReceiver(settingSwitchReceiver);
					settingSwitchReceiver = null;
				} else if(null != contentResolver) {
					contentResolver.unregisterContentObserver(mobileDataObserver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Read and cleared by onEnterComplete, which runs it in place of waiting for onGuideComplete.
	 */
	public void setPendingRunnable(Runnable pendingRun) {
		this.pendingRunnable = pendingRun;
	}
}
