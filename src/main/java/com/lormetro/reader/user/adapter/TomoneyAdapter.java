/*
 * Shows three fixed rows of invite-reward text, one for each friend level, with amounts and worked
 * examples chosen by position; no data list backs it. After a row is filled, each occurrence of
 * the conversion phrase "100金币＝1元" in its explanation is colored red.
 */
package com.lormetro.reader.user.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetro.reader.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TomoneyAdapter extends RecyclerView.Adapter<TomoneyAdapter.TomoneyAdapterViewHolder> {
    @Override
    public TomoneyAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itemtomoney, parent, false);
        return new TomoneyAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TomoneyAdapterViewHolder holder, int position) {
        // Row 0 shows 200, 400 and 600, and its explanation works through 30 × 200 = 6000 coins;
        // rows 1 and 2 follow the same pattern with 100 and 10.
        if (position == 0) {
            holder.tv_maney.setText("200");
            holder.tv_maney2.setText("400");
            holder.tv_maney3.setText("600");
            holder.tv_title.setText("每邀请一个一级好友可得200金币");
            holder.tv_titlemoney.setText("邀请了30个一级好友注册，奖励金额为:\n30×200＝6000金币，100金币＝1元");
        } else if (position == 1) {
            holder.tv_maney.setText("100");
            holder.tv_maney2.setText("200");
            holder.tv_maney3.setText("300");
            holder.tv_title.setText("每邀请一个二级好友可得100金币");
            holder.tv_titlemoney.setText("邀请了20个二级好友注册，奖励金额为:\n20×100＝2000金币，100金币＝1元");

        } else if (position == 2) {
            holder.tv_maney.setText("10");
            holder.tv_maney2.setText("20");
            holder.tv_maney3.setText("30");
            holder.tv_title.setText("每邀请一个三级及更多及好友可得10金币");
            // This text has the conversion phrase twice, so the loop below colors two ranges.
            holder.tv_titlemoney.setText("邀请了10个三级好友注册，奖励金额为:\n10×10＝100金币，100金币＝1元\n邀请了10个无限及好友注册，奖励金额为:\n10×10＝100金币，100金币＝1元");
        }
        //对特定的字符串颜色进行处理
        //特定字符串
        SpannableString spannableString = new SpannableString(holder.tv_titlemoney.getText().toString().trim());
        // Literal match that includes a full-width equals sign; text using an ASCII "=" would not
        // match.
        Pattern pattern = Pattern.compile("100金币＝1元");
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase uncolored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F52C50")),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each setText shows the spans added so far, and the last pass shows them all.
            holder.tv_titlemoney.setText(spannableString);

        }


    }

    @Override
    public int getItemCount() {
        // Three rows, one for each position branch in onBindViewHolder.
        return 3;
    }

    /**
     * Caches the row's five text views once, when the holder is created.
     */
    public static class TomoneyAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_maney;
        private TextView tv_maney2;
        private TextView tv_maney3;
        private TextView tv_title;
        private TextView tv_titlemoney;

        public TomoneyAdapterViewHolder(View itemView) {
            super(itemView);

            tv_maney = (TextView) itemView.findViewById(R.id.tv_maney);
            tv_maney2 = (TextView) itemView.findViewById(R.id.tv_maney2);
            tv_maney3 = (TextView) itemView.findViewById(R.id.tv_maney3);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_titlemoney = (TextView) itemView.findViewById(R.id.tv_titlemoney);
        }
    }
}
