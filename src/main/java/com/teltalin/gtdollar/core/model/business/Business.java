/*
 * Holds one business record whose fields map to JSON keys through Gson annotations and which can
 * be passed between Android components as a Parcelable. Instances come from the no-argument
 * constructor, from the Parcel constructor, or from the nested Builder. The Builder can be seeded
 * from an existing Business, edited, checked against another Business with isChangedFrom and
 * hasData, and turned into a new instance by build. Many getters replace null boxed values with
 * fixed defaults. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. A per-instance session key is made lazily from a small random number whenever it is
 * empty.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.gta.hotel.GTAHotel;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Within this class, only Builder.build calls the private all-argument constructor. Parcel support
 * consists of writeToParcel, the protected Parcel constructor and CREATOR.
 */
public class Business implements Parcelable {

    /**
     * Every list field starts as an empty ArrayList, so instances from the no-argument or builder
     * constructors have non-null lists. The Parcel constructor replaces these lists with whatever
     * the parcel holds, and that can be null.
     */
    @Expose
    @SerializedName(value = "photos")
    private List<String> photos = new ArrayList<>();

    @Expose
    @SerializedName(value = "videos")
    private List<String> videos = new ArrayList<>();

    @Expose
    @SerializedName(value = "features")
    private List<String> features = new ArrayList<>();

    @Expose
    @SerializedName(value = "tags")
    private List<String> tags = new ArrayList<>();

    @Expose
    @SerializedName(value = "services")
    private List<BusinessService> services = new ArrayList<>();

    /**
     * Declared as ArrayList rather than List because the private constructor stores the builder's
     * ArrayList here as is, and getAddressList exposes that same type.
     */
    @Expose
    @SerializedName(value = "addressList")
    private ArrayList<BusinessAddress> addressList = new ArrayList<>();

    @Expose
    @SerializedName(value = "googleReviews")
    private List<BusinessGoogleReview> googleReviews = new ArrayList<>();

    /**
     * Leaves every boxed field null and every list empty, so the defaulting getters below supply
     * the visible values until something fills the fields.
     */
    public Business() {}

    public List<BusinessService> getServices() {
        return services;
    }

    public String getReference() {
        return reference;
    }

    /**
     * A null claimed reads as false. Builder's copy constructor takes this normalised value, so a
     * copied builder never holds null for claimed.
     */
    public boolean isClaimed() {
        return claimed != null ? claimed : false;
    }
    public String getLocale() {
        return locale;
    }

    public String getUnderReview() {
        return underReview;
    }

    public BusinessInsight getInsight() {
        return insight;
    }

    /**
     * A null flag reads as false, which matches how writeToParcel encodes a null redPacket as byte
     * 0.
     */
    public boolean isRedPacket() {
        return redPacket != null ? redPacket : false;
    }

    /**
     * A null amount reads as 0.00. Builder's copy constructor stores this value, so a missing
     * amount becomes an explicit 0.0 after copy and build.
     */
    public double getRedPacketAmount() {
        return redPacketAmount != null ? redPacketAmount : 0.00;
    }

    public double getCashRedPacketAmount() {
        return cashRedPacketAmount != null ? cashRedPacketAmount : 0.00;
    }

    /**
     * Unlike the other flag getters, this returns the raw Boolean and can return null. After a
     * parcel round trip, a null onSale comes back as false, because it is written as a single
     * byte.
     */
    public Boolean getOnSale() {
        return onSale;
    }

    /**
     * A null active reads as true, not false, and writeToParcel uses the same rule by writing 1
     * when active is null.
     */
    public boolean isActive() {
        return active != null ? active : true;
    }


    public String getGplaceId() {
        return gplaceId;
    }

    public String getMid() {
        return mid;
    }

    /**
     * -1 marks a missing discount. Builder.getDirectPayDiscount returns 0 for the same case, so
     * the two getters differ on a null value.
     */
    public double getDirectPayDiscount() {
        return directPayDiscount == null ? -1 : directPayDiscount;
    }


    /**
     * Builds a GTUser from just two fields: the owner id as user id and mid as business id. The
     * rest of the GTUser is left as its own constructor sets it.
     */
    public GTUser toGTUser() {
        GTUser gtUser = new GTUser();
        gtUser.setUserId(getOwnerId());
        gtUser.setBusinessId(getMid());
        return gtUser;
    }

    /**
     * Lazily creates and caches the key. Both null and "" trigger generation, so a Business from
     * Builder.build (whose key is "") gets a random key on its first call here.
     */
    public String getSessionKey() {
        if (TextUtils.isEmpty(sessionKey)) sessionKey = generateRandomKey();
        return sessionKey;
    }

