package com.teltalin.gtdollar.core.db.stable;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.uihelper.ISectionData;
import com.teltalin.util.util.Utils;

/**
 * City entity carrying one name and one alternate name per supported language. It is parcelable so
 * it can be passed between components, and it supplies an A–Z section letter for indexed lists.
 */
public class DBCity implements android.os.Parcelable, ISectionData {

    private Long id;
    private String code;
    private String nameEn;
    private String nameDefault;
    private String nameZhHans;
    private String nameZhHansAlt;
    private String nameZhHant;
    private String nameZhHantAlt;
    private String nameEs;
    private String nameEsAlt;
    private String nameFr;
    private String nameFrAlt;
    private String nameTh;
    private String nameThAlt;
    private String nameVi;
    private String nameViAlt;
    private String nameRu;
    private String nameRuAlt;
    private String nameMs;
    private String nameMsAlt;
    private String nameKo;
    private String nameKoAlt;
    private String nameJa;
    private String nameJaAlt;
    private String nameIn;
    private String nameInAlt;

    private String nameHi;
    private String nameHiAlt;
    private String nameHiIm;
    private String nameHiImAlt;

    private long sequence;

    /**
     * Transient, and left out of writeToParcel, so a parcelled or deserialized copy has no session
     * until setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    private transient DBCityDao dao;

    /**
     * Case-insensitive match against either the name for the current app language or the English
     * name. An English query therefore matches in every language.
     */
    public boolean matchesAnyName(String name) {
        return Utils.stringsEqualIgnoreCase(getLocalizedName(), name) ||
                Utils.stringsEqualIgnoreCase(getNameEn(), name);
    }

    public long getSequence() {
        return sequence;
    }

    public boolean matchesCode(String code) {
        return Utils.stringsEqualIgnoreCase(getCode(), code);
    }

    /**
     * Chosen from the app's language setting, not the system locale, and read on every call. Only
     * languages with no case fall back to English. A language whose column is null or empty
     * returns that value as is, with no English fallback.
     */
    public String getLocalizedName() {
        TGTLanguageType languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
        String result;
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
        return result;
    }

    /**
     * Unlike getLocalizedName, English has no case here. It falls to the default branch and uses
     * nameDefault, not an English alternate.
     */
    public String getLocalizedAltName() {
        TGTLanguageType languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());
        String altName;
        switch (languageType) {
            case E_zh_HANS:
                altName = getNameZhHansAlt();
                break;
            case E_zh_HANT:
                altName = getNameZhHantAlt();
                break;
            case E_es:
                altName = getNameEsAlt();
                break;
            case E_fr:
                altName = getNameFrAlt();
                break;
            case E_th:
                altName = getNameThAlt();
                break;
            case E_vi:
                altName = getNameViAlt();
                break;
            case E_ru:
                altName = getNameRuAlt();
                break;
            case E_ms:
                altName = getNameMsAlt();
                break;
            case E_ko:
                altName = getNameKoAlt();
                break;
            case E_ja:
                altName = getNameJaAlt();
                break;
            case E_in:
                altName = getNameInAlt();
                break;
            case E_hi:
                altName = getNameHiAlt();
                break;
            case E_hi_IM:
                altName = getNameHiImAlt();
                break;
            default:
                altName = getNameDefault();
                break;
        }
        // Null or "" both count as missing, so the result is the alternate name if present,
        // otherwise the localized name. It is null only when both are missing.
        return TextUtils.isEmpty(altName) ? getLocalizedName() : altName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // A null id is written as 0, so the copy read back has id 0 rather than null.
        dest.writeLong(this.id == null ? 0 : this.id);
        dest.writeString(this.code);
        dest.writeString(this.nameEn);
        dest.writeString(this.nameDefault);
        dest.writeString(this.nameZhHans);
        dest.writeString(this.nameZhHansAlt);
        dest.writeString(this.nameZhHant);
        dest.writeString(this.nameZhHantAlt);
        dest.writeString(this.nameEs);
        dest.writeString(this.nameEsAlt);
        dest.writeString(this.nameFr);
        dest.writeString(this.nameFrAlt);
        dest.writeString(this.nameTh);
        dest.writeString(this.nameThAlt);
        dest.writeString(this.nameVi);
        dest.writeString(this.nameViAlt);
        dest.writeString(this.nameRu);
        dest.writeString(this.nameRuAlt);
        dest.writeString(this.nameMs);
        dest.writeString(this.nameMsAlt);
        dest.writeString(this.nameKo);
        dest.writeString(this.nameKoAlt);
        dest.writeString(this.nameJa);
        dest.writeString(this.nameJaAlt);
        dest.writeString(this.nameIn);
        dest.writeString(this.nameInAlt);

        dest.writeString(this.nameHi);
        dest.writeString(this.nameHiAlt);
        dest.writeString(this.nameHiIm);
        dest.writeString(this.nameHiImAlt);

