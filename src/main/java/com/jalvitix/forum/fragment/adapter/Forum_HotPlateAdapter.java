/*
 * Splits a list of hot plate entries into ViewPager pages of eight, each page showing a GridView
 * filled by Forum_HotPlate_GridViewAdpater with that page's slice. addAllData copies the new list,
 * rebuilds the page-to-slice map in initData and refreshes the pager. The constructor runs
 * initData on an empty list, so the pager has no pages until data is added.
 */
package com.jalvitix.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.forum.ResultHotPlateEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Forum_HotPlateAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ResultHotPlateEntity.HotPlateEntity.RecommendEntity> hotPlateList;
    /**
     * Maps a page index to its slice, taken with subList from the list in hotPlateList at the time
     * initData ran.
     */
    private Map<Integer,List<ResultHotPlateEntity.HotPlateEntity.RecommendEntity>> perPagePlatMap = new HashMap<>();
    public Forum_HotPlateAdapter(Context mContext){
        this.mContext = mContext;
        hotPlateList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);

        initData();
    }

    @Override
    public int getCount() {
        int size = hotPlateList.size();
        // Rounds up, e.g. 16 entries give 2 pages, 17 give 3, and 0 give 0.
        if(size % 8 == 0){
            return size / 8;
        }else{
            return size / 8 + 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.item_plate_gridview,container,false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        // The slice for this page comes from perPagePlatMap, so it reflects the last initData run.
        Forum_HotPlate_GridViewAdpater adpater = new Forum_HotPlate_GridViewAdpater(mContext,perPagePlatMap.get(position));
        gridView.setAdapter(adpater);
        // Inserts at index 0. Pages are removed in destroyItem.
        container.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void initData(){
        // getCount is recomputed on each pass and depends only on hotPlateList's size.
        for (int i = 0; i < getCount(); i++) {
            List<ResultHotPlateEntity.HotPlateEntity.RecommendEntity> list;
            // Full pages take eight entries; the last page takes the rest, e.g. 17 entries leave
            // subList(16, 17) for page 2.
            if((i+1) != getCount()){
                list = hotPlateList.subList(i * 8,(i + 1) * 8);
            }else{
                //倒数最后一围栏
                list = hotPlateList.subList(i * 8,hotPlateList.size());
            }
            perPagePlatMap.put(i,list);
        }
    }

    public void addAllData(List<ResultHotPlateEntity.HotPlateEntity.RecommendEntity> list){
        // The copy keeps the slices apart from the caller's list; the old slices refer to the
        // previous list, so the map is cleared before being rebuilt.
        hotPlateList = new ArrayList<>(list);
        perPagePlatMap.clear();
        initData();
        notifyDataSetChanged();
    }
}
