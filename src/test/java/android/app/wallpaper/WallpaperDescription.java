// Stand-in for the Android host's API 36 class that Robolectric 4.18.1's ShadowWallpaperManager refers to and
// android-all 35 lacks; without it WallpaperManager cannot be initialised under Robolectric.
package android.app.wallpaper;

/**
 * Must keep this package and name to be found; it needs no members.
 */
public final class WallpaperDescription {
}
