/*
 * Lets screens take item clicks through this adapter-view type instead of the platform
 * AdapterView; XListView implements it and wraps the platform click callback into it.
 */
package com.torbeno.android.imei.ui.widget.xlistview;

import android.view.View;
import android.widget.Adapter;

/**
 * A view whose items come from an adapter of type T, with its own item-click callback.
 * {@link XListView} is one: its item clicks (header rows counted) reach an
 * {@link OnItemClickListener} set with XListView.setOnItemClickListener.
 */
public interface PLA_AdapterView<T extends Adapter> {

    T getAdapter();

    /**
     * The parent passed is the list itself, and positions keep the header row, so in XListView the
     * first data item arrives at 1.
     */
    interface OnItemClickListener {
        /**
         * @param parent the list clicked
         * @param view the row clicked
         * @param position row position in the list, header rows included
         * @param id row id from the adapter
         */
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }
}
