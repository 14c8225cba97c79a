/*
 * RecyclerView adapter that shows each string in a list as one item_sign row, in list order. It
 * holds the list reference it is given. update() swaps that reference and calls
 * notifyDataSetChanged, so every row rebinds.
 */
package com.lormetro.reader.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetro.reader.R;

import java.util.List;

/**
 * One row per sign-in reward rule.
 */
public class SignAdapter extends RecyclerView.Adapter<SignAdapter.SignViewHolder> {
    private List<String> rewardRules;

    public SignAdapter(List<String> rewardRules) {
        this.rewardRules = rewardRules;
    }

    /**
     * Keeps the given list (SignActivity passes the same instance it gave the constructor).
     */
    public void update(List<String> rewardRules) {
        this.rewardRules = rewardRules;
        notifyDataSetChanged();
    }

    @Override
    public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign, parent, false);
        return new SignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SignViewHolder holder, int position) {
        // The row shows the rule string exactly as given, with no formatting.
        holder.tv_rule.setText(rewardRules.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so an empty list shows no rows.
        return rewardRules.size();
    }

    public static class SignViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_rule;

        public SignViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder rather than on every bind.
            tv_rule = (TextView) itemView.findViewById(R.id.tv_rule);
        }
    }
}
