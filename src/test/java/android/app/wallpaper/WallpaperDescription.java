/*
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35 jar lacks,
 * so WallpaperManager fails to load without it. Empty: nothing here calls it.
 */
package android.app.wallpaper;

/**
 * Package and class name must match exactly, or the class still fails to load.
 */
public class WallpaperDescription {
}
