/*
 * Stand-in (not the app's code) for the app's own back-end server: wallets (cash per currency,
 * credits, bonus, GTT and GTB tokens), payment password, top-ups through the billing services,
 * payments, transfers, red packets, split bills (AA), withdrawals, refunds, credit applications and
 * the UnionPay / MasterCard cards.
 */
package standin.backend;

import com.google.gson.JsonObject;
import standin.backend.BackendServer.Fail;
import standin.backend.Store.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.backend.BackendServer.open;
import static standin.backend.BackendServer.route;

final class WalletRoutes {

    static final String CREDIT = "CREDIT";
    static final String HONGLI = "HONGLI";
    static final String GTT = "GTT";
    static final String PGTB = "PGTB";
    private static final String[] CHANNELS = {"dps", "unionPay", "enets", "axs", "wechat"};
    private static final String[] BANK_FIELDS = {"bname", "bcountry", "bnameacc", "baccount", "btype", "brtgnum", "bbranch"};
    private static final double WITHDRAW_FEE = 5.0;
    private static final double CARD_FEE = 20.0;
    private static final double CARD_DEPOSIT = 50.0;
    /** Card application states as the app reads them (TUnionPayCardStatus / TMasterCardStatus). */
    private static final int CARD_NEEDS_PAYMENT = 4;
    private static final int CARD_ACTIVE = 1;
    /** Level thresholds (points) for bronze, silver, gold, platinum. */
    private static final double[] LEVELS = {100, 500, 2000, 10000};
    private static final Map<String, Double> FEES = new LinkedHashMap<>();

    static {
        FEES.put("mastercard.topUpPercentage", 1.8);
        FEES.put("unionpay.topUpPercentage", 1.5);
        FEES.put("withdraw.fee", WITHDRAW_FEE);
    }

    private WalletRoutes() {
    }

