/*
 * Binds a list of JSONObject entries to item_sponsor rows in a RecyclerView. The adapter holds the
 * list reference it is given; addItems swaps the reference and redraws every row. Each row's rank
 * label is derived from its position, and missing fields fall back to fixed placeholder text.
 */
package com.lormetro.reader.find.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetro.reader.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Ranking rows from 4th place on. A row shows the entry's "name" and "money" when present.
 */
public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.SponsorViewHolder> {
    private List<JSONObject> list;

    public SponsorAdapter(List<JSONObject> list) {
        this.list = list;
    }

    /**
     * Replaces the rows; callers pass the list they gave the constructor.
     */
    public void addItems(List<JSONObject> list) {
        this.list = list;
        // No per-item diff is done, so every visible row rebinds.
        notifyDataSetChanged();
    }

    @Override
    public SponsorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sponsor, parent, false);
        return new SponsorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SponsorViewHolder holder, int position) {
        JSONObject item = list.get(position);
        // The rank is the position plus four: position 0 shows "4" and position 5 shows "9".
        holder.tv_no.setText(String.valueOf(position + 4));
        // optString returns the fallback when the key is absent, so a row without "name" shows
        // 虚位以待 and a row without "money" shows "--".
        holder.tv_name.setText(item.optString("name", "虚位以待"));
        holder.tv_money.setText(item.optString("money", "--"));
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so an empty list shows no rows.
        return list.size();
    }

    /**
     * Looks up the three text views once per holder, so binding only sets text.
     */
    public static class SponsorViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_no;
        private TextView tv_name;
        private TextView tv_money;

        public SponsorViewHolder(View itemView) {
            super(itemView);
            tv_no = (TextView) itemView.findViewById(R.id.tv_no);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
