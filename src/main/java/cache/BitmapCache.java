/*
 * Turns app icons into fixed-size bitmaps for the launcher's shared icon cache. prepare() must run
 * before a pass: it fetches the package manager that the ResolveInfo overload needs, and it picks
 * the icon pack, which is null when the preference is "SYSTEM". Each loadIcon overload asks the
 * given pack first unless isSystem is set. It then falls back to the platform's own icon and hands
 * the drawable to store, which draws it into a square bitmap keyed by the app's component.
 */
package cache;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;
import common.WidgetUtils;

import helpers.IconPackLoader;

import java.util.HashSet;

/**
 * The app-list loader's state, which WeatherTask's default case loads the drawer's apps with: the
 * context and package manager, the icon pack chosen, and the component keys seen in the last pass.
 * Icons go to the launcher's icon cache as bitmaps under the app's component key.
 */
public final class BitmapCache {

    /**
     * 48 dp in px, computed once when the class loads; every cached bitmap is this square size.
     */
    public static final int ICON_SIZE = WidgetUtils.dpToPx(48f);

    public Context context;
    public PackageManager packageManager;
    public IconPackLoader iconPack;
    public HashSet<String> loadedKeys = new HashSet<>();

    public BitmapCache(Context context) {
        this.context = context;
    }

    /** Takes the package manager and the icon pack chosen now, before a pass. */
    public void prepare() {
        packageManager = context.getPackageManager();
        String pack = Launcher.instance.getIconPackName();
        // A new loader is built on every call, so a changed pack preference takes effect at the
        // next pass.
        iconPack = pack.equals("SYSTEM") ? null : new IconPackLoader(context, pack);
    }

    /** The pack's icon of the app, else the system's. */
    public void loadIcon(LauncherActivityInfo info, AppInfo app, IconPackLoader pack, boolean isSystem, boolean isThisLauncher) {
        Drawable icon = isSystem ? null : pack.getIcon(app.getComponent());
        // Density 0 asks the platform for the icon at the default density.
        store(app, icon != null ? icon : info.getIcon(0));
    }

    public void loadIcon(ResolveInfo info, AppInfo app, IconPackLoader pack, boolean isSystem, boolean isThisLauncher) {
        Drawable icon = isSystem ? null : pack.getIcon(app.getComponent());
        store(app, icon != null ? icon : info.loadIcon(packageManager));
    }

    private static void store(AppInfo app, Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        // The drawable is stretched to the full square, whatever its intrinsic size.
        icon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        icon.draw(new Canvas(bitmap));
        // Keyed by component, so a later store for the same app replaces its bitmap.
        Launcher.iconCache.put(app.getComponent(), bitmap);
    }
}
