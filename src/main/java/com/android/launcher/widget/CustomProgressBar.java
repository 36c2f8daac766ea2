/*
 * Draws an arc of a fixed number of degrees (maxArc) on a circle, starting at the angle given by
 * progress and cut off at the window [startAngle, startAngle + 360]. The background is filled on
 * every draw. The size, color and angles are read once from XML attributes in the constructor.
 * onMeasure then centers the arc's bounding box, and onDraw paints the background and the arc.
 */
package com.android.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.niuplay.launcher.R;

/**
 * 
 * 自定义progress bar，可以自定义半径、进度条的粗度、进度条的颜色、起始点、背景颜色等
 *
 */
public class CustomProgressBar extends View{
	Handler handler = new Handler();
	private Paint arcPaint;		//进度圈画笔
	private int progress;	//进度
	boolean running = false;
	private int backgroundColor;
	private float centerX;	//进度圈圆心x坐标
	private float centerY;	//进度圈圆心y坐标
	private RectF arcBounds;	//进度圈矩形边界
	private float radius;	//进度圈半径
	private float arcWidth;	//进度圈粗度（粗细）
	private int arcColor;				//进度圈颜色
	//进度圈起止点位置
	private int startAngle;
	int endAngle;
	private int maxArc;
	public CustomProgressBar (Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs, context);
	}

	/**
	 * 加载属性
	 * @param attrs
	 * @param context
	 */
	private void loadAttributes(AttributeSet attrs, Context context) {
		//定义TypedArray对象,获取CustomProgressBar在XML中的属性值
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
	
		// Angles are in degrees.
		radius = typedArray.getDimension(R.styleable.CustomProgressBar_progressRadius, 100);
		arcWidth = typedArray.getDimension(R.styleable.CustomProgressBar_progressArcWidth, 20);
		maxArc = typedArray.getInt(R.styleable.CustomProgressBar_progressArcLength, 120);
		arcColor = typedArray.getColor(R.styleable.CustomProgressBar_progressArcColor, Color.WHITE);
		startAngle = typedArray.getInt(R.styleable.CustomProgressBar_progressStartAngle, -90);
		backgroundColor = typedArray.getColor(R.styleable.CustomProgressBar_progressBackground, 
				getResources().getColor(R.color.animation_layout_backgroud));
		Log.i("LauncherProgressBar", toString());

		arcPaint = new Paint();
		arcPaint.setColor(arcColor);
		arcPaint.setStrokeWidth(arcWidth);
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		// End of the drawing window, one full turn after the start; drawProgressArc clips the arc
		// to this window.
		endAngle = startAngle + 360;
		arcBounds = new RectF();
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Uses the default size from the specs, not the measured dimensions, to center the arc.
		centerX = width / 2;
		centerY = height / 2;
		//设置进度圈矩形边界值
		arcBounds.left = (int) (centerX - radius / 2);
		arcBounds.top = (int) (centerY - radius / 2);
		arcBounds.right = (int) (centerX + radius / 2);
		arcBounds.bottom = (int) (centerY + radius / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(backgroundColor);	//重置背景色
		drawProgressArc(canvas, progress);
	}

	//具体画圈过程
	private void drawProgressArc(Canvas canvas, int progress) {
		int currentArc = 0;	//设置当前弧长
		int currentAngle = 0;	//当前起始点
		// With startAngle -90, endAngle 270 and maxArc 120: progress -150 draws 60° from -90,
		// progress 0 draws the full 120° from 0, and progress 200 draws 70° from 200.
		if(progress < startAngle){	//进度未到起始点
			currentArc = maxArc - (startAngle - progress);	//弧长减去进度与起始点的差值
			progress = startAngle;	//从起始点开始画
			currentAngle = progress;
		}else if(progress >= startAngle && progress + maxArc < endAngle) { //整段弧在终止点之前，画完整弧长
			currentArc = maxArc;
			currentAngle = progress;
		}else if(endAngle <= progress + maxArc){	//超过终止点的部分不画
			currentArc = endAngle - progress;	
			currentAngle = progress;
		}
		
		canvas.drawArc(arcBounds, currentAngle, currentArc, false, arcPaint);
	}

	@Override
	public String toString() {
		// Logged by loadAttributes once the attributes are read.
		return "LauncherProgressBar [mRadius=" + radius + ", mArcPaintSize=" + arcWidth + ", mMaxArc=" + maxArc + "]";
	}
}
