package com.android.launcher.theme.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.niuplay.launcher.R;

/**
 * An image view whose height follows its width by an aspect ratio.
 * 
 */
public class CustomizeImageView extends ImageView {

	private static final String TAG = CustomizeImageView.class.getName();

	private Context context = null;

	/**
	 * Height to width ratio
	 */
	float aspectRatio = 1;

	/**
	 * Fixed width, or -1 to use the measured width
	 */
	int fixedSize = -1;

	private Resources resources;

	public CustomizeImageView(Context context) {
		super(context);
		init(context, null);
	}

	public CustomizeImageView(Context context, float aspectRatio, int fixedSize) {
		super(context);
		init(context, null);
		this.aspectRatio = aspectRatio;
		this.fixedSize = fixedSize;
	}

	public CustomizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomizeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Initializes the view
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attributeset
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		resources = context.getResources();

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomizeImageView);
			// The ratio defaults to 1.
			aspectRatio = a.getFloat(R.styleable.CustomizeImageView_onlineImageRatio, 1.0f);
			a.recycle();
		}
		// A ratio within 1E-6 of zero counts as unset and becomes 1, so a zero from the attributes
		// cannot collapse the height. The three-argument constructor assigns its ratio after this
		// check, so a zero passed there stays zero.
		if (aspectRatio > -1E-6 && aspectRatio < 1E-6) {
			aspectRatio = 1;
		}
	}

	/**
	 * height = width * aspect ratio
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int thumbWidth = MeasureSpec.getSize(widthMeasureSpec);
		int thumbHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (-1 != fixedSize) { // fixed thumbWidth
			thumbWidth = fixedSize;
		}
		// The height spec is ignored and height always follows width. For example, width 200 with
		// ratio 1.5 gives height 300. The cast truncates toward zero.
		setMeasuredDimension(thumbWidth, (int) (thumbWidth * aspectRatio));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// If drawing throws, the exception is logged and the frame is skipped instead of
		// propagating.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			System.out.println("CustomizeImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
		}

	}
}
