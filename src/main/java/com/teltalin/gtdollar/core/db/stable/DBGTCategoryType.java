/*
 * Holds one category row, made of an id, an integer type code and a name, and makes it Parcelable.
 * getCategoryType and getType resolve the code through TGTCategoryType.fromCode, and
 * getLocalizedName asks that result for its title. A parcel carries the type and then the name,
 * and the id is not written.
 */
package com.teltalin.gtdollar.core.db.stable;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;

public class DBGTCategoryType implements Parcelable {
    private Long id;
    private Integer type;
    private String name;

    public DBGTCategoryType() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. After unparceling, the id is null,
     * and a type that was null comes back as 0.
     */
    protected DBGTCategoryType(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
    }

    public DBGTCategoryType(Long id, Integer transactionType, String name) {
        this.id = id;
        this.type = transactionType;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public String getLocalizedName(Context context) {
        return getCategoryType().getTitle(context);
    }

    public void setType(Integer transactionType) {
        this.type = transactionType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTypeId() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public TGTCategoryType getCategoryType() {
        return TGTCategoryType.fromCode(getTypeId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as 0, because writeInt takes a primitive int.
        dest.writeInt(this.type == null ? 0 : this.type.intValue());
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<DBGTCategoryType> CREATOR = new Parcelable.Creator<DBGTCategoryType>() {
        @Override
        public DBGTCategoryType createFromParcel(Parcel source) {
            return new DBGTCategoryType(source);
        }

        @Override
        public DBGTCategoryType[] newArray(int size) {
            return new DBGTCategoryType[size];
        }
    };

    /**
     * The category this row stands for; same as {@link #getCategoryType()}.
     */
    public TGTCategoryType getType() {
        return getCategoryType();
    }
}
