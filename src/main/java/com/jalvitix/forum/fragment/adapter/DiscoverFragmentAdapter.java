/*
 * Builds the discover screen as a RecyclerView with two row kinds chosen by each entry's type:
 * type 0 rows show a titled four-column grid filled by DiscoverItemAdapter, and type 1 rows show a
 * banner HackyViewPager fed by DiscoverAdPagerAdapter with a row of dot indicators. Banner pagers
 * and their dots are kept in two maps keyed by the row's adapter position. A Handler tick every
 * 5000 ms walks the pager map and advances every banner with more than one page, and each banner's
 * page-change listener repaints the dots stored under its row position. The tick is queued by the
 * constructor, then started or stopped as the RecyclerView is attached to or detached from its
 * window. While a banner is pressed, the activity's drag layout and the optional swipe-refresh
 * layout are disabled so horizontal swipes go to the pager.
 */
package com.jalvitix.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.discover.DiscoverDetailEntity;
import com.jalvitix.forum.entity.discover.DiscoverItemEntity;
import com.jalvitix.forum.wedgit.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiscoverFragmentAdapter extends RecyclerView.Adapter<DiscoverFragmentAdapter.ViewHolder> {

    private List<DiscoverItemEntity> discoverItemEntities;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The same object as the constructor context; its dragLayout is locked and unlocked while a
     * banner is touched.
     */
    private MainTabActivity mainTabActivity;
    /**
     * Optional; stays null until setSwipeRefreshLayout is called, and every use checks for null
     * first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    //保存每隔viewHolder里面的ViewPager
    private Map<Integer,HackyViewPager> viewPagerMap;
    //保存每隔viewHolder里面的小圆点
    private Map<Integer,List<ImageView>> imageViewMap;

    /**
     * Every 5000 ms advances each tracked banner by one page, then queues the next tick, so the
     * loop runs while the list is attached to a window.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only message code 1000 is handled; anything else is ignored here.
            switch (msg.what){
                case 1000:
                    changeViewPager();
                    // A new message is queued after each step, so the loop continues until the
                    // pending code-1000 messages are removed.
                    Message nextPagerMsg = new Message();
                    nextPagerMsg.what = 1000;
                    handler.sendMessageDelayed(nextPagerMsg,5000);
                    break;
            }

            return false;
        }
    });

    /**
     * Ties the tick to the RecyclerView's window: detaching removes pending ticks so no banner
     * moves off screen, and attaching again restarts the loop.
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            startAutoScroll();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            handler.removeMessages(1000);
        }
    };

    private void startAutoScroll(){
        // The hasMessages check keeps at most one tick pending; without it each attach would start
        // another loop and banners would advance several pages per interval.
        if(!handler.hasMessages(1000)){
            handler.sendEmptyMessageDelayed(1000,5000);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(attachStateListener);
        // A non-null window token means the RecyclerView is already attached, and
        // onViewAttachedToWindow will not fire for that attachment, so the loop is started here.
        if(recyclerView.getWindowToken() != null){
            startAutoScroll();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(attachStateListener);
        // Both the listener and any pending tick are removed, so this adapter stops animating
        // banners once it leaves the RecyclerView.
        handler.removeMessages(1000);
    }


    public DiscoverFragmentAdapter(Context context){
        viewPagerMap = new HashMap<>();
        imageViewMap = new HashMap<>();
        this.mContext = context;
        this.discoverItemEntities = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);

        // The context must be a MainTabActivity, otherwise this cast throws ClassCastException.
        mainTabActivity = (MainTabActivity) context;

        // The first tick is queued before any attachment; the hasMessages check in startAutoScroll
        // then keeps the later attach from adding a second one.
        Message msg = new Message();
        msg.what = 1000;
        handler.sendMessageDelayed(msg,5000);

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;

        // viewType is the entry's own type; other values leave view null, and
        // RecyclerView.ViewHolder rejects a null item view.
        if(viewType == 0){
            view = inflater.inflate(R.layout.item_discover_gridview,viewGroup, false);
        }else if(viewType == 1){
            view = inflater.inflate(R.layout.item_discover_ad_viewpager,viewGroup,false);
        }

        ViewHolder viewHolder = new ViewHolder(viewType,view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Comes from getItemViewType, so it matches the kind of holder created for this position.
        int type = getItemViewType(position);
        DiscoverItemEntity discoverItemEntity = discoverItemEntities.get(position);

        if(type == 0){
            viewHolder.name.setText(discoverItemEntity.getTitle());
            List<DiscoverDetailEntity> discoverDetailEntities = discoverItemEntity.getVal();
            int discoverDetailEntities_size = discoverDetailEntities.size();

            // Rounded up, e.g. 10 entries give 3 rows so the partial third row gets its height.
            int rows = (discoverDetailEntities_size + 3) / 4 ;

            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);

            ViewGroup.LayoutParams layoutParams = viewHolder.recyclerView.getLayoutParams();
            // The first bind records the layout's original height as the height of one grid row;
            // later binds scale that cached value instead of the already-multiplied height. For
            // example, 80 px per row with 10 entries gives 3 rows and 240 px.
            if(viewHolder.recyclerViewHeith == 0){
                viewHolder.recyclerViewHeith = layoutParams.height;
            }
            layoutParams.height = rows * viewHolder.recyclerViewHeith;
            viewHolder.recyclerView.setLayoutParams(layoutParams);
            viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            viewHolder.recyclerView.setNestedScrollingEnabled(true);
            viewHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            // A new item adapter is created on each bind, so clearData here runs on an empty
            // adapter before the entries are loaded.
            DiscoverItemAdapter adapter = new DiscoverItemAdapter(mContext);
            viewHolder.recyclerView.setAdapter(adapter);
            adapter.clearData();
            adapter.addAllData(discoverItemEntity.getVal());
        }
        else if(type == 1){

            List<DiscoverDetailEntity> discoverDetailEntityList = discoverItemEntity.getVal();
            final int discoverDetailEntityListSize = discoverDetailEntityList.size();

            // An empty banner list hides both the divider and the pager, sets no pager adapter and
            // adds no map entry.
            if(discoverDetailEntityListSize == 0){
                viewHolder.ADLine.setVisibility(View.GONE);
                viewHolder.ADViewPagerLayout.setVisibility(View.GONE);
            }else{
                viewHolder.ADLine.setVisibility(View.VISIBLE);
                viewHolder.ADViewPagerLayout.setVisibility(View.VISIBLE);
                // The divider above a banner is hidden only when the banner is the first row.
                if(position == 0){
                    viewHolder.ADLine.setVisibility(View.GONE);
                }else {
                    viewHolder.ADLine.setVisibility(View.VISIBLE);
                }

                // onDown locks the drag layout and disables swipe-refresh so the touch stays in
                // the pager; onUp unlocks both.
                viewHolder.ADViewPager.addOnViewPagerChagneListener(new HackyViewPager.OnViewPagerChangeListener() {
                    @Override
                    public void onDown() {
                        mainTabActivity.dragLayout.setIsCanDrag(false);
                        if(null != swipeRefreshLayout){
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }

                    @Override
                    public void onUp() {
                        mainTabActivity.dragLayout.setIsCanDrag(true);
                        if(null != swipeRefreshLayout){
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                });

                DiscoverAdPagerAdapter discoverAdPagerAdapter = new DiscoverAdPagerAdapter(mContext,discoverDetailEntityList);
                viewHolder.ADViewPager.setAdapter(discoverAdPagerAdapter);
                initPoint(discoverDetailEntityListSize, viewHolder.ADPointLinearLayout,position);

                // The tag carries the page count so changeViewPager can skip single-page banners
                // without reading the adapter.
                viewHolder.ADViewPager.setTag(Integer.valueOf(discoverDetailEntityListSize));

                if(discoverDetailEntityListSize == 1) {
                    viewHolder.ADPointLinearLayout.setVisibility(View.GONE);
                    viewHolder.ADViewPager.setCurrentItem(0);
                }else{
                    viewHolder.ADPointLinearLayout.setVisibility(View.VISIBLE);
                    // Starts far from both ends of the virtual range, at a multiple of the size so
                    // the modulo gives index 0 and matches the first selected dot. For example,
                    // with 3 entries: Integer.MAX_VALUE / 27 = 79536431, times 3 = 238609293, and
                    // 238609293 % 3 = 0.
                    viewHolder.ADViewPager.setCurrentItem(Integer.MAX_VALUE / (discoverDetailEntityListSize * 9) * discoverDetailEntityListSize);

                    // setOnPageChangeListener holds one listener, so binding again replaces the
                    // previous one instead of adding another.
                    viewHolder.ADViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int selectedPosition) {

                            // Maps the virtual page back to an entry, e.g. 238609294 % 3 = 1
                            // selects the second dot.
                            int i = selectedPosition%discoverDetailEntityListSize;

                            // position here is the row position captured from onBindViewHolder,
                            // which is also the key used by initPoint.
                            List<ImageView> imageViewList = imageViewMap.get(position);
                            if(null == imageViewList || 0 == imageViewList.size()){
                                return ;
                            }

                            for(int index = 0 ; index < imageViewList.size(); index++){
                                if(i ==  index){
                                    imageViewList.get(index).setBackgroundResource(R.mipmap.point_selected);
                                }else{
                                    imageViewList.get(index).setBackgroundResource(R.mipmap.point_unselected);
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

                // Registered for both single and multi-page banners; changeViewPager filters by
                // the tag.
                viewPagerMap.put(position,viewHolder.ADViewPager);
            }
        }
    }

    @Override
    public int getItemCount() {
        return discoverItemEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        DiscoverItemEntity discoverItemEntity = discoverItemEntities.get(position);
        int type = discoverItemEntity.getType();
        return type;
    }

    public void addAllData(List<DiscoverItemEntity> list){
        // Appends to the current rows and refreshes every row.
        discoverItemEntities.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData(){
        discoverItemEntities.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        discoverItemEntities.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(DiscoverItemEntity entity,int position){
        discoverItemEntities.add(position,entity);
        notifyItemInserted(position);
    }

    public void addItem(DiscoverItemEntity entity){
        discoverItemEntities.add(entity);
        // indexOf returns the first equal element, so if an equal entity is already in the list,
        // the earlier index is reported as inserted.
        int position = discoverItemEntities.indexOf(entity);
        notifyItemInserted(position);
    }

    /**
     * Only the fields for the holder's own type are set; the others stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView name;

        View ADLine;
        RelativeLayout ADViewPagerLayout;
        HackyViewPager ADViewPager;
        LinearLayout ADPointLinearLayout;

        /**
         * Height of one grid row, read from the layout on the first bind; 0 means not yet read.
         */
        int recyclerViewHeith;
        public ViewHolder(int type,View view) {
            super(view);

            if(type == 0){
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                name = (TextView)view.findViewById(R.id.name);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerViewHeith = 0;
            }else if(type == 1){
                ADLine = view.findViewById(R.id.ad_line);
                ADViewPagerLayout = (RelativeLayout)view.findViewById(R.id.discover_viewpager_layout);
                ADViewPager = (HackyViewPager)view.findViewById(R.id.viewpager);
                ADPointLinearLayout = (LinearLayout)view.findViewById(R.id.point_linearlayout);
            }

        }
    }

    /**
     * Builds one dot per banner entry with the first one selected, and stores the dot list under
     * the row position. For a single entry it returns without touching the layout or the map, and
     * the caller hides the dot row.
     */
    private void initPoint(int discoverDetailEntityListSize ,LinearLayout ADPointLinearLayout,int position){

        if(discoverDetailEntityListSize == 1){
            return;
        }
        List<ImageView> imageViewList = new ArrayList<>();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each dot gets 5 px on every side regardless of screen
        // density.
        layoutParams.setMargins(5, 5, 5, 5);

        // Clearing first keeps dots from piling up when a recycled holder is bound again.
        ADPointLinearLayout.removeAllViews();

        for(int i = 0; i < discoverDetailEntityListSize; i++){
            ImageView imageView = new ImageView(mContext);

            if(0 == i){
                imageView.setBackgroundResource(R.mipmap.point_selected);
            }else{
                imageView.setBackgroundResource(R.mipmap.point_unselected);
            }

            imageView.setLayoutParams(layoutParams);
            ADPointLinearLayout.addView(imageView);
            imageViewList.add(imageView);
        }

        imageViewMap.put(position,imageViewList);
    }


    /**
     * Moves every registered banner one page forward from its current page; the page listener then
     * updates its dots.
     */
    private void changeViewPager(){
        Set<Integer> keys = viewPagerMap.keySet();
        for(int position : keys){
            HackyViewPager viewPager = viewPagerMap.get(position);
            int currentItemPosition = viewPager.getCurrentItem();
            // The tag was set to the entry count at bind, so banners with a single entry stay put.
            if(((Integer)viewPager.getTag()).intValue() > 1){
                viewPager.setCurrentItem(currentItemPosition + 1);
            }
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
