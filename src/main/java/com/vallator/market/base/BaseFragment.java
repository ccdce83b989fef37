/*
 * Stores the Context the fragment attaches to, for subclasses; it is null before onAttach runs.
 */
package com.vallator.market.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
