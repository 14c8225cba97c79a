/*
 * Lists date strings and marks the ones that appear in a separate list of signed dates. Matching
 * rows get white text and a visible marker view; other rows get gray text and a hidden marker.
 * update swaps that list and redraws every row, while the dates shown come from BaseListAdapter's
 * own data.
 */
package com.lormetro.reader.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.core.base.adapter.BaseListAdapter;
import com.lormetro.reader.core.base.adapter.IViewHolder;
import com.lormetro.reader.core.base.adapter.ViewHolderImpl;
import com.lormetro.reader.util.UIUtils;

import java.util.List;

public class MonthAdapter extends BaseListAdapter<String> {
    /**
     * Dates to highlight, matched against each row's string with contains, so both must use the
     * same format.
     */
    private List<String> signDates;

    public MonthAdapter(List<String> signDates) {
        this.signDates = signDates;
    }

    /**
     * Replaces the highlight list and rebinds all rows; the displayed dates stay the same.
     */
    public void update(List<String> signDates) {
        this.signDates = signDates;
        notifyDataSetChanged();

    }

    @Override
    protected IViewHolder<String> createViewHolder(int viewType) {
        // The holder keeps the list reference it is given here, but onBind reads the adapter's
        // current list, so update() reaches rows created earlier.
        return new MonthViewHolder(signDates);
    }

    public class MonthViewHolder extends ViewHolderImpl<String> {
        private TextView tvDate;
        private List<String> signDates;
        private View view;

        public MonthViewHolder(List<String> signDates) {
            this.signDates = signDates;
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_date;
        }

        @Override
        public void initView() {
            tvDate = (TextView) findById(R.id.tv_date);
            view = findById(R.id.view);

        }

        @Override
        public void onBind(String data, int pos) {
            tvDate.setText(data);
            // Exact string match: if signDates holds "5", the row "5" is highlighted but "05" is
            // not.
            if (MonthAdapter.this.signDates.contains(data)) {
                tvDate.setTextColor(UIUtils.getColor(R.color.white));
                view.setVisibility(View.VISIBLE);
            } else {
                tvDate.setTextColor(UIUtils.getColor(R.color.text_gray));
                // INVISIBLE rather than GONE keeps marked and unmarked rows the same size.
                view.setVisibility(View.INVISIBLE);
            }

        }
    }

}
