/*
 * Lets the user pick the app language from a list. onServicesReady inflates the layout, binds
 * recyclerView, gives it a vertical LinearLayoutManager and then calls setupRecyclerView. That
 * fills the list with TGTLanguageType.getAll() and adds padded dividers. The adapter reports a
 * choice back through onLanguageSelected. That method stores the chosen locale, reopens the main
 * screen through Navigator and sends a Google Analytics settings event labelled with the language
 * code.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.LanguageChangeListAdapter;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class LanguageChangeActivity extends BaseActivity implements LanguageChangeListAdapter.OnLanguageChangeListAdapterListener
{
	private static final String logTag = LogUtil.getTag(LanguageChangeActivity.class);

	@BindView(R.id.recycler_view)
	GTRecycleView recyclerView;

	/**
	 * Created in setupRecyclerView, so it stays null until onServicesReady has run.
	 */
	private LanguageChangeListAdapter adapter;

	private void setupRecyclerView()
	{
		// The activity implements the adapter's listener interface, so passing it here routes
		// selections back to onLanguageSelected.
		this.adapter = new LanguageChangeListAdapter(this, this);
		this.adapter.setItems(TGTLanguageType.getAll());
		this.recyclerView.setAdapter(this.adapter);

		// The adapter is also the divider visibility provider, so it decides row by row whether a
		// divider shows.
		RecyclerView.ItemDecoration itemDecoration =
				new HorizontalDividerItemDecoration.Builder(this)
						.visibilityProvider(this.adapter)
						.drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
						.build();
		recyclerView.addItemDecoration(itemDecoration);
	}

	/**
	 * Only the action bar is configured here. The list waits for onServicesReady.
	 */
	@Override
	protected void setupContent(Bundle savedInstanceState)
	{
		super.setupContent(savedInstanceState);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setTitle(R.string.me_language_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}
	}

	@Override
	public void onLanguageSelected(TGTLanguageType type)
	{
		// The locale is saved before navigating, so the main screen opened next can use the new
		// setting.
		LanguageSettingController.getInstance().setLocale(type.getLocale());
		Navigator.openMainWithFlags(this, true);
		Tracker tracker = GTDApplication.getTracker();
		// For example, picking a language builds an event with the settings category, the
		// change-language action and that type's language code as label.
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
				.setCategory(GoogleAnalyticsData.TActionSettings.getCategoryLabel())
				.setAction(GoogleAnalyticsData.TActionSettings.EChangeLanguage.getLabel())
				.setLabel(type.getLanguageCode());
		tracker.send(builder.build());
	}

	@Override
	protected void onServicesReady()
	{
		super.onServicesReady();
		setContentView(R.layout.activity_language_change);
		ButterKnife.bind(this);
		// The layout manager is set before setupRecyclerView attaches the adapter, and it lays
		// rows out vertically by default.
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		setupRecyclerView();
	}
}
