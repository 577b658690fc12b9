/*
 * Provides static helpers used across the launcher, plus a small abstract base that acts as a
 * view-animation listener and declares activity-result style contract methods. The helpers fall
 * into independent groups: Kotlin function and coroutine plumbing, stream copying and quiet
 * closing, starting an app drag, drawable and theme-attribute lookup, font-weight adjustment,
 * animator timing, and two factories that turn an integer into a style preset or a widget view.
 * The only static fields this code writes are the vectorSupported flag, which loadDrawable reads
 * and clears, and AppGlobals.dragBitmap, which startAppDrag sets just before handing the view to
 * the drag controller. Most helpers need no prior call; loadDrawable routes through
 * loadVectorDrawable, and both theme lookups build on resolveThemeValue.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.google.android.material.shape.ShapePath;
import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import common.AppGlobals;
import common.AppInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import widget.BaseWidgetView;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Abstract because it defines only the start and cancel listener callbacks, leaving the end
 * callback and the three abstract methods below to subclasses.
 */
public abstract class ViewUtils implements ViewPropertyAnimatorListener {
    /**
     * Starts true and is cleared once, when loadVectorDrawable throws NoClassDefFoundError.
     * Nothing in this class sets it back, so after the first failure every later loadDrawable call
     * goes straight to ResourcesCompat. The volatile keyword makes that one-way write visible to
     * other threads without locking.
     */
    public static volatile boolean vectorSupported = true;

    /**
     * Left empty so a cancelled animation needs no handling from subclasses.
     */
    @Override
    public void onAnimationCancel(View view) {
    }

    /**
     * Left empty; subclasses only react to the end of an animation.
     */
    @Override
    public void onAnimationStart(View view) {
    }

    // Throws when the function object cannot be used as a two-argument function.
    public static void checkFunction2Cast(Function2 function) {
        // Null passes. An object carrying an arity passes only with arity exactly 2. Instances of
        // Function0 or Function1 without an arity are rejected. Anything else passes unchecked.
        if (function != null) {
            if (function instanceof FunctionBase) {
                if (((FunctionBase) function).getArity() != 2) {
                    // The message carries the runtime class name, giving for example "com.x.Foo
                    // cannot be cast to kotlin.jvm.functions.Function2", so the thrown error names
                    // the offending type.
                    String message = function.getClass().getName().concat(" cannot be cast to kotlin.jvm.functions.Function2");
                    ClassCastException classCastException = new ClassCastException(message);
                    // The exception is handed to AppGlobals.sanitizeStackTrace before it is thrown.
                    AppGlobals.sanitizeStackTrace(ViewUtils.class.getName(), classCastException);
                    throw classCastException;
                }
                // A FunctionBase of arity 2 returns here and is never checked against Function0 or
                // Function1, even if it also implements one of them.
                return;
            }
            if ((function instanceof Function0) || (function instanceof Function1)) {
                String message = function.getClass().getName().concat(" cannot be cast to kotlin.jvm.functions.Function2");
                ClassCastException classCastException = new ClassCastException(message);
                AppGlobals.sanitizeStackTrace(ViewUtils.class.getName(), classCastException);
                throw classCastException;
            }
        }
    }

