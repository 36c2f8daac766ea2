/*
 * Works like the rectangular download button, but in progress mode it paints a pill: two
 * half-ovals cornerRadius wide joined by a rectangle. The foreground pill is cut off by a vertical
 * chord at the progress position. drawProgress picks one of three cases by how far the foreground
 * reaches: inside the left cap, inside the straight middle, or into the right cap. For the caps it
 * uses an arccosine to find the arc angles whose chord lands exactly on the foreground edge. The
 * setters go to TextView or to this class's paints according to showProgress.
 */
package com.android.launcher.theme.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.niuplay.launcher.R;

public class ProgressRoundView extends TextView {
	
	public ProgressRoundView(Context context){
		super(context);
		init(context);
	}
	
	public ProgressRoundView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public ProgressRoundView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init(context);
	}
	
	private Context context;
	private Path path = new Path();
	private RectF progressRect = new RectF();
	
	private int progress = 0;
	private boolean showProgress = false;
	private boolean stateShown = false;
	private String text = "";
	private float textSize = 15.0f;
	private Rect textBounds = new Rect();
	
	private int backgroundColor;
	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int foregroundColor;
	private Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int textColor;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	private static PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
	/**
	 * Static, so each construction overwrites it from resources and every instance draws with the
	 * last value loaded.
	 */
	public static float cornerRadius = 60f;
	
	// Each instance has its own paints, so colors and sizes set on one view leave the others as
	// they are.
	{
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setStrokeWidth(10);
		backgroundPaint.setAntiAlias(true);
		
		foregroundPaint.setStyle(Paint.Style.FILL);
		foregroundPaint.setStrokeWidth(10);
		foregroundPaint.setAntiAlias(true);
		
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		
	}
	
	private BitmapShader shader = null;
	
	private void init(Context iContext){
		context = iContext;
		final Resources resources = context.getResources();
		cornerRadius = resources.getDimension(R.dimen.download_corners);
		backgroundColor = resources.getColor(R.color.color_download_background);
		backgroundPaint.setColor(backgroundColor);
		foregroundColor = resources.getColor(R.color.color_download_forebackground);
		foregroundPaint.setColor(foregroundColor);
		textColor = resources.getColor(R.color.color_download_text);
		textPaint.setColor(textColor);
		textSize = resources.getDimension(R.dimen.theme_download_text_size);
		textPaint.setTextSize(textSize);
	}
	
	@Override
	public void setBackgroundColor(int iColor){
		if(!showProgress){
			super.setBackgroundColor(iColor);
		}
		else{
			backgroundColor = iColor;
			backgroundPaint.setColor(backgroundColor);
			postInvalidate();
		}
	}
	
	public void setForegroundColor(int iColor){
		if(showProgress){
			foregroundColor = iColor;
			foregroundPaint.setColor(foregroundColor);
			postInvalidate();
		}
	}
	
	@Override
	public void setTextColor(int iColor){
		if(!showProgress){
			super.setTextColor(iColor);
		}
		else{
			textColor = iColor;
			textPaint.setColor(textColor);
			postInvalidate();
		}
	}
	
	public void setText(String iText){
		if(!showProgress){
			super.setText(iText);
		}
		else{
			// Outside stateShown, drawProgress rebuilds the label as the percentage on every draw,
			// so text set here would be replaced anyway.
			if(stateShown){
				text = iText;
				postInvalidate();
			}
		}
	}
	
	@Override
	public void setTextSize(float iSize){
		if(!showProgress){
			super.setTextSize(iSize);
		}
		else{
			textSize = iSize;
			textPaint.setTextSize(textSize);
			postInvalidate();
		}
	}
	
	/**
	 * Leaving progress mode restores the rounded button drawable, which replaces the transparent
	 * background that drawProgress sets.
	 */
	public void setShowProgress(boolean iShow){
		showProgress = iShow;
		if(!showProgress){
			setBackgroundResource(R.drawable.download_round_btn_style);
		}
	}
	
	public void setShowProgressState(boolean iShown){
		stateShown = iShown;
		setShowProgress(true);
	}
	
	public void setProgress(int iProgress){
		progress = iProgress;
		postInvalidate();
	}
	
	private void measureText(String iText, Paint iPaint, Rect iRect){
		iPaint.getTextBounds(iText,0, iText.length(),iRect);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(showProgress){
			drawProgress(canvas);
		}
		else{
			super.onDraw(canvas);
		}
	}
	
	/**
	 * Same result as Math.toDegrees; drawArc takes degrees while Math.acos returns radians.
	 */
	private double toDegrees(double iRadians){
		return iRadians*180 / Math.PI;
	}
	
	private void drawProgress(Canvas iCanvas){
		iCanvas.save();
		iCanvas.setDrawFilter(drawFilter);
		
		// Clears the TextView background so only the painted pill shows behind the label.
		super.setBackgroundColor(Color.TRANSPARENT);
		int width = this.getWidth();
		int height = this.getHeight();
		
		int leftPadding = 0;
		
		progressRect.set(0,0,width+leftPadding,height);

		//draw pill shape
		//left arc
		progressRect.set(0,0,leftPadding+2*cornerRadius , height);
		// A sweep of 180 from 90 covers the left half of the oval. The oval is 2*cornerRadius wide
		// and as tall as the view, so it is a true half-circle only when the height equals
		// 2*cornerRadius.
		iCanvas.drawArc(progressRect,90 , 180, false , backgroundPaint);
		
		//rect
		if(width>(2*cornerRadius)){
			// Drawn only when the view is wider than both caps; otherwise the two caps meet or
			// overlap.
			progressRect.set(leftPadding + cornerRadius,0, width - cornerRadius , height);
			iCanvas.drawRect(progressRect, backgroundPaint);
		}
		
		//right arc
		progressRect.set(width-2*cornerRadius,0,width , height);
		// Starting at -90 with a sweep of 180 gives the right half of an oval set against the
		// right edge.
		iCanvas.drawArc(progressRect,-90 , 180, false , backgroundPaint);
		
		//draw progress pill shape
		float foregroundWidth = progress * width / 100f;
		
		// Past cornerRadius, the whole left cap is covered, so it is drawn whole.
		if(foregroundWidth > cornerRadius){
			//draw left pill
			progressRect.set(0,0,leftPadding + 2*cornerRadius , height);
			iCanvas.drawArc(progressRect, 90 , 180, false, foregroundPaint);
			
			// Once the edge passes width - cornerRadius, it lies inside the right cap, so the
			// middle is drawn in full and the cap is filled only up to the edge.
			if(foregroundWidth > width-cornerRadius){	
				//draw foreground
				progressRect.set(leftPadding + cornerRadius,0, width - cornerRadius , height);
				iCanvas.drawRect(progressRect,foregroundPaint);
				
				//draw right corner
				float angle = (float) toDegrees(Math.acos((cornerRadius-(width-foregroundWidth))/cornerRadius));
				
				//get rectangle
				progressRect.set(width-2*cornerRadius,0 , width , height);
				// Sweeping 360 - 2*angle clockwise from angle stops at -angle. Filling without the
				// centre closes the arc with a chord at x = foregroundWidth. For width 200,
				// cornerRadius 30 and progress 95, foregroundWidth is 190, acos(20/30) is about
				// 48.2 degrees and the sweep about 263.6.
				iCanvas.drawArc(progressRect, angle, 180 + 2*(90 - angle), false, foregroundPaint);
				
			}
			else{
				//draw rectangle
				progressRect.set(leftPadding +cornerRadius,0,foregroundWidth , height);
				// The straight part runs from the end of the left cap to the foreground edge.
				iCanvas.drawRect(progressRect, foregroundPaint);
			}
			
		}
		else{
			// The edge is still inside the left cap, so the arc is centred on 180 degrees with its
			// chord at x = foregroundWidth. For cornerRadius 30 and foregroundWidth 10, the angle
			// is about 48.2 degrees; at progress 0 it is 0 and nothing is drawn.
			float angle = (float) toDegrees(Math.acos((cornerRadius-foregroundWidth)/cornerRadius));
			//get rectangle
			progressRect.set(0,0 , leftPadding+2*cornerRadius , height);
			iCanvas.drawArc(progressRect, 180-angle, 2*angle, false, foregroundPaint);
			
		}		
	
		if(showProgress && !stateShown){
			text = progress + "%";
		}
		measureText(text, textPaint, textBounds);
		// Centres the measured text horizontally and places the baseline half the text height
		// below the middle.
		iCanvas.drawText(text, (width-textBounds.width())/2f, (height+textBounds.height())/2f, textPaint);
		iCanvas.restore();
		
	}
	
}
