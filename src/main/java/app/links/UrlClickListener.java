/*
 * Click handler that opens a web link through an ACTION_VIEW intent: urlType 0 uses the launcher's
 * encodedLink and any other value uses its encodedAltLink, each passed through LinkUtils.buildUrl
 * first. The link fields are read from Launcher.instance at click time, while the intent is
 * started from the context given to the constructor.
 */
package app.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import app.util.LinkUtils;

public final class UrlClickListener implements View.OnClickListener {

    public final int urlType;
    public final Context context;

    public UrlClickListener(Launcher context, int urlType) {
        this.urlType = urlType;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (urlType) {
            case 0:
                try {
                    Launcher instance = Launcher.instance;
                    Uri uri = Uri.parse(LinkUtils.buildUrl(instance.encodedLink));
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    Launcher instance = Launcher.instance;
                    Uri uri = Uri.parse(LinkUtils.buildUrl(instance.encodedAltLink));
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
