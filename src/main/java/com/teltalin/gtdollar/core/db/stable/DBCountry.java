/*
 * Holds one country row for a greenDAO-style DAO layer: a code, a full and a short name for each
 * of fourteen languages, currency fields and a mobile code, plus a lazily loaded list of its
 * cities. The current app language, read from LanguageSettingController on every call, decides
 * which name getLocalizedName and getDisplayName return. getSectionLetter, getSectionId and
 * getTitle build on the display name so countries can be grouped under A–Z headers, and the letter
 * is cached per language. The object can be sent through a Parcel, but the DAO session and cities
 * are not written, so getCities works only after attachDaoSession or after the cities were loaded.
 */
package com.teltalin.gtdollar.core.db.stable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.uihelper.ISectionData;
import com.teltalin.util.util.Utils;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Serves as section data through getSectionLetter, getSectionId and getTitle, whose results change
 * when the app language setting changes.
 */
public class DBCountry implements Parcelable, ISectionData {

    /**
     * Null until the entity is stored; writeToParcel turns a null id into 0.
     */
    private Long id;
    /**
     * Compared case-insensitively by matchesCode.
     */
    private String code;
    /**
     * Each language has a full name and a short name: getLocalizedName reads the full names, while
     * getDisplayName prefers the short name and falls back to the full one when the short one is
     * null or empty.
     */
    private String nameEn;
    private String shortNameEn;
    private String nameZhHans;
    private String shortNameZhHans;
    private String nameZhHant;
    private String shortNameZhHant;
    private String nameEs;
    private String shortNameEs;
    private String nameFr;
    private String shortNameFr;
    private String nameTh;
    private String shortNameTh;
    private String nameVi;
    private String shortNameVi;
    private String nameRu;
    private String shortNameRu;
    private String nameMs;
    private String shortNameMs;
    private String nameKo;
    private String shortNameKo;
    private String nameJa;
    private String shortNameJa;
    private String nameIn;
    private String shortNameIn;
    private String nameHi;
    private String shortNameHi;
    private String nameHiIm;
    private String shortNameHiIm;
    private String currencyCode;
    private String currencyName;
    /**
     * Boxed so it can be null; a Parcel round trip cannot keep that null.
     */
    private Integer mobileCode;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Set from the session in attachDaoSession and null again when the session is detached.
     */
    private transient DBCountryDao dao;

    /**
     * Null until the first getCities call loads it; after that the stored list is returned and
     * never queried again.
     */
    private List<DBCity> cities;

    /**
     * Leaves every field null, including the session, so getCities throws until attachDaoSession
     * is called.
     */
    public DBCountry() {
    }


    //It is important to mark it as static for Parcelable specification.
    public static final Parcelable.Creator<DBCountry> CREATOR = new Parcelable.Creator<DBCountry>() {
        // Rebuilds the object through the Parcel constructor, which reads fields back in the order
        // writeToParcel wrote them.
        public DBCountry createFromParcel(Parcel source)
        {
            return new DBCountry(source);
        }

        // Creates an array of the given size with every slot null.
        public DBCountry[] newArray(int size)
        {
            return new DBCountry[size];
        }
    };


