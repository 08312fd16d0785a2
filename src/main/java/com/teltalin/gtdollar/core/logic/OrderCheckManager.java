/*
 * Checks the prices of shopping-cart items against the server and then places one order from the
 * cart. Each item kind (GTA hotel, HotelBeds hotel, GTA travel, pick-up transfer, common goods)
 * has its own private check method and its own private create method. checkPrice sorts the cart
 * items by type and chains their checks into a Flowable of Boolean results, and each passing check
 * writes the returned unit and display prices back onto its cart items. createOrder sorts the
 * items the same way, rejects carts that mix kinds and hands the one remaining kind to its create
 * method, which reads the prices and details the checks stored. Every request goes through
 * APITranslate.withLoginRetry, and its reply becomes a Single that either succeeds or fails with
 * the server message.
 */
package com.teltalin.gtdollar.core.logic;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointAirPort;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointHotel;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointMeetingPoint;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointPort;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointStation;
import com.teltalin.gtdollar.core.model.gta.travel.GTATravel;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.payment.PaymentItemPrice;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByGTAHotelAdvance;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByPickUpAdvance;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemBase;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemCommon;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemGTAHotel;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemGTATravel;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemHotelBeds;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemPickUp;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.GTAHotelCheckPriceResponse;
import com.teltalin.gtdollar.core.net.response.GTATransferSearchPriceResponse;
import com.teltalin.gtdollar.core.net.response.GTATravelCheckResponse;
import com.teltalin.gtdollar.core.net.response.HotelBedsCheckPriceResponse;
import com.teltalin.gtdollar.core.net.response.OrderCreateResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayForShowResponse;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.TimeFormatterUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单检查, 创建
 */
public class OrderCheckManager {

    /* Constants ================================================================================ */

    private static String LOG_TAG = LogUtil.getTag(OrderCheckManager.class);

    /* Variables ================================================================================= */

    /**
     * 单例
     */
    private static OrderCheckManager instance;

    /* Constructors  ============================================================================ */

    private OrderCheckManager() {
        // 注册内存管理跟踪
        MemoryCheckUtil.track(this);


    }

    /**
     * Creates the single shared manager on first use. The method is synchronized on the class, so
     * two threads calling it at the same moment cannot both see null and build two managers. The
     * manager keeps only static fields and no per-cart state, so callers pass the cart into each
     * public method.
     */
    public synchronized static OrderCheckManager getInstance() {
        if (instance == null) {
            instance = new OrderCheckManager();
        }
        return instance;
    }

    /* Class Methods ============================================================================= */

