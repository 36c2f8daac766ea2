/*
 * Horizontal carousel with one SwitchItemView per ElemInfoParcelable, centered on the static
 * currentImage. setImageList builds the children and starts their image loads. onLayout places
 * them in a row so the current item sits in the middle, with scrollX reset to 0. A drag scrolls
 * relative to that origin. On release, velocity or distance chooses next, previous or back, the
 * Scroller animates, and a RefreshLayoutRunnable posted for the animation's end triggers a
 * relayout that recenters at scroll 0. After every scroll step, refreshImageShowing tells each
 * child how far it is from centerX.
 */
package com.android.launcher.theme.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.android.launcher.image.ImageOptions;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class SwitchScrollView extends ViewGroup {

	/**
	 * 控制滚动的速度
	 */
	private Scroller scroller;
	/**
	 * 该变量用来区分点击还是滑动事件
	 */
	private boolean clickItemView = false;
	/**
	 * 数据源
	 */
	List<ElemInfoParcelable> items = new ArrayList<ElemInfoParcelable>();
	/**
	 * 当前拖拽到第几张图了
	 */
	public static int currentImage = 0;
	private static final String logTag = SwitchScrollView.class.getName();
	/**
	 * Static, so each constructor overwrites it from the dimension resource for every instance.
	 */
	public static int itemPadding = 10;

	/**
	 * 图片的个数
	 */
	private int imageCount;

	/**
	 * Bound to the Looper of the thread that first initializes this class; snap-end runnables are
	 * posted to it.
	 */
	private static Handler handler = new Handler();
	/**
	 * 是否处于拖拽状态的标志
	 */
	private int dragState = 0;
	private VelocityTracker velocityTracker;
	private SwitchScrollListener listener;
	private Context context;
	private Resources resources;
	/**
	 * Includes one itemPadding, so each slot is the thumbnail width plus padding; onLayout insets
	 * each child by half a padding on both sides.
	 */
	int itemWidth = 0;// 缩略图宽度
	int itemHeight = 0;// 高度
	public static int measuredWidth;// 这个布局的measuredWidth
	private int measuredHeight;// 这个布局的measuredHeight
	private int touchSlop;// 滑动需要改变用户意图的阀值
	private float downX;// 手指按下时的x坐标
	/**
	 * Set in onSizeChanged and read by refreshImageShowing as the reference point for each child's
	 * offset.
	 */
	private static int centerX;
	/**
	 * onLayout only repositions children when the frame changed or this is set, and it clears the
	 * flag afterwards.
	 */
	boolean layoutPending;// 标志是否需要刷新布局

	public SwitchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		this.context = context;
		resources = context.getResources();
		itemPadding = resources.getDimensionPixelSize(R.dimen.viewitem_h_padding);
		// Example: a 200 px thumbnail with 10 px padding gives an itemWidth of 210.
		itemWidth = resources.getDimensionPixelSize(R.dimen.theme_thumbnail_select_pic_width) + itemPadding;
		itemHeight = resources.getDimensionPixelSize(R.dimen.theme_thumbnail_select_pic_height);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	}

	/**
	 * 返回当前图片尺寸
	 * 
	 * @return
	 */
	public ImageSize getImageSize() {
		return new ImageSize(itemWidth, itemHeight);
	}

	/**
	 * 初始化图片，设置图片集
	 * 
	 * @param list
	 *            图片集
	 */
	public void setImageList(List<ElemInfoParcelable> list) {
		items.clear();
		items.addAll(list);

		this.removeAllViews();
		// One placeholder bitmap is shared by the listeners of all items in this list.
		final Bitmap placeholder = LauncherUtilities.loadBitmapResource(context, R.drawable.progress_loading);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(itemWidth, itemHeight);
		final int len = items.size();
		for (int i = 0; i < len; i++) {
			final SwitchItemView temp = new SwitchItemView(context);
			temp.setLayoutParams(p);
			// Each child gets its own listener, so load results land on the right item view.
			ImageLoader.getInstance().displayImage(items.get(i).elemThumbPic, temp, ImageOptions.thumbnailOptions,
					new SwitchImageListener(this, temp, placeholder));
			temp.setTitle(items.get(i).elemName);
			temp.setTitleDesc(items.get(i).elemDesc);
			this.addView(temp, p);
		}
		this.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child is measured exactly itemWidth wide and as high as this view, which onLayout
		// gives it. This view itself uses the parent's specs.
		final int widthSpecMode = MeasureSpec.EXACTLY;
		final int widthSpecSize = itemWidth;
		final int heightSpecMode = MeasureSpec.EXACTLY;
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode),
				MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode));
		// This view's own size comes from the parent specs; the child measurement above does not
		// affect it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed || layoutPending) {
			imageCount = items.size();
			measuredWidth = getMeasuredWidth();
			measuredHeight = getMeasuredHeight();
			Log.d(logTag, "childchildchild mCurrentImage = " + currentImage + " mCount = " + imageCount);
			// An out-of-range index, such as 0 with an empty list, skips placement but still
			// clears layoutPending.
			if (currentImage >= 0 && currentImage < imageCount) {
				// Stopping the Scroller and zeroing scrollX keeps computeScroll from moving the
				// freshly centered row.
				scroller.abortAnimation();
				setScrollX(0);
				// Example: measuredWidth 1080, itemWidth 210, currentImage 2 gives -420 + 435 =
				// 15. Child 2 starts at 435 and spans 440 to 640, centered at 540.
				int currentLeft = -itemWidth * currentImage + (measuredWidth - itemWidth) / 2;
				for (int i = 0; i < imageCount; i++) {
					// Relies on setImageList having added exactly one child per item.
					getChildAt(i).layout(currentLeft + itemPadding / 2, 0, currentLeft + itemWidth - itemPadding / 2,
							measuredHeight);
					currentLeft += itemWidth;
				}
				refreshImageShowing();
			}
			layoutPending = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Once a drag has started, moves are taken from the children.
		if ((action == MotionEvent.ACTION_MOVE) && (dragState != 0)) {
			return true;
		}
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// A horizontal move beyond touchSlop from the down point starts a drag; UP, CANCEL and
			// other actions reset it.
			final int dx = (int) Math.abs(downX - x);
			if (dx > touchSlop) {
				dragState = 1;
			}
			break;
		default:
			dragState = 0;
			break;
		case MotionEvent.ACTION_DOWN:
			downX = x;
			dragState = 0;
			// Every gesture starts as a possible click; drags and snaps clear this later.
			clickItemView = true;
			break;
		}
		return (dragState != 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 使得用户输入事件能够与该视图的交互
		this.requestFocus();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		int deltaX;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaX is positive when the finger moves left, and scrollTo sets it absolutely from
			// the layout origin, so the content follows the finger toward the next item.
			deltaX = (int) (downX - x);
			if (Math.abs(deltaX) > touchSlop) {
				clickItemView = false;
			}
			// 拖拽超出最左边或最右边边缘半个宽度时不再滚动
			if ((currentImage == 0 && deltaX < -itemWidth / 2)
					|| (currentImage == imageCount - 1 && deltaX > itemWidth / 2)) {
				// The event is consumed but the scroll position stays where it was.
				return true;
			}
			Log.d(logTag, "onTouchEvent refreshImageShowing");
			scrollTo(deltaX, 0);
			refreshImageShowing();
			break;
		case MotionEvent.ACTION_UP:
			// Units of 1000 give pixels per second; a negative velocityX is a leftward fling.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			Log.d(logTag, "velocityX = " + velocityX);
			// Next is checked before previous; if neither applies, the view snaps back and the
			// release may count as a click.
			if (shouldSnapToNext(velocityX)) {
				snapToNext(velocityX);
				clickItemView = false;
			} else if (shouldSnapToPrevious(velocityX)) {
				snapToPrevious(velocityX);
				clickItemView = false;
			} else {
				snapBack();
				Log.d(logTag, "scrollX = " + getScrollX() + " mTouchSlop = " + touchSlop);
				// snapBack only starts the Scroller, so getScrollX here is still the dragged
				// offset.
				if (Math.abs(getScrollX()) > touchSlop) {
					clickItemView = false;
				}
				Log.d(logTag, "mbClickItemView = " + clickItemView);
				checkItemClick(event.getX(), event.getY());
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Each animation frame scrolls, updates the children's offsets and schedules the next
		// frame until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			refreshImageShowing();
			postInvalidate();
		}
	}

	public void setOnSwitchScrollViewListener(SwitchScrollListener l) {
		this.listener = l;
	}

	/**
	 * 判断点击的是哪一张图，并通知监听者
	 * 
	 * @param x
	 * @param y
	 */
	public void checkItemClick(float x, float y) {
		// True only if no drag beyond the slop and no snap happened since ACTION_DOWN.
		if (clickItemView) {
			// Only the centered item is hit-tested, so taps on its neighbours never report a
			// click.
			SwitchItemView view = (SwitchItemView) this.getChildAt(currentImage);
			if (view != null) {
				// The child's box starts at its own top left, so the touch is moved into its space.
				if (view.hitTest(x + getScrollX() - view.getLeft(), y + getScrollY() - view.getTop())) {
					if (listener != null) {
						listener.onItemClicked(currentImage);
					}
				}
			}
		}
	}

	/**
	 * 设置当前图片
	 * 
	 * @param currentImage
	 */
	public void setCurrentImage(int currentImage) {
		// Not range-checked; onLayout ignores indexes outside the item list.
		SwitchScrollView.currentImage = currentImage;
		Log.d(logTag, "childchildchild setCurrentImage currentImage = " + currentImage);
		layoutPending = true;
		this.requestLayout();
		// The listener is told at once, before the relayout has run.
		if (listener != null) {
			listener.onImageSelected(SwitchScrollView.currentImage);
		}
	}

	/**
	 * 滑动到下一张
	 * 
	 * @param xVelocity
	 */
	public void snapToNext(int xVelocity) {
		// The scroll target is one itemWidth right of the origin; for example, itemWidth 210 and
		// scrollX 130 animate by 80 to reach 210.
		int deltaX = itemWidth - getScrollX();
		// The index advances before the animation, so the listener and the later relayout both see
		// the new item.
		updateCurrentImage(0);
		if (listener != null) {
			listener.onImageSelected(currentImage);
		}
		startSnapScroll(getScrollX(), 0, deltaX, 0, 0, xVelocity);
	}

	/**
	 * 回滚到上一张
	 * 
	 * @param xVelocity
	 */
	public void snapToPrevious(int xVelocity) {
		// Mirror of snapToNext: the scroll target is -itemWidth, and the index steps back unless
		// it is already 0.
		int deltaX = -itemWidth - getScrollX();
		updateCurrentImage(1);
		if (listener != null) {
			listener.onImageSelected(currentImage);
		}
		startSnapScroll(getScrollX(), 0, deltaX, 0, 1, xVelocity);
	}

	/**
	 * 回到拖动前的当前图片
	 */
	public void snapBack() {
		int deltaX = -getScrollX();
		// The fixed velocity gives a duration of itemWidth * 0.6 ms; rollTo 2 means no relayout
		// afterwards.
		startSnapScroll(getScrollX(), 0, deltaX, 0, 2, 1000);
	}

	/**
	 * 处理多张图片的布局
	 */
	private void refreshImageShowing() {
		for (int i = 0; i < imageCount; i++) {
			SwitchItemView temp = (SwitchItemView) getChildAt(i);
			int childCenter = getChildOffset(temp, i);
			// Positive when the child's center is left of the view center. For example, a child
			// centered at 330 with centerX 540 gets 210.
			int left = centerX - childCenter;
			temp.setScroll(i, left);
			temp.invalidate();
		}
	}

	/**
	 * 根据手指释放的速度，计算出图片滚动的速度
	 * 
	 * @param startX
	 * @param startY
	 * @param dx
	 * @param dy
	 * @param rollTo
	 * @param velocity
	 */
	private void startSnapScroll(int startX, int startY, int dx, int dy, final int rollTo, int velocity) {
		// A zero velocity becomes 1000 px/s, and only its magnitude is used.
		if (velocity == 0) {
			velocity = 1000;
		} else if (velocity < 0) {
			velocity = -velocity;
		}
		int distance = dx < 0 ? -dx : dx;
		// Duration depends on velocity, not on dx. With itemWidth 210: 126 ms at 1000 px/s, 42 ms
		// at 3000 px/s.
		int duration = (int) (itemWidth * 600.0F / velocity);
		scroller.startScroll(startX, startY, dx, dy, duration);
		invalidate();
		// The relayout is timed for the end of the animation, and onLayout aborts anything left of
		// it.
		handler.postDelayed(new RefreshLayoutRunnable(this, rollTo), duration);
	}

	/**
	 * 获取当前布局的中心位置
	 * 
	 * @return
	 */
	private int getCenterOfCoverflow() {
		// Horizontal center of the content area inside the padding.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	/**
	 * 获取子视图中心相对于当前滚动位置的x坐标
	 * 
	 * @param view
	 * @param position
	 * @return
	 */
	private int getChildOffset(View view, int position) {
		// The child's center in this view's visible coordinates, after subtracting the current
		// scroll.
		return view.getLeft() + (view.getWidth() / 2) - getScrollX();
	}

	/**
	 * 当渲染的区域尺寸发生变化时会回调该方法
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// getWidth already reflects the new width w here.
		centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 更新当前显示的图片
	 * 
	 * @param direct
	 */
	private void updateCurrentImage(int direct) {
		// 0 advances and 1 steps back, each clamped at the ends. At the last index, direct 0
		// leaves it unchanged.
		if (direct == 0) {
			if (currentImage < (imageCount - 1)) {
				currentImage++;
			}
		} else if (direct == 1) {
			if (currentImage - 1 >= 0) {
				currentImage--;
			}
		}
	}

	/**
	 * 判断是否应该滑动到下一张
	 * 
	 * @param xVelocity
	 * @return
	 */
	private boolean shouldSnapToNext(int xVelocity) {
		// True for a leftward fling faster than 600 px/s when not on the last item, or a drag past
		// half an item whatever the speed. With itemWidth 210, a scrollX of 106 qualifies.
		return (xVelocity < -600 && (currentImage < imageCount - 1)) || (getScrollX() > itemWidth / 2);
	}

	/**
	 * 判断是否应该滑动到上一张
	 * 
	 * @param xVelocity
	 * @return
	 */
	private boolean shouldSnapToPrevious(int xVelocity) {
		// Mirror of shouldSnapToNext: a rightward fling off item 0, or a drag more than half an
		// item to the right.
		return (xVelocity > 600 && (currentImage != 0)) || (getScrollX() < -itemWidth / 2);
	}

}
