/*
 * Displays one order as a recycler list with a footer of action buttons, and drives the buyer and
 * seller actions on it. onServicesReady builds the list and footer, then either fetches the order
 * through loadOrder and fetchOrderDetails or renders an order restored from saved state. Every
 * path that changes the shared order field ends in refreshView, which rebuilds all adapter rows
 * and resets footer button visibility from status, payment type, delivery type, category and
 * whether the current user owns the order. Footer clicks lead to payment, cancel or refund screens
 * (request codes 18, 16 and 17), order completion or shipping, and onActivityResult reloads the
 * order after any of those screens returns RESULT_OK.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.gta.hotel.GTABookHotel;
import com.teltalin.gtdollar.core.model.gta.hotel.GTAHotelInfo;
import com.teltalin.gtdollar.core.model.gta.pickUp.GTABookTransferRequest;
import com.teltalin.gtdollar.core.model.gta.pickUp.GTATransferInfo;
import com.teltalin.gtdollar.core.model.gta.travel.GTASightseeingBookRequest;
import com.teltalin.gtdollar.core.model.gta.travel.GTASightseeingInfo;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.order.OrderItem;
import com.teltalin.gtdollar.core.model.order.TOrderStatus;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.GTAHotelCheckResponse;
import com.teltalin.gtdollar.core.net.response.OrderGetResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.model.CancelRefundReason;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentOrder;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.OrderDetailAdapter;
import com.teltalin.gtdollar.ui.adapter.OrderDetailAdapter.DataOrderDetailCommonItem;
import com.teltalin.gtdollar.ui.adapter.OrderDetailAdapter.DataOrderDetailItemDataBase;
import com.teltalin.gtdollar.ui.adapter.OrderDetailAdapter.DataOrderDetailOrderItem;
import com.teltalin.gtdollar.ui.adapter.OrderDetailAdapter.DataOrderDetailOrderItemTitle;
import com.teltalin.gtdollar.ui.adapter.OrderDetailAdapter.DataOrderDetailSectionDescription;
import com.teltalin.gtdollar.ui.adapter.OrderDetailAdapter.DataOrderDetailSectionTitle;
import com.teltalin.gtdollar.ui.dialogfragment.FillDeliveryIdAlertDialog;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderDetailsActivity extends BaseActivity {

	private static final String TAG = LogUtil.getTag(OrderDetailsActivity.class);
	/**
	 * Starts true; setupContent sets it false only when saved state carried an order, and
	 * onServicesReady then renders that order instead of fetching.
	 */
	private boolean needRefreshData = true;
	/**
	 * Package-private so OrderDetailsRefundRequest can read its transaction id and mid; null until
	 * an order arrives from the intent, saved state or a fetch.
	 */
	Order order;
	@BindView(R.id.recycler_view)
	GTRecycleView recyclerView;
	private OrderDetailAdapter adapter;
	/**
	 * Created in onServicesReady and set to null in onDestroy; refreshView does nothing while it
	 * is null.
	 */
	private FooterView footerView;

	public OrderDetailsActivity() {
	}

	// Lets the refund subscriber outside this class reach the private order loader.
	static Single loadOrderFor(final OrderDetailsActivity activity, final String orderMid) {
		return activity.loadOrder(orderMid);
	}

	/**
	 * Builds a lazy Single: each subscription sends a fresh orderGet request with login retry and
	 * delivers on the main thread. A response whose isOk is false becomes an error carrying the
	 * server's message, so onSuccess is reached only with the order of an ok response.
	 */
	private Single<Order> loadOrder(final String orderMid) {

		return Single.create(new SingleOnSubscribe<Order>() {

			@Override
			public void subscribe(final SingleEmitter<Order> emitter) throws Exception {

				APITranslate.withLoginRetry(ApiManager.getApiService().orderGet(orderMid))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<OrderGetResponse>() {
							@Override
							public void accept(final OrderGetResponse response) throws Exception {

								if (response.isOk()) {
									emitter.onSuccess(response.getOrder());
								} else {
									emitter.onError(new Throwable(response.getErrorMessage()));
								}
							}

						}, new Consumer<Throwable>() {
							@Override
							public void accept(final Throwable throwable) throws Exception {

								emitter.onError(throwable);
							}

						});
			}

		});
	}

	/**
	 * Validates a GTA hotel availability result against the order. A failed response, an empty
	 * hotel list, or a first-hotel, first-room-category price above the order's display sender
	 * price shows the invalid-order dialog and stops. For example, a room now priced 120 against
	 * an order of 100 is rejected, while 100 against 100 passes. Called with isNeedPay false after
	 * a fetch, which only warns, and true from payNow, which then opens payment.
	 */
	private void handleHotelCheck(GTAHotelCheckResponse response, final boolean isNeedPay) {
		if (!response.isOk() || response.getHotels().isEmpty()
				|| (response.getHotels().get(0).getRoomCategories().getRoomCategoryList().get(0).getItemPrice().getAmount() > order.getDisplaySenderPrice())) {
			GenericAlertDialog.showInfo(OrderDetailsActivity.this, getResources().getString(R.string.me_my_order_detail_invalid));
			return;
		}

		// confirm purchase
		if (isNeedPay) {
			// Like payNow's other branches, this call passes request code 18.
			Navigator.startWalletPaymentForResult(this, new OperationWalletPaymentOrder(order), 18);
		}
	}

	/**
	 * Restores the refresh flag and, only when the flag is false, the parcelled order, using the
	 * same keys onSaveInstanceState writes.
	 */
	@Override
	protected void setupContent(Bundle savedInstanceState) {

		super.setupContent(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.me_my_order_detail_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}

		if (savedInstanceState != null) {
			this.needRefreshData = savedInstanceState.getBoolean("EXTRA_IS_NEED_REFRESH_DATA");
			if (!needRefreshData) {
				this.order = savedInstanceState.getParcelable("EXTRA_ORDER");
			}
		}
	}

	/**
	 * Holds the footer layout shown under the list. Its buttons' visibility and labels are set by
	 * refreshView and onActivityResult, and its click handlers read the outer activity's order
	 * field, so they act on whatever order was last loaded.
	 */
	public class FooterView {

		@BindView(R.id.btn_pay_now)
		GTButton btnPayNow;

		@BindView(R.id.btn_cancel)
		GTButton btnCancel;

		@BindView(R.id.btn_shipping)
		GTButton btnShipping;

		private final View rootView;

		/**
		 * Set to null after unbinding so releaseBindings does nothing on a second call.
		 */
		private Unbinder unbinder = null;

		@SuppressLint("InflateParams")
		FooterView() {

			// Inflated without a parent because the recycler view attaches it as a footer;
			// ButterKnife then binds the three buttons and the click methods below.
			rootView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.include_order_details_footer, null, false);
			this.unbinder = ButterKnife.bind(this, rootView);
		}

		View getView() {

			return rootView;
		}

		void releaseBindings() {

			if (this.unbinder != null) {
				this.unbinder.unbind();
				this.unbinder = null;
			}
		}

		/**
		 * refreshView relabels the pay-now button to purchase completed for paid orders, so a
		 * click on a paid order confirms completion and any other status starts payment.
		 */
		@OnClick(R.id.btn_pay_now)
		void submitOrder(final View v) {

			if (order.getStatus() == TOrderStatus.EPaid) {
				confirmComplete();
			} else {
				payNow();
			}
		}

		/**
		 * Cancels or refunds only after the positive button; cancelling the dialog does nothing.
		 */
		@OnClick(R.id.btn_cancel)
		void cancelOrder(final View v) {

			GenericAlertDialog.showDialogWithDefaultIcon(OrderDetailsActivity.this,
					getString(R.string.nearby_order_cancel_order),
					getString(R.string.nearby_order_comfirm_cancel),
					getString(R.string.common_button_ok),
					getString(R.string.common_button_cancel),
					new GenericAlertDialog.AlertButtonClickListener() {

						@Override
						public void onDialogCancelled(final DialogInterface dialog) {

						}

						@Override
						public void onButtonClick(final DialogInterface dialog, final boolean positive) {

							if (positive) {
								cancelOrRefund();
							}
						}

					});
		}

		/**
		 * Chooses by status and ownership. On a paid order, a user who is not the owner ships it
		 * after entering a delivery id, while the owner can confirm receipt only for
		 * self-collection (delivery type 0). On an order in delivery, only the owner can confirm
		 * receipt. Any other combination, such as a new order, ignores the click.
		 */
		@OnClick(R.id.btn_shipping)
		void shipping(final View v) {
			final GTUser user = GTAccountManager.getInstance().getCurrentUser();
			if (order.getStatus() == TOrderStatus.EPaid) {
				if (!order.getOwnerId().equals(user.getUserId())) {
					shipOrder();
				} else if (order.getStatus() == TOrderStatus.EPaid && order.getDelivery() != null && order.getDelivery().getType() == 0) {
					confirmReceived();
				}
			} else if (order.getStatus() == TOrderStatus.EOnDelivery && order.getOwnerId().equals(user.getUserId())) {
				confirmReceived();
			}
		}


		/**
		 * The positive button completes the order through completeOrderAndNotify, which finishes
		 * the activity; the negative button or cancelling just dismisses.
		 */
		private void confirmReceived() {
			GenericAlertDialog.showDialogWithDefaultIcon(OrderDetailsActivity.this,
					getString(R.string.common_alert_title_info),
					getString(R.string.me_my_order_detail_confirm_received),
					getString(R.string.common_button_ok),
					getString(R.string.common_button_cancel),
					new GenericAlertDialog.AlertButtonClickListener() {

						@Override
						public void onDialogCancelled(final DialogInterface dialog) {
							dialog.dismiss();
						}

						@Override
						public void onButtonClick(final DialogInterface dialog, final boolean positive) {
							if (positive) {
								completeOrderAndNotify();
							} else {
								dialog.dismiss();
							}
						}
					});
		}
	}


	/**
	 * Rebuilds every list row from the order in a fixed sequence: status section, order details, a
	 * category-specific section, item rows, price rows and, if a business is present, business
	 * details. It then sets the footer buttons. Returns early until both the order and the footer
	 * exist.
	 */
	@SuppressLint("SetTextI18n")
	private void refreshView() {
		if (order == null || footerView == null) {
			return;
		}

		// Only GTA-sourced hotel, travel and driver businesses get their own sections. Any other
		// order, such as a hotel with a local source, falls through to the shopping section and
		// the generic date rows below.
		TGTCategoryType categoryType = null;
		boolean isHotel = false, isSightseeing = false, isTransfer = false;
		if (order.getBusiness() != null) {
			categoryType = order.getBusiness().getCategoryType();
			if (categoryType == TGTCategoryType.EHotel && order.getBusiness().getSource() == TGTBusinessSource.EGta) {
				isHotel = true;
			} else if (categoryType == TGTCategoryType.ETravel && order.getBusiness().getSource() == TGTBusinessSource.EGta) {
				isSightseeing = true;
			} else if (categoryType == TGTCategoryType.EDriver && order.getBusiness().getSource() == TGTBusinessSource.EGta) {
				isTransfer = true;
			}
		}
		List<DataOrderDetailItemDataBase> items = new ArrayList<>();

		items.add(new DataOrderDetailSectionTitle(getString(R.string.nearby_order_status)));
		// translateStatus indexes this array with the delivery type minus one for orders in
		// delivery.
		final String[] deliveryMethods = getResources().getStringArray(R.array.delivery_method);
		items.add(new DataOrderDetailCommonItem(OrderStatusTranslator.translatePaymentStatus(order, order.getPaymentType()),
				OrderStatusTranslator.translateStatus(order, categoryType, deliveryMethods)));

		// The tracking number is shown only for shopping orders already in delivery that have one.
		if (!TextUtils.isEmpty(order.getShippingNumber()) && order.getStatus() == TOrderStatus.EOnDelivery && categoryType == TGTCategoryType.EShopping) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_delivery_id), order.getShippingNumber()));
		}

		// Paid orders get a note. The paid note appears when payment type is null, or online with
		// self-collection. Payment type 1 gets the pay-at-store note, and online orders shipped by
		// courier get none.
		if (order.getStatus() == TOrderStatus.EPaid) {
			if (order.getPaymentType() == null || (order.getPaymentType() == 0 && order.getDelivery() != null && order.getDelivery().getType() == 0)) {
				DataOrderDetailSectionDescription item = new DataOrderDetailSectionDescription(getString(R.string.me_my_order_detail_note_paid));
				items.add(item);
			} else if (order.getPaymentType() == 1) {
				DataOrderDetailSectionDescription item = new DataOrderDetailSectionDescription(getString(R.string.me_my_order_detail_note_pay_at_store));
				items.add(item);
			}
		}

		items.add(new DataOrderDetailSectionTitle(getString(R.string.me_my_order_detail_order_detail_title)));

		items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_order_id), order.getMid()));
		items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_created_at), TimeFormatterUtil.formatDateTime(order.getCreatedAt())));

		// Generic start and end dates are skipped for the GTA sections, which show their own
		// dates; a local hotel order labels them check-in and check-out.
		if (!isHotel && !isSightseeing && !isTransfer) {
			if (!TextUtils.isEmpty(order.getStartDate())) {
				items.add(new DataOrderDetailCommonItem(getString((categoryType == TGTCategoryType.EHotel) ?
						R.string.nearby_filter_hotel_check_in_date :
						R.string.nearby_order_checkout_start_date), order.getStartDate()));
			}
			if (!TextUtils.isEmpty(order.getEndDate())) {
				items.add(new DataOrderDetailCommonItem(getString((categoryType == TGTCategoryType.EHotel) ?
						R.string.nearby_filter_hotel_check_out_date :
						R.string.nearby_order_checkout_end_date), order.getEndDate()));
			}
		}

		if (isHotel) {
			addHotelItems(items);
		} else if (isSightseeing) {
			addSightseeingItems(items);
		} else if (isTransfer) {
			addTransferItems(items);
		} else {
			addShoppingItems(items);
		}

		// Null when the order has no delivery; later checks use it to tell shopping orders with
		// delivery from those without.
		final Integer deliveryType = order.getDelivery() == null ? null : order.getDelivery().getType();
		items.add(new DataOrderDetailSectionTitle(getString(R.string.me_my_order_detail_item_detail_title)));
		items.add(new DataOrderDetailOrderItemTitle());
		if (!order.getOrderItems().isEmpty()) {
			for (OrderItem orderItem : order.getOrderItems()) {
				items.add(new DataOrderDetailOrderItem(orderItem, order));
			}
		}

		final GTUser user = GTAccountManager.getInstance().getCurrentUser();
		// Two fixed decimals with grouping: 1234.5 becomes 1,234.50 and 0 becomes 0.00.
		final DecimalFormat formatter = new DecimalFormat("#,##0.00");

		// Every amount row below is prefixed with the current user's currency label, except the
		// pay-at-store row, which uses the receiver currency's symbol.
		final String currencyLabel = user.getCurrencyLabel(true);

		// The owner sees sender-side credit and amount; any other viewer sees the receiver-side
		// values. Both branches otherwise add the same rows.
		if (order.getOwnerId().equals(user.getUserId())) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_item_gtd_discount),
					currencyLabel + (order.getDisplaySenderCredit() == null ? null : formatter.format(order.getDisplaySenderCredit()))));

			if (deliveryType != null && categoryType == TGTCategoryType.EShopping) {
				// Defaults to 0 when the delivery has no display price, so the row then reads the
				// currency label followed by 0.00.
				double shippingRate = 0;
				if (order.getDelivery() != null && order.getDelivery().getDisplayPrice() != null) {
					shippingRate = order.getDelivery().getDisplayPrice();
				}
				items.add(new DataOrderDetailCommonItem(getString(R.string.me_add_service_shipping_rate),
						currencyLabel + formatter.format(shippingRate)));

			}

			// Any payment type other than 1, including null, counts as online and shows the
			// payable amount. Type 1 shows 0.00 payable, plus a separate pay-at-store row with the
			// receiver amount in the receiver's currency.
			if (order.getPaymentType() == null || order.getPaymentType() != 1) {// online payment
				items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_item_payable_amount),
						currencyLabel + (order.getDisplaySenderAmount() == null ? null : formatter.format(order.getDisplaySenderAmount()))));
			} else {//pay at store
				items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_item_payable_amount),
						currencyLabel + formatter.format(0)));
				final String currencySymbol = GTCurrencyTypeManager.getInstance().getCurrencySymbol(true, order.getDisplayReceiverCurrency());

				items.add(new DataOrderDetailCommonItem(getString(R.string.common_order_status_pay_at_store),
						currencySymbol + (order.getDisplayReceiverAmount() == null ? null : formatter.format(order.getDisplayReceiverAmount()))));
			}

		} else {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_item_gtd_discount),
					currencyLabel + (order.getDisplayReceiverCredit() == null ? null : formatter.format(order.getDisplayReceiverCredit()))));

			if (deliveryType != null && categoryType == TGTCategoryType.EShopping) {
				double shippingRate = 0;
				if (order.getDelivery() != null && order.getDelivery().getDisplayPrice() != null) {
					shippingRate = order.getDelivery().getDisplayPrice();
				}
				items.add(new DataOrderDetailCommonItem(getString(R.string.me_add_service_shipping_rate),
						currencyLabel + formatter.format(shippingRate)));

			}

			if (order.getPaymentType() == null || order.getPaymentType() != 1) {// online payment
				items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_item_payable_amount),
						currencyLabel + (order.getDisplayReceiverAmount() == null ? null : formatter.format(order.getDisplayReceiverAmount()))));
			} else {//pay at store
				items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_item_payable_amount),
						currencyLabel + formatter.format(0)));
				final String currencySymbol = GTCurrencyTypeManager.getInstance().getCurrencySymbol(true, order.getDisplayReceiverCurrency());

				items.add(new DataOrderDetailCommonItem(getString(R.string.common_order_status_pay_at_store),
						currencySymbol + (order.getDisplayReceiverAmount() == null ? null : formatter.format(order.getDisplayReceiverAmount()))));
			}

		}

		// addBusinessItems reads the business without a null check, so it is called only when one
		// exists.
		if (order.getBusiness() != null) {
			addBusinessItems(items);
		}

		adapter.setItems(items);

		// First pass over the footer buttons. A deleted business hides pay-now only. An owner with
		// a new or paid order sees pay-now and cancel; on a paid order, pay-now reads purchase
		// completed and stays visible only for local-source businesses that are not shopping
		// orders with delivery. Every other viewer or status loses both buttons here.
		if (order.getBusiness() != null && order.getBusiness().isDeleted()) {
			footerView.btnPayNow.setVisibility(View.GONE);
		} else if (((order.getStatus() == TOrderStatus.ENew) || order.getStatus() == TOrderStatus.EPaid) &&
				order.getOwnerId().equals(user.getUserId())) {
			footerView.btnPayNow.setVisibility(View.VISIBLE);
			if (order.getStatus() == TOrderStatus.EPaid ||
					(order.getStatus() == TOrderStatus.EPaid && deliveryType != null && deliveryType == 0)) {
				footerView.btnPayNow.setText(getString(R.string.nearby_order_purchase_completed));
				if (order.getBusiness() == null || order.getBusiness().getSource() != TGTBusinessSource.ELocal || (categoryType == TGTCategoryType.EShopping && deliveryType != null)) {
					footerView.btnPayNow.setVisibility(View.GONE);
				}
			}
			footerView.btnCancel.setVisibility(View.VISIBLE);
		} else {
			footerView.btnPayNow.setVisibility(View.GONE);
			footerView.btnCancel.setVisibility(View.GONE);
		}

		// Second pass, which overrides cancel and shipping for online-paid shopping orders with
		// delivery in the new, paid or in-delivery states. The owner gets a confirm-received
		// shipping button when the order is in delivery (cancel hidden) or paid with
		// self-collection. A non-owner gets the shipping button only for a paid courier order, and
		// never cancel. For other orders in these states, shipping visibility is left as it was.
		if (order.getStatus() == TOrderStatus.ENew || order.getStatus() == TOrderStatus.EPaid || order.getStatus() == TOrderStatus.EOnDelivery) {
			if (categoryType == TGTCategoryType.EShopping && order.getPaymentType() == 0 && deliveryType != null) {
				footerView.btnCancel.setVisibility(View.VISIBLE);
				if (order.getOwnerId().equals(user.getUserId())) {
					if (order.getStatus() == TOrderStatus.EOnDelivery && order.getDelivery() != null) {
						footerView.btnShipping.setVisibility(View.VISIBLE);
						footerView.btnShipping.setText(getString(R.string.me_my_order_detail_confirm_received));
						footerView.btnCancel.setVisibility(View.GONE);
					} else {
						if (order.getStatus() == TOrderStatus.EPaid && deliveryType == 0) {
							footerView.btnShipping.setVisibility(View.VISIBLE);
							footerView.btnShipping.setText(getString(R.string.me_my_order_detail_confirm_received));
						} else {
							footerView.btnShipping.setVisibility(View.GONE);
						}
						footerView.btnCancel.setVisibility(View.VISIBLE);
					}
				} else {
					if (order.getStatus() == TOrderStatus.EPaid && order.getDelivery() != null && deliveryType != 0) {
						footerView.btnShipping.setVisibility(View.VISIBLE);
					} else {
						footerView.btnShipping.setVisibility(View.GONE);
					}
					footerView.btnCancel.setVisibility(View.GONE);
				}
			}
		} else {
			// Completed, cancelled and refund states offer neither shipping nor cancel.
			footerView.btnShipping.setVisibility(View.GONE);
			footerView.btnCancel.setVisibility(View.GONE);
		}

	}

	/**
	 * Loads the order and renders it. For a GTA hotel order still new more than ten minutes after
	 * creation, it renders and then runs an availability check whose result only warns through
	 * handleHotelCheck. Minutes are truncated: an order created 10 min 59 s ago gives 10, so no
	 * check runs, while 11 minutes gives 11 and the check runs.
	 */
	private void fetchOrderDetails(final String orderMid) {

		loadOrder(orderMid)
				.flatMap(new Function<Order, SingleSource<?>>() {
					@Override
					public SingleSource<?> apply(final Order order) throws Exception {
						// This flatMap runs on the main thread because loadOrder emits there,
						// which lets refreshView touch views directly.
						OrderDetailsActivity.this.order = order;

						// Re-creates the options menu so the profile item's visibility follows the
						// loaded business.
						supportInvalidateOptionsMenu();

						if (order.getBusiness() != null && order.getBusiness().getCategoryType() == TGTCategoryType.EHotel &&
								order.getBusiness().getSource() == TGTBusinessSource.EGta) {
							final long minutes = TimeUnit.MILLISECONDS.toMinutes(
									System.currentTimeMillis() - OrderDetailsActivity.this.order.getCreatedAt());
							if (minutes > 10 && OrderDetailsActivity.this.order.getStatus() == TOrderStatus.ENew) {
								// do check availability
								refreshView();
								return APITranslate.withLoginRetry(
										ApiManager.getApiService().gtaHotelCheckAvailability(OrderDetailsActivity.this.order.getMid()));
							} else {
								OrderDetailsActivity.this.order = order;
								refreshView();
								return Single.just(order);
							}
						} else {
							OrderDetailsActivity.this.order = order;
							refreshView();
							return Single.just(order);
						}

					}
				})
				.compose(bindToLifecycle())
				.compose(Utils.singleWithProgress(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(final Object o) throws Exception {
						// A plain Order result was already rendered in flatMap; only an
						// availability response needs handling here.
						if (o instanceof GTAHotelCheckResponse) {
							final GTAHotelCheckResponse response = (GTAHotelCheckResponse) o;
							handleHotelCheck(response, false);
						}
					}

				}, new Consumer<Throwable>() {
					@Override
					public void accept(final Throwable throwable) throws Exception {

						Utils.showSnackbarText(OrderDetailsActivity.this, throwable.getMessage());
					}
				});
	}

	/**
	 * Adds a business section with one row per non-empty field: name, phone, website, address and
	 * introduction, in that order. The phone row reuses the consumer phone label.
	 */
	private void addBusinessItems(final List<DataOrderDetailItemDataBase> items) {
		items.add(new DataOrderDetailSectionTitle(getString(R.string.me_my_order_detail_business_detail_title)));
		if (!TextUtils.isEmpty(order.getBusiness().getName())) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_item_name),
					order.getBusiness().getName()));
		}

		if (!TextUtils.isEmpty(order.getBusiness().getPhone())) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_phone),
					order.getBusiness().getPhone()));
		}

		if (!TextUtils.isEmpty(order.getBusiness().getWebsite())) {
			final DataOrderDetailCommonItem businessWebsite =
					new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_business_website),
							order.getBusiness().getWebsite());
			items.add(businessWebsite);
		}

		if (!TextUtils.isEmpty(order.getBusiness().getAddress())) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_busienss_address),
					order.getBusiness().getAddress()));
		}
		if (!TextUtils.isEmpty(order.getBusiness().getIntroduction())) {
			final DataOrderDetailCommonItem businessIntroduction = new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_business_introduction),
					order.getBusiness().getIntroduction());
			items.add(businessIntroduction);
		}

	}

	/**
	 * The confirmation number shows only when present. Check-in and check-out rows are added
	 * whenever a booking request exists, even if empty. Names, child ages and remarks need
	 * non-empty text, and cots a non-null count.
	 */
	private void addHotelItems(final List<DataOrderDetailItemDataBase> items) {
		items.add(new DataOrderDetailSectionTitle(getString(R.string.me_my_order_detail_hotel_booking_detail_title)));
		final GTAHotelInfo hotelInfo = order.getGtaHotelInfo();
		if (hotelInfo != null) {
			if (!TextUtils.isEmpty(hotelInfo.getConfirmationNo())) {
				items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_confirmation_number),
						hotelInfo.getConfirmationNo()));
			}
			final GTABookHotel hotelReq = hotelInfo.getBookHotelRequest();
			if (hotelReq != null) {

				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_filter_hotel_check_in_date),
						hotelReq.getCheckInDate()));
				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_filter_hotel_check_out_date),
						hotelReq.getCheckOutDate()));

				if (!TextUtils.isEmpty(hotelReq.getAdultNames())) {
					items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_adult_names),
							hotelReq.getAdultNames()));
				}

				if (!TextUtils.isEmpty(hotelReq.getChildAges())) {
					items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_child_age),
							hotelReq.getChildAges()));
				}

				if (!TextUtils.isEmpty(hotelReq.getChildNames())) {
					items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_child_names),
							hotelReq.getChildNames()));
				}

				if (hotelReq.getCots() != null) {
					items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_cots),
							String.valueOf(hotelReq.getCots())));
				}

				if (!TextUtils.isEmpty(hotelReq.getRemarks())) {
					items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_remarks),
							hotelReq.getRemarks()));
				}
			}
		}
	}

	/**
	 * The name prefers first and last joined by a space when both are non-empty, else the owner's
	 * full name; the phone prefers the order's over the consumer's. The delivery address appears
	 * for paid orders, and for orders in delivery when viewed by a non-owner, preferring the
	 * order's address over the consumer's.
	 */
	private void addShoppingItems(final List<DataOrderDetailItemDataBase> items) {
		items.add(new DataOrderDetailSectionTitle(getString(R.string.me_my_order_detail_consumer_detail_title)));
		final String consumerName;
		if (!TextUtils.isEmpty(order.getFirstName()) && !TextUtils.isEmpty(order.getLastName())) {
			consumerName = order.getFirstName() + " " + order.getLastName();
		} else {
			consumerName = order.getOwnerFullName();
		}
		items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_name), consumerName));

		items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_phone),
				!TextUtils.isEmpty(order.getPhone()) ? order.getPhone() : order.getConsumer().getPhone()));

		// Delivery type 0 reads self-collection; any other type reads delivery.
		if (order.getBusiness() != null && order.getBusiness().getCategoryType() == TGTCategoryType.EShopping && order.getDelivery() != null) {
			int deliveryType = order.getDelivery().getType();
			final String deliveryTypeStr = getString(deliveryType == 0 ? R.string.me_add_service_collection_method_self_collection : R.string.me_add_service_collection_method_delivery);
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_add_service_collection_method), deliveryTypeStr));
		}

		final GTUser user = GTAccountManager.getInstance().getCurrentUser();
		if (((!order.getOwnerId().equals(user.getUserId()) && order.getStatus() == TOrderStatus.EOnDelivery)) || order.getStatus() == TOrderStatus.EPaid) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_delivery_address),
					!TextUtils.isEmpty(order.getDeliveryAddress()) ? order.getDeliveryAddress() : order.getConsumer().getAddress()));
		}
		if (order.getHeadCount() != null) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_order_checkout_head_count), String.valueOf(order.getHeadCount())));
		}

		if (!TextUtils.isEmpty(order.getRemarks())) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_remarks), order.getRemarks()));
		}
	}

	/**
	 * Uses the same name and phone rules as the shopping section. The transfer rows need both the
	 * transfer info and its booking request, and the pickup time is formatted as yyyy-MM-dd HH:mm.
	 */
	private void addTransferItems(final List<DataOrderDetailItemDataBase> items) {
		items.add(new DataOrderDetailSectionTitle(getString(R.string.me_my_order_detail_consumer_detail_title)));

		final String consumerName;
		if (!TextUtils.isEmpty(order.getFirstName()) && !TextUtils.isEmpty(order.getLastName())) {
			consumerName = order.getFirstName() + " " + order.getLastName();
		} else {
			consumerName = order.getOwnerFullName();
		}
		items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_name), consumerName));

		items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_phone),
				!TextUtils.isEmpty(order.getPhone()) ? order.getPhone() : order.getConsumer().getPhone()));

		final GTATransferInfo pickUpInfo = order.getGtaTransferInfo();
		if (pickUpInfo != null) {
			final GTABookTransferRequest bookTransferReq = pickUpInfo.getBookTransferRequest();
			if (bookTransferReq != null) {

				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_pickup_pick_up_time),
						TimeFormatterUtil.formatDateTime(bookTransferReq.getTransferMillis(), "yyyy-MM-dd HH:mm")));
				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_pickup_filter_title),
						bookTransferReq.getPickUpName()));
				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_pickup_drop_off),
						bookTransferReq.getDropOffName()));
				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_filter_transport_num_of_passenger),
						String.valueOf(bookTransferReq.getNoOfPassengers())));
				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_pickup_vehicle_type),
						String.valueOf(bookTransferReq.getVehicleName())));
				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_pickup_service_duration),
						PickUpOrderCheckOutActivity.formatDuration(this, bookTransferReq.getEstimatedTransferTime())));

			}
		}

		if (!TextUtils.isEmpty(order.getRemarks())) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_remarks), order.getRemarks()));
		}
	}

	/**
	 * The departure date leads the section when a booking request exists. Unlike shopping and
	 * transfer, the name here is always the owner's full name, while address and remarks follow
	 * the shopping rules.
	 */
	private void addSightseeingItems(final List<DataOrderDetailItemDataBase> items) {

		items.add(new DataOrderDetailSectionTitle(getString(R.string.me_my_order_detail_consumer_detail_title)));

		final GTASightseeingInfo sightseeingInfo = order.getGtaSightseeingInfo();
		if (sightseeingInfo != null) {
			final GTASightseeingBookRequest bookSightseeingRequest = sightseeingInfo.getBookSightseeingRequest();
			if (bookSightseeingRequest != null) {
				items.add(new DataOrderDetailCommonItem(getString(R.string.nearby_order_checkout_start_date),
						bookSightseeingRequest.getDepartureTourDate()));
			}
		}

		final String consumerName = order.getOwnerFullName();
		items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_name), consumerName));

		items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_phone),
				!TextUtils.isEmpty(order.getPhone()) ? order.getPhone() : order.getConsumer().getPhone()));

		final GTUser user = GTAccountManager.getInstance().getCurrentUser();
		if (((!order.getOwnerId().equals(user.getUserId()) && order.getStatus() == TOrderStatus.EOnDelivery)) || order.getStatus() == TOrderStatus.EPaid) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_delivery_address),
					!TextUtils.isEmpty(order.getDeliveryAddress()) ? order.getDeliveryAddress() : order.getConsumer().getAddress()));
		}

		if (!TextUtils.isEmpty(order.getRemarks())) {
			items.add(new DataOrderDetailCommonItem(getString(R.string.me_my_order_detail_consumer_remarks), order.getRemarks()));
		}
	}


	/**
	 * Does nothing without an order. A new GTA hotel order is first rechecked for availability
	 * under a progress indicator, and handleHotelCheck opens payment only if it passes. Every
	 * other order opens wallet payment directly with request code 18, which onActivityResult
	 * answers by reloading.
	 */
	private void payNow() {

		if (order == null) {
			return;
		}
		if (order.getBusiness() != null) {

			if (order.getBusiness().getCategoryType() == TGTCategoryType.EHotel &&
					order.getBusiness().getSource() == TGTBusinessSource.EGta && order.getStatus() == TOrderStatus.ENew) {
				// check order
				APITranslate.withLoginRetry(ApiManager.getApiService().gtaHotelCheckAvailability(order.getMid()))
						.compose(bindToLifecycle())
						.compose(Utils.<GTAHotelCheckResponse>singleWithProgress(this))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<GTAHotelCheckResponse>() {
							@Override
							public void accept(final GTAHotelCheckResponse response) throws Exception {
								handleHotelCheck(response, true);
							}

						}, new Consumer<Throwable>() {
							@Override
							public void accept(final Throwable throwable) throws Exception {
								Utils.showSnackbarText(OrderDetailsActivity.this, throwable.getMessage());
							}

						});

			} else {
				Navigator.startWalletPaymentForResult(this, new OperationWalletPaymentOrder(order), 18);
			}
		} else {
			Navigator.startWalletPaymentForResult(this, new OperationWalletPaymentOrder(order), 18);
		}
	}

	/**
	 * Asks before completing; only the positive button calls completeOrder.
	 */
	private void confirmComplete() {

		GenericAlertDialog.showDialogWithDefaultIcon(this,
				getString(R.string.common_alert_title_info),
				getString(R.string.nearby_order_confirm_to_complete),
				getString(R.string.common_button_ok),
				getString(R.string.common_button_cancel),
				new GenericAlertDialog.AlertButtonClickListener() {
					@Override
					public void onDialogCancelled(final DialogInterface dialog) {

					}

					@Override
					public void onButtonClick(final DialogInterface dialog, final boolean positive) {
						if (positive) {
							completeOrder();
						}
					}
				});
	}

	/**
	 * Sends orderComplete. On success it posts EventNeedRefreshNewsFeed at once and shows an info
	 * dialog; pressing or cancelling that dialog stores the returned order, sets RESULT_OK and
	 * finishes. A failed response or error shows a snackbar and keeps the screen open.
	 */
	private void completeOrder() {
		APITranslate.withLoginRetry(ApiManager.getApiService().orderComplete(order.getMid()))
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.compose(Utils.<OrderGetResponse>singleWithProgress(this))
				.subscribe(new Consumer<OrderGetResponse>() {
					@Override
					public void accept(final OrderGetResponse response) throws Exception {

						if (response.isOk()) {
							GenericAlertDialog.showInfoWithListener(OrderDetailsActivity.this, getString(R.string.nearby_order_completed_alert_text),
									new GenericAlertDialog.AlertButtonClickListener() {

										@Override
										public void onDialogCancelled(final DialogInterface dialog) {
											onButtonClick(dialog, false);
										}

										@Override
										public void onButtonClick(final DialogInterface dialog, final boolean positive) {
											order = response.getOrder();
											setResult(Activity.RESULT_OK);
											finish();
										}
									});

							EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
						} else {
							Utils.showSnackbarText(OrderDetailsActivity.this, response.getErrorMessage());
						}
					}

				}, new Consumer<Throwable>() {
					@Override
					public void accept(final Throwable throwable) throws Exception {
						Utils.showSnackbarText(OrderDetailsActivity.this, throwable.getMessage());
					}

				});
	}

	/**
	 * Same request and outcome as completeOrder; this one is reached from the footer's
	 * confirm-received dialog rather than the pay-now button.
	 */
	private void completeOrderAndNotify() {
		APITranslate.withLoginRetry(ApiManager.getApiService().orderComplete(order.getMid()))
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.compose(Utils.<OrderGetResponse>singleWithProgress(this))
				.subscribe(new Consumer<OrderGetResponse>() {
					@Override
					public void accept(final OrderGetResponse response) throws Exception {

						if (response.isOk()) {
							GenericAlertDialog.showInfoWithListener(OrderDetailsActivity.this,
									getString(R.string.nearby_order_completed_alert_text),
									new GenericAlertDialog.AlertButtonClickListener() {

										@Override
										public void onDialogCancelled(final DialogInterface dialog) {
											onButtonClick(dialog, false);
										}

										@Override
										public void onButtonClick(final DialogInterface dialog, final boolean positive) {
											order = response.getOrder();
											setResult(Activity.RESULT_OK);
											finish();
										}
									});

							EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
						} else {
							Utils.showSnackbarText(OrderDetailsActivity.this, response.getErrorMessage());
						}
					}

				}, new Consumer<Throwable>() {
					@Override
					public void accept(final Throwable throwable) throws Exception {
						Utils.showSnackbarText(OrderDetailsActivity.this, throwable.getMessage());
					}

				});
	}

	/**
	 * Asks for a delivery id, then sends orderShip with it. On success, only the status and
	 * shipping number are copied into the current order before re-rendering; for example, a paid
	 * order becomes in delivery and gains the tracking row. Cancelling the dialog sends nothing.
	 */
	private void shipOrder() {
		FillDeliveryIdAlertDialog.show(OrderDetailsActivity.this, new FillDeliveryIdAlertDialog.AlertButtonClickListener() {
			@Override
			public void onButtonClick(final DialogInterface dialog, final boolean positive, final String deliveryId) {
				if (positive) {
					APITranslate.withLoginRetry(ApiManager.getApiService().orderShip(order.getMid(), deliveryId))
							.observeOn(AndroidSchedulers.mainThread())
							.compose(bindToLifecycle())
							.compose(Utils.<OrderGetResponse>singleWithProgress(OrderDetailsActivity.this))
							.subscribe(new SingleObserver<OrderGetResponse>() {
								@Override
								public void onSubscribe(final Disposable disposable) {

								}

								@Override
								public void onSuccess(final OrderGetResponse response) {

									if (response.isOk()) {
										order.setStatus(response.getOrder().getStatus());
										order.setShippingNumber(response.getOrder().getShippingNumber());
										refreshView();
									} else {
										Utils.showSnackbarText(OrderDetailsActivity.this, response.getErrorMessage());
									}
								}

								@Override
								public void onError(final Throwable error) {
									Utils.showSnackbarText(OrderDetailsActivity.this, error.getMessage());
								}
							});
				}
			}
		});
	}

	/**
	 * A paid or in-delivery order starts the wallet refund flow with request code 17; any other
	 * status, such as new, starts order cancellation with code 16.
	 */
	private void cancelOrRefund() {
		CancelRefundReason.TDataType dataType;
		int requestCode;
		if (order.getStatus() == TOrderStatus.EPaid || order.getStatus() == TOrderStatus.EOnDelivery) {
			dataType = CancelRefundReason.TDataType.EWalletRefund;
			requestCode = 17;
		} else {
			dataType = CancelRefundReason.TDataType.EOrderCancel;
			requestCode = 16;
		}
		Navigator.startCancelRefundForResult(this, dataType, requestCode, order);
	}

	/**
	 * Inflates the layout, binds views, and adds the footer and the adapter with a vertical layout
	 * and dividers, then loads data. The footer is built before the data step because refreshView
	 * does nothing without it.
	 */
	@Override
	protected void onServicesReady() {

		super.onServicesReady();

		setContentView(R.layout.activity_order_details);

		ButterKnife.bind(this);

		footerView = new FooterView();
		recyclerView.addFooterView(footerView.getView());

		adapter = new OrderDetailAdapter(this);
		recyclerView.setAdapter(adapter);

		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		// The adapter acts as visibility provider, deciding per row whether a divider is drawn.
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
				.visibilityProvider(adapter)
				.drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
				.build());

		// An order id extra is fetched directly. An order extra is stored and then refetched by
		// its mid, so it is never shown exactly as passed in. With neither extra, the list stays
		// empty.
		if (needRefreshData) {
			String orderMid;
			if (getIntent().hasExtra("extra_order_id")) {
				orderMid = getIntent().getExtras().getString("extra_order_id");
			} else if (getIntent().hasExtra("extra_order")) {
				order = getIntent().getParcelableExtra("extra_order");
				orderMid = order.getMid();
			} else {
				return;
			}
			fetchOrderDetails(orderMid);
		} else {
			refreshView();
		}
	}

	/**
	 * Request codes 16, 17 and 18 are the cancel, refund and payment screens, and only RESULT_OK
	 * from one of them matters. Pay-now and cancel are hidden at once; after the reload,
	 * refreshView sets them again from the new status.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK &&
				(requestCode == 16
						|| requestCode == 17
						|| requestCode == 18)
				) {

			footerView.btnCancel.setVisibility(View.GONE);
			footerView.btnPayNow.setVisibility(View.GONE);

			loadOrder(order.getMid())
					.compose(Utils.<Order>singleWithProgress(this))
					.observeOn(AndroidSchedulers.mainThread())
					.compose(bindToLifecycle())
					.subscribe(new Consumer<Order>() {
						@Override
						public void accept(final Order result) throws Exception {

							OrderDetailsActivity.this.order = result;
							refreshView();
						}

					}, new Consumer<Throwable>() {
						@Override
						public void accept(final Throwable throwable) throws Exception {
							Utils.showSnackbarText(OrderDetailsActivity.this, throwable.getMessage());
						}

					});
		}
	}

	/**
	 * Re-inflated on each call, and fetchOrderDetails invalidates the menu after loading so this
	 * reruns. The profile item is hidden for a deleted business and keeps its default visibility
	 * while there is no order or business.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		menu.clear();
		this.getMenuInflater().inflate(R.menu.menu_order_detail, menu);
		final MenuItem myProfile = menu.findItem(R.id.menu_view_profile);

		if (order != null && order.getBusiness() != null) {
			myProfile.setVisible(!order.getBusiness().isDeleted());
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Releasing the bindings and nulling the footer makes any later refreshView return early.
		if (footerView != null) {
			footerView.releaseBindings();
			footerView = null;
		}

	}

	/**
	 * The profile item opens the business page for the order's owner. Another user whose business
	 * id matches the order's, or any user when the order has no business id, gets the owner's
	 * profile fetched and a private chat opened. Every other case consumes the click and does
	 * nothing.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		if (item.getItemId() == R.id.menu_view_profile) {

			if (order == null ||
					TextUtils.isEmpty(order.getOwnerId())) {
				return true;
			}

			final GTUser user = GTAccountManager.getInstance().getCurrentUser();
			if (user != null && order.getOwnerId().equals(user.getUserId())) {
				Navigator.openBusinessDetailWithRefresh(this, order.getBusiness(), true);
			} else if (user != null && (order.getBusinessId() == null || order.getBusinessId().equals(user.getBusinessId()))) {
				GTUserManager.getInstance().fetchUserRemote(order.getOwnerId(), false)
						.compose(bindToLifecycle())
						.compose(Utils.<UserGetSingleResponse>singleWithProgress(OrderDetailsActivity.this))
						.subscribe(new Consumer<UserGetSingleResponse>() {
							@Override
							public void accept(final UserGetSingleResponse response) throws Exception {

								if (response.isOk()) {
									final NewsFeedChatSessionPrivate newsFeedChatSessionPrivate =
											NewsFeedChatSessionManager.getInstance().getPrivateSessionForUser(response.getUser());
									Navigator.openChatSession(OrderDetailsActivity.this, newsFeedChatSessionPrivate);
								} else {
									Utils.showSnackbarText(OrderDetailsActivity.this, response.getErrorMessage());
								}
							}

						}, new Consumer<Throwable>() {
							@Override
							public void accept(final Throwable throwable) throws Exception {
								Utils.showSnackbarText(OrderDetailsActivity.this, throwable.getMessage());
							}

						});
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A loaded order is saved with the flag false, so recreation renders it without fetching; with
	 * no order the flag stays true and the next start fetches again.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		boolean isNeedRefresh = true;
		if (order != null) {
			isNeedRefresh = false;
			outState.putParcelable("EXTRA_ORDER", order);
		}
		outState.putBoolean("EXTRA_IS_NEED_REFRESH_DATA", isNeedRefresh);
	}


	/**
	 * Maps an order's status to the two strings of the status row: translatePaymentStatus gives
	 * the short label and translateStatus the instruction shown beside it. Both read strings from
	 * the application context, so they need no activity.
	 */
	private static final class OrderStatusTranslator {

		public static String translatePaymentStatus(final Order order, final Integer paymentType) {

			final Context context = ApplicationBase.getInstance();

			switch (order.getStatus()) {

				case ENew:
					return context.getString(R.string.common_order_status_unpaid);

				// Paid wording depends on payment type. Null means paid, and 0 means paid unless
				// the delivery ships by courier, which reads waiting to start shipping. Type 1
				// means pay at store, and other values give an empty string.
				case EPaid:
					if (paymentType == null) {
						return context.getString(R.string.common_order_status_paid);
					} else if (paymentType == 0) {
						if (order.getDelivery() == null || order.getDelivery().getType() == 0) {
							return context.getString(R.string.common_order_status_paid);
						}
						return context.getString(R.string.me_my_order_detail_waiting_start_shipping);
					} else if (paymentType == 1) {
						return context.getString(R.string.common_order_status_pay_at_store);
					} else {
						return "";
					}

				case EOnDelivery:
					return context.getString(R.string.me_my_order_detail_waiting_receive_product);

				case ECompleted:
					return context.getString(R.string.common_order_status_completed);

				case ECancelled:
					return context.getString(R.string.common_order_status_closed);

				case ERefundPlaced:
					return context.getString(R.string.common_order_status_refunding);

				case ERefunded:
					return context.getString(R.string.common_order_status_refund_completed);

				case ERefundDenied:
					return context.getString(R.string.nearby_order_refund_failed);

				// Statuses not listed above produce an empty label.
				default:
					return "";
			}
		}

		static String translateStatus(final Order order, final TGTCategoryType categoryType, final String[] deliveryMethods) {

			final Context context = ApplicationBase.getInstance();
			final Integer paymentType = order.getPaymentType();
			final GTUser user = GTAccountManager.getInstance().getCurrentUser();
			switch (order.getStatus()) {

				case ENew:
					return context.getString(R.string.nearby_order_plz_pay);

				// For paid orders, a null payment type or an online non-shopping order asks the
				// user to fetch at the store. An online shopping order with self-collection asks
				// to collect at the store, and without delivery it reads paid. With courier
				// delivery it tells the owner to wait and anyone else to ship quickly. Payment
				// type 1 asks to pay at the store.
				case EPaid:
					if (paymentType == null) {
						return context.getString(R.string.nearby_order_plz_fetch_product_at_store);
					} else if (paymentType == 0) {// online payment
						if (categoryType == TGTCategoryType.EShopping) {
							if (order.getDelivery() != null) {
								if (order.getDelivery().getType() == 0) {
									return context.getString(R.string.me_my_order_detail_collect_service_at_store);
								} else {
									if (order.getOwnerId().equals(user.getUserId())) {
										return context.getString(R.string.me_my_order_detail_waiting_owner_ship);
									} else {
										return context.getString(R.string.me_my_order_detail_please_ship_quickly);
									}
								}
							} else {
								return context.getString(R.string.common_order_status_paid);
							}
						} else {

							return context.getString(R.string.nearby_order_plz_fetch_product_at_store);
						}
					} else if (paymentType == 1) {// pay at store
						return context.getString(R.string.nearby_order_plz_pay_at_store);
					} else {
						return "";
					}
				case EOnDelivery:
					if (order.getDelivery() != null) {

						// Expects a delivery type of 1 or more: type 1 picks the first delivery
						// method and type 2 the second, appended after the delivery-type text and
						// a space.
						final int deliveryType = order.getDelivery().getType();
						return context.getString(R.string.me_my_order_detail_delivery_type_is) +
								" " +
								deliveryMethods[deliveryType - 1];
					} else {
						return context.getString(R.string.common_order_status_paid);
					}

				case ECompleted:
					return context.getString(R.string.nearby_order_purchase_completed);

				case ECancelled:
					return context.getString(R.string.nearby_order_order_closed);

				case ERefundPlaced:
					return context.getString(R.string.nearby_order_review_refund);

				case ERefunded:
					return context.getString(R.string.nearby_order_refund_completed);

				case ERefundDenied:
					return context.getString(R.string.nearby_order_refund_failed_hint);

				default:
					return "";
			}
		}

	}

}
