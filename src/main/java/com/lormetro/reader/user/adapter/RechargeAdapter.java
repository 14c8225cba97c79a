/*
 * Shows selectable recharge plans in a RecyclerView and highlights one row by position. The row
 * count comes from the list given to the constructor, but price and plan labels are fixed texts
 * chosen by positions 0 to 3. Tapping a row stores its position as the selection and redraws every
 * row, so the red border moves to it; getSelectPisition lets the caller read the choice.
 */
package com.lormetro.reader.user.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.bean.RechargeBean;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder> {
    /**
     * Only its size is read, in getItemCount.
     */
    private List<RechargeBean> rechargeBeans;



    public RechargeAdapter(List<RechargeBean> rechargeBeans) {
        this.rechargeBeans = rechargeBeans;
    }

    /**
     * Starts at 0, so the first row begins selected.
     */
    private int selectPisition;

    public int getSelectPisition() {
        return selectPisition;
    }

    public void setSelectPisition(int selectPisition) {
        this.selectPisition = selectPisition;
    }

    @Override
    public RechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false);
        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RechargeViewHolder holder, int position) {
        // The background is set on every bind, so a recycled view never keeps an earlier row's
        // border.
        if (position == selectPisition) {
            holder.rl.setBackgroundResource(R.drawable.bt_boder_red);
        } else {
            holder.rl.setBackgroundResource(R.drawable.bt_boder_gray);
        }
        if (position == 0) {
            holder.vip_give.setVisibility(View.GONE);
            holder.tv_maney.setText("20元");
            holder.tv_3.setText("1个月VIP");
        } else if (position == 1) {
            holder.vip_fire.setVisibility(View.VISIBLE);
            holder.tv_maney.setText("60元");
            holder.tv_3.setText("3个月VIP多送10天");
        } else if (position == 2) {
            holder.tv_maney.setText("120元");
            holder.tv_3.setText("6个月VIP多送30天");
        } else if (position == 3) {
            holder.tv_maney.setText("180元");
            holder.tv_3.setText("12个月VIP多送50天");
        }

        //改变文字的颜色
        SpannableStringBuilder style=new SpannableStringBuilder(holder.tv_3.getText().toString().trim());
        // Everything from the "多送" marker to the end turns red, so in position 1 the text after
        // the plan length is colored; position 0 has no marker, start is -1 and the text stays
        // plain.
        int start=style.toString().indexOf("多送");

                if(start!=-1) {
                    // SPAN_EXCLUSIVE_INCLUSIVE means text later appended at the end would take the
                    // color too.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#F52C50")), start, style.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.tv_3.setText(style);
                }


        // The lambda holds the position from this bind; a full notifyDataSetChanged is needed
        // because the row that was selected before must also lose its red border.
        holder.itemView.setOnClickListener(view -> {
            selectPisition = position;
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return rechargeBeans.size();
    }

    public static class RechargeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl;
        private TextView tv_maney;
        private TextView tv_3;
        private ImageView vip_give;
        private ImageView vip_fire;


        public RechargeViewHolder(View itemView) {
            super(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tv_maney = (TextView) itemView.findViewById(R.id.tv_maney);
            tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
            vip_give = (ImageView) itemView.findViewById(R.id.vip_give);
            vip_fire = (ImageView) itemView.findViewById(R.id.vip_fire);
        }
    }
}