    /**
     * Builder-owned lists are final and only ever cleared and refilled, never replaced. Their
     * setters copy the caller's elements, so later edits to a source list do not reach the
     * builder.
     */
    public static class Builder {
        private final List<String> photos = new ArrayList<>();
        private final List<String> videos = new ArrayList<>();
        private final List<String> features = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();
        private final List<BusinessService> services = new ArrayList<>();
        /**
         * Always "" because it is final, so every built Business starts with an empty session key
         * and getSessionKey generates a new one.
         */
        private final String sessionKey = "";
        /**
         * A primitive, so a builder that never calls setBusinessId builds a Business with id 0.
         */
        private long businessId;
        private Long createdAt;
        private String profilePhoto;
        private String profileVideo;
        private String ownerId;
        private Integer qbId;
        /**
         * Stored as the integer code, not the enum. setCategoryType converts on the way in and
         * getCategoryType converts back through TGTCategoryType.fromCode.
         */
        private Integer categoryType;
        private Integer source;
        private String name;
        private String country;
        private String countryCode;
        private String city;
        private String cityCode;
        private String address;
        private String postalCode;
        private String phone;
        private String introduction;
        private String website;
        private String currency;
        private GTLocation location;
        private Integer rating;
        private Double avgPrice;
        private Double displayPrice;
        private Integer popularity;
        private Integer paymentType;
        private Integer editStatus;
        private String keywords;
        private String reference;
        private Boolean claimed;
        private String locale;
        private String underReview;
        private BusinessInsight insight;
        private Boolean redPacket;
        private Double redPacketAmount;
        private Boolean onSale;
        private Boolean active;
        private GTAHotel gtaHotelPayload;
        private Boolean creditOnlyAllowed;
        private String gplaceId;
        private String mid;
        private Double directPayDiscount;
        private Boolean deleted;
        /**
         * Not final like the other lists, but setAddressList still only clears and refills it in
         * place. build hands this exact object to the new Business.
         */
        private ArrayList<BusinessAddress> addressList = new ArrayList<>();
        private Boolean deliverySupported;

        public Builder() {}

        /**
         * Seeds the builder from a Business through that Business's getters, so defaulting getters
         * decide what is stored. For example, a null directPayDiscount arrives as -1.0 and a null
         * active arrives as true. Fields with no builder slot are not copied: cashRedPacketAmount,
         * displayAmount, displayCredit, hongli, author, noOfShared and googleReviews.
         */
        public Builder(Business business) {
            // Uses getSourceCode rather than getSource because setSource takes the raw Integer,
            // not the enum that getSource returns.
            setBusinessId(business.getBusinessId())
                    .setCreatedAt(business.getCreatedAt())
                    .setProfilePhoto(business.getProfilePhoto())
                    .setPhotos(business.getPhotos())
                    .setProfileVideo(business.getProfileVideo())
                    .setVideos(business.getVideos())
                    .setOwnerId(business.getOwnerId())
                    .setQbId(business.getQbId())
                    .setCategoryType(business.getCategoryType())
                    .setSource(business.getSourceCode())
                    .setName(business.getName())
                    .setCountry(business.getCountry())
                    .setCountryCode(business.getCountryCode())
                    .setCity(business.getCity())
                    .setCityCode(business.getCityCode())
                    .setAddress(business.getAddress())
                    .setPostalCode(business.getPostalCode())
                    .setPhone(business.getPhone())
                    .setIntroduction(business.getIntroduction())
                    .setWebsite(business.getWebsite())
                    .setCurrency(business.getCurrency())
                    .setLocation(business.getLocation())
                    .setRating(business.getRating())
                    .setAvgPrice(business.getAvgPrice())
                    .setDisplayPrice(business.getDisplayPrice())
                    .setPopularity(business.getPopularity())
                    .setPaymentType(business.getPaymentType())
                    .setEditStatus(business.getEditStatus())
                    .setFeatures(business.getFeatures())
                    .setTags(business.getTags())
                    .setKeywords(business.getKeywords())
                    .setServices(business.getServices())
                    .setReference(business.getReference())
                    .setClaimed(business.isClaimed())
                    .setLocale(business.getLocale())
                    .setUnderReview(business.getUnderReview())
                    .setInsight(business.getInsight())
                    .setRedPacket(business.isRedPacket())
                    .setRedPacketAmount(business.getRedPacketAmount())
                    .setOnSale(business.getOnSale())
                    .setActive(business.isActive());
            // Called as a separate statement because setGtaHotelPayload returns void and so cannot
            // sit in the fluent chain.
            setGtaHotelPayload(business.getGtaHotelPayload());
            // Picks up the chain again after the void call. isCreditOnlyAllowed turns null into
            // true before it is stored.
            setCreditOnlyAllowed(business.isCreditOnlyAllowed())
                    .setGplaceId(business.getGplaceId())
                    .setMid(business.getMid())
                    .setDirectPayDiscount(business.getDirectPayDiscount())
                    .setDeleted(business.isDeleted())
                    .setAddressList(business.getAddressList())
                    .setDeliverySupported(business.isDeliverySupported());
        }

