/*
 * Turns model objects into image Uris for display. Each method prefers a remote URL carried by the
 * model, rewritten through StringUtil.toThumbnailUrl when a thumbnail is requested. Otherwise it
 * builds a Uri with the "res" scheme whose path is the decimal id of a drawable resource. Business
 * and service images add a middle step that tries a category image URL, and their flags decide
 * whether the last resort is a category drawable or null. The news feed method dispatches on the
 * feed type and, for private chats, reuses the contact, user and business variants.
 */
package com.teltalin.gtdollar.core;

import android.net.Uri;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessBanner;
import com.teltalin.gtdollar.core.model.business.BusinessGoogleReview;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotificationGroup;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationType;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.ui.uihelper.StringUtil;

public class DisplayHelper {

    /**
     * Uses the commenter's profile URL when non-empty; otherwise the Uri names the
     * ic_business_adult drawable, its path being the resource id as a decimal string, so the
     * result is never null.
     */
    public static Uri getCommentsImageUri(CircleNewsComments comments, boolean requestThumbnail) {
        Uri photoUri = null;
        if (!TextUtils.isEmpty(comments.getUserProfile()))
            photoUri = Uri.parse(requestThumbnail ? StringUtil.toThumbnailUrl(comments.getUserProfile()) : comments.getUserProfile());
        else
            photoUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build();
        return photoUri;
    }

    /**
     * Same fallback as for comments: the user's profile photo, or the ic_business_adult drawable
     * when that is null or empty.
     */
    public static Uri getUserImageUri(GTUser user, boolean requestThumbnail) {
        Uri photoUri = null;
        if (!TextUtils.isEmpty(user.getProfilePhoto()))
            photoUri = Uri.parse(requestThumbnail ? StringUtil.toThumbnailUrl(user.getProfilePhoto()) : user.getProfilePhoto());
        else
            photoUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build();
        return photoUri;
    }

    /**
     * Tries the business, then the user, then a default drawable. The third argument is forwarded
     * into the enableCategoryImage slot and the GTD default is switched off. A business with no
     * image id, no photo URL and no usable category image therefore yields null, and the user's
     * photo is used instead. With both business and gtUser null, the ic_business_adult drawable is
     * returned.
     */
    public static Uri getBusinessImageUri(Business business, GTUser gtUser, boolean requestThumbnail, boolean enableGtdDefault) {
        Uri uri = null;
        if (business != null) {
            uri = getBusinessImageUri(business, requestThumbnail, enableGtdDefault, false);
            if (uri != null) {
                return uri;
            }
        }

        // A non-null user always ends the search here, since getUserImageUri never returns null.
        if (gtUser != null) {
            uri = getUserImageUri(gtUser, requestThumbnail);
            return uri;
        } else {
            uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build();
        }
        return uri;
    }

    /**
     * Turns the GTD default on, so this overload never returns null: at worst the result is the
     * category type's drawable.
     */
    public static Uri getBusinessImageUri(Business business, boolean requestThumbnail, boolean enableCategoryImage) {
        return getBusinessImageUri(business, requestThumbnail, enableCategoryImage, true);
    }

