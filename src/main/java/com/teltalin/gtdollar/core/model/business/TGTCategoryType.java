/*
 * Enumerates business categories under the integer codes the data uses and turns each category
 * into what the screens need: titles from string resources, several families of drawable
 * resources, remote image URLs and a highlight flag. fromCode maps a raw code to a constant, and
 * most per-category methods then switch on that constant. A constant without a case gets a generic
 * resource or, for URLs, an empty string. getName asks the GTCategoryTypeManager singleton for a
 * stored row, and both URL methods go through buildImageUrl, which chooses a folder and hands it
 * to buildImageUrlForCategory.
 */
package com.teltalin.gtdollar.core.model.business;

import android.content.Context;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.util.util.ApacheTextWordUtil;

public enum TGTCategoryType {
    ERedPacket(-101),
    /**
     * ELatest, code -100, is also what fromCode returns for a null or unknown code, so it stands
     * for both itself and any unrecognised category; EOther, code 0, is never used as a fallback.
     */
    ELatest(-100),
    EOther(0),
    EHotel(1),
    EFood(2),
    EAirline(3),
    EShopping(4),
    EFlower(5),
    EMovies(6),
    EHealth(7),
    EEntertainment(8),
    ETravel(9),
    EBeauty(10),
    /**
     * Codes are not contiguous: 11 to 14, 17, 19 to 22 and 26 to 29 have no constant and resolve
     * to ELatest through fromCode.
     */
    EPets(15),
    EKids(16),
    ESchool(18),
    ENightlife(23),
    EGifts(24),
    ELandmarks(25),
    ECompany(30),
    EOrganization(31),
    EHospital(32),
    ESupermarket(33),
    ECicerone(34),
    EDriver(35),
    EProperty(36),
    EInsurance(37),
    EService(38),;

    /**
     * Set only by the constructor; fromCode compares incoming raw codes against it.
     */
    private int code = 0;

