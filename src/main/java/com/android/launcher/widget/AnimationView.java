/*
 * A RelativeLayout that draws a gray circle over itself, growing to reveal its content on show()
 * and shrinking on hide(), and reports each stage to a RevealListener. show() and hide() only set
 * the mode, reset the radius and call invalidate. dispatchDraw then draws one frame per pass, and
 * each frame schedules the next with postInvalidateDelayed until the radius passes its limit.
 * onLayout runs computeGeometry, which fixes the circle center and maxRadius and rebuilds the
 * fade-in set that is started on the content when the reveal ends. The finished flag blocks a new
 * show or hide while one is running.
 */
package com.android.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

class AnimationView extends RelativeLayout{

	/**
	 * Touch point in window coordinates, set by setCenter. The value -1 means no point, and the
	 * circle is then centered in the view.
	 */
	private float touchX = -1;
	private float touchY = -1;
	private float centerX = 0;
	private float centerY = 0;
	private float maxRadius = 0;
	private float radius = 1;
	private Paint paint;
	private Context context = null;
	private long frameDelay = 30;
	/**
	 * Growth multiplier. Show frames keep it at 1, while each hide frame adds 2, so the circle
	 * shrinks faster and faster.
	 */
	private int speedFactor = 1;
	private boolean animating;
	/**
	 * 0 draws show frames, 1 draws hide frames.
	 */
	private int mode = 0;
	private boolean finished = true;
	View contentView;
	private AnimationSet animationSet;
    private RevealListener callback;
    private float distanceToBottom;
	private int viewWidth;
	private int viewHeight;
	
	private boolean moveCircleCenter;
	private LayoutInflater inflater;

