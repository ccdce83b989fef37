/*
 * Shows a list of trial entries in a RecyclerView. Each row shows its actual period count and the
 * first repay plan's monthly amount, and the row whose index equals thisPosition is highlighted.
 * setList replaces the list and redraws every row, while setThisPosition only stores the index, so
 * callers must notify the adapter before the highlight changes. Row clicks go to the optional
 * OnItemClickListener with the bound position.
 */
package com.vallator.market.ui.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.market.OnItemClickListener;
import com.vallator.market.R;

import java.util.List;

//继承RecyclerView.Adapter时需传入ViewHolder
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private OnItemClickListener mListener = null;
    private List<JieKuanBean.ResultBean.TrialInfoBean> tabBeans;
    /**
     * Index of the highlighted row; it defaults to 0, so the first row starts selected.
     */
    private int thisPosition;

    public int getThisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {

        this.thisPosition = thisPosition;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setList(List<JieKuanBean.ResultBean.TrialInfoBean> tabBeans) {

        this.tabBeans = tabBeans;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list; otherwise the position must be within the list.
     */
    public JieKuanBean.ResultBean.TrialInfoBean getItem(int position) {
        if (tabBeans != null && tabBeans.size() > 0) {
            return tabBeans.get(position);
        } else {
            return null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from (parent.getContext()).inflate(R.layout.dialog_item_fenqi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder ( ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果设置了回调，则回调点击事件
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        // Each entry needs a non-empty repay plan list; the second line shows the first plan's
        // repay money.
        holder.fenqishu.setText(tabBeans.get(position).getActualPeriod()+"期");
        holder.meiyueq.setText("月供："+tabBeans.get(position).getRepayPlanList().get(0).getRepayMoney());

        // Both branches set the selection and the colours, because a recycled holder keeps the
        // state of the row it last showed.
        if (position==getThisPosition()) {
            holder.fq_12.setSelected(true);

            holder.fenqishu.setTextColor(Color.parseColor("#FFFFFF"));
            holder.meiyueq.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.fenqishu.setTextColor(Color.parseColor("#999999"));
            holder.meiyueq.setTextColor(Color.parseColor("#999999"));
            holder.fq_12.setSelected(false);

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setList is called.
        return tabBeans==null ? 0 : tabBeans.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fq_12 ;
        TextView fenqishu ;
        TextView meiyueq ;

        ViewHolder(View view){
            super(view);

            fq_12 = view.findViewById(R.id.fq_12);
            fenqishu = view.findViewById(R.id.fenqishu);
            meiyueq = view.findViewById(R.id.meiyueq);



        }
    }
}
