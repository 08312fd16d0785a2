/*
 * Holds one business service listing under its JSON field names and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, and null numbers and flags come back as zero or false after a round trip. The
 * nested Builder copies a service's values into lists and maps it owns, lets callers change them,
 * and checks them with differsFrom and hasContent before build() creates a new service. A few
 * derived getters pick the first photo, fall back from vendor id to SKU, and create a key from "1"
 * to "20" on first use.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.gta.pickUp.GTATransferPartnerInfo;
import com.teltalin.util.model.GTLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Gson fills fields through their SerializedName and Expose annotations. Fields marked final are
 * set only by the two constructors, so no setter exists for them.
 */
public class BusinessService implements Parcelable {

    /**
     * Android uses this Parcelable factory to rebuild instances. It hands each parcel to the
     * private Parcel constructor, which must read fields in the order writeToParcel wrote them.
     */
    public static final Creator<BusinessService> CREATOR = new Creator<BusinessService>() {
        @Override
        public BusinessService createFromParcel(Parcel in) {
            return new BusinessService(in);
        }

        @Override
        public BusinessService[] newArray(int size) {
            return new BusinessService[size];
        }
    };
    /**
     * The first entry is what getImageId returns. The Parcel constructor and the Builder fill this
     * same list in place instead of replacing it.
     */
    private @SerializedName(value = "photos") @Expose List<String> photos = new ArrayList<>();
    /**
     * Array of Photo
     */
    private @SerializedName(value = "descriptionPhotos") @Expose List<PhotoModel> descriptionPhotos = new ArrayList<>();
    private @SerializedName(value = "videos") @Expose List<String> videos = new ArrayList<>();
    private @SerializedName(value = "nameLocale") @Expose Map<String, String> nameLocale = new HashMap<>();
    private @SerializedName(value = "summaryLocale") @Expose Map<String, String> summaryLocale = new HashMap<>();
    private @SerializedName(value = "tags") @Expose List<String> tags = new ArrayList<>();
    private @SerializedName(value = "amenities") @Expose List<String> amenities = new ArrayList<>();
    private @SerializedName(value = "addressList") @Expose List<BusinessAddress> addressList = new ArrayList<>();
    /**
     * Has no setter and the Builder takes it only from the copy constructor or setCreatedAt. A
     * null value is parcelled as 0, so it comes back as 0.
     */
    private final @SerializedName(value = "createdAt") @Expose Long createdAt;
    private @SerializedName(value = "profilePhoto") @Expose String profilePhoto;

    private @SerializedName(value = "profileVideo") @Expose String profileVideo;
    private final @SerializedName(value = "businessId") @Expose String businessId;
    private final @SerializedName(value = "ownerId") @Expose String ownerId;
    private final @SerializedName(value = "name") @Expose String name;
    private @SerializedName(value = "sku") @Expose String sku;
    private final @SerializedName(value = "quantity") @Expose Integer quantity;
    private final @SerializedName(value = "summary") @Expose String summary;
    private final @SerializedName(value = "status") @Expose Integer status;
    private final @SerializedName(value = "price") @Expose Double price;
    private @SerializedName(value = "partnerPrice") @Expose Double partnerPrice;
    private @SerializedName(value = "displayPrice") @Expose Double displayPrice;
    /**
     * Has no setter and no Builder field, so only JSON or a parcel sets it. A service made by
     * build() always has it null.
     */
    private @SerializedName(value = "displayAmount") @Expose Double displayAmount;
    private @SerializedName(value = "shoppingFee") @Expose Double shoppingFee;
    /**
     * Holds the integer code of a TGTCategoryType. setType stores getCode() of the enum and
     * getCategoryType maps it back through fromCode.
     */
    private @SerializedName(value = "type") @Expose Integer type;
    private @SerializedName(value = "subType1") @Expose Integer subType1;
    private @SerializedName(value = "subType2") @Expose Integer subType2;
    private @SerializedName(value = "rating") @Expose Integer rating;
    private @SerializedName(value = "keywords") @Expose String keywords;
    private @SerializedName(value = "discountRate") @Expose Double discountRate;
    /**
     * Array of SupportedDelivery Object
     */
    private @SerializedName(value = "supportedDeliveries") @Expose List<SupportedDelivery> supportedDeliveries;
    private final @SerializedName(value = "currency") @Expose String currency;
    private final @SerializedName(value = "source") @Expose String source;
    private final @SerializedName(value = "businessName") @Expose String businessName;
    private @SerializedName(value = "insight") @Expose BusinessInsight insight;
    private final @SerializedName(value = "location") @Expose GTLocation location;
    private @SerializedName(value = "onSale") @Expose Boolean onSale;
    private @SerializedName(value = "mid") @Expose String mid;
    private @SerializedName(value = "inactive") @Expose Boolean inactive;
    private @SerializedName(value = "partnerInfo") @Expose GTATransferPartnerInfo partnerInfo;
    private final @SerializedName(value = "displayCredit") @Expose Double displayCredit;
    private @SerializedName(value = "startDateTimestamp") @Expose Long startDateTimestamp;
    private @SerializedName(value = "endDateTimestamp") @Expose Long endDateTimestamp;
    /**
     * Gson skips transient fields, so this key is never read from or written to JSON.
     * writeToParcel still writes it, so it survives a parcel round trip once set.
     */
    private transient String randomKey;
    private @SerializedName(value = "website") @Expose String website;
    private @SerializedName(value = "author") @Expose String author;
    /**
     * May stay null when the JSON has no share count. getNoOfShared reports null as 0, while the
     * parcel keeps the null.
     */
    private @SerializedName(value = "noOfShared") @Expose Integer noOfShared;
    /**
     * Neither vendorId nor roomType is passed through the Builder. A built service has both null,
     * and getVendorId then falls back to sku.
     */
    private @SerializedName(value = "vendorId") @Expose String vendorId;
    private @SerializedName(value = "roomType") @Expose String roomType;

