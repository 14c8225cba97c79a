/*
 * Shows a scrolling feed of FindBean rows in a ListView and mixes native express ad views into it.
 * getItemViewType maps layout type 1 to a large-image row, types 2 and 3 to a small-image row, and
 * any other type to an ad row. For ad rows it also rebuilds mAdViewList1 with one ad, the first at
 * position 0 and a random one elsewhere. getView calls it first, so mAdViewList1 holds that row's
 * ad when the nested RecyclerView is bound. Ads enter through update or onADLoaded, which also
 * appends one FindBean per ad to mList, and article rows open FindBookActivity and re-wrap their
 * titles after layout.
 */
package com.lormetro.reader.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.lormetro.reader.R;
import com.lormetro.reader.bean.FindBean;
import com.lormetro.reader.core.ui.adapter.CustomAdapter;
import com.lormetro.reader.core.ui.adapter.CustomAdapter1;
import com.lormetro.reader.core.ui.adapter.RcMyAdapter;
import com.lormetro.reader.find.FindBookActivity;
import com.lormetro.reader.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also serves as the listener for native express ad loads; onADLoaded and onNoAD are the two
 * callbacks here with a body.
 */
public class FindAdapter extends BaseAdapter implements NativeExpressAD.NativeExpressADListener {
    /**
     * Created in the constructor from the feed ad SDK's manager and used only by loadBannerAd.
     */
    private TTAdNative mTTAdNative;
    private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;// 组图广告
    private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;// 小图拉伸图片
    private static final int ITEM_VIEW_TYPE_Large_PIC_AD = 3;

    /**
     * -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView keeps no scrap views of this type
     * and these rows are not recycled.
     */
    private static final int ITEM_VIEW_TYPE_VIDEO = -1;
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;

    /**
     * Pool of ad views that getItemViewType draws from; it must be non-empty whenever a row has a
     * layout type other than 1, 2 or 3.
     */
    private List<NativeExpressADView> mAdViewList;
    /**
     * mAdViewList1 is replaced by a one-ad list on each ad-row type lookup and also gains loaded
     * ads in onADLoaded; mAdViewList2 only accumulates loaded ads and is never cleared.
     */
    private List<NativeExpressADView> mAdViewList1, mAdViewList2;
    /**
     * Set by update; when it is 1, the next onADLoaded clears the earlier ad views before adding
     * new ones.
     */
    private int page;
    private final int FIND_LIST = 0x1,FIND_IMG = 0x2,FIND_IMG1 = 0x3;
    /**
     * Row data; getCount is its size, and onADLoaded appends ad rows to it directly.
     */
    List<FindBean> mList;
    /*广告数据*/
    private List<TTFeedAd> data;
    private List<TTFeedAd> data1;
    private Context context;
    private AQuery2 mAQuery;
    private NativeExpressAD mAdManager;
    /**
     * mAdapter is bound into the position-0 ad row; onADLoaded points it and mAdapter1 at their ad
     * lists.
     */
    private CustomAdapter mAdapter;
    private CustomAdapter1 mAdapter1;
    RcMyAdapter myAdapter;

    /**
     * findBeans and data are kept by reference, so rows added in onADLoaded and ads added by
     * mFeedAdListener land in the caller's own lists.
     */
    public FindAdapter(List<FindBean> findBeans, Context mContext,
                       List<TTFeedAd> data) {
        mTTAdNative = TTAdManagerFactory.getInstance(mContext).createAdNative(mContext);
        mList = findBeans;
        this.data = data;
        data1 = new ArrayList<>();
        this.context = mContext;
        mAQuery = new AQuery2(mContext);
        mAdViewList = new ArrayList<>();
        mAdViewList1 = new ArrayList<>();
        mAdViewList2 = new ArrayList<>();
        mAdapter = new CustomAdapter(context, mAdViewList);
        // Both inner adapters start on the same initial mAdViewList, before any update call
        // replaces that field.
        mAdapter1 = new CustomAdapter1(context, mAdViewList);
    }

