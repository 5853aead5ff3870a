/*
 * One page of the emoji grid in the post reply bar. The page index and emoji type travel in the
 * fragment arguments. onCreateView reads them, takes that page's slice of
 * DisplayRules.getAllByType and shows it in a GridView whose last cell is a delete key. Taps go to
 * the hosting PostActivity: an emoji cell inserts that emoji's name and the delete cell deletes,
 * while under any other host taps are ignored.
 */
package com.jalvitix.forum.fragment.forum;

import android.content.Context;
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
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.emoji.model.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子回复栏的一页表情：每页20个表情，最后一格是删除键。点击后交给PostActivity插入或删除。
 */
public class Forum_Post_EmojiPageFragment extends Fragment {
    /**
     * Emojis per page, not counting the delete key, so a full page has 21 cells.
     */
    public static final int PAGE_SIZE = 20;

    private int index;
    private int type;

    public Forum_Post_EmojiPageFragment() {
    }

    /**
     * The values go into arguments rather than fields so they survive when the fragment is
     * recreated through the empty constructor.
     */
    public Forum_Post_EmojiPageFragment(int index, int type) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("type", type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, index and type stay 0, which gives the first page of type 0.
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
            type = getArguments().getInt("type", 0);
        }
        View view = inflater.inflate(R.layout.fragment_emoji_page, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        final List<Emojicon> pageEmojis = getPageEmojis(index, type);
        gridView.setAdapter(new EmojiGridAdapter(getActivity(), pageEmojis));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(getActivity() instanceof PostActivity)) {
                    return;
                }
                PostActivity activity = (PostActivity) getActivity();
                // Positions past the emoji list are the delete cell; on a short last page of 7
                // emojis, position 7 deletes.
                if (position < pageEmojis.size()) {
                    activity.insertEmoji(pageEmojis.get(position).getName());
                } else {
                    activity.deleteEmoji();
                }
            }
        });
        return view;
    }

    /**
     * 第index页的表情
     */
    static List<Emojicon> getPageEmojis(int index, int type) {
        List<Emojicon> all = DisplayRules.getAllByType(type);
        List<Emojicon> page = new ArrayList<>();
        // The page index times 20 gives the first emoji, and the end is clipped to the list size.
        // With 45 emojis, page 2 covers 40 to 44, and page 3 starts at 60, leaving an empty page
        // with only the delete key.
        int start = index * PAGE_SIZE;
        for (int i = start; i < Math.min(start + PAGE_SIZE, all.size()); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /**
     * 表情格子：表情之后加一个删除键
     */
    static class EmojiGridAdapter extends BaseAdapter {
        private Context context;
        private List<Emojicon> emojis;

        EmojiGridAdapter(Context context, List<Emojicon> emojis) {
            this.context = context;
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            // One extra cell for the delete key, so even an empty page has one cell.
            return emojis.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete cell has no item, so it returns null.
            return position < emojis.size() ? emojis.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);
            }
            // item_emoji的根就是ImageView
            ImageView imv_emoji = (ImageView) convertView;
            // Each bind sets the image, so a recycled cell that was the delete key can show an
            // emoji again.
            if (position < emojis.size()) {
                imv_emoji.setImageResource(emojis.get(position).getResId());
            } else {
                imv_emoji.setImageResource(R.mipmap.icon_emoji_delete);
            }
            return convertView;
        }
    }
}
