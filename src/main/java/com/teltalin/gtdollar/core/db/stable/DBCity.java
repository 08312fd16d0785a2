/*
 * Holds one city row: a code, a country row id, and a name plus a name sort key for each of
 * fourteen language slots. Each time a localized value is asked for, the current locale is read
 * from LanguageSettingController to pick the slot. getLocalizedName returns that slot's name, and
 * getLocalizedSortKey returns its sort key, falling back to the name. getSectionLetter turns the
 * sort key into an index letter, caches it until the locale changes, and getSectionId hashes that
 * letter. writeToParcel and the Parcel constructor copy every stored column in one fixed order, so
 * the two must always be changed together.
 */
package com.teltalin.gtdollar.core.db.stable;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.uihelper.ISectionData;
import com.teltalin.util.util.Utils;

/**
 * City entity carrying one name and one name sort key per supported language. It is parcelable so
 * it can be passed between components, and it supplies an A–Z section letter for indexed lists.
 */
public class DBCity implements android.os.Parcelable, ISectionData {

    /**
     * Row id. It is a boxed Long, so it may be null; writeToParcel writes a null id as 0.
     */
    private Long id;
    private String code;
    /**
     * Each language has a name field followed by its sort key field. getLocalizedName reads the
     * name and getLocalizedSortKey reads the key for the same language, so a new language needs a
     * pair here plus a case in both switches.
     */
    private String nameEn;
    private String nameSortKeyEn;
    private String nameZhHans;
    private String nameSortKeyZhHans;
    private String nameZhHant;
    private String nameSortKeyZhHant;
    private String nameEs;
    private String nameSortKeyEs;
    private String nameFr;
    private String nameSortKeyFr;
    private String nameTh;
    private String nameSortKeyTh;
    private String nameVi;
    private String nameSortKeyVi;
    private String nameRu;
    private String nameSortKeyRu;
    private String nameMs;
    private String nameSortKeyMs;
    private String nameKo;
    private String nameSortKeyKo;
    private String nameJa;
    private String nameSortKeyJa;
    private String nameIn;
    private String nameSortKeyIn;

    /**
     * Same name and sort key pairing as above, for the E_hi and E_hi_IM language types.
     */
    private String nameHi;
    private String nameSortKeyHi;
    private String nameHiIm;
    private String nameSortKeyHiIm;

    /**
     * Primitive, so it is 0 until set. It is the last value written to and read from the parcel.
     */
    private long countryDbId;

    /**
     * Transient, so it is left out of Java serialization, and it is not parcelled either. It stays
     * null until setDaoSession is called.
     */
    private transient DaoSession daoSession;
    private transient DBCityDao dao;

    /**
     * True when the given name equals, ignoring case, either the name for the current locale or
     * the English name. When the locale maps to E_en, both checks compare nameEn.
     */
    public boolean matchesAnyName(String name) {
        return Utils.stringsEqualIgnoreCase(getLocalizedName(), name) ||
                Utils.stringsEqualIgnoreCase(getNameEn(), name);
    }

    public long getCountryDbId() {
        return countryDbId;
    }

    /**
     * Compares only the code, ignoring case. Names play no part.
     */
    public boolean matchesCode(String code) {
        return Utils.stringsEqualIgnoreCase(getCode(), code);
    }

