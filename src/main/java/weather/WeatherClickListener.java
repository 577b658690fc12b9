/*
 * Click listener that switches on a code. Only code 5 acts: it opens the weather unless the
 * workspace is in edit mode. Any other code does nothing.
 */
package weather;

import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import common.WidgetUtils;

/**
 * A click listener whose code picks what a click does: 5, a click on a weather widget, opens the
 * weather, except in the workspace's edit mode.
 */
public final class WeatherClickListener implements View.OnClickListener {

    public final int code;

    public WeatherClickListener(int code) {
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 5:
                // Needs Launcher.instance to be set; a null instance throws NullPointerException
                // here.
                if (!Launcher.instance.getWorkspace().getInEditMode()) {
                    WidgetUtils.openWeather();
                }
                break;
        }
    }
}