        dest.writeLong(this.sequence);
    }

    /**
     * Fields must be read in exactly the order and type writeToParcel writes them. Adding,
     * removing or reordering one field on only one side shifts every later value.
     */
    protected DBCity(android.os.Parcel in) {
        this.id = in.readLong();
        this.code = in.readString();
        this.nameEn = in.readString();
        this.nameDefault = in.readString();
        this.nameZhHans = in.readString();
        this.nameZhHansAlt = in.readString();
        this.nameZhHant = in.readString();
        this.nameZhHantAlt = in.readString();
        this.nameEs = in.readString();
        this.nameEsAlt = in.readString();
        this.nameFr = in.readString();
        this.nameFrAlt = in.readString();
        this.nameTh = in.readString();
        this.nameThAlt = in.readString();
        this.nameVi = in.readString();
        this.nameViAlt = in.readString();
        this.nameRu = in.readString();
        this.nameRuAlt = in.readString();
        this.nameMs = in.readString();
        this.nameMsAlt = in.readString();
        this.nameKo = in.readString();
        this.nameKoAlt = in.readString();
        this.nameJa = in.readString();
        this.nameJaAlt = in.readString();
        this.nameIn = in.readString();
        this.nameInAlt = in.readString();

        this.nameHi = in.readString();
        this.nameHiAlt = in.readString();
        this.nameHiIm = in.readString();
        this.nameHiImAlt = in.readString();

        // Read last because it is written last.
        this.sequence = in.readLong();
    }

    /**
     * Required by Parcelable; rebuilds instances through the parcel constructor.
     */
    public static final Creator<DBCity> CREATOR = new Creator<DBCity>() {
        public DBCity createFromParcel(android.os.Parcel source) {
            return new DBCity(source);
        }

        public DBCity[] newArray(int size) {
            return new DBCity[size];
        }
    };

    public DBCity() {
    }

    /**
     * The argument order follows the field order. Callers pass values by position, so inserting a
     * parameter shifts every later one.
     */
    public DBCity(Long id, String code, String nameEn, String nameDefault, String nameZhHans, String nameZhHansAlt, String nameZhHant, String nameZhHantAlt, String nameEs, String nameEsAlt, String nameFr, String nameFrAlt, String nameTh, String nameThAlt, String nameVi, String nameViAlt, String nameRu, String nameRuAlt, String nameMs, String nameMsAlt, String nameKo, String nameKoAlt, String nameJa, String nameJaAlt, String nameIn, String nameInAlt, String nameHi, String nameHiAlt, String nameHiIm, String nameHiImAlt, long sequence) {
        this.id = id;
        this.code = code;
        this.nameEn = nameEn;
        this.nameDefault = nameDefault;
        this.nameZhHans = nameZhHans;
        this.nameZhHansAlt = nameZhHansAlt;
        this.nameZhHant = nameZhHant;
        this.nameZhHantAlt = nameZhHantAlt;
        this.nameEs = nameEs;
        this.nameEsAlt = nameEsAlt;
        this.nameFr = nameFr;
        this.nameFrAlt = nameFrAlt;
        this.nameTh = nameTh;
        this.nameThAlt = nameThAlt;
        this.nameVi = nameVi;
        this.nameViAlt = nameViAlt;
        this.nameRu = nameRu;
        this.nameRuAlt = nameRuAlt;
        this.nameMs = nameMs;
        this.nameMsAlt = nameMsAlt;
        this.nameKo = nameKo;
        this.nameKoAlt = nameKoAlt;
        this.nameJa = nameJa;
        this.nameJaAlt = nameJaAlt;
        this.nameIn = nameIn;
        this.nameInAlt = nameInAlt;
        this.nameHi = nameHi;
        this.nameHiAlt = nameHiAlt;
        this.nameHiIm = nameHiIm;
        this.nameHiImAlt = nameHiImAlt;
        this.sequence = sequence;
    }
    public void setNameHi(String nameHi) {
        this.nameHi = nameHi;
    }

    public String getNameHi() {
        return nameHi;
    }

    public void setNameHiAlt(String nameHiAlt) {
        this.nameHiAlt = nameHiAlt;
    }

    public String getNameHiAlt() {
        return nameHiAlt;
    }

    public void setNameHiIm(String nameHiIm) {
        this.nameHiIm = nameHiIm;
    }

    public String getNameHiIm() {
        return nameHiIm;
    }

    public void setNameHiImAlt(String nameHiImAlt) {
        this.nameHiImAlt = nameHiImAlt;
    }

    public String getNameHiImAlt() {
        return nameHiImAlt;
    }

    /**
     * Lists show the alternate name (see getLocalizedAltName), not getLocalizedName.
     */
    public String getDisplayName() {
        return getLocalizedAltName();
    }

    /**
     * Cache for getSectionLetter. It is valid only for the language stored in languageType.
     */
    private String sectionLetter;
    private TGTLanguageType languageType;

    /** First letter of the localized name, or "#" when it is not a letter from A to Z. */
    @Override
    public String getSectionLetter() {
        // The current language decides which name the letter comes from. On the first call the
        // stored language is null, so the cache is always reset.
        TGTLanguageType languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().
                getLocale());

        // A language change makes the cached letter stale, so it is cleared and recomputed. Name
        // setters do not clear it. A cached letter stays until the language changes.
        if (this.languageType != languageType) {
            sectionLetter = "";
            this.languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().
                    getLocale());
        }

        if (TextUtils.isEmpty(sectionLetter)) {
            // Fallback when the display name is null, empty or only whitespace.
            sectionLetter = "#";
            String name = getLocalizedAltName();
            if (!TextUtils.isEmpty(name)) {
                // Trimmed so leading spaces do not become the section letter.
                String trimName = name.trim();

                if (!TextUtils.isEmpty(trimName)) {
                    sectionLetter = String.valueOf(trimName.
                            charAt(0));
                }
            }
            // Upper-cased so "berlin" and "Berlin" both go under "B".
            sectionLetter = sectionLetter.toUpperCase();

            // Only A to Z survives. For example, "é" upper-cases to "É", which sorts above 'Z',
            // and becomes "#", as do digits and CJK characters.
            if ((sectionLetter.charAt(0) > 'Z') || (sectionLetter.charAt(0) < 'A')) {
                sectionLetter = "#";
            }
        }

        return sectionLetter;
    }

    @Override
    public long getSectionId() {
        // A one-character string hashes to its char code, so "A" gives 65 and "#" gives 35. Equal
        // letters always share a section id.
        return (long) getSectionLetter().hashCode();
    }

    public Long getId() {
        return id;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    /**
     * A null session also clears the DAO reference.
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

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    public void setNameZhHans(String nameZhHans) {
        this.nameZhHans = nameZhHans;
    }

    public String getNameZhHans() {
        return nameZhHans;
    }

    public void setNameZhHansAlt(String nameZhHansAlt) {
        this.nameZhHansAlt = nameZhHansAlt;
    }

    public String getNameZhHansAlt() {
        return nameZhHansAlt;
    }

    public void setNameZhHant(String nameZhHant) {
        this.nameZhHant = nameZhHant;
    }

    public String getNameZhHant() {
        return nameZhHant;
    }

    public void setNameZhHantAlt(String nameZhHantAlt) {
        this.nameZhHantAlt = nameZhHantAlt;
    }

    public String getNameZhHantAlt() {
        return nameZhHantAlt;
    }

    public void setNameEs(String nameEs) {
        this.nameEs = nameEs;
    }

    public String getNameEs() {
        return nameEs;
    }

    public void setNameEsAlt(String nameEsAlt) {
        this.nameEsAlt = nameEsAlt;
    }

    public String getNameEsAlt() {
        return nameEsAlt;
    }

    public void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    public String getNameFr() {
        return nameFr;
    }

    public void setNameFrAlt(String nameFrAlt) {
        this.nameFrAlt = nameFrAlt;
    }

    public String getNameFrAlt() {
        return nameFrAlt;
    }

    public void setNameTh(String nameTh) {
        this.nameTh = nameTh;
    }

    public String getNameTh() {
        return nameTh;
    }

    public void setNameThAlt(String nameThAlt) {
        this.nameThAlt = nameThAlt;
    }

    public String getNameThAlt() {
        return nameThAlt;
    }

    public void setNameVi(String nameVi) {
        this.nameVi = nameVi;
    }

    public String getNameVi() {
        return nameVi;
    }

    public void setNameViAlt(String nameViAlt) {
        this.nameViAlt = nameViAlt;
    }

    public String getNameViAlt() {
        return nameViAlt;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRuAlt(String nameRuAlt) {
        this.nameRuAlt = nameRuAlt;
    }

    public String getNameRuAlt() {
        return nameRuAlt;
    }

    public void setNameMs(String nameMs) {
        this.nameMs = nameMs;
    }

    public String getNameMs() {
        return nameMs;
    }

    public void setNameMsAlt(String nameMsAlt) {
        this.nameMsAlt = nameMsAlt;
    }

    public String getNameMsAlt() {
        return nameMsAlt;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public String getNameKo() {
        return nameKo;
    }

    public void setNameKoAlt(String nameKoAlt) {
        this.nameKoAlt = nameKoAlt;
    }

    public String getNameKoAlt() {
        return nameKoAlt;
    }

    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    public String getNameJa() {
        return nameJa;
    }

    public void setNameJaAlt(String nameJaAlt) {
        this.nameJaAlt = nameJaAlt;
    }

    public String getNameJaAlt() {
        return nameJaAlt;
    }

    public void setNameIn(String nameIn) {
        this.nameIn = nameIn;
    }

    public String getNameIn() {
        return nameIn;
    }

    public void setNameInAlt(String nameInAlt) {
        this.nameInAlt = nameInAlt;
    }

    public String getNameInAlt() {
        return nameInAlt;
    }
}
