package com.jalvitix.forum.wedgit;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalvitix.forum.R;

public class HintPopWindow extends PopupWindow {

    private SimpleDraweeView hintImage;
    private int mImageId;
    private Context mContext;
    private FrameLayout fl_root;

    public HintPopWindow(Context context, int imageId) {
        super(context);
        // Both fields must be set before initView runs, because it reads them to inflate the
        // layout and build the resource URI.
        mImageId = imageId;
        mContext = context;
        initView();

    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_hint, null);
        hintImage = (SimpleDraweeView) view.findViewById(R.id.pop_hit);
        fl_root = (FrameLayout) view.findViewById(R.id.fl_root);
        setContentView(view);
        // Lets the root apply system-window insets as padding, so the content is not drawn under
        // the status or navigation bars.
        fl_root.setFitsSystemWindows(true);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Pixel size of the default display, used only as the decode limit for the hint image; the
        // popup itself is sized by MATCH_PARENT.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);


        ImageRequest request = ImageRequestBuilder.newBuilderWithSource
                (Uri.parse("res:///"+mImageId))
                .setResizeOptions(new ResizeOptions(screenWidth, screenHeight))
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(hintImage.getController())
                .setImageRequest(request)
                .build();

        hintImage.setController(controller);
        setBackgroundDrawable(null);
        // update only takes effect while the popup is showing; before the first show the settings
        // above are applied when it opens.
        update();
    }

    /**
     * parentView supplies the window token, so it has to be attached to a window when this is
     * called; both offsets are 0, so the popup sits centered.
     */
    public void showHintImage(View parentView) {
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    public void setHintOnClickListener(View.OnClickListener onClickListener) {
        hintImage.setOnClickListener(onClickListener);
    }
}