    /**
     * 检测酒店价格信息
     *
     * @param item 购物车中 GTA酒店项
     * @return RxJava
     */
    private Single<Boolean> checkGtaHotelPrice(final ShoppingCart cart,
                                               final ShoppingCartItemGTAHotel item) {
        // Single.create defers the work, so nothing is sent until the returned Single is
        // subscribed. Each new subscription sends a fresh check and writes to the same item again.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                final String businessMid = cart.getBusiness().getMid();
                final String businessId = cart.getBusiness().getMid();
                // Check-in and check-out are the cart's start and end times in year-month-day
                // form. Every date parameter in this class uses this same pattern.
                final String checkIn = TimeFormatterUtil.formatDateTime(cart.getStartTime(), "yyyy-MM-dd");
                final String checkOut = TimeFormatterUtil.formatDateTime(cart.getEndTime(), "yyyy-MM-dd");
                final String vendorId = item.getService().getVendorId();
                // No observeOn is applied, so the emitter is signalled on whatever thread delivers
                // the API result. checkPickUpPrice differs here because it switches to the main
                // thread first.
                APITranslate.withLoginRetry(ApiManager.getApiService().gtaHotelCheckPrice(businessMid, businessId, checkIn, checkOut, "0", "", vendorId))
                        .subscribe(new Consumer<GTAHotelCheckPriceResponse>() {
                            @Override
                            public void accept(GTAHotelCheckPriceResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    // A successful reply can still fail the check when it has no
                                    // data, or when its price and its display amount are both
                                    // zero. Example: price 0 with display amount 0 gives false,
                                    // but price 0 with display amount 120 passes, because the
                                    // check fails only when both values are zero.
                                    if (response.getData() == null || (response.getData().getPrice() == 0 && response.getData().getDisplayAmount() == 0)) {
                                        // 检测未通过
                                        item.setHotel(null);
                                        // An unavailable hotel is reported as a false value rather
                                        // than an error, so the concat chain in checkPrice goes on
                                        // to the next item. Because the hotel was cleared just
                                        // before, createGtaHotelOrder has no hotel detail to read
                                        // for this item.
                                        emitter.onSuccess(false);
                                    } else {
                                        // 检测通过
                                        double gtdPrice = response.getData().getDisplayCredit();
                                        double bdtPrice = response.getData().getDisplayAmount();
                                        // The whole returned hotel is stored on the item.
                                        // createGtaHotelOrder later reads its partner price, unit
                                        // price and item type code.
                                        item.setHotel(response.getData());
                                        item.setUnitPrice(response.getData().getUnitPrice());
                                        // The reply's display credit becomes the sender unit
                                        // credit and its display amount the sender unit amount.
                                        // createGtaHotelOrder sends these two values back as
                                        // displaySenderUnitCredit and displaySenderUnitAmount.
                                        item.setDisplaySenderUnitCredit(gtdPrice);
                                        item.setDisplaySenderUnitAmount(bdtPrice);
                                        emitter.onSuccess(true);
                                    }
                                } else {
                                    // A reply flagged as unsuccessful clears the hotel and turns
                                    // into an error. Inside the Flowable.concat chain built by
                                    // checkPrice, that error ends the chain, so no later item is
                                    // checked.
                                    item.setHotel(null);
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A transport or login-retry failure is passed on unchanged.
                                // Unlike the unsuccessful-reply path, this path leaves the item's
                                // hotel as it was.
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * 检测旅游项目价格信息
     *
     * @param item 购物车中 GTA旅游项
     * @return RxJava
     */
    private Single<Boolean> checkGtaTravelPrice(final ShoppingCart cart,
                                                final ShoppingCartItemGTATravel item) {
        // Works the same way as the GTA hotel check, but queries by the single start date and
        // stores a travel detail instead of a hotel.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // The sightseeing query sends the business mid, the service vendor id, the cart
                // start date and a fixed count of 1. The item quantity is sent only later, as
                // noOfPerson, when the order is created.
                APITranslate.withLoginRetry(ApiManager.getApiService().gtaSightseeingSearchPrice(cart.getBusiness().getMid(), item.getService().getVendorId(), TimeFormatterUtil.formatDateTime(cart.getStartTime(), "yyyy-MM-dd"), 1))
                        .subscribe(new Consumer<GTATravelCheckResponse>() {
                            @Override
                            public void accept(GTATravelCheckResponse response) throws Exception {
                                // This branch reads getData() without a null check, and the
                                // missing-partner-info test below is what marks the travel as
                                // unavailable.
                                if (response.isSuccess()) {
                                    // 检测通过 更新购物车项中的
                                    if (response.getData().getPartnerInfo() == null) {
                                        // A reply without partner info counts as unavailable. The
                                        // travel is cleared and false is emitted, so the chain in
                                        // checkPrice continues.
                                        item.setTravel(null);
                                        emitter.onSuccess(false);
                                    } else {
                                        // The returned travel replaces the item's travel. Its unit
                                        // price and display credit and amount become the values
                                        // createGtaTravelOrder later sends as amount and display
                                        // prices.
                                        GTATravel travel = response.getData();
                                        item.setTravel(travel);
                                        item.setUnitPrice(travel.getUnitPrice());
                                        item.setDisplaySenderUnitCredit(travel.getDisplayCredit());
                                        item.setDisplaySenderUnitAmount(travel.getDisplayAmount());
                                        emitter.onSuccess(true);
                                    }
                                } else {
                                    // 检测不通过
                                    item.setTravel(null);
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a transport failure the item's travel is dropped too. Before
                                // that, any existing partner info has its item price set to null,
                                // so code still holding the old travel object no longer sees that
                                // price.
                                if (item.getTravel() != null && item.getTravel().getPartnerInfo() != null) {
                                    item.getTravel().getPartnerInfo().setItemPrice(null);
                                }
                                item.setTravel(null);
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * 检测酒店价格信息
     *
     * @param item 购物车中 HotelBeds酒店项
     * @return RxJava
     */
    private Single<Boolean> checkHotelBedsPrice(final ShoppingCart cart,
                                                final ShoppingCartItemHotelBeds item) {
        // Follows the same path as the GTA hotel check, with a different request and a different
        // price field in the unavailability test.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                final String businessId = cart.getBusiness().getMid();
                // As in the other hotel calls, the stay runs from the cart start time to the cart
                // end time, both in year-month-day form.
                final String checkIn = TimeFormatterUtil.formatDateTime(cart.getStartTime(), "yyyy-MM-dd");
                final String checkOut = TimeFormatterUtil.formatDateTime(cart.getEndTime(), "yyyy-MM-dd");
                final String vendorId = item.getService().getVendorId();
                // This query takes one business identifier and the fixed text "1". The GTA hotel
                // query instead passes two identifiers, "0" and an empty string.
                APITranslate.withLoginRetry(ApiManager.getApiService().hotelBedsCheckPrice(businessId, checkIn, checkOut, "1", vendorId))
                        .subscribe(new Consumer<HotelBedsCheckPriceResponse>() {
                            @Override
                            public void accept(HotelBedsCheckPriceResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    // Here the unavailability test uses the unit price rather than
                                    // the price. The check fails when there is no data, or when
                                    // the unit price and the display amount are both zero; the
                                    // HotelBeds detail is then cleared and false is emitted.
                                    if (response.getData() == null || (response.getData().getUnitPrice() == 0 && response.getData().getDisplayAmount() == 0)) {
                                        // 检测未通过
                                        item.setHotelBeds(null);
                                        emitter.onSuccess(false);
                                    } else {
                                        // 检测通过
                                        double gtdPrice = response.getData().getUnitPrice();
                                        double gtdCreditPrice = response.getData().getDisplayCredit();
                                        double bdtPrice = response.getData().getDisplayAmount();
                                        // The stored HotelBeds detail must carry partner info with
                                        // at least one rate, because createHotelBedsOrder takes
                                        // the rate key of the first rate.
                                        item.setHotelBeds(response.getData());
                                        item.setUnitPrice(gtdPrice);
                                        item.setDisplaySenderUnitCredit(gtdCreditPrice);
                                        item.setDisplaySenderUnitAmount(bdtPrice);
                                        emitter.onSuccess(true);
                                    }
                                } else {
                                    // An unsuccessful reply clears the stored detail before
                                    // failing. After that, a later createHotelBedsOrder on this
                                    // item has no detail to read.
                                    item.setHotelBeds(null);
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A transport failure is forwarded without touching the item.
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * 检测接送机价格信息
     *
     * @param item 购物车中 GTA接机项
     * @return RxJava
     */
    private Single<Boolean> checkPickUpPrice(final ShoppingCart cart,
                                             final ShoppingCartItemPickUp item) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // The transfer query is rebuilt from the search node kept on the item. It holds
                // the city, the transfer date and time, the pick-up and drop-off type codes, the
                // passenger count and the language. The vendor id and the vehicle of the chosen
                // service are added to these.
                ServiceSearchCMDNodeByPickUpAdvance pickUpAdvance = item.getPickUpAdvance();
                BusinessService businessService = item.getService();
                Map<String, String> params = new HashMap<>();
                params.put("cityCode", pickUpAdvance.getCityCode());
                params.put("transferDate", TimeFormatterUtil.formatDateTime(pickUpAdvance.getTransferDate(), "yyyy-MM-dd"));
                // The pick-up time is formatted as hours dot minutes from the same transfer date
                // value, so that value must hold both the day and the time of the transfer.
                params.put("pickUpTime", TimeFormatterUtil.formatDateTime(pickUpAdvance.getTransferDate(), "HH.mm"));
                params.put("pickupCode", pickUpAdvance.getPickUpPoint().getPointType().getCode());
                params.put("dropOffCode", pickUpAdvance.getDropOffPoint().getPointType().getCode());
                params.put("noOfPassengers", String.valueOf(pickUpAdvance.getPassengerCount()));
                params.put("preferredLang", pickUpAdvance.getPreferredLang());
                params.put("itemCode", businessService.getVendorId());
                // The chosen service must carry partner info with a vehicle, because both the
                // vehicle code and the maximum passengers are read from it.
                params.put("vehicleCode", businessService.getPartnerInfo().getVehicle().getVehicleCode());
                params.put("maxPassengers", businessService.getPartnerInfo().getVehicle().getMaxPassengers());

                // This is the only check that moves to the Android main thread before its handler
                // runs. The item's display prices are therefore written, and the emitter
                // signalled, on the main thread.
                APITranslate.withLoginRetry(ApiManager.getApiService().gtaTransferSearchPrice(params))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<GTATransferSearchPriceResponse>() {
                            @Override
                            public void accept(GTATransferSearchPriceResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    // 检测通过 更新购物车项中的
                                    item.setDisplaySenderUnitAmount(response.getData().getDisplayAmount().doubleValue());
                                    item.setDisplaySenderUnitCredit(response.getData().getDisplayCredit().doubleValue());

                                    // This check has no unavailable case. Every successful reply
                                    // emits true, and only a failed reply or a transport failure
                                    // produces an error.
                                    emitter.onSuccess(true);
                                } else {
                                    // 检测不通过
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });

            }
        });
    }

    /**
     * 检测普通商家价格信息
     *
     * @param items 购物车中 普通商家项
     * @return RxJava
     */
    private Single<Boolean> checkCommonPrice(final ShoppingCart cart,
                                             final ArrayList<ShoppingCartItemCommon> items) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // The check request lists each common item as a map holding its service id and its
                // quantity as text, and the list is serialised to JSON. Example: two items with
                // quantities 1 and 3 give a two-entry list with quantities "1" and "3".
                List<HashMap<String, Object>> serviceInfo = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("serviceId", items.get(i).getServiceId());
                    map.put("quantity", String.valueOf(items.get(i).getQuantity()));
                    serviceInfo.add(map);
                }
                // All common items are priced together in one request for the cart's business.
                // This is why checkPrice adds at most one common check, however many common items
                // the cart holds.
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentPayForShowForNormalOrder(cart.getBusiness().getMid(), GsonUtil.toJson(serviceInfo)))
                        .subscribe(new Consumer<PaymentPayForShowResponse>() {
                            @Override
                            public void accept(PaymentPayForShowResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    // 检测通过 更新购物车项中的
                                    HashMap<String, PaymentItemPrice> priceMap = response.getData().getItemPriceMap();
                                    for (ShoppingCartItemCommon item : items) {
                                        PaymentItemPrice paymentItemPrice = priceMap.get(item.getServiceId());
                                        // The receiver unit price becomes the item's unit price,
                                        // and the sender unit credit and amount become the display
                                        // values shown to the buyer.
                                        item.setUnitPrice(paymentItemPrice.getDisplayReceiverUnitPrice());
                                        item.setDisplaySenderUnitCredit(paymentItemPrice.getDisplaySenderUnitCredit());
                                        item.setDisplaySenderUnitAmount(paymentItemPrice.getDisplaySenderUnitAmount());

                                        item.setDisplayReceiverUnitAmount(paymentItemPrice.getDisplayReceiverUnitAmount());
                                        // The receiver unit credit from the reply fills both the
                                        // unit discount and the receiver unit credit of the item.
                                        item.setUnitDiscount(paymentItemPrice.getDisplayReceiverUnitCredit());
                                        item.setDisplayReceiverUnitCredit(paymentItemPrice.getDisplayReceiverUnitCredit());
                                        // The single currency of the reply is copied onto every
                                        // item.
                                        item.setCurrency(response.getData().getCurrency());
                                    }
                                    // One true is emitted after every item has been updated, so a
                                    // single Boolean in the checkPrice stream stands for the whole
                                    // common group.
                                    emitter.onSuccess(true);
                                } else {
                                    // 检测不通过
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * 创建接送机项目订单
     *
     * @param item 购物车中 GTA接机项
     * @return RxJava
     */
    private Single<Order> createPickUpOrder(final ShoppingCartItemPickUp item) {
        // The order request repeats most of the check parameters and adds the prices and contact
        // details held on the item. The point-specific fields depend on the pick-up and drop-off
        // point types.
        return Single.create(new SingleOnSubscribe<Order>() {
            @Override
            public void subscribe(final SingleEmitter<Order> emitter) throws Exception {
                BusinessService businessService = item.getService();
                ServiceSearchCMDNodeByPickUpAdvance pickUpAdvance = item.getPickUpAdvance();
                Map<String, String> params = new HashMap<>();
                // The city, date, time and passenger values come from the same search node the
                // check used, so the order matches the checked transfer.
                params.put("cityCode", pickUpAdvance.getCityCode());
                params.put("transferDate", TimeFormatterUtil.formatDateTime(pickUpAdvance.getTransferDate(), "yyyy-MM-dd"));
                params.put("pickUpTime", TimeFormatterUtil.formatDateTime(pickUpAdvance.getTransferDate(), "HH.mm"));
                params.put("noOfPassengers", String.valueOf(pickUpAdvance.getPassengerCount()));
                params.put("maxPassengers", businessService.getPartnerInfo().getVehicle().getMaxPassengers());
                // The vendor id is sent under the key item here, whereas the check sent it as
                // itemCode.
                params.put("item", businessService.getVendorId());
                // expectedPrice is the service's own listed price. unitPrice and the two display
                // values come from the item, where checkPickUpPrice last stored the display amount
                // and credit.
                params.put("expectedPrice", String.valueOf(businessService.getPrice()));
                params.put("unitPrice", String.valueOf(item.getUnitPrice()));
                params.put("vehicleCode", businessService.getPartnerInfo().getVehicle().getVehicleCode());
                // The quantity is taken from the item's own quantity text rather than converted
                // from a number.
                params.put("quantity", item.getQuantityText());
                params.put("estimatedTransferTime", businessService.getPartnerInfo().getDuration());
                params.put("displayUnitAmount", String.valueOf(item.getDisplaySenderUnitAmount()));
                params.put("displayUnitCredit", String.valueOf(item.getDisplaySenderUnitCredit()));

                params.put("firstName", String.valueOf(item.getFirstName()));
                params.put("lastName", String.valueOf(item.getLastName()));
                params.put("phoneNumber", String.valueOf(item.getPhoneNumber()));

                // The type code is sent first, and the switch then adds the fields for that type
                // of point.
                params.put("pickUpPointType", pickUpAdvance.getPickUpPoint().getPointType().getCode());
                // Each case casts the pick-up point to the subclass for its reported type, so a
                // point whose class does not match its type throws ClassCastException here. A
                // point type without a case sends only its code.
                switch (pickUpAdvance.getPickUpPoint().getPointType()) {
                    case EHotel: {
                        BusinessSearchPickUpPointHotel pickUpPoints = (BusinessSearchPickUpPointHotel) pickUpAdvance.getPickUpPoint();
                        params.put("pickUpHotel", pickUpPoints.getHotel());
                    }
                    break;
                    case EAirport: {
                        BusinessSearchPickUpPointAirPort pickUpPoints = (BusinessSearchPickUpPointAirPort) pickUpAdvance.getPickUpPoint();
                        params.put("pickUpAirport", pickUpPoints.getAirport());
                        params.put("pickUpFlightNumber", pickUpPoints.getFlightNumber());
                    }
                    break;
                    case EPort: {
                        BusinessSearchPickUpPointPort pickUpPoints = (BusinessSearchPickUpPointPort) pickUpAdvance.getPickUpPoint();
                        params.put("pickUpPortName", pickUpPoints.getPortName());
                        params.put("pickUpShipName", pickUpPoints.getShipName());
                        params.put("pickUpShippingCompany", pickUpPoints.getShippingCompany());
                    }
                    break;
                    case EStation: {
                        BusinessSearchPickUpPointStation pickUpPoints = (BusinessSearchPickUpPointStation) pickUpAdvance.getPickUpPoint();
                        params.put("pickUpTrainName", pickUpPoints.getTrainName());
                        params.put("pickUpStation", pickUpPoints.getStation());
                    }
                    break;
                    case EMeetingPoint: {
                        BusinessSearchPickUpPointMeetingPoint pickUpPoints = (BusinessSearchPickUpPointMeetingPoint) pickUpAdvance.getPickUpPoint();
                        params.put("pickUpAddress", pickUpPoints.getAddress());
                        params.put("pickUpPostalCode", pickUpPoints.getPostalCode());
                    }
                    break;
                }
                // Drop-off handling mirrors pick-up, with keys prefixed dropOff and the same
                // requirement that each point's class matches its type.
                params.put("dropOffPointType", pickUpAdvance.getDropOffPoint().getPointType().getCode());
                switch (pickUpAdvance.getDropOffPoint().getPointType()) {
                    case EHotel: {
                        BusinessSearchPickUpPointHotel dropPoints = (BusinessSearchPickUpPointHotel) pickUpAdvance.getDropOffPoint();
                        params.put("dropOffHotel", dropPoints.getHotel());
                    }
                    break;
                    case EAirport: {
                        BusinessSearchPickUpPointAirPort dropPoints = (BusinessSearchPickUpPointAirPort) pickUpAdvance.getDropOffPoint();
                        params.put("dropOffAirport", dropPoints.getAirport());
                        params.put("dropOffFlightNumber", dropPoints.getFlightNumber());
                        // Airport, port and station drop-offs also send departureTime, formatted
                        // as hours dot minutes from the point's departure time. Hotel and
                        // meeting-point drop-offs send no departure time, and no pick-up type ever
                        // sends one.
                        params.put("departureTime", TimeFormatterUtil.formatDateTime(dropPoints.getDepartureTime(), "HH.mm"));
                    }
                    break;
                    case EPort: {
                        BusinessSearchPickUpPointPort dropPoints = (BusinessSearchPickUpPointPort) pickUpAdvance.getDropOffPoint();
                        params.put("dropOffPortName", dropPoints.getPortName());
                        params.put("dropOffShipName", dropPoints.getShipName());
                        params.put("dropOffShippingCompany", dropPoints.getShippingCompany());
                        params.put("departureTime", TimeFormatterUtil.formatDateTime(dropPoints.getDepartureTime(), "HH.mm"));
                    }
                    break;
                    case EStation: {
                        BusinessSearchPickUpPointStation dropPoints = (BusinessSearchPickUpPointStation) pickUpAdvance.getDropOffPoint();
                        params.put("dropOffTrainName", dropPoints.getTrainName());
                        params.put("dropOffStation", dropPoints.getStation());
                        params.put("departureTime", TimeFormatterUtil.formatDateTime(dropPoints.getDepartureTime(), "HH.mm"));
                    }
                    break;
                    case EMeetingPoint: {
                        BusinessSearchPickUpPointMeetingPoint dropPoints = (BusinessSearchPickUpPointMeetingPoint) pickUpAdvance.getDropOffPoint();
                        params.put("dropOffAddress", dropPoints.getAddress());
                        params.put("dropOffPostalCode", dropPoints.getPostalCode());
                    }
                    break;
                }

                // This Single is subscribed from inside createOrder's own subscribe, so the
                // request is sent only when the caller subscribes to createOrder.
                APITranslate.withLoginRetry(ApiManager.getApiService().gtaTransferCreateOrder(params))
                        .subscribe(new Consumer<OrderCreateResponse>() {
                            @Override
                            public void accept(OrderCreateResponse response) throws Exception {
                                // As in the other create methods, a failed reply becomes an error
                                // carrying the server message.
                                if (response.isSuccess()) {
                                    emitter.onSuccess(response.getData());
                                } else {
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * 创建GTA酒店订单
     *
     * @param item 购物车中 GTA酒店项
     * @return RxJava
     */
    private Single<Order> createGtaHotelOrder(final ShoppingCart cart,
                                              final ShoppingCartItemGTAHotel item) {
        // Builds the GTA hotel order from the cart, its search node and the hotel detail that
        // checkGtaHotelPrice stored on the item.
        return Single.create(new SingleOnSubscribe<Order>() {
            @Override
            public void subscribe(final SingleEmitter<Order> emitter) throws Exception {
                // The current account may be missing. In that case the user mid is sent as an
                // empty string, as the ternary below shows.
                GTUser user = GTAccountManager.getInstance().getCurrentUser();
                String rooms = "";
                Integer numberOfCot = null;
                // Room and cot details come only from a GTA hotel advanced search node on the
                // cart. With any other search node, or none, rooms stays an empty string and the
                // cot count stays null.
                if (cart.getSearchNode() != null && cart.getSearchNode() instanceof BusinessSearchCMDNodeByGTAHotelAdvance) {
                    BusinessSearchCMDNodeByGTAHotelAdvance advance = (BusinessSearchCMDNodeByGTAHotelAdvance) cart.getSearchNode();
                    if (advance != null) {
                        if (advance.getChildAgeStr() != null) {
                            // The rooms parameter carries the child-age text of the search node,
                            // and only when that text is not null.
                            rooms = String.valueOf(advance.getChildAgeStr());
                        }
                        numberOfCot = advance.getNoCot();
                    }
                }

                final String businessMid = cart.getBusiness().getMid();
                final String businessId = cart.getBusiness().getMid();
                final String checkIn = TimeFormatterUtil.formatDateTime(cart.getStartTime(), "yyyy-MM-dd");
                final String checkOut = TimeFormatterUtil.formatDateTime(cart.getEndTime(), "yyyy-MM-dd");
                // A missing user gives an empty user mid instead of a null.
                final String userMid = user == null ? "" : user.getUserId();
                // Sent as childNames: the checkout keeps the typed child names in the receiver phone.
                final String mobile = cart.getReceiverPhone();
                final String rooms1 = rooms;
                // The hotel detail must be present, and after a failed check it is null. Its
                // partner price, unit price and item type code are read here.
                final String vendorPrice = String.valueOf(item.getHotel().getPartnerPrice());
                final String vendorCurrency = String.valueOf(item.getHotel().getUnitPrice());
                final String itemCode = item.getHotel().getItemType().getCode();
                // accommodationType is always sent as an empty string.
                final String accommodationType = "";
                final Integer numberOfCots = numberOfCot;
                final String itemName = item.getService().getName();
                final String itemMid = item.getService().getMid();
                final String quantity = String.valueOf(item.getQuantity());
                final String vendorId = item.getService().getVendorId();
                // The display amount and display credit are the boxed values that the last passing
                // check stored on the item.
                final Double displaySenderUnitAmount = item.getDisplaySenderUnitAmount();
                final Double displaySenderUnitCredit = item.getDisplaySenderUnitCredit();
                final String receiverName = cart.getReceiverName();
                final String remark = cart.getRemark();
                final String receiverEmail = cart.getReceiverEmail();

                // All twenty-one values are passed by position, so their order must match the API
                // method's parameter list exactly.
                APITranslate.withLoginRetry(ApiManager.getApiService().gtaHotelCreateOrder(businessMid, businessId, checkIn, checkOut, userMid, mobile, rooms1, vendorPrice, vendorCurrency, itemCode, accommodationType, numberOfCots, itemName, itemMid, quantity, vendorId, displaySenderUnitAmount, displaySenderUnitCredit, receiverName, remark, receiverEmail))
                        .subscribe(new Consumer<OrderCreateResponse>() {
                            @Override
                            public void accept(OrderCreateResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    emitter.onSuccess(response.getData());
                                } else {
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * 创建GTA旅游项目订单
     *
     * @param item 购物车中 GTA旅游项
     * @return RxJava
     */
    private Single<Order> createGtaTravelOrder(final ShoppingCart cart,
                                               final ShoppingCartItemGTATravel item) {
        // Builds the travel order from the cart start date and the travel detail stored by
        // checkGtaTravelPrice.
        return Single.create(new SingleOnSubscribe<Order>() {
            @Override
            public void subscribe(final SingleEmitter<Order> emitter) throws Exception {
                final String businessMid = cart.getBusiness().getMid();
                final String businessId = cart.getBusiness().getMid();
                final String travelDate = TimeFormatterUtil.formatDateTime(cart.getStartTime(), "yyyy-MM-dd");
                // amount is the unit price from the last travel check, and vendorPrice comes from
                // the stored travel detail. This method therefore needs a passing
                // checkGtaTravelPrice on the same item first.
                final String amount = String.valueOf(item.getUnitPrice());
                final String vendorPrice = String.valueOf(item.getTravel().getPartnerPrice());
                final String vendorId = item.getService().getVendorId();
                // The item quantity is sent as the number of persons. The check, by contrast,
                // always queried with a count of 1.
                final String noOfPerson = String.valueOf(item.getQuantity());
                final String itemMid = item.getService().getMid();
                final String itemName = item.getService().getName();
                final Double displaySenderUnitAmount = item.getDisplaySenderUnitAmount();
                final Double displaySenderUnitCredit = item.getDisplaySenderUnitCredit();
                final String remark = cart.getRemark();
                final String receiverEmail = cart.getReceiverEmail();

                // The thirteen values are passed by position, so their order must match the API
                // method's parameter list.
                APITranslate.withLoginRetry(ApiManager.getApiService().gtaSightseeingCreateOrder(businessMid, businessId, travelDate, amount, vendorPrice, vendorId, noOfPerson, itemName, itemMid, displaySenderUnitAmount, displaySenderUnitCredit, remark, receiverEmail))
                        .subscribe(new Consumer<OrderCreateResponse>() {
                            @Override
                            public void accept(OrderCreateResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    emitter.onSuccess(response.getData());
                                } else {
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * 创建HotelBeds酒店订单
     *
     * @param item 购物车中 HotelBeds酒店项
     * @return RxJava
     */
    private Single<Order> createHotelBedsOrder(final ShoppingCart cart,
                                               final ShoppingCartItemHotelBeds item) {
        // Builds the HotelBeds order from the current user's name, the first rate of the stored
        // detail and the cart dates.
        return Single.create(new SingleOnSubscribe<Order>() {
            @Override
            public void subscribe(final SingleEmitter<Order> emitter) throws Exception {
                // The user is dereferenced directly below, so this path requires a logged-in
                // account.
                GTUser user = GTAccountManager.getInstance().getCurrentUser();
                final String businessId = cart.getBusiness().getMid();
                // Only the first rate of the stored HotelBeds detail supplies the rate key.
                final String rateKey = item.getHotelBeds().getPartnerInfo().getRates().get(0).getRateKey();
                // An empty first or last name falls back to the display name. Example: an account
                // with an empty first name and a set last name sends the display name as the first
                // name and the real last name as the last name.
                String firstName = TextUtils.isEmpty(user.getFirstName()) ? user.getDisplayName() : user.getFirstName();
                String lastName = TextUtils.isEmpty(user.getLastName()) ? user.getDisplayName() : user.getLastName();
                final String checkIn = TimeFormatterUtil.formatDateTime(cart.getStartTime(), "yyyy-MM-dd");
                final String checkOut = TimeFormatterUtil.formatDateTime(cart.getEndTime(), "yyyy-MM-dd");
                // The guest entry is one piece of text made of the fixed prefix "20", a space, the
                // first name, a space and the last name.
                final String paxInfoList = "20 " + firstName + " " + lastName;
                final String vendorPrice = String.valueOf(item.getHotelBeds().getPartnerPrice());
                // expectedPrice is the stored detail's price, and vendorPrice is its partner
                // price.
                final String expectedPrice = String.valueOf(item.getHotelBeds().getPrice());
                final String quantity = String.valueOf(item.getQuantity());
                final String vendorId = item.getService().getVendorId();
                final Double displaySenderUnitAmount = item.getDisplaySenderUnitAmount();
                final Double displaySenderUnitCredit = item.getDisplaySenderUnitCredit();
                final String receiverName = cart.getReceiverName();
                final String remark = cart.getRemark();
                final String receiverEmail = cart.getReceiverEmail();

                // The sixteen values are passed by position, so their order must match the API
                // method's parameter list.
                APITranslate.withLoginRetry(ApiManager.getApiService().hotelBedsCreateOrder(businessId, rateKey, firstName, lastName, vendorId, checkIn, checkOut, paxInfoList, vendorPrice, expectedPrice, quantity, displaySenderUnitAmount, displaySenderUnitCredit, receiverName, remark, receiverEmail))
                        .subscribe(new Consumer<OrderCreateResponse>() {
                            @Override
                            public void accept(OrderCreateResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    emitter.onSuccess(response.getData());
                                } else {
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * 创建普通商家订单
     *
     * @param items 购物车中 普通商家项
     * @return RxJava
     */
    private Single<Order> createCommonOrder(final ShoppingCart cart,
                                            final ArrayList<ShoppingCartItemCommon> items) {
        // Places one order for all common items of the cart's business.
        return Single.create(new SingleOnSubscribe<Order>() {
            @Override
            public void subscribe(final SingleEmitter<Order> emitter) throws Exception {
                final String businessMid = cart.getBusiness().getMid();
                // The sender email, phone and name describe the buyer, and the receiver name
                // describes the recipient.
                final String email = cart.getSenderEmail();
                final String mobile = cart.getSenderPhone();
                final String recipientName = cart.getReceiverName();
                // The whole item list is serialised here, whereas the check sent only the service
                // id and quantity of each item.
                final String serviceInfo = GsonUtil.toJson(items);
                final String purchaserName = cart.getSenderName();
                final Integer deliveryMethod = cart.getDeliveryMethod();
                String startDateTime = null;
                String endDateTime = null;
                // Dates are sent only when the first item's service category requires them, and
                // the categories of the other items are not consulted. An empty list leaves both
                // dates null.
                if (items.size() > 0) {
                    ShoppingCartItemCommon item = items.get(0);
                    BusinessService service = item.getService();
                    if (service.getCategoryType().isDateRequired()) {
                        startDateTime = TimeFormatterUtil.formatDateTime(cart.getStartTime(), "yyyy-MM-dd");
                        endDateTime = TimeFormatterUtil.formatDateTime(cart.getEndTime(), "yyyy-MM-dd");
                    }
                }
                final String remark = cart.getRemark();
                final String receiverEmail = cart.getReceiverEmail();
                // The order request carries the cart's delivery method, remark and receiver email
                // along with the serialised items.
                APITranslate.withLoginRetry(ApiManager.getApiService().orderCreate(businessMid, email, mobile, recipientName, serviceInfo, purchaserName, deliveryMethod, startDateTime, endDateTime, remark, receiverEmail))
                        .subscribe(new Consumer<OrderCreateResponse>() {
                            @Override
                            public void accept(OrderCreateResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    emitter.onSuccess(response.getData());
                                } else {
                                    emitter.onError(new Throwable(response.getMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * Posts EventNeedRefreshNewsFeed on the default EventBus for any subscriber registered for
     * that event. It is called only after an order has been created.
     */
    private void refreshNewsFeed() {
        EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
    }

    /**
     * 检测购物车中所有项的价格
     */
    public Flowable<Boolean> checkPrice(final ShoppingCart cart) {
        // The items are split by type first, so each kind is checked as a group in a fixed order,
        // whatever their order in the cart. Example: a cart listing a pick-up, then a GTA hotel,
        // then a HotelBeds hotel checks the GTA hotel first, then the HotelBeds hotel, then the
        // pick-up.
        ArrayList<ShoppingCartItemGTAHotel> hotelArrayList = new ArrayList<>();
        ArrayList<ShoppingCartItemHotelBeds> hotelBedsArrayList = new ArrayList<>();
        ArrayList<ShoppingCartItemGTATravel> travelArrayList = new ArrayList<>();
        ArrayList<ShoppingCartItemCommon> commonArrayList = new ArrayList<>();
        ArrayList<ShoppingCartItemPickUp> pickUpArrayList = new ArrayList<>();
        // A type without a case in the switch is skipped, so such items are never checked.
        for (ShoppingCartItemBase item : cart.getItems()) {
            switch (item.getType()) {
                case EGTAHotel: {
                    hotelArrayList.add((ShoppingCartItemGTAHotel) item);
                }
                break;
                case EHotelBeds: {
                    hotelBedsArrayList.add((ShoppingCartItemHotelBeds) item);
                }
                break;
                case EGTATravel: {
                    travelArrayList.add((ShoppingCartItemGTATravel) item);
                }
                break;
                case EGTAPickUp: {
                    pickUpArrayList.add((ShoppingCartItemPickUp) item);
                }
                break;
                case ECommon: {
                    commonArrayList.add((ShoppingCartItemCommon) item);
                }
                break;
            }
        }
        // Each per-item Single becomes a Flowable through toFlowable() and is joined onto the running
        // result with Flowable.concat. The parts are built in this order: GTA hotels, HotelBeds,
        // travel, pick-ups, and then a single check covering all common items. If the cart holds
        // none of these types, checkFlowable stays null and null is returned, so callers must
        // handle a null result.
        Flowable<Boolean> checkFlowable = null;
        // Building the chain sends no request. Each check starts only when concat reaches it after
        // the previous one has succeeded, so checks run one at a time and an error stops every
        // later check. Example: two GTA hotels and one pick-up give concat(concat(h1, h2), p1),
        // which emits three Booleans in that order.
        for (ShoppingCartItemGTAHotel item : hotelArrayList) {
            Flowable<Boolean> checkGtaHotelPrice = checkGtaHotelPrice(cart, item).toFlowable();
            checkFlowable = checkFlowable == null ? checkGtaHotelPrice : Flowable.concat(checkFlowable, checkGtaHotelPrice);
        }
        for (ShoppingCartItemHotelBeds beds : hotelBedsArrayList) {
            Flowable<Boolean> checkHotelBedsPrice = checkHotelBedsPrice(cart, beds).toFlowable();
            checkFlowable = checkFlowable == null ? checkHotelBedsPrice : Flowable.concat(checkFlowable, checkHotelBedsPrice);
        }
        for (ShoppingCartItemGTATravel item : travelArrayList) {
            Flowable<Boolean> checkGtaTravelPrice = checkGtaTravelPrice(cart, item).toFlowable();
            checkFlowable = checkFlowable == null ? checkGtaTravelPrice : Flowable.concat(checkFlowable, checkGtaTravelPrice);
        }
        for (ShoppingCartItemPickUp item : pickUpArrayList) {
            Flowable<Boolean> checkPickUpPrice = checkPickUpPrice(cart, item).toFlowable();
            checkFlowable = checkFlowable == null ? checkPickUpPrice : Flowable.concat(checkFlowable, checkPickUpPrice);
        }
        // All common items share one check, which adds one Boolean to the stream.
        if (commonArrayList.size() > 0) {
            Flowable<Boolean> checkCommonPrice = checkCommonPrice(cart, commonArrayList).toFlowable();
            checkFlowable = checkFlowable == null ? checkCommonPrice : Flowable.concat(checkFlowable, checkCommonPrice);
        }
        return checkFlowable;
    }

    /**
     * 直接返回成功
     *
     * @return RxJava
     */
    public Single<Boolean> confirmReady() {
        // Emits true as soon as it is subscribed and makes no request.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * 创建一个订单
     *
     * @return 请求网络
     */
    public Single<Order> createOrder(final ShoppingCart cart) {
        // Nothing is sorted or sent until the returned Single is subscribed.
        return Single.create(new SingleOnSubscribe<Order>() {
            @Override
            public void subscribe(final SingleEmitter<Order> emitter) throws Exception {
                List<ShoppingCartItemBase> items = cart.getItems();
                ArrayList<ShoppingCartItemGTAHotel> hotels = new ArrayList<>();
                ArrayList<ShoppingCartItemHotelBeds> hotelBeds = new ArrayList<>();
                ArrayList<ShoppingCartItemGTATravel> travels = new ArrayList<>();
                ArrayList<ShoppingCartItemPickUp> pickUps = new ArrayList<>();
                ArrayList<ShoppingCartItemCommon> commons = new ArrayList<>();
                // Items are grouped as in checkPrice, and items of other types are ignored.
                for (ShoppingCartItemBase item : items) {
                    switch (item.getType()) {
                        case EGTAHotel: {
                            hotels.add((ShoppingCartItemGTAHotel) item);
                        }
                        break;
                        case EHotelBeds: {
                            hotelBeds.add((ShoppingCartItemHotelBeds) item);
                        }
                        break;
                        case EGTATravel: {
                            travels.add((ShoppingCartItemGTATravel) item);
                        }
                        break;
                        case EGTAPickUp: {
                            pickUps.add((ShoppingCartItemPickUp) item);
                        }
                        break;
                        case ECommon: {
                            commons.add((ShoppingCartItemCommon) item);
                        }
                        break;
                    }
                }
                // The branches are tried in the order GTA hotel, HotelBeds, travel, pick-up,
                // common, and the first kind found must be the only kind in the cart. Example: a
                // GTA hotel together with one common item fails in this branch with the
                // not-supported message, and no request is sent. If all five lists are empty, no
                // branch runs and the emitter is never signalled.
                if (hotels.size() > 0) {
                    if (hotelBeds.size() > 0 || travels.size() > 0 || commons.size() > 0 || pickUps.size() > 0) {
                        emitter.onError(new Throwable("Not support mulity service!"));
                    } else {
                        // Only one GTA hotel item can be ordered at a time; two such items fail
                        // with the same message.
                        if (hotels.size() > 1) {
                            // 存在多个酒店项
                            emitter.onError(new Throwable("Not support mulity service!"));
                        } else {
                            // The inner create Single is subscribed here, and its order or its
                            // error is forwarded to the outer emitter.
                            createGtaHotelOrder(cart, hotels.get(0))
                                    .subscribe(new Consumer<Order>() {
                                        @Override
                                        public void accept(Order order) throws Exception {
                                            emitter.onSuccess(order);
                                            // The refresh event is posted after the order has been
                                            // handed to the caller.
                                            refreshNewsFeed();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });
                        }
                    }
                } else if (hotelBeds.size() > 0) {
                    // A HotelBeds item mixed with any other kind fails without a request.
                    if (hotels.size() > 0 || travels.size() > 0 || commons.size() > 0 || pickUps.size() > 0) {
                        emitter.onError(new Throwable("Not support mulity service!"));
                    } else {
                        // Only one HotelBeds item can be ordered at a time.
                        if (hotelBeds.size() > 1) {
                            // 存在多个酒店项
                            emitter.onError(new Throwable("Not support mulity service!"));
                        } else {
                            // The inner order or error is forwarded, and a success also posts the
                            // refresh event.
                            createHotelBedsOrder(cart, hotelBeds.get(0))
                                    .subscribe(new Consumer<Order>() {
                                        @Override
                                        public void accept(Order order) throws Exception {
                                            emitter.onSuccess(order);
                                            refreshNewsFeed();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });
                        }
                    }
                } else if (travels.size() > 0) {
                    if (hotels.size() > 0 || hotelBeds.size() > 0 || commons.size() > 0 || pickUps.size() > 0) {
                        emitter.onError(new Throwable("Not support mulity service!"));
                    } else {
                        // Only one travel item can be ordered at a time.
                        if (travels.size() > 1) {
                            // 存在多个旅游项
                            emitter.onError(new Throwable("Not support mulity service!"));
                        } else {
                            // A travel order is forwarded without posting a news-feed refresh,
                            // unlike the other kinds.
                            createGtaTravelOrder(cart, travels.get(0))
                                    .subscribe(new Consumer<Order>() {
                                        @Override
                                        public void accept(Order order) throws Exception {
                                            emitter.onSuccess(order);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });
                        }
                    }
                } else if (pickUps.size() > 0) {
                    // A pick-up mixed with any other kind fails like the other branches.
                    if (hotels.size() > 0 || hotelBeds.size() > 0 || travels.size() > 0 || commons.size() > 0) {
                        emitter.onError(new Throwable("Not support mulity service!"));
                    } else {
                        // The number of pick-up items is not checked here, and only the first
                        // pick-up item is passed to createPickUpOrder.
                        createPickUpOrder(pickUps.get(0))
                                .subscribe(new Consumer<Order>() {
                                    @Override
                                    public void accept(Order order) throws Exception {
                                        emitter.onSuccess(order);
                                        refreshNewsFeed();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                } else if (commons.size() > 0) {
                    if (hotels.size() > 0 || hotelBeds.size() > 0 || travels.size() > 0 || pickUps.size() > 0) {
                        emitter.onError(new Throwable("Not support mulity service!"));
                    } else {
                        // All common items are passed together and go into one order.
                        createCommonOrder(cart, commons)
                                .subscribe(new Consumer<Order>() {
                                    @Override
                                    public void accept(Order order) throws Exception {
                                        emitter.onSuccess(order);
                                        // As in the hotel and pick-up branches, the refresh event
                                        // follows a successful order.
                                        refreshNewsFeed();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                    }
                }
            }
        });
    }

}
