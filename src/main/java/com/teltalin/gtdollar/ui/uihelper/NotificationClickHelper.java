/*
 * Routes a tap on a news-feed notification to the screen that matches its type. handleClick first
 * sends a markAsRead request for any notification whose status is not 1, without waiting for it,
 * then switches on the notification type and reads ids from the custom params map. Many cases open
 * a screen at once through Navigator. Others first load a circle, business post or payment
 * transaction from the API with a progress indicator, then open the screen or show a snackbar on
 * the main thread. Cases that break, and types with no case, end at the generic notification
 * detail screen.
 */
package com.teltalin.gtdollar.ui.uihelper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.logic.NewsFeedManager;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.CircleGetResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTransactionGetResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import okhttp3.internal.Util;

/**
 * Holds no state; all the work is done by the single static method below.
 */
public class NotificationClickHelper {

    /**
     * The activity must be non-null, because every branch navigates or shows dialogs from it. The
     * fragment may be null, in which case the activity supplies the lifecycle for each Rx
     * subscription. The method returns as soon as navigation starts, so branches that call the API
     * finish later on the main thread.
     */
    public static void handleClick(final NewsFeedNotification notification, final BaseFragment fragment,
                                   final BaseActivity activity) {
        // The read request is fired and forgotten: the switch below runs at once, whether the
        // request succeeds, fails or is still pending.
        if (notification.getStatus() != 1) {
            // The fragment's lifecycle transformer is preferred over the activity's when a
            // fragment is given, the same choice every request in this method makes.
            NewsFeedManager.getInstance().markAsRead(notification)
                    .compose(null == fragment ? activity.bindToLifecycle() : fragment.bindToLifecycle()).subscribe(new Consumer<Object>() {
                // The result is not used; nothing below depends on the read state having been
                // saved.
                @Override
                public void accept(Object result) throws Exception {

                }
            }, new Consumer<Throwable>() {
                // An error consumer is supplied so a failed request is only logged instead of
                // reaching RxJava's default error handling.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }

        // Each case either returns after handling the tap itself or breaks, which sends control to
        // the generic detail screen at the end.
        switch (notification.getNotificationType()) {
            case SignUpBindEmail:  // Bind Email
                // With no email on the current user the bind screen opens; otherwise an alert
                // dialog with a single OK button is shown instead.
                if (TextUtils.isEmpty(GTAccountManager.getInstance().getCurrentUser().getEmail())) {
                    Navigator.openBindEmail(activity);
                } else {
                    GenericAlertDialog.showDialogWithDefaultIcon(activity,
                            activity.getString(R.string.auth_bind_email_have_bound_title),
                            activity.getString(R.string.auth_bind_email_already_used),
                            activity.getString(R.string.common_button_ok),
                            null,
                            null);
                }
                // Returning here keeps the generic detail screen from opening after either
                // outcome.
                return;

            // All these order, QR order and booking types share one route keyed by the orderId
            // custom param.
            case OrderCreated:
            case OrderReceived:
            case OrderProcessed:
            case OrderOnDelivery:
            case OrderShippedOwner:
            case OrderShippedCus:
            case OrderCancelledForBiz:
            case OrderCancelledForCustomer:
            case OrderCompletedForBiz:
            case OrderCompletedForCustomer:
            case OrderPaidForCustomer:
            case OrderPaidForBiz:
            case CreditOnlyOrderPaidForBiz:
            case CreditOnlyOrderPaidForCustomer:
            case OrderPayFailedForCustomer:
            case QrOrderPayFailedForCustomer:
            case QrOrderCancelledForBiz:
            case QrOrderCancelledForCustomer:
            case QrOrderCompletedForBiz:
            case QrOrderCompletedForCustomer:
            case QrOrderCreated:
            case QrOrderReceived:
            case TransferBooking:
            case SightseeingBookingSuccess:
            case HotelBooking: {
                final String orderId = notification.getCustomParams().get("orderId");
                // A missing or empty orderId breaks out, so the generic notification detail opens
                // instead of an order screen.
                if (!TextUtils.isEmpty(orderId)) {
                    Navigator.openOrderDetail(activity, orderId);
                    return;
                }
                break;
            }

            case BizApproved: {
                // The business screen opens only when BusinessManager is not in its creating
                // state; while creating, control breaks to the generic detail.
                if (!BusinessManager.getInstance().isCreating()) {
                    Navigator.openMyBusiness(activity);
                    return;
                }
                break;
            }

            case BizRejected: {
                if (!BusinessManager.getInstance().isCreating()) {
                    // Both the button and a dismissal lead to the business edit screen.
                    final GenericAlertDialog.AlertButtonClickListener listener = new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialogInterface) {
                            // Cancelling the dialog is forwarded as a button click, so the user
                            // reaches the edit screen either way.
                            this.onButtonClick(dialogInterface, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialogInterface, boolean b) {
                            Navigator.openBusinessEdit(activity);
                        }
                    };
                    GenericAlertDialog.showInfoWithListener(activity, ApplicationBase.getInstance().getString(R.string.common_error_alert_business_rejected), listener);
                    return;
                }
                break;
            }

            // For these types a qbId param wins over a circleId param; with neither, the tap does
            // nothing beyond the read request.
            case CircleLikedBy:
            case CircleCreated:
            case RemovedFromCircle:
            case AddedToCircle:
            case BizFollowedBy:
            case BizLikedBy: {
                if (notification.getCustomParams().containsKey("qbId")) {
                    // Stays 0 when parsing fails, so a non-numeric qbId is treated like a
                    // non-positive one.
                    int qbId = 0;
                    try {
                        qbId = Integer.parseInt(notification.getCustomParams().get("qbId"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Only positive ids open a chat. For example, qbId "abc" or "0" leaves qbId at
                    // 0, skips this block and reaches the break below, which opens the generic
                    // detail.
                    if (qbId > 0) {
                        // The private chat session is looked up from the user id and handed to the
                        // chat screen.
                        Navigator.openChatSession(activity, NewsFeedChatSessionManager.getInstance().getPrivateSessionByUserId(qbId));
                        return;
                    }
                } else if (notification.getCustomParams().containsKey("circleId")) {
                    String circleId = notification.getCustomParams().get("circleId");
                    // The circle is fetched first because openCircleDetail takes the Circle from
                    // the response, not an id; results are observed on the main thread with a
                    // progress indicator.
                    APITranslate.withLoginRetry(ApiManager.getApiService().circleGet(circleId))
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(null == fragment ? activity.bindToLifecycle() : fragment.bindToLifecycle())
                            .compose(Utils.singleWithProgress(activity))
                            .subscribe(new Consumer<CircleGetResponse>() {
                                @Override
                                public void accept(CircleGetResponse response) throws Exception {
                                    // A response that is not ok shows its error message in a
                                    // snackbar; a thrown error shows the throwable's message the
                                    // same way.
                                    if (response.isOk()) {
                                        Navigator.openCircleDetail(activity, response.getCircle());
                                    } else {
                                        Utils.showSnackbarText(activity, response.getErrorMessage());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(activity, throwable.getMessage());
                                }
                            });
                    // Return at once; the circle screen or snackbar appears later from the
                    // subscription.
                    return;
                } else {
                    // Neither qbId nor circleId is present: nothing opens, not even the generic
                    // detail.
                    return;
                }

                // Reached only from the qbId branch when the parsed id is not positive.
                break;
            }

            case CircleStuffUpdated: {
                // Without a postId param this case breaks to the generic detail.
                if (notification.getCustomParams().containsKey("postId")) {
                    String postId = notification.getCustomParams().get("postId");
                    // The post lookup emits an array whose first element is the post and whose
                    // second is its business, as the casts below expect.
                    BusinessManager.getInstance().getBusinessPost(postId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(null == fragment ? activity.bindToLifecycle() : fragment.bindToLifecycle())
                            .compose(Utils.singleWithProgress(activity))
                            .subscribe(new Consumer<Object[]>() {
                                @Override
                                public void accept(Object[] objects) throws Exception {
                                    BusinessPost post = (BusinessPost) objects[0];
                                    Business business = (Business) objects[1];
                                    // The web view title is the business name, and the URL is the
                                    // data_api_base string resource followed by the post view path
                                    // and the post's mid.
                                    Navigator.openCommonWebView(activity, business.getName(),
                                            ApplicationBase.getInstance().getString(R.string.data_api_base) + "/web/open/postview?postId=" + post.getMid(),
                                            TWebViewType.ECommonWebView);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(activity, throwable.getMessage());
                                }
                            });
                    return;
                }
                break;
            }

            case UserRegistered:
                // Registration always leads to profile editing, with no param checks.
                Navigator.openUserProfileEdit(activity);
                return;

            case ApplyCreditApplication:
            case ApplyCreditApplicationApproved:
            case ApplyCreditApplicationPaid:
            case ApplyCreditApplicationDenied:
            case ApplyCreditApplicationPayFailed:
            case ApplyCreditApplicationCompleted: {
                // All credit application types open the application screen by applicationId; an
                // empty id breaks to the generic detail.
                final String applicationId = notification.getCustomParams().get("applicationId");
                if (!TextUtils.isEmpty(applicationId)) {
                    Navigator.openCreditApplication(activity, applicationId);
                    return;
                }
                break;
            }

            case ChatReceived: {
                // Chat notifications open nothing here; only the read request above applies.
                return;
            }

            case QrOrderPaidForCustomer:
            case QrOrderPaidForBiz: {
                // Three ids are read and tried in a fixed order: creditTransactionId, then
                // transactionId, then orderId.
                final String orderId = notification.getCustomParams().get("orderId");
                final String creditTransactionId = notification.getCustomParams().get("creditTransactionId");
                final String transactionId = notification.getCustomParams().get("transactionId");
                if (!TextUtils.isEmpty(creditTransactionId)) {
                    Navigator.openCreditTransaction(activity, creditTransactionId);
                    return;
                } else if (!TextUtils.isEmpty(transactionId) && !Util.equal(transactionId, "0")) {
                    // The transaction is loaded first because the detail screen takes the fetched
                    // transaction object; failures and not-ok responses end in a snackbar.
                    APITranslate.withLoginRetry(ApiManager.getApiService().paymentTransactionGetByTransactionId(transactionId))
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(null == fragment ? activity.bindToLifecycle() : fragment.bindToLifecycle())
                            .compose(Utils.singleWithProgress(activity))
                            .subscribe(new Consumer<PaymentTransactionGetResponse>() {
                                @Override
                                public void accept(PaymentTransactionGetResponse response) throws Exception {
                                    if (response.isOk()) {
                                        Navigator.openTransactionDetail(activity, response.getTransaction());
                                    } else {
                                        Utils.showSnackbarText(activity, response.getErrorMessage());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(activity, throwable.getMessage());
                                }
                            });
                    return;
                } else if (!TextUtils.isEmpty(orderId)) {
                    Navigator.openOrderDetail(activity, orderId);
                    return;
                }
                break;
            }


            case SentCredit:
            case ReceivedCredit: {
                // Unlike most cases there is no emptiness check here; the transactionId from the
                // params is passed straight through and the method returns.
                final String transactionId = notification.getCustomParams().get("transactionId");
                Navigator.openCreditTransaction(activity, transactionId);
                return;
            }

            case ApplyTopUpPaid: {
                final String applicationId = notification.getCustomParams().get("applicationId");
                // The transaction is looked up by applicationId together with the notification's
                // numeric type sent as a string, then opened in the same transaction detail screen
                // the cash cases use.
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentTransactionGetByApplicationId(applicationId, String.valueOf(notification.getType())))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(null == fragment ? activity.bindToLifecycle() : fragment.bindToLifecycle())
                        .compose(Utils.singleWithProgress(activity))
                        .subscribe(new Consumer<PaymentTransactionGetResponse>() {
                            @Override
                            public void accept(PaymentTransactionGetResponse response) throws Exception {
                                if (response.isOk()) {
                                    Navigator.openTransactionDetail(activity, response.getTransaction());
                                } else {
                                    Utils.showSnackbarText(activity, response.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(activity, throwable.getMessage());
                            }
                        });
                return;
            }

            case SignUpUserGuide:
                // The guide URL comes from the static_url_guide string resource and opens through
                // WebCommonHelper rather than Navigator.
                WebCommonHelper.openUserGuideWebView((Context) activity, activity.getString(R.string.static_url_guide));
                return;

            case SentCash:
            // Cash transfers load the transaction by transactionId and open the regular
            // transaction detail; an empty id breaks to the generic detail.
            case ReceivedCash: {
                final String transactionId = notification.getCustomParams().get("transactionId");
                if (!TextUtils.isEmpty(transactionId)) {
                    if (!TextUtils.isEmpty(transactionId)) {
                        APITranslate.withLoginRetry(ApiManager.getApiService().paymentTransactionGetByTransactionId(transactionId))
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(null == fragment ? activity.bindToLifecycle() : fragment.bindToLifecycle())
                                .compose(Utils.singleWithProgress(activity))
                                .subscribe(new Consumer<PaymentTransactionGetResponse>() {
                                    @Override
                                    public void accept(PaymentTransactionGetResponse response) throws Exception {
                                        if (response.isOk()) {
                                            Navigator.openTransactionDetail(activity, response.getTransaction());
                                        } else {
                                            Utils.showSnackbarText(activity, response.getErrorMessage());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Utils.showSnackbarText(activity, throwable.getMessage());
                                    }
                                });
                    }
                    return;
                }
                break;
            }

            case SentBonus:
            // Bonus transfers mirror the cash case but call paymentBonusTransactionGet and open
            // the bonus transaction detail screen.
            case ReceivedBonus: {
                final String transactionId = notification.getCustomParams().get("transactionId");
                if (!TextUtils.isEmpty(transactionId)) {
                    if (!TextUtils.isEmpty(transactionId)) {
                        APITranslate.withLoginRetry(ApiManager.getApiService().paymentBonusTransactionGet(transactionId))
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(null == fragment ? activity.bindToLifecycle() : fragment.bindToLifecycle())
                                .compose(Utils.singleWithProgress(activity))
                                .subscribe(new Consumer<PaymentTransactionGetResponse>() {
                                    @Override
                                    public void accept(PaymentTransactionGetResponse response) throws Exception {
                                        if (response.isOk()) {
                                            Navigator.openBonusTransactionDetail(activity, response.getTransaction());
                                        } else {
                                            Utils.showSnackbarText(activity, response.getErrorMessage());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Utils.showSnackbarText(activity, throwable.getMessage());
                                    }
                                });
                    }
                    return;
                }
                break;
            }

            case PublicPost: {
                // The notification subject becomes the web view title; the URL is the
                // application's post list URL, not one taken from the params.
                Navigator.openCommonWebView(activity, notification.getSubject(), GTDApplication.getGTDApplication().getPostListUrl(), TWebViewType.ENewsPostWebView);
                return;
            }
            case AAPaymentMemberAdded:
            // Member-added and paid notifications open the AA detail screen by aaId, while the
            // started, received and closed types below open the owner detail for the same id.
            case AAPaymentPaid: {
                Navigator.openAADetailById(activity, notification.getCustomParams().get("aaId"));
                return;
            }
            case AAPaymentStarted:
            case AAPaymentReceived:
            case AAPaymentClosed:
                Navigator.openAAOwnerDetailById(activity, notification.getCustomParams().get("aaId"));
                return;
            case NewUserAddContactReward:
            case OldUserAddedByNewUserReward: {
                // Both reward types open the main screen at index 5; no params are read.
                Navigator.openMainAtIndex((Context) activity, false, 5);
                return;
            }
            case NewsCommentsUpdated:
                // The comment screen takes a News object, so one is built that carries only the
                // newsId from the params.
                News.Builder newsBuild = new News.Builder();
                newsBuild.setNewsId(notification.getCustomParams().get("newsId"));
                News news = newsBuild.build();
                Navigator.openNewsComment(activity, news);
                return;
        }

        // Fallback for every case that breaks and for types that have no case above.
        Navigator.openNotificationDetail(activity, notification);
    }
}
