/*
 * Title bar built from an inflated layout with a text slot and an image slot on the left, in the
 * middle and on the right. At construction the title_view XML attributes fill these slots and show
 * each one that is set. Later the setters switch a side between text and image. Clicks on the
 * registered slots go to an optional TitleCallBackListener. A one-pixel bottom divider is created
 * on the first request and only recoloured after that.
 */
package com.lormetro.reader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.util.ViewUtils;

/**
 * 标题栏的view
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * These are public, so callers can reach the slot views directly as well as through the
     * setters below.
     */
    public TextView bt_title_left, bt_title_middle, bt_title_right;
    public ImageView ibt_title_left, ibt_title_right, iv_title_middle;

    private View v_ttl_bottom;
    // 标题，左边文字，右边文字，左边图片，右边图片
    private CharSequence title_view_left_text, title_view_right_text, title_view_title_text;
    /**
     * Drawable resource ids read from XML; -1 marks an attribute that was not given.
     */
    private int title_view_left_drawable, title_view_right_drawable, title_view_middle_drawable;

    /**
     * Null until setCallback is called, and clicks are ignored while it is null.
     */
    private TitleCallBackListener callback;

    public void setCallback(TitleCallBackListener callback) {
        this.callback = callback;
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);

    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleView(Context context) {
        super(context);
        initView(context, null);
    }

    @SuppressLint("NewApi")
    private void initView(Context context, AttributeSet attrs) {
        // The layout must be inflated before the findViewById calls below, which look up the slot
        // views inside it.
        inflate(context, R.layout.layout_title, this);

        bt_title_left = (TextView) findViewById(R.id.bt_title_left);
        bt_title_middle = (TextView) findViewById(R.id.bt_title_middle);// 中间标题
        bt_title_right = (TextView) findViewById(R.id.bt_title_right);
        ibt_title_left = (ImageView) findViewById(R.id.ibt_title_left);
        ibt_title_right = (ImageView) findViewById(R.id.ibt_title_right);
        iv_title_middle = (ImageView) findViewById(R.id.iv_title_middle);
        // When attrs is null, as from the one-argument constructor, no attribute is set. Every
        // text then stays null, every drawable id stays -1, and this method makes no slot visible.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.title_view);
        // title_view 属性下标：0 左图，1 左文字，2 中间图，3 右图，4 右文字，5 标题
        title_view_left_text = mTypedArray.getText(R.styleable.title_view_title_view_left_text);
        title_view_right_text = mTypedArray.getText(R.styleable.title_view_title_view_right_text);
        title_view_title_text = mTypedArray.getText(R.styleable.title_view_title_view_title_text);
        title_view_left_drawable = mTypedArray.getResourceId(R.styleable.title_view_title_view_left_drawable, -1);
        title_view_right_drawable = mTypedArray.getResourceId(R.styleable.title_view_title_view_right_drawable, -1);
        title_view_middle_drawable = mTypedArray.getResourceId(R.styleable.title_view_title_view_middle_drawable, -1);
        // Here slots are only shown, never hidden, so their starting visibility comes from the
        // layout. XML can show both the text and the image on one side, while the setters keep
        // them exclusive.
        if (!TextUtils.isEmpty(title_view_title_text)) {
            bt_title_middle.setText(title_view_title_text);
            bt_title_middle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title_view_left_text)) {
            bt_title_left.setText(title_view_left_text);
            bt_title_left.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title_view_right_text)) {
            bt_title_right.setText(title_view_right_text);
            bt_title_right.setVisibility(View.VISIBLE);
        }

        if (title_view_left_drawable != -1) {
            ibt_title_left.setVisibility(VISIBLE);
            ibt_title_left.setImageResource(title_view_left_drawable);
        }
        if (title_view_right_drawable != -1) {
            ibt_title_right.setVisibility(VISIBLE);
            ibt_title_right.setImageResource(title_view_right_drawable);
        }
        if (title_view_middle_drawable != -1) {
            iv_title_middle.setVisibility(VISIBLE);
            iv_title_middle.setImageResource(title_view_middle_drawable);
        }
        // The TypedArray is recycled after its last read and must not be used after this.
        mTypedArray.recycle();

        // The middle image gets no listener, which is why onClick has no case for it.
        bt_title_middle.setOnClickListener(this);
        bt_title_left.setOnClickListener(this);
        bt_title_right.setOnClickListener(this);
        ibt_title_left.setOnClickListener(this);
        ibt_title_right.setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setstyle();
    }

    /**
     * 子布局设置
     */
    private void setstyle() {

        addStyle();
    }

    /**
     * Resolves the string through the given context's resources, stores it in
     * title_view_title_text and shows it.
     */
    public void setTitle(Context context, int resId) {
        title_view_title_text = context.getResources().getString(resId);
        bt_title_middle.setText(title_view_title_text);
        ViewUtils.setViewVisible(bt_title_middle, VISIBLE);
    }

    /**
     * Returns the text currently shown, which is whatever the last setTitle call or the XML title
     * put there.
     */
    public String getTitle() {
        return bt_title_middle.getText().toString();
    }

    public void setTitle(String title) {
        bt_title_middle.setText(title);
        ViewUtils.setViewVisible(bt_title_middle, VISIBLE);
    }

    /**
     * Through these setters the text and the image on one side are exclusive: showing one sets the
     * other to GONE, and the right side works the same way.
     */
    public void setLeftText(String text) {
        bt_title_left.setText(text);
        ViewUtils.setViewVisible(bt_title_left, VISIBLE);
        ViewUtils.setViewVisible(ibt_title_left, GONE);
    }

    public void setRightText(String text) {
        bt_title_right.setText(text);
        ViewUtils.setViewVisible(bt_title_right, VISIBLE);
        ViewUtils.setViewVisible(ibt_title_right, GONE);
    }

    public void setLeftImage(int resId) {
        ibt_title_left.setImageResource(resId);
        ViewUtils.setViewVisible(ibt_title_left, VISIBLE);
        ViewUtils.setViewVisible(bt_title_left, GONE);
    }

    public void setRightImage(int resId) {
        ibt_title_right.setImageResource(resId);
        ViewUtils.setViewVisible(ibt_title_right, VISIBLE);
        ViewUtils.setViewVisible(bt_title_right, GONE);
    }

    // 设置title_view的规格
    private void addStyle() {

        LayoutParams rl;
        rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    // 添加内容区域分割线
    public void addBottomLine(int lineColor) {
        // The divider view is created and added only on the first call; later calls just change
        // its background.
        if (v_ttl_bottom == null) {
            v_ttl_bottom = new View(getContext());
            LayoutParams lp1 = new LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                    1);
            // A fixed height, which is neither WRAP_CONTENT nor MATCH_PARENT, pins the line to the
            // bottom; otherwise it sits below the middle title. getLayoutParams must be non-null
            // here, so call this only after the view has been given layout params.
            if (getLayoutParams().height != LayoutParams.WRAP_CONTENT && getLayoutParams().height != LayoutParams.MATCH_PARENT) {
                lp1.addRule(ALIGN_PARENT_BOTTOM);
            } else {
                lp1.addRule(RelativeLayout.BELOW, R.id.bt_title_middle);
            }
            addView(v_ttl_bottom, lp1);
        }
        // The argument is used as a background resource id, and -1 falls back to
        // R.color.base_white.
        v_ttl_bottom.setBackgroundResource(lineColor == -1 ? R.color.base_white : lineColor);
    }

    /**
     * Does nothing until addBottomLine has created the line.
     */
    public void isShowBottomLine(int visibility) {
        if (v_ttl_bottom != null)
            v_ttl_bottom.setVisibility(visibility);
    }

    public void setIRisShow(int visibility) {
        ibt_title_right.setVisibility(visibility);
    }


    public void setRightTextShow(int visibility){
        ViewUtils.setViewVisible(bt_title_right,visibility);
    }

    @Override
    public void onClick(View v) {
        if (callback == null)
            return;
        // Each callback receives the TitleView itself, not the clicked child, so a handler knows
        // which slot was clicked only by which method is called.
        switch (v.getId()) {
            case R.id.bt_title_left:
                callback.onTextLeftClick(TitleView.this);
                break;
            case R.id.bt_title_middle:
                callback.onTextCenterClick(TitleView.this);
                break;
            case R.id.bt_title_right:
                callback.onTextRightClick(TitleView.this);
                break;
            case R.id.ibt_title_left:
                callback.onImageViewLeftClick(TitleView.this);
                break;
            case R.id.ibt_title_right:
                callback.onImageViewRightClick(TitleView.this);
                break;
            default:
                break;
        }
    }

    /**
     * Disabling the right text also stops its clicks from reaching the callback, because a
     * disabled view does not dispatch clicks.
     */
    public void setRTColor(int color, boolean isEnable) {
        bt_title_right.setEnabled(isEnable);
        bt_title_right.setTextColor(color);
    }

    public void setRTColor(int color) {
        bt_title_right.setTextColor(color);
    }

    public void setTitleColor(int color) {
        bt_title_middle.setTextColor(color);
    }

}
