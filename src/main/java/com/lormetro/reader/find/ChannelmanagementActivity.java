/*
 * Shows the user's added channels in a draggable four-column grid, above two grids of male and
 * female channels that can be added. processLogic builds the three backing lists and their
 * adapters, reads the saved token and the device id, wires the click and drag handlers, then asks
 * the presenter for categories. showcategory refills those same lists in place, so the adapters
 * keep seeing them. Removing, adding and reordering each call the presenter with a cat_id or id
 * string plus device_id and token. Remove and change responses trigger a fresh category fetch,
 * while sort responses do nothing.
 */
package com.lormetro.reader.find;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.base.bean.DateBean;
import com.lormetro.reader.bean.CategoryBean;
import com.lormetro.reader.core.base.BaseMVPActivity;
import com.lormetro.reader.core.presenter.ChannelmanagementPresenter;
import com.lormetro.reader.core.presenter.contact.ChannelmanagementContract;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.core.widget.RefreshLayout;
import com.lormetro.reader.find.adapter.ChannelmanagementRvAdapter;
import com.lormetro.reader.find.adapter.ChannelmanagementRvAdapter1;
import com.lormetro.reader.find.adapter.ChannelmanagementRvAdapter2;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EnableDragToClose()
public class ChannelmanagementActivity extends BaseMVPActivity<ChannelmanagementPresenter> implements ChannelmanagementContract.View,View.OnClickListener {