        Builder setBusinessId(long businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setInsight(BusinessInsight insight) {
            this.insight = insight;
            return this;
        }

        /**
         * Calls getCode on the argument, so the argument must not be null.
         */
        public Builder setCategoryType(TGTCategoryType categoryType) {
            this.categoryType = categoryType.getCode();
            return this;
        }

        public Builder setLocation(GTLocation location) {
            this.location = location;
            return this;
        }

        public Builder setClaimed(Boolean claimed) {
            this.claimed = claimed;
            return this;
        }

        public Builder setAvgPrice(Double avgPrice) {
            this.avgPrice = avgPrice;
            return this;
        }

        /**
         * Returns void, unlike most setters, so callers cannot chain after it.
         */
        void setGtaHotelPayload(GTAHotel gtaHotelPayload) {
            this.gtaHotelPayload = gtaHotelPayload;
        }

        public Builder setQbId(Integer qbId) {
            this.qbId = qbId;
            return this;
        }

        /**
         * Copies the elements into the builder's own list. A null argument simply leaves the list
         * empty.
         */
        public Builder setPhotos(final List<String> photos) {
            this.photos.clear();
            if (photos != null) this.photos.addAll(photos);
            return this;
        }

        /**
         * Returns the live builder list, so callers can add or remove photos directly and build
         * will include those changes.
         */
        public List<String> getPhotos() {
            return photos;
        }

        public Builder setCreatedAt(Long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
            return this;
        }

        /**
         * Reports whether the builder's editable fields differ from other's. It returns true at
         * the first difference found. Only the fields checked below count; photos, videos, tags,
         * services, city and the flags are not compared. It reads other's private fields directly,
         * which a nested class may do.
         */
        public boolean isChangedFrom(Business other) {
            // Integer codes are compared with equals, so two equal codes match even when they are
            // different boxed objects.
            if (categoryType == null) {
                if (other.categoryType != null) return true;
            } else {
                if (!categoryType.equals(other.categoryType)) return true;
            }
            // TextUtils.isEmpty treats null and "" the same way. For example, a builder name of ""
            // against other.name null is not a change, but "A" against null is.
            if (TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(other.name)) return true;
            } else {
                if (!name.equals(other.name)) return true;
            }
            if (TextUtils.isEmpty(phone)) {
                if (!TextUtils.isEmpty(other.phone)) return true;
            } else {
                if (!phone.equals(other.phone)) return true;
            }
            if (TextUtils.isEmpty(address)) {
                if (!TextUtils.isEmpty(other.address)) return true;
            } else {
                if (!address.equals(other.address)) return true;
            }
            if (TextUtils.isEmpty(website)) {
                if (!TextUtils.isEmpty(other.website)) return true;
            } else {
                if (!website.equals(other.website)) return true;
            }
            if (TextUtils.isEmpty(postalCode)) {
                if (!TextUtils.isEmpty(other.postalCode)) return true;
            } else {
                if (!postalCode.equals(other.postalCode)) return true;
            }
            // The discount is compared only when both sides are non-null. A discount added or
            // cleared on one side alone is not reported as a change.
            if (directPayDiscount != null && other.directPayDiscount != null) {
                // An exact double comparison. For example, 0.1 against 0.1000001 counts as
                // changed.
                if (directPayDiscount.doubleValue() != other.directPayDiscount.doubleValue()) return true;
            }
            if (TextUtils.isEmpty(currency)) {
                if (!TextUtils.isEmpty(other.currency)) return true;
            } else {
                if (!currency.equals(other.currency)) return true;
            }

            if (TextUtils.isEmpty(introduction)) {
                if (!TextUtils.isEmpty(other.introduction)) return true;
            } else {
                if (!introduction.equals(other.introduction)) return true;
            }


            // A location that is null on exactly one side counts as changed. When both exist, only
            // latitude and longitude are compared, each with an exact !=.
            if (location == null) {
                if (other.location != null) return true;
            } else {
                if (other.location == null) return true;
                if (location.getLatitude() != other.location.getLatitude()) return true;
                if (location.getLongitude() != other.location.getLongitude()) return true;
            }

            // The builder's list is never null, but other's list can be null after a parcel round
            // trip. In that case the address lists are not compared at all.
            if (addressList != null && other.getAddressList() != null) {
                // A different number of entries is enough to report a change, before any ids are
                // looked at.
                if (addressList.size() != other.getAddressList().size()) return true;
                // Indexes the builder's entries by objectId. If two entries share an id, the later
                // one overwrites the earlier in the map.
                HashMap<String, BusinessAddress> addressMap = new HashMap<String, BusinessAddress>();
                for (BusinessAddress address : addressList) {
                    addressMap.put(address.getObjectId(), address);
                }

                // Walks other's list. Here the loop variable address is other's entry and
                // otherAddress is the builder's entry with the same objectId. An id present only
                // on other's side means a change.
                for (BusinessAddress address : other.getAddressList()) {
                    if (!addressMap.containsKey(address.getObjectId())) return true;
                    else {
                        BusinessAddress otherAddress = addressMap.get(address.getObjectId());
                        // Only the address text and postal code of matching entries are compared.
                        // Any other BusinessAddress fields are ignored.
                        if (!Utils.objectsEqual(address.getAddress(), otherAddress.getAddress()) ||
                                !Utils.objectsEqual(address.getPostalCode(), otherAddress.getPostalCode())) {
                            return true;
                        }
                    }
                }
            }

            // Reached only when every checked field matched, or was skipped under the null rules
            // above.
            return false;
        }

