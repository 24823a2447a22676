// The host's wallpaper shadow names this class of a later Android, which SDK 35 lacks.
package android.app.wallpaper;

/**
 * Left empty; the shadow needs only this name to load.
 */
public class WallpaperDescription {
}
