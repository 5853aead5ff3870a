/*
 * Shows a post's image attachments as a grid of Fresco image views, picking one of four inflated
 * layouts by count: one sized cell, two or three cells in a row, a four-cell layout, or a
 * nine-cell layout for five or more. setDatas clears the old children, inflates the layout, hides
 * unused cells and calls setController for each filled cell. setController turns the attachment
 * URL into a URI through getUriWithPath, binds a resized image request, shows the GIF badge for
 * ".gif" URLs, and makes a tap open PhotoSeeAndSaveActivity with the whole list and the tapped
 * index. The context stored at construction is used only when building URIs, while the context
 * passed to setDatas converts dp values and starts the activity.
 */
package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.jalvitix.forum.entity.AttachesEntity;
import com.jalvitix.forum.util.ImageUtils;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * Desction          : 牌文中的九宫布局
 */

public class AutoSudokuLinearLayout extends LinearLayout {

    /**
     * Context from the constructor; only getUriWithPath reads it, for the package name, and it is
     * separate from the context passed to setDatas.
     */
    private Context context;

    public AutoSudokuLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors route here, so the field is set whether the view is created from code
     * or from XML.
     */
    private void init(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the grid from scratch on each call: existing children are removed first, so a
     * second call replaces the images rather than appending. A null or empty list leaves the
     * layout with no children. A list longer than nine still uses the nine-cell layout and shows
     * only items 0 to 8.
     */
    public void setDatas(List<AttachesEntity> infos, boolean isPai, Context context) {
        LogUtils.e("autosudolinearlayout", "init data");
        if (infos == null || infos.isEmpty()) {
            LogUtils.e("autosudolinearlayout", "removeAllViews");
            removeAllViews();
        } else {
            removeAllViews();
            int size = 0;
            try {
                size = infos.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.e("autosudolinearlayout", "setdata infos size===>" + size);
            if(size == 0){
                setVisibility(GONE);
            }else if (size == 1) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_one, null);
                SimpleDraweeView simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
                ImageView img_hasgif = (ImageView) view.findViewById(R.id.img_hasgif);
                if(view != null){
                    this.addView(view);
                }

                AttachesEntity info = infos.get(0);

                // getScale returns the display size as "width#height"; a result of "300#200" gives
                // width 300 and height 200. It is called twice with the same arguments, once for
                // each half.
                int width = Integer.parseInt(ImageUtils.getScale(info.getWidth(), info.getHeight()).split("#")[0]);
                int height = Integer.parseInt(ImageUtils.getScale(info.getWidth(), info.getHeight()).split("#")[1]);

                // If either side comes out as 0, the cell falls back to a 200dp square, e.g. 600
                // px at a density of 3.
                if(width == 0 || height == 0){
                    width = Utils.dp2px(context, 200);
                    height = Utils.dp2px(context, 200);
                }

                // New layout params override any size from the XML; the params class has to match
                // the view's parent container in the inflated layout.
                simpleDraweeView_one.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

                //设置simpleview
                setController(simpleDraweeView_one, img_hasgif, infos, 0, context);
            } else if (size > 1 && size <= 3) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_2or3, null);

                SimpleDraweeView simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
                ImageView img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);

