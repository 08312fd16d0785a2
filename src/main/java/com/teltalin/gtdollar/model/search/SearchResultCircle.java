package com.teltalin.gtdollar.model.search;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.model.search.base.SearchResultBase;

/**
 * A search hit on a circle. Lint is suppressed because SearchResultBase.CREATOR builds this class.
 */
@SuppressLint("ParcelCreator")
public class SearchResultCircle extends SearchResultBase {

    private Circle circle;

    /**
     * The type int has already been consumed by SearchResultBase.CREATOR, so only the circle is
     * read here.
     */
    public SearchResultCircle(Parcel in) {
        super(TSearchResultType.ECircle, in);
        circle = in.readParcelable(Circle.class.getClassLoader());
    }

    public SearchResultCircle(Circle circle) {
        super(TSearchResultType.ECircle);
        this.circle = circle;
    }

    public Circle getCircle() {
        return circle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes the type tag first, which must come before the circle.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(circle, flags);
    }
}
