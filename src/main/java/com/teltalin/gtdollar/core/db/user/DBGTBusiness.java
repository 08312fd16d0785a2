package com.teltalin.gtdollar.core.db.user;

import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;

/**
 * Row object for a stored business. Field names do not say what a field holds. copyFrom and
 * toBusiness decide which Business property each field carries: name holds the profile photo, and
 * latitude the red packet amount.
 */
public class DBGTBusiness {

    private Long id;
    private Long businessId;
    private Integer status;
    private Integer categoryType;
    private Integer ratingType;
    private Integer sortOrder;
    private Integer reviewCount;
    private Integer viewCount;
    private Integer likeCount;
    private Double distance;
    private Float rating;
    private Boolean isVerified;
    private Boolean isOpen;
    private Boolean isFavorite;
    private Boolean isCommentable;
    private Boolean isDeleted;
    private String name;
    private String address;
    private String phone;
    private String photoUrl;
    private String websiteUrl;
    private String fax;
    private String tagline;
    private String zipCode;
    private String coverImage;
    private String logoUrl;
    private String city;
    private String country;
    private String state;
    private String title;
    private String bizNumber;
    private String shortDescription;
    private String subCategory;
    private String tags;
    private String contactName;
    private String contactPhone;
    private Double latitude;
    private Double longitude;

    public DBGTBusiness() { }

