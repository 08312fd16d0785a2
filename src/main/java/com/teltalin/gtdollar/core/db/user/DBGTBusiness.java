/*
 * Holds one stored business as nullable boxed fields and converts it to and from the Business
 * model. fromBusiness builds a fresh instance and fills it through copyFrom, while toBusiness
 * feeds the fields back through Business.Builder. The two mappings must stay mirror images,
 * because some fields carry a differently named Business property. copyFrom can also refresh an
 * already-stored instance in place, because it leaves the id alone.
 */
package com.teltalin.gtdollar.core.db.user;

import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;

/**
 * Row object for a stored business. Each field is named after its column. copyFrom and
 * toBusiness decide which Business property each field carries: postalCode holds the city, and
 * businessId the mid.
 */
public class DBGTBusiness {

    /**
     * Row key. copyFrom never touches it, so refreshing a stored object keeps its identity, while
     * an object made by fromBusiness has a null id.
     */
    private Long id;
    private Long createdAt;
    private Integer qbId;
    /**
     * toBusiness turns this code back into a TGTCategoryType through fromCode.
     */
    private Integer businessType;
    /**
     * Integer form of Business.getSource().getValue(); toBusiness hands the integer straight back
     * to Builder.setSource.
     */
    private Integer source;
    private Integer rating;
    private Integer popularity;
    private Integer paymentType;
    private Integer editStatus;
    /**
     * Kept as a Double in both directions, so it round-trips without loss.
     */
    private Double displayPrice;
    /**
     * A Float, although toBusiness builds a Double from it, so precision is lost on the way in.
     */
    private Float avgPrice;
    /**
     * The flags are boxed, so null is a third state distinct from false.
     */
    private Boolean claimed;
    private Boolean redPacket;
    private Boolean onSale;
    private Boolean deleted;
    private Boolean deliverySupported;
    private String profilePhoto;
    private String profileVideo;
    private String ownerId;
    private String name;
    private String country;
    private String countryCode;
    /**
     * Neither filled by copyFrom nor read by toBusiness; only the constructor and setCity change
     * it.
     */
    private String city;
    private String cityCode;
    private String address;
    /**
     * toBusiness reads this back as the Business city; no Business postal code is stored anywhere
     * in this class.
     */
    private String postalCode;
    private String phone;
    private String introduction;
    private String website;
    private String currency;
    private String keywords;
    private String reference;
    private String locale;
    private String underReview;
    private String gplaceId;
    private String businessId;
    private Double redPacketAmount;
    private Double directPayDiscount;

    /**
     * Leaves every field null; fromBusiness starts from this state.
     */
    public DBGTBusiness() { }

    /**
     * Parameter order differs from field order, so positional calls must follow this signature:
     * qbId is the sixth argument, businessType the seventh, and businessId the thirty-fifth of
     * thirty-eight.
     */
    public DBGTBusiness(Long id, Long createdAt, String profilePhoto,
            String profileVideo, String ownerId, Integer qbId,
            Integer businessType, Integer source, String name,
            String country, String countryCode, String city,
            String cityCode, String address, String postalCode,
            String phone, String introduction, String website,
            String currency, Integer rating, Float avgPrice,
            Double displayPrice, Integer popularity, Integer paymentType,
            Integer editStatus, String keywords, String reference,
            Boolean claimed, String locale, String underReview,
            Boolean redPacket, Double redPacketAmount, Boolean onSale,
            String gplaceId, String businessId, Double directPayDiscount,
            Boolean deleted, Boolean deliverySupported) {
        // Assigns all thirty-eight values as given, nulls included, without checking or converting
        // any of them.
        this.id = id;
        this.createdAt = createdAt;
        this.qbId = qbId;
        this.businessType = businessType;
        this.source = source;
        this.rating = rating;
        this.popularity = popularity;
        this.paymentType = paymentType;
        this.editStatus = editStatus;
        this.displayPrice = displayPrice;
        this.avgPrice = avgPrice;
        this.claimed = claimed;
        this.redPacket = redPacket;
        this.onSale = onSale;
        this.deleted = deleted;
        this.deliverySupported = deliverySupported;
        this.profilePhoto = profilePhoto;
        this.profileVideo = profileVideo;
        this.ownerId = ownerId;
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
        this.keywords = keywords;
        this.reference = reference;
        this.locale = locale;
        this.underReview = underReview;
        this.gplaceId = gplaceId;
        this.businessId = businessId;
        this.redPacketAmount = redPacketAmount;
        this.directPayDiscount = directPayDiscount;
    }

