/*
 * Click handler for menu entries whose action code picks the behaviour. 0 only closes the menu,
 * and 1 records an event and closes it. Any other value opens the store details page through an
 * ACTION_VIEW intent, records a different event only if that launch succeeds, and closes the menu.
 */
package app.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import app.state.AppState;

import common.WidgetUtils;

public final class MarketClickListener implements View.OnClickListener {

    public final int action;
    public final AppState navigator;

    public MarketClickListener(AppState navigator, int action) {
        this.action = action;
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                WidgetUtils.dismissMenu();
                break;
            case 1:
                WidgetUtils.trackEvent(0, 1);
                WidgetUtils.dismissMenu();
                break;
            default:
                Context appContext = Launcher.instance;
                try {
                    Uri uri = Uri.parse("market://details?id=com.example.homeapp");
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    WidgetUtils.trackEvent(0, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WidgetUtils.dismissMenu();
                break;
        }
    }
}
