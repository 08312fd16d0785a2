/*
 * Pages through a business service's media in a view pager: an optional profile page comes first,
 * then one page per photo, then one page per video. getItemType and toSectionIndex map a pager
 * position to one of these three sections and to an index within it, and instantiateItem inflates
 * the matching page holder and fills it. Nothing is shown until setData supplies both the service
 * and the business, because getCount returns zero while either is null and the holders read both
 * objects. Taps on a page's background go to the listener, and the play buttons open video or
 * image screens through Navigator.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.uihelper.StringUtil;
import com.teltalin.util.util.Utils;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

public class BusinessServicePhotoPagerAdapter extends PagerAdapter {

    //////////////////
    // Constructors //
    //////////////////
    private final Context context;

    /**
     * The listener may be null, and page taps are then ignored.
     */
    public BusinessServicePhotoPagerAdapter(Context context, OnBusinessServicePhotoPagerAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // 1 = profile page, 2 = photo page, 3 = video page
    private int getItemType(int position) {
        // Example with a profile page, 2 photos and 1 video: position 0 gives 1. Positions 1 and 2
        // become 0 and 1 after the decrement and give 2. Position 3 becomes 2, which is past the
        // photos, so it gives 3.
        int pos = position;
        if (hasProfile()) {
            if (pos == 0) {
                return 1;
            }
            pos--;
        }
        if (pos >= 0 && pos < businessService.getPhotos().size()) {
            return 2;
        }
        return 3;
    }

    /**
     * Removes the profile slot, and for video pages also the photo count, to get an index within
     * the section. In the same example, position 3 becomes 3 - 1 - 2 = 0, the first video. For a
     * profile page the result is -1, which is never used.
     */
    private int toSectionIndex(int itemType, int position) {
        int pos = position;
        if (hasProfile()) {
            pos--;
        }
        switch (itemType) {
            case 1:
            case 2:
                break;
            default:
            case 3:
                pos -= businessService.getPhotos().size();
                break;
        }
        return pos;
    }

    // A profile page is shown when there is a profile photo or video, or nothing else to show
    private boolean hasProfile() {
        return !TextUtils.isEmpty(businessService.getProfilePhoto())
                || !TextUtils.isEmpty(businessService.getProfileVideo())
                || businessService.getPhotos().size() == 0
                && businessService.getVideos().size() == 0;
    }

    //////////
    // Data //
    //////////
    private BusinessService businessService;
    private Business business;
    private OnBusinessServicePhotoPagerAdapterListener listener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemBase item;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        int itemType = getItemType(position);
        switch (itemType) {
            case 1:
                item = new ItemServiceProfile(inflater.inflate(R.layout.item_business_service_profile, container, false));
                ((ItemServiceProfile) item).bindProfile(businessService);
                break;
            case 2:
                item = new ItemServicePhoto(inflater.inflate(R.layout.item_business_service_photo, container, false));
                ((ItemServicePhoto) item).loadPhoto(businessService.getPhotos().get(toSectionIndex(itemType, position)));
                break;
            case 3:
            default:
                item = new ItemServiceVideo(inflater.inflate(R.layout.item_business_service_video, container, false));
                ((ItemServiceVideo) item).loadThumbnail(businessService.getVideos().get(toSectionIndex(itemType, position)));
                break;
        }
        container.addView(item.getView(), 0);
        // A tap anywhere on the page that no child handles reaches this listener; the play buttons
        // on video and profile pages have their own listeners.
        item.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPhotoClick();
                }
            }
        });
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity and destroyItem casts the key back to a View.
        return item.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Both objects must be present, because the holders read the business for the tip icon and
        // the service for every page.
        if (businessService == null || business == null)
            return 0;
        return (hasProfile() ? 1 : 0) + businessService.getPhotos().size() + businessService.getVideos().size();
    }

    public void setData(BusinessService data, Business business) {
        this.businessService = data;
        this.business = business;
        // notifyDataSetChanged makes the pager call getCount again. Pages already built keep their
        // old content, because getItemPosition is not overridden and so reports them unchanged.
        notifyDataSetChanged();
    }

    private abstract class ItemBase {
        private View view = null;

        ItemBase(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    class ItemServicePhoto extends ItemBase {

        @BindView(R.id.iv_service_photo)
        SimpleDraweeView ivServicePhoto;
        @BindView(R.id.iv_gta_tip)
        ImageView ivGtaTip;

        ItemServicePhoto(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * An empty address falls back to a bundled placeholder drawable loaded through a res: URI.
         * Any other address goes through StringUtil.stripThumbnailSuffix before it is parsed.
         */
        private void loadPhoto(String uri) {
            Uri imgUri;
            if (!TextUtils.isEmpty(uri)) {
                imgUri = Uri.parse(StringUtil.stripThumbnailSuffix(uri));
            } else {
                imgUri = (new Uri.Builder())
                        .scheme("res")
                        .path(String.valueOf(R.drawable.placeholder_2))
                        .build();
            }
            ivServicePhoto.setImageURI(imgUri);
            // The tip icon appears only for businesses whose source is EGta.
            ivGtaTip.setVisibility(business.getSource() == TGTBusinessSource.EGta ? View.VISIBLE : View.GONE);
        }
    }

    class ItemServiceVideo extends ItemBase {

        @BindView(R.id.iv_service_video_thumbnail)
        SimpleDraweeView ivServiceVideoThumbnail;
        @BindView(R.id.iv_service_video)
        ImageView ivServiceVideo;


        ItemServiceVideo(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Set by loadThumbnail so the play button knows what to open. It stays null until then,
         * and the play handler returns early when it is null or empty.
         */
        private String videoUrl;

        private void loadThumbnail(String videoUrl) {
            this.videoUrl = videoUrl;
            Uri uri;
            if (!TextUtils.isEmpty(videoUrl)) {
                String thumbAddr;
                // For a YouTube link, the thumbnail address is built on YouTube's image host from
                // the id returned by Utils.extractYoutubeId. Any other address serves as its own
                // thumbnail, and both kinds then go through StringUtil.toCoverImageUrl.
                if (videoUrl.contains("youtube") || videoUrl.contains("youtu.be")) {
                    thumbAddr = "http://img.youtube.com/vi/" + Utils.extractYoutubeId(this.videoUrl) + "/0.jpg";
                } else {
                    thumbAddr = videoUrl;
                }
                uri = Uri.parse(StringUtil.toCoverImageUrl(thumbAddr));
            } else {
                uri = (new Uri.Builder())
                        .scheme("res")
                        .path(String.valueOf(R.drawable.placeholder_2))
                        .build();
            }
            ivServiceVideoThumbnail.setImageURI(uri);
        }

        @OnClick(R.id.iv_service_video)
        void onClickPlayVideo() {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            // Addresses containing youtube open the YouTube player, and all others go to the video
            // file player.
            if (videoUrl.contains("youtube")) {
                Navigator.openYoutubePlayer(context, videoUrl);
            } else {
                Navigator.openVideoFile(context, videoUrl);
            }
        }
    }


    class ItemServiceProfile extends ItemBase {
        @BindView(R.id.iv_service_photo)
        SimpleDraweeView ivServicePhoto;
        @BindView(R.id.iv_gta_tip)
        ImageView ivGtaTip;
        @BindView(R.id.iv_service_video)
        ImageView ivServiceVideo;

        ItemServiceProfile(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Uses the service passed in for the image and the button, but the adapter's business
         * field for the tip icon.
         */
        private void bindProfile(BusinessService businessService) {
            ivServicePhoto.setImageURI(DisplayHelper.getServiceImageUri(businessService, true, true));
            ivGtaTip.setVisibility(business.getSource() == TGTBusinessSource.EGta ? View.VISIBLE : View.GONE);
            // The play button shows only when a profile video is set.
            ivServiceVideo.setVisibility(TextUtils.isEmpty(businessService.getProfileVideo()) ? View.GONE : View.VISIBLE);
        }

        @OnClick(R.id.iv_service_video)
        void onClickPlayVideo() {
            if (!TextUtils.isEmpty(businessService.getProfileVideo())) {
                Navigator.openVideoFile(context, businessService.getProfileVideo());
            } else if (!TextUtils.isEmpty(businessService.getProfilePhoto())) {
                List<String> urls = new ArrayList<>();
                urls.add(businessService.getProfilePhoto());
                Navigator.openImageViewer(XGPushManager.getContext(), urls);
            }
        }
    }


    public interface OnBusinessServicePhotoPagerAdapterListener {
        void onPhotoClick();
    }
}