    /**
     * Because the instance is new, id, country, city and address are still null when this returns.
     */
    public static DBGTBusiness fromBusiness(Business business) {
        return new DBGTBusiness().copyFrom(business);
    }

    /**
     * Overwrites every field except id, country, city and address, which keep their
     * current values. Returns this so the call can be chained.
     */
    public DBGTBusiness copyFrom(Business inputData) {
        // getAvgPrice, getCategoryType and getSource are dereferenced below, so a Business with
        // any of them null throws NullPointerException; by then the earlier setters have already
        // overwritten this object, leaving it half updated.
        this.setCreatedAt(inputData.getCreatedAt());
        this.setProfilePhoto(inputData.getProfilePhoto());
        this.setProfileVideo(inputData.getProfileVideo());
        this.setOwnerId(inputData.getOwnerId());
        this.setName(inputData.getName());
        this.setCountryCode(inputData.getCountryCode());
        this.setCityCode(inputData.getCityCode());
        this.setPostalCode(inputData.getCity());
        this.setPhone(inputData.getPhone());
        this.setIntroduction(inputData.getIntroduction());
        this.setWebsite(inputData.getWebsite());
        this.setCurrency(inputData.getCurrency());
        // The value is narrowed to float here, so toBusiness may not return the same double: 0.1
        // comes back as 0.10000000149011612.
        this.setAvgPrice(inputData.getAvgPrice().floatValue());
        this.setRating(inputData.getRating());
        this.setDisplayPrice(inputData.getDisplayPrice());
        this.setPopularity(inputData.getPopularity());
        this.setPaymentType(inputData.getPaymentType());
        this.setEditStatus(inputData.getEditStatus());
        this.setKeywords(inputData.getKeywords());
        this.setReference(inputData.getReference());
        this.setClaimed(inputData.isClaimed());
        this.setLocale(inputData.getLocale());
        this.setUnderReview(inputData.getUnderReview());
        this.setRedPacket(inputData.isRedPacket());
        this.setRedPacketAmount(inputData.getRedPacketAmount());
        this.setOnSale(inputData.getOnSale());
        this.setDirectPayDiscount(inputData.getDirectPayDiscount());
        this.setGplaceId(inputData.getGplaceId());
        this.setBusinessId(inputData.getMid());
        this.setQbId(inputData.getQbId());
        // The category is stored as its integer code; toBusiness leaves the handling of an
        // unrecognized code to TGTCategoryType.fromCode.
        this.setBusinessType(inputData.getCategoryType().getCode());
        // The source is flattened to its integer value, and toBusiness passes that integer back
        // unchanged.
        this.setSource(inputData.getSource().getValue());
        this.setDeleted(inputData.isDeleted());
        this.setDeliverySupported(inputData.isDeliverySupported());
        return this;
    }

    /**
     * Each field goes back to the Business property copyFrom took it from, so a change to one
     * mapping must be mirrored in the other. country and address feed setCountry and
     * setAddress; the city field feeds nothing (Business.city comes from postalCode). copyFrom never sets them, so after fromBusiness they arrive as
     * null.
     */
    public Business toBusiness() {
        // getAvgPrice() must not be null, or doubleValue throws. An instance whose avgPrice was never
        // set cannot be converted.
        return new Business.Builder()
                .setCreatedAt(this.getCreatedAt())
                .setProfilePhoto(this.getProfilePhoto())
                .setProfileVideo(this.getProfileVideo())
                .setOwnerId(this.getOwnerId())
                .setName(this.getName())
                .setCountry(this.getCountry())
                .setCountryCode(this.getCountryCode())
                .setCityCode(this.getCityCode())
                .setAddress(this.getAddress())
                .setCity(this.getPostalCode())
                .setPhone(this.getPhone())
                .setIntroduction(this.getIntroduction())
                .setWebsite(this.getWebsite())
                .setCurrency(this.getCurrency())
                .setAvgPrice(Double.valueOf(this.getAvgPrice().doubleValue()))
                .setRating(this.getRating())
                .setDisplayPrice(this.getDisplayPrice())
                .setPopularity(this.getPopularity())
                .setPaymentType(this.getPaymentType())
                .setEditStatus(this.getEditStatus())
                .setKeywords(this.getKeywords())
                .setReference(this.getReference())
                .setClaimed(this.getClaimed())
                .setLocale(this.getLocale())
                .setUnderReview(this.getUnderReview())
                .setRedPacket(this.getRedPacket())
                .setRedPacketAmount(this.getRedPacketAmount())
                .setOnSale(this.getOnSale())
                .setDirectPayDiscount(this.getDirectPayDiscount())
                .setGplaceId(this.getGplaceId())
                .setMid(this.getBusinessId())
                .setQbId(this.getQbId())
                .setCategoryType(TGTCategoryType.fromCode(this.getBusinessType()))
                .setSource(this.getSource())
                .setDeleted(this.getDeleted())
                .setDeliverySupported(this.getDeliverySupported())
                .build();
    }

