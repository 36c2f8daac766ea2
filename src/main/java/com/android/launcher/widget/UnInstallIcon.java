/*
 * Custom view that draws an animated icon over a translucent circle whose centre lies above the
 * view. Mode 1 draws a rounded outline square, four small filled squares and a label; mode 2 draws
 * a U-shaped body, two vertical strokes, a lid line and a label. Each part is shifted up by its
 * own offset and hidden while that offset equals iconSize. Helper threads started by animateIn,
 * animateOut and toggleState change these offsets and call postInvalidate. onMeasure computes
 * every anchor point, so drawing relies on a measure pass having run.
 */
package com.android.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.niuplay.launcher.R;

public class UnInstallIcon extends View {

	/**
	 * 2 selects the body-and-lid drawing and 1 the squares. Any other value draws only the circle,
	 * but the animation methods treat it like mode 1.
	 */
	public int mode=1;
    /**
     * Pixel gap between the body's sides and the cap width, also used for the lid's overhang.
     */
    private int padding = 3;
    
    private int color ;
    private float capWidth ;
    private float capHeight ;
    private float barHeight ;
    private float smallBarHeight ;
    private float strokeWidth ;
    private float lineStrokeWidth ;
    private int angleDegrees ;
    private float labelX ;
    private float textSize ;
    private double angle ;
    // Animation
    private int animSteps = 15;
    /**
     * When true, drawFillBar moves each square outward in its own direction; when false, all
     * squares move up.
     */
    private boolean offsetMode ;
    private float fillSize ;
    // layout props
    private int arcHeight = 120;
    private String label ;
    /**
     * centerPoint is moved left by half of this, and drawLabel draws this far to the right of its
     * point.
     */
    private int textOffset = 80;
    protected float arcSize; 
    // paint 类
    private Paint strokePaint = null;
    private Paint lineStrokePaint = null;
    private Paint textPaint = null;
    protected Point centerPoint = new Point();
    private Point leftCapPoint = new Point();
    private Point leftBarPoint = new Point();
    private Point rightBarPoint = new Point();
    private Point labelPoint = new Point();
    private Point rightCapPoint = new Point();
    private Point bottomPoint = new Point();
    /**
     * Bottom-right corners of the four filled squares: index 0 bottom-left, 1 bottom-right, 2
     * top-left, 3 top-right.
     */
    private Point[] arcPoints = new Point[4];
    // offsets store animation state
    int[] barOffsets = new int[6];
    private Paint fillPaint = new Paint();
    /**
     * Black at alpha 77 of 255, about 30% opaque.
     */
    Paint circlePaint;
    Point arcCenter = new Point();
    int radius;
    int arcOffset;
    /**
     * Subtracted from radius when drawing the circle; 0 draws it at full size.
     */
    int circleOffset;
    boolean animating = false;

