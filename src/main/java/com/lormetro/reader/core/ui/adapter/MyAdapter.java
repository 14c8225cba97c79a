/*
 * ListView adapter over a list of TTFeedAd objects, showing one two-line row per ad with the title
 * above the description. The list must not be null, since getCount reads its size directly.
 */
package com.lormetro.reader.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

/**
 * 穿山甲信息流广告列表：每条广告一行，标题和描述
 */
public class MyAdapter extends BaseAdapter {

    private Context mContext;
    private List<TTFeedAd> mData;

    public MyAdapter(Context context, List<TTFeedAd> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TTFeedAd getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they stay stable only while the list is not changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout; only its two texts are replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TTFeedAd ad = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(ad.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(ad.getDescription());
        return convertView;
    }
}
