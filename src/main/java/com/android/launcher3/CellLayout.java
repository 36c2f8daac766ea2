/*
 * Keeps two occupancy grids indexed [x][y] and sized countX by countY from the device profile:
 * occupied for the items' own cells and tmpOccupied for a drag in progress. A drag picks a
 * CandidatePlacement with computeDragDirection and findPlacement or findSimplePlacement.
 * prepareTempPlacement must then run before commitPlacement writes the placement into the
 * temporary cells. setUseTempCoords and animatePlacement show the result, and syncChildPositions
 * makes it final. Items live in one ShortcutAndWidgetContainer, whose LayoutParams turn cells into
 * pixels.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A page of the home screen: a grid of cells that the items take, one or more cells each. The grid
 * keeps which cells are occupied, and places a dropped item on the nearest cells, pushing the items
 * in the way aside when it can.
 */
public class CellLayout extends ViewGroup {

	/** Set once a hotseat row exists; that row shifts its items itself. */
	static boolean hotseatMode;
	/** Largest gap between cells. */
	static int maxGap = Integer.MAX_VALUE;

	/**
	 * Set on each measure from the spec; cellWidthTotal holds the same value, since the gaps are
	 * kept separately.
	 */
	int cellWidth;
	int cellWidthTotal;
	int cellHeight;
	int cellHeightTotal;
	int desiredWidth;
	int desiredHeight;
	/**
	 * Columns and rows, set only through initGrid, which also reallocates both grids.
	 */
	int countX;
	int countY;
	/**
	 * widthGap lies before each column and after the last one; heightGap lies only between rows.
	 */
	int widthGap;
	int heightGap;

	/**
	 * occupied[x][y] is true where an item's own cells lie; addViewToCellLayout,
	 * animateChildToPosition and restoreOccupied keep it in step.
	 */
	boolean[][] occupied;
	/**
	 * Working grid for the drag in progress: prepareTempPlacement starts it and commitPlacement
	 * updates it.
	 */
	boolean[][] tmpOccupied;
	final ArrayList<Rect> reservedCells = new ArrayList<Rect>();
	/** Direction of the last drag, or -100 when none is stored. */
	final int[] previousCoords = { -100, -100 };
	final int[] tmpCoords = new int[2];

	ShortcutAndWidgetContainer shortcutsAndWidgets;

