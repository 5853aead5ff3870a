/*
 * Fills one grid cell per discover entry with its cover image and name, and on tap opens a screen
 * picked by the entry's belong type, with the same type-to-screen choices as the banner pages.
 * Entries whose belong id or belong type is -1 are shown as empty cells with image and text
 * hidden. show_model switches the image between a circle (0) and uncircled rounding (1). The
 * adapter owns its list, and callers fill it through addAllData or the addItem methods.
 */
package com.jalvitix.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumListActivity;
import com.jalvitix.forum.activity.Forum.HomeHotActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.entity.discover.DiscoverDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class DiscoverItemAdapter extends RecyclerView.Adapter<DiscoverItemAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Backing list created by the constructor; it is never replaced, only changed in place.
     */
    private List<DiscoverDetailEntity> discoverDetailEntities;
    private Context mContext;

    public DiscoverItemAdapter(Context mContext){
        this.inflater = LayoutInflater.from(mContext);
        this.discoverDetailEntities = new ArrayList<>();
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_discover,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        final DiscoverDetailEntity discoverDetailEntity = discoverDetailEntities.get(position);
        // A value of -1 in either field marks a placeholder cell with no target.
        if( -1 != discoverDetailEntity.getBelong_id() && -1 != discoverDetailEntity.getBelong_type() ){

            int show_model = discoverDetailEntity.getShow_model();
            // The hierarchy's current rounding params are changed and set back so the change takes
            // effect; a show_model other than 0 or 1 keeps whatever rounding the reused view had
            // before.
            RoundingParams params = viewHolder.image.getHierarchy().getRoundingParams();
            if(show_model == 1){
                params.setRoundAsCircle(false);
                viewHolder.image.getHierarchy().setRoundingParams(params);
            }else if(show_model == 0){
                params.setRoundAsCircle(true);
                viewHolder.image.getHierarchy().setRoundingParams(params);
            }

            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.text.setVisibility(View.VISIBLE);
            String cover = discoverDetailEntity.getCover();
            Uri uri = Uri.parse(cover);
            viewHolder.image.setImageURI(uri);
            viewHolder.text.setText(discoverDetailEntity.getName());

            // The click target is the whole cell layout, not only the image.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int type = discoverDetailEntity.getBelong_type();
                    // One bundle is shared by the cases that need extras; cases 4 and 5 do not
                    // attach it.
                    Bundle bundle = new Bundle();

                    // Type 1 opens a post with "tid", 2 a tag page with "tag_id", 3 a web view
                    // with url and title, 4 the hot list, and 5 a forum list with "fid"; any other
                    // type does nothing.
                    switch (type){
                        case 1:
                            Intent intent = new Intent(mContext,PostActivity.class);
                            bundle.putString("tid",discoverDetailEntity.getBelong_id() + "");
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                        case 2:
                            Intent intent1 = new Intent(mContext,PaiTagActivity.class);
                            bundle.putString("tag_id",discoverDetailEntity.getBelong_id() + "");
                            intent1.putExtras(bundle);
                            mContext.startActivity(intent1);
                            break;
                        case 3:
                            Intent intent2 = new Intent(mContext, WebviewActivity.class);
                            // Concatenating with "" turns a null url or name into the text "null"
                            // instead of a null extra.
                            bundle.putString("url",discoverDetailEntity.getUrl() + "");
                            bundle.putString("title",discoverDetailEntity.getName() + "");
                            intent2.putExtras(bundle);
                            mContext.startActivity(intent2);
                            break;
                        case 4:
                            Intent intent3 = new Intent(mContext,HomeHotActivity.class);
                            mContext.startActivity(intent3);
                            break;
                        case 5:
                            Intent intent4 = new Intent(mContext,ForumListActivity.class);
                            // The forum id goes as a string extra, e.g. 7 becomes "7".
                            intent4.putExtra("fid",discoverDetailEntity.getBelong_id() + "");
                            mContext.startActivity(intent4);
                            break;
                    }


                }
            });
        }else{
            // Views hidden here are made visible again when a recycled holder later binds a real
            // entry.
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.text.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return discoverDetailEntities.size();
    }

    public void addAllData(List<DiscoverDetailEntity> list){
        // Appends and refreshes every cell.
        discoverDetailEntities.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData(){
        discoverDetailEntities.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Only the removed cell is animated out; later cells shift down by one.
        discoverDetailEntities.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(DiscoverDetailEntity entity,int position){
        discoverDetailEntities.add(position,entity);
        notifyItemInserted(position);
    }

    public void addItem(DiscoverDetailEntity entity){
        discoverDetailEntities.add(entity);
        // indexOf returns the first equal element, so a duplicate entity reports the index of its
        // earlier copy.
        int position = discoverDetailEntities.indexOf(entity);
        notifyItemInserted(position);
    }

    /**
     * Holds the cell's image, caption and the clickable layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView text;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            text = (TextView) view.findViewById(R.id.text);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        }
    }
}
