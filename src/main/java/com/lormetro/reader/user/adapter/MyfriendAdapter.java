/*
 * Gives a RecyclerView three rows of the rc_itemmyfriend layout with no data behind them. Each
 * holder looks up its name, photo and time views once when created, and onBindViewHolder leaves
 * them as inflated.
 */
package com.lormetro.reader.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetro.reader.R;

public class MyfriendAdapter extends RecyclerView.Adapter<MyfriendAdapter.MyfriendViewHolder> {

    @Override
    public MyfriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itemmyfriend, parent, false);
        return new MyfriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyfriendViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed count; there is no backing list.
        return 3;
    }

    public static class MyfriendViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView image_photo;
        private TextView tv_time;

        public MyfriendViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            image_photo = (ImageView) itemView.findViewById(R.id.image_photo);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