    /**
     * Preference order: uploaded image id, photo URL, category image URL, category drawable, null.
     * Example: no image id, no photo URL, enableCategoryImage false and enableGtdDefault true give
     * a res Uri built from categoryType.getImageResId().
     */
    public static Uri getBusinessImageUri(Business business, boolean requestThumbnail, boolean enableCategoryImage, boolean enableGtdDefault) {
        Uri businessImageUri = null;
        String imageUrl = null;
        // The category type is used only in the last branch, and there it must be non-null or the
        // call throws.
        TGTCategoryType categoryType = business.getCategoryType();
        // The image id path always yields the thumbnail URL, whatever requestThumbnail says.
        if (!TextUtils.isEmpty(business.getImageId())) {
            imageUrl = StringUtil.toImageUrl(business.getImageId());
            imageUrl = StringUtil.toThumbnailUrl(imageUrl);
        } else if (!TextUtils.isEmpty(business.getPhotoUrl())) {
            imageUrl = (!requestThumbnail) ? business.getPhotoUrl() : StringUtil.toThumbnailUrl(business.getPhotoUrl());
        } else {
            // The category image key picks the picture within the type; an empty result counts as
            // no category image.
            imageUrl = requestThumbnail ? categoryType.getThumbnailUrl(business.getCategoryImageKey()) : categoryType.getLargeImageUrl(business.getCategoryImageKey());
            // Leaving businessImageUri null here makes the code below parse the category URL.
            if (enableCategoryImage && !TextUtils.isEmpty(imageUrl)) {
                //category image, parsed below
            } else if (enableGtdDefault) {
                //GTD default
                businessImageUri = new Uri.Builder().scheme("res").path(String.valueOf(categoryType.getImageResId())).build();
            } else {
                // Null comes back only when there is no own image and both the category image and
                // the GTD default are unavailable or disabled.
                return null;
            }
        }

        // Still null means one of the URL branches set imageUrl.
        if (businessImageUri == null)
            businessImageUri = Uri.parse(imageUrl);

        return businessImageUri;
    }

