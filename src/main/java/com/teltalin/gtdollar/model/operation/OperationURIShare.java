/*
 * Operation tagged EUriShare that carries a text and a Uri, serialised after the base fields with
 * the text first and the Uri second.
 */
package com.teltalin.gtdollar.model.operation;

import android.net.Uri;
import android.os.Parcel;

import com.teltalin.gtdollar.model.operation.base.OperationBase;

public class OperationURIShare extends OperationBase {

    private final String text;

    private final Uri uri;


    public OperationURIShare(String text, Uri uri) {
        super(TOperationType.EUriShare);
        this.text = text;
        this.uri = uri;
    }

    /**
     * Must read the text before the Uri to match writeToParcel; swapping either side would misread
     * every later value.
     */
    public OperationURIShare(Parcel in) {
        super(TOperationType.EUriShare, in);
        text = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeParcelable(uri, flags);
    }
}
