/*
 * Shows a business service's media as a list. setService flattens the service's photo URLs, then
 * its video URLs, into typed nodes; getItemType maps each node's type to a view type, which picks
 * both the layout and the holder class. Photo rows size the image to 60% of the usable screen
 * width, fall back to a bundled background image when the URL is empty, show a tip icon for
 * EGta-sourced services, and open an image viewer on tap. Video rows show a cover image derived
 * from the video URL and open the video on tap.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.uihelper.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailAdapter extends RecyclerViewBaseAdapter<ServiceDetailAdapter.DataNodeBase> {

    @Override
    protected int getItemType(int position, DataNodeBase item) {
        // ServiceVideo gives view type 1 and everything else gives 0. These numbers must match the
        // cases in getItemLayoutResId and createHolderForView.
        switch (item.type) {
            case ServiceVideo:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Base for list nodes. Each subclass fixes the type at construction, and getItemType is what
     * reads it.
     */
    public static abstract class DataNodeBase {
        private final TDataType type;

        DataNodeBase(TDataType type) {
            this.type = type;
        }
    }

    public enum TDataType {
        ServicePhoto,
        ServiceVideo
    }

    /**
     * Photo node, made from one entry of the service's photo list. An empty URL is shown by the
     * photo holder as a placeholder image.
     */
    static class DataNodeImageString extends DataNodeBase {
        private final String url;

        DataNodeImageString(String url) {
            super(TDataType.ServicePhoto);
            this.url = url;
        }

        private String getUrl() {
            return url;
        }
    }

    static class DataNodeVideoString extends DataNodeBase {
        private final String url;

        DataNodeVideoString(String url) {
            super(TDataType.ServiceVideo);
            this.url = url;
        }

        private String getUrl() {
            return url;
        }

    }


    /**
     * Kept so photo rows can check the service's source type. It is null until setService runs,
     * and while null no tip icon is shown.
     */
    private BusinessService service;

    public ServiceDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int itemType) {
        switch (itemType) {
            case 1:
                return R.layout.item_business_detail_video;
            default:
                return R.layout.item_business_detail_photo;
        }
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int itemType) {
        switch (itemType) {
            case 1:
                return new ViewHolderServiceVideo(view);
            default:
                return new ViewHolderServicePhoto(view);
        }
    }

    /**
     * Rebuilds the whole item list with all photos first, then all videos, in the order the
     * service returns them. For example, two photos and one video give items photo, photo, video
     * with view types 0, 0, 1. Neither the service nor its photo and video lists may be null,
     * since they are dereferenced directly.
     */
    public void setService(BusinessService service) {
        this.service = service;
        List<DataNodeBase> items = new ArrayList<>();
        for (String photo : service.getPhotos()) {
            items.add(new DataNodeImageString(photo));
        }
        for (String video : service.getVideos()) {
            items.add(new DataNodeVideoString(video));
        }
        setItems(items);
    }

    class ViewHolderServicePhoto extends ViewHolderBase {

        @BindView(R.id.item_imageview)
        SimpleDraweeView itemImageview;
        @BindView(R.id.iv_gta_tip)
        ImageView ivGtaTip;
        @BindView(R.id.rl_photo)
        RelativeLayout rlPhoto;

        /**
         * Holds the node last bound; it is read again when the row is tapped.
         */
        private DataNodeImageString node;

        ViewHolderServicePhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPhoto(DataNodeImageString node) {
            this.node = node;
            // Whatever getContextCompat returns must be an Activity, or this cast throws
            // ClassCastException.
            Display display = ((Activity) getContextCompat()).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemImageview.getLayoutParams();
            if (layoutParams == null)
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The height is 60% of the screen width minus the horizontal margin on both sides. For
            // example, a width of 1080 px and a margin of 48 px give (1080 - 96) * 0.6 = 590.4,
            // truncated to 590 px.
            layoutParams.height = (int) ((size.x - 2 * getContextCompat().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)) * 0.6);
            itemImageview.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(node.getUrl())) {
                itemImageview.setImageURI(Uri.parse(node.getUrl()));
            } else {
                // A null or empty URL falls back to a bundled drawable, addressed through a
                // res-scheme URI built from its resource id.
                itemImageview.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.image_background)).build());
            }
            ivGtaTip.setVisibility(service != null && service.getSourceType() == TGTBusinessSource.EGta ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bind(Object item) {
            bindPhoto((DataNodeImageString) item);
        }

        @OnClick(R.id.rl_photo)
        public void displayPhoto() {
            // Opens the viewer with a one-item list holding only this photo. Rows with an empty
            // URL do nothing on tap.
            if (!TextUtils.isEmpty(node.getUrl())) {
                List<String> photos = new ArrayList<>();
                photos.add(node.getUrl());
                Navigator.openImageViewer(getContextCompat(), photos);
            }
        }
    }

    class ViewHolderServiceVideo extends ViewHolderBase {

        @BindView(R.id.image_view_video)
        SimpleDraweeView imageViewVideo;
        @BindView(R.id.play_icon)
        ImageView playIcon;
        @BindView(R.id.rl_video)
        RelativeLayout rlVideo;

        DataNodeVideoString node;

        ViewHolderServiceVideo(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindVideo(DataNodeVideoString node) {
            this.node = node;
            Display display = ((Activity) getContextCompat()).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewVideo.getLayoutParams();
            if (layoutParams == null)
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) ((size.x - 2 * getContextCompat().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)) * 0.6);
            imageViewVideo.setLayoutParams(layoutParams);
            // Unlike the photo row there is no empty-URL fallback here; the cover URL is always
            // derived from the video URL.
            imageViewVideo.setImageURI(Uri.parse(StringUtil.toCoverImageUrl(node.getUrl())));

        }

        @Override
        public void bind(Object item) {
            bindVideo((DataNodeVideoString) item);
        }

        @OnClick(R.id.rl_video)
        public void displayVideo() {
            Navigator.openVideoFile(getContextCompat(), node.getUrl());
        }
    }
}
