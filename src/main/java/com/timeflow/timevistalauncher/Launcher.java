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
    /** Kotlin's companion object, which the files only null-check. */
    public static final Object Companion = new Object();

    public SharedPreferences prefs;
    public int theme;
    public FrameLayout homeView;
    /** Cell width and height of the home grid, in px. */
    public int F;
    public int G;
    /** Screen width and the smaller screen side, in px. */
    public int screenWidth;
    public int displaySize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        prefs = getSharedPreferences("launcher", MODE_PRIVATE);
        theme = prefs.getInt("theme", 0);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        displaySize = Math.min(screenWidth, getResources().getDisplayMetrics().heightPixels);
        homeView = new FrameLayout(this);
        homeView.setId(R.id.home_view);
        setContentView(homeView);
        setupHome();
        setupDrawer();
        setupMenu();
    }

    /** The theme's home: workspace grid, widgets, app icons and dock. */
    private void setupHome() {
        F = screenWidth / 4;
        G = F;
    }

    /** The app drawer. */
    private void setupDrawer() {
    }

    /** The menu (overlay panel) with the settings pickers. */
    private void setupMenu() {
    }
}