    /**
     * Reads in exactly the order writeToParcel writes: id, code, the 28 name strings pair by pair,
     * currency code, currency name and mobile code. Any new field must be added at the same
     * position in both methods, or every later field shifts. The session, cities and section cache
     * are not read, so the copy starts detached.
     */
    protected DBCountry(Parcel in)
    {
        // A null id was written as 0, so it comes back as 0L and a null check no longer tells an
        // unsaved entity apart.
        id = in.readLong();
        code = in.readString();
        nameEn = in.readString();
        shortNameEn = in.readString();
        nameZhHans = in.readString();
        shortNameZhHans = in.readString();
        nameZhHant = in.readString();
        shortNameZhHant = in.readString();
        nameEs = in.readString();
        shortNameEs = in.readString();
        nameFr = in.readString();
        shortNameFr = in.readString();
        nameTh = in.readString();
        shortNameTh = in.readString();
        nameVi = in.readString();
        shortNameVi = in.readString();
        nameRu = in.readString();
        shortNameRu = in.readString();
        nameMs = in.readString();
        shortNameMs = in.readString();
        nameKo = in.readString();
        shortNameKo = in.readString();
        nameJa = in.readString();
        shortNameJa = in.readString();
        nameIn = in.readString();
        shortNameIn = in.readString();
        nameHi = in.readString();
        shortNameHi = in.readString();
        nameHiIm = in.readString();
        shortNameHiIm = in.readString();
        currencyCode = in.readString();
        currencyName = in.readString();
        // A null mobileCode was written as 0, so after a round trip it reads back as 0, not null.
        mobileCode = in.readInt();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // writeLong takes a primitive, and unboxing a null Long would throw NullPointerException,
        // hence the mapping to 0.
        out.writeLong(id == null ? 0 : id);
        out.writeString(code);
        out.writeString(nameEn);
        out.writeString(shortNameEn);
        out.writeString(nameZhHans);
        out.writeString(shortNameZhHans);
        out.writeString(nameZhHant);
        out.writeString(shortNameZhHant);
        out.writeString(nameEs);
        out.writeString(shortNameEs);
        out.writeString(nameFr);
        out.writeString(shortNameFr);
        out.writeString(nameTh);
        out.writeString(shortNameTh);
        out.writeString(nameVi);
        out.writeString(shortNameVi);
        out.writeString(nameRu);
        out.writeString(shortNameRu);
        out.writeString(nameMs);
        out.writeString(shortNameMs);
        out.writeString(nameKo);
        out.writeString(shortNameKo);
        out.writeString(nameJa);
        out.writeString(shortNameJa);
        out.writeString(nameIn);
        out.writeString(shortNameIn);
        out.writeString(nameHi);
        out.writeString(shortNameHi);
        out.writeString(nameHiIm);
        out.writeString(shortNameHiIm);
        out.writeString(currencyCode);
        out.writeString(currencyName);
        // Same null guard as for id, since writeInt needs a primitive.
        out.writeInt(mobileCode == null ? 0 : mobileCode);
    }

    /**
     * All name and currency arguments are Strings, so passing them in the wrong order compiles but
     * stores names under the wrong language. The session, cities and section cache stay null.
     */
    public DBCountry(Long id,
                     String code,
                     String nameEn,
                     String shortNameEn,
                     String nameZhHans,
                     String shortNameZhHans,
                     String nameZhHant,
                     String shortNameZhHant,
                     String nameEs,
                     String shortNameEs,
                     String nameFr,
                     String shortNameFr,
                     String nameTh,
                     String shortNameTh,
                     String nameVi,
                     String shortNameVi,
                     String nameRu,
                     String shortNameRu,
                     String nameMs,
                     String shortNameMs,
                     String nameKo,
                     String shortNameKo,
                     String nameJa,
                     String shortNameJa,
                     String nameIn,
                     String shortNameIn,
                     String nameHi,
                     String shortNameHi,
                     String nameHiIm,
                     String shortNameHiIm,
                     String currencyCode,
                     String currencyName,
                     Integer mobileCode) {
        this.id = id;
        this.code = code;
        this.nameEn = nameEn;
        this.shortNameEn = shortNameEn;
        this.nameZhHans = nameZhHans;
        this.shortNameZhHans = shortNameZhHans;
        this.nameZhHant = nameZhHant;
        this.shortNameZhHant = shortNameZhHant;
        this.nameEs = nameEs;
        this.shortNameEs = shortNameEs;
        this.nameFr = nameFr;
        this.shortNameFr = shortNameFr;
        this.nameTh = nameTh;
        this.shortNameTh = shortNameTh;
        this.nameVi = nameVi;
        this.shortNameVi = shortNameVi;
        this.nameRu = nameRu;
        this.shortNameRu = shortNameRu;
        this.nameMs = nameMs;
        this.shortNameMs = shortNameMs;
        this.nameKo = nameKo;
        this.shortNameKo = shortNameKo;
        this.nameJa = nameJa;
        this.shortNameJa = shortNameJa;
        this.nameIn = nameIn;
        this.shortNameIn = shortNameIn;
        this.nameHi = nameHi;
        this.shortNameHi = shortNameHi;
        this.nameHiIm = nameHiIm;
        this.shortNameHiIm = shortNameHiIm;
        this.currencyCode = currencyCode;
        this.currencyName = currencyName;
        this.mobileCode = mobileCode;
    }

    public String getNameHi() {
        return nameHi;
    }

    public void setShortNameHi(String shortNameHi) {
        this.shortNameHi = shortNameHi;
    }

    public String getShortNameHi() {
        return shortNameHi;
    }

    public void setNameHiIm(String nameHiIm) {
        this.nameHiIm = nameHiIm;
    }

    public String getNameHiIm() {
        return nameHiIm;
    }

    public void setShortNameHiIm(String shortNameHiIm) {
        this.shortNameHiIm = shortNameHiIm;
    }