                SimpleDraweeView simpleDraweeView_two = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
                ImageView img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);

                RelativeLayout rel_three = (RelativeLayout) view.findViewById(R.id.rel_three);
                SimpleDraweeView simpleDraweeView_three = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
                ImageView img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);

                // INVISIBLE keeps the third cell's space in the row, unlike GONE, so the row
                // layout is the same for two or three images.
                rel_three.setVisibility(View.INVISIBLE);

                if(view != null){
                    this.addView(view);
                }

                setController(simpleDraweeView_one, img_hasgif_one, infos, 0, context);
                setController(simpleDraweeView_two, img_hasgif_two, infos, 1, context);

                // Only a three-item list fills and reveals the third cell; with two items it stays
                // an empty placeholder.
                if(size == 3){
                    rel_three.setVisibility(View.VISIBLE);

                    setController(simpleDraweeView_three, img_hasgif_three, infos, 2, context);
                }
            } else if (size == 4) {
                // Exactly four images get their own four-cell layout, and all four cells are
                // filled without further checks.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_four, null);

                SimpleDraweeView simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
                ImageView img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);

                SimpleDraweeView simpleDraweeView_two = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
                ImageView img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);

                SimpleDraweeView simpleDraweeView_three = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
                ImageView img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);

                SimpleDraweeView simpleDraweeView_four = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);
                ImageView img_hasgif_four = (ImageView) view.findViewById(R.id.img_hasgif_four);


                if(view != null){
                    this.addView(view);
                }

                setController(simpleDraweeView_one, img_hasgif_one, infos, 0, context);
                setController(simpleDraweeView_two, img_hasgif_two, infos, 1, context);
                setController(simpleDraweeView_three, img_hasgif_three, infos, 2, context);
                setController(simpleDraweeView_four, img_hasgif_four, infos, 3, context);
            } else if (size > 4) {
                // Five or more images use the nine-cell layout: cells one to five are always
                // filled, and cells six to nine plus the whole third row are hidden first and then
                // revealed by the size checks below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_five2nine, null);

                SimpleDraweeView simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
                ImageView img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);

                SimpleDraweeView simpleDraweeView_two = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
                ImageView img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);

                SimpleDraweeView simpleDraweeView_three = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
                ImageView img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);

                SimpleDraweeView simpleDraweeView_four = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);
                ImageView img_hasgif_four = (ImageView) view.findViewById(R.id.img_hasgif_four);

                SimpleDraweeView simpleDraweeView_five = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_five);
                ImageView img_hasgif_five = (ImageView) view.findViewById(R.id.img_hasgif_five);

                SimpleDraweeView simpleDraweeView_six = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_six);
                ImageView img_hasgif_six = (ImageView) view.findViewById(R.id.img_hasgif_six);

                SimpleDraweeView simpleDraweeView_seven = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_seven);
                ImageView img_hasgif_seven = (ImageView) view.findViewById(R.id.img_hasgif_seven);

                SimpleDraweeView simpleDraweeView_eight = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_eight);
                ImageView img_hasgif_eight = (ImageView) view.findViewById(R.id.img_hasgif_eight);

                SimpleDraweeView simpleDraweeView_nine = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_nine);
                ImageView img_hasgif_nine = (ImageView) view.findViewById(R.id.img_hasgif_nine);

                RelativeLayout rel_six = (RelativeLayout) view.findViewById(R.id.rel_six);
                RelativeLayout rel_seven = (RelativeLayout) view.findViewById(R.id.rel_seven);
                RelativeLayout rel_eight = (RelativeLayout) view.findViewById(R.id.rel_eight);
                RelativeLayout rel_nine = (RelativeLayout) view.findViewById(R.id.rel_nine);

                LinearLayout ll_three_row = (LinearLayout) view.findViewById(R.id.ll_three_row);

                //首先全部隐藏，再显示数据
                rel_six.setVisibility(View.INVISIBLE);
                rel_seven.setVisibility(View.INVISIBLE);
                rel_eight.setVisibility(View.INVISIBLE);
                rel_nine.setVisibility(View.INVISIBLE);
                // The third row is GONE, so its height disappears entirely for five or six images,
                // while cells six to nine are only INVISIBLE and keep their places in their rows.
                ll_three_row.setVisibility(View.GONE);

                if(view != null){
                    this.addView(view);
                }

                setController(simpleDraweeView_one, img_hasgif_one, infos, 0, context);
                setController(simpleDraweeView_two, img_hasgif_two, infos, 1, context);
                setController(simpleDraweeView_three, img_hasgif_three, infos, 2, context);
                setController(simpleDraweeView_four, img_hasgif_four, infos, 3, context);
                setController(simpleDraweeView_five, img_hasgif_five, infos, 4, context);

                // The checks are cumulative: a size of 7 passes the first two, showing cell six,
                // the third row and cell seven, while cells eight and nine stay invisible in that
                // row.
                if(size >= 6){
                    rel_six.setVisibility(View.VISIBLE);
                    setController(simpleDraweeView_six, img_hasgif_six, infos, 5, context);
                }

                if(size >= 7){
                    ll_three_row.setVisibility(View.VISIBLE);
                    rel_seven.setVisibility(View.VISIBLE);
                    setController(simpleDraweeView_seven, img_hasgif_seven, infos, 6, context);
                }

                if(size >= 8){
                    ll_three_row.setVisibility(View.VISIBLE);
                    rel_eight.setVisibility(View.VISIBLE);
                    setController(simpleDraweeView_eight, img_hasgif_eight, infos, 7, context);
                }

                if(size >= 9){
                    ll_three_row.setVisibility(View.VISIBLE);
                    rel_nine.setVisibility(View.VISIBLE);
                    setController(simpleDraweeView_nine, img_hasgif_nine, infos, 8, context);
                }
            }

        }
    }

    private Uri getUriWithPath(String filepath) {
        Uri uri;
        if(filepath.contains("file://")){
            filepath = filepath.replace("file://", "");
        }
        LogUtils.e("AutoSudoLinearLayout", "getUriWithPath===>" + filepath);

        if (filepath.startsWith("/storage/")) {
            uri = Uri.parse("file://" + context.getPackageName()
                    + "/" + ImageUtils.relpaceJING(filepath));
        } else {
            if (filepath.contains(".gif")) {
                uri = Uri.parse(filepath + "/format/jpg");  //加了一个gif到jpg的转换尾
            } else {
                uri = Uri.parse("" + filepath);
            }
        }
        return uri;
    }

    /**
     * 设置simpleDraweeView的controller
     * @param simpleDraweeView
     * @param gifView 当数据为gif时需要显示的gif标记
     * @param infos 含有图片的所有数据
     * @param position 索引
     * @param context
     */
    private void setController(SimpleDraweeView simpleDraweeView,
                               ImageView gifView ,
                               final List<AttachesEntity> infos,
                               final int position,
                               final Context context) {
        // String concatenation turns a null URL into the text "null" rather than throwing. The
        // position must be below infos.size(); the branches in setDatas only pass indexes they
        // have checked.
        String filepath = "" + infos.get(position).getUrl();

        // Decoding is capped at 400 by 400 pixels (800 / 2) for every cell, whatever size the cell
        // has on screen.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource
                (getUriWithPath(filepath))
                .setResizeOptions(new ResizeOptions(800 / 2, 800 / 2))
                .build();

        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one when a cell is bound again.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(request)
                .build();

        simpleDraweeView.setController(controller);
        // infos and position are final so that the listener can capture them; each cell opens the
        // viewer at its own index.
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startViewpagerActivity(infos, position, context);
            }
        });

        // The badge test uses the original URL, so a GIF still shows its marker even though
        // getUriWithPath appends the "/format/jpg" tail.
        if(filepath.contains(".gif")){  //显示遮罩
            gifView.setVisibility(VISIBLE);
        }else {
            gifView.setVisibility(GONE);
        }
    }

    /**
     * 跳转到viewpagetactivity
     *
     * @param infos
     * @param clickPostion
     * @param context
     */
    private void startViewpagerActivity(List<AttachesEntity> infos, int clickPostion,
                                        Context context) {
        // Hands the viewer the full attachment list under "photo_list" and the tapped index under
        // "position". The cast to Serializable throws ClassCastException if the list's class does
        // not implement Serializable; an ArrayList does.
        Intent intent = new Intent(context,
                PhotoSeeAndSaveActivity.class);
        intent.putExtra("photo_list", (Serializable) infos);
        intent.putExtra("position", clickPostion);
        context.startActivity(intent);
    }
}
