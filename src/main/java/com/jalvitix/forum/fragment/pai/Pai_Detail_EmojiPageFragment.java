/*
 * Shows one page of the reply box's emoji grid. It cuts the full emoji list for a type down to a
 * slice of twenty and binds that slice to a grid whose extra last cell is a delete key. Taps go to
 * the hosting PaiDetailActivity, which either inserts the tapped emoji's name or deletes. The page
 * index and emoji type come from the arguments bundle, so the slice is rebuilt every time the view
 * is created.
 */
package com.jalvitix.forum.fragment.pai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.qianfan.DisplayRules;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.emoji.model.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍详情回复框的一页表情：每页20个表情，最后一格为删除键。
 * 点击表情把表情文本(如"[s:1]")插入 PaiDetailActivity 的回复框
 */
public class Pai_Detail_EmojiPageFragment extends Fragment {
    /**
     * Page n covers indices n*20 up to, but not including, (n+1)*20 of the full list for its type.
     */
    private static final int PAGE_SIZE = 20;
    private static final String KEY_POSITION = "position";
    private static final String KEY_TYPE = "type";

    public Pai_Detail_EmojiPageFragment() {
    }

    /**
     * Page and type go into the arguments rather than into fields, because the framework keeps the
     * arguments bundle when it restores the fragment.
     */
    public Pai_Detail_EmojiPageFragment(int position, int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_TYPE, type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments set, the fragment falls back to page 0 of the default emoji type.
        int position = 0;
        int type = DisplayRules.TYPE_DEFAULT;
        if (getArguments() != null) {
            position = getArguments().getInt(KEY_POSITION, 0);
            type = getArguments().getInt(KEY_TYPE, DisplayRules.TYPE_DEFAULT);
        }
        List<Emojicon> all = DisplayRules.getAllByType(type);
        final List<Emojicon> page = new ArrayList<>();
        // Both bounds are checked, so the last page can be short. With 45 emojis, page 2 takes
        // indices 40 to 44 and stops at the list size.
        for (int i = position * PAGE_SIZE; i < all.size() && i < (position + 1) * PAGE_SIZE; i++) {
            page.add(all.get(i));
        }

        View view = inflater.inflate(R.layout.fragment_emoji_page, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(new EmojiAdapter(page));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                // instanceof is false for null, so taps are ignored both when the host is another
                // activity and when the fragment is detached.
                if (!(getActivity() instanceof PaiDetailActivity)) {
                    return;
                }
                PaiDetailActivity activity = (PaiDetailActivity) getActivity();
                // The adapter reports one cell more than the slice holds, so an index equal to
                // page.size() is the delete cell. A full page has emoji cells 0 to 19 and the
                // delete cell at 20.
                if (index == page.size()) {
                    activity.deleteEmoji();
                } else {
                    activity.insertEmoji(page.get(index).getName());
                }
            }
        });
        return view;
    }

    /**
     * 表情格子，最后一格为删除键
     */
    private class EmojiAdapter extends BaseAdapter {
        private List<Emojicon> emojis;

        EmojiAdapter(List<Emojicon> emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            // The extra count reserves the trailing delete cell, which is shown even when the
            // slice is empty.
            return emojis.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete cell has no emoji behind it, so null is returned for it.
            return position < emojis.size() ? emojis.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled view is reused only if it is an ImageView, because the item layout is
            // cast to one.
            if (convertView instanceof ImageView) {
                imageView = (ImageView) convertView;
            } else {
                imageView = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
            }
            if (position < emojis.size()) {
                imageView.setImageResource(emojis.get(position).getResId());
            } else {
                imageView.setImageResource(R.mipmap.icon_emoji_delete);
            }
            return imageView;
        }
    }
}