    TGTCategoryType(int code) {
        this.code = code;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code equals the unboxed
     * argument. Null or a code with no constant gives ELatest, so 15 gives EPets while 12 gives
     * ELatest.
     */
    public static TGTCategoryType fromCode(Integer code) {
        if (code == null) {
            return ELatest;
        }
        TGTCategoryType[] values = TGTCategoryType.values();
        int length = values.length;
        int i = 0;
        // Codes are unique across constants, so at most one can match and the scan order does not
        // change the result.
        while (i < length) {
            TGTCategoryType object = values[i];
            if (object.getCode() == code.intValue()) {
                return object;
            }
            ++i;
        }
        return ELatest;
    }

    /**
     * Yields a URL only for the 15 categories given a folder below. Every other constant, such as
     * EMovies, EAirline or EDriver, returns an empty string rather than null, so callers see an
     * empty string for these.
     */
    private String buildImageUrl(boolean large, String businessId) {
        String folderName = "";
        switch (this) {
            case EHotel: {
                folderName = "hotel";
                break;
            }
            case EFood: {
                folderName = "food";
                break;
            }
            case EShopping: {
                folderName = "shopping";
                break;
            }
            case EFlower: {
                folderName = "flower";
                break;
            }
            case EHealth: {
                folderName = "health";
                break;
            }
            case EEntertainment: {
                folderName = "entertainment";
                break;
            }
            case ETravel: {
                folderName = "travel";
                break;
            }
            case EBeauty: {
                folderName = "beauty";
                break;
            }
            case EPets: {
                folderName = "pets";
                break;
            }
            case ESchool: {
                folderName = "school";
                break;
            }
            case EGifts: {
                folderName = "gifts";
                break;
            }
            case ELandmarks: {
                folderName = "landmarks";
                break;
            }
            case EHospital: {
                folderName = "hospital";
                break;
            }
            case ESupermarket: {
                folderName = "supermarket";
                break;
            }
            // The folder for ECicerone is tourguide rather than the constant's name, so folder
            // names cannot be derived from name().
            case ECicerone: {
                folderName = "tourguide";
                break;
            }
            // Returning here keeps an empty folder from ever reaching buildImageUrlForCategory.
            default: {
                return "";
            }
        }
        // Reached only after a case set folderName; for example, ECicerone with large false gives
        // a URL ending in tourguide/240/ followed by the id and .jpg.
        return TGTCategoryType.buildImageUrlForCategory(large, businessId, folderName);
    }

    /**
     * Concatenates the base address, the folder, a size segment, the business id and a .jpg
     * suffix. With large true, id b42 and category hotel, the base is followed by
     * hotel/800/b42.jpg.
     */
    private static String buildImageUrlForCategory(boolean large, String businessId, String category) {
        StringBuilder url = new StringBuilder();
        url.append("https://assets.example/images/");
        url.append(category);
        // 800 for the large variant and 240 for the thumbnail; these are the only two sizes
        // produced.
        url.append(large ? "/800/" : "/240/");
        // The id is appended as given, with no escaping; a null id is appended by StringBuilder as
        // the text null.
        url.append(businessId);
        url.append(".jpg");
        return url.toString();
    }

    /**
     * The integer carried in data for this category; fromCode(getCode()) returns this same
     * constant for every constant, since codes are unique.
     */
    public int getCode() {
        return this.code;
    }

    /**
     * The category's name in the stable data (not localized), e.g. for analytics labels; the
     * constant's own name while the categories are not loaded or have no row for it.
     */
    public String getName() {
        // Runs the manager lookup on every call. Both a missing row and a row whose name is null
        // fall back to name(), for example EHotel.
        DBGTCategoryType row = GTCategoryTypeManager.getInstance().findByType(this);
        return row != null && row.getName() != null ? row.getName() : name();
    }

    /**
     * Bookings of hotels and travel cover a date range (check-in/out, travel dates).
     */
    public boolean isDateRequired() {
        // Every other constant, including EAirline and ECicerone, returns false.
        return this == EHotel || this == ETravel;
    }

    /**
     * Picks between a small and a big icon set covering the same constants. Constants with no case
     * in either set, namely EOther, ELatest, EAirline, EKids, EProperty, EService and ERedPacket,
     * fall back to the explore other icon.
     */
    public int getIconRes(boolean bigSize) {
        if (!bigSize) {
            switch (this) {
                case EHotel: {
                    return R.drawable.businesstypehotel_white;
                }
                case EFood: {
                    return R.drawable.businesstypefood_white;
                }
                case EShopping: {
                    return R.drawable.businesstypeshopping_white;
                }
                case EInsurance: {
                    return R.drawable.businesstypeinsurance_white;
                }
                case EFlower: {
                    return R.drawable.businesstypeflower_white;
                }
                case EMovies: {
                    return R.drawable.businesstypemovies_white;
                }
                case EHealth: {
                    return R.drawable.businesstypehealth_white;
                }
                case EEntertainment: {
                    return R.drawable.businesstypeentertainment_white;
                }
                case ETravel: {
                    return R.drawable.businesstypetravel_white;
                }
                case EBeauty: {
                    return R.drawable.businesstypebeauty_white;
                }
                case EPets: {
                    return R.drawable.businesstypepets_white;
                }
                case ESchool: {
                    return R.drawable.businesstypeschool_white;
                }
                case ENightlife: {
                    return R.drawable.businesstypenightlife_white;
                }
                case EGifts: {
                    return R.drawable.businesstypegifts_white;
                }
                case ELandmarks: {
                    return R.drawable.businesstypelandmarks_white;
                }
                case ECompany: {
                    return R.drawable.businesstypecompany_white;
                }
                case EOrganization: {
                    return R.drawable.businesstypeorganisation_white;
                }
                case EHospital: {
                    return R.drawable.businesstypehospital_white;
                }
                case ESupermarket: {
                    return R.drawable.businesstypesupermarket_white;
                }
                case ECicerone: {
                    return R.drawable.businesstypetourguide_white;
                }
                // In the small set EDriver reuses the explore transfer icon, whereas the big set
                // below gives it a driver drawable of its own.
                case EDriver: {
                    return R.drawable.explore_ic_transfer;
                }
            }
            // Reached by any constant without a case above, since this switch has no default.
            return R.drawable.explore_ic_other;
        }
        // Reached only when bigSize is true, because the small branch always returns before this
        // point.
        switch (this) {
            case EHotel: {
                return R.drawable.businesstypehotel_white_big;
            }
            case EFood: {
                return R.drawable.businesstypefood_white_big;
            }
            case EShopping: {
                return R.drawable.businesstypeshopping_white_big;
            }
            case EInsurance: {
                return R.drawable.businesstypeinsurance_white_big;
            }
            case EFlower: {
                return R.drawable.businesstypeflower_white_big;
            }
            case EMovies: {
                return R.drawable.businesstypemovies_white_big;
            }
            case EHealth: {
                return R.drawable.businesstypehealth_white_big;
            }
            case EEntertainment: {
                return R.drawable.businesstypeentertainment_white_big;
            }
            case ETravel: {
                return R.drawable.businesstypetravel_white_big;
            }
            case EBeauty: {
                return R.drawable.businesstypebeauty_white_big;
            }
            case EPets: {
                return R.drawable.businesstypepets_white_big;
            }
            case ESchool: {
                return R.drawable.businesstypeschool_white_big;
            }
            case ENightlife: {
                return R.drawable.businesstypenightlife_white_big;
            }
            case EGifts: {
                return R.drawable.businesstypegifts_white_big;
            }
            case ELandmarks: {
                return R.drawable.businesstypelandmarks_white_big;
            }
            case ECompany: {
                return R.drawable.businesstypecompany_white_big;
            }
            case EOrganization: {
                return R.drawable.businesstypeorganisation_white_big;
            }
            case EHospital: {
                return R.drawable.businesstypehospital_white;
            }
            case ESupermarket: {
                return R.drawable.businesstypesupermarket_white_big;
            }
            case ECicerone: {
                return R.drawable.businesstypetourguide_white_big;
            }
            case EDriver: {
                return R.drawable.businesstypedriver_white_big;
            }
        }
        return R.drawable.explore_ic_other;
    }

    /**
     * Maps each constant to a string resource, then capitalizes the resolved text. Every constant
     * has its own case here. EService and ERedPacket take strings from outside the
     * meta_business_type group that the others use.
     */
    public String getTitle(Context context) {
        int titleRes = 0;
        switch (this) {
            case EInsurance: {
                titleRes = R.string.meta_business_type_insurance;
                break;
            }
            case EFlower: {
                titleRes = R.string.meta_business_type_flower;
                break;
            }
            case EMovies: {
                titleRes = R.string.meta_business_type_movies;
                break;
            }
            case EHealth: {
                titleRes = R.string.meta_business_type_health;
                break;
            }
            case EEntertainment: {
                titleRes = R.string.meta_business_type_entertainment;
                break;
            }
            case ETravel: {
                titleRes = R.string.meta_business_type_travel;
                break;
            }
            case EBeauty: {
                titleRes = R.string.meta_business_type_beauty;
                break;
            }
            case EPets: {
                titleRes = R.string.meta_business_type_pets;
                break;
            }
            case ESchool: {
                titleRes = R.string.meta_business_type_school;
                break;
            }
            case ENightlife: {
                titleRes = R.string.meta_business_type_nightlife;
                break;
            }
            case EGifts: {
                titleRes = R.string.meta_business_type_gifts;
                break;
            }
            case ELandmarks: {
                titleRes = R.string.meta_business_type_landmarks;
                break;
            }
            case ECompany: {
                titleRes = R.string.meta_business_type_company;
                break;
            }
            case EOrganization: {
                titleRes = R.string.meta_business_type_organization;
                break;
            }
            case EHospital: {
                titleRes = R.string.meta_business_type_hospital;
                break;
            }
            case ESupermarket: {
                titleRes = R.string.meta_business_type_supermarket;
                break;
            }
            case ECicerone: {
                titleRes = R.string.meta_business_type_cicerone;
                break;
            }
            case EDriver: {
                titleRes = R.string.meta_business_type_driver;
                break;
            }
            case EHotel: {
                titleRes = R.string.meta_business_type_hotel;
                break;
            }
            case EFood: {
                titleRes = R.string.meta_business_type_food;
                break;
            }
            case EShopping: {
                titleRes = R.string.meta_business_type_shopping;
                break;
            }
            case EService: {
                titleRes = R.string.nearby_business_details_service;
                break;
            }
            case EProperty: {
                titleRes = R.string.meta_business_type_property;
                break;
            }
            case EAirline: {
                titleRes = R.string.meta_business_type_airline;
                break;
            }
            case ERedPacket: {
                titleRes = R.string.me_redpacket_title;
                break;
            }
            case EKids: {
                titleRes = R.string.meta_business_type_kids;
                break;
            }
            case ELatest: {
                titleRes = R.string.meta_business_type_latest;
                break;
            }
            case EOther: {
                titleRes = R.string.meta_business_type_others;
                break;
            }
            default: {
                titleRes = R.string.meta_business_type_others;
            }
        }
        // Resolved through the given context, so the text follows that context's resources and
        // configuration; a null context throws a NullPointerException here.
        String title = context.getString(titleRes);
        return ApacheTextWordUtil.capitalize(title);
    }

    /**
     * The 240 variant built by buildImageUrl; empty for any category without an image folder.
     */
    public String getThumbnailUrl(String businessId) {
        return this.buildImageUrl(false, businessId);
    }

    /**
     * Explore icon set. Five constants, ELatest, EOther, EAirline, EKids and EProperty, have no
     * case and share the other icon, while ERedPacket and EService, which getIconRes leaves
     * generic, get icons of their own here.
     */
    public int getExploreIconRes() {
        switch (this) {
            case EHotel: {
                return R.drawable.explore_ic_hotel;
            }
            case EFood: {
                return R.drawable.explore_ic_food;
            }
            case EShopping: {
                return R.drawable.explore_ic_shopping;
            }
            case EInsurance: {
                return R.drawable.explore_ic_insurance;
            }
            case EFlower: {
                return R.drawable.explore_ic_flower;
            }
            case EMovies: {
                return R.drawable.explore_ic_movies;
            }
            case EHealth: {
                return R.drawable.explore_ic_health;
            }
            case EEntertainment: {
                return R.drawable.explore_ic_entertainment;
            }
            case ETravel: {
                return R.drawable.explore_ic_travel;
            }
            case EBeauty: {
                return R.drawable.explore_ic_beauty;
            }
            case EPets: {
                return R.drawable.explore_ic_pets;
            }
            case ESchool: {
                return R.drawable.explore_ic_school;
            }
            case ENightlife: {
                return R.drawable.explore_ic_nightlife;
            }
            case EGifts: {
                return R.drawable.explore_ic_gift;
            }
            case ELandmarks: {
                return R.drawable.explore_ic_landmarks;
            }
            case ECompany: {
                return R.drawable.explore_ic_company;
            }
            case EOrganization: {
                return R.drawable.explore_ic_organisation;
            }
            case EHospital: {
                return R.drawable.explore_ic_hospital;
            }
            case ESupermarket: {
                return R.drawable.explore_ic_supermarket;
            }
            case ECicerone: {
                return R.drawable.explore_ic_tourguide;
            }
            case EDriver: {
                return R.drawable.explore_ic_transfer;
            }
            case ERedPacket: {
                return R.drawable.explore_ic_seekhoney;
            }
            case EService: {
                return R.drawable.explore_ic_service;
            }
        }
        return R.drawable.explore_ic_other;
    }

    /**
     * The 800 variant of the URL that getThumbnailUrl builds; both are empty for the same
     * categories.
     */
    public String getLargeImageUrl(String businessId) {
        return this.buildImageUrl(true, businessId);
    }

    /**
     * Picture drawables per category. ELatest, EOther, EAirline, EKids, EProperty and EService
     * have no case and share the others picture, while ERedPacket has a picture of its own.
     */
    public int getImageResId() {
        switch (this) {
            case EHotel: {
                return R.drawable.businesstype_pic_hotel;
            }
            case EFood: {
                return R.drawable.businesstype_pic_food;
            }
            case EShopping: {
                return R.drawable.businesstype_pic_shopping;
            }
            case EInsurance: {
                return R.drawable.businesstype_pic_insurance;
            }
            case EFlower: {
                return R.drawable.businesstype_pic_flower;
            }
            case EMovies: {
                return R.drawable.businesstype_pic_movie;
            }
            case EHealth: {
                return R.drawable.businesstype_pic_health;
            }
            case EEntertainment: {
                return R.drawable.businesstype_pic_entertainment;
            }
            case ETravel: {
                return R.drawable.businesstype_pic_travel;
            }
            case EBeauty: {
                return R.drawable.businesstype_pic_beauty;
            }
            case EPets: {
                return R.drawable.businesstype_pic_pets;
            }
            case ESchool: {
                return R.drawable.businesstype_pic_school;
            }
            case ENightlife: {
                return R.drawable.businesstype_pic_nightlife;
            }
            case EGifts: {
                return R.drawable.businesstype_pic_gifts;
            }
            case ELandmarks: {
                return R.drawable.businesstype_pic_landmarks;
            }
            case ECompany: {
                return R.drawable.businesstype_pic_company;
            }
            case EOrganization: {
                return R.drawable.businesstype_pic_organization;
            }
            case EHospital: {
                return R.drawable.businesstype_pic_hospital;
            }
            case ESupermarket: {
                return R.drawable.businesstype_pic_supermarket;
            }
            case ECicerone: {
                return R.drawable.businesstype_pic_cicerone;
            }
            case EDriver: {
                return R.drawable.businesstype_pic_driver;
            }
            case ERedPacket: {
                return R.drawable.businesstype_pic_pic_red_envelope;
            }
        }
        return R.drawable.businesstype_pic_others;
    }

    /**
     * The category's own type icon, used where an item of the category has no picture.
     */
    public int getDefaultImageResId() {
        // Pure delegation, so both methods always return the same drawable and any change to
        // getTypeIconRes changes both.
        return getTypeIconRes();
    }

    /**
     * Like getTitle, this has a case for every constant; ELatest and EOther both map to the
     * generic others icon, and ERedPacket maps to the gtcredit drawable.
     */
    public int getTypeIconRes() {
        switch (this) {
            case EHotel: {
                return R.drawable.businesstype_hotel;
            }
            case EFood: {
                return R.drawable.businesstype_food;
            }
            case EShopping: {
                return R.drawable.businesstype_shopping;
            }
            case EInsurance: {
                return R.drawable.businesstype_insurance;
            }
            case EFlower: {
                return R.drawable.businesstype_flower;
            }
            case EMovies: {
                return R.drawable.businesstype_movies;
            }
            case EHealth: {
                return R.drawable.businesstype_health;
            }
            case EEntertainment: {
                return R.drawable.businesstype_entertainment;
            }
            case ETravel: {
                return R.drawable.businesstype_travel;
            }
            case EBeauty: {
                return R.drawable.businesstype_beauty;
            }
            case EPets: {
                return R.drawable.businesstype_pets;
            }
            case ESchool: {
                return R.drawable.businesstype_school;
            }
            case ENightlife: {
                return R.drawable.businesstype_nightlife;
            }
            case EGifts: {
                return R.drawable.businesstype_gifts;
            }
            case ELandmarks: {
                return R.drawable.businesstype_landmarks;
            }
            case ECompany: {
                return R.drawable.businesstype_company;
            }
            case EOrganization: {
                return R.drawable.businesstype_organisation;
            }
            case EHospital: {
                return R.drawable.businesstype_hospital;
            }
            case ESupermarket: {
                return R.drawable.businesstype_supermarket;
            }
            case ECicerone: {
                return R.drawable.businesstype_tourguide;
            }
            case EDriver: {
                return R.drawable.businesstype_driver;
            }
            case EProperty: {
                return R.drawable.businesstype_property;
            }
            case EAirline: {
                return R.drawable.businesstype_airline;
            }
            case ERedPacket: {
                return R.drawable.businesstype_gtcredit;
            }
            case EKids: {
                return R.drawable.businesstype_kids;
            }
            case ELatest: {
                return R.drawable.businesstype_others;
            }
            case EService: {
                return R.drawable.businesstype_service;
            }
            case EOther: {
                return R.drawable.businesstype_others;
            }
        }
        return R.drawable.businesstype_others;
    }

    /**
     * Returns true for exactly the eleven constants listed below. ERedPacket, ELatest, EOther and
     * every remaining category return false.
     */
    public boolean isHighlighted() {
        switch (this) {
            case EHotel:
            case EFood:
            case EMovies:
            case EHealth:
            case EEntertainment:
            case ETravel:
            case EBeauty:
            case ELandmarks:
            case ECicerone:
            case EDriver:
            case EInsurance: {
                return true;
            }
        }
        return false;
    }
}
