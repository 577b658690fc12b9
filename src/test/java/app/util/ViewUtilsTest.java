/*
 * Runs ViewUtils's static helpers under Robolectric with real app resources and native graphics,
 * judging each by its results: byte counts and close flags, drawable sizes, preset indices, theme
 * values, animator durations, font weights and continuation identity. The createView test builds
 * the home table of every theme in an in-memory database and checks the widget each distinct
 * widget row yields. The nested Arity, Step and Interceptor classes give the Kotlin helpers
 * lambda, continuation and interceptor objects to work on.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import common.AppInfo;
import homelayout.HomeLayoutVariant;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import widget.BaseWidgetView;
import widget.WidgetType;

/**
 * ViewUtils's helpers, called as a caller would: streams, drawables, style presets, theme lookups,
 * animators, font weight and the Kotlin function and coroutine helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewUtilsTest {

    /** The app in its manifest theme. */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            RuntimeEnvironment.getApplication().getApplicationInfo().theme);

    @Test
    public void copiesTenKilobytesAndClosesBothStreams() throws IOException {
        // Seed 7 keeps the 10 KB of data the same on every run.
        byte[] data = new byte[10 * 1024];
        new Random(7).nextBytes(data);
        boolean[] closed = new boolean[2];
        // The overridden close methods only set flags, so the check after the copy shows that
        // copyStream closed both streams when passed true.
        ByteArrayInputStream in = new ByteArrayInputStream(data) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[1] = true;
            }
        };

        // copyStream returns the number of bytes copied, here 10 × 1024 = 10240.
        assertEquals(data.length, ViewUtils.copyStream(in, out, true));
        assertArrayEquals(data, out.toByteArray());
        assertTrue(closed[0] && closed[1]);
        // The closer throws; the test fails if closeQuietly lets the IOException out.
        ViewUtils.closeQuietly(() -> {
            throw new IOException("close failed");
        });
    }

    @Test
    public void loadsADrawableOfTheApp() {
        assertNotNull(ViewUtils.loadVectorDrawable(this.context, R.drawable.search, this.context.getTheme()));
        Drawable drawable = ViewUtils.loadDrawable(this.context, this.context, R.drawable.search, null);
        assertNotNull(drawable);
        // A positive intrinsic width shows the vector was actually inflated with a size.
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }

    @Test
    public void createStyleGivesANewPresetOfEachIndexAndPresetZeroOutsideThem() {
        for (int index = 0; index <= 36; index++) {
            assertEquals(index, ViewUtils.createStyle(index).index);
        }
        assertEquals(0, ViewUtils.createStyle(37).index);
        // Each call builds a new preset, so callers never share one instance.
        assertNotSame(ViewUtils.createStyle(10), ViewUtils.createStyle(10));
        assertEquals(9, ViewUtils.createStyle(10).variants.size());
        assertEquals(2, ViewUtils.createStyle(36).variants.size());
    }

    @Test
    public void looksUpThemeAttributes() {
        assertNotNull(ViewUtils.resolveThemeValue(this.context, android.R.attr.colorBackground));
        // The manifest theme sets windowNoTitle, so this true comes from the theme and not from
        // the false default.
        assertTrue(ViewUtils.resolveThemeBoolean(this.context, android.R.attr.windowNoTitle, false));
        // A colour is not a boolean, so the default comes back.
        assertFalse(ViewUtils.resolveThemeBoolean(this.context, android.R.attr.colorBackground, false));
        // layout_width is not set by the theme, so requireThemeValue throws, and its message names
        // the component the caller passed.
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class,
                () -> ViewUtils.requireThemeValue(this.context, "Chip", android.R.attr.layout_width));
        assertTrue(missing.getMessage().startsWith("Chip requires a value for the android:attr/layout_width attribute"));
        assertEquals("com.timeflow.timevistalauncher", ViewUtils.getResourcePackageName(this.context));
    }

    @Test
    public void playsAnimatorsTogetherForTheLongestDelayPlusDuration() {
        ArrayList<Animator> items = new ArrayList<>();
        // The first animator spans 100 + 300 = 400 ms and the second 250 ms, so 400 is the longest
        // delay plus duration.
        items.add(ValueAnimator.ofInt(0, 1).setDuration(300));
        items.get(0).setStartDelay(100);
        items.add(ValueAnimator.ofInt(0, 1).setDuration(250));
        AnimatorSet set = new AnimatorSet();

        ViewUtils.playTogetherWithDelay(set, items);
        // playTogetherWithDelay adds a third animator to the list. The first item then reports 400
        // as its duration, and the set's total length is also 400.
        assertEquals(3, items.size());
        assertEquals(400, items.get(0).getDuration());
        assertEquals(3, set.getChildAnimations().size());
        assertEquals(400, set.getTotalDuration());
    }

    @Test
    public void adjustsTheFontWeightBySystemSetting() {
        Configuration configuration = new Configuration();
        // Typeface.DEFAULT has weight 400; an adjustment of 300 gives 400 + 300 = 700.
        configuration.fontWeightAdjustment = 300;
        assertEquals(700, ViewUtils.adjustFontWeight(configuration, Typeface.DEFAULT).getWeight());
        configuration.fontWeightAdjustment = 0;
        // With no adjustment there is nothing to change, and null comes back instead of a
        // typeface.
        assertNull(ViewUtils.adjustFontWeight(configuration, Typeface.DEFAULT));
    }

    @Test
    public void kotlinFunctionAndCoroutineHelpers() {
        // Arity 3 is refused although the class implements Function2, so the check goes by the
        // arity Lambda reports and not by the interface.
        ViewUtils.checkFunction2Cast(new Arity(2));
        ClassCastException refused = assertThrows(ClassCastException.class, () -> ViewUtils.checkFunction2Cast(new Arity(3)));
        assertEquals(Arity.class.getName() + " cannot be cast to kotlin.jvm.functions.Function2", refused.getMessage());
        // The stack trace starts at the caller, not inside ViewUtils.
        assertFalse(refused.getStackTrace()[0].getClassName().equals(ViewUtils.class.getName()));

        Step completion = new Step(null, EmptyCoroutineContext.INSTANCE);
        // The result is a Step built through Step.create, and its completion is the one passed in.
        Continuation created = ViewUtils.createCoroutineUnintercepted("receiver", completion, new Step(null, EmptyCoroutineContext.INSTANCE));
        assertSame(completion, ((Step) created).getCompletion());

        Interceptor interceptor = new Interceptor();
        Step step = new Step(null, interceptor);
        // A context with an interceptor yields a wrapper. A second call returns the same wrapper
        // without asking the interceptor again, hence one call in all.
        Continuation intercepted = ViewUtils.intercepted(step);
        assertNotSame(step, intercepted);
        assertSame(intercepted, ViewUtils.intercepted(step));
        assertEquals(1, interceptor.calls);
        // A continuation whose context has no interceptor comes back unchanged.
        assertSame(completion, ViewUtils.intercepted(completion));
    }

    /**
     * Every widget row of the home of themes 0-15 gets from createView a widget of the kind its label
     * names; an unknown code gets none.
     */
    @Test
    public void createViewMakesTheWidgetOfEveryHomeWidgetRow() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // A null path makes an in-memory database that is gone once closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (String statement : launcher.getResources().getStringArray(R.array.home_schema)) {
            db.execSQL(statement);
        }
        for (int theme = 0; theme <= 15; theme++) {
            // The rows of all sixteen themes share one table, and the DISTINCT query below checks
            // each code, label and span combination once.
            db.execSQL(new HomeLayoutVariant(theme).getHomeInsertSql());
        }
        // Label words map to kinds: four spellings map to CALENDER, and google and apps rows
        // expect custom views.
        Map<String, WidgetType> kinds = new HashMap<>();
        kinds.put("digital", WidgetType.DIGITAL_CLOCK);
        kinds.put("analog", WidgetType.ANALOG_CLOCK);
        kinds.put("battery", WidgetType.BATTERY);
        kinds.put("weather", WidgetType.WEATHER);
        kinds.put("calendar", WidgetType.CALENDER);
        kinds.put("calender", WidgetType.CALENDER);
        kinds.put("calendar2", WidgetType.CALENDER);
        kinds.put("date", WidgetType.CALENDER);
        kinds.put("google", WidgetType.CUSTOMVIEW);
        kinds.put("apps", WidgetType.CUSTOMVIEW);
        Cursor rows = db.rawQuery("SELECT DISTINCT CAST(data AS INTEGER), label, xspan, yspan FROM home WHERE type = 6", null);
        // More than 50 rows guards against the loop running over almost nothing.
        assertTrue(rows.getCount() > 50);
        while (rows.moveToNext()) {
            AppInfo info = new AppInfo();
            info.spanX = rows.getInt(2);
            info.spanY = rows.getInt(3);
            BaseWidgetView view = ViewUtils.createView(rows.getInt(0), launcher, info, false, false);
            // The kind comes from the label's first word, lower-cased with Locale.ROOT so the
            // lookup does not depend on the device locale; for example, "Digital Clock" gives
            // "digital" and DIGITAL_CLOCK.
            WidgetType kind = kinds.get(rows.getString(1).split(" ")[0].toLowerCase(Locale.ROOT));
            // The weather clocks 309 and 1331 are clocks that show the weather too.
            assertTrue(rows.getInt(0) + " " + rows.getString(1), view.widgetType == kind
                    || kind == WidgetType.WEATHER && (rows.getInt(0) == 309 || rows.getInt(0) == 1331));
        }
        rows.close();
        db.close();
        assertTrue(ViewUtils.createView(1327, launcher, new AppInfo(), false, false) instanceof app.widget4.WeatherWidget);
        assertTrue(ViewUtils.createView(1328, launcher, new AppInfo(), false, false) instanceof t7.WeatherBarWidget);
        // A code that matches no widget gives null rather than an exception.
        assertNull(ViewUtils.createView(1, launcher, new AppInfo(), false, false));
    }

    /** A function object of the given arity that is also a Function2. */
    static final class Arity extends Lambda<Object> implements Function2<Object, Object, Object> {
        Arity(int arity) {
            // Lambda keeps this number as its arity, which is what checkFunction2Cast reads.
            super(arity);
        }

        @Override
        public Object invoke(Object first, Object second) {
            return null;
        }
    }

    /** A suspend block and continuation, as the Kotlin compiler makes them. */
    static final class Step extends ContinuationImpl implements Function2<Object, Object, Object> {
        Step(Continuation<Object> completion, CoroutineContext context) {
            super(completion, context);
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return result;
        }

        @Override
        public Continuation create(Continuation completion) {
            // The new Step keeps this step's context, so the coroutine it starts runs in the same
            // context.
            return new Step(completion, getContext());
        }

        @Override
        public Object invoke(Object receiver, Object completion) {
            return null;
        }
    }

    /** An interceptor that wraps the continuations it is given, counting its calls. */
    static final class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        int calls;

        Interceptor() {
            // Registering under ContinuationInterceptor.Key lets intercepted find this element in
            // the context.
            super(ContinuationInterceptor.Key);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            this.calls++;
            // Every call returns a new Step, so identity checks show whether a result was cached
            // or built again.
            return (Continuation<T>) (Continuation<?>) new Step(null, EmptyCoroutineContext.INSTANCE);
        }

        @Override
        public void releaseInterceptedContinuation(Continuation<?> continuation) {
        }
    }
}
