/*
 * Pages a list of followed boards across a ViewPager, eight boards per page, each page a grid with
 * its own grid adapter. The adapter owns a private list. addAllData, addItem and removeItem change
 * it, and each then calls notifyMYCollectDataChange, which clears the page map, splits the list
 * again and tells the pager to refresh. Because getItemPosition reports every page as gone, the
 * pager rebuilds all visible pages, and each new page takes its slice from the rebuilt map.
 */
package com.jalvitix.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.forum.ResultHotPlateEntity.HotPlateEntity;
import com.jalvitix.forum.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;

public class Forum_MyCollectedAdapter extends PagerAdapter{

    private List<HotPlateEntity.AttentionEntity> hotPlateList;
    /**
     * Maps a zero-based page index to the part of hotPlateList shown on that page; only initData
     * fills it.
     */
    private ConcurrentHashMap<Integer,List<HotPlateEntity.AttentionEntity>> perPagePlatMap = new ConcurrentHashMap<>();

    private Context mContext;
    private LayoutInflater inflater;


    public Forum_MyCollectedAdapter(Context context) {
        this.mContext = context;
        hotPlateList = new ArrayList<>();
        inflater = LayoutInflater.from(context);



        // The list is still empty here, so this yields no pages; data arrives later through
        // addAllData or addItem.
        initData();

    }

    @Override
    public int getCount() {

        int listSize = hotPlateList.size();
        int pageCount = 0;
        // Rounds up: 17 boards give 17/8 = 2 with remainder 1, so 3 pages; 16 boards give exactly
        // 2; an empty list gives 0.
        if (listSize%8==0){
            pageCount = listSize/8;
        }else{
            pageCount = listSize/8+1;
        }

        LogUtils.e("Forum_MyCollectedAdapter", "getCount: "+pageCount+" ; listSize: "+listSize);

        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate( R.layout.item_plate_gridview, container, false);
        final GridView gridView = ((GridView) view.findViewById(R.id.gridview));
        // Each page takes the slice stored under its index, so the map must already be rebuilt
        // when the pager asks for a page.
        Forum_MyCollected_GridViewAdpater adpater = new Forum_MyCollected_GridViewAdpater(mContext,perPagePlatMap.get(position));
        gridView.setAdapter(adpater);
        container.addView(view,0);
        // The same view is the key object, which isViewFromObject compares by identity and
        // destroyItem removes from the container.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged discard and recreate
        // all pages, so new slices show after any change.
        return POSITION_NONE;
    }

    // Splits the list into pages of 8 entries each.
    private void initData() {
        try {
            // With 17 boards, page 0 takes indices 0 to 7, page 1 takes 8 to 15, and the last page
            // takes 16 up to the list end, so only the last slice can be shorter than eight.
            for (int i=0;i<getCount();i++) {
                List<HotPlateEntity.AttentionEntity> perPagePlatList;
                if(i+1!=getCount()) {
                // subList gives views backed by hotPlateList, not copies, and such views are not
                // usable after the list is structurally changed; every change path therefore
                // rebuilds them.
                perPagePlatList =  hotPlateList.subList(i*8,(i+1)*8);
                } else {
                    perPagePlatList = hotPlateList.subList(i*8,hotPlateList.size());
                }
                perPagePlatMap.put(i,perPagePlatList);
            }
        } catch(Exception e){
            e.printStackTrace();
        }

    }


    public void addAllData(List<HotPlateEntity.AttentionEntity> data) {

        // Replaces the whole contents, so passing an empty list leaves zero pages.
        hotPlateList.clear();
        hotPlateList.addAll(data);
        notifyMYCollectDataChange();
    }

    public void  addItem(HotPlateEntity.AttentionEntity attentionEntity) {

        hotPlateList.add(attentionEntity);

        notifyMYCollectDataChange();

    }

    public void removeItem (HotPlateEntity.AttentionEntity attentionEntity) {

        // Matching is by fid alone, so the passed object need not be the same instance held in the
        // list.
        int fid = attentionEntity.getFid();

        LogUtils.e("Forum_MyCollectedAdapter", "removeItem; fid: "+fid);

        ListIterator<HotPlateEntity.AttentionEntity> iterator = hotPlateList.listIterator();

        while (iterator.hasNext()){
            HotPlateEntity.AttentionEntity bean = iterator.next();

            // Null entries are skipped, and the break means only the first board with this fid is
            // removed; if none matches, the list is unchanged but the pages are still rebuilt.
            if (bean !=null && fid == bean.getFid()) {
                iterator.remove();
                LogUtils.e("Forum_MyCollectedAdapter", "iterator removeItem ");
                break;
            }
        }


        notifyMYCollectDataChange();

    }






    private synchronized void notifyMYCollectDataChange() {
        LogUtils.e("Forum_MyCollectedAdapter", "notifyMYCollectDataChange");
        // Clearing first means that when the list shrinks, page indices past the new count keep no
        // stale slices.
        perPagePlatMap.clear();
        LogUtils.e("Forum_MyCollectedAdapter", "notifyMYCollectDataChange,before InitData;perPagePlatMap size: "+perPagePlatMap.size());
        initData();
        LogUtils.e("Forum_MyCollectedAdapter", "notifyMYCollectDataChange,after InitData;perPagePlatMap size: "+perPagePlatMap.size());
        notifyDataSetChanged();
    }

}