    /**
     * The locale is read fresh on every call and nothing is cached, so the result follows a
     * language change at once.
     */
    public String getLocalizedName() {
        TGTLanguageType languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
        String result;
        // A listed language returns its own field even when that field is null or empty; there is
        // no fallback to English for it. Only a language type with no case below reaches the
        // default branch and gets nameEn.
        switch (languageType) {
            case E_en:
                result = getNameEn();
                break;
            case E_zh_HANS:
                result = getNameZhHans();
                break;
            case E_zh_HANT:
                result = getNameZhHant();
                break;
            case E_es:
                result = getNameEs();
                break;
            case E_fr:
                result = getNameFr();
                break;
            case E_th:
                result = getNameTh();
                break;
            case E_vi:
                result = getNameVi();
                break;
            case E_ru:
                result = getNameRu();
                break;
            case E_ms:
                result = getNameMs();
                break;
            case E_ko:
                result = getNameKo();
                break;
            case E_ja:
                result = getNameJa();
                break;
            case E_in:
                result = getNameIn();
                break;
            case E_hi:
                result = getNameHi();
                break;
            case E_hi_IM:
                result = getNameHiIm();
                break;
            default:
                result = getNameEn();
                break;
        }
        // May be null or empty if the chosen language has no name stored.
        return result;
    }

    /**
     * Unlike getLocalizedName, English has no case here. It falls to the default branch and uses
     * nameSortKeyEn, not an English name.
     */
    public String getLocalizedSortKey() {
        TGTLanguageType languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
        String sortKey;
        switch (languageType) {
            case E_zh_HANS:
                sortKey = getNameSortKeyZhHans();
                break;
            case E_zh_HANT:
                sortKey = getNameSortKeyZhHant();
                break;
            case E_es:
                sortKey = getNameSortKeyEs();
                break;
            case E_fr:
                sortKey = getNameSortKeyFr();
                break;
            case E_th:
                sortKey = getNameSortKeyTh();
                break;
            case E_vi:
                sortKey = getNameSortKeyVi();
                break;
            case E_ru:
                sortKey = getNameSortKeyRu();
                break;
            case E_ms:
                sortKey = getNameSortKeyMs();
                break;
            case E_ko:
                sortKey = getNameSortKeyKo();
                break;
            case E_ja:
                sortKey = getNameSortKeyJa();
                break;
            case E_in:
                sortKey = getNameSortKeyIn();
                break;
            case E_hi:
                sortKey = getNameSortKeyHi();
                break;
            case E_hi_IM:
                sortKey = getNameSortKeyHiIm();
                break;
            default:
                sortKey = getNameSortKeyEn();
                break;
        }
        // Null or "" both count as missing, so the result is the sort key if present,
        // otherwise the localized name. It is null only when both are missing.
        return TextUtils.isEmpty(sortKey) ? getLocalizedName() : sortKey;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // writeLong takes a primitive, so a null id is written as 0.
        dest.writeLong(this.id == null ? 0 : this.id);
        // The strings must be written in exactly the order the Parcel constructor reads them.
        // Adding a field in only one place shifts every later value.
        dest.writeString(this.code);
        dest.writeString(this.nameEn);
        dest.writeString(this.nameSortKeyEn);
        dest.writeString(this.nameZhHans);
        dest.writeString(this.nameSortKeyZhHans);
        dest.writeString(this.nameZhHant);
        dest.writeString(this.nameSortKeyZhHant);
        dest.writeString(this.nameEs);
        dest.writeString(this.nameSortKeyEs);
        dest.writeString(this.nameFr);
        dest.writeString(this.nameSortKeyFr);
        dest.writeString(this.nameTh);
        dest.writeString(this.nameSortKeyTh);
        dest.writeString(this.nameVi);
        dest.writeString(this.nameSortKeyVi);
        dest.writeString(this.nameRu);
        dest.writeString(this.nameSortKeyRu);
        dest.writeString(this.nameMs);
        dest.writeString(this.nameSortKeyMs);
        dest.writeString(this.nameKo);
        dest.writeString(this.nameSortKeyKo);
        dest.writeString(this.nameJa);
        dest.writeString(this.nameSortKeyJa);
        dest.writeString(this.nameIn);
        dest.writeString(this.nameSortKeyIn);

        dest.writeString(this.nameHi);
        dest.writeString(this.nameSortKeyHi);
        dest.writeString(this.nameHiIm);
        dest.writeString(this.nameSortKeyHiIm);

        // Written last, and read last in the Parcel constructor.
        dest.writeLong(this.countryDbId);
    }