    public String getShortNameHiIm() {
        return shortNameHiIm;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * Checks the full name of the current language and the English full name, ignoring case; short
     * names are not checked. With a Chinese locale and nameEn "Japan", the input "japan" still
     * matches through the English name.
     */
    public boolean matchesName(String name)
    {
        return Utils.stringsEqualIgnoreCase(this.getLocalizedName(), name) || Utils.stringsEqualIgnoreCase(this.getNameEn(), name);
    }

    public Integer getMobileCode() {
        return mobileCode;
    }

    /**
     * Compares only the country code, ignoring case.
     */
    public boolean matchesCode(String code)
    {
        return Utils.stringsEqualIgnoreCase(this.getCode(), code);
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<DBCity> getCities() {
        // The first call queries cities by this country's id. The query runs outside the lock, so
        // two first calls at once may both query, but the synchronized re-check stores only the
        // first list and the losing caller returns the stored one.
        if (cities == null) {
            if (daoSession == null) {
                // Reached only while cities is still null; once loaded, the list is returned even
                // without a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DBCity> citiesNew = daoSession.getDBCityDao().queryByCountry(id);
            synchronized (this) {
                if (cities == null) {
                    cities = citiesNew;
                }
            }
        }
        return cities;
    }

    private String sectionIndex;
    private TGTLanguageType languageType;
    @Override
    public String getSectionLetter() {
        String result = "#";

        // On the first call languageType is null, so it differs from the current language and the
        // cache is reset; later it resets only when the app language changes.
        if (languageType != TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale())) {
            sectionIndex = "";
            languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
        }

        // An empty or null sectionIndex means nothing is cached for the current language yet. The
        // letter is the first character of the trimmed display name: "  united states" gives "u",
        // then "U". A null, empty or all-blank name keeps "#".
        if(TextUtils.isEmpty(sectionIndex)) {
            sectionIndex = "#";

            String country = getDisplayName();
            if(!TextUtils.isEmpty(country)) {
                country = country.trim();
                if(!TextUtils.isEmpty(country)) {
                    sectionIndex = String.valueOf(country.charAt(0));
                }
            }

            // convert all out of A-Z scope char to #
            sectionIndex = sectionIndex.toUpperCase();
            // sectionIndex is never empty here because it is either "#" or one character.
            // toUpperCase uses the default locale and can lengthen a string, so a character such
            // as ß becomes "SS", whose first letter is in range and so is kept as a two-letter
            // index. A name starting with a Chinese character stays unchanged and becomes "#".
            char firstChar = sectionIndex.charAt(0);
            if(firstChar > 'Z' || firstChar < 'A') {
                sectionIndex = "#";
            }
        }

        result = sectionIndex;

        return result;
    }

    @Override
    public long getSectionId() {
        // Equal letters give equal ids. A one-character string hashes to its character code, so
        // "A" gives 65 and "#" gives 35.
        return getSectionLetter().hashCode();
    }

    public String getLocalizedName() {

        // Returns the full name for the current language, which can be null when that column is
        // empty. Any language not listed in the switch falls through to the English full name.
        switch (TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale())) {
            case E_en:
                return this.getNameEn();
            case E_zh_HANS:
                return this.getNameZhHans();
            case E_zh_HANT:
                return this.getNameZhHant();
            case E_es:
                return this.getNameEs();
            case E_fr:
                return this.getNameFr();
            case E_th:
                return this.getNameTh();
            case E_vi:
                return this.getNameVi();
            case E_ru:
                return this.getNameRu();
            case E_ms:
                return this.getNameMs();
            case E_ko:
                return this.getNameKo();
            case E_ja:
                return this.getNameJa();
            case E_in:
                return this.getNameIn();
            case E_hi_IM:
                return this.getNameHiIm();
            case E_hi:
                return this.getNameHi();
        }

        return this.getNameEn();
    }

    public String getDisplayName() {

        String name = null;

        // Any language without its own case uses the English short name.
        switch (TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale())) {
            case E_en:
                name = this.getShortNameEn();
                break;
            case E_zh_HANS:
                name = this.getShortNameZhHans();
                break;
            case E_zh_HANT:
                name = this.getShortNameZhHant();
                break;
            case E_es:
                name = this.getShortNameEs();
                break;
            case E_fr:
                name = this.getShortNameFr();
                break;
            case E_th:
                name = this.getShortNameTh();
                break;
            case E_vi:
                name = this.getShortNameVi();
                break;
            case E_ru:
                name = this.getShortNameRu();
                break;
            case E_ms:
                name = this.getShortNameMs();
                break;
            case E_ko:
                name = this.getShortNameKo();
                break;
            case E_ja:
                name = this.getShortNameJa();
                break;
            case E_in:
                name = this.getShortNameIn();
                break;
            case E_hi:
                name = this.getShortNameHi();
                break;
            case E_hi_IM:
                name = this.getShortNameHiIm();
                break;
            default:
                name = this.getShortNameEn();
                break;
        }

        // Covers both null and "" short names. For example, with a French locale, a null
        // shortNameFr and nameFr "Allemagne", the result is "Allemagne". If the full name is also
        // null, null is returned and the section letter becomes "#".
        if(TextUtils.isEmpty(name)) {
            name = this.getLocalizedName();
        }

        return name;
    }

