/*
 * Binds each MainBean in the list to one row of the layout given to the constructor, loading its
 * image_url into iv_category with Glide; a row shows only that image.
 */
package com.vallator.market.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.market.R;
import com.vallator.market.bean.main.MainBean;

import java.util.List;

public class NewCategoryAdapter extends BaseQuickAdapter<MainBean, BaseViewHolder> {

    public NewCategoryAdapter(int layoutResId, List<MainBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainBean item) {
        Glide.with(getContext()).load(item.getImage_url()).into((ImageView) holder.getView(R.id.iv_category));
    }
}
