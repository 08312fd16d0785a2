/*
 * Lists the app's function entries, each with a fixed integer code, and maps each entry to an icon
 * drawable, an alternate icon drawable and a localized title. fromCode turns stored codes back
 * into constants and falls back to EGTCredit. buildFunctionMap reads the current user and the
 * business-creation state from the account and business singletons and assembles a fixed set of
 * DBFunctionData entries. It drops entries depending on whether a business exists, applies saved
 * visibility and order to customizable entries, appends EMoreFunction and renumbers every entry
 * from 0. getTitle needs the ApplicationBase instance to exist before it is called.
 */
package com.teltalin.gtdollar.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.user.DBFunctionData;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.util.ApplicationBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum TFunctionType {
    EGTVoiceHelper(1),
    ESeekHoney(2),
    ESend(3),
    EQRPay(4),
    EAA(5),
    EWallet(6),
    EGTCredit(7),
    EMerchant_MyBusiness(8),
    EMerchant_Services(9),
    EMerchant_Posts(10),
    EMerchant_MyLedger(11),
    EMerchant_AccountChart(12),
    EMerchant_ApplyCredit(13),
    EMyInvoice(14),
    EMyCard(15),
    ECircle(16),
    EShake(17),
    EPublicNews(18),
    EOpenBusiness(19),
    EMoreFunction(20),
    ESettings(21),
    EFinance(22),
    EBitcoin(23),;

    /**
     * Codes run from 1 to 23 with no gaps or repeats, so fromCode finds at most one match.
     */
    private int code = 0;

    TFunctionType(int code) {
        this.code = code;
    }

    /**
     * Scans values() in declaration order. A null code or any code outside 1 to 23, such as 0 or
     * 99, yields EGTCredit, so the caller cannot tell an unknown code from code 7.
     */
    public static TFunctionType fromCode(Integer code) {

        if (code == null) return EGTCredit;

        for (TFunctionType eType : values()) {
            // The null case returned above, so unboxing code here cannot throw.
            if (eType.code == code) return eType;
        }
        return EGTCredit;
    }

    public int getCode() {return code;}

    /**
     * EMoreFunction has no case here, so it is the only constant that reaches the default
     * drawable.
     */
    public int getIconRes() {
        switch (this) {
            case EGTCredit:
                return R.drawable.home_ic_sendhoney;
            case ESeekHoney:
                return R.drawable.round_buttonhome_ic_gtcredit;
            case ESend:
                return R.drawable.wallet_ic_transfer_copy;
            case EQRPay:
                return R.drawable.wallet_ic_qr_pay;
            case EAA:
                return R.drawable.wallet_ic_aa;
            case EWallet:
                return R.drawable.home_btn_wallet;
            case EMerchant_MyBusiness:
                return R.drawable.home_btn_mybusiness;
            case EMerchant_Services:
                return R.drawable.home_btn_myservices;
            case EMerchant_Posts:
                return R.drawable.home_btn_mypost;
            case EMerchant_MyLedger:
                return R.drawable.home_btn_myledger;
            case EMerchant_ApplyCredit:
                return R.drawable.home_ic_applygtd;
            case EMyInvoice:
                return R.drawable.home_btn_myinvoices;
            case EMyCard:
                return R.drawable.home_ic_mycard;
            case ECircle:
                return R.drawable.home_ic_cricle;
            case EShake:
                return R.drawable.home_ic_shake;
            case EFinance:
                return R.drawable.home_ic_finance;
            case EPublicNews:
                return R.drawable.ic_home_news;
            case EMerchant_AccountChart:
                return R.drawable.home_btn_statistic;
            case ESettings:
                return R.drawable.home_btn_settings;
            case EBitcoin:
                return R.drawable.home_icon_bitcoin;
            case EGTVoiceHelper:
                return R.drawable.ic_icon_rebot;
            case EOpenBusiness:
                return R.drawable.home_ic_openbusiness;
            default:
                return R.drawable.home_btn_morefunction;
        }
    }

    /**
     * Has fewer cases than getIconRes: ESeekHoney, ESend, EQRPay, EAA, EPublicNews, EBitcoin and
     * EMoreFunction all fall to the default drawable.
     */
    public int getAltIconRes() {
        switch (this) {
            case EGTCredit:
                return R.drawable.morefunction_ic_seekhoney;
            case EMerchant_MyBusiness:
                return R.drawable.ic_icon_my_open_business;
            case EMerchant_Services:
                return R.drawable.ic_icon_my_service;
            case EMerchant_Posts:
                return R.drawable.ic_icon_my_post;
            case EMerchant_MyLedger:
                return R.drawable.ic_icon_my_ledger;
            case EMerchant_ApplyCredit:
                return R.drawable.ic_icon_my_apply;
            case EMyInvoice:
                return R.drawable.ic_icon_my_invoice;
            case EMyCard:
                return R.drawable.ic_icon_my_business_card;
            case EMerchant_AccountChart:
                return R.drawable.icon_analyse;
            case ECircle:
                return R.drawable.ic_icon_my_circle;
            case EWallet:
                return R.drawable.ic_icon_my_wallet;
            case EShake:
                return R.drawable.shake_icon;
            case ESettings:
                return R.drawable.ic_icon_my_settings;
            case EFinance:
                return R.drawable.home_ic_finance;
            case EGTVoiceHelper:
                return R.drawable.ic_icon_rebot;
            case EOpenBusiness:
                return R.drawable.ic_icon_my_open_business;
            default:
                return R.drawable.home_btn_morefunction;
        }
    }

    /**
     * Picks one string resource per constant and resolves it against the application context. Only
     * EMoreFunction has no case and takes the default string.
     */
    public String getTitle() {
        // Uses the application-wide instance, so no Context parameter is needed and the string
        // follows the resources of the current configuration.
        Context context = ApplicationBase.getInstance();

        int StringResId;
        switch (this) {
            case EGTCredit:
                StringResId = R.string.me_redpacket_send_honey;
                break;
            case ESeekHoney:
                StringResId = R.string.me_redpacket_title;
                break;
            case ESend:
                StringResId = R.string.me_my_wallet_virtual_purse_send;
                break;
            case EQRPay:
                StringResId = R.string.me_my_wallet_virtual_purse_qr_pay;
                break;
            case EAA:
                StringResId = R.string.me_my_wallet_aa;
                break;
            case EWallet:
                StringResId = R.string.me_my_wallet_wallet;
                break;
            case EMerchant_MyBusiness:
                StringResId = R.string.me_my_business_title;
                break;
            case EMerchant_Services:
                StringResId = R.string.me_my_service_title;
                break;
            case EMerchant_Posts:
                StringResId = R.string.me_my_posts_title;
                break;
            case EMerchant_MyLedger:
                StringResId = R.string.me_my_ledger_title;
                break;
            case EMerchant_ApplyCredit:
                StringResId = R.string.me_my_wallet_virtual_purse_apply;
                break;
            case EMyInvoice:
                StringResId = R.string.me_my_invoice_title;
                break;
            case EMyCard:
                StringResId = R.string.me_my_business_card_title;
                break;
            case ECircle:
                StringResId = R.string.nearby_circle_title;
                break;
            case EShake:
                StringResId = R.string.contacts_shake_title;
                break;
            case EFinance:
                StringResId = R.string.me_my_wallet_insurance;
                break;
            case EPublicNews:
                StringResId = R.string.me_my_pulic_news;
                break;
            case EMerchant_AccountChart:
                StringResId = R.string.me_my_chart_title;
                break;
            case ESettings:
                StringResId = R.string.me_my_settings_title;
                break;
            case EBitcoin:
                StringResId = R.string.me_my_wallet_bitcoin;
                break;
            case EGTVoiceHelper:
                StringResId = R.string.nlp_ui_app_name;
                break;
            case EOpenBusiness:
                StringResId = R.string.me_add_business_label;
                break;
            default:
                StringResId = R.string.me_function_setting_title;
                break;
        }

        return context.getString(StringResId);
    }

    /**
     * settingsFunctionData must be non-null whenever a customizable entry exists, since
     * containsKey is called on it. Its keys are matched by type, and its values supply only the
     * shown flag and the order.
     */
    public static Map<TFunctionType, DBFunctionData> buildFunctionMap(Map<TFunctionType, DBFunctionData> settingsFunctionData) {
        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();

        // True when there is no current user, when the user's business id is non-empty, or while a
        // business is being created. TextUtils.isEmpty treats a null id as empty, so a user with a
        // null id counts as having no business.
        boolean hasBusiness = currentUser == null || !TextUtils.isEmpty(currentUser.getBusinessId()) || BusinessManager.getInstance().isCreating();

        List<DBFunctionData> dbFunctionDataList = new ArrayList<>();
        // Entries start in this fixed order, which the non-customizable group keeps to the end.
        // The first and last constructor arguments are null for every entry.
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.ESeekHoney.getCode(), false, true, null));
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EBitcoin.getCode(), false, true, null));
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EWallet.getCode(), false, true, null));
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EMyInvoice.getCode(), false, true, null));
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EMerchant_MyBusiness.getCode(), false, true, null));
        // EOpenBusiness is the only entry whose fourth argument depends on state; it is true only
        // when there is no business.
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EOpenBusiness.getCode(), false, !hasBusiness, null));
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EFinance.getCode(), false, true, null));
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EShake.getCode(), true, false, null));
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EPublicNews.getCode(), false, true, null));
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.ESettings.getCode(), false, true, null));

        {// remove open business when a business exists, else the secondary functions
            // Walks backwards so that remove(i) shifts only entries already visited. hasBusiness
            // and !hasBusiness cannot both hold, so at most one removal runs per index and the
            // second get(i) never reads past the list. Of the types added above, having a business
            // removes EOpenBusiness, and having none removes EMerchant_MyBusiness, the only
            // secondary type in the list.
            for (int i = dbFunctionDataList.size() - 1; i >= 0; i--) {
                if (hasBusiness && dbFunctionDataList.get(i).getFunctionType().isOpenBusiness()) {
                    dbFunctionDataList.remove(i);
                }

                if (!hasBusiness && dbFunctionDataList.get(i).getFunctionType().isSecondaryFunction()) {
                    dbFunctionDataList.remove(i);
                }
            }
        }

        // non-customizable functions go at the head of the list,
        // customizable ones take the saved settings if there are any, else go before the more function cell
        List<DBFunctionData> highLightList = new ArrayList<>();
        List<DBFunctionData> priorityList = new ArrayList<>();
        // From the list built above, only EShake passes true in the third argument, so it is the
        // one entry placed in the priority group, which takes the saved settings.
        for (DBFunctionData functionData : dbFunctionDataList) {
            if (functionData.getIsSupportSetting()) priorityList.add(functionData);
            else highLightList.add(functionData);
        }

        // sort priority list as saved
        List<DBFunctionData> dbFunctionDataListSaved = new ArrayList<>();
        List<DBFunctionData> dbFunctionDataListNotSaved = new ArrayList<>();

        // Entries with a saved setting take its shown flag and order. The rest keep their
        // constructed values and stay in list order after the saved ones.
        for (DBFunctionData functionData : priorityList) {
            TFunctionType type = functionData.getFunctionType();
            if (settingsFunctionData.containsKey(type)) {
                DBFunctionData settingFunctionData = settingsFunctionData.get(type);
                functionData.setIsShown(settingFunctionData.getIsShown());
                functionData.setOrder(settingFunctionData.getOrder());
                dbFunctionDataListSaved.add(functionData);
            } else {
                dbFunctionDataListNotSaved.add(functionData);
            }
        }

        // sort saved list
        Collections.sort(dbFunctionDataListSaved, new Comparator<DBFunctionData>() {
            @Override
            public int compare(DBFunctionData obj1, DBFunctionData obj2) {
                int order1 = obj1.getOrder();
                int order2 = obj2.getOrder();
                if (order1 < order2) return -1;
                else if (order1 == order2) return 0;
                else return 1;
            }
        });

        //combine sequence
        dbFunctionDataList.clear();
        dbFunctionDataList.addAll(highLightList);
        dbFunctionDataList.addAll(dbFunctionDataListSaved);
        dbFunctionDataList.addAll(dbFunctionDataListNotSaved);

        // add more function cell
        dbFunctionDataList.add(new DBFunctionData(null, TFunctionType.EMoreFunction.getCode(), false, true, null));

        // reset sequence
        Map<TFunctionType, DBFunctionData> functionDataMap = new HashMap<>();
        // Overwrites every order, including saved ones, with consecutive positions from 0: for
        // example, nine remaining entries plus the more-function cell get orders 0 to 9. The
        // HashMap does not keep this sequence, so only each entry's order field carries it.
        for (int i = 0; i < dbFunctionDataList.size(); i++) {
            DBFunctionData functionData = dbFunctionDataList.get(i);
            functionData.setOrder(i);
            functionDataMap.put(functionData.getFunctionType(), functionData);
        }
        return functionDataMap;
    }

    /**
     * True for the six EMerchant_ types and EQRPay; buildFunctionMap removes these when there is
     * no business.
     */
    public boolean isSecondaryFunction() {
        switch (this) {
            case EMerchant_MyBusiness:
            case EMerchant_Posts:
            case EMerchant_Services:
            case EMerchant_MyLedger:
            case EMerchant_ApplyCredit:
            case EQRPay:
            case EMerchant_AccountChart:
                return true;
            default:
                return false;
        }
    }


    /**
     * True only for EOpenBusiness, which buildFunctionMap removes when a business exists.
     */
    public boolean isOpenBusiness() {
        switch (this) {
            case EOpenBusiness:
                return true;
            default:
                return false;
        }
    }
}
