/*
 * Drives the forum home list: one RecyclerView adapter that shows a header, a sort-selector row, a
 * run of post rows and a footer. Adapter position 0 is the header, whose ViewPager swaps between a
 * hot-plate adapter and a collected-plate adapter. Position 1 shows the current sort mode and the
 * last-refresh time. Positions 2 onward map to `infos` with an offset of 2, and the last position
 * is the load-state footer. The host pushes data in through `addAllData`, `clearData`,
 * `addHeadInfos` and the setters, and each of these notifies only the rows it affects. User
 * choices go back out through the `OnPlateTypeSelect` listener, and the footer's retry tap goes
 * out through the injected Handler.
 */
package com.jalvitix.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumSearchActivity;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.entity.forum.ResultForumPlateEntity;
import com.jalvitix.forum.entity.forum.ResultHotPlateEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.wedgit.CircleIndicator;
import com.jalvitix.forum.wedgit.HackyViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Row layout for n posts: 0 header, 1 selector, 2 to n+1 posts, n+2 footer. For example, 5 posts
 * give a count of 8 with the footer at position 7; `getItemViewType`, `onBindViewHolder` and the
 * notify calls all rely on this fixed offset of 2.
 */
public class ForumHomePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by `getItemViewType` and dispatched on in `onCreateViewHolder`;
     * `ITEM_SEARCH` has a layout and a bind branch of its own.
     */
    public static final int ITEM_NO_IMAGE = 0;
    public static final int ITEM_ONE_IMAGE = 1;
    public static final int ITEM_MORE_IMAGE = 2;
    public static final int ITEM_LOAD_MORE = 3;
    public static final int ITEM_HEAD_VIEW = 4;
    public static final int ITEM_PLATE_SELECTOR = 5;
    public static final int ITEM_SEARCH = 6;

    /**
     * Footer states kept in `state` and read when the footer is bound; the host sets them through
     * `setFooterState`.
     */
    public static final int Type_loading_Progress = 1;
    public static final int Type_No_More = 2;
    public static final int Type_Request_Failed = 3;
    public static final int Type_Load_More = 4;

    /**
     * Sort modes kept in `mPlateTypeSelector`; the title switch in the selector row matches only
     * the last three, so any other value leaves the title text as it was.
     */
    public static final int PLATE_TYPE_SEARCH = 0;
    public static final int PLATE_TYPE_24HOT = 1;
    public static final int PLATE_TYPE_LATEST_PUBLISH = 2;
    public static final int PLATE_TYPE_LAST_REPLY = 3;

    private LayoutInflater inflater;
    /**
     * Posts in display order; the entry at index i is shown at adapter position i + 2.
     */
    private List<ResultForumPlateEntity.ForumPlateEntity> infos;
    /**
     * Handed to every header holder so that a drag on the pager can turn pull-to-refresh off for
     * the length of the gesture.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The two pager adapters belong to this adapter, not to a holder, so their data survives
     * header rebinds and holder recycling; the header swaps between them.
     */
    private Forum_HotPlateAdapter mHotPlateAdapter;
    private Forum_MyCollectedAdapter mMyCollectedAdapter;

    private Context mContext;

    /**
     * Receives the retry message sent from the footer's retry text.
     */
    private Handler mHandler;

    /**
     * Starts at `Type_loading_Progress`, so a footer bound before any `setFooterState` call shows
     * the spinner.
     */
    private int state = ForumHomePlateAdapter.Type_loading_Progress;

    /**
     * The popup calls this directly when a different mode is picked, so it must be set before the
     * selector row can be tapped.
     */
    private OnPlateTypeSelect onPlateTypeSelect;

    private boolean firstLoadHead = true;

    /**
     * Current sort mode. The popup only reports a choice and does not change this field; the host
     * must call `setPlateTypeSelector` for the title and the highlight to move.
     */
    private int mPlateTypeSelector = PLATE_TYPE_24HOT;

    /**
     * Formatted time text shown after the label in the selector row; `initLastRefreshTime`
     * rewrites it.
     */
    private String mUpdateTime;

    /**
     * Both pager adapters are created here and the refresh time is set at once, so the selector
     * row has a time before any data arrives. The context is cast to `MainTabActivity` when the
     * header is bound, so it must be that activity.
     */
    public ForumHomePlateAdapter(Context context, Handler handler, SwipeRefreshLayout swipeRefreshLayout) {

        this.mContext = context;
        this.mHandler = handler;
        this.inflater = LayoutInflater.from(context);
        this.infos = new ArrayList<>();
        this.mHotPlateAdapter = new Forum_HotPlateAdapter(context);
        this.mMyCollectedAdapter = new Forum_MyCollectedAdapter(context);

        this.mSwipeRefreshLayout = swipeRefreshLayout;
        initLastRefreshTime();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_NO_IMAGE) {
            View noImageView = inflater.inflate(R.layout.item_plate_noimage, parent, false);
            holder = new PlateNoImageViewHolder(noImageView);
        } else if (viewType == ITEM_ONE_IMAGE) {
            View oneImagteView = inflater.inflate(R.layout.item_plate_oneimage, parent, false);
            holder = new PlateOneImageViewHolder(oneImagteView);
        } else if (viewType == ITEM_MORE_IMAGE) {
            View moreImageView = inflater.inflate(R.layout.item_plate_moreimage, parent, false);
            holder = new PlateMoreImageViewHolder(moreImageView);
        } else if (viewType == ITEM_LOAD_MORE) {
            // Inflated with a null root, so no parent layout params are applied; the full-width,
            // wrap-height params are set by hand in their place.
            View footView = inflater.inflate(R.layout.item_footer, null, false);
            footView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footView);
        } else if (viewType == ITEM_HEAD_VIEW) {
            View headView = inflater.inflate(R.layout.item_plate_head_detail, parent, false);
            holder = new HeadViewHolder(headView, mSwipeRefreshLayout);
        } else if (viewType == ITEM_PLATE_SELECTOR) {
            View plateSelectorView = inflater.inflate(R.layout.item_plate_selector, parent, false);
            holder = new PlateSelectorViewHolder(plateSelectorView);
        } else if (viewType == ITEM_SEARCH) {
            View searchView = inflater.inflate(R.layout.item_top_search, parent, false);
            holder = new SearchViewHolder(searchView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Header branch. Every listener below is assigned again on each bind, replacing the ones
        // from the previous bind on the same holder.
        if (viewHolder instanceof HeadViewHolder) {

            firstLoadHead = false;
            final HeadViewHolder holder = (HeadViewHolder) viewHolder;

            // The search entry is hidden when the application returns 0 and shown for any other
            // value.
            if (MyApplication.getInstance().setIsHasSearch() == 0) {
                holder.rl_search.setVisibility(View.GONE);
            } else {
                holder.rl_search.setVisibility(View.VISIBLE);
            }

            holder.rl_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ForumSearchActivity.class);
                    mContext.startActivity(intent);
                }
            });

            // The pager is reset to the hot-plate adapter on every rebind, so a rebind from
            // notifyItemChanged(0) returns the header to the hot tab. The highlight colours and the
            // shown views below are reset to match.
            holder.viewPager.setAdapter(mHotPlateAdapter);
            holder.circleIndicator.setViewPager(holder.viewPager);

            // Colours are resolved once per bind and captured by the tab click listeners below.
            final int unselectedColor = ContextCompat.getColor(mContext, R.color.color_unselected);
            final int selectedColor = ContextCompat.getColor(mContext, R.color.black);

            //首次进入 默认24小时热贴状态。。。
            {
                holder.tv_hot_plate.setTextColor(selectedColor);
                holder.view_hot_plate.setBackgroundResource(R.color.color_selected);
                holder.tv_my_collected.setTextColor(unselectedColor);
                holder.view_my_collected.setBackgroundResource(R.color.transparent);
                holder.ll_no_collected_forum.setVisibility(View.GONE);
                holder.viewPager.setVisibility(View.VISIBLE);
                holder.circleIndicator.setVisibility(View.VISIBLE);
                holder.rlContent.setVisibility(View.VISIBLE);
                holder.rlLogin.setVisibility(View.GONE);
            }

            holder.rl_hot_plate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saves the pager's current page as the collected tab's position, then
                    // restores the hot tab's saved page. For example, on collected page 2, tapping
                    // hot stores 2 in `my_collect_item_index`, and the pager returns to
                    // `hot_item_index`.
                    holder.my_collect_item_index = holder.viewPager.getCurrentItem();

                    holder.tv_hot_plate.setTextColor(selectedColor);
                    holder.view_hot_plate.setBackgroundResource(R.color.color_selected);
                    holder.tv_my_collected.setTextColor(unselectedColor);
                    holder.view_my_collected.setBackgroundResource(R.color.transparent);

                    holder.viewPager.setAdapter(mHotPlateAdapter);
                    holder.circleIndicator.setViewPager(holder.viewPager);
                    holder.viewPager.setCurrentItem(holder.hot_item_index);

                    holder.ll_no_collected_forum.setVisibility(View.GONE);
                    holder.viewPager.setVisibility(View.VISIBLE);
                    holder.circleIndicator.setVisibility(View.VISIBLE);

                    // A logged-out tap on the collected tab hides the content and shows the login
                    // panel, so switching back undoes that here.
                    if (!MyApplication.getInstance().isLogin()) {
                        holder.rlContent.setVisibility(View.VISIBLE);
                        holder.rlLogin.setVisibility(View.GONE);
                    }
                }
            });

            holder.rl_my_collected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mirror of the hot tab: stores the hot page, then shows the collected adapter
                    // at its saved page.
                    holder.hot_item_index = holder.viewPager.getCurrentItem();

                    holder.tv_hot_plate.setTextColor(unselectedColor);
                    holder.view_hot_plate.setBackgroundResource(R.color.transparent);
                    holder.tv_my_collected.setTextColor(selectedColor);
                    holder.view_my_collected.setBackgroundResource(R.color.color_selected);

                    // When logged in, the collected adapter is shown, but an empty collection
                    // swaps the pager and indicator for the empty-state layout.
                    if (MyApplication.getInstance().isLogin()) {
                        holder.rlContent.setVisibility(View.VISIBLE);
                        holder.rlLogin.setVisibility(View.GONE);
                        holder.viewPager.setAdapter(mMyCollectedAdapter);
                        holder.circleIndicator.setViewPager(holder.viewPager);
                        holder.viewPager.setCurrentItem(holder.my_collect_item_index);

                        if (mMyCollectedAdapter.getCount() == 0) {
                            holder.ll_no_collected_forum.setVisibility(View.VISIBLE);
                            holder.viewPager.setVisibility(View.GONE);
                            holder.circleIndicator.setVisibility(View.GONE);
                        } else {
                            holder.ll_no_collected_forum.setVisibility(View.GONE);
                            holder.viewPager.setVisibility(View.VISIBLE);
                            holder.circleIndicator.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When logged out, the login prompt replaces the whole content area and
                        // the pager adapter is left as it was.
                        holder.rlContent.setVisibility(View.GONE);
                        holder.rlLogin.setVisibility(View.VISIBLE);
                    }
                }
            });

            holder.imb_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            });

            // While a finger is down on the pager, the activity's drag layout is told not to drag,
            // and dragging is allowed again on release. The cast runs when this listener is built,
            // so a context that is not `MainTabActivity` fails during binding.
            holder.viewPager.addOnViewPagerChagneListener(new HackyViewPager.OnViewPagerChangeListener() {

                MainTabActivity mainTabActivity = (MainTabActivity) mContext;

                @Override
                public void onDown() {
                    mainTabActivity.dragLayout.setIsCanDrag(false);
                }

                @Override
                public void onUp() {
                    mainTabActivity.dragLayout.setIsCanDrag(true);
                }
            });

        } else if (viewHolder instanceof PlateSelectorViewHolder) {
            final PlateSelectorViewHolder holder = (PlateSelectorViewHolder) viewHolder;

            // The title follows the current sort mode; a value outside the three cases keeps
            // whatever text the recycled view already had.
            switch (mPlateTypeSelector) {
                case PLATE_TYPE_24HOT:
                    holder.tv_type_title.setText(mContext.getString(R.string.plate_24_hot));
                    break;
                case PLATE_TYPE_LATEST_PUBLISH:
                    holder.tv_type_title.setText(mContext.getString(R.string.plate_latest_publish));
                    break;
                case PLATE_TYPE_LAST_REPLY:
                    holder.tv_type_title.setText(mContext.getString(R.string.plate_last_reply));
                    break;
            }

            // `mUpdateTime` is brought up to date by `setUpdateTime` and `setPlateTypeSelector`
            // just before they rebind this row.
            holder.tv_update_time.setText("最后刷新:" + mUpdateTime);

            holder.ll_plate_selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showPopWindow(holder.ll_plate_selector);
                }
            });

        } else if (viewHolder instanceof FooterViewHolder) {
            final FooterViewHolder holder = (FooterViewHolder) viewHolder;
            LogUtils.e("FooterViewHolder", "state" + state);

            // Exactly one of the four footer views is made visible per state; the default case
            // leaves the visibilities from the holder's last bind in place.
            switch (state) {
                case ForumHomePlateAdapter.Type_loading_Progress:
                    holder.pro_footer.setVisibility(View.VISIBLE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    holder.tv_footer_loadmore.setVisibility(View.GONE);
                    break;

                case ForumHomePlateAdapter.Type_No_More:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    holder.tv_footer_loadmore.setVisibility(View.GONE);
                    break;

                case ForumHomePlateAdapter.Type_Request_Failed:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.VISIBLE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    holder.tv_footer_loadmore.setVisibility(View.GONE);
                    break;

                case ForumHomePlateAdapter.Type_Load_More:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    holder.tv_footer_loadmore.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ask the host to reload the next page
                    mHandler.sendEmptyMessage(1);
                }
            });

        } else if (viewHolder instanceof PlateNoImageViewHolder) {
            // The adapter position minus the header and selector rows gives the list index; for
            // example, position 2 reads `infos[0]`.
            final ResultForumPlateEntity.ForumPlateEntity info = infos.get(position - 2);
            PlateNoImageViewHolder holder = (PlateNoImageViewHolder) viewHolder;

            // Each value is joined to an empty string, so a null field is shown as the text "null"
            // rather than throwing.
            holder.tv_title.setText("" + info.getSubject());
            holder.tv_comments_num.setText("" + info.getReplies());
            holder.tv_post_time.setText("" + info.getPostdate());
            holder.tv_author.setText("" + info.getAuthor());

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(info.getTid() + "");
                }
            });

        } else if (viewHolder instanceof PlateOneImageViewHolder) {
            final ResultForumPlateEntity.ForumPlateEntity info = infos.get(position - 2);

            PlateOneImageViewHolder holder = (PlateOneImageViewHolder) viewHolder;
            holder.tv_author.setText("" + info.getAuthor());
            holder.tv_title.setText("" + info.getSubject());
            holder.tv_comments_num.setText("" + info.getReplies());
            // The image count is compared as a string: it is hidden when it equals "1" and shown
            // with its suffix otherwise.
            holder.tv_image_num.setText(info.getAttnum() + "图");
            if ("1".equals(info.getAttnum())) {
                holder.tv_image_num.setVisibility(View.GONE);
            } else {
                holder.tv_image_num.setVisibility(View.VISIBLE);
            }
            // This type is chosen only when the post has one or two images, so index 0 always
            // exists here; only the first image is shown.
            holder.image.setImageURI(Uri.parse("" + info.getImgs().get(0).getAttachurl()));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(info.getTid() + "");
                }
            });

        } else if (viewHolder instanceof PlateMoreImageViewHolder) {
            // Same position-to-index mapping as the other post rows.
            final ResultForumPlateEntity.ForumPlateEntity info = infos.get(position - 2);

            PlateMoreImageViewHolder holder = (PlateMoreImageViewHolder) viewHolder;
            holder.tv_title.setText("" + info.getSubject());
            holder.tv_author.setText("" + info.getAuthor());
            holder.tv_comments_num.setText("" + info.getReplies());
            holder.tv_post_time.setText("" + info.getPostdate());
            holder.tv_image_num.setText(info.getAttnum() + "图");
            // The count label is hidden when the count text is exactly "3" and shown for any other
            // value.
            if ("3".equals(info.getAttnum())) {
                holder.tv_image_num.setVisibility(View.GONE);
            } else {
                holder.tv_image_num.setVisibility(View.VISIBLE);
            }
            // This type is chosen only for more than two images, so indices 0 to 2 exist; any
            // images past the third are not shown.
            holder.image_first.setImageURI(Uri.parse("" + info.getImgs().get(0).getAttachurl()));
            holder.image_second.setImageURI(Uri.parse("" + info.getImgs().get(1).getAttachurl()));
            holder.image_third.setImageURI(Uri.parse("" + info.getImgs().get(2).getAttachurl()));

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(info.getTid() + "");
                }
            });

        } else if (viewHolder instanceof SearchViewHolder) {
            // The search row opens the same search screen as the header's search entry.
            SearchViewHolder searchHolder = (SearchViewHolder) viewHolder;
            searchHolder.rl_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ForumSearchActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    /**
     * Opens the post screen, passing the thread id as a string extra under the key "tid".
     */
    private void click(String tid) {

        Intent intent = new Intent(mContext, PostActivity.class);
        intent.putExtra("tid", "" + tid);
        mContext.startActivity(intent);
    }


    /**
     * Three fixed rows (header, selector and footer) are added to the post count. With no posts
     * the count is 3, and the footer sits at position 2.
     */
    @Override
    public int getItemCount() {

        return infos.size() + 3;
    }

    /**
     * The footer check comes first because the last position would index one past the end of
     * `infos`. After that, the image count picks the layout: 0 gives no image, 1 or 2 give one
     * image, and 3 or more give three images. For example, with 5 posts, position 3 reads
     * `infos[1]`, and if that post has 2 images it is shown as `ITEM_ONE_IMAGE`.
     */
    public int getItemViewType(int position) {

        if (position == 0)
            return ITEM_HEAD_VIEW;
        else if (position == 1)
            return ITEM_PLATE_SELECTOR;
        else {
            if (position + 1 == getItemCount()) {
                return ITEM_LOAD_MORE;
            } else if (infos.get(position - 2).getImgs().size() == 0) {
                return ITEM_NO_IMAGE;
            } else if (infos.get(position - 2).getImgs().size() > 2) {
                return ITEM_MORE_IMAGE;
            } else {
                return ITEM_ONE_IMAGE;
            }
        }
    }

    /**
     * 显示版块下拉箭头
     *
     * @param ll_plate_selection
     */
    private void showPopWindow(LinearLayout ll_plate_selection) {

        // Inflated with a null root because the PopupWindow, not a view group, holds this content.
        View contentView = inflater.inflate(R.layout.item_popwindow_plate_selector, null, false);

        TextView tv_24_hot = (TextView) contentView.findViewById(R.id.tv_24_hot);
        TextView tv_latest_publish = (TextView) contentView.findViewById(R.id.tv_latest_publish);
        TextView tv_last_reply = (TextView) contentView.findViewById(R.id.tv_last_reply);

        // The current mode's entry is drawn in the selected colour and the other two in the
        // unselected colour; the third line writes the same test in negated form.
        tv_24_hot.setTextColor(ContextCompat.getColor(mContext, mPlateTypeSelector == PLATE_TYPE_24HOT ? R.color.plate_selector_selected : R.color.plate_selector_unselected));
        tv_latest_publish.setTextColor(ContextCompat.getColor(mContext, mPlateTypeSelector == PLATE_TYPE_LATEST_PUBLISH ? R.color.plate_selector_selected : R.color.plate_selector_unselected));
        tv_last_reply.setTextColor(ContextCompat.getColor(mContext, mPlateTypeSelector != PLATE_TYPE_LAST_REPLY ? R.color.plate_selector_unselected : R.color.plate_selector_selected));

        // The popup is focusable and gets a transparent background drawable, which PopupWindow
        // needs on older platform versions to close on an outside touch or the back key.
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAsDropDown(ll_plate_selection);

        tv_24_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

                // Picking the mode already in use only closes the popup, so the listener is called
                // only on a real change.
                if (mPlateTypeSelector != PLATE_TYPE_24HOT) {
                    onPlateTypeSelect.OnSelect(PLATE_TYPE_24HOT);
                }
            }
        });

        tv_latest_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

                if (mPlateTypeSelector != PLATE_TYPE_LATEST_PUBLISH) {
                    onPlateTypeSelect.OnSelect(PLATE_TYPE_LATEST_PUBLISH);
                }
            }
        });

        tv_last_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

                if (mPlateTypeSelector != PLATE_TYPE_LAST_REPLY) {
                    onPlateTypeSelect.OnSelect(PLATE_TYPE_LAST_REPLY);
                }
            }
        });

    }

    /**
     * 清空列表并刷新流
     */
    public void clearData() {
        // Removes only the post rows. For example, with 10 posts, positions 2 to 11 are removed,
        // and the header, selector and footer remain, with the footer now at position 2.
        int size = infos.size();
        infos.clear();
        notifyItemRangeRemoved(2, size);
    }

    /**
     * 防止加载重复数据
     *
     * @param data
     */
    public synchronized void addAllData(List<ResultForumPlateEntity.ForumPlateEntity> data) {

        // Drops each incoming post whose tid matches one already shown, comparing with `==`. The
        // caller's list is changed in place, and the inner loop stops at the first match, so each
        // shown post removes at most one incoming entry.
        if (infos != null && infos.size() != 0) {
            for (ResultForumPlateEntity.ForumPlateEntity hasDisplayData : infos) {
                for (ResultForumPlateEntity.ForumPlateEntity notAddData : data) {
                    if (hasDisplayData.getTid() == notAddData.getTid()) {
                        data.remove(notAddData);
                        break;
                    }
                }
            }
        }

        // The old size is read before appending so the inserted range starts right after the
        // existing posts. For example, with 10 shown and 5 new, positions 12 to 16 are inserted
        // and the footer moves to 17.
        int size = infos.size();
        infos.addAll(data);

        notifyItemRangeInserted(size + 2, data.size());
    }


    /**
     * Feeds the recommended list to the hot adapter and the attention list to the collected
     * adapter, then rebinds row 0 so the pager reattaches to the refreshed data.
     */
    public void addHeadInfos(final ResultHotPlateEntity headData) {

        mHotPlateAdapter.addAllData(headData.getData().getRecommend());
        mMyCollectedAdapter.addAllData(headData.getData().getAttention());

        notifyItemChanged(0);
    }


    /**
     * 添加收藏版块
     *
     * @param attentionEntity
     */
    public void addOneMyCollectPlat(ResultHotPlateEntity.HotPlateEntity.AttentionEntity attentionEntity) {

        // Adds one plate to the collected adapter and rebinds the header so the pager and the
        // empty-state view reflect the new count.
        mMyCollectedAdapter.addItem(attentionEntity);
        notifyItemChanged(0);
    }

    /**
     * 取消收藏版块
     *
     * @param attentionEntity
     */
    public void removeOneMyCollectPlat(ResultHotPlateEntity.HotPlateEntity.AttentionEntity attentionEntity) {

        LogUtils.e("ForumHomePlatAdapter", "removeOneMyCollectPlat");

        // Removes the plate from the collected adapter and then rebinds the header in the same way
        // as adding.
        mMyCollectedAdapter.removeItem(attentionEntity);

        firstLoadHead = true;

        notifyItemChanged(0);
    }

    /**
     * 设定Footerview的状态
     *
     * @param type
     */
    public void setFooterState(int type) {
        state = type;
        // The last position is always the footer; for example, with 4 posts the footer rebinds at
        // position 6.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setFirstLoadHead(boolean firstLoadHead) {

        this.firstLoadHead = firstLoadHead;
    }

    /**
     * Receives the sort mode the user picks in the popup.
     */
    public void setOnPlateTypeSelect(OnPlateTypeSelect onPlateTypeSelect) {
        this.onPlateTypeSelect = onPlateTypeSelect;
    }

    /**
     * Stores the mode, stamps a fresh refresh time, and rebinds only row 1 so that the title and
     * the time both update.
     */
    public void setPlateTypeSelector(int type) {
        this.mPlateTypeSelector = type;
        initLastRefreshTime();
        notifyItemChanged(1);
    }

    /**
     * Updates only the refresh time and rebinds the selector row; the sort mode is left unchanged.
     */
    public void setUpdateTime(){
        initLastRefreshTime();
        notifyItemChanged(1);
    }


    /**
     * 刷新版块选择器
     */
    public interface OnPlateTypeSelect {
        public void OnSelect(int type);
    }


    /**
     * Holds the four footer views, of which `onBindViewHolder` shows exactly one per known state.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;
        TextView tv_footer_loadmore;

        public FooterViewHolder(View view) {
            super(view);
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
            tv_footer_loadmore = (TextView) view.findViewById(R.id.tv_footer_loadmore);
        }
    }

    /**
     * Caches a text-only post row; `mView` is the whole row and is used as the tap target.
     */
    public class PlateNoImageViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView tv_title;
        TextView tv_author;
        TextView tv_comments_num;
        TextView tv_post_time;

        public PlateNoImageViewHolder(View view) {
            super(view);
            mView = view;
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            tv_comments_num = (TextView) view.findViewById(R.id.tv_comments_num);
            tv_post_time = (TextView) view.findViewById(R.id.tv_post_time);
        }
    }

    /**
     * Caches a one-image post row: a single image view plus the image-count label.
     */
    public class PlateOneImageViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView tv_title;
        TextView tv_author;
        TextView tv_comments_num;
        SimpleDraweeView image;
        TextView tv_image_num;

        public PlateOneImageViewHolder(View view) {
            super(view);
            mView = view;
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            tv_comments_num = (TextView) view.findViewById(R.id.tv_comments_num);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            tv_image_num = (TextView) view.findViewById(R.id.tv_image_num);
        }
    }

    /**
     * Caches a three-image post row with three image slots filled from the first three images.
     */
    public class PlateMoreImageViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView tv_title;
        TextView tv_author;
        TextView tv_comments_num;
        TextView tv_post_time;
        SimpleDraweeView image_first;
        SimpleDraweeView image_second;
        SimpleDraweeView image_third;
        TextView tv_image_num;

        public PlateMoreImageViewHolder(View view) {
            super(view);
            mView = view;
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            tv_comments_num = (TextView) view.findViewById(R.id.tv_comments_num);
            tv_post_time = (TextView) view.findViewById(R.id.tv_post_time);
            image_first = (SimpleDraweeView) view.findViewById(R.id.image_first);
            image_second = (SimpleDraweeView) view.findViewById(R.id.image_second);
            image_third = (SimpleDraweeView) view.findViewById(R.id.image_third);
            tv_image_num = (TextView) view.findViewById(R.id.tv_image_num);
        }
    }

    /**
     * Caches the header views and keeps each tab's last pager page. The saved indices live on the
     * holder and start at 0, so a newly created holder opens both tabs on their first page.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        View mView;
        RelativeLayout rl_search;
        HackyViewPager viewPager;
        CircleIndicator circleIndicator;

        TextView tv_hot_plate;
        TextView tv_my_collected;

        View view_hot_plate;
        View view_my_collected;

        RelativeLayout rl_hot_plate;
        RelativeLayout rl_my_collected;

        RelativeLayout rlContent;
        RelativeLayout rlLogin;

        ImageButton imb_login;

        LinearLayout ll_no_collected_forum;

        int hot_item_index = 0;
        int my_collect_item_index = 0;


        public HeadViewHolder(View view, final SwipeRefreshLayout swipeRefreshLayout) {
            super(view);
            mView = view;
            rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search_forum);
            viewPager = (HackyViewPager) view.findViewById(R.id.viewpager);

            // A move on the pager disables pull-to-refresh so a horizontal swipe cannot start a
            // refresh, and up or cancel enables it again. Returning false leaves the event for the
            // pager to handle as usual.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            swipeRefreshLayout.setEnabled(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (swipeRefreshLayout.isEnabled()) {
                                swipeRefreshLayout.setEnabled(false);
                            }
                            break;
                    }
                    return false;
                }
            });

            tv_hot_plate = (TextView) view.findViewById(R.id.tv_hot_plate);
            view_hot_plate = view.findViewById(R.id.view_hot_plate);
            tv_my_collected = (TextView) view.findViewById(R.id.tv_my_collected);
            view_my_collected = view.findViewById(R.id.view_my_collected);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
            rlLogin = (RelativeLayout) view.findViewById(R.id.rl_login);

            rl_hot_plate = (RelativeLayout) view.findViewById(R.id.rl_hot_plate);
            rl_my_collected = (RelativeLayout) view.findViewById(R.id.rl_my_collected);

            imb_login = (ImageButton) view.findViewById(R.id.imb_login);

            circleIndicator = (CircleIndicator) view.findViewById(R.id.circleIndicator);

            viewPager.requestDisallowInterceptTouchEvent(true);

            ll_no_collected_forum = (LinearLayout) view.findViewById(R.id.ll_no_collected_forum);
        }
    }

    /**
     * Caches the selector row: its tappable area, the mode title and the refresh-time text.
     */
    public class PlateSelectorViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_plate_selector;
        TextView tv_update_time;
        TextView tv_type_title;

        public PlateSelectorViewHolder(View view) {
            super(view);
            ll_plate_selector = (LinearLayout) view.findViewById(R.id.ll_plate_selection);
            tv_update_time = (TextView) view.findViewById(R.id.tv_update_time);
            tv_type_title = (TextView) view.findViewById(R.id.tv_type_title);
        }
    }

    /**
     * Caches the tappable search area of the standalone search row.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_search;

        public SearchViewHolder(View itemView) {
            super(itemView);
            rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search_forum);
        }
    }


    // 记录当前最后刷新事件
    public void initLastRefreshTime(){
        // Formats the current moment as two-digit month and day followed by 24-hour time, using
        // the device's default time zone.
        Date date=new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat("MM-dd HH:mm");
        mUpdateTime = dateFormat.format( date);
    }


}
