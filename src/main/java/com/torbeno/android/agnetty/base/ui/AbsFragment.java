/*
 * Base fragment that ignores the inflater and container it is given. initBaseViews builds the
 * root, the two content steps run, and that root is returned as the fragment's view.
 */
package com.torbeno.android.agnetty.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is built in three steps: the frame (initBaseViews, which returns the
 * root), the content layout (initLayout), then the content's views (initViews).
 */
public abstract class AbsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initBaseViews();
        initLayout();
        initViews();
        // The root is returned only after initViews, so all three steps finish before the
        // framework attaches it.
        return view;
    }

    protected abstract View initBaseViews();

    protected abstract void initLayout();

    protected abstract void initViews();
}
