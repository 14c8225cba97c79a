/*
 * Binds book comments into a RecyclerView, each row showing avatar, nickname, time, comment text,
 * like count and a like button. A tap on the like area shows a login dialog to a user without a
 * token, and that dialog's result goes to the presenter. For a logged-in user a like is sent only
 * while the comment's allow_like is 1; the count then rises locally and the animations play. Taps
 * on a whole row go to an optional OnItemClickListener with the position stored in the row's tag.
 */
package com.lormetro.reader.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyongrui.fireworkanim.BezierFireworkAnim;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.BookDetailCommentBean;
import com.lormetro.reader.core.presenter.FindBookPresenter;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.util.FolderTextView;
import com.lormetro.reader.util.GlideUtils;
import com.lormetro.reader.widget.dialog.UserLoginDialog;

import java.util.ArrayList;
import java.util.List;

public class FindBookCommentRvAdapter extends RecyclerView.Adapter<FindBookCommentRvAdapter.CommentViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<BookDetailCommentBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    private FindBookPresenter mPresenter;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public FindBookCommentRvAdapter(Context context,FindBookPresenter mPresenter) {
        this.mContext = context;
        this.mPresenter=mPresenter;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter is the click listener of every row and reads the position from the tag
        // written in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itemcomment1, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // Rewritten on each bind, so a recycled row reports its current position to onClick.
        holder.itemView.setTag(position);
        // The context must be an Activity or this cast throws ClassCastException; a new animation
        // object is made on each bind.
        BezierFireworkAnim fireworkAnim = new BezierFireworkAnim((Activity) mContext);
        // allow_like 0 marks a comment already liked and shows the filled icon; any other value
        // shows the other icon, and only 1 lets a tap send a like.
        if (mDatas.get(position).getAllow_like() == 0) {
            holder.image_give.setImageResource(R.mipmap.give_on);
        } else {
            holder.image_give.setImageResource(R.mipmap.give_of);
        }
        holder.view.setOnClickListener(v -> {
            // An empty token means no login: the dialog passes its login map to mPresenter.login,
            // and nothing is liked on that tap.
            String token = SharedPreUtils.getInstance().getString("token");
            if (token.isEmpty()) {
                UserLoginDialog mUserLoginDialog=new UserLoginDialog(mContext,loginMap -> {
                    mPresenter.login(loginMap);
                });
                mUserLoginDialog.setCanceledOnTouchOutside(true);
                mUserLoginDialog.setOnCancelListener(dialog ->
                        dialog.dismiss()
                );
                mUserLoginDialog.show();
            } else {
                // The request is sent, the count rises locally without waiting for a reply (7
                // becomes 8), and allow_like becomes 0 so later taps send nothing.
                if (mDatas.get(position).getAllow_like() == 1) {
                    mPresenter.getComment_likes(mDatas.get(position).getCid(), token);
                    mDatas.get(position).setLike_number(mDatas.get(position).getLike_number() + 1);
                    holder.tv_number.setText("" + mDatas.get(position).getLike_number());
                    mDatas.get(position).setAllow_like(0);
                }
                // The icon change and both animations run on every tap by a logged-in user, even
                // when no like was sent.
                holder.image_give.setImageResource(R.mipmap.give_on);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim);
                holder.image_give.startAnimation(animation);
                fireworkAnim.startAnim(holder.image_give);
            }
        });
        holder.tv_comment.setText(mDatas.get(position).getContent());
        holder.tv_name.setText(mDatas.get(position).getNickname());
        holder.tv_number.setText("" + mDatas.get(position).getLike_number());
        holder.tv_time.setText(mDatas.get(position).getCreate_time());
        GlideUtils.loadCycler(mContext, mDatas.get(position).getAvatar(), holder.image_photo);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder; with no listener set, the tap is
            // ignored.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * update and setData both replace the list by reference.
     */
    public void update(List<BookDetailCommentBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setData(List<BookDetailCommentBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // mDatas starts as an empty list, so the count is 0 until data is set.
        return mDatas.size();
    }

    /**
     * Caches the child views of rc_itemcomment1; view is the area whose tap triggers the like.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView image_photo;
        public TextView tv_time;
        public TextView tv_number, tv_name;
        public FolderTextView tv_comment;
        public ImageView image_give;
        public View view;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            this.image_photo = (ImageView) rootView.findViewById(R.id.image_photo);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_comment = (FolderTextView) rootView.findViewById(R.id.tv_comment);
            this.tv_number = (TextView) rootView.findViewById(R.id.tv_number);
            this.image_give = (ImageView) rootView.findViewById(R.id.image_give);
            this.view = (View) rootView.findViewById(R.id.view);
        }
    }
}
