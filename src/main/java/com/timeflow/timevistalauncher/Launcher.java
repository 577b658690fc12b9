package com.timeflow.timevistalauncher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The home-screen activity: it shows the home of the theme kept in the "theme" setting (0-15).
 */
public class Launcher extends Activity {

    public static Launcher instance;

    public SharedPreferences prefs;
    public int theme;
    public FrameLayout homeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        prefs = getSharedPreferences("launcher", MODE_PRIVATE);
        theme = prefs.getInt("theme", 0);
        homeView = new FrameLayout(this);
        homeView.setId(R.id.home_view);
        setContentView(homeView);
    }
}