    /**
     * Each read here must match the write at the same position in writeToParcel. Adding, removing
     * or reordering a field on one side only shifts every later value and corrupts the object.
     */
    private BusinessService(Parcel in) {
        createdAt = in.readLong();
        profilePhoto = in.readString();
        // readStringList fills the ArrayList created by the field initializer, which Java runs
        // before this constructor body. The list object is therefore never null here.
        in.readStringList(photos);
        descriptionPhotos = in.createTypedArrayList(PhotoModel.CREATOR);
        profileVideo = in.readString();
        in.readStringList(videos);
        businessId = in.readString();
        ownerId = in.readString();
        name = in.readString();
        // readHashMap returns a raw map that is assigned unchecked. The entries are whatever
        // writeMap stored from the String to String map.
        nameLocale = in.readHashMap(HashMap.class.getClassLoader());
        sku = in.readString();
        // writeToParcel writes a null quantity as 0. After a round trip the boxed field holds 0,
        // not null, and the same holds for status, type, subTypes, rating and the Double fields.
        quantity = in.readInt();
        summary = in.readString();
        summaryLocale = in.readHashMap(HashMap.class.getClassLoader());
        status = in.readInt();
        price = in.readDouble();
        partnerPrice = in.readDouble();
        displayPrice = in.readDouble();
        displayAmount = in.readDouble();
        shoppingFee = in.readDouble();
        type = in.readInt();
        subType1 = in.readInt();
        subType2 = in.readInt();
        rating = in.readInt();
        in.readStringList(tags);
        in.readStringList(amenities);
        keywords = in.readString();
        discountRate = in.readDouble();
        // createTypedArrayList returns null when the writer passed a null list. Otherwise it
        // returns a new list built with each element type's CREATOR.
        supportedDeliveries = in.createTypedArrayList(SupportedDelivery.CREATOR);
        addressList = in.createTypedArrayList(BusinessAddress.CREATOR);
        currency = in.readString();
        source = in.readString();
        businessName = in.readString();
        insight = in.readParcelable(BusinessInsight.class.getClassLoader());
        location = in.readParcelable(GTLocation.class.getClassLoader());
        // Flags travel as one byte, and any non-zero byte reads back as true. A null flag was
        // written as 0, so it returns as false.
        onSale = in.readByte() != 0;
        mid = in.readString();
        inactive = in.readByte() != 0;
        partnerInfo = in.readParcelable(GTATransferPartnerInfo.class.getClassLoader());
        displayCredit = in.readDouble();
        // Zero here may mean the timestamp was null before parcelling, because writeToParcel
        // writes null as 0.
        startDateTimestamp = in.readLong();
        endDateTimestamp = in.readLong();
        randomKey = in.readString();
        website = in.readString();
        author = in.readString();
        // Unlike the other Integer fields, this one goes through readValue, which can return null.
        // A missing share count therefore stays null.
        noOfShared = (Integer) in.readValue(Integer.class.getClassLoader());
        vendorId = in.readString();
        roomType = in.readString();
    }

