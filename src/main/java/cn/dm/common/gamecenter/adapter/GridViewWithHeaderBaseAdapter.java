/*
 * Lays a flat list of items out as rows. Subclasses give the item count and each item's view; this
 * adapter reports rows to its list and builds each row as a horizontal LinearLayout of equal-width
 * cells. Changing the column count refreshes the list, and getItem and getItemId are left for
 * subclasses to define.
 */
package cn.dm.common.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows its items as rows of getNumColumns() cells inside a ListView, so that the list can have
 * a header and a footer.
 */
public abstract class GridViewWithHeaderBaseAdapter extends BaseAdapter {

    private final Context mContext;
    private int mNumColumns = 1;

    public GridViewWithHeaderBaseAdapter(Context context) {
        mContext = context;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    /**
     * Must be at least 1, since getCount divides by it.
     */
    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
        notifyDataSetChanged();
    }

    public abstract int getItemCount();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // Rounds up: 7 items in 3 columns give (7 + 3 - 1) / 3 = 3 rows, the last row holding one
        // item.
        return (getItemCount() + mNumColumns - 1) / mNumColumns;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout line = (LinearLayout) convertView;
        View[] cells = new View[mNumColumns];
        if (line == null) {
            line = new LinearLayout(mContext);
        } else {
            // The old row's children are kept by column so each can be handed back to getItemView
            // as its convertView. The bound on getChildCount covers a row that was built with
            // fewer columns.
            for (int i = 0; i < mNumColumns && i < line.getChildCount(); i++) {
                cells[i] = line.getChildAt(i);
            }
            line.removeAllViews();
        }
        for (int i = 0; i < mNumColumns; i++) {
            // In 3 columns, row 2 starts at item 6.
            int position = row * mNumColumns + i;
            View cell = position < getItemCount() ? getItemView(position, cells[i], line) : null;
            if (cell == null) {
                // an empty cell keeps the row's other cells at their width
                cell = new View(mContext);
            }
            // Width 0 with weight 1 splits the row's width evenly among the cells.
            line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return line;
    }
}
