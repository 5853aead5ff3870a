/*
 * Shows one page of emoji in a grid and routes taps to the publish screen. The page number and
 * emoji set type arrive as fragment arguments and are read when the view is built. They are then
 * passed to Forum_Post_EmojiPageFragment.getPageEmojis, whose grid adapter is reused here. A tap
 * on an emoji inserts its name through ForumPublishActivity, and a tap on any cell past the emoji
 * list deletes instead.
 */
package com.jalvitix.forum.fragment.forum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumPublishActivity;
import com.jalvitix.forum.emoji.model.Emojicon;

import java.util.List;

/**
 * 发帖页的一页表情：每页20个表情，最后一格是删除键。点击后交给ForumPublishActivity插入或删除。
 */
public class Forum_Publish_EmojiPageFragment extends Fragment {

    private int index;
    private int type;

    public Forum_Publish_EmojiPageFragment() {
    }

    /**
     * The values go into the arguments bundle rather than fields, so they are still there when the
     * system recreates the fragment through the no-argument constructor.
     */
    public Forum_Publish_EmojiPageFragment(int index, int type) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("type", type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, both index and type stay 0, and the first page of type 0 is shown.
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
            type = getArguments().getInt("type", 0);
        }
        View view = inflater.inflate(R.layout.fragment_emoji_page, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        final List<Emojicon> pageEmojis = Forum_Post_EmojiPageFragment.getPageEmojis(index, type);
        gridView.setAdapter(new Forum_Post_EmojiPageFragment.EmojiGridAdapter(getActivity(), pageEmojis));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing in any other host activity, because the cast below needs
                // ForumPublishActivity.
                if (!(getActivity() instanceof ForumPublishActivity)) {
                    return;
                }
                ForumPublishActivity activity = (ForumPublishActivity) getActivity();
                // Positions 0 to size-1 are emoji; any higher position removes text instead of
                // inserting it.
                if (position < pageEmojis.size()) {
                    activity.insertEmoji(pageEmojis.get(position).getName());
                } else {
                    activity.deleteEmoji();
                }
            }
        });
        return view;
    }
}
