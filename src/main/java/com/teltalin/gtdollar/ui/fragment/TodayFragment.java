/*
 * Shows the daily offer feed as a list. onViewInitialized sets up the adapter, immediately shows
 * the cached offer, and, when the host is MainActivity and no location is known yet, asks it for
 * one. loadData fetches a fresh offer for the current location and language behind a blocking
 * progress dialog. populateOffer flattens either result into ordered adapter rows. Adapter
 * callbacks open profile editing, a business detail screen or a share dialog.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessAppOffer;
import com.teltalin.gtdollar.core.model.today.TodayCompleteProfile;
import com.teltalin.gtdollar.core.model.today.TodayRecommand;
import com.teltalin.gtdollar.core.model.today.TodayReward;
import com.teltalin.gtdollar.core.model.today.TodayShortlinkSocial;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.MainActivity;
import com.teltalin.gtdollar.ui.adapter.TodayAdapter;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TodayFragment extends BaseFragment
		implements TodayAdapter.OnTodayAdapterListener{

	/**
	 * Created in onViewInitialized; populateOffer assumes it already exists.
	 */
	private TodayAdapter adapter;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.recycler_view)
	GTRecycleView recyclerView;

	@BindView(R.id.recycler_view_empty_view)
	EmptyView recyclerViewEmptyView;

	/**
	 * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
	 * views.
	 */
	private Unbinder unbinder;

	/**
	 * Row order is top banner, an optional bonus section, an optional offer section, then always
	 * the earn-more title, short link, complete-profile and bottom banner rows. For example, two
	 * packets and no services give 1 + 1 + 2 + 4 = 8 rows.
	 */
	private void populateOffer(BusinessAppOffer offer) {
		List<TodayAdapter.DataTodayItemDataBase> list = new ArrayList<>();
		list.add(new TodayAdapter.DataTodayBannerTopItem(offer.getBanner()));
		// A section title is added only when its list is non-empty, so no header ever appears
		// above an empty section.
		if (offer.getPacketList() != null && offer.getPacketList().size() > 0) {
			list.add(new TodayAdapter.DataTodaySectionTitle(getString(R.string.me_my_today_bonus)));
			for (TodayReward reward : offer.getPacketList()) {
				list.add(new TodayAdapter.DataTodayRewardItem(reward));
			}
		}
		if (offer.getServices() != null && offer.getServices().size() > 0) {
			list.add(new TodayAdapter.DataTodaySectionTitle(getString(R.string.me_my_title_today_offer)));
			for (TodayRecommand recommand : offer.getServices()) {
				list.add(new TodayAdapter.DataTodayRecommandItem(recommand));
			}
		}
		list.add(new TodayAdapter.DataTodaySectionTitle(getString(R.string.me_my_today_earn_more_rewards)));
		list.add(new TodayAdapter.DataTodayShortLinkItem(offer.getShortLinkSocial()));
		list.add(new TodayAdapter.DataTodayCompletPorfileItem(offer.getCompleteProfile()));
		// The top and bottom banner rows are built from the same banner object.
		list.add(new TodayAdapter.DataTodayBannerBottomItem(offer.getBanner()));
		// The whole row list is handed over at once, replacing whatever the adapter showed before.
		adapter.setItems(list);
	}

	@Override
	public Toolbar getToolbar() {
		return toolbar;
	}

	@Override
	public void onProfileClick(TodayCompleteProfile todayCompleteProfile) {
		Navigator.openUserProfileEdit(getContext());
	}

	@Override
	public void onRecommandClick(TodayRecommand recommand) {
		// Only the business id is set on the Business passed to the detail screen; the
		// recommendation's other data is not carried over.
		Business.Builder builder = new Business.Builder();
		builder.setMid(recommand.getBusinessId());
		Business business = builder.build();
		Navigator.openBusinessDetail(getContext(), business);
	}

	@Override
	public void onRewardClick(TodayReward reward) {
		Business.Builder builder = new Business.Builder();
		builder.setMid(reward.getBusinessId());
		Business business = builder.build();
		Navigator.openBusinessDetail(getContext(), business);
	}

	@Override
	public void onShortLinkClick(TodayShortlinkSocial social) {
		// The invite event is logged with the current user's id before the share dialog opens.
		GTUser user = GTAccountManager.getInstance().getCurrentUser();
		FireBaseUtils.logEvent(getContext(),
				new FireBaseUtils.FireBaseItem.Builder()
						.setInviterId(user.getUserId())
						.build("today_friend_invite"));
		Uri shareUri = Uri.parse(social.getLink());

		Context context = getContext();
		String title = social.getTitle();
		String description = social.getDescription();
		String imageUrl = social.getImage();
		// Outside the China build environment the alternate image replaces the main image
		// argument, while getImage() is still passed as the fifth argument.
		if (!GTBuildConfig.isChinaEnv()) {
			imageUrl = social.getImageAlt();
		}
		ShareSDKHelper.showShareDialog(context, title, description, imageUrl, social.getImage(), shareUri, null);
	}

	@Override
	public void loadData() {
		loadOffers();
	}

	public void loadOffers() {
		// With no location fix, empty strings are sent as latitude and longitude.
		String latitude = "";
		String longitude = "";

		if (GTLocationController.getInstance().getLocation() != null) {
			latitude = String.valueOf(GTLocationController.getInstance().getLocation().getLatitude());
			longitude = String.valueOf(GTLocationController.getInstance().getLocation().getLongitude());
		}
		String languageCode = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale()).getLanguageCode();
		// A new dialog is created on every call, and it is dismissed in both the success and the
		// error path.
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.common_blocking_please_wait));
		progressDialog.show();

		BusinessManager.getInstance()
				.getBusinessAppOffer(latitude, longitude, languageCode)
				.compose(bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<BusinessAppOffer>() {
					@Override
					public void accept(BusinessAppOffer offer) throws Exception {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// A null offer leaves the current rows untouched.
						if (offer != null) {
							populateOffer(offer);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
	}

	@SuppressLint("InflateParams")
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_today, container, false);
		unbinder = ButterKnife.bind(this, view);
		// The toolbar is also looked up directly, after ButterKnife has bound it, and then given
		// its title.
		toolbar = view.findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.me_my_title_today_offer));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound views are null, so nothing should touch recyclerView or toolbar
		// once the view is destroyed.
		unbinder.unbind();
	}

	@Override
	protected void onViewInitialized() {
		super.onViewInitialized();

		// The adapter is attached before the cached offer arrives so populateOffer has a target.
		adapter = new TodayAdapter(getContext(), this);
		recyclerView.setEmptyView(recyclerViewEmptyView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);

		// The cached offer is shown without waiting for the network; unlike loadOffers, no
		// progress dialog is shown.
		BusinessManager.getInstance()
				.getCachedBusinessAppOffer()
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.subscribe(new Consumer<BusinessAppOffer>() {
					@Override
					public void accept(BusinessAppOffer offer) throws Exception {
						populateOffer(offer);
						if (getActivity() instanceof MainActivity) {
							final MainActivity mainActivity = (MainActivity) getActivity();
							// A location is requested only when the host is MainActivity and none
							// is known yet.
							if (GTLocationController.getInstance().getLocation() == null) {
								mainActivity.requestLocation()
										.compose(bindUntilEvent(FragmentEvent.DESTROY))
										.subscribe(new Consumer<Location>() {
											@Override
											public void accept(Location location) throws Exception {
												// A null location means none was found, which is
												// reported with a snackbar.
												if (location == null) {
													Utils.showSnackbarText(getActivity(), getString(R.string.common_location_no_address_found));
												}
											}
										}, new Consumer<Throwable>() {
											@Override
											public void accept(Throwable throwable) throws Exception {
												Utils.showSnackbarText(getActivity(), throwable.getMessage());
											}
										});
							}
						}
					}
				}, new Consumer<Throwable>() {
					// Errors while reading the cached offer are ignored, leaving the list empty.
					@Override
					public void accept(Throwable throwable) throws Exception {
					}
				});
	}
}
