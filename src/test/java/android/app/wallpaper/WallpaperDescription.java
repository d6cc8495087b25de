package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in its method
 * signatures, and SDK 35 has none, so WallpaperManager can't load in tests without it.
 */
public final class WallpaperDescription {
}
