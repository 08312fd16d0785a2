/*
 * Groups the sections of a business app offer: a complete-profile entry, a social short link,
 * service recommendations, a reward packet list and a banner. Gson parses it from lowercase JSON
 * keys, and it is passed between components as a Parcelable. The class exposes only getters, so
 * its content comes from JSON or from a parcel. The nested objects are themselves Parcelable and
 * are written and read in one fixed order.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.today.TodayBanner;
import com.teltalin.gtdollar.core.model.today.TodayCompleteProfile;
import com.teltalin.gtdollar.core.model.today.TodayRecommand;
import com.teltalin.gtdollar.core.model.today.TodayReward;
import com.teltalin.gtdollar.core.model.today.TodayShortlinkSocial;

import java.util.List;

public class BusinessAppOffer implements Parcelable {

    public final static Creator<BusinessAppOffer> CREATOR = new Creator<BusinessAppOffer>() {
        @Override
        public BusinessAppOffer createFromParcel(Parcel source) {
            return new BusinessAppOffer(source);
        }

        @Override
        public BusinessAppOffer[] newArray(int size) {
            return new BusinessAppOffer[size];
        }
    };
    
    @Expose
    @SerializedName(CodingKeys.COMPLETE_PROFILE)
    private TodayCompleteProfile completeProfile;

    @Expose
    @SerializedName(CodingKeys.SHORT_LINK_SOCIAL)
    private TodayShortlinkSocial shortLinkSocial;

    @Expose
    @SerializedName(CodingKeys.SERVICES)
    private List<TodayRecommand> services;

    @Expose
    @SerializedName(CodingKeys.PACKET_LIST)
    private List<TodayReward> packetList;

    @Expose
    @SerializedName(CodingKeys.BANNER)
    private TodayBanner banner;


    /**
     * Reads in the order writeToParcel writes. readParcelable returns null for a section written
     * as null, and createTypedArrayList returns null for a list written as null, so absent
     * sections stay null instead of becoming empty objects or lists.
     */
    protected BusinessAppOffer(Parcel source) {
        this.completeProfile = source.readParcelable(TodayCompleteProfile.class.getClassLoader());
        this.shortLinkSocial = source.readParcelable(TodayShortlinkSocial.class.getClassLoader());
        this.services = source.createTypedArrayList(TodayRecommand.CREATOR);
        this.packetList = source.createTypedArrayList(TodayReward.CREATOR);
        this.banner = source.readParcelable(TodayBanner.class.getClassLoader());
    }

    public TodayCompleteProfile getCompleteProfile() {
        return completeProfile;
    }

    public TodayShortlinkSocial getShortLinkSocial() {
        return shortLinkSocial;
    }

    public List<TodayRecommand> getServices() {
        return services;
    }

    public List<TodayReward> getPacketList() {
        return packetList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TodayBanner getBanner() {
        return banner;
    }

    /**
     * The lists use writeTypedList, which writes elements without their class names, so they must
     * be read back through each element type's CREATOR. The single objects use writeParcelable,
     * which records the class, so readParcelable can rebuild them with the given class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.completeProfile, flags);
        dest.writeParcelable(this.shortLinkSocial, flags);
        dest.writeTypedList(this.services);
        dest.writeTypedList(this.packetList);
        dest.writeParcelable(this.banner, flags);
    }

    /**
     * Keys are all lowercase, matching the JSON field names for these sections.
     */
    private static class CodingKeys {
        private static final String COMPLETE_PROFILE = "completeprofile";
        private static final String SHORT_LINK_SOCIAL = "shortlinksocial";
        private static final String SERVICES = "services";
        private static final String PACKET_LIST = "packetlist";
        private static final String BANNER = "banner";
    }
}
