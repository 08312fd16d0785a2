/*
 * Wires a PlayYoutubeVideoActivity to its layout: the constructor finds the required
 * RelativeLayout with id fragment_layout under source and stores it in the activity's
 * fragmentLayout field, and unbind later clears it.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class PlayYoutubeVideoActivity_ViewBinding implements Unbinder {
	private PlayYoutubeVideoActivity target;

	@UiThread
	public PlayYoutubeVideoActivity_ViewBinding(
			PlayYoutubeVideoActivity target, View source) {
		this.target = target;

		target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'",
				RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PlayYoutubeVideoActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling target first makes any later unbind call hit the exception above.
		this.target = null;

		target.fragmentLayout = null;
	}
}
