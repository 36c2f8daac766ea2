/*
 * An ImageView for one theme item that draws its bitmap in one of two modes, chosen by setImage.
 * In the rotating mode, the image turns and the view re-invalidates itself each frame. In the
 * other mode, a thumbnail is scaled into a box and pushed back in depth by the scroll offset, with
 * a title and up to two wrapped description lines below. setScroll supplies the position and
 * offset that both modes read to skip drawing when far off screen. onMeasure records the view size
 * and cull margin, so scaling and culling use the last measured size.
 */
package com.android.launcher.theme.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;

/**
 * A view that represents a theme
 * 
 */
public class SwitchItemView extends ImageView {

	private static final String TAG = SwitchItemView.class.getName();

	/**
	 * Static, so each construction resets the text size and colour for every instance.
	 */
	private static Paint titlePaint = new Paint();
	private static Paint titleDescPaint = new Paint();

	private Resources resources;

	private Camera camera;
	private Matrix matrix;
	private Matrix drawMatrix = new Matrix();
	/**
	 * A negative value makes isVisible return false, so neither draw mode paints anything.
	 */
	private int position;
	/**
	 * Subtracted from the view's left and right edges in isVisible; its magnitude also sets the
	 * depth.
	 */
	private float scrollOffset;
	/**
	 * The depth scale of this view.
	 */
	private final int depthScale = 70;
	/**
	 * The view's width;
	 */
	private int viewWidth;
	/**
	 * The view's height;
	 */
	private int viewHeight;

	private Bitmap bitmap;

	private int boxWidth = 0;
	private int boxHeight = 0;

	/**
	 * Selects the rotating draw over the thumbnail draw, and hides the bitmap from getImageBitmap
	 * while true.
	 */
	private boolean rotating = true;

	/**
	 * Rectangle of underlying thumbnail
	 */
	private Rect imageRect = new Rect();
	private Rect boundsRect = new Rect();

	private int screenWidth = 0;
	/**
	 * Used until the first measure, which sets it to twice the view width.
	 */
	private int cullMargin = 1200;

	private int thumbWidth = 0;
	private int thumbHeight = 0;

	private String title = "";
	private String titleDesc = "";

	/**
	 * The view's top.
	 */
	private int baseTop = 0;

	private float startAngle = -90;
	private long animTime;

	private float angleOffset = 0;
	private float targetAngle = 0;

	private boolean animating = false;
	private boolean animationFinished = false;
	private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	private int frameCount = 0;

	public SwitchItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Initializes the view
	 * 
	 * @param context
	 *            the context
	 */
	private void init(Context context) {
		camera = new Camera();
		matrix = new Matrix();
		screenWidth = LauncherUtilities.getScreenWidth(context);
		resources = context.getResources();

		thumbWidth = resources.getDimensionPixelSize(R.dimen.theme_thumbnail_select_pic_width);
		thumbHeight = resources.getDimensionPixelSize(R.dimen.theme_thumbnail_select_pic_height);

		titlePaint.setTextSize(resources.getDimension(R.dimen.theme_title_text_size));
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(resources.getColor(R.color.theme_title_color));
		titleMarginTop = resources.getDimensionPixelSize(R.dimen.theme_title_margin_top);

		titleDescPaint.setTextSize(resources.getDimension(R.dimen.theme_title_desc_text_size));
		titleDescPaint.setAntiAlias(true);
		titleDescPaint.setColor(resources.getColor(R.color.theme_title_desc_color));
		titleDescMarginTop = resources.getDimensionPixelSize(R.dimen.theme_title_desc_margin_top);
	}

	public void setScroll(int position, float scrollOffset) {
		this.position = position;
		this.scrollOffset = scrollOffset;
	}

	public Bitmap getImageBitmap() {
		// Returns null in rotating mode, so callers only ever receive a thumbnail.
		return rotating ? null : bitmap;
	}

	public void setImage(Bitmap bitmap, int width, int height, boolean rotate) {
		this.bitmap = bitmap;
		rotating = rotate;
		// With a null bitmap, imageRect keeps its previous size and onDraw falls back to ImageView
		// drawing.
		if (bitmap != null) {
			imageRect.left = 0;
			imageRect.top = 0;
			imageRect.right = imageRect.left + bitmap.getWidth();
			imageRect.bottom = imageRect.top + bitmap.getHeight();
		}
		setBounds(width, height);
	}

