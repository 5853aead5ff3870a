/*
 * Feeds a RecyclerView with a user's forum posts, followed by one footer row. getItemViewType
 * picks a type for each position: the footer for the last row, a multi-image layout for entries
 * with more than one image, and a single-image layout otherwise. onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it from the entry at that position. The owning
 * screen changes data through addAllData, clearData, addItem and removeItem, and sets the footer
 * through setFooterState; a tap on the footer's retry text goes back through the Handler given at
 * construction. Avatar URIs carry a random query value, which updateUserAvatar renews to reload
 * every avatar.
 */
package com.jalvitix.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.entity.my.ResultUserForumListEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Row positions 0 to size-1 map to entries of userForumList, and position size is always the
 * footer. Positions and list stay aligned only while each change to the list is followed by a
 * notify call, as this adapter's own mutators do.
 */
public class PersonHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder; they must
     * stay distinct from each other.
     */
    public static final int MAX_ONE = 0;//最多一张图片
    public static final int LEAST_TWO = 1;//大于等于两张图片
    public static final int ITEM_FOOTER = 2;//底部

    /**
     * Footer states passed to setFooterState and kept in state. They are a separate set of values
     * from the view types, even though 1 and 2 appear in both. Any other value, including the
     * initial -1, hides the footer.
     */
    public static final int Loading_Progress = 1;//加载中 显示
    public static final int NOMORE = 2;//没有更多 显示
    public static final int REQUEST_FAILED = 3;//请求失败 显示

    private Context mContext;
    private LayoutInflater inflater;
    private List<ResultUserForumListEntity.UserForumListEntity> userForumList;

    /**
     * Keyed by adapter position and handed to each ExpandableTextView, so its expanded or
     * collapsed state is kept when the holder is recycled and rebound.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Receives message 1 when the footer's retry text is tapped; the adapter sends nothing else
     * through it.
     */
    private Handler mHandler;
    private Random random = new Random();
    /**
     * Appended to every avatar URI as "?id=...". When this value changes the URI string changes,
     * so the avatar is fetched under a new URI. Its range is 0 to 999999.
     */
    private int random_param = 0;
    /**
     * Current footer state. It is -1 until setFooterState is called, which keeps the footer
     * hidden.
     */
    private int state = -1;

    public PersonHomeAdapter(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        // Seeded once per adapter, so avatars keep the same URI across rebinds until
        // updateUserAvatar picks a new value.
        random_param = random.nextInt(1000000);
        userForumList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
        mCollapsedStatus = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the three constants; getItemViewType only returns
        // those three.
        RecyclerView.ViewHolder holder = null;
        if (viewType == MAX_ONE) {
            View view = inflater.inflate(R.layout.item_myforum_max_one, parent, false);
            holder = new MaxOneImageViewHolder(view);
        } else if (viewType == LEAST_TWO) {
            View view = inflater.inflate(R.layout.item_myforum_least_two, parent, false);
            holder = new LeastTwoImageViewHolder(view);
        } else if (viewType == ITEM_FOOTER) {
            View footerView = inflater.inflate(R.layout.item_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(footerView);
            holder = footerViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder class, not the position, selects the bind path. That class was chosen in
        // onCreateViewHolder from getItemViewType.
        if (viewHolder instanceof MaxOneImageViewHolder) {
            final MaxOneImageViewHolder holder = (MaxOneImageViewHolder) viewHolder;
            // Position is an index into userForumList here; the footer position never reaches this
            // branch.
            final ResultUserForumListEntity.UserForumListEntity entity = userForumList.get(position);

            //处理署名
            holder.tv_poster.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_poster, entity.getAuthor()));
            holder.from.setText(entity.getFname());
            holder.last_update_time.setText(entity.getDateline());

            // Source 0 entries show the subject in the subject box and the content, when present,
            // below it. Any other source puts the content into the subject box and hides the
            // content box.
            if (entity.getSource() == 0) {
                // A null subject becomes the text "null" through the + "" concatenation before it
                // reaches the matcher.
                holder.etv_subject.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_subject, entity.getSubject() + ""), mCollapsedStatus, position);
                if (StringUtils.isEmpty(entity.getContent())) {
                    holder.etv_content.setVisibility(View.GONE);
                } else {
                    holder.etv_content.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_content, entity.getContent() + ""), mCollapsedStatus, position);
                    holder.etv_content.setVisibility(View.VISIBLE);
                }
            } else {
                // The subject box is made visible explicitly here; the source 0 path never changes
                // its visibility.
                holder.etv_subject.setVisibility(View.VISIBLE);
                holder.etv_subject.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_subject, entity.getContent() + ""), mCollapsedStatus, position);
                holder.etv_content.setVisibility(View.GONE);
            }

            //处理是否关注
            if (!(entity.getIsfriend() == 0)) {
                // Any non-zero isfriend value shows the following marker.
                holder.img_my_following.setVisibility(View.VISIBLE);
            } else {
                holder.img_my_following.setVisibility(View.GONE);
            }

            holder.tv_reply_count.setText(entity.getReplies() + "");
            holder.tv_zan_count.setText(entity.getPingcount() + "");

            // With no from_name, both the label and the source name are INVISIBLE rather than
            // GONE, so they keep their space in the row.
            if (StringUtils.isEmpty(entity.getFrom_name())) {
                holder.tv_from.setVisibility(View.INVISIBLE);
                holder.from_source.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_from.setVisibility(View.VISIBLE);
                holder.from_source.setVisibility(View.VISIBLE);
                holder.from_source.setText(entity.getFrom_name());
            }
            // Gender 1 shows the male icon, 2 shows the female icon, and any other value removes
            // the gender icon.
            if (entity.getGender() == 1) {
                holder.img_gender.setVisibility(View.VISIBLE);
                holder.img_gender.setBackgroundResource(R.mipmap.icon_male);

            } else if (entity.getGender() == 2) {
                holder.img_gender.setVisibility(View.VISIBLE);
                holder.img_gender.setBackgroundResource(R.mipmap.icon_female);
            } else {
                holder.img_gender.setVisibility(View.GONE);
            }

            //处理是否是建
            if (entity.getDegest() == 2) {
                // Only degest 2 shows this label, filled with the entry's type title.
                holder.jian.setVisibility(View.VISIBLE);
                holder.jian.setText(entity.getTypetitle());
            } else {
                holder.jian.setVisibility(View.GONE);
            }

            //处理描画图片
            if (!StringUtils.isEmpty(entity.getFace())) {
                // With an empty face the avatar is not set, so a recycled holder keeps the avatar
                // it showed before. Example: face "a.png" with random_param 42 loads
                // "a.png?id=42".
                holder.img_head.setImageURI(Uri.parse(entity.getFace() + "?id=" + random_param));
            }

            // Only vipid 0 and 1 are handled; any other value leaves the VIP icon as the recycled
            // holder left it.
            if (entity.getVipid() == 0) {
                holder.img_icon_vip.setVisibility(View.GONE);
            } else if (entity.getVipid() == 1) {
                holder.img_icon_vip.setVisibility(View.VISIBLE);
            }

            // Entries routed here have at most one image, so only the first is shown. With none,
            // the image area and the GIF marker are removed.
            if (entity.getImgs() != null && entity.getImgs().size() > 0) {
                holder.image.setVisibility(View.VISIBLE);
                String url = entity.getImgs().get(0).getAttachurl();
                // Animated formats are detected by substring, so ".gif" anywhere in the URL
                // counts. For source 1, "/format/jpg" is appended, e.g. "x.gif" becomes
                // "x.gif/format/jpg"; source 0 loads the URL unchanged. The GIF marker shows in
                // both cases.
                if (url.contains(".gif") || url.contains(".webp")) {
                    holder.img_hasgif.setVisibility(View.VISIBLE);
                    if (entity.getSource() == 1) {
                        holder.image.setImageURI(Uri.parse(url + "/format/jpg"));
                    } else {
                        holder.image.setImageURI(Uri.parse(url + ""));
                    }

                } else {
                    holder.img_hasgif.setVisibility(View.GONE);
                    holder.image.setImageURI(Uri.parse("" + url));
                }
            } else {
                holder.image.setVisibility(View.GONE);
                holder.img_hasgif.setVisibility(View.GONE);
            }

            // The whole row, the subject text and the content text all open the same detail
            // screen. Source 0 starts PostActivity with extra "tid", and source 1 starts
            // PaiDetailActivity with extra "id"; both carry the tid as a string. Listeners are set
            // again on every bind, so each captures the entity now at this position.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    LogUtils.e("PersonHomeAdapter", "OnClick");
                    if (entity.getSource() == 0) {
                        intent = new Intent(mContext, PostActivity.class);
                        intent.putExtra("tid", entity.getTid() + "");
                    } else if (entity.getSource() == 1) {
                        intent = new Intent(mContext, PaiDetailActivity.class);
                        intent.putExtra("id", entity.getTid() + "");
                    }
                    mContext.startActivity(intent);
                }
            });
            holder.tv_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if (entity.getSource() == 0) {
                        intent = new Intent(mContext, PostActivity.class);
                        intent.putExtra("tid", entity.getTid() + "");
                    } else if (entity.getSource() == 1) {
                        intent = new Intent(mContext, PaiDetailActivity.class);
                        intent.putExtra("id", entity.getTid() + "");
                    }
                    mContext.startActivity(intent);
                }
            });
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if (entity.getSource() == 0) {
                        intent = new Intent(mContext, PostActivity.class);
                        intent.putExtra("tid", entity.getTid() + "");
                    } else if (entity.getSource() == 1) {
                        intent = new Intent(mContext, PaiDetailActivity.class);
                        intent.putExtra("id", entity.getTid() + "");
                    }
                    mContext.startActivity(intent);
                }
            });

        } else if (viewHolder instanceof LeastTwoImageViewHolder) {
            // getItemViewType sends only entries with more than one image here, which is what lets
            // get(0) and get(1) below run without a size check.
            final LeastTwoImageViewHolder holder = (LeastTwoImageViewHolder) viewHolder;
            final ResultUserForumListEntity.UserForumListEntity entity = userForumList.get(position);

            //处理署名
            holder.tv_poster.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_poster, entity.getAuthor()));
            // Author, text, follow, gender, label, avatar and VIP handling match the single-image
            // branch above, value for value.
            holder.from.setText(entity.getFname());
            holder.last_update_time.setText(entity.getDateline());

            if (entity.getSource() == 0) {
                holder.etv_subject.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_subject, entity.getSubject() + ""), mCollapsedStatus, position);
                if (StringUtils.isEmpty(entity.getContent())) {
                    holder.etv_content.setVisibility(View.GONE);
                } else {
                    holder.etv_content.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_content, entity.getContent() + ""), mCollapsedStatus, position);
                    holder.etv_content.setVisibility(View.VISIBLE);
                }
            } else {
                holder.etv_subject.setVisibility(View.VISIBLE);
                holder.etv_subject.setText(MatcherStringUtils.getQianFanContent(mContext, holder.tv_subject, entity.getContent() + ""), mCollapsedStatus, position);
                holder.etv_content.setVisibility(View.GONE);
            }

            //处理是否关注
            if (!(entity.getIsfriend() == 0)) {
                holder.img_my_following.setVisibility(View.VISIBLE);
            } else {
                holder.img_my_following.setVisibility(View.GONE);
            }

            holder.tv_reply_count.setText(entity.getReplies() + "");
            holder.tv_zan_count.setText(entity.getPingcount() + "");

            if (StringUtils.isEmpty(entity.getFrom_name())) {
                holder.tv_from.setVisibility(View.INVISIBLE);
                holder.from_source.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_from.setVisibility(View.VISIBLE);
                holder.from_source.setVisibility(View.VISIBLE);
                holder.from_source.setText(entity.getFrom_name());
            }
            if (entity.getGender() == 1) {
                holder.img_gender.setVisibility(View.VISIBLE);
                holder.img_gender.setBackgroundResource(R.mipmap.icon_male);

            } else if (entity.getGender() == 2) {
                holder.img_gender.setVisibility(View.VISIBLE);
                holder.img_gender.setBackgroundResource(R.mipmap.icon_female);
            } else {
                holder.img_gender.setVisibility(View.GONE);
            }

            //处理是否是建
            if (entity.getDegest() == 2) {
                holder.jian.setVisibility(View.VISIBLE);
                holder.jian.setText(entity.getTypetitle());
            } else {
                holder.jian.setVisibility(View.GONE);
            }

            //处理描画图片
            if (!StringUtils.isEmpty(entity.getFace())) {
                holder.img_head.setImageURI(Uri.parse(entity.getFace() + "?id=" + random_param));
            }

            if (entity.getVipid() == 0) {
                holder.img_icon_vip.setVisibility(View.GONE);
            } else if (entity.getVipid() == 1) {
                holder.img_icon_vip.setVisibility(View.VISIBLE);
            }

            // The first and second images follow the same animated-format rule as the single-image
            // row: source 1 adds "/format/jpg", and other sources load the URL as is.
            String url_one = entity.getImgs().get(0).getAttachurl();
            if (url_one.contains(".gif") || url_one.contains(".webp")) {
                holder.img_hasgif_one.setVisibility(View.VISIBLE);
                if (entity.getSource() == 1) {
                    holder.image_one.setImageURI(Uri.parse(url_one + "/format/jpg"));
                } else {
                    holder.image_one.setImageURI(Uri.parse(url_one + ""));
                }
            } else {
                holder.img_hasgif_one.setVisibility(View.GONE);
                holder.image_one.setImageURI(Uri.parse("" + url_one));
            }

            String url_two = entity.getImgs().get(1).getAttachurl();
            // Both images are forced square, whatever their source size.
            holder.image_one.setAspectRatio(1.0f);
            holder.image_two.setAspectRatio(1.0f);

            if (url_two.contains(".gif") || url_two.contains(".webp")) {
                holder.img_hasgif_two.setVisibility(View.VISIBLE);
                if (entity.getSource() == 1) {
                    holder.image_two.setImageURI(Uri.parse(url_two + "/format/jpg"));
                } else {
                    holder.image_two.setImageURI(Uri.parse(url_two + ""));
                }
            } else {
                holder.img_hasgif_two.setVisibility(View.GONE);
                holder.image_two.setImageURI(Uri.parse("" + url_two));
            }

            // A third image, when present, fills the third slot. With exactly two images the slot
            // is INVISIBLE, keeping the grid width, and its marker is hidden. Images beyond the
            // third are not shown.
            if (entity.getImgs() != null && entity.getImgs().size() > 2) {
                holder.image_three.setVisibility(View.VISIBLE);
                holder.img_hasgif_three.setVisibility(View.VISIBLE);
                String url_three = entity.getImgs().get(2).getAttachurl();
                if (url_three.contains(".gif") || url_three.contains(".webp")) {
                    if (entity.getSource() == 1) {
                        holder.image_three.setImageURI(Uri.parse(url_three + "/format/jpg"));
                    } else {
                        holder.image_three.setImageURI(Uri.parse(url_three + ""));
                    }
                } else {
                    holder.img_hasgif_three.setVisibility(View.GONE);
                    holder.image_three.setImageURI(Uri.parse("" + url_three));
                }
                holder.image_three.setAspectRatio(1.0f);
            } else {
                holder.img_hasgif_three.setVisibility(View.GONE);
                holder.image_three.setVisibility(View.INVISIBLE);
            }


            // In this layout only the whole row gets a click listener; it routes by source the
            // same way as the single-image row.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if (entity.getSource() == 0) {
                        intent = new Intent(mContext, PostActivity.class);
                        intent.putExtra("tid", entity.getTid() + "");
                    } else if (entity.getSource() == 1) {
                        intent = new Intent(mContext, PaiDetailActivity.class);
                        intent.putExtra("id", entity.getTid() + "");
                    }
                    mContext.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // The footer is made visible first because an earlier bind with an unknown state may
            // have hidden it.
            holder.mView.setVisibility(View.VISIBLE);
            // Example: after setFooterState(NOMORE) only the "no more" text shows; after
            // setFooterState(REQUEST_FAILED) only the retry text shows.
            switch (state) {

                case Loading_Progress:
                    holder.pro_footer.setVisibility(View.VISIBLE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;

                case NOMORE:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;

                case REQUEST_FAILED:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.VISIBLE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                default:
                    holder.mView.setVisibility(View.GONE);
            }
            // The retry listener is set in every state, but the retry text is visible only in
            // REQUEST_FAILED. A tap sends message 1 and leaves state unchanged, so the footer
            // keeps showing retry until setFooterState is called.
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //footer 点击事件
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still gives a count of 1, with the footer
        // at position 0.
        return userForumList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three entries the count is 4, so position 3 is the footer. An entry with
        // two images gets LEAST_TWO, and one with zero or one image gets MAX_ONE.
        return position + 1 == getItemCount() ? ITEM_FOOTER : userForumList.get(position).getImgs().size() > 1 ? LEAST_TWO : MAX_ONE;
    }

    public void setFooterState(int type) {
        // Stores the state and then rebinds every row, not just the footer.
        this.state = type;
        notifyDataSetChanged();
    }

    //列表数据改变 list数据添加
    public void addAllData(List<ResultUserForumListEntity.UserForumListEntity> data) {
        // Appends after the existing entries so the footer stays last, then redraws the whole
        // list.
        userForumList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        userForumList.clear();
        notifyDataSetChanged();
    }

    //删除item 只显示删除那部分
    public void removeItem(int position) {
        // Position is an entry index. notifyItemRemoved animates only that row out and shifts
        // later rows, including the footer, up by one. An index outside the list makes List.remove
        // throw.
        userForumList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts before the entry now at position; position may equal the list size to add just above
     * the footer.
     */
    public void addItem(ResultUserForumListEntity.UserForumListEntity entity, int position) {
        userForumList.add(position, entity);
        notifyItemInserted(position);
    }

    /**
     * Appends at the end of the entries and reports the index that indexOf finds, which is the
     * first element equal to entity.
     */
    public void addItem(ResultUserForumListEntity.UserForumListEntity entity) {
        userForumList.add(entity);
        int position = userForumList.indexOf(entity);
        notifyItemInserted(position);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show only after a
     * notify call.
     */
    public List<ResultUserForumListEntity.UserForumListEntity> getData() {
        return userForumList;
    }

    /**
     * Holds the views of the single-image layout, looked up once per inflated row.
     */
    public class MaxOneImageViewHolder extends RecyclerView.ViewHolder {
        View mView;
        SimpleDraweeView img_head;
        TextView tv_poster;


        ImageView img_gender;
        ImageView img_my_following;//已关注
        TextView from;//e.g.来自
        TextView tv_from;//来自
        TextView from_source;//E.g. IT硕士炼成记

        TextView last_update_time;
        TextView jian;
        ExpandableTextView etv_subject;
        TextView tv_subject;
        ExpandableTextView etv_content;
        TextView tv_content;
        SimpleDraweeView image;
        ImageView img_hasgif;
        ImageView img_icon_vip;

        TextView tv_zan_count;
        TextView tv_reply_count;

        public MaxOneImageViewHolder(View view) {
            super(view);
            mView = view;
            img_head = (SimpleDraweeView) view.findViewById(R.id.img_head);
            tv_poster = (TextView) view.findViewById(R.id.tv_poster);

            img_gender = (ImageView) view.findViewById(R.id.img_gender);
            img_my_following = (ImageView) view.findViewById(R.id.img_my_following);
            tv_from = (TextView) view.findViewById(R.id.tv_from);
            from_source = (TextView) view.findViewById(R.id.from_source);

            last_update_time = (TextView) view.findViewById(R.id.last_update_time);
            from = (TextView) view.findViewById(R.id.from);
            jian = (TextView) view.findViewById(R.id.jian);
            etv_subject = (ExpandableTextView) view.findViewById(R.id.expand_subject_view);
            tv_subject = (TextView) view.findViewById(R.id.expandable_text);

            etv_content = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            tv_content = (TextView) view.findViewById(R.id.expandable_text);
            image = (SimpleDraweeView) view.findViewById(R.id.img_publish);
            img_hasgif = (ImageView) view.findViewById(R.id.img_hasgif);
            tv_zan_count = (TextView) view.findViewById(R.id.tv_zan_count);
            tv_reply_count = (TextView) view.findViewById(R.id.tv_reply_count);
            img_icon_vip = (ImageView) view.findViewById(R.id.img_icon_vip);
        }
    }

    /**
     * Holds the views of the multi-image layout: three image slots, each with its own GIF marker.
     */
    public class LeastTwoImageViewHolder extends RecyclerView.ViewHolder {
        View mView;
        SimpleDraweeView img_head;
        TextView tv_poster;

        ImageView img_gender;
        ImageView img_my_following;//已关注
        TextView from;//e.g.来自
        TextView tv_from;//来自
        TextView from_source;//E.g. IT硕士炼成记

        TextView last_update_time;
        TextView jian;
        ExpandableTextView etv_subject;
        TextView tv_subject;
        ExpandableTextView etv_content;
        TextView tv_content;
        SimpleDraweeView image_one;
        ImageView img_hasgif_one;
        SimpleDraweeView image_two;
        ImageView img_hasgif_two;
        SimpleDraweeView image_three;
        ImageView img_hasgif_three;
        ImageView img_icon_vip;

        TextView tv_zan_count;
        TextView tv_reply_count;

        public LeastTwoImageViewHolder(View view) {
            super(view);
            mView = view;
            img_head = (SimpleDraweeView) view.findViewById(R.id.img_head);
            image_one = (SimpleDraweeView) view.findViewById(R.id.img_publish_one);
            img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);
            image_two = (SimpleDraweeView) view.findViewById(R.id.img_publish_two);
            img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);
            image_three = (SimpleDraweeView) view.findViewById(R.id.img_publish_three);
            img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);

            tv_poster = (TextView) view.findViewById(R.id.tv_poster);
            img_gender = (ImageView) view.findViewById(R.id.img_gender);
            img_my_following = (ImageView) view.findViewById(R.id.img_my_following);
            tv_from = (TextView) view.findViewById(R.id.tv_from);
            from_source = (TextView) view.findViewById(R.id.from_source);
            last_update_time = (TextView) view.findViewById(R.id.last_update_time);

            from = (TextView) view.findViewById(R.id.from);
            jian = (TextView) view.findViewById(R.id.jian);
            etv_subject = (ExpandableTextView) view.findViewById(R.id.expand_subject_view);
            tv_subject = (TextView) view.findViewById(R.id.expandable_text);

            etv_content = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            tv_content = (TextView) view.findViewById(R.id.expandable_text);
            tv_zan_count = (TextView) view.findViewById(R.id.tv_zan_count);
            tv_reply_count = (TextView) view.findViewById(R.id.tv_reply_count);

            img_icon_vip = (ImageView) view.findViewById(R.id.img_icon_vip);

        }
    }

    /**
     * Footer row views; onBindViewHolder sets which of the three is visible for each state.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView tv_footer_nomore;//mode 2
        TextView tv_footer_again;//mode 3
        ProgressBar pro_footer;

        public FooterViewHolder(View v) {
            super(v);
            mView = v;
            pro_footer = (ProgressBar) v.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) v.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) v.findViewById(R.id.tv_footer_again);

        }
    }

    /**
     * Renews random_param so every avatar URI changes and all rows rebind. It does nothing when no
     * user is logged in or the list is empty.
     */
    public void updateUserAvatar() {
        if (!MyApplication.getInstance().isLogin() || userForumList == null || userForumList.size() == 0) {
            return;
        }
        random_param = random.nextInt(1000000);
        notifyDataSetChanged();
    }
}
