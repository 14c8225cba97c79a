/*
 * Renders book comments with avatar, nickname, time, folding text, star rating and like count, and
 * handles liking a comment. A tap on a row's like area opens UserLoginDialog when no token is
 * stored, passing the entered data to BookDetailPresenter.login. With a token, it sends the like
 * through the presenter, updates the bean and the count in place, and plays an animation plus a
 * firework effect on the like icon. update() swaps in a new list and rebinds all rows.
 */
package com.lormetro.reader.bookcity.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyongrui.fireworkanim.BezierFireworkAnim;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.BookDetailCommentBean;
import com.lormetro.reader.bookcity.activity.DetailsActivity;
import com.lormetro.reader.core.presenter.BookDetailPresenter;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.util.FolderTextView;
import com.lormetro.reader.util.GlideUtils;
import com.lormetro.reader.util.mRatingBar.mRatingBar;
import com.lormetro.reader.widget.dialog.UserLoginDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentRvAdapter extends RecyclerView.Adapter<CommentRvAdapter.CommentViewHolder>
        implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Starts empty, so no rows show before update().
     */
    private List<BookDetailCommentBean> mDatas = new ArrayList<>();

    private boolean flag;

    /**
     * Receives both the login data from the dialog and the like requests.
     */
    private BookDetailPresenter mPresenter;

    /**
     * Must be an Activity: every bind casts it to build BezierFireworkAnim, so any other context
     * throws ClassCastException.
     */
    private Context mContext;

    public CommentRvAdapter(Context context, BookDetailPresenter mPresenter) {
        mContext = context;
        this.mPresenter = mPresenter;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_itemcomment, parent, false);

        CommentViewHolder commentViewHolder = new CommentViewHolder(view);

        view.setOnClickListener(this);

        return commentViewHolder;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        //礼花效果
        BezierFireworkAnim fireworkAnim = new BezierFireworkAnim((Activity) mContext);

        // An allow_like of 0 means the comment is already liked and shows give_on; any other value
        // shows give_of.
        if (mDatas.get(position).getAllow_like() == 0) {
            holder.image_give.setImageResource(R.mipmap.give_on);
        } else {
            holder.image_give.setImageResource(R.mipmap.give_of);
        }

        // This listener sits on the holder's view child, while itemView keeps the adapter-wide
        // listener set in onCreateViewHolder.
        holder.view.setOnClickListener(v -> {
            String token = SharedPreUtils.getInstance().getString("token");
            // An empty token counts as logged out. A login dialog opens, its result goes to
            // mPresenter.login, and it can be dismissed by touching outside it or cancelling.
            if (token.isEmpty()) {
                UserLoginDialog mUserLoginDialog = new UserLoginDialog(mContext,
                        loginMap -> mPresenter.login(loginMap));
                mUserLoginDialog.setCanceledOnTouchOutside(true);
                mUserLoginDialog.setOnCancelListener(dialog -> {
                    dialog.dismiss();
                });
                mUserLoginDialog.show();
            } else {
                // Only a comment with allow_like 1 sends a request and counts once. The bean
                // itself is changed, so a recycled row rebinds with the new state. For example,
                // like_number 7 becomes 8 and allow_like becomes 0, so a second tap adds nothing.
                if (mDatas.get(position).getAllow_like() == 1) {

                    mPresenter.getBookDetailCommentlikes(mDatas.get(position).getCid(), token);
                    mDatas.get(position).setAllow_like(0);
                    mDatas.get(position).setLike_number(mDatas.get(position).getLike_number() + 1);
                    holder.tv_number.setText("" + mDatas.get(position).getLike_number());
                }

                // These steps also run for an already-liked comment, replaying the icon and
                // animations without sending another request.
                holder.image_give.setImageResource(R.mipmap.give_on);
                holder.image_give.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
                fireworkAnim.startAnim(holder.image_give);
            }
        });

        holder.tv_comment.setText(mDatas.get(position).getContent());
        holder.tv_name.setText(mDatas.get(position).getNickname());
        holder.tv_number.setText(mDatas.get(position).getLike_number() + "");
        holder.tv_time.setText(mDatas.get(position).getCreate_time());
        GlideUtils.loadCycler(mContext, mDatas.get(position).getAvatar(), holder.image_photo);
        holder.mBarStar.setStar(mDatas.get(position).getStar());
        holder.mBarStar.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The Integer tag set in onBindViewHolder gives the position.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list without copying and rebinds every row, so positions captured by the
     * click handlers match the new list.
     */
    public void update(List<BookDetailCommentBean> comments) {
        mDatas = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // On the detail page (6 fetched) exactly six comments show only five rows; any other count,
        // and every count on the all-comments page, shows all.
        if (mDatas.size() == 6 && mContext instanceof DetailsActivity) {
            return 5;
        }
        return mDatas.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView image_photo;
        public TextView tv_name;
        public TextView tv_time;
        public FolderTextView tv_comment;
        public TextView tv_number;
        public ImageView image_give;
        public mRatingBar mBarStar;
        public View view;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.image_photo = rootView.findViewById(R.id.image_photo);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.tv_time = rootView.findViewById(R.id.tv_time);
            this.tv_comment = rootView.findViewById(R.id.tv_comment);
            this.tv_number = rootView.findViewById(R.id.tv_number);
            this.image_give = rootView.findViewById(R.id.image_give);
            this.mBarStar = rootView.findViewById(R.id.bar_star);
            this.view = rootView.findViewById(R.id.view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