    /**
     * Rebuilds a city from a parcel written by writeToParcel, reading the same fields in the same
     * order. daoSession, dao and the cached section fields are not parcelled, so they start null
     * here and the section letter is recomputed on first use.
     */
    protected DBCity(android.os.Parcel in) {
        // The id comes back as a non-null Long. A city parcelled with a null id reads back as 0.
        this.id = in.readLong();
        this.code = in.readString();
        this.nameEn = in.readString();
        this.nameSortKeyEn = in.readString();
        this.nameZhHans = in.readString();
        this.nameSortKeyZhHans = in.readString();
        this.nameZhHant = in.readString();
        this.nameSortKeyZhHant = in.readString();
        this.nameEs = in.readString();
        this.nameSortKeyEs = in.readString();
        this.nameFr = in.readString();
        this.nameSortKeyFr = in.readString();
        this.nameTh = in.readString();
        this.nameSortKeyTh = in.readString();
        this.nameVi = in.readString();
        this.nameSortKeyVi = in.readString();
        this.nameRu = in.readString();
        this.nameSortKeyRu = in.readString();
        this.nameMs = in.readString();
        this.nameSortKeyMs = in.readString();
        this.nameKo = in.readString();
        this.nameSortKeyKo = in.readString();
        this.nameJa = in.readString();
        this.nameSortKeyJa = in.readString();
        this.nameIn = in.readString();
        this.nameSortKeyIn = in.readString();

        this.nameHi = in.readString();
        this.nameSortKeyHi = in.readString();
        this.nameHiIm = in.readString();
        this.nameSortKeyHiIm = in.readString();

        this.countryDbId = in.readLong();
    }

    /**
     * The static creator required by Parcelable. It rebuilds cities through the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<DBCity> CREATOR = new Creator<DBCity>() {
        public DBCity createFromParcel(android.os.Parcel source) {
            return new DBCity(source);
        }

        public DBCity[] newArray(int size) {
            return new DBCity[size];
        }
    };

    /**
     * Leaves every field null and countryDbId at 0.
     */
    public DBCity() {
    }

    /**
     * Parameters follow the field order: id, code, the fourteen name and sort key pairs, then
     * countryDbId.
     */
    public DBCity(Long id, String code, String nameEn, String nameSortKeyEn, String nameZhHans, String nameSortKeyZhHans, String nameZhHant, String nameSortKeyZhHant, String nameEs, String nameSortKeyEs, String nameFr, String nameSortKeyFr, String nameTh, String nameSortKeyTh, String nameVi, String nameSortKeyVi, String nameRu, String nameSortKeyRu, String nameMs, String nameSortKeyMs, String nameKo, String nameSortKeyKo, String nameJa, String nameSortKeyJa, String nameIn, String nameSortKeyIn, String nameHi, String nameSortKeyHi, String nameHiIm, String nameSortKeyHiIm, long countryDbId) {
        this.id = id;
        this.code = code;
        this.nameEn = nameEn;
        this.nameSortKeyEn = nameSortKeyEn;
        this.nameZhHans = nameZhHans;
        this.nameSortKeyZhHans = nameSortKeyZhHans;
        this.nameZhHant = nameZhHant;
        this.nameSortKeyZhHant = nameSortKeyZhHant;
        this.nameEs = nameEs;
        this.nameSortKeyEs = nameSortKeyEs;
        this.nameFr = nameFr;
        this.nameSortKeyFr = nameSortKeyFr;
        this.nameTh = nameTh;
        this.nameSortKeyTh = nameSortKeyTh;
        this.nameVi = nameVi;
        this.nameSortKeyVi = nameSortKeyVi;
        this.nameRu = nameRu;
        this.nameSortKeyRu = nameSortKeyRu;
        this.nameMs = nameMs;
        this.nameSortKeyMs = nameSortKeyMs;
        this.nameKo = nameKo;
        this.nameSortKeyKo = nameSortKeyKo;
        this.nameJa = nameJa;
        this.nameSortKeyJa = nameSortKeyJa;
        this.nameIn = nameIn;
        this.nameSortKeyIn = nameSortKeyIn;
        this.nameHi = nameHi;
        this.nameSortKeyHi = nameSortKeyHi;
        this.nameHiIm = nameHiIm;
        this.nameSortKeyHiIm = nameSortKeyHiIm;
        this.countryDbId = countryDbId;
    }
    public void setNameHi(String nameHi) {
        this.nameHi = nameHi;
    }

