/*
 * A TextView that also serves as a download button. While showProgress is off, it behaves as a
 * plain TextView with a button drawable. Once progress mode is on, onDraw paints a background bar,
 * a foreground bar sized by progress and a centred label itself. The colour, text and size setters
 * send their value either to TextView or to this class's own paints and fields, depending on
 * showProgress, so a value set in one mode is not seen by the other.
 */
package com.android.launcher.theme.view;

import android.content.Context;
import android.content.res.Resources;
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

public class ProgressRectangleView extends TextView {

	private Context context;
	private Path path = new Path();
	private RectF progressRect = new RectF();
	
	private int progress = 0;
	/**
	 * Decides whether onDraw uses normal TextView drawing or the bars, and where each setter sends
	 * its value.
	 */
	private boolean showProgress = false;
	/**
	 * When true, the label is whatever setText last stored in progress mode; when false,
	 * drawProgress replaces it with the percentage on every draw.
	 */
	private boolean stateShown = false;
	private String text = "";
	private float textSize = 15.0f;
	private Rect textBounds = new Rect();
	
	private int backgroundColor;
	/**
	 * Each instance has its own paints, so colors and sizes set on one view leave the others as
	 * they are.
	 */
	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int foregroundColor;
	private Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int textColor;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Shared by every instance; drawProgress puts it on the canvas to add anti-aliasing and bitmap
	 * filtering to the paints used.
	 */
	private static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	private static PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
	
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
	
	public ProgressRectangleView(Context context){
		super(context);
		init(context);
	}
	
	public ProgressRectangleView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public ProgressRectangleView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init(context);
	}
	
	/**
	 * Loads the default colours and label size into the custom paints; these only show once
	 * progress mode is on.
	 */
	private void init(Context iContext){
		context = iContext;
		final Resources resources = context.getResources();
		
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
	
	/**
	 * Does nothing outside progress mode, where there is no foreground bar.
	 */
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
	
	/**
	 * In progress mode, text is kept only when stateShown is true; otherwise the label is rebuilt
	 * as a percentage on each draw, so the call is dropped.
	 */
	public void setText(String iText){
		if(!showProgress){
			super.setText(iText);
		}
		else{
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
	 * Turning progress mode off restores the button drawable, which replaces the transparent
	 * background that drawProgress set.
	 */
	public void setShowProgress(boolean iShow){
		showProgress = iShow;
		if(!showProgress){
			setBackgroundResource(R.drawable.download_btn_style);
		}
	}
	
	/**
	 * Always turns progress mode on; stateShown only decides what the label shows.
	 */
	public void setShowProgressState(boolean iShown){
		stateShown = iShown;
		setShowProgress(true);
	}
	
	/**
	 * Read as a percentage of the view width; postInvalidate lets this be called off the UI
	 * thread.
	 */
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
	
	private void drawProgress(Canvas iCanvas){
		iCanvas.save();
		iCanvas.setDrawFilter(drawFilter);
		
		// Clears the TextView background so only the rectangles painted below show behind the
		// label.
		super.setBackgroundColor(Color.TRANSPARENT);
		int width = this.getWidth();
		int height = this.getHeight();
		
		int leftPadding = 0;
		
		progressRect.set(0,0,width+leftPadding,height);
		iCanvas.drawRect(progressRect, backgroundPaint);
		
		// For example, progress 45 on a 200 px wide view gives a 90 px foreground bar.
		float foregroundWidth = progress * width / 100f;
		progressRect.set(0,0,leftPadding + foregroundWidth , height);
		iCanvas.drawRect(progressRect, foregroundPaint);
	
		if(showProgress && !stateShown){
			text = progress + "%";
		}
		measureText(text, textPaint, textBounds);
		// With a 200x60 view and 40x20 text bounds, the text starts at x 80 with its baseline at y
		// 40.
		iCanvas.drawText(text, (width-textBounds.width())/2f, (height+textBounds.height())/2f, textPaint);
		iCanvas.restore();
	}

}
