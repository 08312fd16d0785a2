/*
 * Defines fixed label strings for named actions, sorted into categories. Each public action enum
 * implements the empty IAction marker and holds one label per constant, read through getLabel.
 * Each also offers a static getCategoryLabel that returns the label of one matching private
 * TCategory constant, so a caller gets a category label and an action label without naming
 * TCategory. Nothing changes after class loading, and no call order is needed.
 */
package com.teltalin.gtdollar.core.model;

public class GoogleAnalyticsData {


    /**
     * Declares no methods, so it only marks the action enums as one family. With no access
     * modifier it is visible only inside this package.
     */
    interface IAction {

    }

    /**
     * Private to the enclosing class, so category labels reach callers only through each action
     * enum's static getCategoryLabel.
     */
    private enum TCategory {
        ECommon("Common"),
        EMainPage("Main Page"),
        ESearch("Search"),
        EBusinessDetail("Business Detail"),
        ESocial("Social"),
        EBusiness("Business"),
        ESettings("Settings");

        private final String label;

        TCategory(String label) {
            this.label = label;
        }

        /**
         * Although private, the action enums may call it because they are nested in the same
         * top-level class.
         */
        private String getLabel() {
            return label;
        }
    }

    public enum TActionCommon implements IAction {
        ESwitchRunning("Switch Running");

        private final String label;

        TActionCommon(String label) {
            this.label = label;
        }

        /**
         * Static, so no constant is needed; it always returns "Common", the label of
         * TCategory.ECommon.
         */
        public static String getCategoryLabel() {
            return TCategory.ECommon.getLabel();
        }

        public String getLabel() {
            return label;
        }
    }

    public enum TActionMainPage implements IAction {
        EChats("Chats"),
        EGTCredit("GT Credit"),
        EMyInvoice("My Invoice"),
        EUserContact("User Contact"),
        /**
         * Its label "Search" equals the label of the TCategory.ESearch category, so the label
         * alone does not tell this action from that category; the category and action pair does.
         */
        ESearch("Search"),
        EMyLedger("My Ledger"),
        EMyBusiness("My Business"),
        EMyWallet("My Wallet"),
        EMyCard("My Card"),
        ECircle("Circle"),
        EStatistic("Statistic"),
        EShake("Shake"),
        /**
         * Shares the label "Settings" with TCategory.ESettings, as ESearch shares "Search" with
         * its category.
         */
        ESettings("Settings");

        private final String label;

        TActionMainPage(String label) {
            this.label = label;
        }

        /**
         * Returns "Main Page" whichever constant of this enum the action is.
         */
        public static String getCategoryLabel() {
            return TCategory.EMainPage.getLabel();
        }

        public String getLabel() {
            return label;
        }
    }

    public enum TActionSearch implements IAction {
        ELocation("Location"),
        ESearchByKey("Search By Key"),
        ESearchByCategory("Search By Category");

        private final String label;

        TActionSearch(String label) {
            this.label = label;
        }

        public static String getCategoryLabel() {
            return TCategory.ESearch.getLabel();
        }

        public String getLabel() {
            return label;
        }
    }


    public enum TActionBusinessDetail implements IAction {
        EViewPosts("View Posts"),
        EViewDetail("View Detail"),
        ECall("Call"),
        /**
         * The label writes "Nearby" as one word, while the constant name splits it.
         */
        ESearchNearBy("Search Nearby"),
        EHotelAdvanceSearch("Hotel Advance Search"),
        EAddToOrder("Add To Order"),
        ELike("Like"),
        EFollow("Follow");

        private final String label;

        TActionBusinessDetail(String label) {
            this.label = label;
        }

        public static String getCategoryLabel() {
            // Every constant of this enum reports the category label "Business Detail".
            return TCategory.EBusinessDetail.getLabel();
        }

        public String getLabel() {
            return label;
        }
    }

    public enum TActionSocial implements IAction {
        ESendMessage("Send Message"),
        EAudioCall("Audio Call"),
        EVideoCall("Video Call"),
        EEnterQRScan("Enter QR Scan");

        private final String label;

        TActionSocial(String label) {
            this.label = label;
        }

        public static String getCategoryLabel() {
            return TCategory.ESocial.getLabel();
        }

        public String getLabel() {
            return label;
        }
    }

    public enum TActionBusiness implements IAction {
        EEditOrCreateService("Edit Or Create Service"),
        EEditOrCreatePost("Edit Or Create Post"),
        EEnterApplyCredit("Enter Apply Credit");

        private final String label;

        TActionBusiness(String label) {
            this.label = label;
        }

        public static String getCategoryLabel() {
            return TCategory.EBusiness.getLabel();
        }

        public String getLabel() {
            return label;
        }
    }

    public enum TActionSettings implements IAction {
        EChangeLanguage("Change Language"),
        EUserGuide("User Guide");

        private final String label;

        TActionSettings(String label) {
            this.label = label;
        }

        public static String getCategoryLabel() {
            return TCategory.ESettings.getLabel();
        }

        public String getLabel() {
            return label;
        }
    }

}
