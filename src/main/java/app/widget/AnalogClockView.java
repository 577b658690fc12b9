/*
 * Draws an analog clock in a launcher widget and, outside preview mode, keeps it moving and opens
 * the clock on a tap inside the face. Once attached, a WidgetTicker is built with this view as its
 * listener, and onTick rebuilds the date formats and invalidates while running is set. Each onDraw
 * lays out the face, gets angles from getHandDegrees and strokes the hour and minute hands plus a
 * dot. The angles array is shared state: it holds the preview's fixed values until the formats
 * exist. Sizes use a unit of width/40 plus height/40.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import timing.WidgetTicker;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import widget.BaseWidgetView;
import geometry.GeometryUtils;
import widget.WidgetType;
import layout.LayoutMath;
import listeners.TickListener;
import common.AppInfo;
import common.WidgetUtils;

public final class AnalogClockView extends BaseWidgetView implements TickListener {
	/**
	 * Indices 0, 2 and 1 are the gradient stops, 1 is also the rim colour, and 3 colours the hands
	 * and dot.
	 */
	public final String[] colors;
	public final float[] angles=new float[3];
	public float[] degrees;
	public final Paint paint;
	public Calendar calendar;
	/**
	 * Parsed from the formats in getHandDegrees; hours stays 0 until the formats exist.
	 */
	public float minutes;
	public float seconds;
	public float hours;
	public Date now;
	/**
	 * Radians for the hand being drawn, reused for each hand and the dot.
	 */
	public double angle;
	public final RectF clockFace;
	public float tipX;
	public float tipY;
	public float tailX;
	/**
	 * Distance from the centre at which onDraw places the dot on the hour hand's line.
	 */
	public final float secondLength;
	/**
	 * Recorded on touch-down and tested on touch-up, so the tap must start inside the face.
	 */
	public float touchDownX;
	public float touchDownY;
	public final boolean preview;
	public final float minuteLength;
	public final float hourLength;
	public final RadialGradient gradient;
	
	public SimpleDateFormat secondFormat;
	public SimpleDateFormat minuteFormat;
	public SimpleDateFormat hourFormat;
	
	public boolean detached=false;
	/**
	 * Set only on attach of a non-preview view and cleared on detach; onTick redraws only while it
	 * is true.
	 */
	public boolean running=false;
	
	public WidgetTicker ticker;
	public Handler handler;
	/**
	 * The same RectF object as the base view's frame, so the set call in onDraw changes that frame
	 * too.
	 */
	public final RectF bounds = this.frame;

	public AnalogClockView(final Context context , final AppInfo widget , final boolean flag , final boolean preview) {
		super(context , widget);
		this.context = context;
		this.preview = preview;
		this.paint = new Paint(1);
		this.clockFace = new RectF();
		
		// Computed once from the frame at construction and not recomputed in onDraw. For a 200x200
		// frame the unit is 5+5=10, giving hour 60, minute 90 and second 75.
		this.hourLength = (((float)this.bounds.width() / 40) + (float)this.bounds.height() / 40) * 6.0f;
		this.minuteLength = (((float)this.bounds.width() / 40) + (float)this.bounds.height() / 40) * 9.0f;
		this.secondLength = (((float) this.bounds.width() / 40) + (float) this.bounds.height() / 40) * 7.5f;
		this.colors = new String[]{"#41ce69" , "#FFFFFF" , "#b1e8bd" , "#000000"};


        // Centre sits 5 units left of and above the frame centre, with a radius of 10.5 units;
        // stops at 0.2, 0.8 and 1.0 run from colour 0 to 2 to 1, and CLAMP keeps the last colour
        // past the radius.
        this.gradient = new RadialGradient(
                (float) this.bounds.centerX() - ((float) this.bounds.width() / 40) * 5.0f,
                (float) this.bounds.centerY() - ((float) this.bounds.height() / 40) * 5.0f,
                (((float) this.bounds.width() / 40) + ((float) this.bounds.height() / 40)) * 10.5f,
                new int[]{
						Color.parseColor(this.colors[0]),
						Color.parseColor(this.colors[2]),
						Color.parseColor(this.colors[1])
						},
                new float[]{0.2f, 0.8f, 1.0f},
				Shader.TileMode.CLAMP
        );
        // Index 0 holds the second angle, 1 the minute and 2 the hour, as getHandDegrees fills
        // them. These values last only while the formats are null, because once initFormats runs
        // the next draw overwrites them.
        if (preview){
			// Fixed hand angles for the preview
			this.angles[0] =  120;
			this.angles[1] =  60;
			this.angles[2] = 305;
		} else {
			// Only live views take touches here; a preview never opens the clock.
			this.setOnTouchListener( this);
		}
	}
	
	@Override
	public final void onLabelChanged(final String value) {
	}
	
	@Override
    public final void onTick() {
        // Rebuilt formats pick up the current time zone. The redraw happens
        // only while running, which is set only for an attached, non-preview view.
        this.initFormats();
		if (this.running) {
			this.invalidate();
		}
	}
	
	/**
	 * Refreshes the shared calendar to now and, if all three formats exist, turns the formatted
	 * fields into degrees. At 3:20:30 this gives second 180, minute 120+3=123 and hour 90+10=100.
	 * The returned array is the field itself, not a copy.
	 */
	public float[] getHandDegrees() {
		if (this.calendar == null) {
			this.calendar = Calendar.getInstance();
		}
		this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.now = this.calendar.getTime();
		// Without all three formats the array keeps its previous values: the preview angles, or
		// zeros.
		if (this.secondFormat != null && this.minuteFormat != null && this.hourFormat != null) {
			this.seconds = Float.parseFloat(this.secondFormat.format(this.now));
			this.minutes = Float.parseFloat(this.minuteFormat.format(this.now));
			this.hours = Float.parseFloat(this.hourFormat.format(this.now));
			this.angles[0] = this.seconds*6;
			// Each second moves the minute hand 0.1°, and each minute moves the hour hand 0.5°.
			this.angles[1] = this.minutes*6+this.seconds*0.1f;
			this.angles[2] = this.hours*30+this.minutes*0.5f;
		}
		return this.angles;
	}
	
	@Override
	public final void initWidgetType() {
		this.widgetType = WidgetType.ANALOG_CLOCK;
	}
	
	public final void initFormats() {
		// "hh" is the 12-hour field, so hours holds 1 to 12, and 12 gives 360°, the same position
		// as 0. English keeps the digits that Float.parseFloat reads, whatever the default locale.
		this.secondFormat = new SimpleDateFormat( "ss" , Locale.ENGLISH);
		this.minuteFormat = new SimpleDateFormat( "mm" , Locale.ENGLISH);
		this.hourFormat = new SimpleDateFormat( "hh" , Locale.ENGLISH);
	}
	
	@Override
    public final void onAttachedToWindow() {
		this.detached = false;
		super.onAttachedToWindow();
		if (!this.preview) {
			this.running = true;
			this.handler = new Handler();
			// A new handler and ticker are made on every attach, with this view passed to the
			// ticker.
			this.ticker = new WidgetTicker(this, 21);
            this.ticker.run();
		}
	}

    @Override
    public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        this.detached = true;
		// With running false, onTick no longer invalidates.
		this.running = false;
	}

    @Override
    public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

        // The bounds follow the view's current size on every draw.
        this.bounds.set(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight());
		// The face is inset 10% from the left and top; for a 200x200 view that is 20 and 20.
		this.clockFace.left = this.bounds.width() * 0.1f;
		this.clockFace.top = this.bounds.height() * 0.1f;
		this.clockFace.right = DrawingSteps.offsetByWidth(this.bounds, 0.8f, this.clockFace.left);
		this.clockFace.bottom = LayoutMath.offsetByHeight(this.bounds, 0.8f, this.clockFace.top);

		this.drawBackground(canvas);

        this.paint.setStyle(Paint.Style.FILL);
		this.paint.setShader(this.gradient);
        // The radius is 9 face units; a 160x160 face has a unit of 8+... 4+4=8, so the radius is
        // 72.
        canvas.drawCircle(this.clockFace.centerX(), this.clockFace.centerY(), ((this.clockFace.width() / 40) + (this.clockFace.height() / 40)) * 9f, this.paint);

        // Reset drops the gradient shader, so the rim is a plain colour. It also drops the
        // anti-alias flag that Paint(1) set, so that flag is set again.
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor(this.colors[1]));
        this.paint.setStyle(Paint.Style.STROKE);
        // The rim is one face unit wide and drawn over the edge of the filled disc, at the same
        // radius.
        this.paint.setStrokeWidth((this.clockFace.width() / 40) + (this.clockFace.height() / 40));
        canvas.drawCircle(this.clockFace.centerX(), this.clockFace.centerY(), ((this.clockFace.width() / 40) + (this.clockFace.height() / 40)) * 9f, this.paint);

		this.degrees = this.getHandDegrees();

		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeWidth(((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3);
		this.paint.setColor(Color.parseColor(this.colors[3]));
		// Maps clock degrees to the angle that the pointX and pointY helpers take: 0° gives π and
		// 90° gives π/2.
		angle = (180 - degrees[2]) * Math.PI / 180f;
		
		tipX = (float) DrawingSteps.pointX(angle, hourLength, this.clockFace.centerX());
		tipY = (float) GeometryUtils.pointY(angle, hourLength, this.clockFace.centerY());
		// The tail lies 2 units from the centre on the side set by -sin and -cos. At 0° (π) it is
		// 2 units below the centre, and at 90° it is 2 units left of it.
		tailX = (float) (this.clockFace.centerX()-Math.sin(angle)*(((float)this.clockFace.width()/40+(float)this.clockFace.height()/40)*2));
		final float tailY = (float) (this.clockFace.centerY()-Math.cos(angle)*(((float)this.clockFace.width()/40+(float)this.clockFace.height()/40)*2));
		canvas.drawLine(tailX, tailY, tipX, tipY, this.paint);
		// A second line runs from the centre to the tip, over the tail-to-tip line.
		canvas.drawLine(this.clockFace.centerX(), this.clockFace.centerY(), tipX, tipY, this.paint);
		
		// The minute hand is half as thick as the hour hand: unit/6 against unit/3.
		this.paint.setStrokeWidth(((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/6);
		angle = (180 - degrees[1]) * Math.PI / 180f;
		
		tipX = (float) DrawingSteps.pointX(angle, minuteLength, this.clockFace.centerX());
		tipY = (float) GeometryUtils.pointY(angle, minuteLength, this.clockFace.centerY());
		tailX = (float) (this.clockFace.centerX()-Math.sin(angle)*(((float)this.clockFace.width() /40 + (float)this.clockFace.height()/40)*2));
		final float tailY2 = (float) (this.clockFace.centerY()-Math.cos(angle)*(((float)this.clockFace.width()/40+(float)this.clockFace.height()/40)*2));
		canvas.drawLine(tailX, tailY2, tipX, tipY, this.paint);
		canvas.drawLine(this.clockFace.centerX(), this.clockFace.centerY(), tipX, tipY, this.paint);
		
		// Dot on the hour hand's path
		if (hours == 0 || hours == 24) {
			// Whichever branch runs, the dot lands secondLength from the centre along the hour
			// angle, with a radius of a third of a unit. That puts it 7.5 frame units out, against
			// hourLength's 6.
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 1 || hours == 13) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 2 || hours == 14) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 3 || hours == 15) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 4 || hours == 16) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 5 || hours == 17) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 6 || hours == 18) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 7 || hours == 19) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 8 || hours == 20) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 9 || hours == 21) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else if (hours == 10 || hours == 22) {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		} else {
			angle = (180 - degrees[2]) * Math.PI / 180f;
			tipX = (float) DrawingSteps.pointX(angle, secondLength, this.clockFace.centerX());
			tipY = (float) GeometryUtils.pointY(angle, secondLength, this.clockFace.centerY());
			canvas.drawCircle(tipX, tipY, ((float)this.clockFace.width()/40 + (float)this.clockFace.height()/40)/3, this.paint);
		}

		// The overlay comes last, so it sits above the face and hands.
		this.drawOverlay(canvas);
	}
	
	@Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // In edit mode, touches go to the base widget handling instead of the clock tap logic.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
			return super.onTouch(view, event);
		}
		switch (event.getAction()) {
		// Action 0 is MotionEvent.ACTION_DOWN.
		case 0: {
			this.touchDownX = event.getX();
			this.touchDownY = event.getY();
			break;
		}
		// Action 1 is MotionEvent.ACTION_UP.
		case 1: {
			final float x = event.getX();
			final float y = event.getY();
			
			// A tap inside the clock face opens the clock
			if (WidgetUtils.isTap(this.touchDownX, x, this.touchDownY, y, false, false) && 
					this.touchDownX > this.clockFace.left && this.touchDownX < this.clockFace.right && 
					this.touchDownY > this.clockFace.top && this.touchDownY < this.clockFace.bottom) {
				// The down point must lie strictly inside the face rectangle, and isTap judges the
				// movement between the down and up points.
				WidgetUtils.openClock(this.context);
				break;
			}
			break;
		}
		}
		// Returning false tells the touch dispatch that this listener did not consume the event.
		return false;
	}
}
