/*
 * Builds the launcher's GL home screen inside a Robolectric GLActivity and drives it with
 * synthetic touches. setUp installs three apps, inflates the top container, links the dock,
 * workspace, drawer, folders, previews and delete zone to a shared GestureHandler and
 * DragController, and registers the loaders; settle then pumps the main and TaskExecutor loopers
 * so the desktop fills in. Tests dispatch MotionEvents to the GLContentView and check visibility,
 * ViewRegistry, the cells found by title, the next started activity and the ItemCache. The
 * MessageCenter and KeyEventStack singletons are released after each test.
 */
package com.ralsadex.launcherpro.workspace.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.graphics.engine.GLActivity;
import com.graphics.engine.view.GLContentView;
import com.graphics.engine.view.GLLayoutInflater;
import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.ralsadex.launcherpro.ItemCacheJobTest;
import com.ralsadex.launcherpro.appdrawer.fastsearch.FastSearchView;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.appwidget.AppWidgetHelper;
import com.ralsadex.launcherpro.cleanmaster.CleanMasterManager;
import com.ralsadex.launcherpro.cleanmaster.ProCleanWidgetView;
import com.ralsadex.launcherpro.common.core.AppInfoLoader;
import com.ralsadex.launcherpro.common.core.BitmapDataManager;
import com.ralsadex.launcherpro.common.core.DesktopInfoLoader;
import com.ralsadex.launcherpro.common.core.DesktopItemBuilder;
import com.ralsadex.launcherpro.common.core.FolderInfoBuilder;
import com.ralsadex.launcherpro.common.core.IconLoader;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.message.KeyEventStack;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.common.view.GLTopContainer;
import com.ralsadex.launcherpro.deletezone.DeleteZone;
import com.ralsadex.launcherpro.dock.view.Dock;
import com.ralsadex.launcherpro.folder.Folder;
import com.ralsadex.launcherpro.folder.HideFolder2;
import com.ralsadex.launcherpro.gesture.GestureHandler;
import com.ralsadex.launcherpro.indicator.IndicatorView;
import com.ralsadex.launcherpro.LauncherActivityJobTest;
import com.ralsadex.launcherpro.preview.AddingPreview;
import com.ralsadex.launcherpro.preview.DragPreview;
import com.ralsadex.mibc.launcherpro.R;
import com.ralsadex.mibc.recomendads.model.AppAdsItem;
import com.ralsadex.settings.LauncherSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobTest {
    private GLActivity activity;
    private GLTopContainer top;
    private Workspace workspace;
    private Dock dock;
    private FastSearchView drawer;
    private Folder folder;
    private HideFolder2 hideFolder;
    private DragPreview dragPreview;
    private AddingPreview addingPreview;
    private DeleteZone deleteZone;

    /**
     * Clock is installed with FLAG_SYSTEM; the folder test later expects it inside the folder.
     */
    private static void install(String pkg, String label, int flags) {
        LauncherActivityJobTest.install(pkg, label, Intent.CATEGORY_LAUNCHER, flags);
    }

    /** The home screen joined as the launcher activity joins it. */
    @Before
    public void setUp() throws Exception {
        // A new item cache per test, so moves and hidden flags stored by one test do not reach the
        // next.
        ItemCacheJobTest.newCache();
        LauncherSetting.init(RuntimeEnvironment.getApplication());
        install("com.example.mail", "Mail", 0);
        install("com.example.maps", "Maps", 0);
        install("com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
        activity = Robolectric.buildActivity(GLActivity.class).setup().get();
        activity.setContentView(R.layout.activity_launcher);
        FrameLayout topContainer = activity.findViewById(R.id.container_launcher_top);
        GLContentView content = new GLContentView(activity.getApplicationContext(), true);
        // Index 0 puts the GL surface under the views already in the container, and -1 by -1 is
        // MATCH_PARENT in both directions.
        topContainer.addView(content, 0, new FrameLayout.LayoutParams(-1, -1));
        activity.setSurfaceView(content, false);
        content.setOverlayedViewGroup((FrameLayout) activity.findViewById(R.id.launcher_wrapper_view));
        AppWidgetHelper.init(activity);
        GestureHandler gestures = new GestureHandler(activity);
        GLLayoutInflater inflater = GLLayoutInflater.from(activity);
        top = (GLTopContainer) inflater.inflate(R.layout.gl_top_container, null);
        activity.setContentGlView(top);
        activity.addContentGlView(inflater.inflate(R.layout.gl_top_cover, null));
        dock = (Dock) top.findViewById(R.id.dock);
        // Only the dock, workspace and drawer receive gestures; the fling test relies on the
        // workspace target to open the drawer.
        gestures.addTarget(dock);
        workspace = (Workspace) top.findViewById(R.id.workspace);
        gestures.addTarget(workspace);
        drawer = (FastSearchView) top.findViewById(R.id.drawer_search);
        gestures.addTarget(drawer);
        folder = (Folder) top.findViewById(R.id.folder);
        hideFolder = (HideFolder2) top.findViewById(R.id.hide_folder);
        workspace.setIndicator((IndicatorView) top.findViewById(R.id.indicator));
        dragPreview = (DragPreview) activity.findGLViewById(R.id.drag_preview);
        dragPreview.setWorkspace(workspace);
        addingPreview = (AddingPreview) activity.findGLViewById(R.id.adding_preview);
        addingPreview.setWorkspace(workspace);
        addingPreview.setIndicator((IndicatorView) top.findViewById(R.id.indicator));
        deleteZone = (DeleteZone) top.findViewById(R.id.delete_zone);
        // The workspace, dock and delete zone are both drop targets and drag listeners, which is
        // how the delete zone shows during a drag and the dock accepts a drop.
        DragController drag = new DragController(top);
        drag.addDropTarget(workspace);
        drag.addDragListener(workspace);
        drag.addDropTarget(dock);
        drag.addDragListener(dock);
        hideFolder.setDragController(drag);
        drag.addDropTarget(deleteZone);
        drag.addDragListener(deleteZone);
        top.setDragController(drag);
        workspace.setDragController(drag);
        dock.setDragController(drag);
        drawer.setDragSource(drag);
        folder.setDragController(drag);
        addingPreview.setDragController(drag);
        // Loaders are added to the shared AppInfoLoader and BitmapDataManager singletons;
        // IconLoader is registered with both.
        AppInfoLoader.getInstance().addLoader(DesktopItemBuilder.getInstance());
        AppInfoLoader.getInstance().addLoader(FolderInfoBuilder.getInstance());
        AppInfoLoader.getInstance().addLoader(DesktopInfoLoader.getInstance());
        AppInfoLoader.getInstance().addLoader(IconLoader.getInstance());
        BitmapDataManager.getInstance().addLoader(IconLoader.getInstance());
        // Runs the queued loading so the workspace holds its cells before any test looks for them.
        settle();
    }

    @After
    public void tearDown() {
        MessageCenter.getInstance().release();
        KeyEventStack.getInstance().release();
    }

    /**
     * Main-looper work and TaskExecutor work can post to each other, so three alternating passes
     * plus a final main pass let such chains of hand-offs finish.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(TaskExecutor.getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cell with the title in the view's tree, or null. */
    private static DrawerItemView cell(GLViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            GLView child = group.getChildAt(i);
            // Searches the child's subtree first; if the child itself matches, it is returned
            // instead of a match inside it.
            DrawerItemView found = child instanceof GLViewGroup ? cell((GLViewGroup) child, title) : null;
            if (child instanceof DrawerItemView
                    && title.equals(String.valueOf(((DrawerItemView) child).getItemData().getTitle()))) {
                found = (DrawerItemView) child;
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Rect rect(GLView view) {
        Rect r = new Rect();
        // Fails here when the view is not on screen, instead of sending a touch to nothing.
        assertTrue(view.getGlobalVisibleRect(r));
        return r;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        GLContentView.of(top).dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up are sent with no time passing in between, which keeps the touch short of the
     * one-second hold the drag and widget tests use for a long press.
     */
    private void tap(GLView view) {
        Rect r = rect(view);
        touch(MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
        touch(MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY());
    }

    @Test
    public void theFolderIsTheBusLayerNineWithTheRecommendedAppsAndOpensFromItsCell() {
        android.os.Message ads = new android.os.Message();
        java.util.ArrayList<AppAdsItem> items = new java.util.ArrayList<>();
        items.add(new AppAdsItem("com.example.game", "Game", null, "market://details?id=com.example.game", ""));
        ads.getData().putSerializable("data", items);
        // The ad list goes under the "data" key as a serializable list and is sent through
        // MessageCenter to Folder.TYPE with code 25; "Game" is then expected in the folder.
        MessageCenter.getInstance().send(-1, Folder.TYPE, 25, ads);
        // The folder's cell on the workspace carries the localized folder_title string as its
        // title.
        tap(cell(workspace, RuntimeEnvironment.getApplication().getString(R.string.folder_title)));
        settleAnimations();
        assertTrue(ViewRegistry.getInstance().isShowing(Folder.TYPE));
        assertNotNull(cell(folder, "Clock"));
        tap(cell(folder, "Game"));
        // Tapping a recommended app is expected to start an activity for its market URI.
        assertEquals("market://details?id=com.example.game",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Back goes through KeyEventStack, and 300 ms of animation must pass before the folder is
        // hidden.
        KeyEventStack.getInstance().onBackPressed();
        settleAnimations();
        assertFalse(folder.isVisible());
    }

    private static void settleAnimations() {
        // Advances the paused main looper's clock by 300 ms and runs the tasks due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theCleanWidgetCleansThenTellsItsListenerOnce() {
        CleanMasterManager.getInstance().attach(activity);
        final boolean[] finished = {false};
        ProCleanWidgetView clean = workspace.getCleanWidgetView();
        // Single-element array so the lambda can record the callback.
        clean.setOnCleanListener(() -> finished[0] = true);
        tap(clean.findViewById(R.id.item_view));
        settle();
        assertTrue(finished[0]);
        finished[0] = false;
        tap(clean.findViewById(R.id.item_view));
        settle();
        // A second clean is not expected to notify the listener again.
        assertFalse(finished[0]);
    }

    @Test
    public void anAppDraggedOntoTheDockMovesThereAndStaysInTheStore() {
        Rect from = rect(cell(workspace, "Maps"));
        touch(MotionEvent.ACTION_DOWN, from.exactCenterX(), from.exactCenterY());
        // Holding the touch for a second without an up turns it into a long press that starts a
        // drag, which shows the delete zone and the drag preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(deleteZone.isVisible());
        assertTrue(dragPreview.isVisible());
        Rect to = rect(dock);
        // A single move straight to the dock's center, then the release there.
        touch(MotionEvent.ACTION_MOVE, to.exactCenterX(), to.exactCenterY());
        touch(MotionEvent.ACTION_UP, to.exactCenterX(), to.exactCenterY());
        settle();

        assertFalse(deleteZone.isVisible());
        assertNotNull(cell(dock, "Maps"));
        assertNull(cell(workspace, "Maps"));
        // The drop must not also count as a tap that launches Maps.
        assertNull("a drop is no click", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(com.ralsadex.launcherpro.ItemCache.getInstance()
                .getBooleanValueIn(Dock.CONTAINER, "com.example.maps/.Main", false));
    }

    @Test
    public void aWidgetAddedFromTheAddingToolShowsOnTheWorkspace() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.mail", "com.example.mail.Widget");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.mail";
        provider.providerInfo.nonLocalizedLabel = "Inbox";
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        // The host hands out 42 as the next widget id, the value the added cell must carry.
        shadowOf(AppWidgetHelper.getAppWidgetHost()).setAppWidgetIdToAllocate(42);

        Rect empty = rect(workspace);
        // Two pixels inside the bottom-right corner of the workspace, a spot the test uses as
        // empty, held for a second and then released.
        touch(MotionEvent.ACTION_DOWN, empty.right - 2, empty.bottom - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(MotionEvent.ACTION_UP, empty.right - 2, empty.bottom - 2);
        assertTrue("a long press on an empty spot opens the adding tool", addingPreview.isVisible());

        GLViewGroup widgets = (GLViewGroup) addingPreview.findViewById(R.id.adding_widget_content);
        // Clicks the first widget entry in the adding tool's widget list.
        widgets.getChildAt(0).performClick();
        Workspace.WidgetCell added = null;
        // Keeps the last WidgetCell among the workspace's children.
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (workspace.getChildAt(i) instanceof Workspace.WidgetCell) {
                added = (Workspace.WidgetCell) workspace.getChildAt(i);
            }
        }
        assertEquals(42, added.getAppWidgetId());
        assertFalse("the tool closes once the widget is bound", addingPreview.isVisible());
        // -1 in pendingAppWidgetId once the bind has gone through.
        assertEquals(-1, AppWidgetHelper.pendingAppWidgetId);
    }

    @Test
    public void theHiddenFolderOpensLockedUntilItsNewPasswordIsTyped() throws Exception {
        // The hidden flag is written on the worker as ItemCache expects, then settle lets the
        // workspace catch up.
        ItemCacheJobTest.onWorker(() -> com.ralsadex.launcherpro.ItemCache.getInstance()
                .putBooleanValue(HideFolder2.CONTAINER, "com.example.mail/.Main", true));
        settle();
        assertNull("hidden apps leave the workspace", cell(workspace, "Mail"));

        LauncherSetting.getLauncherSetting().setValue("key_setting_pwd", "1234");
        // The new password is stored first and then announced, so the folder opens locked against
        // "1234".
        hideFolder.onPasswordChanged();
        // Opens the hidden folder through MessageCenter with its TYPE.
        MessageCenter.getInstance().send(-1, HideFolder2.TYPE, 0, null);
        assertTrue(hideFolder.isVisible());
        assertNull(cell(hideFolder, "Mail"));
        com.graphics.engine.widget.GLEditText field =
                (com.graphics.engine.widget.GLEditText) hideFolder.getChildAt(0);
        field.setText("12");
        // A partial password keeps the hidden apps out of view; only the full "1234" shows Mail.
        assertNull(cell(hideFolder, "Mail"));
        field.setText("1234");
        assertNotNull(cell(hideFolder, "Mail"));
    }

    @Test
    public void aFlingUpOnTheHomeScreenOpensTheDrawerWithTheApps() {
        Rect r = rect(workspace);
        // Upward fling through the workspace's center, from 10 px above its bottom to 10 px below
        // its top.
        fling(r.centerX(), r.bottom - 10, r.centerX(), r.top + 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // ViewRegistry reports the drawer as showing after 400 ms of animation.
        assertTrue(ViewRegistry.getInstance().isShowing(2));
        // The content view is laid out by hand so the drawer's cells get positions before the cell
        // lookup.
        GLContentView.of(top).layout(0, 0, GLContentView.of(top).getWidth(), GLContentView.of(top).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the drawer has the apps", cell(drawer, "Maps"));
        // The fling must not also launch an app.
        assertNull("a fling is no click", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * One down, four moves at 10 ms steps along the straight line, and an up at 50 ms; from y 1000
     * to y 200 the moves fall at 800, 600, 400 and 200.
     */
    private void fling(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0);
        GLContentView.of(top).dispatchTouchEvent(down);
        for (int i = 1; i <= 4; i++) {
            MotionEvent move = MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0);
            GLContentView.of(top).dispatchTouchEvent(move);
        }
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0);
        GLContentView.of(top).dispatchTouchEvent(up);
    }
}