    private TextView tv_close;
    private RecyclerView rc_channel;
    private RecyclerView rc_addboychannel;
    private RecyclerView rc_addgirlchannel;
    /**
     * Backing lists handed to the three adapters; showcategory must refill these exact instances
     * rather than replace them.
     */
    private List<CategoryBean.ListAddedBean> list_added;
    private List<CategoryBean.MaleAllowBean> male_allow;
    private List<CategoryBean.FemaleAllowBean> female_allow;
    private ChannelmanagementRvAdapter channelmanagementRvAdapter;
    private ChannelmanagementRvAdapter1 channelmanagementRvAdapter1;
    private ChannelmanagementRvAdapter2 channelmanagementRvAdapter2;
    /**
     * Sent with every presenter request, together with token.
     */
    private String device_id;
    private String token;
    private RefreshLayout refreshLayout;
    /**
     * Kept in a field so a retry can detach the previous helper before attaching a new one.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channelmanagement;
    }

    @Override
    protected void initWidget() {
        initView();
    }

    @Override
    protected ChannelmanagementPresenter bindPresenter() {
        return new ChannelmanagementPresenter();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void processLogic() {
        super.processLogic();
        // Each run creates fresh lists, and the adapters built below are given these new
        // instances.
        list_added = new ArrayList<>();
        male_allow = new ArrayList<>();
        female_allow = new ArrayList<>();
        token = SharedPreUtils.getInstance().getString("token");
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        device_id = tm.getDeviceId();
        channelmanagementRvAdapter = new ChannelmanagementRvAdapter(list_added);
        rc_channel.setLayoutManager(new GridLayoutManager(this, 4));
        rc_channel.setAdapter(channelmanagementRvAdapter);
        //默认点击显示删除
        channelmanagementRvAdapter.setIsShowDelete(true);
        channelmanagementRvAdapter.setOnItemClickListener(new ChannelmanagementRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position,TextView tvName) {
                if (channelmanagementRvAdapter.getIsShowDelete()) {
                    // parseInt throws NumberFormatException if the server's cat_id is not a plain
                    // integer.
                    int cat_id = Integer.parseInt(list_added.get(position).getCat_id());
                    mPresenter.category_remove(cat_id,device_id,token);
                    // The item is dropped locally before the server answers, and
                    // showcategory_remove then refetches and overwrites the lists.
                    list_added.remove(position);
                    channelmanagementRvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });
        //拖动排序
        // A retry's new touch helper replaces the one attached before.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
            mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
                if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {//网格布局可以上下左右拖动
                    return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }else {//剩下的瀑布流和线性布局只能上下拖动
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder srcViewHolder,
                                  final RecyclerView.ViewHolder targetViewHolder) {
                // The swap loops shift the dragged item one step at a time, which equals a remove
                // plus an insert. For example, from 1 to 3 swaps (1,2) then (2,3), so the item
                // lands at 3 and the old items 2 and 3 move up to 1 and 2.
                int fromPosition = srcViewHolder.getAdapterPosition();
                int toPosition = targetViewHolder.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(list_added, i, i + 1);
                    }
                }else{
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(list_added, i, i - 1);
                    }
                }
                // Builds the full new order as comma-joined ids, for example "5,2,9". onMove runs
                // for each slot crossed, so one long drag sends several sort requests.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i <list_added.size() ; i++) {

                    if(i==0){
                        stringBuffer.append(list_added.get(i).getCat_id());
                    }else {
                        stringBuffer.append(","+list_added.get(i).getCat_id());
                    }
                }
                // Only the move is reported, not a full data change, so the dragged view stays
                // under the finger.
                channelmanagementRvAdapter.notifyItemMoved(fromPosition, toPosition);
                mPresenter.category_sort(String.valueOf(stringBuffer),device_id,token);
                return true;
            }
            // Swipe flags are 0 in getMovementFlags, so this callback is never reached even though
            // swiping is enabled below.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state buzzes once, which here means the start of a long-press drag.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    //震动
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(70);//震动70毫秒
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
                // Restores a transparent background once the drop finishes.
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        mItemTouchHelper.attachToRecyclerView(rc_channel);

        channelmanagementRvAdapter1 = new ChannelmanagementRvAdapter1(male_allow);
        rc_addboychannel.setLayoutManager(new GridLayoutManager(this, 4));
        rc_addboychannel.setAdapter(channelmanagementRvAdapter1);
        channelmanagementRvAdapter1.setOnItemClickListener(new ChannelmanagementRvAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, TextView tvName) {
                // Adding a channel changes nothing locally; the list refreshes when
                // showcategory_change refetches.
                int cat_id = Integer.parseInt(male_allow.get(position).getCat_id());
                mPresenter.category_change(cat_id,device_id,token);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        channelmanagementRvAdapter2 = new ChannelmanagementRvAdapter2(female_allow);
        rc_addgirlchannel.setLayoutManager(new GridLayoutManager(this, 4));
        rc_addgirlchannel.setAdapter(channelmanagementRvAdapter2);
        channelmanagementRvAdapter2.setOnItemClickListener(new ChannelmanagementRvAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, TextView tvName) {
                int cat_id = Integer.parseInt(female_allow.get(position).getCat_id());
                mPresenter.category_change(cat_id,device_id,token);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });

        // Initial load; the reply arrives in showcategory, or in showError on failure.
        mPresenter.category(device_id,token);
    }

    private void initView() {
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        rc_channel = (RecyclerView) findViewById(R.id.rc_channel);
        rc_addboychannel = (RecyclerView) findViewById(R.id.rc_addboychannel);
        rc_addgirlchannel = (RecyclerView) findViewById(R.id.rc_addgirlchannel);
        refreshLayout = (RefreshLayout) findViewById(R.id.rl_refresh);
        refreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void toSetting() {

            }

            @Override
            public void onAdd() {

            }

            // Shows the loading state, then processLogic rebuilds the lists and adapters and
            // requests the categories again.
            @Override
            public void retry() {
                refreshLayout.showLoading();
                // Re-running processLogic builds new lists and adapters and replaces the touch
                // helper before reloading.
                processLogic();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener.
        switch (v.getId()){
            case R.id.tv_close:
                finish();
            break;
        }
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void showcategory(DateBean<CategoryBean> categoryBeanDateBean) {
        // The loading state ends even when the response carries no data.
        refreshLayout.showFinish();
        CategoryBean categoryBean = categoryBeanDateBean.getData();
        // With null data the lists and adapters keep their previous contents.
        if(categoryBean!=null){
            list_added.clear();
            male_allow.clear();
            female_allow.clear();
            // clear plus addAll keeps the list instances the adapters and the drag handler already
            // hold.
            list_added.addAll(categoryBeanDateBean.getData().getList_added());
            male_allow.addAll(categoryBeanDateBean.getData().getMale_allow());
            female_allow.addAll(categoryBeanDateBean.getData().getFemale_allow());
            channelmanagementRvAdapter.update(list_added);
            channelmanagementRvAdapter1.update(male_allow);
            channelmanagementRvAdapter2.update(female_allow);
        }
    }

    @Override
    public void showError(String msg) {
        refreshLayout.showError(msg, true);
    }


    @Override
    public void complete() {

    }

    @Override
    public void showcategory_change() {
        mPresenter.category(device_id,token);
    }

    @Override
    public void showcategory_sort() {

    }

    @Override
    public void showcategory_remove() {
        mPresenter.category(device_id,token);
    }
}