    /**
     * The title shown for the section entry is the same display name used to derive the section
     * letter.
     */
    public String getTitle() {
        return this.getDisplayName();
    }


    /**
     * Passing null detaches both the session and dao. Cities already loaded stay available, but an
     * unloaded list then makes getCities throw.
     */
    public void attachDaoSession(DaoSession DaoSession) {
        this.daoSession = DaoSession;
        dao = DaoSession != null ? DaoSession.getDBCountryDao() : null;
    }

    public void setMobileCode(Integer mobileCode) {
        this.mobileCode = mobileCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setShortNameEn(String shortNameEn) {
        this.shortNameEn = shortNameEn;
    }

    public String getShortNameEn() {
        return shortNameEn;
    }

    public void setNameZhHans(String nameZhHans) {
        this.nameZhHans = nameZhHans;
    }

    public String getNameZhHans() {
        return nameZhHans;
    }

    public void setShortNameZhHans(String shortNameZhHans) {
        this.shortNameZhHans = shortNameZhHans;
    }

    public String getShortNameZhHans() {
        return shortNameZhHans;
    }

    public void setNameZhHant(String nameZhHant) {
        this.nameZhHant = nameZhHant;
    }

    public String getNameZhHant() {
        return nameZhHant;
    }

    public void setShortNameZhHant(String shortNameZhHant) {
        this.shortNameZhHant = shortNameZhHant;
    }

    public String getShortNameZhHant() {
        return shortNameZhHant;
    }

    public void setNameEs(String nameEs) {
        this.nameEs = nameEs;
    }

    public String getNameEs() {
        return nameEs;
    }

    public void setShortNameEs(String shortNameEs) {
        this.shortNameEs = shortNameEs;
    }

    public String getShortNameEs() {
        return shortNameEs;
    }

    public void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    public String getNameFr() {
        return nameFr;
    }

    public void setShortNameFr(String shortNameFr) {
        this.shortNameFr = shortNameFr;
    }

    public String getShortNameFr() {
        return shortNameFr;
    }

    public void setNameTh(String nameTh) {
        this.nameTh = nameTh;
    }

    public String getNameTh() {
        return nameTh;
    }

    public void setShortNameTh(String shortNameTh) {
        this.shortNameTh = shortNameTh;
    }

    public String getShortNameTh() {
        return shortNameTh;
    }

    public void setNameVi(String nameVi) {
        this.nameVi = nameVi;
    }

    public String getNameVi() {
        return nameVi;
    }

    public void setShortNameVi(String shortNameVi) {
        this.shortNameVi = shortNameVi;
    }

    public String getShortNameVi() {
        return shortNameVi;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setShortNameRu(String shortNameRu) {
        this.shortNameRu = shortNameRu;
    }

    public String getShortNameRu() {
        return shortNameRu;
    }

    public void setNameMs(String nameMs) {
        this.nameMs = nameMs;
    }

    public String getNameMs() {
        return nameMs;
    }

    public void setShortNameMs(String shortNameMs) {
        this.shortNameMs = shortNameMs;
    }

    public String getShortNameMs() {
        return shortNameMs;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public String getNameKo() {
        return nameKo;
    }

    public void setShortNameKo(String shortNameKo) {
        this.shortNameKo = shortNameKo;
    }

    public String getShortNameKo() {
        return shortNameKo;
    }

    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    public String getNameJa() {
        return nameJa;
    }

    public void setShortNameJa(String shortNameJa) {
        this.shortNameJa = shortNameJa;
    }

    public String getShortNameJa() {
        return shortNameJa;
    }

    public void setNameIn(String nameIn) {
        this.nameIn = nameIn;
    }

    public String getNameIn() {
        return nameIn;
    }

    public void setShortNameIn(String shortNameIn) {
        this.shortNameIn = shortNameIn;
    }

    public String getShortNameIn() {
        return shortNameIn;
    }

    /**
     * Changing any name leaves the cached section letter as it is, because getSectionLetter
     * recomputes it only when the app language changes.
     */
    public void setNameHi(String nameHi) {
        this.nameHi = nameHi;
    }

}