    /**
     * Parameter order differs from the field declaration order. Positional calls must follow this
     * list, not the fields above.
     */
    public DBGTBusiness(Long id, Long businessId, String name,
            String address, String phone, Integer status,
            Integer categoryType, Integer ratingType, String photoUrl,
            String websiteUrl, String fax, String tagline,
            String zipCode, String coverImage, String logoUrl,
            String city, String country, String state,
            String title, Integer sortOrder, Float rating,
            Double distance, Integer reviewCount, Integer viewCount,
            Integer likeCount, String bizNumber, String shortDescription,
            Boolean isVerified, String subCategory, String tags,
            Boolean isOpen, Double latitude, Boolean isFavorite,
            String contactName, String contactPhone, Double longitude,
            Boolean isCommentable, Boolean isDeleted) {
        this.id = id;
        this.businessId = businessId;
        this.status = status;
        this.categoryType = categoryType;
        this.ratingType = ratingType;
        this.sortOrder = sortOrder;
        this.reviewCount = reviewCount;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.distance = distance;
        this.rating = rating;
        this.isVerified = isVerified;
        this.isOpen = isOpen;
        this.isFavorite = isFavorite;
        this.isCommentable = isCommentable;
        this.isDeleted = isDeleted;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.photoUrl = photoUrl;
        this.websiteUrl = websiteUrl;
        this.fax = fax;
        this.tagline = tagline;
        this.zipCode = zipCode;
        this.coverImage = coverImage;
        this.logoUrl = logoUrl;
        this.city = city;
        this.country = country;
        this.state = state;
        this.title = title;
        this.bizNumber = bizNumber;
        this.shortDescription = shortDescription;
        this.subCategory = subCategory;
        this.tags = tags;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The result has a null id.
     */
    public static DBGTBusiness fromBusiness(Business business) {
        return new DBGTBusiness().copyFrom(business);
    }

    /**
     * Overwrites every field except id, websiteUrl, tagline and coverImage, which keep their
     * current values. Returns this so the call can be chained.
     */
    public DBGTBusiness copyFrom(Business inputData) {
        this.setBusinessId(inputData.getCreatedAt());
        this.setName(inputData.getProfilePhoto());
        this.setAddress(inputData.getProfileVideo());
        this.setPhone(inputData.getOwnerId());
        this.setPhotoUrl(inputData.getName());
        this.setFax(inputData.getCountryCode());
        this.setZipCode(inputData.getCityCode());
        this.setLogoUrl(inputData.getCity());
        this.setCity(inputData.getPhone());
        this.setCountry(inputData.getIntroduction());
        this.setState(inputData.getWebsite());
        this.setTitle(inputData.getCurrency());
        // avgPrice is narrowed to float. A stored 19.99 comes back through toBusiness as
        // 19.989999771118164. Throws NullPointerException when getAvgPrice() returns null.
        this.setRating(inputData.getAvgPrice().floatValue());
        this.setSortOrder(inputData.getRating());
        this.setDistance(inputData.getDisplayPrice());
        this.setReviewCount(inputData.getPopularity());
        this.setViewCount(inputData.getPaymentType());
        this.setLikeCount(inputData.getEditStatus());
        this.setBizNumber(inputData.getKeywords());
        this.setShortDescription(inputData.getReference());
        this.setIsVerified(inputData.isClaimed());
        this.setSubCategory(inputData.getLocale());
        this.setTags(inputData.getUnderReview());
        this.setIsOpen(inputData.isRedPacket());
        this.setLatitude(inputData.getRedPacketAmount());
        this.setIsFavorite(inputData.getOnSale());
        this.setLongitude(inputData.getDirectPayDiscount());
        this.setContactName(inputData.getGplaceId());
        this.setContactPhone(inputData.getMid());
        this.setStatus(inputData.getQbId());
        // getCategoryType() and getSource() must be non-null here; only their integer codes are
        // kept.
        this.setCategoryType(inputData.getCategoryType().getCode());
        this.setRatingType(inputData.getSource().getValue());
        this.setIsCommentable(inputData.isDeleted());
        this.setIsDeleted(inputData.isDeliverySupported());
        return this;
    }

    /**
     * Each field goes back to the Business property copyFrom took it from, so a change to one
     * mapping must be mirrored in the other. websiteUrl and coverImage feed setCountry and
     * setAddress; tagline has no Business property. copyFrom never sets them, so after fromBusiness they arrive as
     * null.
     */
    public Business toBusiness() {
        // getRating() must not be null, or doubleValue throws. An instance whose rating was never
        // set cannot be converted.
        return new Business.Builder()
                .setCreatedAt(this.getBusinessId())
                .setProfilePhoto(this.getName())
                .setProfileVideo(this.getAddress())
                .setOwnerId(this.getPhone())
                .setName(this.getPhotoUrl())
                .setCountry(this.getWebsiteUrl())
                .setCountryCode(this.getFax())
                .setCityCode(this.getZipCode())
                .setAddress(this.getCoverImage())
                .setCity(this.getLogoUrl())
                .setPhone(this.getCity())
                .setIntroduction(this.getCountry())
                .setWebsite(this.getState())
                .setCurrency(this.getTitle())
                .setAvgPrice(Double.valueOf(this.getRating().doubleValue()))
                .setRating(this.getSortOrder())
                .setDisplayPrice(this.getDistance())
                .setPopularity(this.getReviewCount())
                .setPaymentType(this.getViewCount())
                .setEditStatus(this.getLikeCount())
                .setKeywords(this.getBizNumber())
                .setReference(this.getShortDescription())
                .setClaimed(this.getIsVerified())
                .setLocale(this.getSubCategory())
                .setUnderReview(this.getTags())
                .setRedPacket(this.getIsOpen())
                .setRedPacketAmount(this.getLatitude())
                .setOnSale(this.getIsFavorite())
                .setDirectPayDiscount(this.getLongitude())
                .setGplaceId(this.getContactName())
                .setMid(this.getContactPhone())
                .setQbId(this.getStatus())
                .setCategoryType(TGTCategoryType.fromCode(this.getCategoryType()))
                .setSource(this.getRatingType())
                .setDeleted(this.getIsCommentable())
                .setDeliverySupported(this.getIsDeleted())
                .build();
    }

    public Long getId() {
        return id;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Long getBusinessId() {
        return businessId;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * categoryType holds the integer code that copyFrom takes from getCategoryType().getCode().
     */
    public void setCategoryType(Integer businessType) {
        this.categoryType = businessType;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRatingType(Integer ratingType) {
        this.ratingType = ratingType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public void setIsCommentable(Boolean isCommentable) {
        this.isCommentable = isCommentable;
    }

    public String getAddress() {
        return address;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getStatus() {
        return status;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public Integer getCategoryType() {
        return categoryType;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public Integer getRatingType() {
        return ratingType;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFax() {
        return fax;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTagline() {
        return tagline;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setBizNumber(String bizNumber) {
        this.bizNumber = bizNumber;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getCity() {
        return city;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getCountry() {
        return country;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getState() {
        return state;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getTitle() {
        return title;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public Float getRating() {
        return rating;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public Boolean getIsCommentable() {
        return isCommentable;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public String getBizNumber() {
        return bizNumber;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getTags() {
        return tags;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    // Column accessors used by DBGTBusinessDao. Each reads or writes the field that the constructor
    // fills from the same column, so bindValues and readEntity agree. NAME, COUNTRY, CITY, ADDRESS,
    // PHONE, RATING and BUSINESS_ID go through getPhotoUrl, getWebsiteUrl, getTagline, getCoverImage,
    // getCity, getSortOrder and getContactPhone.

    public Long getCreatedAt() {
        return businessId;
    }

    public void setCreatedAt(Long createdAt) {
        this.businessId = createdAt;
    }

    public String getProfilePhoto() {
        return name;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.name = profilePhoto;
    }

    public String getProfileVideo() {
        return address;
    }

    public void setProfileVideo(String profileVideo) {
        this.address = profileVideo;
    }

    public String getOwnerId() {
        return phone;
    }

    public void setOwnerId(String ownerId) {
        this.phone = ownerId;
    }

    public Integer getQbId() {
        return status;
    }

    public void setQbId(Integer qbId) {
        this.status = qbId;
    }

    public Integer getBusinessType() {
        return categoryType;
    }

    public void setBusinessType(Integer businessType) {
        this.categoryType = businessType;
    }

    public Integer getSource() {
        return ratingType;
    }

    public void setSource(Integer source) {
        this.ratingType = source;
    }

    public String getCountryCode() {
        return fax;
    }

    public void setCountryCode(String countryCode) {
        this.fax = countryCode;
    }

    public String getCityCode() {
        return zipCode;
    }

    public void setCityCode(String cityCode) {
        this.zipCode = cityCode;
    }

    public String getPostalCode() {
        return logoUrl;
    }

    public void setPostalCode(String postalCode) {
        this.logoUrl = postalCode;
    }

    public String getIntroduction() {
        return country;
    }

    public void setIntroduction(String introduction) {
        this.country = introduction;
    }

    public String getWebsite() {
        return state;
    }

    public void setWebsite(String website) {
        this.state = website;
    }

    public String getCurrency() {
        return title;
    }

    public void setCurrency(String currency) {
        this.title = currency;
    }

    public Float getAvgPrice() {
        return rating;
    }

    public void setAvgPrice(Float avgPrice) {
        this.rating = avgPrice;
    }

    public Double getDisplayPrice() {
        return distance;
    }

    public void setDisplayPrice(Double displayPrice) {
        this.distance = displayPrice;
    }

    public Integer getPopularity() {
        return reviewCount;
    }

    public void setPopularity(Integer popularity) {
        this.reviewCount = popularity;
    }

    public Integer getPaymentType() {
        return viewCount;
    }

    public void setPaymentType(Integer paymentType) {
        this.viewCount = paymentType;
    }

    public Integer getEditStatus() {
        return likeCount;
    }

    public void setEditStatus(Integer editStatus) {
        this.likeCount = editStatus;
    }

    public String getKeywords() {
        return bizNumber;
    }

    public void setKeywords(String keywords) {
        this.bizNumber = keywords;
    }

    public String getReference() {
        return shortDescription;
    }

    public void setReference(String reference) {
        this.shortDescription = reference;
    }

    public Boolean getClaimed() {
        return isVerified;
    }

    public void setClaimed(Boolean claimed) {
        this.isVerified = claimed;
    }

    public String getLocale() {
        return subCategory;
    }

    public void setLocale(String locale) {
        this.subCategory = locale;
    }

    public String getUnderReview() {
        return tags;
    }

    public void setUnderReview(String underReview) {
        this.tags = underReview;
    }

    public Boolean getRedPacket() {
        return isOpen;
    }

    public void setRedPacket(Boolean redPacket) {
        this.isOpen = redPacket;
    }

    public Double getRedPacketAmount() {
        return latitude;
    }

    public void setRedPacketAmount(Double redPacketAmount) {
        this.latitude = redPacketAmount;
    }

    public Boolean getOnSale() {
        return isFavorite;
    }

    public void setOnSale(Boolean onSale) {
        this.isFavorite = onSale;
    }

    public String getGplaceId() {
        return contactName;
    }

    public void setGplaceId(String gplaceId) {
        this.contactName = gplaceId;
    }

    public Double getDirectPayDiscount() {
        return longitude;
    }

    public void setDirectPayDiscount(Double directPayDiscount) {
        this.longitude = directPayDiscount;
    }

    public Boolean getDeleted() {
        return isCommentable;
    }

    public void setDeleted(Boolean deleted) {
        this.isCommentable = deleted;
    }

    public Boolean getDeliverySupported() {
        return isDeleted;
    }

    public void setDeliverySupported(Boolean deliverySupported) {
        this.isDeleted = deliverySupported;
    }
}