        public Builder setRedPacket(Boolean redPacket) {
            this.redPacket = redPacket;
            return this;
        }

        public Builder setDisplayPrice(Double displayPrice) {
            this.displayPrice = displayPrice;
            return this;
        }

        public Builder setSource(Integer source) {
            this.source = source;
            return this;
        }

        public Builder setProfileVideo(String profileVideo) {
            this.profileVideo = profileVideo;
            return this;
        }

        /**
         * Package-private, like setFeatures, setTags, setActive and setCreditOnlyAllowed, so only
         * code in this package can set these on a builder.
         */
        Builder setVideos(final List<String> videos) {
            this.videos.clear();
            if (videos != null) this.videos.addAll(videos);
            return this;
        }

        public List<String> getVideos() {
            return videos;
        }

        public Builder setOnSale(Boolean onSale) {
            this.onSale = onSale;
            return this;
        }

        public Builder setRedPacketAmount(Double redPacketAmount) {
            this.redPacketAmount = redPacketAmount;
            return this;
        }

        public Builder setRating(Integer rating) {
            this.rating = rating;
            return this;
        }

        Builder setFeatures(final List<String> features) {
            this.features.clear();
            if (features != null) this.features.addAll(features);
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        /**
         * Converts the stored code back into the enum each time it is called. A null code is
         * passed straight to fromCode.
         */
        public TGTCategoryType getCategoryType() {
            return TGTCategoryType.fromCode(categoryType);
        }

        Builder setActive(Boolean active) {
            this.active = active;
            return this;
        }

        public Builder setDirectPayDiscount(Double directPayDiscount) {
            this.directPayDiscount = directPayDiscount;
            return this;
        }

        public Builder setPopularity(Integer popularity) {
            this.popularity = popularity;
            return this;
        }

        Builder setTags(final List<String> tags) {
            this.tags.clear();
            if (tags != null) this.tags.addAll(tags);
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public String getName() {
            return this.name;
        }

        Builder setCreditOnlyAllowed(Boolean creditOnlyAllowed) {
            this.creditOnlyAllowed = creditOnlyAllowed;
            return this;
        }

        public Builder setPaymentType(Integer paymentType) {
            this.paymentType = paymentType;
            return this;
        }


        public Builder setServices(final List<BusinessService> services) {
            this.services.clear();
            if (services != null) this.services.addAll(services);
            return this;

        }

        public String getAddress() {
            return address;
        }


        public Builder setEditStatus(Integer editStatus) {
            this.editStatus = editStatus;
            return this;
        }

        public Builder setDeleted(Boolean deleted) {
            this.deleted = deleted;
            return this;
        }

        /**
         * Clears and refills the single list object that build shares with the Business it
         * creates. Calling this after build therefore also changes that Business's address list.
         */
        public Builder setAddressList(final List<BusinessAddress> addressList) {
            this.addressList.clear();
            if (addressList != null) this.addressList.addAll(addressList);
            return this;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setDeliverySupported(Boolean deliverySupported) {
            this.deliverySupported = deliverySupported;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public String getIntroduction() {
            return introduction;
        }


        public Builder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public String getWebsite() {
            return this.website;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public String getCurrency() {
            return this.currency;
        }

        public Builder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public GTLocation getLocation() {
            return this.location;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * A null payment type reads as 0, the same default Business.getPaymentType uses.
         */
        public int getPaymentType() {
            return paymentType == null ? 0 : paymentType;
        }

        public Builder setIntroduction(String introduction) {
            this.introduction = introduction;
            return this;
        }

        public Builder setWebsite(String website) {
            this.website = website;
            return this;
        }

        public Boolean getCreditOnlyAllowed() {
            return creditOnlyAllowed;
        }

        /**
         * Returns 0 for a missing discount, whereas Business.getDirectPayDiscount returns -1.
         */
        public double getDirectPayDiscount() {
            return directPayDiscount == null ? 0 : directPayDiscount;
        }

        public Builder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }


        public ArrayList<BusinessAddress> getAddressList() {
            return addressList;
        }

        public Builder setReference(String reference) {
            this.reference = reference;
            return this;
        }

        /**
         * The lists other than addressList are copied again by the constructor's addAll calls, so
         * later builder edits do not reach the new Business. addressList is passed as the same
         * object. Fields with no builder slot stay null or empty.
         */
        public Business build() {
            return new Business(businessId, createdAt, profilePhoto, photos, profileVideo, videos, ownerId, qbId, categoryType, source, name, country, countryCode, city, cityCode, address, postalCode, phone, introduction, website, currency, location, rating, avgPrice, displayPrice, popularity, paymentType, editStatus, features, tags, keywords, services, reference, claimed, locale, underReview, insight, redPacket, redPacketAmount, onSale, active, gtaHotelPayload, creditOnlyAllowed, gplaceId, mid, directPayDiscount, deleted, addressList, deliverySupported, sessionKey);
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        /**
         * True as soon as any user-visible field holds something. Strings count only when
         * non-empty, location and the profile media count when non-null, and the address list
         * counts when it is non-empty.
         */
        public boolean hasData() {
            if (profilePhoto != null) return true;
            if (profileVideo != null) return true;
            // A category code counts as data only when it differs from 2. A builder whose only set
            // value is code 2 reports no data.
            if (categoryType != null && categoryType.intValue() != 2) return true;

            if (!TextUtils.isEmpty(name)) return true;
            if (!TextUtils.isEmpty(phone)) return true;
            if (!TextUtils.isEmpty(address)) return true;
            if (!TextUtils.isEmpty(website)) return true;
            if (!TextUtils.isEmpty(postalCode)) return true;
            if (!TextUtils.isEmpty(introduction)) return true;
            if (location != null) return true;
            // The null check is defensive; the builder's own list is always present, so this comes
            // down to the list having at least one entry.
            return addressList != null && addressList.size() > 0;

        }

        public Builder setUnderReview(String underReview) {
            this.underReview = underReview;
            return this;
        }

        public Builder setGplaceId(String gplaceId) {
            this.gplaceId = gplaceId;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }
    }

    /**
     * Boxed so that JSON can leave it absent. A parcel round trip turns null into 0, because
     * writeToParcel writes 0 in its place.
     */
    @Expose
    @SerializedName(value = "createdAt")
    private Long createdAt;

    @Expose
    @SerializedName(value = "profilePhoto")
    private String profilePhoto;

    @Expose
    @SerializedName(value = "profileVideo")
    private String profileVideo;

    @Expose
    @SerializedName(value = "ownerId")
    private String ownerId;

    @Expose
    @SerializedName(value = "qbId")
    private Integer qbId;

    /**
     * The JSON key is "type", not the field name.
     */
    @Expose
    @SerializedName(value = "type")
    private Integer categoryType;

    @Expose
    @SerializedName(value = "source")
    private Integer source;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "country")
    private String country;

    @Expose
    @SerializedName(value = "countryCode")
    private String countryCode;

    @Expose
    @SerializedName(value = "city")
    private String city;

    @Expose
    @SerializedName(value = "cityCode")
    private String cityCode;

    @Expose
    @SerializedName(value = "address")
    private String address;

    @Expose
    @SerializedName(value = "postalCode")
    private String postalCode;

    @Expose
    @SerializedName(value = "phone")
    private String phone;

    @Expose
    @SerializedName(value = "introduction")
    private String introduction;

    @Expose
    @SerializedName(value = "website")
    private String website;

    @Expose
    @SerializedName(value = "currency")
    private String currency;

    @Expose
    @SerializedName(value = "location")
    private GTLocation location;

    @Expose
    @SerializedName(value = "rating")
    private Integer rating;

    @Expose
    @SerializedName(value = "avgPrice")
    private Double avgPrice;

    @Expose
    @SerializedName(value = "displayPrice")
    private Double displayPrice;

    /**
     * displayAmount and displayCredit have no builder slot. They are filled only by JSON mapping
     * or by the Parcel constructor.
     */
    @Expose
    @SerializedName(value = "displayAmount")
    private Double displayAmount;

    @Expose
    @SerializedName(value = "displayCredit")
    private Double displayCredit;

    @Expose
    @SerializedName(value = "popularity")
    private Integer popularity;

    @Expose
    @SerializedName(value = "paymentType")
    private Integer paymentType;

    @Expose
    @SerializedName(value = "editStatus")
    private Integer editStatus;

    @Expose
    @SerializedName(value = "keywords")
    private String keywords;

    @Expose
    @SerializedName(value = "reference")
    private String reference;

    @Expose
    @SerializedName(value = "claimed")
    private Boolean claimed;

    @Expose
    @SerializedName(value = "locale")
    private String locale;

    @Expose
    @SerializedName(value = "underReview")
    private String underReview;

    @Expose
    @SerializedName(value = "insight")
    private BusinessInsight insight;

    @Expose
    @SerializedName(value = "redPacket")
    private Boolean redPacket;

    @Expose
    @SerializedName(value = "redPacketAmount")
    private Double redPacketAmount;

    @Expose
    @SerializedName(value = "cashRedPacketAmount")
    private Double cashRedPacketAmount;


    @Expose
    @SerializedName(value = "onSale")
    private Boolean onSale;

    @Expose
    @SerializedName(value = "active")
    private Boolean active;

    @Expose
    @SerializedName(value = "gtaHotelPayload")
    private GTAHotel gtaHotelPayload;

    @Expose
    @SerializedName(value = "creditOnlyAllowed")
    private Boolean creditOnlyAllowed;

    @Expose
    @SerializedName(value = "gplaceId")
    private String gplaceId;

    @Expose
    @SerializedName(value = "mid")
    private String mid;


    @Expose
    @SerializedName(value = "directPayDiscount")
    private Double directPayDiscount;

    private long businessId;

    /**
     * Marked transient, so Gson skips it. It still travels through parcels, because writeToParcel
     * writes it explicitly.
     */
    private transient String sessionKey;

    @Expose
    @SerializedName(value = "deleted")
    private Boolean deleted;
    @Expose
    @SerializedName(value = "deliverySupported")
    private Boolean deliverySupported;

    /**
     * hongli, author and noOfShared have no builder slot and no copy in Builder's copy
     * constructor.
     */
    @Expose
    @SerializedName(value = "hongli")
    private Boolean hongli;

    @Expose
    @SerializedName(value = "author")
    private String author;

    @Expose
    @SerializedName(value = "noOfShared")
    private Integer noOfShared;



    /**
     * Takes businessId as Long, so the builder's primitive long is autoboxed on the call.
     */
    private Business(Long businessId, Long createdAt, String profilePhoto, List<String> photos, String profileVideo, List<String> videos, String ownerId, Integer qbId, Integer categoryType, Integer source, String name, String country, String countryCode, String city, String cityCode, String address, String postalCode, String phone, String introduction, String website, String currency, GTLocation location, Integer rating, Double avgPrice, Double displayPrice, Integer popularity, Integer paymentType, Integer editStatus, List<String> features, List<String> tags, String keywords, List<BusinessService> services, String reference, Boolean claimed, String locale, String underReview, BusinessInsight insight, Boolean redPacket, Double redPacketAmount, Boolean onSale, Boolean active, GTAHotel gtaHotelPayload, Boolean creditOnlyAllowed, String gplaceId, String mid, Double directPayDiscount, Boolean deleted, ArrayList<BusinessAddress> addressList, Boolean deliverySupported, String sessionKey) {
        this.businessId = businessId;
        this.createdAt = createdAt;
        this.profilePhoto = profilePhoto;
        // The builder's lists are never null, so these addAll calls always have a list to read.
        // They fill the initially empty lists declared on the fields.
        this.photos.addAll(photos);
        this.profileVideo = profileVideo;
        this.videos.addAll(videos);
        this.ownerId = ownerId;
        this.qbId = qbId;
        this.categoryType = categoryType;
        this.source = source;
        this.name = name;
        this.country = country;
        this.countryCode = countryCode;
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
        this.postalCode = postalCode;
        this.phone = phone;
        this.introduction = introduction;
        this.website = website;
        this.currency = currency;
        this.location = location;
        this.rating = rating;
        this.avgPrice = avgPrice;
        this.displayPrice = displayPrice;
        this.popularity = popularity;
        this.paymentType = paymentType;
        this.editStatus = editStatus;
        this.features.addAll(features);
        this.tags.addAll(tags);
        this.keywords = keywords;
        this.services.addAll(services);
        this.reference = reference;
        this.claimed = claimed;
        this.locale = locale;
        this.underReview = underReview;
        this.insight = insight;
        this.redPacket = redPacket;
        this.redPacketAmount = redPacketAmount;
        this.onSale = onSale;
        this.active = active;
        this.gtaHotelPayload = gtaHotelPayload;
        this.creditOnlyAllowed = creditOnlyAllowed;
        this.gplaceId = gplaceId;
        this.mid = mid;
        this.directPayDiscount = directPayDiscount;
        this.deleted = deleted;
        // Assigned by reference rather than copied, unlike the other lists.
        this.addressList = addressList;
        this.deliverySupported = deliverySupported;

        this.sessionKey = sessionKey;
    }

    /**
     * Yields one of the strings "1" to "20": nextInt(20) returns 0 to 19, so 0 becomes "1" and 19
     * becomes "20". A new Random is created on each call.
     */
    private static String generateRandomKey() {
        final Random r = new Random();
        return String.valueOf(r.nextInt(20) + 1);
    }


    /**
     * This and the other private getters nearby exist for Builder's copy constructor, which can
     * call them because it is nested in this class.
     */
    private long getBusinessId() {
        return businessId;
    }

    private Integer getSourceCode() {
        return source;
    }

    private String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    private List<String> getFeatures() {
        return features;
    }

    private List<String> getTags() {
        return tags;
    }


    private GTAHotel getGtaHotelPayload() {
        return gtaHotelPayload;
    }

    /**
     * A null value defaults to true, matching the byte that writeToParcel writes for a null
     * creditOnlyAllowed.
     */
    private boolean isCreditOnlyAllowed() {
        return creditOnlyAllowed != null ? creditOnlyAllowed : true;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel carries no file descriptors.
        return 0;
    }


    public List<String> getPhotos() {
        return photos;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setQbId(Integer qbId) {
        this.qbId = qbId;
    }

    public Integer getQbId() {
        return qbId;
    }

    public TGTCategoryType getCategoryType() {
        return TGTCategoryType.fromCode(categoryType);
    }

    public TGTBusinessSource getSource() {
        return TGTBusinessSource.fromValue(source);
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getWebsite() {
        return website;
    }

    public String getCurrency() {
        return currency;
    }

    public GTLocation getLocation() {
        return location;
    }

    public Integer getRating() {
        return rating;
    }

    public Double getAvgPrice() {
        return avgPrice;
    }

    public Double getDisplayPrice() {
        return displayPrice;
    }

    public Integer getPopularity() {
        return popularity;
    }

    /**
     * A null payment type reads as 0.
     */
    public int getPaymentType() {
        return paymentType == null ? 0 : paymentType;
    }

    public Integer getEditStatus() {
        return editStatus;
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Moving or adding one field
     * on only one side shifts every later read onto the wrong data. The field initialisers run
     * first, then these reads replace the lists.
     */
    protected Business(Parcel in) {
        businessId = in.readLong();
        // Reads a primitive long, so a createdAt that was null before writing comes back as 0L,
        // not null.
        createdAt = in.readLong();
        profilePhoto = in.readString();
        // Parcel.createStringArrayList returns null when a null list was written, so photos,
        // videos, features and tags can be null after unparcelling.
        photos = in.createStringArrayList();
        profileVideo = in.readString();
        videos = in.createStringArrayList();
        ownerId = in.readString();
        qbId = (Integer) in.readValue(Integer.class.getClassLoader());
        categoryType = (Integer) in.readValue(Integer.class.getClassLoader());
        source = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        country = in.readString();
        countryCode = in.readString();
        city = in.readString();
        cityCode = in.readString();
        address = in.readString();
        postalCode = in.readString();
        phone = in.readString();
        introduction = in.readString();
        website = in.readString();
        currency = in.readString();
        location = in.readParcelable(GTLocation.class.getClassLoader());
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
        avgPrice = (Double) in.readValue(Double.class.getClassLoader());
        displayPrice = (Double) in.readValue(Double.class.getClassLoader());
        displayAmount = (Double) in.readValue(Double.class.getClassLoader());
        displayCredit = (Double) in.readValue(Double.class.getClassLoader());
        popularity = (Integer) in.readValue(Integer.class.getClassLoader());
        paymentType = (Integer) in.readValue(Integer.class.getClassLoader());
        editStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        features = in.createStringArrayList();
        tags = in.createStringArrayList();
        keywords = in.readString();
        services = in.createTypedArrayList(BusinessService.CREATOR);
        reference = in.readString();
        // Single-byte flags have no null state. A claimed that was null when written comes back as
        // false.
        claimed = in.readByte() != 0;
        locale = in.readString();
        underReview = in.readString();
        insight = in.readParcelable(BusinessInsight.class.getClassLoader());
        redPacket = in.readByte() != 0;
        redPacketAmount = (Double) in.readValue(Double.class.getClassLoader());
        cashRedPacketAmount = (Double) in.readValue(Double.class.getClassLoader());
        // onSale and redPacket come back as false if they were null. active, on the next line,
        // comes back as true if it was null, because writeToParcel wrote 1 for it.
        onSale = in.readByte() != 0;
        active = in.readByte() != 0;
        gtaHotelPayload = in.readParcelable(GTAHotel.class.getClassLoader());
        creditOnlyAllowed = in.readByte() != 0;
        gplaceId = in.readString();
        mid = in.readString();
        directPayDiscount = (Double) in.readValue(Double.class.getClassLoader());
        // The session key is restored from the parcel, so an unparcelled instance keeps the key
        // the sender had generated.
        sessionKey = in.readString();
        // readValue preserves null, so deleted, deliverySupported and hongli keep a null state
        // across the parcel, unlike the byte-encoded flags.
        deleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        addressList = in.createTypedArrayList(BusinessAddress.CREATOR);
        deliverySupported = (Boolean) in.readValue(Boolean.class.getClassLoader());

        // These trailing fields are read after the builder-related ones and must stay last, to
        // match the tail of writeToParcel.
        hongli = (Boolean) in.readValue(Boolean.class.getClassLoader());
        author = in.readString();
        noOfShared = (Integer) in.readValue(Integer.class.getClassLoader());
        googleReviews = in.createTypedArrayList(BusinessGoogleReview.CREATOR);
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors. The encoding chosen
     * for each field decides what survives the round trip, as the comments on the reads describe.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(businessId);
        // Writes 0 in place of a null createdAt, since writeLong cannot take null.
        dest.writeLong(createdAt == null ? 0 : createdAt);
        dest.writeString(profilePhoto);
        dest.writeStringList(photos);
        dest.writeString(profileVideo);
        dest.writeStringList(videos);
        dest.writeString(ownerId);
        dest.writeValue(qbId);
        dest.writeValue(categoryType);
        dest.writeValue(source);
        dest.writeString(name);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(address);
        dest.writeString(postalCode);
        dest.writeString(phone);
        dest.writeString(introduction);
        dest.writeString(website);
        dest.writeString(currency);
        dest.writeParcelable(location, 0);
        dest.writeValue(rating);
        dest.writeValue(avgPrice);
        dest.writeValue(displayPrice);
        dest.writeValue(displayAmount);
        dest.writeValue(displayCredit);
        dest.writeValue(popularity);
        dest.writeValue(paymentType);
        dest.writeValue(editStatus);
        dest.writeStringList(features);
        dest.writeStringList(tags);
        dest.writeString(keywords);
        dest.writeTypedList(services);
        dest.writeString(reference);
        // Encodes the flag as 1 only for a non-null true, so both null and false become 0.
        dest.writeByte((byte) (claimed != null && claimed ? 1 : 0));
        dest.writeString(locale);
        dest.writeString(underReview);
        dest.writeParcelable(insight, 0);
        dest.writeByte((byte) (redPacket != null && redPacket ? 1 : 0));
        dest.writeValue(redPacketAmount);
        dest.writeValue(cashRedPacketAmount);
        dest.writeByte((byte) (onSale != null && onSale ? 1 : 0));
        // active and creditOnlyAllowed use the opposite rule: null is written as 1. This matches
        // isActive and isCreditOnlyAllowed.
        dest.writeByte((byte) (active == null || active ? 1 : 0));
        dest.writeParcelable(gtaHotelPayload, 0);
        dest.writeByte((byte) (creditOnlyAllowed == null || creditOnlyAllowed ? 1 : 0));
        dest.writeString(gplaceId);
        dest.writeString(mid);
        dest.writeValue(directPayDiscount);
        // Written even though the field is transient, because transient only affects Gson, not
        // Parcel.
        dest.writeString(sessionKey);
        dest.writeValue(deleted);
        dest.writeTypedList(addressList);
        dest.writeValue(deliverySupported);
        dest.writeValue(hongli);
        dest.writeString(author);
        dest.writeValue(noOfShared);
        // The last item written, and read last by the Parcel constructor.
        dest.writeTypedList(googleReviews);
    }


    public List<BusinessGoogleReview> getGoogleReviews() {
        return googleReviews;
    }


    /**
     * Setting null or "" makes the next getSessionKey call generate a fresh random key.
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * A null deleted reads as false.
     */
    public boolean isDeleted() {
        return deleted == null ? false : deleted;
    }

    public ArrayList<BusinessAddress> getAddressList() {
        return addressList;
    }

    public boolean isDeliverySupported() {
        return deliverySupported != null ? deliverySupported : false;
    }

    /**
     * Declared as Boolean, but it never returns null, because null maps to false.
     */
    public Boolean getHongli() {
        return hongli == null ? false : hongli;
    }

    /**
     * A null count reads as 0.
     */
    public int getNoOfShared() {
        return noOfShared == null ? 0 : noOfShared;
    }


    public Long getCreatedAt() {
        return createdAt;
    }

    public void setInsight(BusinessInsight insight) {
        this.insight = insight;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }



    /**
     * Stores the caller's list directly, unlike Builder.setServices, which copies the elements.
     * Later changes to that list show up here, and null can be stored.
     */
    public void setServices(List<BusinessService> services) {
        this.services = services;
    }


    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getProfileVideo() {
        return profileVideo;
    }

    public void setNoOfShared(Integer noOfShared) {
        this.noOfShared = noOfShared;
    }

    public void setProfileVideo(String profileVideo) {
        this.profileVideo = profileVideo;
    }


    public void setName(String name) {
        this.name = name;
    }


    public List<String> getVideos() {
        return videos;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        @Override
        public Business createFromParcel(Parcel in) {
            return new Business(in);
        }

        @Override
        public Business[] newArray(int size) {
            return new Business[size];
        }
    };

    /**
     * Id of the first uploaded photo, or null; DisplayHelper turns it into an image URL.
     */
    public String getImageId() {
        // Checks for null because the photos list can be null after unparcelling. An empty list
        // also gives null.
        List<String> list = getPhotos();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * The profile photo URL.
     */
    public String getPhotoUrl() {
        // Returns profilePhoto unchanged, with no transformation.
        return getProfilePhoto();
    }

    /**
     * Picks one of the category's stock images, so the same business always shows the same one.
     */
    public String getCategoryImageKey() {
        // Returns mid unchanged, so the key is the same on every call for a given business and is
        // null when mid is unset.
        return getMid();
    }
}