    /**
     * Null until setId or the constructor supplies a value.
     */
    public Long getId() {
        return id;
    }

    public void setClaimed(Boolean claimed) {
        this.claimed = claimed;
    }

    public void setDisplayPrice(Double displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setAvgPrice(Float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setQbId(Integer qbId) {
        this.qbId = qbId;
    }

    /**
     * Besides the constructor, this is the only way to give the object a key, since copyFrom
     * leaves id alone.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setRedPacket(Boolean redPacket) {
        this.redPacket = redPacket;
    }

    public void setRedPacketAmount(Double redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    /**
     * businessType holds the integer code that copyFrom takes from getCategoryType().getCode().
     */
    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setProfileVideo(String profileVideo) {
        this.profileVideo = profileVideo;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setOnSale(Boolean onSale) {
        this.onSale = onSale;
    }

    public void setDirectPayDiscount(Double directPayDiscount) {
        this.directPayDiscount = directPayDiscount;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getProfileVideo() {
        return profileVideo;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getQbId() {
        return qbId;
    }

    public void setDeliverySupported(Boolean deliverySupported) {
        this.deliverySupported = deliverySupported;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Nothing in copyFrom calls this, so a country reaches toBusiness, and from there
     * Builder.setCountry, only if it is set here or through the constructor.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEditStatus(Integer editStatus) {
        this.editStatus = editStatus;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getSource() {
        return source;
    }

    /**
     * Like country, an address is set only here or through the constructor; toBusiness forwards it
     * to Builder.setAddress.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    /**
     * copyFrom passes the Business city here, so a value set directly is replaced on the next
     * copyFrom, and toBusiness returns it as the city.
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCity() {
        return city;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAddress() {
        return address;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPhone() {
        return phone;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setUnderReview(String underReview) {
        this.underReview = underReview;
    }

    public String getWebsite() {
        return website;
    }

    public void setGplaceId(String gplaceId) {
        this.gplaceId = gplaceId;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * copyFrom overwrites this with the Business mid on every call.
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public Integer getRating() {
        return rating;
    }

    public Boolean getClaimed() {
        return claimed;
    }

    /**
     * Returns the narrowed Float, which toBusiness widens back with doubleValue.
     */
    public Float getAvgPrice() {
        return avgPrice;
    }

    public Boolean getRedPacket() {
        return redPacket;
    }

    public Boolean getOnSale() {
        return onSale;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Boolean getDeliverySupported() {
        return deliverySupported;
    }

    public Double getDisplayPrice() {
        return displayPrice;
    }

    public Integer getPopularity() {
        return popularity;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getReference() {
        return reference;
    }

    public String getLocale() {
        return locale;
    }

    public String getUnderReview() {
        return underReview;
    }

    public String getGplaceId() {
        return gplaceId;
    }

    /**
     * toBusiness hands this value to Builder.setMid.
     */
    public String getBusinessId() {
        return businessId;
    }

    public Double getRedPacketAmount() {
        return redPacketAmount;
    }

    public Double getDirectPayDiscount() {
        return directPayDiscount;
    }

    /**
     * Copied from and returned to Business as an Integer in both directions, without conversion.
     */
    public Integer getEditStatus() {
        return editStatus;
    }
}
