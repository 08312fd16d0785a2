/*
 * Lists each notification cell type with its numeric code, grouped in numeric bands by domain such
 * as orders, refunds, transfers and cards, and turns a code back into a constant through
 * fromValue. Codes not in the list resolve to ChatReceived, so an unknown code from the server
 * still yields a constant rather than null.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

/**
 * types of notification cell
 */
public enum TNewsFeedNotificationType {

    // Notification -- chat session
    /**
     * a new chat received
     */
    ChatReceived(10),

    // Notification -- signup
    SignUpBindEmail(20),
    SignUpBindEmailSuccess(30),

    KickOutNotification(40),
    ChangePasswordNotification(41),

    UserRegistered(50),
    UserActivated(51),

    SignUpCreditClaimed(70),
    SignUpUserGuide(71),
    NewUserAddContactReward(72),
    OldUserAddedByNewUserReward(73),

    // Notification -- credit-only order
    CreditOnlyOrderPaidForCustomer(90),
    CreditOnlyOrderPaidForBiz(91),

    /**
     * Shipping codes 92 and 93 share the 90s band with the credit-only order codes rather than the
     * 100s order life cycle band.
     */
    OrderShippedOwner(92), // shipped order notification for owner

    OrderShippedCus(93), // shipped order notification for creator

    // Notification -- transaction order life cycle
    OrderCreated(100),
    OrderReceived(101),
    OrderProcessed(102),
    OrderOnDelivery(103),
    OrderCancelledForBiz(104),
    OrderCancelledForCustomer(105),
    OrderCompletedForBiz(106),
    OrderCompletedForCustomer(107),
    /**
     * The order band skips 108 and 109; fromValue(108) therefore returns ChatReceived.
     */
    OrderPaidForCustomer(110),
    OrderPaidForBiz(111),
    OrderPayFailedForCustomer(112),

    // Notification -- QR order life cycle
    QrOrderCreated(113),
    /**
     * QR order codes 113 to 121 continue directly after 112 instead of starting a new hundred.
     */
    QrOrderReceived(114),
    QrOrderPaidForCustomer(115),
    QrOrderPaidForBiz(116),
    QrOrderPayFailedForCustomer(117),
    QrOrderCancelledForBiz(118),
    QrOrderCancelledForCustomer(119),
    QrOrderCompletedForBiz(120),
    QrOrderCompletedForCustomer(121),

    // Notification -- refund
    Refunded(130),
    RefundDenied(131),
    RefundPlacedForCustomer(132),
    RefundPlacedForBiz(133),
    RefundedForCustomer(134),
    RefundedForBiz(135),
    RefundDeniedForCustomer(136),
    RefundDeniedForBiz(137),

    // Notification -- withdraw
    AppliedWithdraw(140),
    WithdrawApproved(141),
    WithdrawDenied(142),

    /**
     Flight order created.
     */
    FlightOrderCreated(150),

    /**
     Hotel order created.
     */
    ATHotelOrderCreated(170),

    // Notification -- followed by
    BizFollowedBy(200),

    // Notification -- circle kit
    AddedToCircle(210),
    RemovedFromCircle(211),
    BizLikedBy(220),
    PostLikedBy(230),
    BizClaimed(250),

    // Notification -- kit circle
    CircleLikedBy(300),
    CircleCreated(301),
    CircleDeleted(302),

    // Notification -- kit stuff
    CircleStuffUpdated(310),
    PublicPost(311),
    CmsPushNotificationPosted(312),
    NewsUpdated(320),
    NewsCommentsUpdated(321),

    // Notification -- kit claim process
    BizRejected(350),
    BizApproved(351),

    // Notification -- hotel booking
    HotelBooking(400),
    HotelBookingFailed(401),
    /**hotel order canceled*/
    CancelledHotelBooking(402),
    /**
     Sight seeing booking success
     */
    SightseeingBookingSuccess(451),

    // Notification -- transfer booking
    TransferBooking(476),
    TransferBookingFailed(477),

    // Notification -- credit application
    ApplyCreditApplication(500),
    ApplyCreditApplicationApproved(501),
    CancelCreditApplication(502),
    ApplyCreditApplicationPaid(503),
    ApplyCreditApplicationDenied(504),
    ApplyCreditApplicationPayFailed(505),
    ApplyCreditApplicationCompleted(506),

    // transition orders
    SentCredit(510),
    ReceivedCredit(511),
    /**
     * Held and failed outcomes follow sent and received in each four-code group: 510 to 513
     * credit, 520 to 523 cash, 525 to 528 bonus.
     */
    SendCreditHeld(512),
    SendCreditFailed(513),
    SentCash(520),
    ReceivedCash(521),
    SendCashHeld(522),
    SendCashFailed(523),
    SentBonus(525),
    ReceivedBonus(526),
    SendBonusHeld(527),
    SendBonusFailed(528),

    /** Top up */
    ApplyTopUp(530),
    ApplyTopUpPaid(531),
    ApplyTopUpPayFailed(532),

    /** UnionPayCard */
    ApplyUnionPayCard(540),
    ApplyUnionPayCardApproved(541),
    ApplyUnionPayCardRejected(542),
    ApplyUnionPayCardPaid(543),

    /** AA payment */
    AAPaymentStarted(560),
    AAPaymentStartFailed(561),
    AAPaymentMemberAdded(562),
    AAPaymentMemberAddFailed(563),
    AAPaymentPaid(564),
    AAPaymentReceived(565),
    AAPaymentPayFailed(566),
    AAPaymentClosed(567),
    
    /** MasterCard */
    ApplyMasterCard(580),
    PaidMasterCardApplication(581),
    MasterCardTopupSubmit(582),
    /**
     * Codes 583 and 584 are unused, so approval and rejection start at 585.
     */
    ApplyMasterCardApproved(585),
    ApplyMasterCardRejected(586),
    MasterCardTopupOk(587),
    MasterCardTopupFail(588),
    MasterCardActivationOk(589),
    MasterCardActivationFail(590),
    /**
     * 600 is the highest code; a new constant must take a code no other constant uses, because
     * fromValue returns the first match in declaration order.
     */
    MasterCardResubmitRequired(600),


    /**
     * The lone semicolon closes the constant list after the trailing comma.
     */
    ;

    /**
     * Read only by fromValue; this enum exposes no getter for it.
     */
    private final int value;

    TNewsFeedNotificationType(int value) {
        this.value = value;
    }

    public static TNewsFeedNotificationType fromValue(int value) {
        // Linear scan over values(), which builds a new array on each call.
        for (TNewsFeedNotificationType type : TNewsFeedNotificationType.values()) {
            if (type.value == value)
                return type;
        }
        // Fallback for any unmatched code, so a stored type of 0 also reads as ChatReceived rather
        // than failing.
        return ChatReceived;
    }
}
