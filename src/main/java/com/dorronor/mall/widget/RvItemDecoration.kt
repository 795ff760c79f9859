/*
 * Splits each gap between neighbouring cells so that every column's left and right insets add up
 * to the same width. All columns therefore end up equally wide.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Equal gaps of space dp between grid cells, and around the grid too when includeEdge. */
class RvItemDecoration(context: Context, space: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    private val space = dp2px(space, context).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A manager that isn't a grid counts as one column, so column is always 0.
        val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // With span 3, space 30 and includeEdge, columns get left/right 30/10, 20/20 and 10/30
        // (each sums to 40). Without includeEdge they get 0/20, 10/10 and 20/0 (each sums to 20).
        val column = position % span
        if (includeEdge) {
            outRect.left = space - column * space / span
            outRect.right = (column + 1) * space / span
            // Only the first row gets a top gap; lower rows rely on the bottom gap of the row
            // above.
            if (position < span) outRect.top = space
            outRect.bottom = space
        } else {
            outRect.left = column * space / span
            outRect.right = space - (column + 1) * space / span
            // The first row gets no top gap, so the grid starts flush with its edge.
            if (position >= span) outRect.top = space
        }
    }
}