	public AnimationView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Placeholder that is never added as a child, so computeGeometry and show have a view to
        // use before setContent supplies the real one.
        contentView = new View(context);
	}
	
	@Override
	protected void onFinishInflate() {
		Log.i("AnimationView", "onFinishInflate");
		super.onFinishInflate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stores the size given by the parent's spec rather than the measured size; these values
		// drive all the circle geometry.
		viewWidth  = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i("AnimationView","onMeasure: width = " + viewWidth + "  height = " + viewHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.i("AnimationView", "onLayout");
		super.onLayout(changed, l, t, r, b);
		computeGeometry();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// The circle is drawn before super.dispatchDraw, so the children are painted on top of it.
		if(animating){
			if(mode == 0){
				drawShowFrame(canvas);
			}else if(mode == 1){
				drawHideFrame(canvas);
			}
		}
		super.dispatchDraw(canvas);
	}
	
	public void setCenter(float x, float y){
		this.touchX = x;
		this.touchY = y;
	}

	public void show(){
		if(finished){
			finished = false;
			this.speedFactor = 1;
			this.radius = 1;
			mode = 0;
			animating = true;
			contentView.setVisibility(View.INVISIBLE);
			invalidate();
			if(callback != null){
				callback.onShowStart();
			}
		}
	}

	/**
	 * Converts the touch point into this view's coordinates using the content's window position.
	 * For example, a touch at (300, 800) with the content at (0, 600) gives a center of (300,
	 * 200).
	 */
	private void computeGeometry() {
		int location[] = new int[2];
		this.contentView.getLocationInWindow(location);
		if (touchX == -1 || touchY == -1) {
			centerX = (viewWidth / 2);
			centerY = (viewHeight / 2);
		} else {
			centerX = touchX - location[0];
			centerY = touchY - location[1];
		}
		Log.i("AnimationView"," centerX = " + centerX + " centerY = " + centerY);
		Log.i("AnimationView"," position[0] = " + location[0] + " position[1] = " + location[1]); 
		Log.i("AnimationView"," gettop = " + getTop() + " getLeft( ) = " + getLeft()); 
		
		distanceToBottom =  viewHeight- centerY;
		maxRadius = calculateMaxRadius(distanceToBottom);
		Log.i("AnimationView", "mMaxRadius = " + maxRadius);
		buildAnimation();
	}
	
	private void buildAnimation(){
	    animationSet = new AnimationSet(true);
	    AlphaAnimation alphaAnimation = new AlphaAnimation(0,0.9f);
	    alphaAnimation.setDuration(400);
	    animationSet.addAnimation(alphaAnimation);
	    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
	    animationSet.setAnimationListener(new AnimationEndListener(this));
	}

	/**
	 * Returns the radius that covers the whole view. When the center lies in the middle third
	 * horizontally and in the lower half, the draw code moves the center to the middle, so half
	 * the diagonal is enough. For example, a 600x800 view with its center at (300, 700) gives
	 * sqrt(400² + 300²) = 500. Otherwise the result is the distance to the farthest corner.
	 */
	private float calculateMaxRadius(float centerToBottomDistance) {
		float distance = 0;
		float horizontalMax = Math.max(centerX, viewWidth - centerX);
		float verticalMax = Math.max(centerY, viewHeight - centerY);
		
		Log.i("AnimationView", "getwidth = " + getWidth() + " getHeight = " + getHeight());
		
		float sideDistance = Math.min(centerX, getWidth()-centerX);
		if(sideDistance > viewWidth/3){
			moveCircleCenter = true;
		}else{
			moveCircleCenter = false;
		}

		if(centerToBottomDistance <= viewHeight / 2 && moveCircleCenter){
			distance = (float)Math.sqrt((viewHeight / 2) * (viewHeight / 2) + (viewWidth/ 2) * (viewWidth/ 2));
		}else{
			distance = (float)Math.sqrt(horizontalMax * horizontalMax
					+ verticalMax * verticalMax);
		}
		return distance;
	}

	/**
	 * Delay in milliseconds between show frames only; hide frames use a fixed 15 ms.
	 */
	public void setFrameDelay(long frameDelay){
		this.frameDelay = frameDelay;
	}

	public void hide(){
		if(finished){
			this.speedFactor = 1;
			this.radius = 1;
			finished = false;
			mode = 1;
			animating = true;
			contentView.setVisibility(View.INVISIBLE);
			if(callback != null){
				callback.onHideStart();
			}
			invalidate();
		}
	}

	public void setCallback(RevealListener callback){
		this.callback = callback;
	}

	/**
	 * A null view is ignored, and the placeholder is kept. The content is added hidden and only
	 * fades in when a reveal ends.
	 */
	public void setContent(View contentView, RelativeLayout.LayoutParams lp){
		if(contentView != null){
			this.contentView = contentView;
			if(lp == null){
				addView(this.contentView);
			}else{
				addView(this.contentView, lp);
			}
			contentView.setVisibility(View.INVISIBLE);
		}
	}

	private void drawShowFrame(Canvas canvas){
		Log.i("AnimationView","mCenterToBottomDistance = " + distanceToBottom + " mRealRadius " + radius + " height = " + viewHeight + " mIsmoveCircleCenter = " + moveCircleCenter);
		// Once the circle passes the bottom edge, the center rises so the circle's bottom stays on
		// that edge, and above half the height it is pinned to the middle. For example, with a
		// height of 800 and a radius of 541, centerY becomes 400.
		if(distanceToBottom < viewHeight / 2 && radius > distanceToBottom && moveCircleCenter){
			if(radius > viewHeight/2){
				centerY = viewHeight / 2;
			}else{
				centerY = viewHeight - radius;
			}
		}
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.drawCircle(centerX, centerY, radius, paint);
		canvas.restore();
		radius = radius + 180 * speedFactor;
		// Stops one step past maxRadius. With maxRadius 500, the circle is drawn at radii 1, 181,
		// 361 and 541, and the next value, 721, exceeds 680.
		if(radius > maxRadius + 180 * speedFactor){
			if(!finished){
				Log.i("AnimationView","show endAnimation"); 
				if(callback != null){
					callback.onShowEnd();
				}
				contentView.startAnimation(animationSet);
			}
			finished = true;
		}else{
			postInvalidateDelayed(frameDelay);
		}
	}

	private void drawHideFrame(Canvas canvas){
		// The radius is counted from maxRadius on each frame, not from the last radius. With
		// maxRadius 1000 and the factor going 1, 3, ..., 17, the last value is -20, which is below
		// 30 and ends the hide on the ninth frame.
		radius = maxRadius - 60 * speedFactor;
		if(radius < 30){
		    Log.i("AnimationView","hide endAnimation"); 
			if(!finished){
				if(callback != null){
					callback.onHideEnd();
				}
			}
			speedFactor = 1;
			contentView.setVisibility(View.INVISIBLE);
			finished = true;
		}else{
			/**
			 * radius > mCenterToBottomDistance  
			 */
			if(distanceToBottom< viewHeight / 2 && radius > distanceToBottom && moveCircleCenter){
				centerY = viewHeight - radius;
			}
			canvas.save();
			canvas.clipRect(0, 0, getWidth(), getHeight());
			canvas.drawCircle(centerX, centerY, radius, paint);
			canvas.restore();
			speedFactor +=2;
			postInvalidateDelayed(15);
		}
	}

}
