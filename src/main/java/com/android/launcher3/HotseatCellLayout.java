/*
 * A CellLayout for the hotseat: one row of cells whose size comes from the device profile's
 * hotseat spec. Constructing it sets CellLayout's static hotseatMode flag, which is shared by
 * every CellLayout instance. onMeasure sizes the cells and fills widthGaps with a gap for each
 * possible item count, which setGridSize then reads through getWidthGapForCount when the column
 * count changes. During drags, pointToCellCoords maps pixels to a column, shiftChildren slides
 * neighbours around an inserted or removed column, findCellForView chooses and commits a
 * placement, and syncChildPositions copies the result into each item's ItemInfo and notifies the
 * launcher. The remove overrides act on the shortcutsAndWidgets container instead of on this view.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HotseatCellLayout extends CellLayout
{
    /**
     * Entry i is the gap for a row of i + 1 cells; filled in onMeasure, so getWidthGapForCount and
     * setGridSize need a prior measure pass.
     */
    int[] widthGaps;

    public HotseatCellLayout(final Context context) {
        this(context, null);
    }
    
    public HotseatCellLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HotseatCellLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        CellLayout.hotseatMode = true;
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final CellLayoutSpec layoutSpec = LauncherAppState.getInstance().getDeviceProfile().getHotseatLayoutSpec();
        final int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int parentWidthSize = widthSpecSize - (this.getPaddingLeft() + this.getPaddingRight());
        int parentHeightSize = heightSpecSize - (this.getPaddingTop() + this.getPaddingBottom());
        // Cell width divides the width among the spec's full cell count, and cell height uses a
        // single row.
        this.cellWidth = layoutSpec.computeCellWidth(parentWidthSize, (int)layoutSpec.cellCount);
        this.cellWidthTotal = this.cellWidth;
        this.cellHeight = layoutSpec.computeCellHeight(parentHeightSize, 1);
        this.cellHeightTotal = this.cellHeight;
        final int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize;
        int heightSize;
        // When both desired sizes are set, children are measured to those sizes and this view
        // takes the size of its largest child. Otherwise the parent must give both dimensions,
        // since UNSPECIFIED cannot be used to split the space into cells.
        if (this.desiredWidth > 0 && this.desiredHeight > 0) {
            widthSize = this.desiredWidth;
            heightSize = this.desiredHeight;
        }
        else {
            if (widthSpecMode == View.MeasureSpec.UNSPECIFIED || heightSpecMode == View.MeasureSpec.UNSPECIFIED) {
                throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
            }
            widthSize = parentWidthSize;
            heightSize = parentHeightSize;
        }
        // There is a gap before, between and after the cells horizontally but only between rows
        // vertically. For example, width 1000, cell width 150 and 5 columns leave 250 pixels over
        // 6 gaps, giving 41 before the maxGap cap; with one row there are no height gaps, so
        // heightGap is 0.
        final int numWidthGaps = this.countX + 1;
        final int numHeightGaps = this.countY - 1;
        final int hSpace = parentWidthSize - this.countX * this.cellWidth;
        final int vSpace = parentHeightSize - this.countY * this.cellHeight;
        this.widthGap = Math.min(CellLayout.maxGap, (numWidthGaps > 0) ? (hSpace / numWidthGaps) : 0);
        this.heightGap = Math.min(CellLayout.maxGap, (numHeightGaps > 0) ? (vSpace / numHeightGaps) : 0);
        this.shortcutsAndWidgets.setupGrid(this.cellWidth, this.cellHeight, this.widthGap, this.heightGap, this.countX, this.countY);
        final int cellCount = (int)layoutSpec.cellCount;
        // Width gap to use for each possible number of cells in the hotseat
        this.widthGaps = new int[cellCount];
        for (int i = 0; i < cellCount; ++i) {
            // For i + 1 cells there are i + 2 gaps; for example, width 1000 and cell width 150
            // give (1000 - 450) / 4 = 137 for three cells, then capped by maxGap.
            this.widthGaps[i] = Math.min(CellLayout.maxGap, (parentWidthSize - (i + 1) * this.cellWidth) / (i + 2));
        }
        int maxWidth = 0;
        int maxHeight = 0;
        for (int childCount = this.getChildCount(), j = 0; j < childCount; ++j) {
            final View child = this.getChildAt(j);
            // Every child is forced to the full cell-layout size.
            child.measure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        if (this.desiredWidth > 0 && this.desiredHeight > 0) {
            // With desired sizes this view takes its largest child's size; otherwise it takes the
            // full spec sizes, padding included.
            this.setMeasuredDimension(maxWidth, maxHeight);
        }
        else {
            this.setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
    }
    
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final int paddingLeft = this.getPaddingLeft();
        final int paddingTop = this.getPaddingTop();
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            // Each child gets this view's full width and height, offset by the left and top
            // padding.
            this.getChildAt(i).layout(paddingLeft, paddingTop, right - left + paddingLeft, bottom - top + paddingTop);
        }
    }
    
    void pointToCellCoords(final int x, final int y, final int[] cellCoords) {
        // Adding half a cell rounds the point to the nearest cell. For example, with cell width
        // 100, gap 20 and no padding, x = 70 becomes 120, which is column 1.
        final int x2 = x + this.cellWidth / 2;
        final int y2 = y + this.cellHeight / 2;
        final int left = this.getPaddingLeft();
        final int top = this.getPaddingTop();
        cellCoords[0] = (x2 - left) / (this.cellWidth + this.widthGap);
        cellCoords[1] = (y2 - top) / (this.cellHeight + this.heightGap);
        // The column may go one past the last cell, to allow a drop after the last item, while the
        // row is clamped to the last existing row.
        final int xCount = this.countX + 1;
        final int yCount = this.countY;
        if (cellCoords[0] < 0) {
            cellCoords[0] = 0;
        }
        if (cellCoords[0] >= xCount) {
            cellCoords[0] = xCount - 1;
        }
        if (cellCoords[1] < 0) {
            cellCoords[1] = 0;
        }
        if (cellCoords[1] >= yCount) {
            cellCoords[1] = yCount - 1;
        }
    }
    
    /**
     * For ADD, every visible child other than the dragged view at or right of newCol moves one
     * column right; otherwise those children move one column left, never below column 0. The moves
     * animate over 150 ms. The dragged view and hidden children only have their layout params
     * refreshed.
     */
    void shiftChildren(final View dragView, final int newCol, final int currentCol, final CellOperation op) {
        final ShortcutAndWidgetContainer container = this.shortcutsAndWidgets;
        for (int childCount = container.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = container.getChildAt(i);
            if (child != dragView && child.getVisibility() == View.VISIBLE) {
                final CellLayout.LayoutParams lp = (CellLayout.LayoutParams)child.getLayoutParams();
                int col;
                if (op == CellOperation.ADD) {
                    col = ((lp.cellX >= newCol) ? (lp.cellX + 1) : lp.cellX);
                }
                else {
                    col = ((lp.cellX >= newCol) ? (lp.cellX - 1) : lp.cellX);
                }
                if (col < 0) {
                    col = 0;
                }
                this.animateChildToPosition(child, col, lp.cellY, 150, 0, HotseatCellLayout.hotseatMode, false);
                this.markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, this.occupied, true);
            }
            else {
                this.refreshChildLayoutParams(child);
            }
        }
    }
    
    /**
     * Modes 1, 2 and 3 reuse the stored drag direction when there is one; 1 and 2 also
     * use it up. Modes 0, 1 and 2 commit the placement. Modes 1 and 2 then sync and restore the
     * grid at once, while 0 animates. Mode 3 only computes.
     */
    @Override
    int[] findCellForView(int pixelX, final int pixelY, final int minSpanX, final int minSpanY, final int spanX, final int spanY, final View dragView, final int[] result, int[] resultSpan, final int mode) {
        // The returned array is the one filled by findVacantCell, and the chosen placement or -1
        // values overwrite it below.
        final int[] vacantCell = this.findVacantCell(pixelX, pixelY, spanX, spanY, result);
        if (resultSpan == null) {
            resultSpan = new int[2];
        }
        // -100 marks that no previous coordinates are stored
        if ((mode == 1 || mode == 2 || mode == 3) && this.previousCoords[0] != -100) {
            this.tmpCoords[0] = this.previousCoords[0];
            this.tmpCoords[1] = this.previousCoords[1];
            if (mode == 1 || mode == 2) {
                this.previousCoords[0] = -100;
                this.previousCoords[1] = -100;
            }
        }
        else {
            // With no stored direction, or in mode 0, a new drag direction is computed and stored
            // for later calls.
            this.computeDragDirection(pixelX, pixelY, spanX, spanY, dragView, this.tmpCoords);
            this.previousCoords[0] = this.tmpCoords[0];
            this.previousCoords[1] = this.tmpCoords[1];
        }
        CandidatePlacement optimal = this.findPlacement(pixelX, pixelY, minSpanX, minSpanY, spanX, spanY, this.tmpCoords, dragView, true, new CandidatePlacement(this));
        final CandidatePlacement suggested = this.findSimplePlacement(pixelX, pixelY, minSpanX, minSpanY, spanX, spanY, dragView, new CandidatePlacement(this));
        // The simple placement wins when the direction-based one is invalid or scores lower; if it
        // is also invalid there is no placement.
        if (!optimal.isValid || optimal.getScore() < suggested.getScore()) {
            optimal = (suggested.isValid ? suggested : null);
        }
        // In hotseat mode temporary coordinates are never switched on here.
        if (!HotseatCellLayout.hotseatMode) {
            this.setUseTempCoords(true);
        }
        boolean foundCell = false;
        if (optimal != null) {
            vacantCell[0] = optimal.cellX;
            vacantCell[1] = optimal.cellY;
            resultSpan[0] = optimal.spanX;
            resultSpan[1] = optimal.spanY;
            foundCell = true;
            if (mode == 0 || mode == 1 || mode == 2) {
                if (!HotseatCellLayout.hotseatMode) {
                    this.prepareTempPlacement(optimal, dragView);
                }
                this.setItemPlacementDirty(true);
                this.commitPlacement(optimal, dragView, mode == 1);
                switch (mode) {
                    case 1:
                    case 2:
                        this.syncChildPositions();
                        this.restoreOccupied();
                        this.setItemPlacementDirty(false);
                        break;
                    default:
                        this.animatePlacement(optimal, dragView, 150);
                        break;
                }
            }
        }
        else {
            // -1 in both the cell and span results tells the caller no cell was found.
            resultSpan[1] = -1;
            resultSpan[0] = -1;
            vacantCell[1] = -1;
            vacantCell[0] = -1;
        }
        // Temporary coordinates are switched off again after a mode 1 commit or when no cell was
        // found.
        if (mode == 1 || !foundCell) {
            if (!HotseatCellLayout.hotseatMode) {
                this.setUseTempCoords(false);
            }
        }
        this.shortcutsAndWidgets.requestLayout();
        return vacantCell;
    }
    
    @Override
    void syncChildPositions() {
        // tmpOccupied is reset from occupied so the temporary grid matches the committed one.
        for (int x = 0; x < this.countX; ++x) {
            for (int y = 0; y < this.countY; ++y) {
                this.tmpOccupied[x][y] = this.occupied[x][y];
            }
        }
        for (int childCount = this.shortcutsAndWidgets.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.shortcutsAndWidgets.getChildAt(i);
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams)child.getLayoutParams();
            final ItemInfo info = (ItemInfo)child.getTag();
            if (info != null) {
                // Compared before the overwrite below, so an item is flagged for a database update
                // only when its stored cell or span differs from its temporary layout values.
                if (info.cellX != lp.tmpCellX || info.cellY != lp.tmpCellY || info.spanX != lp.cellHSpan || info.spanY != lp.cellVSpan) {
                    info.requiresDbUpdate = true;
                }
                // Layout params take their cell position from the ItemInfo, while the ItemInfo
                // takes its span from the layout params.
                lp.cellX = lp.tmpCellX = info.cellX;
                lp.cellY = lp.tmpCellY = info.cellY;
                info.spanX = lp.cellHSpan;
                info.spanY = lp.cellVSpan;
                LauncherAccess.getLauncher().dbLog = LauncherAccess.getLauncher().dbLog + info.title + "(" + info.id + "," + lp.cellX + "," + lp.cellY + ", DbUpdate = " + info.requiresDbUpdate + ")\n\r";
            }
        }
        LauncherAccess.getLauncher().onCellLayoutUpdated(this);
    }
    
    /**
     * Does nothing unless the child belongs to the container; otherwise setupLp runs with the
     * child locked to the grid, and the child's own flag is restored afterwards.
     */
    public void refreshChildLayoutParams(final View child) {
        final ShortcutAndWidgetContainer container = this.getShortcutsAndWidgets();
        if (container.indexOfChild(child) != -1) {
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams)child.getLayoutParams();
            final boolean wasLockedToGrid = lp.isLockedToGrid;
            lp.isLockedToGrid = true;
            container.setupLp(lp);
            lp.isLockedToGrid = wasLockedToGrid;
        }
    }
    
    @Override
    public void removeView(final View view) {
        this.shortcutsAndWidgets.removeView(view);
    }
    
    @Override
    public void removeViewInLayout(final View view) {
        this.shortcutsAndWidgets.removeViewInLayout(view);
    }
    
    @Override
    public void removeViewAt(final int index) {
        this.shortcutsAndWidgets.removeViewAt(index);
    }
    
    /**
     * Reallocates both occupancy grids as empty and clears reserved cells, so callers must mark
     * occupied cells again afterwards.
     */
    public void setGridSize(final int x, final int y) {
        this.countX = x;
        this.countY = y;
        this.occupied = new boolean[x][y];
        this.tmpOccupied = new boolean[x][y];
        this.reservedCells.clear();
        this.widthGap = this.getWidthGapForCount(this.countX);
        this.shortcutsAndWidgets.setupGrid(this.cellWidth, this.cellHeight, this.widthGap, this.heightGap, this.countX, this.countY);
    }
    
    public int getWidthGapForCount(final int currentCount) {
        // Counts 0 and 1 both use entry 0, and counts past the array use the last entry; for
        // example, with five entries a count of 7 gives index 6, clamped to 4.
        final int index = ((currentCount > 0) ? (currentCount - 1) : 0);
        return this.widthGaps[(index >= this.widthGaps.length - 1) ? (this.widthGaps.length - 1) : index];
    }
    
    /**
     * True when any other child in the container has the same top-left cell as this one; spans are
     * not compared, and a child outside the container always gives false.
     */
    public boolean hasConflictingChild(final View child) {
        boolean hasConflict = false;
        if (child.getParent() == this.shortcutsAndWidgets) {
            final CellLayout.LayoutParams lp1 = (CellLayout.LayoutParams)child.getLayoutParams();
            for (int childCount = this.shortcutsAndWidgets.getChildCount(), i = 0; i < childCount; ++i) {
                final View otherChild = this.shortcutsAndWidgets.getChildAt(i);
                if (otherChild != child) {
                    final CellLayout.LayoutParams lp2 = (CellLayout.LayoutParams)otherChild.getLayoutParams();
                    hasConflict = (hasConflict || (lp1.cellX == lp2.cellX && lp1.cellY == lp2.cellY));
                }
            }
        }
        return hasConflict;
    }
}
