/*
 * Exercises the launcher theme engine against ThemeStoreProvider: themes announced as zip files
 * are checked against their MD5, copied into the SDK directory with marker files, reported through
 * a result row, and applied to colours, icons and wallpaper. Tests either build their own
 * LauncherTheme with a Handler callback that records message codes, or run the full launcher
 * activity and read icons and wallpaper off its workspace. Theme work completes asynchronously, so
 * waitFor polls, idling the main looper, until a condition holds. Each test's own engine is shut
 * down afterwards, and the initializer's engine before each test and after a launcher run.
 */
package com.ralsadex.hawk.ts.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.ralsadex.hawk.contract.ThemeResultContract;
import com.ralsadex.hawk.contract.ThemeSwitchContract;
import com.ralsadex.hawk.contract.WallpaperDataContract;
import com.ralsadex.hawk.contract.WallpaperSwitchContract;
import com.ralsadex.hawk.theme.ThemeInitializer;
import com.ralsadex.launcherpro.LauncherActivity;
import com.ralsadex.launcherpro.LauncherActivityJobTest;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.mibc.launcherpro.R;
import com.ralsadex.testserver.ThemeStoreProvider;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherThemeJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    /**
     * A thread-safe list, polled by the test thread while the callback appends message codes.
     */
    private final List<Integer> messages = new CopyOnWriteArrayList<>();
    private final Handler.Callback host = msg -> messages.add(msg.what);
    private LauncherTheme theme;
    private ActivityController<LauncherActivity> launcher;

    @Before
    public void setUp() {
        ProviderInfo info = new ProviderInfo();
        // One provider is registered for three authorities, joined with semicolons as ProviderInfo
        // allows for several.
        info.authority = ThemeSwitchContract.AUTHORITY + ";" + ThemeResultContract.AUTHORITY + ";"
                + WallpaperDataContract.getUri(app).getAuthority();
        Robolectric.buildContentProvider(ThemeStoreProvider.class).create(info);
        // the tests' own engines run alone, as one engine does in the launcher's process
        ThemeInitializer.getTheme().shutdown();
    }

    @After
    public void tearDown() {
        if (theme != null) theme.shutdown();
        if (launcher != null) {
            // The launcher is taken down before the initializer engine that its test started is
            // shut down.
            launcher.pause().stop().destroy();
            ThemeInitializer.getTheme().shutdown();
        }
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        // At most 400 rounds of idling the main looper and sleeping 25 ms, about ten seconds; the
        // final check asserts, so a timeout fails the test.
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.holds());
    }

    private int result() {
        try (Cursor c = app.getContentResolver().query(ThemeResultContract.getUri(pkg), new String[]{"result"}, null, null, null)) {
            // -1 while the provider has no result row; the tests wait for 0 after an applied theme
            // and 1 after a refused one.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private File sdk(String name) {
        // All copy and marker checks resolve against the engine's SDK directory.
        return new File(LauncherTheme.getSdkDir(app), name);
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /** A theme with a search colour, an icon for com.example.mail and a wallpaper (108x192). */
    private File writeTheme() throws Exception {
        return writeTheme("ocean", asset("wallpaper/tp_wallpaper.jpg"));
    }

    /** The same with the image as icon and wallpaper. */
    private File writeTheme(String name, byte[] image) throws Exception {
        // Written to the cache directory; the same bytes serve as the Mail icon and as the
        // wallpaper, and the properties set the search colour and five folder columns.
        File file = new File(app.getCacheDir(), name + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("values.properties"));
            zip.write("tp_search_bg_color=#FF112233\ntp_folder_column_num=5\n".getBytes());
            zip.putNextEntry(new ZipEntry("icons/com.example.mail.png"));
            zip.write(image);
            zip.putNextEntry(new ZipEntry("wallpaper.jpg"));
            zip.write(image);
        }
        return file;
    }

    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(java.nio.file.Files.readAllBytes(file.toPath()));
        // BigInteger with sign 1 reads the digest as positive, and %032x pads with leading zeros,
        // giving 32 lowercase hex digits even when the digest starts with zero bytes.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private void announce(File file, String md5) {
        announce(file.getPath(), md5, "com.example.ocean");
    }

    private void announce(String filePath, String md5, String packageName) {
        ContentValues row = new ContentValues();
        row.put("filePath", filePath);
        row.put("md5", md5);
        row.put("packageName", packageName);
        row.put("theme_type", 0);
        // Inserting into the theme switch URI announces the theme to the engine; theme_type is 0
        // here, unlike the colour catcher type used below.
        app.getContentResolver().insert(ThemeSwitchContract.getUri(pkg), row);
    }

    @Test
    public void themeFromStoreIsInstalledReportedAndUsedAtOnce() throws Exception {
        theme = new LauncherTheme(app, app, host);
        File file = writeTheme();
        announce(file, md5(file));
        waitFor(() -> result() == 0 && messages.contains(2));
        // The host gets message 1 and then 2, nothing else.
        assertEquals(Arrays.asList(1, 2), messages);
        // The copy lies under the package name, next to two marker files suffixed -1-twn and
        // -1-twp.
        assertTrue(sdk("theme/com.example.ocean").exists());
        assertTrue(sdk("theme/com.example.ocean-1-twn").exists());
        assertTrue(sdk("theme/com.example.ocean-1-twp").exists());

        assertFalse(theme.isDefaultThemeApply());
        assertEquals(0xFF112233, theme.getSearchBgColor());
        assertEquals(5, theme.getFolderContentColumnNum());
        Bitmap plain = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The theme's icon for Mail is the 108-pixel-wide wallpaper image; a package without a
        // theme icon gets its own bitmap back unchanged.
        assertEquals(108, theme.getBitmapIcon(plain, "com.example.mail", "com.example.mail.Main").getWidth());
        assertSame(plain, theme.getBitmapIcon(plain, "com.example.other", "com.example.other.Main"));
        assertTrue(theme.setCurThemeWallpaper());
        // The applied wallpaper is the 192-pixel-high image from the zip.
        assertEquals(192, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }

    private static byte[] image(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank PNG whose width alone tells which theme supplied an icon or wallpaper.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The width of the icon that the workspace's Mail cell shows, -1 without the cell. */
    private int mailIcon() throws Exception {
        GLViewGroup workspace = (GLViewGroup) launcher.get().findGLViewById(R.id.workspace);
        // The icon field is private, so it is read by reflection.
        Field icon = DrawerItemView.ItemData.class.getDeclaredField("icon");
        icon.setAccessible(true);
        for (int i = 0; i < workspace.getChildCount(); i++) {
            GLView cell = workspace.getChildAt(i);
            if (cell instanceof DrawerItemView
                    && "Mail".equals(String.valueOf(((DrawerItemView) cell).getItemData().getTitle()))) {
                // Intrinsic width is compared, so a theme icon w pixels wide shows up as w here.
                return ((Drawable) icon.get(((DrawerItemView) cell).getItemData())).getIntrinsicWidth();
            }
        }
        return -1;
    }

    private int wallpaper() {
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // -1 while no system wallpaper is set.
        return set == null ? -1 : set.getWidth();
    }

    @Test
    public void themesFromTheStoreReachTheRunningLauncherWithTheirIconsAndWallpaper() throws Exception {
        ThemeInitializer.start(app);
        LauncherActivityJobTest.install("com.example.mail", "Mail", Intent.CATEGORY_LAUNCHER);
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        waitFor(() -> mailIcon() > 0);
        int plain = mailIcon();

        // Two themes in turn, each made from a blank image w wide and 2w high, so icon and
        // wallpaper widths name the active one.
        for (int width : new int[] {111, 120}) {
            File file = writeTheme("theme" + width, image(width, 2 * width));
            announce(file.getPath(), md5(file), "com.example.theme" + width);
            // Each theme must reach both the Mail icon and the wallpaper before the next one is
            // announced.
            waitFor(() -> mailIcon() == width && wallpaper() == width);
        }
        File wrong = writeTheme("wrong", image(130, 260));
        // A theme whose MD5 does not match is refused, so icon and wallpaper stay at 120.
        announce(wrong.getPath(), "0123456789abcdef0123456789abcdef", "com.example.wrong");
        waitFor(() -> result() == 1);
        assertEquals(120, mailIcon());
        assertEquals(120, wallpaper());
        // Announcing APP_INTERNAL with no MD5 and the launcher's own package brings back the plain
        // icon and the 108-wide asset wallpaper.
        announce(ThemeApplier.APP_INTERNAL, null, app.getPackageName());
        waitFor(() -> mailIcon() == plain && wallpaper() == 108);
    }

    @Test
    public void themeWithWrongMd5IsRefusedAndReported() throws Exception {
        theme = new LauncherTheme(app, app, host);
        announce(writeTheme(), "0123456789abcdef0123456789abcdef");
        waitFor(() -> result() == 1);
        assertFalse(sdk("theme/com.example.ocean").exists());
        // The theme directory stays empty: neither copy nor markers are created.
        assertEquals(0, sdk("theme").list().length);
        // A refused theme sends the host nothing.
        assertTrue(messages.isEmpty());
    }

    @Test
    public void emptyThemeResetReplacesTheBuiltInTheme() throws Exception {
        theme = new LauncherTheme(app, app, host);
        assertTrue(theme.isDefaultThemeApply());
        assertEquals(0xE6FFFFFF, theme.getSearchBgColor());
        assertTrue(theme.isFolderParamsConfiged());
        Bitmap plain = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        assertSame(plain, theme.getBitmapIcon(plain, "com.example.mail", "com.example.mail.Main"));

        // The empty theme replaces the built-in one, leaving a zero search colour, no folder
        // parameters and whatever label colour the caller passes.
        theme.applyEmpty();
        waitFor(() -> messages.contains(2) && result() == 0);
        assertEquals(Arrays.asList(1, 2), messages);
        assertTrue(sdk("theme/app_internal_empty").exists());
        assertTrue(sdk("theme/app.package.name-1-twp").exists());
        assertFalse(theme.isDefaultThemeApply());
        assertEquals(0, theme.getSearchBgColor());
        assertFalse(theme.isFolderParamsConfiged());
        assertEquals(0xFF000001, theme.getCurThemeIconLabelTextColor(0xFF000001));
    }

    @Test
    public void colourCatcherFromStoreRecoloursUntilAThemeReplacesIt() throws Exception {
        theme = new LauncherTheme(app, app, host);
        ContentValues row = new ContentValues();
        // A row with only the colour catcher type switches to colour catching; no file or MD5 is
        // needed.
        row.put("theme_type", ColorCatcherHelper.THEME_TYPE_COLOR_CATCHER);
        app.getContentResolver().insert(ThemeSwitchContract.getUri(pkg), row);
        waitFor(() -> messages.contains(2));
        assertEquals(Arrays.asList(1, 2), messages);
        assertTrue(LauncherTheme.isUsingColorCatcherTheme(app));
        assertTrue(theme.isColorCatcherThemeApply());
        // The all-apps icon is drawn 48 pixels wide.
        assertEquals(48, theme.getAllAppBitmapIcon().getWidth());

        // Cleared so the next check sees only the messages of the replacing theme.
        messages.clear();
        File file = writeTheme();
        announce(file, md5(file));
        waitFor(() -> messages.contains(2));
        assertEquals(Arrays.asList(1, 2), messages);
        // A regular theme turns colour catching off both for the static check and for this
        // instance.
        assertFalse(LauncherTheme.isUsingColorCatcherTheme(app));
        assertFalse(theme.isColorCatcherThemeApply());
        assertEquals(0xFF112233, theme.getSearchBgColor());
    }

    @Test
    public void nextWallpaperOfTheRotationIsSet() throws Exception {
        theme = new LauncherTheme(app, app, host);
        final List<String> outcome = new CopyOnWriteArrayList<>();
        // Exactly one callback is expected; the list shows if none or several arrive.
        theme.applyNextWallpaper(new WallpaperCallback() {
            @Override
            public void onEmpty() {
                outcome.add("empty");
            }

            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onFailure() {
                outcome.add("failure");
            }
        });
        waitFor(() -> !outcome.isEmpty());
        assertEquals(Arrays.asList("success"), outcome);
        // The wallpaper set is 108 wide, the width of the asset wallpaper.
        assertEquals(108, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void defaultWallpaperComesFromAssets() {
        theme = new LauncherTheme(app, app, host);
        // applyDefaultWallpaper sets the wallpaper before it returns, so no waiting is needed.
        assertTrue(theme.applyDefaultWallpaper());
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(108, set.getWidth());
    }

    @Test
    public void wallpaperChosenInStoreReachesHostAndOpens() throws Exception {
        theme = new LauncherTheme(app, app, host);
        // The chosen wallpaper travels as an asset path appended to the wallpaper switch URI, and
        // a change notification on that URI, not an insert, delivers it.
        Uri chosen = WallpaperSwitchContract.getUri(pkg).buildUpon().appendPath("assets/wallpaper/tp_wallpaper.jpg").build();
        app.getContentResolver().notifyChange(chosen, null);
        // The host receives message 3 once the chosen wallpaper has arrived.
        waitFor(() -> messages.contains(3));
        try (InputStream in = theme.getApplyWallpaper()) {
            // Compared as strings because assertEquals on two arrays would test identity, not
            // contents.
            assertEquals(Arrays.toString(asset("wallpaper/tp_wallpaper.jpg")), Arrays.toString(in.readAllBytes()));
        }
    }

    @Test
    public void brokenMarkersFallBackToBuiltInAndAreRemoved() throws Exception {
        // a name marker without its package marker: marker and copy go
        assertTrue(ThemeUtils.createFile(sdk("theme/Ocean-3-twn")));
        assertTrue(ThemeUtils.createFile(sdk("theme/Ocean")));
        theme = new LauncherTheme(app, app, host);
        assertTrue(theme.isDefaultThemeApply());
        assertFalse(sdk("theme/Ocean").exists());
        // Shut down before the next engine is built, so two engines do not run at once.
        theme.shutdown();

        // both markers but no copy: both markers go
        assertTrue(ThemeUtils.createFile(sdk("theme/Sky-4-twn")));
        assertTrue(ThemeUtils.createFile(sdk("theme/com.example.sky-4-twp")));
        theme = new LauncherTheme(app, app, host);
        assertTrue(theme.isDefaultThemeApply());
        // Both markers are removed, leaving the directory empty.
        assertEquals(0, sdk("theme").list().length);
    }
}