    // an offset equal to iconSize means the part is not drawn
    int iconSize;
    /**
     * Offsets for the mode 2 parts: the lid line, the two strokes, the body and the label.
     */
    int bottomOffset;
    int leftBarOffset, rightBarOffset;// 左右栏杆
    int capOffset;
    int labelOffset;//标签

    
	/**
	 * Only the inflation constructor exists, so attributes are read as soon as the view is
	 * created.
	 */
	public UnInstallIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("UnInstallIcon",
				"进入构造方法 ：UnInstallIcon( Context context , AttributeSet attrs )");
		readAttributes(context, attrs);
	}

	

	/**
	 * With the defaults, iconSize is 28 + 6 × 2 = 40. Every offset starts at iconSize, so
	 * initially only the circle is drawn.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.UnInstallIcon);
		// The fallback dimensions are used as raw pixels.
		color = a.getColor(R.styleable.UnInstallIcon_uninstallColor, 0xFFFFFFFF);
		capWidth = a.getDimension(R.styleable.UnInstallIcon_uninstallCapWidth, 24);
		capHeight = a.getDimension(R.styleable.UnInstallIcon_uninstallCapHeight, 40);
		barHeight = a.getDimension(R.styleable.UnInstallIcon_uninstallBarHeight, 28);
		smallBarHeight = a.getDimension(R.styleable.UnInstallIcon_uninstallSmallBarHeight, 14);
		strokeWidth = a.getDimension(R.styleable.UnInstallIcon_uninstallStrokeWidth, 6);
		lineStrokeWidth = a.getDimension(R.styleable.UnInstallIcon_uninstallLineStrokeWidth, 4);
		// Read in degrees and converted to radians only in setAngle.
		angleDegrees = a.getInt(R.styleable.UnInstallIcon_uninstallAngle, 30);
		labelX = a.getDimension(R.styleable.UnInstallIcon_uninstallLabelX, 16);
		textSize = a.getDimension(R.styleable.UnInstallIcon_uninstallTextSize, 16);
		arcSize = a.getDimension(R.styleable.UnInstallIcon_uninstallArcSize, 40);
		fillSize = a.getDimension(R.styleable.UnInstallIcon_uninstallFillSize, 10);
        iconSize = (int)(barHeight + strokeWidth * 2.0f);
        // Default text for the mode 2 label; setBinText replaces it.
        label = getResources().getString(R.string.delete_target_uninstall_label) ;
        bottomOffset = iconSize;
        leftBarOffset = rightBarOffset = iconSize;
        capOffset = iconSize;
        labelOffset = iconSize;
        
		for (int i = 0; i < barOffsets.length; i++) {

			barOffsets[i] = iconSize;
		}
		for (int i = 0; i < arcPoints.length; i++) {

			arcPoints[i] = new Point();
		}

		strokePaint = new Paint();
		strokePaint.setColor(color);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);

		lineStrokePaint = new Paint();
		lineStrokePaint.setColor(color);
		lineStrokePaint.setStrokeWidth(lineStrokeWidth);
		lineStrokePaint.setAntiAlias(true);
		lineStrokePaint.setStyle(Style.STROKE);

		textPaint = new Paint();
		textPaint.setColor(color);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);

		fillPaint = new Paint();
		fillPaint.setColor(color);
		fillPaint.setStrokeWidth(lineStrokeWidth);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);

		circlePaint = new Paint();
		circlePaint.setColor(Color.BLACK);
		circlePaint.setAlpha(77);
		a.recycle();
		
	}

	/**
	 * Positions depend on the measured size and are recomputed on every measure. Example: 200 ×
	 * 100 gives centerPoint (60, 50), arcCenter (100, −120), radius √(100² + 120²) ≈ 156 and
	 * arcOffset 50.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i("UnInstallIcon","onMeasure");

		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		Log.i("UnInstallIcon", "width = " + width + " height = " + height);
		centerPoint.x = width / 2 - textOffset / 2;
		centerPoint.y = height / 2;
		layoutPoints();
		layoutArc();
		arcCenter.x = width / 2;
		arcCenter.y = -arcHeight;
		radius = (int) Math.sqrt(width / 2 * (width / 2) + arcHeight
				* arcHeight);
		arcOffset = width / 4;
		// View.onMeasure sets the measured size from the same getDefaultSize calls, so the points
		// above match the final size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i("UnInstallIcon", "uninstallicon ondraw");
		// The circle is drawn first so the icon parts appear on top of it.
		drawRing(canvas, circleOffset);
		if (mode == 2) {
			drawFolderIcons(canvas);
		} else if(mode == 1) {
			drawBars(canvas);
		}
		super.onDraw(canvas);
	}

	// bin parts positions
	private void layoutPoints() {
		// Every point is derived from centerPoint, so this must run after centerPoint is set. The
		// cap points are the body's top corners, padding outside half of capWidth.
		leftCapPoint.x = (int) (centerPoint.x - capWidth / 2 - padding);
		leftCapPoint.y = (int) (centerPoint.y - barHeight / 2);
		// With the default capWidth of 24, the strokes sit 4 px either side of centre.
		leftBarPoint.x = (int) (centerPoint.x - capWidth / 3 / 2);
		leftBarPoint.y = (int) (centerPoint.y - smallBarHeight / 2);
		rightBarPoint.x = (int) (centerPoint.x + capWidth / 3 / 2);
		rightBarPoint.y = (int) (centerPoint.y - smallBarHeight / 2);
		bottomPoint.x = (int) (centerPoint.x - capHeight / 2);
		bottomPoint.y = (int) (centerPoint.y - barHeight / 2);
		rightCapPoint.x = (int) (centerPoint.x + capWidth / 2 + padding);
		rightCapPoint.y = (int) (centerPoint.y - barHeight / 2);
		labelPoint.x = (int) (centerPoint.x + labelX);
		labelPoint.y = (int) (centerPoint.y + textSize / 2 - strokeWidth);
	}

	// positions of the four filled squares
	private void layoutArc() {
		// The gap from centre to each square's inner edge. Defaults give (40 − 10) / 3 / 4 = 2.5
		// px, so adjacent squares are 5 px apart.
		float offset = (arcSize - fillSize) / 3 / 4;
		arcPoints[2].x = (int) (centerPoint.x - offset);
		arcPoints[2].y = (int) (centerPoint.y - offset);
		arcPoints[3].x = (int) (centerPoint.x + offset + fillSize);
		arcPoints[3].y = (int) (centerPoint.y - offset);
		arcPoints[0].x = (int) (centerPoint.x - offset);
		arcPoints[0].y = (int) (centerPoint.y + offset + fillSize);
		arcPoints[1].x = (int) (centerPoint.x + offset + fillSize);
		arcPoints[1].y = (int) (centerPoint.y + offset + fillSize);
	}

	// 组合画button
	private void drawBars(Canvas canvas) {
		for (int i = 0; i < barOffsets.length; i++) {

			if (i == 0) {
				drawRoundBar(canvas, centerPoint, barOffsets[i]);
			} else if (i < 4 && i > 0) {
				drawFillBar(canvas, arcPoints[i - 1], barOffsets[i], i - 1);
			} else if (i == 4) {
				if(barOffsets[i] != iconSize) {
					Point offsetPoint = new Point(labelPoint);
					offsetPoint.y -= barOffsets[i];
					// In mode 1 the label text comes from this resource, not from the label field.
					drawLabel(canvas, offsetPoint, getResources().getString(R.string.folder_dissolution_label));
				}
				
			} else {
				drawFillBar(canvas, arcPoints[3], barOffsets[5], 3);
			}
		}
	}

	// 画圆环
	private void drawRing(Canvas canvas, int renderOffset) {

		// Because the centre is above the view, only the lower part of the circle shows; a larger
		// renderOffset shrinks it.
		canvas.drawCircle(arcCenter.x, arcCenter.y, radius - renderOffset,
				circlePaint);
	}

	// 画 的白色button
	private void drawRoundBar(Canvas canvas, Point point, int offset) {
		
		// Draws a square with side arcSize, centred on the point, raised by offset and with 4 px
		// rounded corners.
		if(offset != iconSize){
			int size = (int) (arcSize / 2);
			Point shiftPoint = new Point(point);
			shiftPoint.y -= offset;
			canvas.drawRoundRect(new RectF(shiftPoint.x - size, shiftPoint.y
					- size, shiftPoint.x + size, shiftPoint.y + size), 4, 4,
					strokePaint);
		}
		
	}

	// filled square, shifted in the direction given by pos
	private void drawFillBar(Canvas canvas, Point point, int offset, int pos) {
		
		Point shiftPoint = new Point(point);
		// Squares 0 to 3 move left, down, up and right respectively. The hidden check below
		// compares the raw offset, whatever the direction.
		if (offsetMode) {
			switch (pos) {
			case 0:
				shiftPoint.x -= offset;
				break;
			case 1:
				shiftPoint.y += offset;
				break;
			case 2:
				shiftPoint.y -= offset;
				break;
			case 3:
				shiftPoint.x += offset;
				break;
			default:
				Log.e("UnInstallIcon" , " offsetPoint is error@@@@@@@@@@@@ ");
				break;
			}
		} else {
			shiftPoint.y -= offset;
		}
		if(offset != iconSize)
			canvas.drawRect(shiftPoint.x - fillSize, shiftPoint.y - fillSize, shiftPoint.x, shiftPoint.y,
					fillPaint);
	}

	/**
	 * Each anchor is copied before use because drawTrash and drawCapArrow move the point they
	 * receive, and the stored positions must stay put.
	 */
	private void drawFolderIcons(Canvas canvas) {
		if(capOffset != iconSize) {
			Point offsetPoint = new Point(leftCapPoint);;
			offsetPoint.y -= capOffset;
			drawTrash(canvas, offsetPoint);
		}
		
		
		if(leftBarOffset != iconSize) {
			Point offsetPoint = new Point(leftBarPoint);
			offsetPoint.y -= leftBarOffset;
			drawStem(canvas, offsetPoint);
		}
		if(rightBarOffset != iconSize) {
			Point offsetPoint = new Point(rightBarPoint);
			offsetPoint.y -= rightBarOffset;
			drawStem(canvas, offsetPoint);
		}
				
		if(labelOffset != iconSize){
			Point offsetPoint = new Point(labelPoint);
			offsetPoint.y -= labelOffset;
			drawLabel(canvas, offsetPoint, label);
		}
	
		if(bottomOffset != iconSize){
			Point offsetPoint = new Point(bottomPoint);
			offsetPoint.y -= bottomOffset;
			drawCapArrow(canvas, offsetPoint, angle);	
		}
	}

	/**
	 * 切换 外边状态，伸展状态 和实色填充状态
	 */
	public void toggleState() {
		// Mode 2 resets the lid angle and starts IconSegmentThread; every other mode turns
		// offsetMode off and starts IconRowFillThread.
		if (mode == 2) {
			animateAngleOut();
		} else {
			animateOffsetOut();
		}
	}

	// 开始伸展----
	private void animateOpen() {
		// With the measure example this is 156 − 50 = 106.
		int renderOffset = radius - arcOffset;
		IconRiseThread riseThread = new IconRiseThread(this,renderOffset);
		riseThread.start();
		
	}

	// 收回实色填充动画
	private void animateClose() {
		int renderOffset = radius - arcOffset;
		IconFallThread fallThread = new IconFallThread(this,renderOffset);
		fallThread.start();

	}

	/**
	 * 真正恢复到待机状态
	 */
	public void resetState() {
		// Snaps back without animating: the current mode's parts are hidden and the circle returns
		// to full size.
		if (mode == 2) {
			resetBars();
		} else {
			resetOffsets();
		}
		resetOffset();
	}

	// 恢复外边状态
	private void resetOffset() {
		circleOffset = 0;
		// postInvalidate can be called from any thread, which the animation threads rely on.
		postInvalidate();
	}

	private void animateOffsetOut() {
		offsetMode = false;
		IconRowFillThread irf = new IconRowFillThread(this);
		irf.start();
	}
	
	private void animateAngleOut() {
		angle = 0;
		IconSegmentThread is = new IconSegmentThread(this);
		is.start();
	}

	private void resetBars() {
		bottomOffset = iconSize;
		rightBarOffset = iconSize;
		leftBarOffset =  iconSize;
		capOffset = iconSize;
		labelOffset = iconSize;
		angle = 0;
		postInvalidate();
	}

	// 待机
	private void resetOffsets() {
		for (int i = 0; i < barOffsets.length; i++) {
			barOffsets[i] = iconSize;
		}
		postInvalidate();
	}
       
	//  开始动画
	public void animateIn() {
		// Mode 2 only tilts the lid. Otherwise IconFillUpThread starts, and animateOpen then
		// starts a second thread, so both run at the same time.
		if (mode == 2) {
			setAngle();
		} else {
			startOpenAnim();
		}
		
		animateOpen();
		


	}
	
	//弹回去待机状态
	public void animateOut() {
		// Mode 2 flattens the lid, otherwise IconFillDownThread starts; IconFallThread is started
		// in both cases.
		if (mode == 2) {
			resetAngle();
		} else {
			startSwing();
		}
		animateClose();

	}

	
	private void setAngle() {
		// With the default of 30 this is about 0.5236.
		angle = Math.toRadians(angleDegrees);
		postInvalidate();
	}

	// start open animation
	public void startOpenAnim() {
		offsetMode = true;
		IconFillUpThread iconFillUpThread = new IconFillUpThread(this);
		iconFillUpThread.start();

	}

	private void startSwing() {
		offsetMode = true;
		IconFillDownThread iconFillDownThread = new IconFillDownThread(this);
		iconFillDownThread.start();

	}

	private void resetAngle() {
		angle = 0;
		postInvalidate();
	}
	
	// moves the cap offset up to animSteps and back to 0
	final void animateBars() {
		// Drives bottomOffset, the lid line, through 32 steps of 5 ms each, about 160 ms of
		// blocking sleep, so it must run off the UI thread. It ends at 0, leaving the lid shown in
		// place.
		for (int i = 0; i <= animSteps; i++) {
			setBarOffset(i);
		}
		for (int i = animSteps; i >= 0; i--) {
			setBarOffset(i);
		}
	}

	private void setBarOffset(int i) {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			// An interrupt is only printed and the step still applies its offset.
			e.printStackTrace();
		}
		bottomOffset = i;
		postInvalidate();
	}

	private void drawCapArrow(Canvas canvas, Point point, double angle) {
		// A flat lid is capHeight long, with an 18 px handle centred on it and raised by
		// lineStrokeWidth. This branch moves the point it is given.
		if (angle == 0) {
			canvas.drawLine(point.x, point.y, point.x + capHeight, point.y,
					strokePaint);
			point.x += capHeight / 2 - 9;
			point.y -= lineStrokeWidth;
			canvas.drawLine(point.x, point.y, point.x + 18, point.y + 1,
					strokePaint);
		} else {
			// Defaults give 20 − 12 − 3 = 5, so the source point lies 35 px back from
			// rightCapPoint along the angle. The 40 px line then ends 5 px past it, the same
			// overhang as the flat lid.
			int arcOffset = (int) (capHeight / 2 - capWidth / 2 - padding);
			int bigArcOffset = (int) (capHeight - arcOffset);
			Point bigCapSrcpoint = new Point();
			// This branch positions from rightCapPoint, not from point, so bottomOffset does not
			// move the tilted lid. A positive angle raises the lid's left end.
			bigCapSrcpoint.x = (int) (rightCapPoint.x - Math.cos(angle)
					* bigArcOffset);
			bigCapSrcpoint.y = (int) (rightCapPoint.y - (bigArcOffset)
					* (Math.sin(angle)));
			Point bigCapDecPoint = new Point();
			bigCapDecPoint.x = (int) (bigCapSrcpoint.x + Math.cos(angle)
					* capHeight);
			bigCapDecPoint.y = (int) (bigCapSrcpoint.y + Math.sin(angle)
					* capHeight);
			Log.i("UnInstallIcon", "bigCapSrcpoint = " + bigCapSrcpoint.toString()
					+ " bigCapDecPoint = " + bigCapDecPoint.toString());
			canvas.drawLine(bigCapSrcpoint.x, bigCapSrcpoint.y, bigCapDecPoint.x,
					bigCapDecPoint.y, strokePaint);
			Point centerBigPoint = new Point();
			centerBigPoint.x = bigCapSrcpoint.x + (bigCapDecPoint.x - bigCapSrcpoint.x) / 2;
			centerBigPoint.y = bigCapSrcpoint.y + (bigCapDecPoint.y - bigCapSrcpoint.y) / 2;
			Point arrowSrcPoint = new Point();
			// Moves lineStrokeWidth perpendicular to the lid, toward its upper side, then draws an
			// 18 px segment centred there along the lid.
			arrowSrcPoint.x = (int) (centerBigPoint.x + Math.sin(angle) * lineStrokeWidth);
			arrowSrcPoint.y = (int) (centerBigPoint.y - Math.cos(angle) * lineStrokeWidth);
			Point arrowLeftPoint = new Point();
			arrowLeftPoint.x = (int) (arrowSrcPoint.x - Math.cos(angle) * 9);
			arrowLeftPoint.y = (int) (arrowSrcPoint.y - Math.sin(angle) * 9);
			Point arrowRightPoint = new Point();
			arrowRightPoint.x = (int) (arrowLeftPoint.x + Math.cos(angle) * 18);
			arrowRightPoint.y = (int) (arrowLeftPoint.y + 18 * Math.sin(angle));
			canvas.drawLine(arrowLeftPoint.x, arrowLeftPoint.y, arrowRightPoint.x,
					arrowRightPoint.y, strokePaint);
		}

	}

	private void drawLabel(Canvas canvas, Point point, String text) {
		// textPaint is centre-aligned, so the text is centred on point.x + textOffset, with
		// point.y as the baseline.
		canvas.drawText(text, point.x + textOffset, point.y, textPaint);
	}

	private void drawStem(Canvas canvas, Point point) {
		canvas.drawLine(point.x, point.y, point.x, point.y + smallBarHeight,
				lineStrokePaint);
	}

	private void drawTrash(Canvas canvas, Point point) {
		// Traces a U open at the top: down barHeight while moving in by padding, across capWidth,
		// then back up. The caller's point is moved.
		Path path = new Path();
		path.moveTo(point.x, point.y);
		point.x += padding;
		point.y += barHeight;
		path.lineTo(point.x, point.y);
		point.x += capWidth;
		path.lineTo(point.x, point.y);
		point.x += padding;
		point.y -= barHeight;
		path.lineTo(point.x, point.y);
		canvas.drawPath(path, strokePaint);
	}

	public int getMode() {
		return mode;
	}

	/**
	 * No redraw is requested; the new mode shows on the next draw.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCircleColor(int color) {
		// The given colour's own alpha is replaced by 77. No redraw is requested.
		Paint p = new Paint();
		p.setColor(color);
		p.setAlpha(77);
		circlePaint = p;

	}
	
	/**
	 * Changes only the mode 2 label; mode 1 uses its own resource string.
	 */
	public void setBinText(int resId) {
		this.label = getResources().getString(resId);
	}

}
