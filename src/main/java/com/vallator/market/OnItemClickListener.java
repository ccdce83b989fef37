/*
 * Callback receiving the clicked view and its position.
 */
package com.vallator.market;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
