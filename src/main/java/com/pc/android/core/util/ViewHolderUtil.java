/*
 * Caches child views per list cell, so repeated lookups skip findViewById.
 */
package com.pc.android.core.util;

import android.util.SparseArray;
import android.view.View;

/**
 * View-holder lookups for recycled list cells: children found once are kept in the cell's tag.
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static View findView(View cell, int id) {
        // The cell's tag must be unused or already this cache; any other tag object makes the cast
        // fail.
        SparseArray<View> holder = (SparseArray<View>) cell.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            cell.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = cell.findViewById(id);
            // A missing id caches null. Because get then returns null again, the lookup is simply
            // repeated on the next call.
            holder.put(id, child);
        }
        return child;
    }
}
