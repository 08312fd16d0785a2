/*
 * A selectable type node with a label, count, sort order and optional child nodes. It is exposed
 * to a type picker through ITypeSelectData and passed between components as a Parcelable. Children
 * are written as a list and read back with this class's loader, so a whole tree of SubType nodes
 * travels in one parcel.
 */
package com.teltalin.gtdollar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.ui.widget.gtpop.ITypeSelectData;

import java.util.List;

public class SubType implements Parcelable, ITypeSelectData {
    private TDataType type;
    private String label;
    private Integer count;
    private Integer sortOrder;
    private List<SubType> children;

    /**
     * Reads fields in the same order writeToParcel writes them. count and sortOrder go through
     * readValue and writeValue, so a null value survives the round trip.
     */
    private SubType(Parcel in) {
        type = TDataType.fromValue(in.readInt());
        label = in.readString();
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        sortOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        children = in.readArrayList(SubType.class.getClassLoader());
    }

    public SubType(TDataType type, String label, Integer count, Integer sortOrder, List<SubType> children) {
        this.type = type;
        this.label = label;
        this.count = count;
        this.sortOrder = sortOrder;
        this.children = children;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public Integer getTypeCode() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public TDataType getDataType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getValue());
        dest.writeString(label);
        dest.writeValue(count);
        dest.writeValue(sortOrder);
        dest.writeList(children);
    }

    /**
     * Unboxes sortOrder, so a node built with a null sortOrder throws NullPointerException here.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public List<SubType> getSubItems() {
        return children;
    }

    public static final Parcelable.Creator<SubType> CREATOR = new Parcelable.Creator<SubType>() {
        @Override
        public SubType createFromParcel(Parcel in) {
            return new SubType(in);
        }

        @Override
        public SubType[] newArray(int size) {
            return new SubType[size];
        }
    };
}