	private void setBounds(int width, int height) {
		boxWidth = width;
		boxHeight = height;

		boundsRect.left = 0;
		boundsRect.top = 0;
		boundsRect.right = boundsRect.left + boxWidth;
		boundsRect.bottom = boundsRect.top + boxHeight;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleDesc(String title) {
		this.titleDesc = title;
	}

	/** @category layout methods **/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		viewWidth = width;
		viewHeight = height;
		// With a 300 px wide view, an item counts as visible when either edge, minus the scroll,
		// lies within 600 px of the screen.
		cullMargin = viewWidth * 2;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null == bitmap) {
			super.onDraw(canvas);
		} else if (rotating) {
			drawRotate(canvas);
		} else {
			drawFlip(canvas);
		}
	}

	private float depth;
	private int titleMarginTop;
	private int titleDescMarginTop;

	private void updateDepth() {
		// For scrollOffset 360 and viewWidth 720, the depth is 70 * 0.5 = 35.
		depth = depthScale * Math.abs(scrollOffset * 1.0f / viewWidth);
	}

	private boolean isVisible() {

		if (position < 0) {
			return false;
		}

		// With screen width 1080 and margin 600, an item with left 2000 and right 2300 at scroll 0
		// lies past 1680 on both edges and is skipped.
		float px = getLeft() - scrollOffset;
		float px2 = getRight() - scrollOffset;
		if ((px >= -cullMargin && px <= screenWidth + cullMargin)
				|| (px2 >= -cullMargin && px2 <= screenWidth + cullMargin)) {
			return true;
		}

		return false;
	}

	/**
	 * Draws the thumbnail with its title and up to two lines of description.
	 */
	public void drawFlip(Canvas canvas) {
		if (!isVisible()) { // visible?
			return;
		}

		canvas.save();

		updateDepth();

		canvas.getMatrix(drawMatrix);
		// Maps the bitmap onto the box; a 150x250 bitmap in a 300x500 box is scaled by 2 on both
		// axes.
		drawMatrix.postScale((float) boundsRect.width() / imageRect.width(), (float) boundsRect.height()
				/ imageRect.height());

		int w = viewWidth;
		int h = viewHeight;
		camera.save();
		// Moves along z by depth; the preTranslate and postTranslate below make this act about the
		// view centre rather than its top-left corner.
		camera.translate(0, 0, depth);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-w / 2, -h / 2);
		matrix.postTranslate(w / 2, h / 2);

		// Concatenating before means each bitmap point is first scaled into the box and then moved
		// by the depth transform.
		matrix.preConcat(drawMatrix);
		canvas.drawBitmap(bitmap, matrix, null);

		float startY = baseTop + boxHeight + titleMarginTop;
		// The text is not depth-transformed; instead it is shifted right by half the depth.
		canvas.drawText(title, 0 + Math.abs(depth) / 2, startY, titlePaint);

		String text = this.titleDesc;
		int lineNumber = 0;
		int titleLength = 0;

		// The lineNumber cap also ends the loop when breakText fits no characters and the text
		// never shrinks.
		while (text.length() > 0 && lineNumber < 2) {

			char[] chars = text.toCharArray();
			// breakText returns how many leading characters fit within boxWidth pixels.
			titleLength = titleDescPaint.breakText(chars, 0, chars.length, boxWidth, null);

			String line = text.substring(0, titleLength);
			text = text.substring(titleLength);

			// On the second line, if text still remains, its last character is replaced by an
			// ellipsis.
			if (text.length() > 0 && 1 == lineNumber) {
				int lastIndex = line.length() > 1 ? line.length() - 1 : 0;
				String temp = line.substring(0, lastIndex);
				line = temp + "...";
			}
			// Description lines sit below the title, spaced by the title's text size plus 5 px.
			float lineY = titleDescMarginTop + startY + lineNumber * (titlePaint.getTextSize() + 5);
			canvas.drawText(line, 0 + Math.abs(depth) / 2, lineY, titleDescPaint);

			lineNumber++;
		}

		canvas.restore();
	}

	public void drawRotate(Canvas canvas) {
		if (!isVisible()) { // visible?
			return;
		}

		long currentTime = SystemClock.uptimeMillis();
		canvas.save();
		updateDepth();

		camera.save();
		// Places the rotating image across the item, less half of the item padding held in
		// SwitchScrollView.
		camera.translate(
				(viewWidth - imageRect.width()) / 2f - (SwitchScrollView.itemPadding / 2),
				-viewHeight / 2f,
				0);

		// animTime holds an uptime in milliseconds, so the angle is that value plus 10, mod 360;
		// on the first frame animTime is 0 and the angle is 10 degrees.
		long rotateTime = (10 + animTime) % 360;
		camera.rotateZ(rotateTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Makes the rotation turn about the image's own centre.
		matrix.preTranslate(-imageRect.width() / 2, -imageRect.height() / 2);
		matrix.postTranslate(imageRect.width() / 2, imageRect.height() / 2);

		canvas.drawBitmap(bitmap, matrix, null);

		canvas.restore();

		if (animTime == 0) {
			animTime = currentTime;
		}

		// The stored time, and with it the angle, moves on once more than 20 ms have passed. Each
		// frame asks for the next, so the rotation runs on by itself.
		if ((int) (currentTime - animTime) > 20) {
			animTime = currentTime;
		}
		invalidate();
	}

	/**
	 * if rect of view contain the (x,y) coordinate
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean containsPoint(float x, float y) {

		x = x + 0;
		y = y + 0;

		// Strict comparisons against boundsRect, which starts at 0,0: with a 300x500 box, (1, 10)
		// is inside but (0, 10) on the edge is not.
		return (x > (boundsRect.left + 0) && x < (boundsRect.right + 0)
				&& y > (boundsRect.top + 0) && y < (boundsRect.bottom + 0));
	}

	/**
	 * Same as containsPoint.
	 */
	public boolean hitTest(float x, float y) {
		return containsPoint(x, y);
	}
}