    /**
     * Replaces the rows and the ad pool by reference and refreshes; the new page value decides
     * whether the next onADLoaded clears old ads.
     */
    public void update(List<FindBean> findBeans, int page, List<NativeExpressADView> adViews) {
        this.page = page;
        this.mList = findBeans;
        mAdViewList = adViews;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View rowView, final ViewGroup parent) {
        View view = rowView;
        NormalViewHolder holder = null;
        NormalViewHolder1 holder1 = null;
        ListViewHolder holder3 = null;
        // For ad rows this call also rebuilds mAdViewList1, which the two ad branches below rely
        // on.
        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_NORMAL:
                if (view == null) {
                    holder = new NormalViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_normal, parent, false);
                    holder.list = (RecyclerView) view.findViewById(R.id.list);
                    view.setTag(holder);
                } else {
                    holder = (NormalViewHolder) view.getTag();
                }
                // Layout manager and adapter are reset on every bind; the shared mAdapter is then
                // pointed at this row's one-ad list, and only position 0 takes this branch.
                holder.list.setLayoutManager(new LinearLayoutManager(context));
                holder.list.setAdapter(mAdapter);
                holder.list.setNestedScrollingEnabled(false);
                mAdapter.setAdapter(mAdViewList1);
                break;
            /*广告页面*/
            case ITEM_VIEW_TYPE_VIDEO:
                // ListView hands over no recycled view for type -1, so this row is normally
                // inflated on each bind.
                if (view == null) {
                    holder1 = new NormalViewHolder1();
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_normal, parent, false);
                    holder1.list1 = (RecyclerView) view.findViewById(R.id.list);
                    view.setTag(holder1);
                } else {
                    holder1 = (NormalViewHolder1) view.getTag();
                }
                // Each row of this type gets its own inner adapter on the ad drawn for it.
                holder1.list1.setLayoutManager(new LinearLayoutManager(context));
                holder1.list1.setAdapter(new CustomAdapter1(context, mAdViewList1));
                holder1.list1.setNestedScrollingEnabled(false);
                break;
            /*普通页面*/
            case ITEM_VIEW_TYPE_GROUP_PIC_AD:
                if (view == null) {
                    holder3 = new ListViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_find_list2, parent, false);
                    holder3.image_Photo1 = view.findViewById(R.id.image_Photo1);
                    holder3.image_Photo2 = view.findViewById(R.id.image_Photo2);
                    holder3.image_Photo3 = view.findViewById(R.id.image_Photo3);
                    holder3.tv_Name = view.findViewById(R.id.tv_Name);
                    holder3.tv_Number = view.findViewById(R.id.tv_Number);
                    holder3.tv_Title = view.findViewById(R.id.tv_Title);
                    view.setTag(holder3);
                } else {
                    holder3 = (ListViewHolder) view.getTag();
                }
                FindBean findBean3 = (FindBean) getItem(position);
                ListViewHolder finalHolder3 = holder3;
                // Clicking opens FindBookActivity with the article URL and the id as a string,
                // then raises only the displayed count; the bean's read number is unchanged, so a
                // rebind shows the stored value again.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(context, FindBookActivity.class);
                    intent.putExtra("content_url", findBean3.getContent_url());
                    intent.putExtra("aid", String.valueOf(findBean3.getAid()));
                    context.startActivity(intent);
                    // The TextView's text length minus 3 cuts off the suffix: for "12次阅读" the
                    // length is 5, substring(0, 2) gives "12", and the row then shows 13.
                    String reading = finalHolder3.tv_Number.getText().toString().trim().substring(0, finalHolder3.tv_Number.length() - 3);
                    int number = 1 + Integer.parseInt(reading);
                    finalHolder3.tv_Number.setText(number + "次阅读");
                });
                holder3.tv_Name.setText(findBean3.getTitle());
                holder3.tv_Number.setText(findBean3.getRead_number() + "次阅读");
                holder3.tv_Title.setText(findBean3.getSource());
                // One to three image URLs fill that many slots in order; an empty list or more
                // than three URLs sends an empty path to all three slots.
                if (findBean3.getImg_list().size() == 1) {
                    GlideUtils.loadImageView(context, findBean3.getImg_list().get(0), holder3.image_Photo1);
                } else if (findBean3.getImg_list().size() == 2) {
                    GlideUtils.loadImageView(context, findBean3.getImg_list().get(0), holder3.image_Photo1);
                    GlideUtils.loadImageView(context, findBean3.getImg_list().get(1), holder3.image_Photo2);
                } else if (findBean3.getImg_list().size() == 3) {
                    GlideUtils.loadImageView(context, findBean3.getImg_list().get(0), holder3.image_Photo1);
                    GlideUtils.loadImageView(context, findBean3.getImg_list().get(1), holder3.image_Photo2);
                    GlideUtils.loadImageView(context, findBean3.getImg_list().get(2), holder3.image_Photo3);
                } else {
                    GlideUtils.loadImageView(context, "", holder3.image_Photo1);
                    GlideUtils.loadImageView(context, "", holder3.image_Photo2);
                    GlideUtils.loadImageView(context, "", holder3.image_Photo3);
                }
                // Posting defers the wrap until the view has a measured width; an empty result
                // leaves the title as it was set.
                holder3.tv_Name.post(new Runnable() {
                    @Override
                    public void run() {
                        String newText = autoSplitText(finalHolder3.tv_Name);
                        if (!TextUtils.isEmpty(newText)) {
                            finalHolder3.tv_Name.setText(newText);
                        }
                    }
                });
                break;
            /*普通信息流页面*/
            case ITEM_VIEW_TYPE_SMALL_PIC_AD:
                // Rows with layout type 2 or 3 use item_find_list3 with a single image; text
                // binding and click handling are the same as in the group row.
                if (view == null) {
                    holder3 = new ListViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_find_list3, parent, false);
                    holder3.image_Photo1 = view.findViewById(R.id.image_Photo);
                    holder3.tv_Name = view.findViewById(R.id.tv_Name);
                    holder3.tv_Number = view.findViewById(R.id.tv_Number);
                    holder3.tv_Title = view.findViewById(R.id.tv_Title);
                    view.setTag(holder3);
                } else {
                    holder3 = (ListViewHolder) view.getTag();
                }
                FindBean findBean2 = (FindBean) getItem(position);
                ListViewHolder finalHolder2 = holder3;
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(context, FindBookActivity.class);
                    intent.putExtra("content_url", findBean2.getContent_url());
                    intent.putExtra("aid", String.valueOf(findBean2.getAid()));
                    context.startActivity(intent);
                    String reading = finalHolder2.tv_Number.getText().toString().trim().substring(0, finalHolder2.tv_Number.length() - 3);
                    int number = 1 + Integer.parseInt(reading);
                    finalHolder2.tv_Number.setText(number + "次阅读");
                });
                holder3.tv_Name.setText(findBean2.getTitle());
                holder3.tv_Number.setText(findBean2.getRead_number() + "次阅读");
                holder3.tv_Title.setText(findBean2.getSource());
                // Only the first image URL is shown; an empty list sends an empty path instead.
                if(findBean2.getImg_list().size()!=0){
                    GlideUtils.loadImageView(context, findBean2.getImg_list().get(0), holder3.image_Photo1);
                }else {
                    GlideUtils.loadImageView(context, "", holder3.image_Photo1);
                }
                holder3.tv_Name.post(new Runnable() {
                    @Override
                    public void run() {
                        String newText = autoSplitText(finalHolder2.tv_Name);
                        if (!TextUtils.isEmpty(newText)) {
                            finalHolder2.tv_Name.setText(newText);
                        }
                    }
                });
                break;
            // Layout type 1 uses item_find_list1 and binds the same way as the small-image row.
            case ITEM_VIEW_TYPE_Large_PIC_AD:
                if (view == null) {
                    holder3 = new ListViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_find_list1, parent, false);
                    holder3.image_Photo1 = view.findViewById(R.id.image_Photo);
                    holder3.tv_Name = view.findViewById(R.id.tv_Name);
                    holder3.tv_Number = view.findViewById(R.id.tv_Number);
                    holder3.tv_Title = view.findViewById(R.id.tv_Title);
                    view.setTag(holder3);
                } else {
                    holder3 = (ListViewHolder) view.getTag();
                }
                FindBean findBean = (FindBean) getItem(position);
                ListViewHolder finalHolder = holder3;
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(context, FindBookActivity.class);
                    intent.putExtra("content_url", findBean.getContent_url());
                    intent.putExtra("aid", String.valueOf(findBean.getAid()));
                    context.startActivity(intent);
                    String reading = finalHolder.tv_Number.getText().toString().trim().substring(0, finalHolder.tv_Number.length() - 3);
                    int number = 1 + Integer.parseInt(reading);
                    finalHolder.tv_Number.setText(number + "次阅读");
                });
                holder3.tv_Name.setText(findBean.getTitle());
                holder3.tv_Number.setText(findBean.getRead_number() + "次阅读");
                holder3.tv_Title.setText(findBean.getSource());
                if(findBean.getImg_list().size()!=0){
                    GlideUtils.loadImageView(context, findBean.getImg_list().get(0), holder3.image_Photo1);
                }else {
                    GlideUtils.loadImageView(context, "", holder3.image_Photo1);
                }
                holder3.tv_Name.post(new Runnable() {
                    @Override
                    public void run() {
                        String newText = autoSplitText(finalHolder.tv_Name);
                        if (!TextUtils.isEmpty(newText)) {
                            finalHolder.tv_Name.setText(newText);
                        }
                    }
                });
                break;
        }
        return view;

    }

    private static class NormalViewHolder {
        RecyclerView list;
    }

    private static class NormalViewHolder1 {
        RecyclerView list1;
    }

    /**
     * Shared by the three article layouts; image_Photo2 and image_Photo3 are looked up only for
     * item_find_list2.
     */
    public class ListViewHolder {
        private ImageView image_Photo1;
        private ImageView image_Photo2;
        private ImageView image_Photo3;
        private TextView tv_Name, tv_Number, tv_Title;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).getLayout_type() == 1) {
            return ITEM_VIEW_TYPE_Large_PIC_AD;
        } else if (mList.get(position).getLayout_type() == 2) {
            return ITEM_VIEW_TYPE_SMALL_PIC_AD;
        } else if (mList.get(position).getLayout_type() == 3) {
            return ITEM_VIEW_TYPE_SMALL_PIC_AD;
        } else {
            // 其余条目显示广告：首条取第一个广告，其他随机取一个
            Random rand = new Random();
            // nextInt throws IllegalArgumentException for a zero bound, so the ad pool must be
            // non-empty for such rows; the draw also happens at position 0, where its result is
            // not used.
            int count = rand.nextInt(mAdViewList.size());
            mAdViewList1 = new ArrayList<>();
            if (position == 0) {
                mAdViewList1.add(mAdViewList.get(0));
                return ITEM_VIEW_TYPE_NORMAL;
            } else {
                mAdViewList1.add(mAdViewList.get(count));
                return ITEM_VIEW_TYPE_VIDEO;
            }
        }
    }

    /**
     * Five slots cover types 0 to 3; the ad type -1 falls outside them and is not recycled.
     */
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * This callback and the following ones up to onADCloseOverlay have empty bodies.
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    //按控件可用宽度自动插入换行
    private String autoSplitText(final TextView tv) {
        // Example: with 100 px usable and every character 30 px wide, a five-character line
        // becomes three characters, a newline, and then two; a line that already fits is copied as
        // it is.
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // Before layout getWidth is 0, which would put each character on its own line; the callers
        // post to the view so that a width is known.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // On overflow a newline is added and cnt steps back, so the same character starts
                // the next line. A character that alone is wider than tvWidth takes a line of its
                // own, so the loop always advances.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // A newline follows every raw line, the last one included, and is removed below unless
            // the raw text itself ended with one.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * Receives the loaded express ad views; a null or empty list changes nothing.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
            /*广告数据*/
        if (list != null && list.size() > 0) {
            // Each ad also becomes a FindBean row carrying its title, description and pattern
            // type, so getCount grows by the number of ads; the list is told at the end.
            for (int i = 0; i < list.size(); i++) {
                FindBean findBean = new FindBean();
                findBean.setBiaoti(list.get(i).getBoundData().getTitle());
                findBean.setDesc(list.get(i).getBoundData().getDesc());
                findBean.setAdPatternType(list.get(i).getBoundData().getAdPatternType());
                mList.add(findBean);
            }
            Log.i("sss", mList.toString());
            // Only page 1 clears the earlier ad pool and the one-ad list; rows already added to
            // mList for earlier ads stay.
            if (page == 1) {
                mAdViewList.clear();
                mAdViewList1.clear();
            }
            // The same ad views go into all three lists.
            mAdViewList.addAll(list);
            mAdViewList1.addAll(list);
            mAdViewList2.addAll(list);
            // Both inner adapters get the lists as they are now; getView later hands mAdapter a
            // one-ad list again.
            mAdapter.setAdapter(mAdViewList1);
            mAdapter1.setAdapter(mAdViewList2);
            notifyDataSetChanged();
        }
    }

    // 穿山甲广告
    public void loadBannerAd(String codeId) {
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 388)
                .setAdCount(3)
                .build();
        //请求广告，加载到广告后的回调在FeedAdListener
        if (mTTAdNative != null) {
            // Requests three feed ads with a 600x388 image and deep-link support; results arrive
            // later in mFeedAdListener.
            mTTAdNative.loadFeedAd(adSlot, mFeedAdListener);
        }
    }

    /**
     * Failed loads are ignored; successful ones only extend the caller's data list.
     */
    private TTAdNative.FeedAdListener mFeedAdListener = new TTAdNative.FeedAdListener() {
        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> ads) {
            if (ads == null || ads.isEmpty()) {
                return;
            }
            // No row is added and the ListView is not notified, so these ads show only where the
            // caller reads data.
            data.addAll(ads);
        }
    };


    @Override
    public void onNoAD(AdError adError) {
        // Only logs the SDK's error message; rows and ad lists are left as they are.
        Log.i("sss", adError.getErrorMsg());
    }
}