    /**
     * Used only by Builder.build(). It stores the given lists and maps by reference without
     * copying them. displayAmount, author, noOfShared, vendorId and roomType are not parameters
     * and stay null.
     */
    private BusinessService(
            Long createdAt,
            String profilePhoto,
            List<String> photos,
            List<PhotoModel> descriptionPhotos,
            String profileVideo,
            List<String> videos,
            String businessId,
            String ownerId,
            String name,
            Map<String, String> nameLocale,
            String sku,
            Integer quantity,
            String summary,
            Map<String, String> summaryLocale,
            Integer status,
            Double price,
            Double partnerPrice,
            Double displayPrice,
            Double shoppingFee,
            Integer type,
            Integer subType1,
            Integer subType2,
            Integer rating,
            List<String> tags,
            List<String> amenities,
            String keywords,
            Double discountRate,
            List<SupportedDelivery> supportedDeliveries,
            List<BusinessAddress> addressList,
            String currency,
            String source,
            String businessName,
            BusinessInsight insight,
            GTLocation location,
            Boolean onSale,
            String mid,
            Boolean inactive,
            GTATransferPartnerInfo partnerInfo,
            Double displayCredit,
            Long startDateTimestamp,
            Long endDateTimestamp,
            String randomKey,
            String website
    ) {
        this.createdAt = createdAt;
        this.profilePhoto = profilePhoto;
        this.photos = photos;
        this.descriptionPhotos = descriptionPhotos;
        this.profileVideo = profileVideo;
        this.videos = videos;
        this.businessId = businessId;
        this.ownerId = ownerId;
        this.name = name;
        this.nameLocale = nameLocale;
        this.sku = sku;
        this.quantity = quantity;
        this.summary = summary;
        this.summaryLocale = summaryLocale;
        this.status = status;
        this.price = price;
        this.partnerPrice = partnerPrice;
        this.displayPrice = displayPrice;
        this.shoppingFee = shoppingFee;
        this.type = type;
        this.subType1 = subType1;
        this.subType2 = subType2;
        this.rating = rating;
        this.tags = tags;
        this.amenities = amenities;
        this.keywords = keywords;
        this.discountRate = discountRate;
        this.supportedDeliveries = supportedDeliveries;
        this.addressList = addressList;
        this.currency = currency;
        this.source = source;
        this.businessName = businessName;
        this.insight = insight;
        this.location = location;
        this.onSale = onSale;
        this.mid = mid;
        this.inactive = inactive;
        this.partnerInfo = partnerInfo;
        this.displayCredit = displayCredit;
        this.startDateTimestamp = startDateTimestamp;
        this.endDateTimestamp = endDateTimestamp;
        this.randomKey = randomKey;
        this.website = website;
    }

    /**
     * nextInt(20) yields 0 to 19, so the returned text is "1" to "20". For example, a draw of 19
     * gives "20".
     */
    private static String randomSuffix() {
        Random random = new Random();
        return String.valueOf(random.nextInt(20) + 1);
    }

    /**
     * These private getters, down to getSource, are read only by the Builder's copy constructor in
     * this class.
     */
    private Map<String, String> getNameLocale() {
        return nameLocale;
    }

    private Map<String, String> getSummaryLocale() {
        return summaryLocale;
    }

    private Integer getStatus() {
        return status;
    }

    private List<String> getTags() {
        return tags;
    }

    private List<String> getAmenities() {
        return amenities;
    }

    private String getKeywords() {
        return keywords;
    }

    private String getSource() {
        return source;
    }

    public String getBusinessName() {
        return businessName;
    }

    public BusinessInsight getInsight() {
        return insight;
    }

    public GTLocation getLocation() {
        return location;
    }

    public Boolean getOnSale() {
        return onSale;
    }

    public String getMid() {
        return mid;
    }

    public Boolean getInactive() {
        return inactive;
    }

    /**
     * True when the service is taken off the shelf; a missing flag counts as on the shelf.
     */
    public boolean isInactive() {
        return inactive != null && inactive;
    }

    public GTATransferPartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    public Double getDisplayCredit() {
        return displayCredit;
    }

    public Long getStartDateTimestamp() {
        return startDateTimestamp;
    }

    public Long getEndDateTimestamp() {
        return endDateTimestamp;
    }

    public String getRandomKey() {
        // Creates the key on first call and keeps it. Later calls on the same instance return the
        // same value until setRandomKey replaces it.
        if (TextUtils.isEmpty(randomKey)) {
            randomKey = randomSuffix();
        }

        return randomKey;
    }

    public List<BusinessAddress> getAddressList() {
        return addressList;
    }

    public String getWebsite() {
        return website;
    }

