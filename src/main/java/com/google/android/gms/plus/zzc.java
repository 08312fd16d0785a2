/*
 * Builds the Plus API client. The first a() always returns 2. The second a() turns optional
 * PlusOptions into a zzh client, configured through a zzn built from the client settings and the
 * caller's package name.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzr;
import com.google.android.gms.common.util.zzv;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

final class zzc extends Api.zza {
	@Override
	public final int a() {
		return 2;
	}

	@Override
	public final Api.zze a(Context context, Looper looper, zzr clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
		// obj is cast directly, so a non-null object of another type throws ClassCastException.
		// Null falls back to a default PlusOptions, so the later read of plusOptions.a never
		// dereferences null.
		Plus.PlusOptions plusOptions = (Plus.PlusOptions) obj;
		if (plusOptions == null) {
			plusOptions = new Plus.PlusOptions();
		}
		// Both package-name slots receive the caller's own package, and the second string array is
		// empty. The list in plusOptions.a is copied into a String array, and the account name
		// comes from clientSettings.c().name.
		return new zzh(context, looper, clientSettings, new zzn(clientSettings.c().name, zzv.a(clientSettings.e()), plusOptions.a.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, onConnectionFailedListener);
	}
}
