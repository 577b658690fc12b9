/*
 * Loads an icon pack's appfilter mapping once, in the constructor, and answers icon lookups from
 * it. The constructor gets the package's resources and walks its appfilter XML, storing each
 * item's component string with its drawable name. getIcon wraps a component key in
 * ComponentInfo{...}, looks up the name and resolves it to a drawable in the pack's own resources.
 */
package helpers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * An icon pack: an installed package (or this launcher) whose res/xml/appfilter.xml maps apps to
 * drawables of its own, as items component="ComponentInfo{package/class}" drawable="name".
 */
public final class IconPackLoader {

    public final String packageName;
    public Resources resources;
    public final HashMap<String, String> drawables = new HashMap<>();

    public IconPackLoader(Context context, String packageName) {
        this.packageName = packageName;
        try {
            resources = context.getPackageManager().getResourcesForApplication(packageName);
            // getIdentifier returns 0 when the pack has no appfilter. getXml then throws, and the
            // catch below absorbs it.
            XmlResourceParser parser = resources.getXml(resources.getIdentifier("appfilter", "xml", packageName));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    // A later item with the same component replaces an earlier one. An item
                    // missing an attribute stores a null key or value.
                    drawables.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
                }
            }
        } catch (Exception e) {
            // A pack that is gone or has no appfilter gives no icons: the apps keep the system's.
        }
    }

    /** The pack's icon for the component key "package/class", or null when it has none. */
    public Drawable getIcon(String component) {
        String name = drawables.get("ComponentInfo{" + component + "}");
        // If the package could not be loaded, resources stays null. drawables is then empty, so
        // name is null and resources is never touched.
        int id = name == null ? 0 : resources.getIdentifier(name, "drawable", packageName);
        // An id of 0 means the pack names a drawable it does not contain, and the caller gets
        // null.
        return id == 0 ? null : resources.getDrawable(id, null);
    }
}