    public String getNameHi() {
        return nameHi;
    }

    public void setNameSortKeyHi(String nameSortKeyHi) {
        this.nameSortKeyHi = nameSortKeyHi;
    }

    public String getNameSortKeyHi() {
        return nameSortKeyHi;
    }

    public void setNameHiIm(String nameHiIm) {
        this.nameHiIm = nameHiIm;
    }

    public String getNameHiIm() {
        return nameHiIm;
    }

    public void setNameSortKeyHiIm(String nameSortKeyHiIm) {
        this.nameSortKeyHiIm = nameSortKeyHiIm;
    }

    public String getNameSortKeyHiIm() {
        return nameSortKeyHiIm;
    }

    /**
     * Lists show the name sort key (see getLocalizedSortKey), not getLocalizedName.
     */
    public String getDisplayName() {
        return getLocalizedSortKey();
    }

    /**
     * Cached section letter and the language type it was computed for. Both start null, so the
     * first getSectionLetter call computes the letter.
     */
    private String sectionLetter;
    private TGTLanguageType languageType;

    /** First letter of the localized name, or "#" when it is not a letter from A to Z. */
    @Override
    public String getSectionLetter() {
        // The current language type is compared with the cached one to decide whether the cached
        // letter is still valid.
        TGTLanguageType languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().
                getLocale());