    /**
     * Does nothing for null. Only IOException from close is swallowed; any runtime exception still
     * propagates to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads at most 1024 bytes per read call and writes each chunk as soon as it arrives, so
     * memory use stays fixed whatever the stream length. Returns the total number of bytes copied;
     * an empty input returns 0. The count is a long, so streams over 2 GB do not overflow it.
     */
    public static long copyStream(InputStream input, OutputStream output, boolean autoClose) throws IOException {
        byte[] buffer = new byte[1024];
        long byteCount = 0;
        try {
            while (true) {
                int bytesRead = input.read(buffer, 0, buffer.length);
                if (bytesRead == -1) {
                    // Returning from inside the try still runs the finally block, so with
                    // autoClose both streams are closed after a normal end as well as after an
                    // exception.
                    return byteCount;
                }
                // The count is raised before the write. If the write throws, the method exits by
                // exception and the count is never returned.
                byteCount += bytesRead;
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            // With autoClose false the caller keeps ownership and must close both streams. With
            // true, close errors are swallowed by closeQuietly, so they never hide the return
            // value or an exception from the copy loop.
            if (autoClose) {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
    }

    /**
     * The receiver argument is ignored; only completion reaches create. Fails fast if completion
     * is null. The continuation returned is neither started nor intercepted; intercepted below can
     * wrap it.
     */
    public static Continuation createCoroutineUnintercepted(Object receiver, Continuation completion, Function2 block) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The block must be a BaseContinuationImpl, otherwise the cast throws ClassCastException.
        return ((BaseContinuationImpl) block).create(completion);
    }

    // Builds a drag view for the item at the touch position (or over the given bounds) and starts dragging it.
    public static void startAppDrag(AppInfo appInfo, RectF sourceBounds) {
        // Rather than dragging the caller's AppInfo, it builds a fresh item from its label and
        // component under the launcher's current user, so changes to container below stay on the
        // copy.
        String itemName = appInfo.label;
        String itemKey = appInfo.getComponent();
        AppInfo dragItem = AppInfo.createApp(itemName, itemKey, Launcher.instance.getUser());
        dragItem.container = model.ItemContainer.AppList;
        h1.ItemViewFactory viewFactory = new h1.ItemViewFactory(Launcher.instance, dragItem, false, 2);
        // build must run before the view field is read; the view is what gets drawn and dragged.
        viewFactory.build(dragItem);
        View dragView = viewFactory.view;
        PointF actionDownLocation = Launcher.instance.getDragController().getActionDownLocation();
        // Centres the drag view on the touch point. For example, with cellWidth = 100, spanX = 2 and
        // touch x = 500, the width is 200 and x = 400.
        dragView.setX(actionDownLocation.x - Launcher.instance.cellWidth * dragItem.spanX / 2);
        dragView.setY(actionDownLocation.y - Launcher.instance.cellHeight * dragItem.spanY / 2);
        if (sourceBounds != null) {
            // When bounds are given they replace the touch-based position: the view is centred
            // horizontally over the bounds and its top is aligned with them. For example, with
            // left = 300, width = 120, cellWidth = 100 and spanX = 2, x = 300 - (200 - 120) / 2 =
            // 260. This division is in float.
            dragView.setX(sourceBounds.left - (Launcher.instance.cellWidth * dragItem.spanX - sourceBounds.width()) / 2.0F);
            dragView.setY(sourceBounds.top);
        }
        // The bitmap is square with side cellWidth * spanX, so the height cellHeight * spanY used for
        // placement does not size it.
        int size = Launcher.instance.cellWidth * dragItem.spanX;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out at 0,0 with the bitmap's size so draw renders into the full square,
        // whatever layout state the view had. Its X and Y set above are translation-based and
        // survive this call.
        dragView.layout(0, 0, size, size);
        dragView.draw(canvas);
        // The drag origin is the view's current X and Y, truncated to ints.
        int[] location = {(int) dragView.getX(), (int) dragView.getY()};
        // Stored before startDrag so the bitmap is already in place when the drag begins. Each
        // call replaces the previous bitmap.
        AppGlobals.dragBitmap = bitmap;
        Launcher.instance.getDragController().startDrag(dragView, dragItem, 1, location, true);
    }

    public abstract void applyTransform(float x, float y, ShapePath target);

    /**
     * Together with parseResult and createResult, mirrors the shape of ActivityResultContract:
     * build the launch intent from the input, then map the result code and intent back to a value.
     */
    public abstract Intent createIntent(ComponentActivity context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * The first context is used only to compare package names; resources, themes and the fallbacks
     * all come from resourceContext. The order is: AppCompat vector loading while vectorSupported
     * holds, then ResourcesCompat with the given theme or resourceContext's own theme. A
     * NotFoundException from the first step drops to the second. An IllegalStateException falls
     * back to ContextCompat without a theme when the packages differ, and is rethrown when they
     * match.
     */
    public static Drawable loadDrawable(Context context, Context resourceContext, int id, Resources.Theme theme) {
        try {
            if (vectorSupported) {
                try {
                    return loadVectorDrawable(resourceContext, id, theme);
                } catch (NoClassDefFoundError ignored) {
                    // After this the method falls through to ResourcesCompat, and every later call
                    // skips this branch.
                    vectorSupported = false;
                }
            }
        } catch (Resources.NotFoundException ignored) {
        } catch (IllegalStateException e) {
            // Comparing package names decides the fallback. For another package's resources the
            // plain ContextCompat lookup is used, and it does not apply the passed theme.
            if (!context.getPackageName().equals(resourceContext.getPackageName())) {
                return ContextCompat.getDrawable(resourceContext, id);
            }
            throw e;
        }
        // Steps from here on are outside the try, so a NotFoundException from ResourcesCompat
        // reaches the caller.
        if (theme == null) {
            theme = resourceContext.getTheme();
        }
        Resources resources = resourceContext.getResources();
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    /**
     * Returns a new object on every call, so callers can change the result without affecting other
     * callers. Indexes 0 to 36 each have a case. Most map to a preset built from constructor
     * arguments that do not follow the index, for example 1 gives 7 and 30 gives 19. Cases 7, 10,
     * 11, 14, 19 and 36 are assembled by hand from variants and field values.
     */
    public static a6.StylePreset createStyle(int index) {
        switch (index) {
            case 0:
                return new a6.IndexPreset(0);
            case 1:
                return new a6.IndexPreset(7, null);
            case 2:
                return new a6.IndexPreset(18, null);
            case 3:
                return new a6.IndexPreset(25, null);
            case 4:
                return new a6.IndexPreset(26, null);
            case 5:
                return new a6.IndexPreset(27, null);
            case 6:
                return new a6.IndexPreset(28, null);
            case 7: {
                a6.StylePreset7 style = new a6.StylePreset7();
                String[] colors1 = {"e3e3e3", "4c4c4c", "435DB2"};
                String[][] gradients1 = {new String[]{"515661", "000000"}, new String[]{"FF1744", "D50000"}};
                // Each call to addVariant adds one colour set, so the number of calls sets how many
                // variants the style holds.
                style.addVariant(colors1, gradients1, 7, "696969");
                String[] colors2 = {"000000", "4c4c4c", "435DB2"};
                String[][] gradients2 = {new String[]{"515661", "000000"}, new String[]{"FF1744", "D50000"}};
                style.addVariant(colors2, gradients2, 7, "696969");
                // Field index repeats the case index in every hand-built style below.
                style.index = 7;
                style.f = 0;
                style.b = 0.5f;
                style.d = true;
                return style;
            }
            case 8:
                return new a6.KindPreset(1);
            case 9:
                return new a6.KindPreset(0);
            case 10: {
                a6.AccentPreset style = new a6.AccentPreset();
                style.h = 0;
                String[] colors1 = {"b3b6bb", "e2b7b0", "435DB2"};
                String[][] gradients1 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors1, gradients1, 11, "696969");
                String[] colors2 = {"8ca8a3", "e2b7b0", "435DB2"};
                String[][] gradients2 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors2, gradients2, 11, "696969");
                String[] colors3 = {"FF5733", "e2b7b0", "435DB2"};
                String[][] gradients3 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors3, gradients3, 11, "696969");
                String[] colors4 = {"FFC300", "e2b7b0", "435DB2"};
                String[][] gradients4 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors4, gradients4, 11, "696969");
                String[] colors5 = {"A2E64B", "e2b7b0", "435DB2"};
                String[][] gradients5 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors5, gradients5, 11, "696969");
                String[] colors6 = {"32CD32", "e2b7b0", "435DB2"};
                String[][] gradients6 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors6, gradients6, 11, "696969");
                String[] colors7 = {"33FFF0", "e2b7b0", "435DB2"};
                String[][] gradients7 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors7, gradients7, 11, "696969");
                String[] colors8 = {"339BFF", "e2b7b0", "435DB2"};
                String[][] gradients8 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors8, gradients8, 11, "696969");
                String[] colors9 = {"5733FF", "e2b7b0", "435DB2"};
                String[][] gradients9 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors9, gradients9, 11, "696969");
                style.index = 10;
                style.f = 0;
                style.b = 0.5f;
                style.d = true;
                // The accent list is set apart from the variants and its entries do not match each
                // variant's first colour; cases 11, 14 and 36 set their own, while cases 7 and 19
                // set none.
                style.accentColors = new String[]{"e2b7b0", "8ca8a3"};
                return style;
            }
            case 11: {
                a6.AccentPreset11 style = new a6.AccentPreset11();
                style.h = 0;
                String[] colors1 = {"000000", "FFFFFF"};
                String[][] gradients1 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors1, gradients1, 5, "BF02bfb9");
                String[] colors2 = {"000000", "000000"};
                String[][] gradients2 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors2, gradients2, 5, "BF02bfb9");
                style.index = 11;
                style.f = 0;
                style.b = 0.5f;
                style.d = true;
                style.accentColors = new String[]{"02bfb9", "febfb6", "ed9b9d", "8ea5e9"};
                return style;
            }
            case 12:
                return new a6.IndexPreset(1);
            case 13:
                return new a6.IndexPreset(2);
            case 14: {
                a6.AccentPreset14 style = new a6.AccentPreset14();
                style.h = 0;
                String[] colors1 = {"000000", "FFFFFF"};
                String[][] gradients1 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors1, gradients1, 13, "696969");
                String[] colors2 = {"000000", "000000"};
                String[][] gradients2 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors2, gradients2, 13, "696969");
                style.index = 14;
                style.f = 0;
                style.b = 0.5f;
                style.d = true;
                style.accentColors = new String[]{"b3b3b3", "e1a351", "87bade", "87c59b"};
                return style;
            }
            case 15:
                return new a6.IndexPreset();
            case 16:
                return new a6.IndexPreset(4, 0);
            case 17:
                return new a6.IndexPreset(5, 0);
            case 18:
                return new a6.IndexPreset(6, 0);
            case 19: {
                a6.StylePreset19 style = new a6.StylePreset19();
                style.g = 90;
                String[] colors1 = {"2C2C2C", "000000", "435DB2"};
                String[][] gradients1 = {new String[]{"FF1493", "00FFFF"}};
                // All six variants of case 19 share the same three-colour list and pass 13 and the
                // same last string; only the gradient pair changes between them.
                style.addVariant(colors1, gradients1, 13, "BF000000");
                String[] colors2 = {"2C2C2C", "000000", "435DB2"};
                String[][] gradients2 = {new String[]{"FF1493", "8A2BE2"}};
                style.addVariant(colors2, gradients2, 13, "BF000000");
                String[] colors3 = {"2C2C2C", "000000", "435DB2"};
                String[][] gradients3 = {new String[]{"00FFFF", "7FFF00"}};
                style.addVariant(colors3, gradients3, 13, "BF000000");
                String[] colors4 = {"2C2C2C", "000000", "435DB2"};
                String[][] gradients4 = {new String[]{"FF4500", "1E90FF"}};
                style.addVariant(colors4, gradients4, 13, "BF000000");
                String[] colors5 = {"2C2C2C", "000000", "435DB2"};
                String[][] gradients5 = {new String[]{"9400D3", "00FF7F"}};
                style.addVariant(colors5, gradients5, 13, "BF000000");
                String[] colors6 = {"2C2C2C", "000000", "435DB2"};
                String[][] gradients6 = {new String[]{"00FFFF", "FFD700"}};
                style.addVariant(colors6, gradients6, 13, "BF000000");
                style.index = 19;
                style.f = 0;
                style.b = 0.5f;
                style.d = true;
                return style;
            }
            case 20:
                return new a6.IndexPreset(8, null);
            case 21:
                return new a6.IndexPreset(9, null);
            case 22:
                return new a6.IndexPreset(10, null);
            case 23:
                return new a6.IndexPreset(11, null);
            case 24:
                return new a6.IndexPreset(12, null);
            case 25:
                return new a6.IndexPreset(13, null);
            case 26:
                return new a6.IndexPreset(14, null);
            case 27:
                return new a6.IndexPreset(15, null);
            case 28:
                return new a6.IndexPreset(16, null);
            case 29:
                return new a6.IndexPreset(17, null);
            case 30:
                return new a6.IndexPreset(19, null);
            case 31:
                return new a6.IndexPreset(20, null);
            case 32:
                return new a6.IndexPreset(21, null);
            case 33:
                return new a6.IndexPreset(22, null);
            case 34:
                return new a6.IndexPreset(null);
            case 35:
                return new a6.IndexPreset(24, null);
            case 36: {
                a6.AccentPreset36 style = new a6.AccentPreset36();
                style.h = 0;
                String[] colors1 = {"000000", "FFFFFF"};
                String[][] gradients1 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors1, gradients1, 1, "696969");
                String[] colors2 = {"000000", "f2e1c3"};
                String[][] gradients2 = {new String[]{"FF1493", "00FFFF"}};
                style.addVariant(colors2, gradients2, 1, "696969");
                style.index = 36;
                style.f = 0;
                style.b = 0.5f;
                style.d = true;
                style.accentColors = new String[]{"bf0022", "1f1733", "ffaa4d", "005e58"};
                return style;
            }
            // Any index below 0 or above 36 gets the same result as case 0, though still as a new
            // instance.
            default:
                return new a6.IndexPreset(0);
        }
    }

    public static Continuation intercepted(Continuation intercepted) {
        ContinuationImpl impl;
        // A null argument fails here, before any type check.
        Intrinsics.checkNotNullParameter(intercepted, "<this>");
        if (intercepted instanceof ContinuationImpl) {
            impl = (ContinuationImpl) intercepted;
        } else {
            impl = null;
        }
        // Continuations that are not ContinuationImpl are returned unchanged.
        if (impl == null) {
            return intercepted;
        }
        // The intercepted continuation is cached in impl, so the interceptor is looked up and
        // wrapped at most once per continuation. Without an interceptor in the context, the
        // continuation itself is cached and returned.
        return impl.intercepted();
    }

    // Maps a widget type code to its view implementation; unknown codes give null.
    public static BaseWidgetView createView(int type, Context context, AppInfo appInfo, boolean firstFlag, boolean secondFlag) {
        // Several classes serve two codes and tell them apart by a leading variant number, for
        // example ui.weather.ClockView with 0 for 1120 and 1 for 1125.
        switch (type) {
            case 124:
                return new app.widgets.DigitalClockWidget(context, appInfo, firstFlag, secondFlag);
            case 244:
                return new app.widget.AnalogClockView(context, appInfo, firstFlag, secondFlag);
            case 309:
                return new app.clock.WeatherClockView(context, appInfo, firstFlag, secondFlag);
            case 324:
                return new app.widgets.WeatherWidget(context, appInfo, firstFlag, secondFlag);
            case 344:
                // app.widget.WeatherWidget is also used for code 1326, there with variant 1.
                return new app.widget.WeatherWidget(0, context, appInfo, firstFlag, secondFlag);
            case 409:
                return new app.clock.CalendarWidget(0, context, appInfo, firstFlag, secondFlag);
            case 424:
                return new app.widgets.CalendarWidget(0, context, appInfo, firstFlag, secondFlag);
            case 444:
                return new app.widget.CalendarWidget(context, appInfo, firstFlag, secondFlag);
            case 709:
                return new app.clock.AssistantWidget(context, appInfo, firstFlag, secondFlag);
            case 724:
                return new app.widgets.VoiceSearchWidget(context, appInfo, firstFlag, secondFlag);
            case 1024:
                return new app.widget2.BatteryView(context, appInfo, firstFlag, secondFlag);
            case 1025:
                return new app.weather2.BatteryView(context, appInfo, firstFlag, secondFlag);
            case 1026:
                return new app.widget3.BatteryView(context, appInfo, firstFlag, secondFlag);
            case 1027:
                return new app.widget4.BatteryClockWidget(context, appInfo, firstFlag, secondFlag);
            case 1030:
                return new app.widget5.BatteryWidgetView(context, appInfo, firstFlag, secondFlag);
            case 1031:
                return new app.widget6.BatteryWidgetView(context, appInfo, firstFlag, secondFlag);
            case 1109:
                return new app.weather.DigitalClockWidget(0, context, appInfo, firstFlag, secondFlag);
            case 1112:
                return new app.clockwidget2.ClockWidget(context, appInfo, firstFlag, secondFlag);
            case 1120:
                return new ui.weather.ClockView(0, context, appInfo, firstFlag, secondFlag);
            case 1124:
                return new app.widget2.DigitalClockView(context, appInfo, firstFlag, secondFlag);
            case 1125:
                return new ui.weather.ClockView(1, context, appInfo, firstFlag, secondFlag);
            case 1127:
                return new app.widget4.DigitalClockWidget(context, appInfo, firstFlag, secondFlag);
            case 1129:
                return new app.clock2.ClockWidget(context, appInfo, firstFlag, secondFlag);
            case 1130:
                return new app.widget5.DigitalClockWidgetView(context, appInfo, firstFlag, secondFlag);
            case 1132:
                return new app.weather.DigitalClockWidget(1, context, appInfo, firstFlag, secondFlag);
            case 1226:
                return new app.widget3.AnalogClockView(context, appInfo, firstFlag, secondFlag);
            case 1309:
                return new app.weather.WeatherTextView(context, appInfo, firstFlag, secondFlag);
            case 1325:
                return new app.weather2.WeatherWidget(context, appInfo, firstFlag, secondFlag);
            case 1326:
                return new app.widget.WeatherWidget(1, context, appInfo, firstFlag, secondFlag);
            case 1327:
                return new app.widget4.WeatherWidget(context, appInfo, firstFlag, secondFlag);
            case 1328:
                return new t7.WeatherBarWidget(context, appInfo, firstFlag, secondFlag);
            case 1330:
                return new app.widget5.ClockWidgetView(context, appInfo, firstFlag, secondFlag);
            case 1331:
                return new app.widget6.WeatherClockView(context, appInfo, firstFlag, secondFlag);
            case 1406:
                return new app.clockwidget.CalendarWidget(context, appInfo, firstFlag, secondFlag);
            case 1407:
                return new widget.calendar.DateWidget(0, context, appInfo, firstFlag, secondFlag);
            case 1409:
                return new app.weather.CalendarWidget(0, context, appInfo, firstFlag, secondFlag);
            case 1412:
                return new app.clockwidget2.DateWidget(0, context, appInfo, firstFlag, secondFlag);
            case 1420:
                return new ui.weather.DateWeatherWidget(context, appInfo, firstFlag, secondFlag);
            case 1424:
                return new app.widget2.CalendarView(context, appInfo, firstFlag, secondFlag);
            case 1425:
                return new app.weather2.CalendarView(context, appInfo, firstFlag, secondFlag);
            case 1426:
                return new app.widgets.CalendarWidget(1, context, appInfo, firstFlag, secondFlag);
            case 1427:
                return new app.weather.CalendarWidget(1, context, appInfo, firstFlag, secondFlag);
            case 1428:
                return new widget.calendar.DateWidget(1, context, appInfo, firstFlag, secondFlag);
            case 1429:
                return new app.clock2.CalendarWidget(context, appInfo, firstFlag, secondFlag);
            case 1430:
                return new app.widget5.CalendarWidgetView(context, appInfo, firstFlag, secondFlag);
            case 1432:
                return new app.clockwidget2.DateWidget(1, context, appInfo, firstFlag, secondFlag);
            case 1506:
                return new app.clockwidget.WeatherWidget(context, appInfo, firstFlag, secondFlag);
            case 1507:
                return new app.clockwidget.WeatherView(context, appInfo, firstFlag, secondFlag);
            case 1524:
                // This constructor and the one for 1527 take only firstFlag, so secondFlag has no
                // effect for those two codes.
                return new app.widget2.WelcomeView(context, appInfo, firstFlag);
            case 1527:
                return new app.weather2.AppsLogoView(context, appInfo, firstFlag);
            case 1530:
                return new widget.calendar.DateWidget(2, context, appInfo, firstFlag, secondFlag);
            case 1532:
                return new app.clock.CalendarWidget(1, context, appInfo, firstFlag, secondFlag);
            case 1725:
                return new app.weather2.SearchView(context, appInfo, firstFlag, secondFlag);
            case 1726:
                return new app.widget3.GoogleSearchView(context, appInfo, firstFlag, secondFlag);
            case 1731:
                return new app.widget6.GoogleSearchView(context, appInfo, firstFlag, secondFlag);
            default:
                return null;
        }
    }

    /**
     * Without a theme the drawable resolves against the plain context. With one, a
     * ContextThemeWrapper applies that theme and also takes the configuration of the theme's own
     * resources, so qualifiers such as night mode or density follow the theme's resources rather
     * than the context's.
     */
    public static Drawable loadVectorDrawable(Context context, int id, Resources.Theme theme) {
        Context themedContext;
        if (theme != null) {
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, theme);
            // applyOverrideConfiguration must run before anything reads the wrapper's resources,
            // which is why it directly follows construction.
            themeWrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            themedContext = themeWrapper;
        } else {
            themedContext = context;
        }
        return AppCompatResources.getDrawable(themedContext, id);
    }

    /**
     * Returns null whenever no adjustment applies: below API 31, when the adjustment is undefined
     * (Integer.MAX_VALUE) or 0, or when typeface is null. Callers then keep their original
     * typeface. The SDK check comes first because the fontWeightAdjustment field only exists from
     * API 31.
     */
    public static Typeface adjustFontWeight(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Integer.MAX_VALUE && configuration.fontWeightAdjustment != 0 && typeface != null) {
            // The sum is clamped to the valid weight range 1 to 1000, and italics are kept. For
            // example, weight 400 with adjustment 300 gives 700, while weight 900 with 300 gives
            // 1200, clamped to 1000.
            return Typeface.create(typeface, MathUtils.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic());
        }
        return null;
    }

    // Adds a leading no-op animator that spans the longest child so the set lasts as long as all children.
    public static void playTogetherWithDelay(AnimatorSet animatorSet, ArrayList items) {
        // Each child's end time is its start delay plus its duration. For example, A with delay
        // 100 and duration 300 ends at 400, and B with delay 0 and duration 500 ends at 500, so
        // the no-op animator lasts 500. An empty list gives a no-op of length 0.
        long maxLength = 0;
        for (int i = 0; i < items.size(); i++) {
            Animator animator = (Animator) items.get(i);
            maxLength = Math.max(maxLength, animator.getStartDelay() + animator.getDuration());
        }
        Animator delayAnimator = ValueAnimator.ofInt(0, 0);
        delayAnimator.setDuration(maxLength);
        // Changes the caller's list in place: the no-op is inserted at index 0, and every other
        // item moves up one position.
        items.add(0, delayAnimator);
        animatorSet.playTogether(items);
    }

    /**
     * Reference attributes are followed to their final value because resolveRefs is true. Returns
     * null when the theme does not define the attribute; a new TypedValue is made on each call.
     */
    public static TypedValue resolveThemeValue(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static boolean resolveThemeBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = resolveThemeValue(context, attr);
        // 18 is TypedValue.TYPE_INT_BOOLEAN. Any other type, such as a plain integer or a colour,
        // gives the default rather than being read as a boolean.
        if (value == null || value.type != 18) {
            return defaultValue;
        }
        // Any nonzero data counts as true, not only 1.
        return value.data != 0;
    }

    /**
     * Use this when the attribute is mandatory. The exception message names the component and the
     * attribute's resource name, so a missing theme entry is reported by name instead of failing
     * later with a null value.
     */
    public static TypedValue requireThemeValue(Context context, String componentName, int attr) {
        TypedValue typedValue = resolveThemeValue(context, attr);
        if (typedValue != null) {
            return typedValue;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attr)));
    }

    public static String getResourcePackageName(Context context) {
        try {
            // Asks which package owns that string resource. When the lookup throws
            // NotFoundException, the context's own package name is returned instead.
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException ignored) {
            return context.getPackageName();
        }
    }

    /**
     * The input is never read. After the null check on context it always returns null, the value
     * that ActivityResultContract.getSynchronousResult uses to mean no immediate result.
     */
    public ActivityResultContract.SynchronousResult createResult(ComponentActivity context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }
}