    public int getNoOfShared() {
        // Reports a missing share count as zero, so callers always get a plain int.
        if (noOfShared == null) {
            return 0;
        }
        return noOfShared;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setInsight(BusinessInsight insight) {
        this.insight = insight;
    }

    public void setType(TGTCategoryType tgtCategoryType) {
        // The argument must not be null, since getCode() is called on it.
        type = tgtCategoryType.getCode();
    }

    public void setDisplayPrice(Double displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setNoOfShared(Integer noOfShared) {
        this.noOfShared = noOfShared;
    }

    public void setStartDateTimestamp(Long startDateTimestamp) {
        this.startDateTimestamp = startDateTimestamp;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setEndDateTimestamp(Long endDateTimestamp) {
        this.endDateTimestamp = endDateTimestamp;
    }

    public void setProfileVideo(String profileVideo) {
        this.profileVideo = profileVideo;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public List<PhotoModel> getDescriptionPhotos() {
        // The field can be null, for example after a parcel that carried a null list, where
        // createTypedArrayList returns null. Creating the list here lets callers such as
        // setDescribedImageUrl add to it directly.
        if (descriptionPhotos == null) {
            descriptionPhotos = new ArrayList<>();
        }
        return descriptionPhotos;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents such as file descriptors are written.
        return 0;
    }

    public String getProfileVideo() {
        return profileVideo;
    }

    public List<String> getVideos() {
        return videos;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getSummary() {
        return summary;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPartnerPrice() {
        return partnerPrice;
    }

    public Double getDisplayPrice() {
        return displayPrice;
    }

    public Double getDisplayAmount() {
        return displayAmount;
    }

    public Double getShoppingFee() {
        return shoppingFee;
    }

    public TGTCategoryType getCategoryType() {
        // Converts the stored integer code back to the enum. The result depends on how
        // TGTCategoryType.fromCode handles the code, including a null type.
        return TGTCategoryType.fromCode(type);
    }

    public Integer getType() {
        return type;
    }

    public Integer getSubType1() {
        return subType1;
    }

    public Integer getSubType2() {
        return subType2;
    }

    public Integer getRating() {
        return rating;
    }

    public Double getDiscountRate() {
        return discountRate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boxed number is unboxed with 0 or 0.0 in place of null, because Parcel's primitive
        // writers cannot take null. The Parcel constructor reads these back as zeros.
        dest.writeLong(createdAt == null ? 0 : createdAt);
        dest.writeString(profilePhoto);
        // Lists, strings and maps are written as they are, and null ones are recorded by the
        // parcel itself. Typed lists written as null come back as null from createTypedArrayList.
        dest.writeStringList(photos);
        dest.writeTypedList(descriptionPhotos);
        dest.writeString(profileVideo);
        dest.writeStringList(videos);
        dest.writeString(businessId);
        dest.writeString(ownerId);
        dest.writeString(name);
        dest.writeMap(nameLocale);
        dest.writeString(sku);
        dest.writeInt(quantity == null ? 0 : quantity);
        dest.writeString(summary);
        dest.writeMap(summaryLocale);
        dest.writeInt(status == null ? 0 : status);
        dest.writeDouble(price == null ? 0.0 : price);
        dest.writeDouble(partnerPrice == null ? 0.0 : partnerPrice);
        dest.writeDouble(displayPrice == null ? 0.0 : displayPrice);
        dest.writeDouble(displayAmount == null ? 0.0 : displayAmount);
        dest.writeDouble(shoppingFee == null ? 0.0 : shoppingFee);
        dest.writeInt(type == null ? 0 : type);
        dest.writeInt(subType1 == null ? 0 : subType1);
        dest.writeInt(subType2 == null ? 0 : subType2);
        dest.writeInt(rating == null ? 0 : rating);
        dest.writeStringList(tags);
        dest.writeStringList(amenities);
        dest.writeString(keywords);
        dest.writeDouble(discountRate == null ? 0.0 : discountRate);
        dest.writeTypedList(supportedDeliveries);
        dest.writeTypedList(addressList);
        dest.writeString(currency);
        dest.writeString(source);
        dest.writeString(businessName);
        // Nested Parcelables are written with no flags. A null object is recorded by Parcel, so
        // readParcelable returns null for it.
        dest.writeParcelable(insight, 0);
        dest.writeParcelable(location, 0);
        // Both null and false are written as 0, so the reader cannot tell them apart and restores
        // false.
        dest.writeByte((byte) (onSale != null && onSale ? 1 : 0));
        dest.writeString(mid);
        dest.writeByte((byte) (inactive != null && inactive ? 1 : 0));
        dest.writeParcelable(partnerInfo, 0);
        // Written as 0.0 when null, since the final field has no other default.
        dest.writeDouble(displayCredit != null ? displayCredit : 0);
        dest.writeLong(startDateTimestamp == null ? 0 : startDateTimestamp);
        dest.writeLong(endDateTimestamp == null ? 0 : endDateTimestamp);
        dest.writeString(randomKey);
        dest.writeString(website);
        dest.writeString(author);
        // writeValue records the Integer's type and value, or a null marker, so the reader's
        // readValue can return null again.
        dest.writeValue(noOfShared);
        dest.writeString(vendorId);
        dest.writeString(roomType);
    }

    public List<SupportedDelivery> getSupportedDeliveries() {
        return supportedDeliveries;
    }

    public String getCurrency() {
        return currency;
    }

    public TGTBusinessSource getSourceType() {
        // Turns the text source into a number for TGTBusinessSource.fromValue. For example, "3"
        // gives 3, while "abc" or null throws NumberFormatException, is logged and leaves s at 0.
        int s = 0;
        try {
            s = Integer.parseInt(source);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return TGTBusinessSource.fromValue(s);
    }

    /**
     * Mutable copy of a service's editable values. Its collection fields are created once and
     * refilled by the setters, so getters such as getPhotos return the builder's live lists.
     */
    public static class Builder {

        /**
         * These collections are never reassigned. Each list or map setter clears and refills them,
         * so a null argument leaves them empty rather than null.
         */
        private final List<String> photos = new ArrayList<>();
        /**
         * Array of Photo
         */
        private final List<PhotoModel> descriptionPhotos = new ArrayList<>();
        private final List<String> videos = new ArrayList<>();
        private final Map<String, String> nameLocale = new HashMap<>();
        private final Map<String, String> summaryLocale = new HashMap<>();
        private final List<String> tags = new ArrayList<>();
        private final List<String> amenities = new ArrayList<>();
        private Long createdAt;
        private String profilePhoto;
        private String profileVideo;
        private String businessId;
        private String ownerId;
        private String name;
        private String sku;
        private Integer quantity;
        private String summary;
        private Integer status;
        private Double price;
        private Double partnerPrice;
        private Double displayPrice;
        private Double shoppingFee;
        private Integer type;
        private Integer subType1;
        private Integer subType2;
        private Integer rating;
        private String keywords;
        private Double discountRate;
        /**
         * Array of SupportedDelivery Object
         */
        private ArrayList<SupportedDelivery> supportedDeliveries = new ArrayList<>();
        private ArrayList<BusinessAddress> addressList = new ArrayList<>();
        private String currency;
        private String source;
        private String businessName;
        private BusinessInsight insight;
        private GTLocation location;
        private Boolean onSale;
        private String mid;
        private Boolean inactive;
        private GTATransferPartnerInfo partnerInfo;
        private Double displayCredit;
        private Long startDateTimestamp;
        private Long endDateTimestamp;
        private String randomKey;
        private String website;

        public Builder() {
        }

        /**
         * Copies every value the private constructor accepts. It does not copy displayAmount,
         * author, noOfShared, vendorId or roomType, so a service rebuilt from this builder has
         * them null. Reading getDescriptionPhotos and getRandomKey can also write to the source
         * service.
         */
        public Builder(BusinessService service) {
            setCreatedAt(service.getCreatedAt());
            setProfilePhoto(service.getProfilePhoto());
            // getDescriptionPhotos on the source replaces a null list there with an empty one
            // before the builder copies its entries.
            setDescriptionPhotos(service.getDescriptionPhotos());
            setPhotos(service.getPhotos());
            setProfileVideo(service.getProfileVideo());
            setVideos(service.getVideos());
            setBusinessId(service.getBusinessId());
            setOwnerId(service.getOwnerId());
            setName(service.getName());
            setNameLocale(service.getNameLocale());
            setSku(service.getSku());
            setQuantity(service.getQuantity());
            setSummary(service.getSummary());
            setSummaryLocale(service.getSummaryLocale());
            setStatus(service.getStatus());
            setPrice(service.getPrice());
            setPartnerPrice(service.getPartnerPrice());
            setDisplayPrice(service.getDisplayPrice());
            setShoppingFee(service.getShoppingFee());
            // The type goes through the enum: getCategoryType maps the code with fromCode and
            // setType stores getCode() of the result. The builder's type therefore depends on that
            // mapping and needs a non-null enum.
            setType(service.getCategoryType());
            setSubType1(service.getSubType1());
            setSubType2(service.getSubType2());
            setRating(service.getRating());
            setTags(service.getTags());
            setAmenities(service.getAmenities());
            setKeywords(service.getKeywords());
            setDiscountRate(service.getDiscountRate());
            setSupportedDeliveries(service.getSupportedDeliveries());
            setAddressList(service.getAddressList());
            setCurrency(service.getCurrency());
            setSource(service.getSource());
            setBusinessName(service.getBusinessName());
            setInsight(service.getInsight());
            setLocation(service.getLocation());
            setOnSale(service.getOnSale());
            setMid(service.getMid());
            setInactive(service.getInactive());
            setPartnerInfo(service.getPartnerInfo());
            setDisplayCredit(service.getDisplayCredit());
            setStartDateTimestamp(service.getStartDateTimestamp());
            setEndDateTimestamp(service.getEndDateTimestamp());
            // getRandomKey creates a key on the source service if it had none. The source and the
            // builder then share the same key text.
            setRandomKey(service.getRandomKey());
            setWebsite(service.getWebsite());
        }

        public Builder setInsight(BusinessInsight insight) {
            this.insight = insight;
            return this;
        }

        public Builder setType(TGTCategoryType tgtCategoryType) {
            this.type = tgtCategoryType.getCode();
            return this;
        }

        Builder setPartnerInfo(GTATransferPartnerInfo partnerInfo) {
            this.partnerInfo = partnerInfo;
            return this;
        }

        public Builder setLocation(GTLocation location) {
            this.location = location;
            return this;
        }

        Builder setOnSale(Boolean onSale) {
            this.onSale = onSale;
            return this;
        }

        public Builder setPrice(Double price) {
            this.price = price;
            return this;
        }

        public Builder setQuantity(Integer quantity) {
            this.quantity = quantity;
            return this;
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
         * Copies the entries into the builder's own list. Later changes to the caller's list do
         * not reach the builder, and null just clears it.
         */
        public Builder setPhotos(List<String> photos) {
            this.photos.clear();

            if (photos != null) {
                this.photos.addAll(photos);
            }
            return this;
        }

        Builder setNameLocale(Map<String, String> nameLocale) {
            this.nameLocale.clear();

            if (nameLocale != null) {
                this.nameLocale.putAll(nameLocale);
            }
            return this;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        /**
         * Returns true as soon as a compared field differs between this builder and the service.
         * Fields are checked in order: type, subtypes, name, rating, price, discount, start and
         * end time, addresses, quantity, summary and website. Other fields, such as photos or
         * currency, are never compared.
         */
        public boolean differsFrom(BusinessService service) {
            if (type == null) {
                // Null equals only null. A null builder value against a non-null service value
                // counts as a change, and equals() handles the other cases.
                if (service.type != null) {
                    return true;
                }
            } else if (!type.equals(service.type)) {
                return true;
            }
            if (subType1 == null) {
                if (service.subType1 != null) {
                    return true;
                }
            } else if (!subType1.equals(service.subType1)) {
                return true;
            }
            if (subType2 == null) {
                if (service.subType2 != null) {
                    return true;
                }
            } else if (!subType2.equals(service.subType2)) {
                return true;
            }
            // Strings use TextUtils.isEmpty, so null and "" count as the same empty value. For
            // example, name "" against a null service name is not a change.
            if (TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(service.name)) {
                    return true;
                }
            } else if (!name.equals(service.name)) {
                return true;
            }
            if (rating == null) {
                if (service.rating != null) {
                    return true;
                }
            } else if (rating > 0 && !rating.equals(service.rating)) {
                return true;
            }
            if (price == null) {
                if (service.price != null) {
                    return true;
                }
            } else if (!price.equals(service.price)) {
                return true;
            }
            if (discountRate == null) {
                if (service.discountRate != null) {
                    return true;
                }
            } else if (!discountRate.equals(service.discountRate)) {
                return true;
            }
            if (startDateTimestamp == null) {
                if (service.startDateTimestamp != null) {
                    return true;
                }
            } else if (!startDateTimestamp.equals(service.startDateTimestamp)) {
                return true;
            }
            if (endDateTimestamp == null) {
                if (service.endDateTimestamp != null) {
                    return true;
                }
            } else if (!endDateTimestamp.equals(service.endDateTimestamp)) {
                return true;
            }
            // Addresses are compared only when both lists exist. The builder's list is never null,
            // so this is skipped only when the service's list is null.
            if (getAddressList() != null && service.getAddressList() != null) {
                if (getAddressList().size() != service.getAddressList().size()) {
                    return true;
                }

                // The builder's addresses are keyed by address id. With duplicate ids the later
                // entry replaces the earlier one, so ids A, A against A, B pass the size check,
                // but B is then missing and the method returns true.
                Map<String, BusinessAddress> addressMap = new HashMap<>();

                for (BusinessAddress i : getAddressList()) {
                    addressMap.put(i.getAddressId(), i);
                }

                for (BusinessAddress i : service.getAddressList()) {
                    if (!addressMap.containsKey(i.getAddressId())) {
                        return true;
                    }

                    BusinessAddress businessAddress = addressMap.get(i.getAddressId());
                    // Only presence by id and the selected flag are compared. Other address
                    // details with the same id do not count as a change.
                    if (i.isSelected() != businessAddress.isSelected()) {
                        return true;
                    }
                }
            }
            if (quantity == null) {
                if (service.quantity != null) {
                    return true;
                }
            } else if (!quantity.equals(service.quantity)) {
                return true;
            }

            // Summary and website use the same empty-versus-null rule as name, and a match falls
            // through to the final false.
            if (TextUtils.isEmpty(summary)) {
                if (!TextUtils.isEmpty(service.summary)) {
                    return true;
                }
            } else if (!summary.equals(service.summary)) {
                return true;
            }

            if (TextUtils.isEmpty(website)) {
                if (!TextUtils.isEmpty(service.website)) {
                    return true;
                }
            } else if (!website.equals(service.website)) {
                return true;
            }

            return false;
        }

        Builder setInactive(Boolean inactive) {
            this.inactive = inactive;
            return this;
        }

        Builder setPartnerPrice(Double partnerPrice) {
            this.partnerPrice = partnerPrice;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder setStartDateTimestamp(Long startDateTimestamp) {
            this.startDateTimestamp = startDateTimestamp;
            return this;
        }

        public Builder setProfileVideo(String profileVideo) {
            this.profileVideo = profileVideo;
            return this;
        }

        Builder setDescriptionPhotos(List<PhotoModel> descriptionPhotos) {
            this.descriptionPhotos.clear();

            if (descriptionPhotos != null) {
                this.descriptionPhotos.addAll(descriptionPhotos);
            }
            return this;
        }

        Builder setSummaryLocale(Map<String, String> summaryLocale) {
            this.summaryLocale.clear();

            if (summaryLocale != null) {
                this.summaryLocale.putAll(summaryLocale);
            }
            return this;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public Builder setDisplayPrice(Double displayPrice) {
            this.displayPrice = displayPrice;
            return this;
        }

        public Builder setSubType1(Integer subType1) {
            this.subType1 = subType1;
            return this;
        }

        Builder setVideos(List<String> videos) {
            this.videos.clear();

            if (videos != null) {
                this.videos.addAll(videos);
            }
            return this;
        }

        public Builder setEndDateTimestamp(Long endDateTimestamp) {
            this.endDateTimestamp = endDateTimestamp;
            return this;
        }

        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public List<PhotoModel> getDescriptionPhotos() {
            return descriptionPhotos;
        }

        public Builder setShoppingFee(Double shoppingFee) {
            this.shoppingFee = shoppingFee;
            return this;
        }

        public Builder setSubType2(Integer subType2) {
            this.subType2 = subType2;
            return this;
        }

        Builder setTags(List<String> tags) {
            this.tags.clear();

            if (tags != null) {
                this.tags.addAll(tags);
            }
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public String getProfileVideo() {
            return profileVideo;
        }

        public Builder setDiscountRate(Double discountRate) {
            this.discountRate = discountRate;
            return this;
        }

        public Builder setRating(Integer rating) {
            this.rating = rating;
            return this;
        }

        Builder setAmenities(List<String> amenities) {
            this.amenities.clear();

            if (amenities != null) {
                this.amenities.addAll(amenities);
            }
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public List<String> getVideos() {
            return videos;
        }

        Builder setDisplayCredit(Double displayCredit) {
            this.displayCredit = displayCredit;
            return this;
        }

        public Builder setSupportedDeliveries(List<SupportedDelivery> supportedDeliveries) {
            this.supportedDeliveries.clear();

            if (supportedDeliveries != null) {
                this.supportedDeliveries.addAll(supportedDeliveries);
            }
            return this;
        }

        Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public String getBusinessId() {
            return businessId;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setAddressList(List<BusinessAddress> addressList) {
            this.addressList.clear();

            if (addressList != null) {
                this.addressList.addAll(addressList);
            }
            return this;
        }

        public TGTCategoryType getType() {
            return TGTCategoryType.fromCode(type);
        }

        Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Integer getSubType1() {
            return subType1;
        }

        public Builder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Integer getSubType2() {
            return subType2;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public List<SupportedDelivery> getSupportedDeliveries() {
            return supportedDeliveries;
        }

        public Builder setBusinessName(String businessName) {
            this.businessName = businessName;
            return this;
        }

        public ArrayList<BusinessAddress> getAddressList() {
            return addressList;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public String getMid() {
            return mid;
        }

        Builder setRandomKey(String randomKey) {
            this.randomKey = randomKey;
            return this;
        }

        public Long getStartDateTimestamp() {
            return startDateTimestamp;
        }

        public Builder setWebsite(String website) {
            this.website = website;
            return this;
        }

        public Long getEndDateTimestamp() {
            return endDateTimestamp;
        }

        public BusinessService build() {
            // The new service receives the builder's own list and map objects, not copies. Later
            // list or map setter calls on this builder, which clear and refill those objects, also
            // change the built service.
            return new BusinessService(
                    createdAt,
                    profilePhoto,
                    photos,
                    descriptionPhotos,
                    profileVideo,
                    videos,
                    businessId,
                    ownerId,
                    name,
                    nameLocale,
                    sku,
                    quantity,
                    summary,
                    summaryLocale,
                    status,
                    price,
                    partnerPrice,
                    displayPrice,
                    shoppingFee,
                    type,
                    subType1,
                    subType2,
                    rating,
                    tags,
                    amenities,
                    keywords,
                    discountRate,
                    supportedDeliveries,
                    addressList,
                    currency,
                    source,
                    businessName,
                    insight,
                    location,
                    onSale,
                    mid,
                    inactive,
                    partnerInfo,
                    displayCredit,
                    startDateTimestamp,
                    endDateTimestamp,
                    randomKey,
                    website
            );
        }

        /**
         * Returns true if any checked field holds a value other than its empty default. Photos,
         * videos, type, subtypes, currency and the other fields not tested below never count.
         */
        public boolean hasContent() {
            if (!TextUtils.isEmpty(name)) {
                return true;
            }

            // A rating of exactly 1 counts as no content. For example, rating 1 gives false here,
            // while 2 or 0 gives true.
            if (rating != null && rating != 1) {
                return true;
            }

            // Any non-negative price counts, including 0.0. A negative price or null does not.
            if (price != null && price >= 0) {
                return true;
            }

            // A discount counts only when non-zero. For example, 0.0 gives false and 0.15 gives
            // true.
            if (discountRate != null && discountRate != 0) {
                return true;
            }

            // Timestamps count only when positive, matching the zero that writeToParcel writes for
            // null.
            if (startDateTimestamp != null && startDateTimestamp > 0) {
                return true;
            }

            if (endDateTimestamp != null && endDateTimestamp > 0) {
                return true;
            }

            // An address list alone is not content. At least one address must be selected, so
            // three unselected addresses give false.
            if (getAddressList() != null && getAddressList().size() > 0) {
                int selectedCounter = 0;
                for (BusinessAddress i : getAddressList()) {
                    if (i.isSelected()) {
                        selectedCounter++;
                    }
                }

                if (selectedCounter > 0) {
                    return true;
                }
            }

            // Like price, a quantity of 0 already counts as content and only negative or null
            // quantities do not.
            if (quantity != null && quantity >= 0) {
                return true;
            }

            if (!TextUtils.isEmpty(summary)) {
                return true;
            }

            if (!TextUtils.isEmpty(website)) {
                return true;
            }

            return false;
        }

    }

    /**
     * Id of the first uploaded photo, or null; DisplayHelper turns it into an image URL.
     */
    public String getImageId() {
        // Returns null for both a null and an empty photo list. Otherwise it returns the first id,
        // for example "p1" from ["p1", "p2"].
        List<String> list = getPhotos();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * The profile photo URL.
     */
    public String getPhotoUrl() {
        return getProfilePhoto();
    }

    /**
     * Picks one of the category's stock images, so the same service always shows the same one.
     */
    public String getCategoryImageKey() {
        return getRandomKey();
    }

    /**
     * The partner's (vendor's) code for this service, sent with price checks and bookings; the
     * stock-keeping code when the server sends no vendor id.
     */
    public String getVendorId() {
        // For example, vendorId "V9" with sku "S1" gives "V9", and a null vendorId gives "S1",
        // which may itself be null.
        return vendorId != null ? vendorId : sku;
    }

    /**
     * The uploaded image of the service's description is added to its description photos.
     */
    public void setDescribedImageUrl(String describedImageUrl) {
        // Goes through getDescriptionPhotos so a null list is replaced by an empty one before the
        // new PhotoModel is appended.
        getDescriptionPhotos().add(new PhotoModel(describedImageUrl, 1.0));
    }

    /**
     * GTA room-type code of a hotel room service (a DBGTARoomType code such as "DB"), or null for
     * other services.
     */
    public String getRoomType() {
        // Only JSON or a parcel sets this field. The Builder does not carry it, so a built service
        // returns null.
        return roomType;
    }

    /**
     * A service can be booked while it is active and carries the partner's offer (price,
     * vehicle) it was found with.
     */
    public boolean isBookable() {
        // isInactive counts a null flag as active. A service with no inactive flag but with
        // partner info is bookable, and one without partner info never is.
        return !isInactive() && getPartnerInfo() != null;
    }

    public Long getCheckInDate() {
        // Check-in shares storage with startDateTimestamp. A null value is reported as 0 instead
        // of null.
        return startDateTimestamp == null ? 0 : startDateTimestamp;
    }

    public void setCheckInDate(long checkInDate) {
        // Writes the same field as setStartDateTimestamp, so setting either one changes what the
        // other getter returns.
        this.startDateTimestamp = checkInDate;
    }

    public Long getCheckOutDate() {
        // Check-out shares storage with endDateTimestamp and reports null as 0, the same as
        // getCheckInDate.
        return endDateTimestamp == null ? 0 : endDateTimestamp;
    }

    public void setCheckOutDate(long checkOutDate) {
        // Overwrites endDateTimestamp, so getEndDateTimestamp returns this value afterwards.
        this.endDateTimestamp = checkOutDate;
    }
}
