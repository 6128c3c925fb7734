package com.module.resource.base.pagerRecyclerGrid;

/**
 * Grid sizes of the paged grids: the live room's gift panel shows 2 rows of 4.
 */
public enum PagerGridSet {
    GridSeting(2, 4);

    private final int rows;
    private final int columns;

    PagerGridSet(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }
}