	private boolean itemPlacementDirty;
	/**
	 * Params of the outline that onDraw paints; null paints nothing.
	 */
	private LayoutParams dropOutline;
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The grid size comes from the device profile, so LauncherAppState must be ready before
		// any CellLayout is created.
		CellLayoutSpec spec = LauncherAppState.getInstance().getDeviceProfile().getCellLayoutSpec();
		initGrid((int) spec.numColumns, (int) spec.numRows);
		shortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
		// The container is the only direct child, and every item goes into it.
		addView(shortcutsAndWidgets);
		outlinePaint.setColor(0x55FFFFFF);
		// A ViewGroup skips onDraw unless this flag is cleared.
		setWillNotDraw(false);
	}

	/** Marks the cells where a dragged item would land, or nothing when lp is null. */
	public void showDropOutline(LayoutParams lp) {
		dropOutline = lp;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (dropOutline != null) {
			// setupLp is given the outline's params so that their x, y, width and height follow
			// the current cell size before they are drawn.
			shortcutsAndWidgets.setupLp(dropOutline);
			// x and y are relative to the container, which sits inside the padding, so the padding
			// is added back.
			int left = getPaddingLeft() + dropOutline.x;
			int top = getPaddingTop() + dropOutline.y;
			canvas.drawRoundRect(left, top, left + dropOutline.width, top + dropOutline.height, 12, 12, outlinePaint);
		}
	}

	void initGrid(int x, int y) {
		countX = x;
		countY = y;
		// Both grids start empty, so all earlier marks are dropped.
		occupied = new boolean[x][y];
		tmpOccupied = new boolean[x][y];
	}

	public int getCountX() {
		return countX;
	}

	public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
		return shortcutsAndWidgets;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CellLayoutSpec spec = LauncherAppState.getInstance().getDeviceProfile().getCellLayoutSpec();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int parentWidth = width - getPaddingLeft() - getPaddingRight();
		int parentHeight = height - getPaddingTop() - getPaddingBottom();
		cellWidth = cellWidthTotal = spec.computeCellWidth(parentWidth, countX);
		cellHeight = cellHeightTotal = spec.computeCellHeight(parentHeight, countY);
		// The spec decides the cell size and the gaps share what is left. With 1000 pixels for 4
		// columns of 200, widthGap is (1000 - 800) / 5 = 40. Either gap is capped at maxGap.
		widthGap = Math.min(maxGap, (parentWidth - countX * cellWidth) / (countX + 1));
		// Rows have countY - 1 gaps: 900 pixels for 4 rows of 200 give 100 between rows. A single
		// row gets no gap, which also avoids dividing by zero.
		heightGap = countY > 1 ? Math.min(maxGap, (parentHeight - countY * cellHeight) / (countY - 1)) : 0;
		shortcutsAndWidgets.setupGrid(cellWidth, cellHeight, widthGap, heightGap, countX, countY);
		// setupGrid has already passed on the cell sizes; the container then gets exactly the
		// space inside the padding.
		shortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		shortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
				b - t - getPaddingBottom());
	}

	/** Adds an item at its layout params' cells; false when they lie outside the grid. */
	public boolean addViewToCellLayout(View child, int index, LayoutParams lp, boolean markCells) {
		// An item that reaches past the last column or row is refused, for example cellX 3 with
		// span 2 on 4 columns.
		if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > countX || lp.cellY + lp.cellVSpan > countY) {
			return false;
		}
		// The temporary cells start equal to the own cells, so a later drag begins with no move.
		lp.tmpCellX = lp.cellX;
		lp.tmpCellY = lp.cellY;
		shortcutsAndWidgets.addView(child, index, lp);
		// With markCells false the item is added but its cells stay free in occupied.
		if (markCells) {
			markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupied, true);
		}
		return true;
	}

	public void markCells(int cellX, int cellY, int spanX, int spanY, boolean[][] grid, boolean value) {
		// The loops clip to the grid: an area partly outside marks only its inside cells, and a
		// negative start begins at 0.
		for (int x = Math.max(cellX, 0); x < cellX + spanX && x < countX; x++) {
			for (int y = Math.max(cellY, 0); y < cellY + spanY && y < countY; y++) {
				grid[x][y] = value;
			}
		}
	}

	/** Marks the cells of every item again from their layout params. */
	public void restoreOccupied() {
		// Cleared first so that cells of removed or moved items do not stay marked.
		for (int x = 0; x < countX; x++) {
			for (int y = 0; y < countY; y++) {
				occupied[x][y] = false;
			}
		}
		for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) shortcutsAndWidgets.getChildAt(i).getLayoutParams();
			markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupied, true);
		}
	}

	/** Centre in pixels of the area at (cellX, cellY) of spanX by spanY cells. */
	void cellToCenterPoint(int cellX, int cellY, int spanX, int spanY, int[] result) {
		// x includes the leading gap and y does not, matching LayoutParams.setup. With padding 0,
		// cells 200 wide and a gap of 40, one cell at cellX 1 is centred at 40 + 240 + 100 = 380.
		result[0] = getPaddingLeft() + widthGap + cellX * (cellWidth + widthGap)
				+ (spanX * cellWidth + (spanX - 1) * widthGap) / 2;
		result[1] = getPaddingTop() + cellY * (cellHeight + heightGap)
				+ (spanY * cellHeight + (spanY - 1) * heightGap) / 2;
	}

	/** Distance in cells between the point and the centre of the area. */
	private float cellDistance(int pixelX, int pixelY, int cellX, int cellY, int spanX, int spanY) {
		int[] center = new int[2];
		cellToCenterPoint(cellX, cellY, spanX, spanY, center);
		// Pixel offsets become cell units by dividing by the pitch of one cell plus its gap. The
		// max of 1 guards against a zero pitch before the first measure.
		float dx = (pixelX - center[0]) / (float) Math.max(cellWidth + widthGap, 1);
		float dy = (pixelY - center[1]) / (float) Math.max(cellHeight + heightGap, 1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private boolean isVacant(boolean[][] grid, int cellX, int cellY, int spanX, int spanY) {
		// An area reaching outside the grid counts as taken, so callers need no bounds check of
		// their own.
		if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
			return false;
		}
		for (int x = cellX; x < cellX + spanX; x++) {
			for (int y = cellY; y < cellY + spanY; y++) {
				if (grid[x][y]) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The area nearest to the point, among those free in grid (any area when grid is null); {-1, -1}
	 * when there is none.
	 */
	private int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, boolean[][] grid, int[] result) {
		if (result == null) {
			result = new int[2];
		}
		// {-1, -1} is left only when no area qualifies, for example a span larger than the grid,
		// or a full grid.
		result[0] = result[1] = -1;
		float best = Float.MAX_VALUE;
		// Rows are scanned top to bottom and columns left to right, and only a strictly smaller
		// distance replaces the best, so a tie goes to the topmost, then leftmost, area.
		for (int y = 0; y + spanY <= countY; y++) {
			for (int x = 0; x + spanX <= countX; x++) {
				if (grid != null && !isVacant(grid, x, y, spanX, spanY)) {
					continue;
				}
				float d = cellDistance(pixelX, pixelY, x, y, spanX, spanY);
				if (d < best) {
					best = d;
					result[0] = x;
					result[1] = y;
				}
			}
		}
		return result;
	}

	/** The free area of spanX by spanY cells nearest to the point, or {-1, -1}. */
	public int[] findVacantCell(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
		return findNearestArea(pixelX, pixelY, spanX, spanY, occupied, result);
	}

	/**
	 * The side of the nearest area that the point lies on, as a direction {-1, 0 or 1} per axis:
	 * the items in the way are pushed the other way.
	 */
	public void computeDragDirection(int pixelX, int pixelY, int spanX, int spanY, View dragView, int[] result) {
		// With grid null, this is the nearest area regardless of occupancy. A point to the right
		// of that area's centre gives 1 in x, and findPlacement then pushes the items in the way
		// to the left.
		int[] cell = findNearestArea(pixelX, pixelY, spanX, spanY, null, new int[2]);
		int[] center = new int[2];
		cellToCenterPoint(cell[0], cell[1], spanX, spanY, center);
		result[0] = Integer.signum(pixelX - center[0]);
		result[1] = Integer.signum(pixelY - center[1]);
	}

	/** occupied without the cells of dragView. */
	private boolean[][] occupiedWithout(View dragView) {
		boolean[][] grid = new boolean[countX][countY];
		for (int x = 0; x < countX; x++) {
			// Each column is cloned, so marking the copy leaves occupied untouched.
			grid[x] = occupied[x].clone();
		}
		// The dragged view's cells are freed only when it sits in this layout; a view from
		// elsewhere holds no cells here.
		if (dragView != null && dragView.getParent() == shortcutsAndWidgets) {
			LayoutParams lp = (LayoutParams) dragView.getLayoutParams();
			markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, grid, false);
		}
		return grid;
	}

	/**
	 * Places the item on the area nearest to the point; each item in the way moves against the
	 * drag direction to the nearest cells that stay free. Invalid when an item finds no place.
	 */
	public CandidatePlacement findPlacement(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY,
			int[] direction, View dragView, boolean decX, CandidatePlacement solution) {
		// Any area counts here, free or not, because the items on it are moved away.
		int[] cell = findNearestArea(pixelX, pixelY, spanX, spanY, null, new int[2]);
		if (cell[0] < 0) {
			solution.isValid = false;
			return solution;
		}
		boolean[][] grid = occupiedWithout(dragView);
		ArrayList<View> inTheWay = new ArrayList<View>();
		for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
			View child = shortcutsAndWidgets.getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Two areas overlap when, on both axes, each one starts before the other ends.
			if (child != dragView && lp.cellX < cell[0] + spanX && cell[0] < lp.cellX + lp.cellHSpan
					&& lp.cellY < cell[1] + spanY && cell[1] < lp.cellY + lp.cellVSpan) {
				inTheWay.add(child);
				// The cells of the items in the way are freed and then the target is marked, so
				// moved items may take each other's old cells but never the target.
				markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, grid, false);
			}
		}
		markCells(cell[0], cell[1], spanX, spanY, grid, true);
		solution.moved.clear();
		int[] center = new int[2];
		// Items are placed one at a time in child order, each marking its new cells, so later
		// items avoid earlier ones and the result depends on that order.
		for (View child : inTheWay) {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			cellToCenterPoint(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, center);
			// Aim half a cell past the item's centre, against the drag direction.
			int aimX = center[0] - direction[0] * (cellWidth + widthGap) / 2;
			int aimY = center[1] - direction[1] * (cellHeight + heightGap) / 2;
			int[] to = findNearestArea(aimX, aimY, lp.cellHSpan, lp.cellVSpan, grid, new int[2]);
			// One item without room voids the whole placement, and moved may then hold only some
			// of the moves.
			if (to[0] < 0) {
				solution.isValid = false;
				return solution;
			}
			markCells(to[0], to[1], lp.cellHSpan, lp.cellVSpan, grid, true);
			solution.moved.put(child, to);
		}
		solution.isValid = true;
		solution.cellX = cell[0];
		solution.cellY = cell[1];
		solution.spanX = spanX;
		solution.spanY = spanY;
		// getScore ranks placements by this distance together with the number of moves.
		solution.distance = cellDistance(pixelX, pixelY, cell[0], cell[1], spanX, spanY);
		return solution;
	}

	/** Places the item on the free area nearest to the point, moving nothing. */
	public CandidatePlacement findSimplePlacement(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX,
			int spanY, View dragView, CandidatePlacement solution) {
		// Only areas that are free once the dragged item is left out qualify, so the item may land
		// on its own cells again.
		int[] cell = findNearestArea(pixelX, pixelY, spanX, spanY, occupiedWithout(dragView), new int[2]);
		solution.moved.clear();
		solution.isValid = cell[0] >= 0;
		if (solution.isValid) {
			solution.cellX = cell[0];
			solution.cellY = cell[1];
			solution.spanX = spanX;
			solution.spanY = spanY;
			solution.distance = cellDistance(pixelX, pixelY, cell[0], cell[1], spanX, spanY);
		}
		return solution;
	}

	/** Lays the items out on their temporary cells (true) or on their own cells (false). */
	public void setUseTempCoords(boolean useTempCoords) {
		// Only the flag changes; setup reads it the next time it computes a pixel place.
		for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
			((LayoutParams) shortcutsAndWidgets.getChildAt(i).getLayoutParams()).useTmpCoords = useTempCoords;
		}
	}

	/** Starts the temporary state from the items' own cells, without the dragged item. */
	public void prepareTempPlacement(CandidatePlacement solution, View dragView) {
		// tmpOccupied takes the columns of a fresh copy rather than of occupied, so later commits
		// cannot alter occupied.
		boolean[][] grid = occupiedWithout(dragView);
		for (int x = 0; x < countX; x++) {
			tmpOccupied[x] = grid[x];
		}
		for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) shortcutsAndWidgets.getChildAt(i).getLayoutParams();
			// Every item's temporary cells are reset to its own cells, dropping any earlier trial
			// moves.
			lp.tmpCellX = lp.cellX;
			lp.tmpCellY = lp.cellY;
		}
	}

	public void setItemPlacementDirty(boolean dirty) {
		itemPlacementDirty = dirty;
	}

	/**
	 * Writes the placement into the temporary cells: the items in the way take their new cells,
	 * and the dragged item its place when commitDragView is set.
	 */
	public void commitPlacement(CandidatePlacement solution, View dragView, boolean commitDragView) {
		for (java.util.Map.Entry<View, int[]> move : solution.moved.entrySet()) {
			LayoutParams lp = (LayoutParams) move.getKey().getLayoutParams();
			// Old temporary cells are freed before the new ones are marked; the other order would
			// clear cells the item has just taken whenever the two areas overlap.
			markCells(lp.tmpCellX, lp.tmpCellY, lp.cellHSpan, lp.cellVSpan, tmpOccupied, false);
			lp.tmpCellX = move.getValue()[0];
			lp.tmpCellY = move.getValue()[1];
			markCells(lp.tmpCellX, lp.tmpCellY, lp.cellHSpan, lp.cellVSpan, tmpOccupied, true);
		}
		if (commitDragView && dragView != null && dragView.getParent() == shortcutsAndWidgets) {
			LayoutParams lp = (LayoutParams) dragView.getLayoutParams();
			lp.tmpCellX = solution.cellX;
			lp.tmpCellY = solution.cellY;
		}
		// The target is marked last, so it stays taken even though freeing the moved items' old
		// cells cleared part of it.
		markCells(solution.cellX, solution.cellY, solution.spanX, solution.spanY, tmpOccupied, true);
	}

	/** Moves the items in the way to their new cells in view, after delay ms. */
	public void animatePlacement(CandidatePlacement solution, View dragView, int delay) {
		for (java.util.Map.Entry<View, int[]> move : solution.moved.entrySet()) {
			// Each move takes 150 ms with the same delay; passing false and false changes only the
			// temporary cells and leaves occupied as it is.
			animateChildToPosition(move.getKey(), move.getValue()[0], move.getValue()[1], 150, delay, false, false);
		}
	}

	/**
	 * Moves an item to (cellX, cellY): for good (its own cells and its ItemInfo) when permanent,
	 * else to its temporary cells. The move is animated from where it stood.
	 */
	public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
			boolean permanent, boolean adjustOccupied) {
		// A view that is not in the container is refused with false.
		if (shortcutsAndWidgets.indexOfChild(child) == -1) {
			return false;
		}
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		ItemInfo info = (ItemInfo) child.getTag();
		if (adjustOccupied) {
			// The old cells are freed before the new ones are marked, so cells shared by both
			// areas end up taken.
			markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupied, false);
			markCells(cellX, cellY, lp.cellHSpan, lp.cellVSpan, occupied, true);
		}
		// The old pixel place is kept so that, once setupLp moves the params, the view is offset
		// back to where it stood and then animates its translation to 0. Moving from x 280 to x 40
		// starts at translationX 240.
		int oldX = lp.x;
		int oldY = lp.y;
		if (permanent) {
			lp.cellX = cellX;
			lp.cellY = cellY;
			if (info != null) {
				info.cellX = cellX;
				info.cellY = cellY;
			}
		} else {
			lp.tmpCellX = cellX;
			lp.tmpCellY = cellY;
		}
		// Locking to the grid makes setup compute the place from the cells.
		lp.isLockedToGrid = true;
		shortcutsAndWidgets.setupLp(lp);
		child.setTranslationX(oldX - lp.x);
		child.setTranslationY(oldY - lp.y);
		child.animate().translationX(0).translationY(0).setDuration(duration).setStartDelay(delay).start();
		shortcutsAndWidgets.requestLayout();
		return true;
	}

	/**
	 * The cells that a dragged item would take: here the free area nearest to the point. Returns
	 * the cell, and the span in result span; {-1, -1} when the page is full.
	 */
	int[] findCellForView(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY, View dragView,
			int[] result, int[] resultSpan, int mode) {
		CandidatePlacement placement = findSimplePlacement(pixelX, pixelY, minSpanX, minSpanY, spanX, spanY,
				dragView, new CandidatePlacement(this));
		if (result == null) {
			result = new int[2];
		}
		result[0] = placement.isValid ? placement.cellX : -1;
		result[1] = placement.isValid ? placement.cellY : -1;
		if (resultSpan != null) {
			// The result span is the requested span or -1, because the search never shrinks the
			// item.
			resultSpan[0] = placement.isValid ? spanX : -1;
			resultSpan[1] = placement.isValid ? spanY : -1;
		}
		return result;
	}

	/**
	 * Makes the temporary cells the items' own: an item whose cells change is marked for a database
	 * update, and the Launcher saves the marked ones.
	 */
	void syncChildPositions() {
		for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
			View child = shortcutsAndWidgets.getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			ItemInfo info = (ItemInfo) child.getTag();
			if (info != null) {
				// Compared with the temporary cells before they are copied, so only items whose
				// cells change are marked for saving.
				if (info.cellX != lp.tmpCellX || info.cellY != lp.tmpCellY) {
					info.requiresDbUpdate = true;
				}
				// An item without ItemInfo keeps its own cells.
				info.cellX = lp.cellX = lp.tmpCellX;
				info.cellY = lp.cellY = lp.tmpCellY;
			}
			// Every item goes back to laying out on its own cells.
			lp.useTmpCoords = false;
		}
		// occupied is rebuilt from the new own cells before the Launcher is told about the update.
		restoreOccupied();
		LauncherAccess.getLauncher().onCellLayoutUpdated(this);
	}

	/** A picture of this page at the given scale. */
	public Bitmap createSnapshot(float scale) {
		// The max of 1 keeps createBitmap from failing on a zero size, which happens before layout
		// or at a tiny scale.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (getWidth() * scale)),
				Math.max(1, (int) (getHeight() * scale)), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The canvas is scaled so that draw fills the smaller bitmap: at scale 0.5, a page of 1080
		// by 1600 becomes 540 by 800.
		canvas.scale(scale, scale);
		draw(canvas);
		return bitmap;
	}

	/**
	 * Where an item stands in its CellLayout: its cells and span, the temporary cells of a drag in
	 * progress, and its place in pixels.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * Own cells, copied into the item's ItemInfo when a move is permanent.
		 */
		public int cellX;
		public int cellY;
		/**
		 * Cells during a drag; they decide the place only while useTmpCoords is set.
		 */
		public int tmpCellX;
		public int tmpCellY;
		public int cellHSpan = 1;
		public int cellVSpan = 1;
		public boolean useTmpCoords;
		public boolean isLockedToGrid = true;
		/**
		 * Pixel place inside the container, written by setup.
		 */
		int x;
		int y;

		public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
			// The MATCH_PARENT size is a placeholder; setup replaces it once the cell size is
			// known.
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = tmpCellX = cellX;
			this.cellY = tmpCellY = cellY;
			this.cellHSpan = cellHSpan;
			this.cellVSpan = cellVSpan;
		}

		void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
			// Params that are not locked to the grid keep whatever place and size they already
			// have.
			if (isLockedToGrid) {
				int cx = useTmpCoords ? tmpCellX : cellX;
				int cy = useTmpCoords ? tmpCellY : cellY;
				// Margins come out of the size and go into the place: two cells of 200 with a gap
				// of 40 and a margin of 10 on each side give width 420, starting 10 in.
				width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - leftMargin - rightMargin;
				height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - topMargin - bottomMargin;
				// x has a leading gap and y does not: at cx 1 with cells of 200 and a gap of 40, x
				// is 40 + 240 = 280 plus the left margin.
				x = widthGap + cx * (cellWidth + widthGap) + leftMargin;
				y = cy * (cellHeight + heightGap) + topMargin;
			}
		}
	}
}