    /**
     * An empty banner URL falls back to the image_background drawable rather than the person
     * avatar used elsewhere.
     */
    public static Uri getBannerImageUri(BusinessBanner banner, boolean requestThumbnail) {
        Uri photoUri = null;
        if (!TextUtils.isEmpty(banner.getImageUrl()))
            photoUri = Uri.parse(requestThumbnail ? StringUtil.toThumbnailUrl(banner.getImageUrl()) : banner.getImageUrl());
        else
            photoUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.image_background)).build();
        return photoUri;
    }

    /**
     * Reviewer photo, or the ic_business_adult drawable when it is empty; never null.
     */
    public static Uri getReviewImageUri(BusinessGoogleReview review, boolean requestThumbnail) {
        Uri photoUri = null;
        if (!TextUtils.isEmpty(review.getProfilePhotoUrl()))
            photoUri = Uri.parse(requestThumbnail ? StringUtil.toThumbnailUrl(review.getProfilePhotoUrl()) : review.getProfilePhotoUrl());
        else
            photoUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build();
        return photoUri;
    }

    /**
     * The first description photo wins over the profile photo. With neither, null is returned,
     * because this method has no drawable fallback. The element at index 0 is cast to PhotoModel,
     * so it must be of that type or the cast throws.
     */
    public static Uri getPostImageUri(BusinessPost post, boolean requestThumbnail) {
        Uri photoUri = null;

        if (post.getDescriptionPhotos() != null && post.getDescriptionPhotos().size() > 0)
            photoUri = Uri.parse((!requestThumbnail) ? ((PhotoModel) post.getDescriptionPhotos().get(0)).getUrl() : StringUtil.toThumbnailUrl(((PhotoModel) post.getDescriptionPhotos().get(0)).getUrl()));
        else if (!TextUtils.isEmpty(post.getProfilePhoto()))
            photoUri =  Uri.parse((!requestThumbnail) ? post.getProfilePhoto() : StringUtil.toThumbnailUrl(post.getProfilePhoto()));

        return photoUri;
    }

    /**
     * Like the business overload, this turns the GTD default on and so never returns null.
     */
    public static Uri getServiceImageUri(BusinessService service, boolean requestThumbnail, boolean enableCategoryImage) {
        return getServiceImageUri(service, requestThumbnail, enableCategoryImage, true);
    }

    /**
     * Same steps and null rule as the four-argument getBusinessImageUri, read from the service's
     * fields. An image id here also always gives the thumbnail URL.
     */
    public static Uri getServiceImageUri(BusinessService service, boolean requestThumbnail, boolean enableCategoryImage, boolean enableGtdDefault) {
        Uri serviceImageUri = null;
        String imageUrl = null;
        TGTCategoryType categoryType = service.getCategoryType();
        if (!TextUtils.isEmpty(service.getImageId())) {
            imageUrl = StringUtil.toImageUrl(service.getImageId());
            imageUrl = StringUtil.toThumbnailUrl(imageUrl);
        } else if (!TextUtils.isEmpty(service.getPhotoUrl())) {
            imageUrl = (!requestThumbnail) ? service.getPhotoUrl() : StringUtil.toThumbnailUrl(service.getPhotoUrl());
        } else {
            imageUrl = requestThumbnail ? categoryType.getThumbnailUrl(service.getCategoryImageKey()) : categoryType.getLargeImageUrl(service.getCategoryImageKey());
            if (enableCategoryImage && !TextUtils.isEmpty(imageUrl)) {
                //category image, parsed below
            } else if (enableGtdDefault) {
                //GTD default
                serviceImageUri = new Uri.Builder().scheme("res").path(String.valueOf(categoryType.getImageResId())).build();
            } else {
                return null;
            }
        }

        if (serviceImageUri == null)
            serviceImageUri = Uri.parse(imageUrl);

        return serviceImageUri;
    }

    /**
     * Category icons have no remote form; the Uri always names the type's icon resource.
     */
    public static Uri getCategoryIconUri(TGTCategoryType type) {
        return new Uri.Builder().scheme("res").path(String.valueOf(type.getTypeIconRes())).build();
    }

    /**
     * Category image on, GTD default off: a circle without a profile photo shows its category's
     * image drawable.
     */
    public static Uri getCircleImageUri(Circle circle, boolean requestThumbnail) {
        return getCircleImageUri(circle, requestThumbnail, true, false);
    }

    /**
     * Used only by getCircleThumbnailUri. Unlike the public overload, it falls back to the
     * category's default image resource, not its main image resource. It returns null when
     * enableCategoryImage is false and there is no photo. The category type is looked up by name
     * even when a photo exists.
     */
    private static Uri getCircleImageUri(Circle circle, boolean requestThumbnail, boolean enableCategoryImage) {
        Uri photoUri = null;
        TGTCategoryType type = GTCategoryTypeManager.getInstance().findTypeByName(ApplicationBase.getInstance(), circle.getCategoryName());
        if (!TextUtils.isEmpty(circle.getProfilePhoto()))
            photoUri = Uri.parse(!requestThumbnail ?  circle.getProfilePhoto() : StringUtil.toThumbnailUrl(circle.getProfilePhoto()));
        else if (enableCategoryImage)
            photoUri = getCategoryDefaultUri(type);
        return photoUri;
    }

    /**
     * Without a profile photo both flags are applied in turn, so the GTD default overwrites the
     * category image when both are true, and both false give null. Example: flags true and false
     * give the drawable from type.getImageResId().
     */
    public static Uri getCircleImageUri(Circle circle, boolean requestThumbnail, boolean enableCategoryImage, boolean enableGTDDefaultImage) {
        Uri photoUri = null;
        TGTCategoryType type = GTCategoryTypeManager.getInstance().findTypeByName(ApplicationBase.getInstance(), circle.getCategoryName());
        if (!TextUtils.isEmpty(circle.getProfilePhoto()))
            photoUri = Uri.parse(!requestThumbnail ?  circle.getProfilePhoto() : StringUtil.toThumbnailUrl(circle.getProfilePhoto()));
        else {
            if (enableCategoryImage)
                photoUri = getCategoryImageUri(type);
            if (enableGTDDefaultImage)
                photoUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.circle_default_image)).build();
        }
        return photoUri;
    }

    /**
     * Business photo first, then the owner's user photo, then the ic_business_adult drawable;
     * never null.
     */
    public static Uri getContactBusinessImageUri(ContactBusiness business, boolean requestThumbnail) {
        Uri photoUri = null;
        if (!TextUtils.isEmpty(business.getBizProfilePhoto()))
            photoUri = Uri.parse(!requestThumbnail ?  business.getBizProfilePhoto() : StringUtil.toThumbnailUrl(business.getBizProfilePhoto()));
        else if (!TextUtils.isEmpty(business.getUserProfilePhoto()))
            photoUri = Uri.parse(!requestThumbnail ?  business.getUserProfilePhoto() : StringUtil.toThumbnailUrl(business.getUserProfilePhoto()));
        else
            photoUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build();
        return photoUri;
    }

    /**
     * A feed type not handled by one of the four cases leaves the result null.
     */
    public static Uri getNewsFeedImageUri(NewsFeedBase newsFeedItem, boolean requestThumbnail) {
        Uri imageUri = null;
        switch (newsFeedItem.getFeedType()) {
            case ENewsFeedNotification:
                NewsFeedNotification notification = (NewsFeedNotification) newsFeedItem;
                // Public posts always show the news drawable, ignoring any icon.
                if (notification.getNotificationType() == TNewsFeedNotificationType.PublicPost) {
                    imageUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.newfeed_image_news)).build();
                } else if (!TextUtils.isEmpty(notification.getIcon())) {
                    imageUri = Uri.parse(!requestThumbnail ?  notification.getIcon() : StringUtil.toThumbnailUrl(notification.getIcon()));
                } else {
                    imageUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build();
                }
                break;
            case ENewsFeedNotificationGroup:
                NewsFeedNotificationGroup group = (NewsFeedNotificationGroup)newsFeedItem;
                // Group types without a case below keep the gtdollar drawable, which the default
                // branch sets again.
                int id = R.drawable.newfeed_image_gtdollar;
                switch (group.getGroupType()) {
                    case ENewsFeedNotificationNews:
                        id = R.drawable.newfeed_image_news;
                        break;
                    case ENewsFeedNotificationCircle:
                        id = R.drawable.newfeed_image_circle;
                        break;
                    case ENewsFeedNotificationOrder:
                        id = R.drawable.newfeed_image_order;
                        break;
                    case ENewsFeedNotificationPayment:
                        id = R.drawable.newfeed_image_payment;
                        break;
                    case ENewsFeedNotificationWalletUpdate:
                        id = R.drawable.newfeed_image_wallet;
                        break;
                    default:
                        id = R.drawable.newfeed_image_gtdollar;
                }
                imageUri = new Uri.Builder().scheme("res").path(String.valueOf(id)).build();
                break;
            case ENewsFeedChatSessionPrivate:
                NewsFeedChatSessionPrivate chatSession = (NewsFeedChatSessionPrivate) newsFeedItem;

                // All three lookups run before any check. Precedence is contact business, then
                // user, then business, then the default drawable. getUserIdOrZero keys both the
                // user and the contact lookup. The business branch disables category images but
                // keeps the GTD default, so it still returns a Uri.
                Business sessionBusiness = BusinessManager.getInstance().getBusiness(chatSession.getBusinessId());
                GTUser user = GTUserManager.getInstance().getUserById(chatSession.getUserIdOrZero(), false);
                ContactBusiness contactBusiness = ContactBusinessManager.getInstance().getContactByQbId(chatSession.getUserIdOrZero());
                if (contactBusiness != null) {
                    imageUri = getContactBusinessImageUri(contactBusiness, requestThumbnail);
                } else if (user != null) {
                    imageUri = getUserImageUri(user, requestThumbnail);
                } else if (sessionBusiness != null) {
                    imageUri = getBusinessImageUri(sessionBusiness, requestThumbnail, false);
                } else {
                    imageUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_business_adult)).build();
                }
                break;
            case ENewsFeedChatSessionGroup:
                // Group chats always use the shared group avatar.
                imageUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_group_avatar)).build();
                break;
        }
        return imageUri;
    }

    /**
     * Main image resource of the category, used when the public circle overload falls back to the
     * category.
     */
    private static Uri getCategoryImageUri(TGTCategoryType type) {
        return new Uri.Builder().scheme("res").path(String.valueOf(type.getImageResId())).build();
    }

    /**
     * Category image is on, so a circle without a photo gets its category's default image resource
     * and the result is not null.
     */
    public static Uri getCircleThumbnailUri(Circle circle, boolean requestThumbnail) {
        return getCircleImageUri(circle, requestThumbnail, true);
    }

    /**
     * Default image resource of the category, a different one from getImageResId, reached only
     * through getCircleThumbnailUri.
     */
    private static Uri getCategoryDefaultUri(TGTCategoryType type) {
        return new Uri.Builder().scheme("res").path(String.valueOf(type.getDefaultImageResId())).build();
    }
}