        // On a language change the cache is cleared, so the letter is rebuilt from the sort key
        // for the new language.
        if (this.languageType != languageType) {
            sectionLetter = "";
            this.languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().
                    getLocale());
        }

        // Null or "" means there is no cached letter yet, or it was cleared above.
        if (TextUtils.isEmpty(sectionLetter)) {
            // "#" is kept when the sort key and the fallback name are both missing or only
            // whitespace.
            sectionLetter = "#";
            String name = getLocalizedSortKey();
            if (!TextUtils.isEmpty(name)) {
                // Trimming stops a leading space from being taken as the letter. For example, "
                // paris" gives "p".
                String trimName = name.trim();

                if (!TextUtils.isEmpty(trimName)) {
                    sectionLetter = String.valueOf(trimName.
                            charAt(0));
                }
            }
            // Upper-casing lets lowercase initials fall in the A to Z range. For example, "p"
            // becomes "P".
            sectionLetter = sectionLetter.toUpperCase();

            // Any first character outside 'A' to 'Z', such as a digit or a non-Latin letter, is
            // grouped under "#". For example, "Ürümqi" gives 'Ü', which is above 'Z', so the
            // result is "#".
            if ((sectionLetter.charAt(0) > 'Z') || (sectionLetter.charAt(0) < 'A')) {
                sectionLetter = "#";
            }
        }

        return sectionLetter;
    }

    @Override
    public long getSectionId() {
        // A one-character string's hashCode equals its character code. So "A" gives 65 and "#"
        // gives 35, and each distinct section letter gets a distinct id.
        return (long) getSectionLetter().hashCode();
    }

    public Long getId() {
        return id;
    }

    public void setCountryDbId(long countryDbId) {
        this.countryDbId = countryDbId;
    }

    /**
     * The DAO is derived from the session. Passing null clears both fields.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getDBCityDao() : null;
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

    public void setNameSortKeyEn(String nameSortKeyEn) {
        this.nameSortKeyEn = nameSortKeyEn;
    }

    public String getNameSortKeyEn() {
        return nameSortKeyEn;
    }

    public void setNameZhHans(String nameZhHans) {
        this.nameZhHans = nameZhHans;
    }

    public String getNameZhHans() {
        return nameZhHans;
    }

    public void setNameSortKeyZhHans(String nameSortKeyZhHans) {
        this.nameSortKeyZhHans = nameSortKeyZhHans;
    }

    public String getNameSortKeyZhHans() {
        return nameSortKeyZhHans;
    }

    public void setNameZhHant(String nameZhHant) {
        this.nameZhHant = nameZhHant;
    }

    public String getNameZhHant() {
        return nameZhHant;
    }

    public void setNameSortKeyZhHant(String nameSortKeyZhHant) {
        this.nameSortKeyZhHant = nameSortKeyZhHant;
    }

    public String getNameSortKeyZhHant() {
        return nameSortKeyZhHant;
    }

    public void setNameEs(String nameEs) {
        this.nameEs = nameEs;
    }

    public String getNameEs() {
        return nameEs;
    }

    public void setNameSortKeyEs(String nameSortKeyEs) {
        this.nameSortKeyEs = nameSortKeyEs;
    }

    public String getNameSortKeyEs() {
        return nameSortKeyEs;
    }

    public void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    public String getNameFr() {
        return nameFr;
    }

    public void setNameSortKeyFr(String nameSortKeyFr) {
        this.nameSortKeyFr = nameSortKeyFr;
    }

    public String getNameSortKeyFr() {
        return nameSortKeyFr;
    }

    public void setNameTh(String nameTh) {
        this.nameTh = nameTh;
    }

    public String getNameTh() {
        return nameTh;
    }

    public void setNameSortKeyTh(String nameSortKeyTh) {
        this.nameSortKeyTh = nameSortKeyTh;
    }

    public String getNameSortKeyTh() {
        return nameSortKeyTh;
    }

    public void setNameVi(String nameVi) {
        this.nameVi = nameVi;
    }

    public String getNameVi() {
        return nameVi;
    }

    public void setNameSortKeyVi(String nameSortKeyVi) {
        this.nameSortKeyVi = nameSortKeyVi;
    }

    public String getNameSortKeyVi() {
        return nameSortKeyVi;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameSortKeyRu(String nameSortKeyRu) {
        this.nameSortKeyRu = nameSortKeyRu;
    }

    public String getNameSortKeyRu() {
        return nameSortKeyRu;
    }

    public void setNameMs(String nameMs) {
        this.nameMs = nameMs;
    }

    public String getNameMs() {
        return nameMs;
    }

    public void setNameSortKeyMs(String nameSortKeyMs) {
        this.nameSortKeyMs = nameSortKeyMs;
    }

    public String getNameSortKeyMs() {
        return nameSortKeyMs;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public String getNameKo() {
        return nameKo;
    }

    public void setNameSortKeyKo(String nameSortKeyKo) {
        this.nameSortKeyKo = nameSortKeyKo;
    }

    public String getNameSortKeyKo() {
        return nameSortKeyKo;
    }

    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    public String getNameJa() {
        return nameJa;
    }

    public void setNameSortKeyJa(String nameSortKeyJa) {
        this.nameSortKeyJa = nameSortKeyJa;
    }

    public String getNameSortKeyJa() {
        return nameSortKeyJa;
    }

    public void setNameIn(String nameIn) {
        this.nameIn = nameIn;
    }

    public String getNameIn() {
        return nameIn;
    }

    public void setNameSortKeyIn(String nameSortKeyIn) {
        this.nameSortKeyIn = nameSortKeyIn;
    }

    public String getNameSortKeyIn() {
        return nameSortKeyIn;
    }
}
