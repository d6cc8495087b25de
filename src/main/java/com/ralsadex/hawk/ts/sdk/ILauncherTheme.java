/*
 * Declares what the launcher can ask of its current theme. Every icon call comes in a
 * Drawable-returning and a Bitmap-returning family of overloads. The other calls read single theme
 * values: the folder layout and padding, the search bar, the toggles, checkboxes and radio
 * buttons, the menu images and the icon label colour. Further calls report which kind of theme is
 * applied (the built-in or the colour catcher) and start wallpaper and theme changes.
 * applyNextWallpaper returns nothing and reports through a WallpaperCallback instead.
 */
package com.ralsadex.hawk.ts.sdk;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.io.InputStream;

/**
 * What the launcher asks of its theme: themed and badged app icons, the named resources of the
 * current theme, its wallpaper, and the wallpaper and theme changes that come from the theme
 * store. The host is told of changes through the Handler.Callback given to LauncherTheme:
 * message 1 the theme's data changed, 2 the theme's wallpaper should be set, 3 a wallpaper was
 * chosen outside (read it with getApplyWallpaper).
 */
public interface ILauncherTheme {

    /**
     * The twelve getDrawableIcon overloads cover every mix of three choices. The icon is a
     * Drawable or a Bitmap. The app is unnamed, given as a ComponentName, or given as package and
     * class names. A UserHandle is present or absent. That gives 2 × 3 × 2 = 12.
     */
    Drawable getDrawableIcon(Drawable icon);
    Drawable getDrawableIcon(Drawable icon, UserHandle user);
    Drawable getDrawableIcon(Bitmap bitmapIcon);
    Drawable getDrawableIcon(Bitmap bitmapIcon, UserHandle user);
    Drawable getDrawableIcon(Drawable defaultIcon, ComponentName componentName);
    Drawable getDrawableIcon(Drawable defaultIcon, ComponentName componentName, UserHandle user);
    Drawable getDrawableIcon(Bitmap bitmapIcon, ComponentName componentName);
    Drawable getDrawableIcon(Bitmap bitmapIcon, ComponentName componentName, UserHandle user);
    Drawable getDrawableIcon(Drawable defaultIcon, String packageName, String className);
    Drawable getDrawableIcon(Drawable defaultIcon, String packageName, String className, UserHandle user);
    Drawable getDrawableIcon(Bitmap iconBitmap, String packageName, String className);
    Drawable getDrawableIcon(Bitmap iconBitmap, String packageName, String className, UserHandle user);
    /**
     * These twelve mirror the getDrawableIcon overloads one for one, with the same parameters, but
     * return a Bitmap.
     */
    Bitmap getBitmapIcon(Drawable icon);
    Bitmap getBitmapIcon(Drawable icon, UserHandle user);
    Bitmap getBitmapIcon(Bitmap bitmapIcon);
    Bitmap getBitmapIcon(Bitmap bitmapIcon, UserHandle user);
    Bitmap getBitmapIcon(Drawable defaultIcon, ComponentName componentName);
    Bitmap getBitmapIcon(Drawable defaultIcon, ComponentName componentName, UserHandle user);
    Bitmap getBitmapIcon(Bitmap iconBitmap, ComponentName componentName);
    Bitmap getBitmapIcon(Bitmap iconBitmap, ComponentName componentName, UserHandle user);
    Bitmap getBitmapIcon(Drawable defaultIcon, String packageName, String className);
    Bitmap getBitmapIcon(Drawable defaultIcon, String packageName, String className, UserHandle user);
    Bitmap getBitmapIcon(Bitmap iconBitmap, String packageName, String className);
    Bitmap getBitmapIcon(Bitmap iconBitmap, String packageName, String className, UserHandle user);
    int[] getIconSize();
    Drawable getAllAppDrawableIcon();
    Bitmap getAllAppBitmapIcon();
    Drawable getFolderDrawableBg();
    Bitmap getFolderBitmapBg();
    int getFolderTopPadding();
    int getFolderLeftPadding();
    int getFolderBottomPadding();
    int getFolderRightPadding();
    int getFolderHorizontalSpacing();
    int getFolderContentColumnNum();
    int getFolderRowNum();
    int getFolderVerticalSpacing();
    int getSearchBgColor();
    int getSearchBorderColor();
    int getSearchCircularBeadSize();
    Drawable getSearchBarIcon();
    Drawable getSearchDelIcon();
    Drawable getRadioIconOn();
    Drawable getRadioIconOff();
    Drawable getCheckboxIconOn();
    Drawable getCheckboxIconOff();
    Drawable getLauncherSettingDrawableIcon();
    Bitmap getLauncherSettingBitmapIcon();
    int getToggleButtonOnBgColor();
    int getToggleButtonOffBgColor();
    int getToggleButtonSpotColor();
    int getToggleButtonOffBorderColor();
    Drawable getLoadingIcon();
    Drawable getMenuTW();
    Drawable getMenuWidget();
    Drawable getMenuSetting();
    InputStream getCurThemeWallpaper();
    boolean setCurThemeWallpaper();
    String getAppType(ComponentName cn);
    String getAppType(String packageName, String className);
    InputStream getApplyWallpaper();
    void setApplyWallpaperResult(int value);
    boolean isDefaultThemeApply();
    boolean isColorCatcherThemeApply();
    boolean isNeedLockScreenWallpaper();
    boolean isCurThemeHasIconShadow();
    boolean isFolderParamsConfiged();
    void applyEmpty();
    /**
     * The outcome arrives later on the theme's worker thread as onEmpty, onSuccess or onFailure of
     * the callback. The void return carries no result, so the caller must wait for the callback.
     */
    void applyNextWallpaper(WallpaperCallback callback);
    boolean applyDefaultWallpaper();
    /**
     * The second form takes defaultColor, the colour the caller supplies to this call.
     */
    int getCurThemeIconLabelTextColor();
    int getCurThemeIconLabelTextColor(int defaultColor);
}
