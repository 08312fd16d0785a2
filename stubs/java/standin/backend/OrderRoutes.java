/*
 * Stand-in (not the app's code) for the app's own back-end server: orders (priced from the
 * services it holds, created, paid, shipped, completed, cancelled, refunded), merchant QR orders
 * and the travel partners' bookings (GTA hotels, sightseeing and transfers, HotelBeds) answered
 * from its small data set.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendServer.Fail;
import standin.backend.Store.Account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static standin.backend.BackendServer.open;
import static standin.backend.BackendServer.route;

final class OrderRoutes {

    static final int NEW = 0;
    static final int PAID = 100;
    static final int ON_DELIVERY = 110;
    static final int COMPLETED = 200;
    static final int CANCELLED = 300;
    static final int REFUND_PLACED = 400;
    static final int REFUNDED = 401;
    private static final int SOURCE_GTA = 8;
    private static final int SOURCE_HOTELBEDS = 30;

    private OrderRoutes() {
    }

    static void register() {
        route("POST /payment/pay/for-show", r -> {
            JsonObject b = Store.get("business", r.str("businessId"), "business");
            JsonObject price = price(b, items(r.str("items")), r.me(), null);
            return price;
        });
        route("POST /order/create/v2_0_3", r -> {
            JsonObject b = Store.get("business", r.str("businessId"), "business");
            JsonArray lines = items(r.str("items"));
            JsonObject o = newOrder(r, b);
            o.add("_items", lines);
            JsonObject delivery = null;
            for (JsonElement line : lines) {
                JsonObject l = line.getAsJsonObject();
                if (l.has("deliveryType") && !l.get("deliveryType").isJsonNull()) {
                    delivery = Json.obj("type", Json.i(l, "deliveryType"));
                }
            }
            for (String key : new String[]{"deliveryAddress", "phone", "remarks", "billNumber", "startDate", "endDate",
                    "firstName", "lastName"}) {
                o.addProperty(key, r.opt(key));
            }
            o.addProperty("headCount", r.intv("headCount", 0));
            fill(o, price(b, lines, r.me(), delivery));
            return order(o);
        });
        route("GET /order/list-mine", r -> orders(r, o -> r.uid().equals(Json.s(o, "ownerId"))));
        route("POST /order/list-business", r -> {
            JsonObject b = BusinessRoutes.owned("business", r.str("businessId"), r);
            return orders(r, o -> Json.s(b, "mid").equals(Json.s(o, "businessId")));
        });
        route("POST /order/get/v2_0_3", r -> order(party(r, r.str("orderId"))));
        route("POST /order/ship", r -> {
            JsonObject o = merchantOrder(r);
            need(o, PAID);
            o.addProperty("shippingNumber", r.opt("shippingNumber"));
            status(o, ON_DELIVERY, "Your order has been shipped");
            return order(o);
        });
        route("POST /order/complete", r -> {
            JsonObject o = party(r, r.str("orderId"));
            if (Json.i(o, "status") != PAID && Json.i(o, "status") != ON_DELIVERY) {
                throw new Fail("invalid_status", "Only a paid order can be completed");
            }
            status(o, COMPLETED, "The order is completed");
            return order(o);
        });
        route("POST /order/cancel", r -> {
            JsonObject o = party(r, r.str("orderId"));
            int s = Json.i(o, "status");
            o.addProperty("cancelReason", r.opt("reasonMsg"));
            if (s == NEW) {
                status(o, CANCELLED, "The order was cancelled");
            } else if (s == PAID || s == ON_DELIVERY || s == REFUND_PLACED) {
                JsonObject tx = Store.get("tx", Json.s(o, "transactionId"), "transaction");
                refund(r, o, tx);
                if (Json.i(o, "status") == REFUNDED) {
                    o.addProperty("status", CANCELLED);
                }
            } else {
                throw new Fail("invalid_status", "This order cannot be cancelled");
            }
            return order(o);
        });
        route("POST /order/qr/create", r -> {
            Account merchant = Store.account(r.str("userId"));
            JsonObject b = BusinessRoutes.businessOf(merchant);
            if (b == null) {
                throw new Fail("no_business", "This user has no business");
            }
            double amount = r.dbl("serviceAmount");
            if (!(amount > 0)) {
                throw new Fail("invalid_amount", "The amount must be more than zero");
            }
            double rate = r.optDbl("discountRate") == null ? Json.d(b, "directPayDiscount") : r.optDbl("discountRate");
            JsonObject o = newOrder(r, b);
            o.addProperty("remarks", r.opt("remark"));
            o.addProperty("firstName", r.opt("firstName"));
            o.addProperty("lastName", r.opt("lastName"));
            o.addProperty("clientId", r.opt("clientId"));
            o.addProperty("clientExtraInfo", r.opt("clientExtraInfo"));
            o.addProperty("paymentType", r.intv("paymentType", Json.i(b, "paymentType")));
            JsonArray lines = Json.arr(Json.obj("name", r.opt("serviceName") == null ? "Direct payment" : r.opt("serviceName"),
                    "quantity", 1, "unitPrice", amount, "discountRate", rate));
            fill(o, priceLines(b, lines, r.me(), null, true));
            return order(o);
        });

        // ---- travel partners ----
        open("GET /baseinfo/all-cities-for-advanced-search", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String[] c : DataSet.CITIES) {
                out.add(Json.obj("CountryISOCode", c[3], "CountryName", c[2], "CurrencyCode", c[4], "CurrencyName", c[4],
                        "MobileCode", Integer.parseInt(c[5]), "Cities", Json.arr(Json.obj("code", c[0], "name", c[1]))));
            }
            return out;
        });
        open("GET /meta/gta/room-types", r -> DataSet.roomTypes());
        route("POST /gta/airport/list", r -> points(r, "A"));
        route("POST /gta/hotels/list", r -> points(r, "H"));
        route("POST /gta/stations/list", r -> points(r, "S"));
        route("POST /gta/hotel/advanced-search/v2_0_3", r -> {
            List<JsonObject> out = new ArrayList<>();
            String star = r.opt("star");
            for (String[] h : DataSet.HOTELS) {
                if (h[0].equalsIgnoreCase(r.str("cityCode")) && (star == null || star.equals(h[3]) || "0".equals(star) || "-1".equals(star))) {
                    JsonObject b = BusinessRoutes.business(hotelBusiness(h, SOURCE_GTA), false);
                    b.add("gtaHotelPayload", gtaHotel(h, r, r.opt("roomType")));
                    b.addProperty("displayPrice", Json.d(b.getAsJsonObject("gtaHotelPayload"), "displayPrice"));
                    out.add(b);
                }
            }
            return r.page(out);
        });
        route("POST /gta/hotel/check-price/v2_0_3", r -> gtaHotel(hotel(r.str("reference")), r, r.opt("roomType")));
        route("POST /gta/hotel/check-availability", r -> {
            JsonObject o = party(r, r.str("orderId"));
            JsonObject info = o.getAsJsonObject("gtaHotelInfo");
            JsonObject book = info == null ? null : info.getAsJsonObject("bookHotelRequest");
            if (book == null) {
                throw new Fail("not_hotel_order", "This is not a hotel order");
            }
            return Json.arr(gtaHotelFor(hotel(Json.s(book, "reference")), Json.s(book, "checkInDate"),
                    Json.s(book, "checkOutDate"), Json.s(book, "roomType"), r.me()));
        });
        route("POST /gta/hotel/create-order", r -> {
            String[] h = hotel(r.str("reference"));
            JsonObject hotel = gtaHotel(h, r, r.opt("roomType"));
            int quantity = Math.max(1, r.intv("quantity", 1));
            JsonObject o = travelOrder(r, hotelBusiness(h, SOURCE_GTA), Json.s(hotel, "name"), quantity,
                    Json.d(hotel, "price"), Json.d(hotel, "displayPrice"), Json.d(hotel, "displayCredit"));
            JsonObject book = new JsonObject();
            for (String key : new String[]{"cityCode", "reference", "roomId", "roomType", "checkInDate", "checkOutDate", "email",
                    "childNames", "childAges", "country", "remarks", "serviceId", "serviceName"}) {
                book.addProperty(key, r.opt(key));
            }
            book.addProperty("adultNames", (r.opt("firstName") + " " + r.opt("lastName")).trim());
            book.addProperty("cots", r.intv("cots", 0));
            book.addProperty("currency", r.me().currency());
            book.addProperty("expectedPrice", r.optDbl("expectedPrice"));
            book.addProperty("unitPrice", Json.d(hotel, "displayPrice"));
            book.addProperty("quantity", quantity);
            book.addProperty("orderId", Json.s(o, "mid"));
            o.add("gtaHotelInfo", Json.obj("confirmationNo", null, "chargedAmount", Json.d(o, "displaySenderPrice"),
                    "status", 0, "bookHotelRequest", book));
            return order(o);
        });
        route("POST /gta/sightseeing/search-price/v2_0_3", r -> sightseeing(r));
        route("POST /gta/sightseeing/create-order", r -> {
            JsonObject price = sightseeingPrice(r.str("cityCode"), r.str("itemCode"), Math.max(1, r.intv("noOfItems", 1)), r.me());
            String[] s = DataSet.sightseeing(r.str("cityCode"), r.str("itemCode"));
            JsonObject o = travelOrder(r, cityBusiness(s[0]), s[2], 1, Json.d(price, "price"),
                    Json.d(price, "displayPrice"), Json.d(price, "displayCredit"));
            JsonObject book = new JsonObject();
            for (String key : new String[]{"cityCode", "itemCode", "departureTourDate", "serviceName", "serviceId", "currency"}) {
                book.addProperty(key, r.opt(key));
            }
            book.addProperty("noOfItems", r.intv("noOfItems", 1));
            book.addProperty("adultNames", (r.opt("firstName") + " " + r.opt("lastName")).trim());
            book.addProperty("expectedPrice", r.optDbl("expectedPrice"));
            book.addProperty("unitPrice", Json.d(price, "displayPrice"));
            book.addProperty("orderId", Json.s(o, "mid"));
            o.add("gtaSightseeingInfo", Json.obj("bookSightseeingRequest", book));
            return order(o);
        });
        route("POST /gta/transfer/advanced-search", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String[] v : DataSet.VEHICLES) {
                if (Integer.parseInt(v[2]) >= r.intv("noOfPassengers", 1)) {
                    out.add(transfer(r, v));
                }
            }
            return out;
        });
        route("POST /gta/transfer/search-price", r -> transfer(r, vehicle(r)));
        route("POST /gta/transfer/create-order", r -> {
            JsonObject service = transfer(r, vehicle(r));
            int quantity = Math.max(1, r.intv("quantity", 1));
            JsonObject o = travelOrder(r, cityBusiness(r.str("cityCode")), Json.s(service, "name"), quantity,
                    Json.d(service, "price"), Json.d(service, "displayPrice"), Json.d(service, "displayCredit"));
            String[] v = vehicle(r);
            JsonObject book = Json.obj("estimatedTransferTime", v[4] + " min", "maxPassengers", Integer.parseInt(v[2]),
                    "noOfPassengers", r.intv("noOfPassengers", 1), "transferDate", r.opt("transferDate"),
                    "pickUpTime", r.opt("pickUpTime"), "vehicleCode", v[0], "vehicleName", v[1],
                    "pickUpName", pointName(r, "pickUp"), "dropOffName", pointName(r, "dropOff"));
            o.add("gtaTransferInfo", Json.obj("bookTransferRequest", book));
            o.addProperty("phone", r.opt("phoneNumber"));
            return order(o);
        });
        route("POST /hotelbeds/hotel/check-price", r -> hotelBeds(r));
        route("POST /hotelbeds/hotel/create-order", r -> {
            String rateKey = r.str("rateKey");
            JsonObject price = Store.docs("hbRate").get(rateKey);
            if (price == null || !hotel(r.str("reference"))[1].equals(Json.s(price, "_reference"))) {
                throw new Fail("rate_expired", "The rate has changed; check the price again");
            }
            String[] h = hotel(r.str("reference"));
            int quantity = Math.max(1, r.intv("quantity", 1));
            JsonObject o = travelOrder(r, hotelBusiness(h, SOURCE_HOTELBEDS), h[2], quantity, Json.d(price, "price"),
                    Json.d(price, "displayPrice"), Json.d(price, "displayCredit"));
            o.add("hotelBedsInfo", Json.obj("rateKey", rateKey, "holderFirstName", r.opt("holderFirstName"),
                    "holderSecondName", r.opt("holderSecondName"), "roomType", r.opt("roomType"),
                    "checkInDate", r.opt("checkInDate"), "checkOutDate", r.opt("checkOutDate"), "adultInfo", r.opt("adultInfo")));
            return order(o);
        });
    }

    // ---- pricing ----

    /** The cart lines [{serviceId, quantity, deliveryType?}] of an items field. */
    private static JsonArray items(String json) throws Fail {
        JsonElement e = Json.parse(json);
        if (!e.isJsonArray()) {
            throw new Fail("invalid_items", "items must be a JSON list");
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : e.getAsJsonArray()) {
            JsonObject i = item.getAsJsonObject();
            JsonObject s = Store.get("service", Json.s(i, "serviceId"), "service");
            int quantity = Math.max(1, Json.i(i, "quantity"));
            if (s.has("quantity") && Json.d(s, "quantity") > 0 && quantity > Json.d(s, "quantity")) {
                throw new Fail("out_of_stock", "Only " + Json.i(s, "quantity") + " of " + Json.s(s, "name") + " left");
            }
            out.add(Json.obj("serviceId", Json.s(s, "mid"), "name", Json.s(s, "name"), "sku", Json.s(s, "sku"),
                    "quantity", quantity, "unitPrice", Json.d(s, "price"), "discountRate", Json.d(s, "discountRate"),
                    "deliveryType", i.has("deliveryType") ? i.get("deliveryType") : null, "_businessId", Json.s(s, "businessId")));
        }
        return out;
    }

    private static JsonObject price(JsonObject b, JsonArray lines, Account buyer, JsonObject delivery) throws Fail {
        for (JsonElement l : lines) {
            if (!Json.s(b, "mid").equals(Json.s(l.getAsJsonObject(), "_businessId"))) {
                throw new Fail("invalid_items", "Every item must belong to this business");
            }
        }
        return priceLines(b, lines, buyer, delivery, false);
    }

    /** PaymentPrice for lines priced in the business currency, shown in the buyer's currency. */
    private static JsonObject priceLines(JsonObject b, JsonArray lines, Account buyer, JsonObject delivery, boolean direct) {
        String from = Json.s(b, "currency") == null ? "SGD" : Json.s(b, "currency");
        String to = buyer.currency();
        double price = 0;
        double credit = 0;
        JsonArray priced = new JsonArray();
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            double unit = Json.d(line, "unitPrice");
            int q = Json.i(line, "quantity");
            double share = Json.d(line, "discountRate"); // a fraction (the app sends 0.1 for 10%)
            double lineCredit = Json.round2(unit * q * share);
            price += unit * q;
            credit += lineCredit;
            double senderUnit = DataSet.convert(unit, from, to);
            priced.add(Json.obj("serviceId", Json.s(line, "serviceId"), "name", Json.s(line, "name"), "sku", Json.s(line, "sku"),
                    "quantity", q, "unitPrice", unit, "discountRate", Json.d(line, "discountRate"),
                    "displaySenderUnitPrice", senderUnit,
                    "displaySenderUnitCredit", DataSet.convert(unit * share, from, to),
                    "displaySenderUnitAmount", Json.round2(senderUnit - DataSet.convert(unit * share, from, to)),
                    "displaySenderTotalPrice", Json.round2(senderUnit * q),
                    "displayReceiverUnitPrice", unit, "displayReceiverUnitCredit", Json.round2(unit * share),
                    "displayReceiverUnitAmount", Json.round2(unit * (1 - share)), "displayReceiverTotalPrice", Json.round2(unit * q)));
        }
        double deliveryFee = 0;
        if (delivery != null && Json.i(delivery, "type") != 0) {
            for (JsonElement d : firstService(lines)) {
                if (Json.i(d.getAsJsonObject(), "type") == Json.i(delivery, "type")) {
                    deliveryFee = Json.d(d.getAsJsonObject(), "price");
                }
            }
            delivery.addProperty("price", deliveryFee);
            delivery.addProperty("displayPrice", DataSet.convert(deliveryFee, from, to));
        }
        price = Json.round2(price + deliveryFee);
        credit = Json.round2(credit);
        return Json.obj("createdAt", Store.now(), "lastModifiedAt", Store.now(), "businessName", Json.s(b, "name"),
                "status", NEW, "source", Json.i(b, "source"), "paymentType", Json.i(b, "paymentType"), "items", priced,
                "displaySenderPrice", DataSet.convert(price, from, to), "displaySenderCredit", DataSet.convert(credit, from, to),
                "displaySenderAmount", Json.round2(DataSet.convert(price, from, to) - DataSet.convert(credit, from, to)),
                "displayReceiverPrice", price, "displayReceiverCredit", credit,
                "displayReceiverAmount", Json.round2(price - credit), "displayReceiverCurrency", from, "currency", to,
                "deliveryFee", deliveryFee, "delivery", delivery, "direct", direct);
    }

    private static JsonArray firstService(JsonArray lines) {
        if (lines.size() == 0) {
            return new JsonArray();
        }
        JsonObject s = Store.docs("service").get(Json.s(lines.get(0).getAsJsonObject(), "serviceId"));
        return s == null ? new JsonArray() : Json.a(s, "supportedDeliveries");
    }

    // ---- orders ----

    private static JsonObject newOrder(Req r, JsonObject b) {
        JsonObject o = Store.create("order", null);
        o.addProperty("businessId", Json.s(b, "mid"));
        o.addProperty("bizOwnerId", Json.s(b, "ownerId"));
        o.addProperty("businessName", Json.s(b, "name"));
        o.addProperty("ownerId", r.uid());
        o.addProperty("ownerFullName", r.me().name());
        o.addProperty("status", NEW);
        o.addProperty("source", Json.i(b, "source"));
        o.addProperty("paymentType", Json.i(b, "paymentType"));
        o.addProperty("rebateRate", Json.d(b, "directPayDiscount"));
        o.addProperty("hongli", Json.b(b, "hongli"));
        return o;
    }

    /** Copies a PaymentPrice into an order. */
    private static void fill(JsonObject o, JsonObject price) {
        JsonArray items = new JsonArray();
        for (JsonElement e : Json.a(price, "items")) {
            JsonObject p = e.getAsJsonObject();
            items.add(Json.obj("name", Json.s(p, "name"), "serviceId", Json.s(p, "serviceId"), "sku", Json.s(p, "sku"),
                    "quantity", Json.i(p, "quantity"), "unitPrice", Json.d(p, "unitPrice"),
                    "displaySenderUnitPrice", Json.d(p, "displaySenderUnitPrice"),
                    "displaySenderTotalPrice", Json.d(p, "displaySenderTotalPrice"),
                    "displayReceiverUnitPrice", Json.d(p, "displayReceiverUnitPrice"),
                    "displayReceiverTotalPrice", Json.d(p, "displayReceiverTotalPrice")));
        }
        o.add("items", items);
        for (String key : new String[]{"displaySenderPrice", "displaySenderAmount", "displaySenderCredit", "displayReceiverPrice",
                "displayReceiverAmount", "displayReceiverCredit", "displayReceiverCurrency", "deliveryFee", "delivery"}) {
            o.add(key, price.get(key));
        }
        o.addProperty("amount", Json.d(price, "displayReceiverPrice"));
        boolean inStore = Json.i(o, "paymentType") == 1;
        o.addProperty("amountPayInStore", inStore ? Json.d(price, "displaySenderAmount") : 0);
    }

    static JsonObject order(JsonObject o) throws Fail {
        JsonObject v = BusinessRoutes.view(o);
        JsonObject b = Store.docs("business").get(Json.s(o, "businessId"));
        v.add("business", b == null ? null : BusinessRoutes.business(b, false));
        v.add("consumer", Store.publicUser(Store.account(Json.s(o, "ownerId"))));
        return v;
    }

    private static Object orders(Req r, java.util.function.Predicate<JsonObject> which) throws Fail {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : BusinessRoutes.newest(Store.docs("order").values())) {
            if (which.test(o)) {
                out.add(order(o));
            }
        }
        return out;
    }

    /** The order if the caller is its buyer or its merchant. */
    private static JsonObject party(Req r, String id) throws Fail {
        JsonObject o = Store.get("order", id, "order");
        if (!r.uid().equals(Json.s(o, "ownerId")) && !r.uid().equals(Json.s(o, "bizOwnerId"))) {
            throw new Fail("forbidden", "Not your order");
        }
        return o;
    }

    private static JsonObject merchantOrder(Req r) throws Fail {
        JsonObject o = Store.get("order", r.str("orderId"), "order");
        if (!r.uid().equals(Json.s(o, "bizOwnerId"))) {
            throw new Fail("forbidden", "Only the merchant can do this");
        }
        return o;
    }

    private static void need(JsonObject o, int status) throws Fail {
        if (Json.i(o, "status") != status) {
            throw new Fail("invalid_status", "The order is not in the right state");
        }
    }

    /** Moves an order to a status and tells the other side. */
    private static void status(JsonObject o, int status, String text) {
        o.addProperty("status", status);
        o.addProperty("lastModifiedAt", Store.now());
        Map<String, String> custom = new java.util.LinkedHashMap<>();
        custom.put("orderId", Json.s(o, "mid"));
        custom.put("status", String.valueOf(status));
        Store.notify(Json.s(o, "ownerId"), 3, status == PAID ? 110 : status == ON_DELIVERY ? 103 : status == COMPLETED ? 107 : status == CANCELLED ? 105 : status == REFUND_PLACED ? 132 : 134, "Order " + Json.s(o, "businessName"), text, Json.s(o, "bizOwnerId"), "business", custom);
        Store.notify(Json.s(o, "bizOwnerId"), 3, status == PAID ? 111 : status == ON_DELIVERY ? 103 : status == COMPLETED ? 106 : status == CANCELLED ? 104 : status == REFUND_PLACED ? 133 : 135, "Order from " + Json.s(o, "ownerFullName"), text, Json.s(o, "ownerId"), "user", custom);
    }

    /** Pays an order from the buyer's wallet: cash (bonus first when allowed) and credits. */
    static JsonObject pay(Account payer, JsonObject o, JsonObject pendingTx) throws Fail {
        if (!payer.id.equals(Json.s(o, "ownerId"))) {
            throw new Fail("forbidden", "Not your order");
        }
        need(o, NEW);
        boolean inStore = Json.i(o, "paymentType") == 1;
        double cash = inStore ? 0 : Json.d(o, "displaySenderAmount");
        double credit = Json.d(o, "displaySenderCredit");
        double fromCredits = Math.min(credit, payer.balance(WalletRoutes.CREDIT));
        double cashNeeded = Json.round2(cash + credit - fromCredits);
        double fromBonus = Json.b(o, "hongli") ? Math.min(cashNeeded, payer.balance(WalletRoutes.HONGLI)) : 0;
        if (payer.balance(payer.currency()) + 1e-9 < cashNeeded - fromBonus) {
            throw new Fail("insufficient_balance", "Insufficient balance");
        }
        payer.take(WalletRoutes.CREDIT, fromCredits);
        payer.take(WalletRoutes.HONGLI, fromBonus);
        payer.take(payer.currency(), Json.round2(cashNeeded - fromBonus));
        Account merchant = Json.s(o, "bizOwnerId") == null ? null : Store.ACCOUNTS.get(Json.s(o, "bizOwnerId"));
        double receiverAmount = inStore ? 0 : Json.d(o, "displayReceiverAmount");
        if (merchant != null) {
            merchant.add(merchant.currency(), DataSet.convert(receiverAmount, Json.s(o, "displayReceiverCurrency"), merchant.currency()));
            merchant.add(WalletRoutes.CREDIT, Json.d(o, "displayReceiverCredit"));
        }
        JsonObject tx = WalletRoutes.complete(pendingTx, payer, merchant, "Payment", cash);
        tx.addProperty("receiverId", merchant == null ? null : merchant.id);
        tx.addProperty("amount", cash);
        tx.addProperty("currency", payer.currency());
        tx.addProperty("creditAmount", credit);
        tx.addProperty("receiverAmount", merchant == null ? receiverAmount
                : DataSet.convert(receiverAmount, Json.s(o, "displayReceiverCurrency"), merchant.currency()));
        tx.addProperty("receiverCurrency", merchant == null ? Json.s(o, "displayReceiverCurrency") : merchant.currency());
        tx.addProperty("_fromCash", Json.round2(cashNeeded - fromBonus));
        tx.addProperty("_fromCredits", fromCredits);
        tx.addProperty("_fromBonus", fromBonus);
        tx.addProperty("_receiverCredit", merchant == null ? 0 : Json.d(o, "displayReceiverCredit"));
        tx.addProperty("orderId", Json.s(o, "mid"));
        tx.addProperty("applicationId", Json.s(o, "mid"));
        tx.addProperty("description", Json.s(o, "businessName"));
        o.addProperty("transactionId", Json.s(tx, "mid"));
        status(o, PAID, "The order is paid");
        JsonObject event = Store.create("event", null);
        event.addProperty("businessId", Json.s(o, "businessId"));
        event.addProperty("type", "order");
        return tx;
    }

    /** A refund of an order: the buyer asks (merchant orders) or gets it (partner orders, merchant). */
    static Object refund(Req r, JsonObject o, JsonObject tx) throws Fail {
        boolean buyer = r.uid().equals(Json.s(o, "ownerId"));
        int s = Json.i(o, "status");
        if (s != PAID && s != ON_DELIVERY && s != REFUND_PLACED) {
            throw new Fail("invalid_status", "This order cannot be refunded");
        }
        o.addProperty("refundReason", r.opt("reasonMsg") != null ? r.opt("reasonMsg") : Json.s(o, "cancelReason"));
        if (buyer && Json.s(o, "bizOwnerId") != null) {
            status(o, REFUND_PLACED, "A refund was requested" + (r.opt("reasonMsg") == null ? "" : ": " + r.opt("reasonMsg")));
            return null;
        }
        WalletRoutes.reverse(tx, r.opt("reasonMsg"));
        status(o, REFUNDED, "The order was refunded");
        return null;
    }

    // ---- travel ----

    private static JsonObject hotelBusiness(String[] h, int source) {
        String id = (source == SOURCE_GTA ? "gta" : "hb") + h[0].toLowerCase() + h[1].toLowerCase();
        JsonObject b = Store.docs("business").get(id);
        if (b == null) {
            String[] c = DataSet.city(h[0]);
            b = new JsonObject();
            b.addProperty("mid", id);
            b.addProperty("createdAt", Store.now());
            b.addProperty("name", h[2]);
            b.addProperty("type", 1);
            b.addProperty("source", source);
            b.addProperty("reference", h[1]);
            b.addProperty("rating", Integer.parseInt(h[3]));
            b.addProperty("address", h[6]);
            b.addProperty("city", c[1]);
            b.addProperty("cityCode", c[0]);
            b.addProperty("country", c[2]);
            b.addProperty("countryCode", c[3]);
            b.addProperty("currency", c[4]);
            b.addProperty("avgPrice", Double.parseDouble(h[7]));
            b.add("location", Store.location(Double.parseDouble(h[4]), Double.parseDouble(h[5])));
            b.add("insight", Json.obj("likeCount", 0, "viewCount", 0, "groupCount", 0, "followerCount", 0));
            Store.docs("business").put(id, b);
        }
        return b;
    }

    private static JsonObject cityBusiness(String cityCode) throws Fail {
        String[] c = DataSet.city(cityCode);
        if (c == null) {
            throw new Fail("unknown_city", "Unknown city " + cityCode);
        }
        JsonObject b = hotelBusiness(new String[]{c[0], "TRAVEL", c[1] + " Travel Desk", "0", c[6], c[7], c[1], "0"}, SOURCE_GTA);
        b.addProperty("type", 9);
        return b;
    }

    private static String[] hotel(String reference) throws Fail {
        String[] h = DataSet.hotel(reference);
        if (h == null) {
            throw new Fail("unknown_hotel", "Unknown hotel " + reference);
        }
        return h;
    }

    private static int nights(String in, String out) throws Fail {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            long n = (f.parse(out).getTime() - f.parse(in).getTime()) / 86_400_000L;
            if (n < 1) {
                throw new Fail("invalid_dates", "Check-out must be after check-in");
            }
            return (int) n;
        } catch (ParseException | NullPointerException e) {
            throw new Fail("invalid_dates", "Dates must be yyyy-MM-dd");
        }
    }

    private static JsonObject gtaHotel(String[] h, Req r, String roomType) throws Fail {
        return gtaHotelFor(h, r.str("checkInDate"), r.str("checkOutDate"), roomType, r.me());
    }

    /** The GTAHotel JSON of a stay: partner price in the city currency, display prices in the buyer's. */
    private static JsonObject gtaHotelFor(String[] h, String in, String out, String roomType, Account buyer) throws Fail {
        String[] c = DataSet.city(h[0]);
        String[] room = DataSet.roomType(roomType);
        int nights = nights(in, out);
        double price = Json.round2(Double.parseDouble(h[7]) * Double.parseDouble(room[2]) * nights);
        double display = DataSet.convert(price, c[4], buyer.currency());
        double credit = Json.round2(display * DataSet.TRAVEL_CREDIT_SHARE);
        JsonObject category = Json.obj("id", room[0], "description", room[1], "roomDescription", room[1],
                "itemPrice", Json.obj("value", price, "gross", price, "nights", nights, "currency", c[4]),
                "confirmation", Json.obj("code", "IM", "value", "Available"));
        return Json.obj("city", Json.obj("code", c[0], "value", c[1]), "item", Json.obj("code", h[1], "value", h[2]),
                "name", h[2], "starRating", h[3],
                "locationDetails", Json.obj("location", Json.arr(Json.obj("code", c[0], "value", h[6]))),
                "roomCategories", Json.obj("roomCategory", Json.arr(category)), "hasPictures", false, "hasExtraInfo", false,
                "partnerInfo", Json.obj("id", h[0] + h[1]), "partnerPrice", price, "price", price,
                "displayPrice", display, "displayCredit", credit, "displayAmount", Json.round2(display - credit),
                "unitPrice", display, "currency", buyer.currency(), "nights", nights);
    }

    private static JsonObject sightseeingPrice(String city, String item, int adults, Account buyer) throws Fail {
        String[] s = DataSet.sightseeing(city, item);
        if (s == null) {
            throw new Fail("unknown_item", "Unknown sightseeing item " + item);
        }
        String currency = DataSet.city(s[0])[4];
        double price = Json.round2(Double.parseDouble(s[3]) * adults);
        double display = DataSet.convert(price, currency, buyer.currency());
        double credit = Json.round2(display * DataSet.TRAVEL_CREDIT_SHARE);
        return Json.obj("partnerInfo", Json.obj("itemPrice", Json.obj("value", price, "gross", price, "currency", currency)),
                "name", s[2], "price", price, "partnerPrice", price, "displayPrice", display, "displayCredit", credit,
                "displayAmount", Json.round2(display - credit), "detail", Json.obj("itemCode", s[1], "name", s[2], "cityCode", s[0]));
    }

    private static Object sightseeing(Req r) throws Fail {
        if (r.opt("tourDate") == null) {
            throw new Fail("missing_tourDate", "Missing field tourDate");
        }
        return sightseeingPrice(r.str("cityCode"), r.str("itemCode"), Math.max(1, r.intv("noAdult", 1)), r.me());
    }

    private static Object points(Req r, String kind) throws Fail {
        List<JsonObject> out = new ArrayList<>();
        for (String[] p : DataSet.POINTS) {
            if (p[3].equals(kind) && p[0].equalsIgnoreCase(r.str("cityCode"))) {
                out.add(Json.obj("itemCode", p[1], "itemName", p[2]));
            }
        }
        return out;
    }

    private static String[] vehicle(Req r) throws Fail {
        String[] v = DataSet.vehicle(r.str("vehicleCode"));
        if (v == null) {
            throw new Fail("unknown_vehicle", "Unknown vehicle " + r.opt("vehicleCode"));
        }
        if (r.intv("noOfPassengers", 1) > Integer.parseInt(v[2])) {
            throw new Fail("too_many_passengers", "Too many passengers for " + v[1]);
        }
        return v;
    }

    private static String pointName(Req r, String side) {
        String code = r.opt("pickUp".equals(side) ? "pickupCode" : "dropOffCode");
        String[] p = code == null ? null : DataSet.point(code);
        if (p != null) {
            return p[2];
        }
        for (String suffix : new String[]{"Hotel", "Airport", "Station", "PortName", "Address"}) {
            if (r.opt(side + suffix) != null) {
                return r.opt(side + suffix);
            }
        }
        return code;
    }

    /** A transfer offer (BusinessService) for one vehicle. */
    private static JsonObject transfer(Req r, String[] v) throws Fail {
        String[] c = DataSet.city(r.str("cityCode"));
        if (c == null) {
            throw new Fail("unknown_city", "Unknown city " + r.opt("cityCode"));
        }
        double price = DataSet.convert(Double.parseDouble(v[3]), "USD", c[4]);
        double display = DataSet.convert(price, c[4], r.me().currency());
        double credit = Json.round2(display * DataSet.TRAVEL_CREDIT_SHARE);
        String route = pointName(r, "pickUp") + " - " + pointName(r, "dropOff");
        String item = c[0] + "-" + r.opt("pickupCode") + "-" + r.opt("dropOffCode") + "-" + v[0];
        JsonObject vehicle = Json.obj("code", v[0], "vehicleCode", v[0], "name", v[1], "vehicleName", v[1],
                "maxPassengers", Integer.parseInt(v[2]));
        return Json.obj("mid", item, "name", v[1] + ": " + route, "type", 35 /* driver */, "source", String.valueOf(SOURCE_GTA),
                "currency", r.me().currency(), "price", price, "partnerPrice", price, "displayPrice", display,
                "displayCredit", credit, "displayAmount", Json.round2(display - credit), "vendorId", item,
                "estimatedTransferTime", v[4] + " min",
                "partnerInfo", Json.obj("tourVehicle", vehicle, "vehicle", vehicle, "itemPrice",
                        Json.obj("value", String.valueOf(price), "markup", "0"), "duration", v[4] + " min",
                        "estimatedTransferTime", v[4] + " min", "itemCode", item));
    }

    private static JsonObject hotelBeds(Req r) throws Fail {
        String[] h = hotel(r.str("reference"));
        int adults = Math.max(1, r.intv("adultCount", 1));
        JsonObject base = gtaHotelFor(h, r.str("checkInDate"), r.str("checkOutDate"),
                r.opt("roomType") != null ? r.opt("roomType") : adults > 2 ? "TR" : "DB", r.me());
        String rateKey = h[0] + h[1] + "|" + r.opt("checkInDate") + "|" + r.opt("checkOutDate") + "|" + adults + "|"
                + Json.d(base, "price");
        JsonObject price = Json.obj("displayPrice", Json.d(base, "displayPrice"), "displayAmount", Json.d(base, "displayAmount"),
                "displayCredit", Json.d(base, "displayCredit"), "partnerPrice", Json.d(base, "price"), "price", Json.d(base, "price"),
                "unitPrice", Json.d(base, "displayPrice"), "partnerInfo", Json.obj("rates", Json.arr(Json.obj("rateKey", rateKey))));
        JsonObject kept = price.deepCopy();
        kept.addProperty("_reference", h[1]);
        Store.docs("hbRate").put(rateKey, kept);
        return price;
    }

    /** A travel order: the partner is paid, so the order has no merchant account. */
    private static JsonObject travelOrder(Req r, JsonObject b, String name, int quantity, double partnerPrice,
                                          double displayPrice, double displayCredit) throws Fail {
        Double expected = r.optDbl("expectedPrice");
        if (expected != null && expected > 0 && Math.abs(expected - partnerPrice) > 0.01 * partnerPrice
                && Math.abs(expected - displayPrice) > 0.01 * displayPrice) {
            throw new Fail("price_changed", "The price has changed; check it again");
        }
        JsonObject o = newOrder(r, b);
        o.addProperty("firstName", r.opt("firstName"));
        o.addProperty("lastName", r.opt("lastName"));
        o.addProperty("remarks", r.opt("remarks"));
        o.addProperty("paymentType", 0);
        double total = Json.round2(displayPrice * quantity);
        double credit = Json.round2(displayCredit * quantity);
        o.add("items", Json.arr(Json.obj("name", name, "serviceId", r.opt("serviceId"), "quantity", quantity,
                "unitPrice", partnerPrice, "displaySenderUnitPrice", displayPrice, "displaySenderTotalPrice", total,
                "displayReceiverUnitPrice", partnerPrice, "displayReceiverTotalPrice", Json.round2(partnerPrice * quantity))));
        o.addProperty("amount", Json.round2(partnerPrice * quantity));
        o.addProperty("displaySenderPrice", total);
        o.addProperty("displaySenderCredit", credit);
        o.addProperty("displaySenderAmount", Json.round2(total - credit));
        o.addProperty("displayReceiverPrice", Json.round2(partnerPrice * quantity));
        o.addProperty("displayReceiverCredit", 0);
        o.addProperty("displayReceiverAmount", Json.round2(partnerPrice * quantity));
        o.addProperty("displayReceiverCurrency", Json.s(b, "currency"));
        return o;
    }
}
