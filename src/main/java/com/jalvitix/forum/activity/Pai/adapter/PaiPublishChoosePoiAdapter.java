/*
 * RecyclerView adapter that lists candidate places from a location lookup, each row showing a name
 * and an address. Tapping a row finishes the given Activity with RESULT_OK and the place's name
 * and coordinates as String extras. The list passed to the constructor is kept as the backing
 * storage, so clear and addItem change the caller's own list.
 */
package com.jalvitix.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.entity.pai.PaiLocationPoiEntity.ResultEntity.PoisEntity;

import java.util.List;

/**
 * 发布拍时选择所在位置的地址列表。点中一项后以 RESULT_OK 返回，
 * 结果 extras: "address"(String) 地点名称，"latitude"/"longitude"(String) 这个地点的经纬度
 */
public class PaiPublishChoosePoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PoisEntity> poiList;
    private Context mContext;
    private Handler mHandler;
    private Activity mActivity;
    private LayoutInflater mInflater;

    public PaiPublishChoosePoiAdapter(List<PoisEntity> poiList, Context context, Handler handler, Activity activity) {
        this.poiList = poiList;
        this.mContext = context;
        this.mHandler = handler;
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return poiList.size();
    }

    public void clear() {
        poiList.clear();
        notifyDataSetChanged();
    }

    /**
     * @param position  插入的位置
     * @param latitude  这批地址所在的定位纬度(不用：选中时返回的是地点自己的经纬度)
     * @param longitude 这批地址所在的定位经度(不用)
     */
    public void addItem(List<PoisEntity> pois, int position, String latitude, String longitude) {
        // This is an identity check, not equals: a different list object holding the same items is
        // still inserted as new rows.
        if (pois == poiList) {
            // 宿主传入的是同一个集合时，它已在 clear 中被清空，不再重复加入
            notifyDataSetChanged();
            return;
        }
        // position must be within 0..poiList.size(). Passing 0 puts the new batch above the
        // existing rows, and passing the size appends it.
        poiList.addAll(position, pois);
        notifyItemRangeInserted(position, pois.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(mInflater.inflate(R.layout.item_pai_publish_choose_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PoisEntity poi = poiList.get(position);
        PoiViewHolder poiHolder = (PoiViewHolder) holder;
        poiHolder.tv_name.setText("" + poi.getName());
        // A null address shows as empty text. A null name shows as the text "null" because of the
        // concatenation on the line above.
        poiHolder.tv_address.setText(poi.getAddr() == null ? "" : poi.getAddr());
        poiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("address", "" + poi.getName());
                // Latitude is taken from the point's Y and longitude from its X, and both are
                // converted to Strings.
                data.putExtra("latitude", "" + poi.getPoint().getY());
                data.putExtra("longitude", "" + poi.getPoint().getX());
                // The result is set before finish so the caller receives it in onActivityResult.
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        });
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_address;

        PoiViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
        }
    }
}
