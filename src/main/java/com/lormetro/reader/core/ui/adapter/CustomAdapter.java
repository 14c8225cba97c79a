/*
 * RecyclerView adapter whose rows are plain FrameLayout containers, each holding one ad view from
 * the list at bind time. As rows are recycled, ad views move between containers, and each one is
 * rendered on every bind. The whole list can be swapped through setAdapter.
 */
package com.lormetro.reader.core.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * One row per GDT native express ad view. The list may be null until setAdapter() gives one.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.AdViewHolder> {

    private Context mContext;
    private List<NativeExpressADView> mAdViewList;

    public CustomAdapter(Context context, List<NativeExpressADView> adViewList) {
        mContext = context;
        mAdViewList = adViewList;
    }

    public void setAdapter(List<NativeExpressADView> adViewList) {
        mAdViewList = adViewList;
        // Every row is rebound, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(mContext);
        // Full width, with the height wrapping, so each row takes the height of the ad view put in
        // it.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdViewHolder(container);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        NativeExpressADView adView = mAdViewList.get(position);
        // An ad view can sit in one parent only, so it leaves a recycled row before joining this one.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // A recycled container may still hold the ad view of its last position, so that view is
        // cleared out first.
        holder.container.removeAllViews();
        holder.container.addView(adView);
        // render is called on every bind, including rebinds of the same position.
        adView.render();
    }

    @Override
    public int getItemCount() {
        return mAdViewList == null ? 0 : mAdViewList.size();
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        AdViewHolder(FrameLayout itemView) {
            super(itemView);
            container = itemView;
        }
    }
}