    static void register() {
        route("POST /payment/account-balance", r -> balance(r.me()));
        route("POST /payment/set-payment-password", r -> {
            if (r.me().payPassword != null) {
                throw new Fail("payment_password_set", "The payment password is already set");
            }
            r.me().payPassword = checkNewPassword(r.str("password"));
            return Store.selfUser(r.me());
        });
        route("POST /payment/change-payment-password", r -> {
            Store.checkPayPassword(r.me(), r.opt("oldPassword"));
            r.me().payPassword = checkNewPassword(r.str("password"));
            return null;
        });
        route("GET /payment/claim-sign-up-credit", r -> {
            if (Json.b(r.me().pub, "signUpCreditClaimed")) {
                throw new Fail("already_claimed", "The sign-up credit was already claimed");
            }
            r.me().add(CREDIT, DataSet.SIGN_UP_CREDIT);
            r.me().pub.addProperty("signUpCreditClaimed", true);
            record(null, r.me(), "Sign-up credit", DataSet.SIGN_UP_CREDIT, CREDIT, "Success", null);
            return Json.obj("amount", DataSet.SIGN_UP_CREDIT);
        });
        route("POST /payment/transfer", r -> transfer(r, null, "Transfer"));
        route("POST /payment/send-credit", r -> transfer(r, CREDIT, "Credit transfer"));
        route("POST /payment/send-bonus", r -> transfer(r, HONGLI, "Bonus transfer"));
        route("GET /payment/bonus/transaction/get", r -> txView(mine(r, r.str("transactionId")), r.me()));
        route("POST /payment/top-up", r -> {
            double amount = positive(r.dbl("amount"));
            String channel = channel(r);
            if (channel == null && r.bool("forUnionPayCard") && r.opt("payPassword") != null) {
                // from the wallet to the card (UnionPay tab of the top-up screen)
                Store.checkPayPassword(r.me(), r.opt("payPassword"));
                JsonObject card = activeCard(r, "unionCard");
                r.me().take(r.me().currency(), amount);
                card.addProperty("_balance", Json.round2(Json.d(card, "_balance") + amount));
                JsonObject paid = record(r.me(), null, "UnionPay card top-up", amount, r.me().currency(), "Success", null);
                paid.addProperty("_card", "unionCard");
                return Json.obj("transaction_id", Json.s(paid, "mid"));
            }
            if (channel == null && r.bool("hongli")) {
                // a VIP package paid from the wallet (the app sends no payment password for it)
                return Json.obj("transaction_id", Json.s(payFromWallet(r.me(), 3, null, amount, null), "mid"));
            }
            JsonObject tx = record(null, r.me(), "Top-up", amount, r.me().currency(), "Pending", channel);
            tx.addProperty("_action", r.bool("forUnionPayCard") ? "topUpUnionCard"
                    : r.bool("forLevelAccountTopUp") ? "levelUp" : "topUp");
            return external(tx, channel);
        });
        route("POST /payment/get-fee", r -> {
            Double fee = FEES.get(r.opt("category") + "." + r.opt("type"));
            if (fee == null) {
                throw new Fail("unknown_fee", "No fee for " + r.opt("category") + "/" + r.opt("type"));
            }
            return fee;
        });
        route("POST /payment/pay", WalletRoutes::pay);
        route("POST /payment/refund", WalletRoutes::refund);
        route("POST /payment/send-red-package", WalletRoutes::sendRedPacket);
        route("POST /payment/get-red-package", WalletRoutes::getRedPacket);
        route("GET /payment/hongli/circle", r -> {
            List<JsonObject> contacts = new ArrayList<>();
            for (Map.Entry<String, Boolean> e : r.me().contacts.entrySet()) {
                if (e.getValue()) {
                    contacts.add(AccountRoutes.contact(Store.account(e.getKey())));
                }
            }
            return Json.obj("contacts", contacts);
        });
        route("POST /payment/withdraw", r -> {
            Store.checkPayPassword(r.me(), r.opt("payPassword"));
            double amount = positive(r.dbl("amount"));
            double fees = Math.max(WITHDRAW_FEE, r.optDbl("fees") == null ? 0 : r.optDbl("fees"));
            r.me().take(r.me().currency(), amount + fees);
            JsonObject bank = new JsonObject();
            for (String key : BANK_FIELDS) {
                bank.addProperty(key, r.opt(key));
            }
            Store.docs("bank").put(r.uid(), bank);
            JsonObject tx = record(r.me(), null, "Withdrawal", amount, r.me().currency(), "Processing", null);
            tx.addProperty("fee", fees);
            tx.addProperty("description", r.opt("comments"));
            return null;
        });
        route("GET /payment/withdraw-info", r -> Json.obj("fee", WITHDRAW_FEE, "bank", Store.docs("bank").get(r.uid())));
        route("POST /payment/apply-credit-application", r -> {
            JsonObject app = Store.create("creditApplication", null);
            double amount = positive(r.dbl("amount"));
            app.addProperty("ownerId", r.uid());
            app.addProperty("amount", amount);
            app.addProperty("remark", r.opt("remark"));
            app.addProperty("discount", 0.1);
            app.addProperty("approved_discount", 0.1);
            app.addProperty("amount_to_pay", Json.round2(amount * 0.9));
            app.addProperty("status", 0);
            return app;
        });
        route("POST /payment/credit-application/get", r -> mineDoc(r, "creditApplication", r.str("applicationId")));
        route("GET /payment/credit-application/list", r -> ownedBy(r, "creditApplication"));
        route("POST /payment/credit-limit", r -> Json.obj("creditLimit", r.me().balance(CREDIT)));
        route("GET /payment/transaction/list/v2_0_3", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject tx : BusinessRoutes.newest(Store.docs("tx").values())) {
                JsonObject v = involved(tx, r.me()) ? txView(tx, r.me()) : null;
                if (v != null && (r.opt("type") == null || r.opt("type").equalsIgnoreCase(Json.s(v, "type")))
                        && (r.opt("status") == null || r.opt("status").equalsIgnoreCase(Json.s(v, "status")))) {
                    out.add(v);
                }
            }
            return out;
        });
        route("GET /payment/transaction/get/v2_0_3", r -> {
            if (r.opt("transactionId") != null) {
                return txView(mine(r, r.opt("transactionId")), r.me());
            }
            for (JsonObject tx : BusinessRoutes.newest(Store.docs("tx").values())) {
                if (involved(tx, r.me()) && r.str("applicationId").equals(Json.s(tx, "applicationId"))) {
                    return txView(tx, r.me());
                }
            }
            throw new Fail("transaction_not_found", "No transaction for this application");
        });
        route("POST /payment/credit/transaction/get/v2_0_3", r -> txView(mine(r, r.str("transactionId")), r.me()));
        route("GET /payment/credit/transaction/list/v2_0_3", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject tx : BusinessRoutes.newest(Store.docs("tx").values())) {
                if (involved(tx, r.me()) && (CREDIT.equals(Json.s(tx, "currency")) || Json.d(tx, "creditAmount") > 0)) {
                    out.add(txView(tx, r.me()));
                }
            }
            return out;
        });

        // ---- cards ----
        route("POST /payment/apply-union-pay-card/v2", r -> applyCard(r, "unionCard"));
        route("POST /payment/apply-master-card", r -> {
            applyCard(r, "masterCard");
            return null;
        });
        route("GET /payment/union-pay-card", r -> {
            r.extras.put("info", cardInfo(r.me()));
            return Store.docs("unionCard").get(r.uid());
        });
        route("GET /payment/master-card", r -> {
            r.extras.put("info", cardInfo(r.me()));
            return Store.docs("masterCard").get(r.uid());
        });
        route("POST /payment/update-union-pay-card-appln", r -> updateCardPhotos(r, "unionCard"));
        route("POST /payment/update-master-card-appln", r -> updateCardPhotos(r, "masterCard"));
        route("POST /payment/pay-for-union-pay-card", r -> payForCard(r, "unionCard"));
        route("POST /payment/pay-for-master-card-appln", r -> payForCard(r, "masterCard"));
        route("POST /payment/change-union-pay-card-password", r -> {
            JsonObject card = activeCard(r, "unionCard");
            if (Json.s(card, "_pin") != null && !Json.s(card, "_pin").equals(r.opt("oldPassword"))) {
                throw new Fail("incorrect_password", "The old card password is wrong");
            }
            card.addProperty("_pin", r.str("password"));
            return null;
        });
        route("POST /payment/change-master-card-pin", r -> {
            JsonObject card = activeCard(r, "masterCard");
            String pin = Store.token(6);
            card.addProperty("_pin", pin);
            Store.notify(r.uid(), 4, 589, "MasterCard PIN", "Your new card PIN was sent by " + r.opt("mode"), null, null, null);
            return cardHistory(r, "masterCard");
        });
        route("POST /payment/get-master-card-token", r -> {
            Store.checkPayPassword(r.me(), r.opt("payPassword"));
            activeCard(r, "masterCard");
            return Json.obj("value", Store.newId(), "expiry", String.valueOf(Store.now() + 10 * 60_000));
        });
        route("POST /payment/top-up-master-card", r -> {
            Store.checkPayPassword(r.me(), r.opt("payPassword"));
            JsonObject card = activeCard(r, "masterCard");
            double amount = positive(r.optDbl("amountInSGD") != null ? r.optDbl("amountInSGD") : r.dbl("amount"));
            r.me().take(r.me().currency(), amount);
            card.addProperty("_balance", Json.round2(Json.d(card, "_balance") + amount));
            JsonObject tx = record(r.me(), null, "MasterCard top-up", amount, r.me().currency(), "Success", null);
            tx.addProperty("_card", "masterCard");
            return Json.obj("transaction_id", Json.s(tx, "mid"));
        });
        route("POST /payment/master-card/transaction", r -> r.page(cardHistory(r, "masterCard")));
        route("POST /payment/union-pay-card/transaction", r -> cardHistory(r, "unionCard"));

        // ---- split bill ----
        route("POST /payment/aa/start", r -> {
            JsonObject aa = Store.create("aa", "aaId");
            double amount = positive(r.dbl("amount"));
            int count = Math.max(1, r.intv("count", 1));
            aa.addProperty("ownerId", r.uid());
            aa.addProperty("name", r.str("name"));
            aa.addProperty("organizer", r.uid());
            aa.addProperty("organizerName", r.me().name());
            aa.addProperty("organizerCurrency", r.me().currency());
            aa.addProperty("count", count);
            aa.addProperty("amount", amount);
            aa.addProperty("unitAmount", Json.round2(amount / count));
            aa.addProperty("status", 0);
            aa.addProperty("createdTime", String.valueOf(Store.now()));
            aa.add("members", new com.google.gson.JsonArray());
            return BusinessRoutes.view(aa);
        });
        route("POST /payment/aa/add-member", r -> {
            JsonObject aa = BusinessRoutes.owned("aa", r.str("aaId"), r);
            if (r.optDbl("unitAmount") != null) {
                aa.addProperty("unitAmount", positive(r.optDbl("unitAmount")));
            }
            if (r.opt("name") != null) {
                aa.addProperty("name", r.opt("name"));
            }
            for (String id : r.list("userIds")) {
                Account member = Store.account(id);
                if (!Json.strings(Json.a(aa, "_memberIds")).contains(id)) {
                    Json.a(aa, "_memberIds").add(id);
                    Map<String, String> custom = new LinkedHashMap<>();
                    custom.put("aaId", Json.s(aa, "aaId"));
                    Store.notify(id, 4, 562, "Split bill", r.me().name() + " asks you to pay your share of "
                            + Json.s(aa, "name"), r.uid(), "user", custom);
                }
            }
            return null;
        });
        route("POST /payment/aa/close", r -> {
            JsonObject aa = BusinessRoutes.owned("aa", r.str("aaId"), r);
            aa.addProperty("status", 2);
            return null;
        });
        route("POST /payment/aa/details", r -> {
            JsonObject aa = Store.get("aa", r.str("aaId"), "split bill");
            JsonObject v = BusinessRoutes.view(aa);
            List<String> paid = Json.strings(Json.a(aa, "_paid"));
            for (com.google.gson.JsonElement m : Json.a(v, "members")) {
                m.getAsJsonObject().addProperty("paid", paid.contains(Json.s(m.getAsJsonObject(), "userId")));
            }
            return v;
        });

        // ---- tokens ----
        route("GET /pgtb/transaction/list", r -> Json.obj("content", tokenHistory(r.me(), PGTB)));
        route("POST /pgtb/transfer", r -> tokenTransfer(r, PGTB));
        open("GET /gtt/currency-rates", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String c : DataSet.currencies()) {
                double mid = DataSet.GTT_USD * DataSet.rate(c);
                out.add(Json.obj("currency", c, "buy_rate", Json.round2(mid * (1 + DataSet.GTT_SPREAD)),
                        "sell_rate", Json.round2(mid * (1 - DataSet.GTT_SPREAD))));
            }
            return out;
        });
        route("POST /gtt/create-order", r -> {
            double quantity = positive(r.dbl("quantity"));
            String type = "1".equals(r.opt("type")) || "sell".equalsIgnoreCase(r.opt("type")) ? "sell" : "buy";
            double price = Json.round2(DataSet.GTT_USD * DataSet.rate(r.me().currency())
                    * ("buy".equals(type) ? 1 + DataSet.GTT_SPREAD : 1 - DataSet.GTT_SPREAD));
            double total = Json.round2(price * quantity);
            double fee = Json.round2(total * 0.005);
            JsonObject o = Store.create("gttOrder", "id");
            o.addProperty("ownerId", r.uid());
            o.addProperty("quantity", quantity);
            o.addProperty("price", price);
            o.addProperty("totalPrice", total);
            o.addProperty("processFee", fee);
            o.addProperty("amount", Json.round2("buy".equals(type) ? total + fee : total - fee));
            o.addProperty("type", type);
            return BusinessRoutes.view(o);
        });
        route("POST /gtt/process-order", r -> {
            JsonObject o = BusinessRoutes.owned("gttOrder", r.str("orderId"), r);
            Store.checkPayPassword(r.me(), r.opt("payPass"));
            if (Json.b(o, "_done")) {
                throw new Fail("order_processed", "This order was already processed");
            }
            double quantity = Json.d(o, "quantity");
            double amount = Json.d(o, "amount");
            if ("buy".equals(Json.s(o, "type"))) {
                r.me().take(r.me().currency(), amount);
                r.me().add(GTT, quantity);
            } else {
                r.me().take(GTT, quantity);
                r.me().add(r.me().currency(), amount);
            }
            o.addProperty("_done", true);
            JsonObject tx = record(r.me(), null, Json.s(o, "type"), quantity, GTT, "Success", null);
            tx.addProperty("orderId", Json.s(o, "id"));
            tx.addProperty("price", Json.d(o, "price"));
            tx.addProperty("totalPrice", Json.d(o, "totalPrice"));
            tx.addProperty("processFee", Json.d(o, "processFee"));
            return null;
        });
        route("POST /gtt/transfer", r -> tokenTransfer(r, GTT));
        route("POST /gtt/transaction/list", r -> {
            List<JsonObject> all = tokenHistory(r.me(), GTT);
            String type = r.opt("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : all) {
                boolean trade = "buy".equals(Json.s(h, "type")) || "sell".equals(Json.s(h, "type"));
                if (type == null || type.equalsIgnoreCase(Json.s(h, "type"))
                        || ("trade".equalsIgnoreCase(type) && trade) || ("transfer".equalsIgnoreCase(type) && !trade)) {
                    out.add(h);
                }
            }
            return Json.obj("content", out);
        });
        open("POST /meta/currencies", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String c : DataSet.currencies()) {
                if (r.opt("currency") == null || r.opt("currency").equalsIgnoreCase(c)) {
                    out.add(Json.obj("symbol", c, "rewards", DataSet.convert(DataSet.SIGN_UP_CREDIT, "USD", c)));
                }
            }
            return out;
        });
    }

    // ---- balances and records ----

    static JsonObject balance(Account a) {
        JsonObject union = Store.docs("unionCard").get(a.id);
        JsonObject master = Store.docs("masterCard").get(a.id);
        double points = a.balance("POINTS");
        int level = 0;
        while (level < LEVELS.length && points >= LEVELS[level]) {
            level++;
        }
        return Json.obj("accountNumber", a.id.substring(a.id.length() - 10).toUpperCase(),
                "balance", a.balance(a.currency()), "credits", a.balance(CREDIT), "creditLimit", a.balance(CREDIT),
                "hongli", a.balance(HONGLI), "gttBalance", a.balance(GTT), "pgtbBalance", a.balance(PGTB),
                "unionPayCard", cardSummary(union, a, false), "masterCard", cardSummary(master, a, true),
                "levelAmount", Json.obj("bronze", LEVELS[0], "silver", LEVELS[1], "gold", LEVELS[2], "platinum", LEVELS[3],
                        "points", (int) points, "level", level),
                "hongliPackage", Json.obj("bronze", LEVELS[0], "silver", LEVELS[1], "gold", LEVELS[2], "platinum", LEVELS[3],
                        "level", level, "fansCount", a.contacts.size()));
    }

    private static JsonObject cardSummary(JsonObject card, Account a, boolean master) {
        if (card == null || Json.i(card, "status") != CARD_ACTIVE) {
            return null;
        }
        return Json.obj("cardNo", Json.s(card, "_cardNo"), "cardHolder", a.name(), "expiryDate", Json.s(card, "_expiry"),
                "balance", Json.d(card, "_balance"), "active", master ? Boolean.TRUE : null);
    }

    /** Records a transaction (PaymentTransaction before the per-user view). */
    static JsonObject record(Account from, Account to, String type, double amount, String currency, String status, String channel) {
        JsonObject tx = Store.create("tx", "transactionId");
        tx.addProperty("type", type);
        tx.addProperty("status", status);
        tx.addProperty("amount", amount);
        tx.addProperty("currency", currency);
        tx.addProperty("senderId", from == null ? null : from.id);
        tx.addProperty("receiverId", to == null ? null : to.id);
        tx.addProperty("channel", channel);
        return tx;
    }

    static boolean involved(JsonObject tx, Account a) {
        return a.id.equals(Json.s(tx, "senderId")) || a.id.equals(Json.s(tx, "receiverId"));
    }

    private static JsonObject mine(Req r, String id) throws Fail {
        JsonObject tx = Store.get("tx", id, "transaction");
        if (!involved(tx, r.me())) {
            throw new Fail("forbidden", "Not your transaction");
        }
        return tx;
    }

    private static JsonObject mineDoc(Req r, String kind, String id) throws Fail {
        return BusinessRoutes.view(BusinessRoutes.owned(kind, id, r));
    }

    private static List<JsonObject> ownedBy(Req r, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : BusinessRoutes.newest(Store.docs(kind).values())) {
            if (r.uid().equals(Json.s(o, "ownerId"))) {
                out.add(BusinessRoutes.view(o));
            }
        }
        return out;
    }

    /** The transaction as one side sees it: counterparty, direction, refundable. */
    static JsonObject txView(JsonObject tx, Account me) throws Fail {
        JsonObject v = BusinessRoutes.view(tx);
        boolean sender = me.id.equals(Json.s(tx, "senderId"));
        String otherId = sender ? Json.s(tx, "receiverId") : Json.s(tx, "senderId");
        Account other = otherId == null ? null : Store.ACCOUNTS.get(otherId);
        String otherName = other == null ? (Json.s(tx, "channel") == null ? "GTDollar" : Json.s(tx, "channel")) : other.name();
        if (!sender && Json.s(tx, "receiverAmount") != null) {
            v.addProperty("amount", Json.d(tx, "receiverAmount"));
            v.addProperty("currency", Json.s(tx, "receiverCurrency"));
        }
        v.addProperty("sender", sender);
        v.addProperty("receiver", !sender);
        v.addProperty("outgoing", sender);
        v.addProperty("userId", otherId);
        v.addProperty("userName", otherName);
        v.addProperty("userDisplayName", me.name());
        v.addProperty("counterpartyName", otherName);
        v.addProperty("opponentDisplayName", otherName);
        v.addProperty("timestamp", (long) Json.d(tx, "createdAt"));
        v.addProperty("created", (long) Json.d(tx, "createdAt"));
        v.addProperty("refundable", refundable(tx, me));
        return v;
    }

    private static boolean refundable(JsonObject tx, Account me) {
        return "Success".equals(Json.s(tx, "status")) && Json.s(tx, "senderId") != null
                && (Json.s(tx, "receiverId") != null || Json.s(tx, "orderId") != null) && !Json.b(tx, "_refund");
    }

    private static double positive(double v) throws Fail {
        if (!(v > 0) || Double.isInfinite(v)) {
            throw new Fail("invalid_amount", "The amount must be more than zero");
        }
        return Json.round2(v);
    }

    private static String checkNewPassword(String p) throws Fail {
        if (!p.matches("\\d{6}")) {
            throw new Fail("invalid_payment_password", "The payment password has 6 digits");
        }
        return p;
    }

    // ---- transfers ----

    /** Moves amount of kind (null: cash) to each recipient, converting cash between currencies. */
    static JsonObject move(Account from, Account to, double amount, String kind, String type, String description) throws Fail {
        if (from == to) {
            throw new Fail("invalid_recipient", "You cannot send to yourself");
        }
        String fromCurrency = kind == null ? from.currency() : kind;
        String toCurrency = kind == null ? to.currency() : kind;
        from.take(fromCurrency, amount);
        double received = kind == null ? DataSet.convert(amount, fromCurrency, toCurrency) : amount;
        to.add(toCurrency, received);
        JsonObject tx = record(from, to, type, amount, fromCurrency, "Success", null);
        tx.addProperty("receiverAmount", received);
        tx.addProperty("receiverCurrency", toCurrency);
        tx.addProperty("description", description);
        Map<String, String> custom = new LinkedHashMap<>();
        custom.put("transactionId", Json.s(tx, "mid"));
        // the app's notification types: ReceivedCash 521, ReceivedCredit 511, ReceivedBonus 526 (tokens: 42, none in the app)
        Store.notify(to.id, 4, kind == null ? 521 : CREDIT.equals(kind) ? 511 : HONGLI.equals(kind) ? 526 : 42, type, from.name() + " sent you " + received + " " + toCurrency, from.id, "user", custom);
        return tx;
    }

    private static List<Account> recipients(Req r) throws Fail {
        List<String> keys = new ArrayList<>();
        for (String field : new String[]{"emails", "userIds", "contacts", "emailOrUserId", "receiverId", "userId", "email"}) {
            keys.addAll(r.list(field));
        }
        List<Account> out = new ArrayList<>();
        for (String key : keys) {
            Account a = Store.byAny(key);
            if (a == null) {
                throw new Fail("user_not_found", "No such user: " + key);
            }
            if (!out.contains(a)) {
                out.add(a);
            }
        }
        if (out.isEmpty()) {
            throw new Fail("missing_recipient", "Choose at least one recipient");
        }
        return out;
    }

    private static Object transfer(Req r, String kind, String type) throws Fail {
        Store.checkPayPassword(r.me(), r.opt("payPassword") != null ? r.opt("payPassword") : r.opt("password"));
        double amount = positive(r.dbl("amount"));
        List<Account> to = recipients(r);
        String currency = kind == null ? r.me().currency() : kind;
        if (r.me().balance(currency) + 1e-9 < amount * to.size()) {
            throw new Fail("insufficient_balance", "Insufficient balance");
        }
        JsonObject last = null;
        for (Account a : to) {
            last = move(r.me(), a, amount, kind, type, r.opt("description"));
        }
        Account receiver = to.get(to.size() - 1);
        return Json.obj("senderBalance", r.me().balance(currency),
                "receiverBalance", receiver.balance(kind == null ? receiver.currency() : kind),
                "transaction_id", Json.s(last, "mid"), "receivedAmount", Json.s(last, "receiverAmount"));
    }

    private static Object tokenTransfer(Req r, String token) throws Fail {
        Store.checkPayPassword(r.me(), r.opt("payPass"));
        Account to = Store.byAny(r.str("emailOrUserId"));
        if (to == null) {
            throw new Fail("user_not_found", "No such user");
        }
        move(r.me(), to, positive(r.dbl("quantity")), token, "transfer", null);
        return null;
    }

    private static List<JsonObject> tokenHistory(Account me, String token) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tx : BusinessRoutes.newest(Store.docs("tx").values())) {
            if (token.equals(Json.s(tx, "currency")) && involved(tx, me)) {
                boolean sender = me.id.equals(Json.s(tx, "senderId"));
                Account other = Store.ACCOUNTS.get(sender ? Json.s(tx, "receiverId") : Json.s(tx, "senderId"));
                out.add(Json.obj("id", Json.s(tx, "mid"), "orderId", Json.s(tx, "orderId"),
                        "timeStamp", (long) Json.d(tx, "createdAt"),
                        "amount", (sender && other != null ? -1 : 1) * Json.d(tx, "amount"),
                        "quantity", Json.d(tx, "amount"), "price", Json.d(tx, "price"), "totalPrice", Json.d(tx, "totalPrice"),
                        "processFee", Json.d(tx, "processFee"), "type", Json.s(tx, "type"),
                        "userId", me.id, "userDisplayName", me.name(),
                        "opponentUserId", other == null ? null : other.id,
                        "opponentUserDisplayName", other == null ? null : other.name()));
            }
        }
        return out;
    }

    // ---- external payments (billing services) ----

    private static String channel(Req r) {
        for (String c : CHANNELS) {
            if (r.bool(c)) {
                return c;
            }
        }
        return r.opt("hotWalletInfo.hotWalletUsername") != null ? "hotWallet" : null;
    }

    /** The PaymentTopUpPayload / PaymentPay reply that sends the client to the billing page. */
    private static JsonObject external(JsonObject tx, String channel) {
        String id = Json.s(tx, "mid");
        String url = BackendServer.baseUrl() + "/billing/" + (channel == null ? "card" : channel) + "?tx=" + id;
        JsonObject out = Json.obj("transaction_id", id, "url", url, "tn", "unionPay".equals(channel) ? id : null);
        if ("wechat".equals(channel)) {
            // The sign here is only the hexadecimal hash code of the transaction id, whereas a
            // real WeChat Pay app request carries a signature computed over its parameters with
            // the merchant key; appId and partnerId are fixed values here.
            out.add("wechatPay", Json.obj("appId", "standin", "partnerId", "standin-billing", "prepayId", id,
                    "nonceStr", Store.token(16), "timeStamp", String.valueOf(Store.now() / 1000),
                    "packageValue", "Sign=WXPay", "sign", Integer.toHexString(id.hashCode())));
        }
        return out;
    }

    /** Settles a pending external payment: the money arrives and the pending work is done. */
    static boolean settle(String transactionId) {
        synchronized (Store.class) {
            JsonObject tx = Store.docs("tx").get(transactionId);
            if (tx == null || !"Pending".equals(Json.s(tx, "status")) || Json.s(tx, "channel") == null) {
                return false;
            }
            Account payer = Store.ACCOUNTS.get(Json.s(tx, "receiverId") != null && Json.s(tx, "senderId") == null
                    ? Json.s(tx, "receiverId") : Json.s(tx, "senderId"));
            double amount = Json.d(tx, "amount");
            String action = Json.s(tx, "_action");
            try {
                if ("topUpUnionCard".equals(action)) {
                    JsonObject card = Store.docs("unionCard").get(payer.id);
                    if (card == null) {
                        throw new Fail("no_card", "No UnionPay card");
                    }
                    card.addProperty("_balance", Json.round2(Json.d(card, "_balance") + amount));
                } else if ("levelUp".equals(action)) {
                    payer.add("POINTS", amount);
                    payer.add(payer.currency(), amount);
                } else {
                    payer.add(payer.currency(), amount);
                }
                if ("pay".equals(action)) {
                    JsonObject done = payFromWallet(payer, Json.i(tx, "_payType"), Json.s(tx, "applicationId"), amount, tx);
                    tx.addProperty("receiverId", Json.s(done, "_receiverId"));
                }
                tx.addProperty("status", "Success");
            } catch (Fail f) {
                tx.addProperty("status", "Failed");
                tx.addProperty("description", f.getMessage());
            }
            return true;
        }
    }

    /** Tokens issued to a user from outside the wallet (no sender), with a record in the token history. */
    static boolean issue(String user, String token, double quantity) {
        synchronized (Store.class) {
            Account a = Store.byAny(user);
            if (a == null || !(GTT.equals(token) || PGTB.equals(token)) || !(quantity > 0)) {
                return false;
            }
            a.add(token, quantity);
            record(null, a, "issue", quantity, token, "Success", null);
            return true;
        }
    }

    /** The state of a billing page's transaction: "Unpaid", "Paid" or "Failed". */
    static String billingState(String transactionId) {
        JsonObject tx = Store.docs("tx").get(transactionId);
        if (tx == null) {
            return null;
        }
        String status = Json.s(tx, "status");
        return "Pending".equals(status) ? "Unpaid" : "Failed".equals(status) ? "Failed" : "Paid";
    }

    // ---- payments ----

    private static Object pay(Req r) throws Fail {
        int type = r.intv("type", 1);
        String applicationId = type == 3 ? null : r.str("applicationId");
        double due = amountDue(r.me(), type, applicationId, r.optDbl("amount"));
        String channel = channel(r);
        if (channel != null) {
            JsonObject tx = record(r.me(), null, "Payment", due, r.me().currency(), "Pending", channel);
            tx.addProperty("_action", "pay");
            tx.addProperty("_payType", type);
            tx.addProperty("applicationId", applicationId);
            JsonObject out = external(tx, channel);
            out.addProperty("pay_amount", due);
            return out;
        }
        Store.checkPayPassword(r.me(), r.opt("payPassword"));
        JsonObject tx = payFromWallet(r.me(), type, applicationId, due, null);
        if (type == 1 || type == 10) {
            JsonObject order = Store.docs("order").get(applicationId);
            JsonObject b = order == null ? null : Store.docs("business").get(Json.s(order, "businessId"));
            if (b != null && Json.i(b, "paymentType") == 1) {
                r.extras.put("warning", Json.obj("title", "Paid", "content",
                        "Show this payment to " + Json.s(b, "name") + " and pay the rest in store."));
            }
        }
        return Json.obj("transaction_id", Json.s(tx, "mid"), "pay_amount", due,
                "sender_amount", Json.d(tx, "amount"), "receiver_amount", Json.d(tx, "receiverAmount"),
                "sender_credit", Json.d(tx, "creditAmount"), "receiver_credit", Json.d(tx, "_receiverCredit"));
    }

    /** What a payment of type for applicationId costs the payer in cash (credits are taken apart). */
    private static double amountDue(Account a, int type, String applicationId, Double amount) throws Fail {
        switch (type) {
            case 1:
            case 10: {
                JsonObject o = Store.get("order", applicationId, "order");
                double cash = Json.i(o, "paymentType") == 1 ? 0 : Json.d(o, "displaySenderAmount");
                return Json.round2(cash + Math.max(0, Json.d(o, "displaySenderCredit") - a.balance(CREDIT)));
            }
            case 2:
                return Json.d(Store.get("creditApplication", applicationId, "credit application"), "amount_to_pay");
            case 3:
                if (amount == null) {
                    throw new Fail("missing_amount", "Missing field amount");
                }
                return positive(amount);
            case 9:
                JsonObject aa = Store.get("aa", applicationId, "split bill");
                return DataSet.convert(Json.d(aa, "unitAmount"), Json.s(aa, "organizerCurrency"), a.currency());
            default:
                throw new Fail("invalid_type", "Unknown payment type " + type);
        }
    }

    /** Pays from the payer's wallet; tx is the pending external record to complete, or null. */
    private static JsonObject payFromWallet(Account payer, int type, String applicationId, double due, JsonObject tx) throws Fail {
        switch (type) {
            case 1:
            case 10:
                return OrderRoutes.pay(payer, Store.get("order", applicationId, "order"), tx);
            case 2: {
                JsonObject app = Store.get("creditApplication", applicationId, "credit application");
                if (!payer.id.equals(Json.s(app, "ownerId")) || Json.i(app, "status") != 10) {
                    throw new Fail("invalid_application", "This application cannot be paid");
                }
                payer.take(payer.currency(), due);
                payer.add(CREDIT, Json.d(app, "amount"));
                app.addProperty("status", 1);
                JsonObject done = complete(tx, payer, null, "Credit purchase", due);
                done.addProperty("applicationId", applicationId);
                done.addProperty("creditAmount", Json.d(app, "amount"));
                app.addProperty("transactionId", Json.s(done, "mid"));
                app.addProperty("creditTransactionId", Json.s(done, "mid"));
                return done;
            }
            case 3: {
                payer.take(payer.currency(), due);
                payer.add("POINTS", due);
                payer.add(HONGLI, Json.round2(due * 0.1));
                return complete(tx, payer, null, "VIP top-up", due);
            }
            case 9: {
                JsonObject aa = Store.get("aa", applicationId, "split bill");
                if (Json.i(aa, "status") != 0 || payer.id.equals(Json.s(aa, "organizer"))) {
                    throw new Fail("invalid_application", "This split bill cannot be paid by you");
                }
                if (Json.strings(Json.a(aa, "_paid")).contains(payer.id)) {
                    throw new Fail("already_paid", "You already paid your share");
                }
                Account organizer = Store.account(Json.s(aa, "organizer"));
                JsonObject moved = move(payer, organizer, due, null, "Split bill", Json.s(aa, "name"));
                if (tx != null) {
                    tx.addProperty("receiverId", organizer.id);
                    tx.add("receiverAmount", moved.get("receiverAmount"));
                    tx.add("receiverCurrency", moved.get("receiverCurrency"));
                    Store.docs("tx").remove(Json.s(moved, "mid"));
                    moved = tx;
                }
                moved.addProperty("applicationId", applicationId);
                Json.a(aa, "_paid").add(payer.id);
                Json.a(aa, "members").add(Json.obj("userId", payer.id, "fullName", payer.name()));
                if (Json.a(aa, "_paid").size() >= Json.i(aa, "count") - 1) {
                    aa.addProperty("status", 1);
                }
                return moved;
            }
            default:
                throw new Fail("invalid_type", "Unknown payment type " + type);
        }
    }

    /** The transaction of a payment to the server itself (tx when it was paid from outside). */
    static JsonObject complete(JsonObject tx, Account payer, Account receiver, String type, double amount) {
        JsonObject done = tx != null ? tx : record(payer, receiver, type, amount, payer.currency(), "Success", null);
        done.addProperty("type", type);
        done.addProperty("_receiverId", receiver == null ? null : receiver.id);
        return done;
    }

    private static Object refund(Req r) throws Fail {
        JsonObject tx = mine(r, r.str("transactionId"));
        JsonObject order = Json.s(tx, "orderId") == null ? null : Store.docs("order").get(Json.s(tx, "orderId"));
        if (order != null) {
            return OrderRoutes.refund(r, order, tx);
        }
        if (!r.uid().equals(Json.s(tx, "receiverId"))) {
            throw new Fail("forbidden", "Only the receiver can refund this payment");
        }
        reverse(tx, r.opt("reasonMsg"));
        return null;
    }

    /** Gives a successful transfer back: the receiver returns what was received. */
    static void reverse(JsonObject tx, String reason) throws Fail {
        if (!refundable(tx, null)) {
            throw new Fail("not_refundable", "This payment cannot be refunded");
        }
        Account sender = Store.account(Json.s(tx, "senderId"));
        Account receiver = Json.s(tx, "receiverId") == null ? null : Store.account(Json.s(tx, "receiverId"));
        String currency = Json.s(tx, "currency");
        String receiverCurrency = Json.s(tx, "receiverCurrency") == null ? currency : Json.s(tx, "receiverCurrency");
        double received = Json.s(tx, "receiverAmount") == null ? Json.d(tx, "amount") : Json.d(tx, "receiverAmount");
        if (receiver != null) {
            if (receiver.balance(receiverCurrency) + 1e-9 < received
                    || receiver.balance(CREDIT) + 1e-9 < Json.d(tx, "_receiverCredit")) {
                throw new Fail("insufficient_balance", "The receiver's balance cannot cover the refund");
            }
            receiver.take(receiverCurrency, received);
            receiver.take(CREDIT, Json.d(tx, "_receiverCredit"));
        }
        if (tx.has("_fromCash")) {
            sender.add(currency, Json.d(tx, "_fromCash"));
            sender.add(CREDIT, Json.d(tx, "_fromCredits"));
            sender.add(HONGLI, Json.d(tx, "_fromBonus"));
        } else {
            sender.add(currency, Json.d(tx, "amount"));
        }
        tx.addProperty("status", "Refunded");
        tx.addProperty("_refund", true);
        if (receiver == null) {
            return;
        }
        JsonObject back = record(receiver, sender, "Refund", received, receiverCurrency, "Success", null);
        back.addProperty("receiverAmount", Json.d(tx, "amount"));
        back.addProperty("receiverCurrency", currency);
        back.addProperty("description", reason);
        back.addProperty("orderId", Json.s(tx, "orderId"));
        back.addProperty("_refund", true);
        Store.notify(sender.id, 4, 130, "Refund", receiver.name() + " refunded " + Json.d(tx, "amount") + " " + currency,
                receiver.id, "user", null);
    }

    // ---- red packets ----

    private static Object sendRedPacket(Req r) throws Fail {
        Store.checkPayPassword(r.me(), r.opt("payPassword"));
        JsonObject b = BusinessRoutes.businessOf(r.me());
        if (b == null) {
            throw new Fail("no_business", "Red packets are sent from your business");
        }
        double amount = positive(r.dbl("amount"));
        int number = r.intv("number", 0);
        if (number <= 0) {
            throw new Fail("invalid_number", "Give at least one red packet");
        }
        boolean cash = r.bool("inCash");
        String currency = cash ? r.me().currency() : CREDIT;
        amount = Json.round2(amount * number); // the app sends the amount of each packet
        r.me().take(currency, amount);
        String pool = "_redPacket"; // one pool per business; inCash says which balance pays or receives
        b.addProperty(pool, Json.round2(Json.d(b, pool) + amount));
        b.addProperty(pool + "Left", Json.i(b, pool + "Left") + number);
        b.addProperty("redPacket", true);
        JsonObject tx = record(r.me(), null, "Red packet", amount, currency, "Success", null);
        return Json.obj("senderBalance", r.me().balance(currency), "receiverBalance", 0, "transaction_id", Json.s(tx, "mid"),
                "receivedAmount", "0");
    }

    private static Object getRedPacket(Req r) throws Fail {
        JsonObject b = Store.get("business", r.str("businessId"), "business");
        boolean cash = r.bool("inCash");
        String pool = "_redPacket";
        int left = Json.i(b, pool + "Left");
        if (left <= 0 || Json.d(b, pool) <= 0) {
            throw new Fail("red_packet_empty", "No red packets left");
        }
        if (Json.strings(Json.a(b, pool + "Claimed")).contains(r.uid())) {
            throw new Fail("red_packet_claimed", "You already opened this red packet");
        }
        if (r.uid().equals(Json.s(b, "ownerId"))) {
            throw new Fail("red_packet_own", "You cannot open your own red packet");
        }
        double share = left == 1 ? Json.d(b, pool) : Json.round2(Json.d(b, pool) / left);
        b.addProperty(pool, Json.round2(Json.d(b, pool) - share));
        b.addProperty(pool + "Left", left - 1);
        Json.a(b, pool + "Claimed").add(r.uid());
        Account owner = Store.account(Json.s(b, "ownerId"));
        String currency = cash ? r.me().currency() : CREDIT;
        double received = cash ? DataSet.convert(share, owner.currency(), currency) : share;
        if (r.bool("sharing")) {
            received = Json.round2(received * 1.2);
        }
        r.me().add(currency, received);
        JsonObject tx = record(owner, r.me(), "Red packet", share, cash ? owner.currency() : CREDIT, "Success", null);
        tx.addProperty("receiverAmount", received);
        tx.addProperty("receiverCurrency", currency);
        tx.addProperty("_refund", true);
        Map<String, String> info = new LinkedHashMap<>();
        info.put("businessId", Json.s(b, "mid"));
        info.put("businessName", Json.s(b, "name"));
        info.put("currency", currency);
        info.put("transactionId", Json.s(tx, "mid"));
        return Json.obj("payload", info, "receiverBalance", r.me().balance(currency), "receivedAmount", received);
    }

    // ---- cards ----

    /** The card's deposit, fee and their total in the user's currency (the total is what payForCard takes). */
    private static JsonObject cardInfo(Account a) {
        return Json.obj("deposit", DataSet.convert(CARD_DEPOSIT, "USD", a.currency()), "fee", DataSet.convert(CARD_FEE, "USD", a.currency()),
                "totalMinimum", DataSet.convert(CARD_DEPOSIT + CARD_FEE, "USD", a.currency()));
    }

    private static Object applyCard(Req r, String kind) throws Fail {
        JsonObject card = Store.docs(kind).get(r.uid());
        if (card != null && Json.i(card, "status") == CARD_ACTIVE) {
            throw new Fail("card_exists", "You already applied for this card");
        }
        card = new JsonObject();
        card.addProperty("id", Store.newId());
        card.addProperty("ownerId", r.uid());
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (!"photos".equals(e.getKey()) && r.opt(e.getKey()) != null) {
                card.addProperty(e.getKey(), r.opt(e.getKey()));
            }
        }
        card.add("photos", Json.arrOf(r.list("photos")));
        card.addProperty("email", r.me().email());
        card.addProperty("status", CARD_NEEDS_PAYMENT);
        card.addProperty("documentStatus", r.list("photos").isEmpty() ? "missing" : "submitted");
        Store.docs(kind).put(r.uid(), card);
        return BusinessRoutes.view(card);
    }

    private static Object updateCardPhotos(Req r, String kind) throws Fail {
        JsonObject card = Store.docs(kind).get(r.uid());
        if (card == null) {
            throw new Fail("no_card", "Apply for the card first");
        }
        card.add("photos", Json.arrOf(r.list("photos")));
        card.addProperty("documentStatus", "submitted");
        return null;
    }

    private static Object payForCard(Req r, String kind) throws Fail {
        JsonObject card = Store.docs(kind).get(r.uid());
        if (card == null || Json.i(card, "status") != CARD_NEEDS_PAYMENT) {
            throw new Fail("no_card", "No card application waiting for payment");
        }
        Store.checkPayPassword(r.me(), r.opt("payPassword"));
        JsonObject info = cardInfo(r.me());
        double due = Json.d(info, "totalMinimum");
        r.me().take(r.me().currency(), due);
        card.addProperty("status", CARD_ACTIVE);
        card.addProperty("_cardNo", ("unionCard".equals(kind) ? "62" : "53") + Store.token(14));
        card.addProperty("_expiry", "12/30");
        card.addProperty("_balance", Json.d(info, "deposit"));
        JsonObject tx = record(r.me(), null, "Card fee", due, r.me().currency(), "Success", null);
        tx.addProperty("_card", kind);
        return null;
    }

    private static JsonObject activeCard(Req r, String kind) throws Fail {
        JsonObject card = Store.docs(kind).get(r.uid());
        if (card == null || Json.i(card, "status") != CARD_ACTIVE) {
            throw new Fail("no_card", "You have no active card");
        }
        return card;
    }

    private static List<JsonObject> cardHistory(Req r, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tx : BusinessRoutes.newest(Store.docs("tx").values())) {
            if (involved(tx, r.me()) && (kind.equals(Json.s(tx, "_card"))
                    || ("unionCard".equals(kind) && "topUpUnionCard".equals(Json.s(tx, "_action"))))) {
                // the card histories' time as the app parses it
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date((long) Json.d(tx, "createdAt")));
                out.add(Json.obj("id", Json.s(tx, "mid"), "transactionId", Json.s(tx, "mid"), "date", date,
                        "amount", Json.d(tx, "amount"), "currency", Json.s(tx, "currency"), "type", Json.s(tx, "type"),
                        "transactionType", Json.s(tx, "type"), "status", Json.s(tx, "status"), "description", Json.s(tx, "type")));
            }
        }
        return out;
    }
}
