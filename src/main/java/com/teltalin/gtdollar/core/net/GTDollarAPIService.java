/*
 * Declares the app's backend HTTP calls as a Retrofit interface. Each abstract method ties one
 * endpoint path and verb to a Single that yields the parsed response type or an error. Most calls
 * send a form-encoded body built from @Field values or a caller-built @FieldMap. Some GET calls
 * carry @Query parameters, and file uploads use multipart parts. Methods are grouped by area:
 * notifications, NLP, user and auth, files, circles and news, orders, payments and cards, AA,
 * businesses, hotel, transfer and sightseeing booking, GTB, GTT and meta lookups. Several
 * endpoints are declared twice with different field sets, so callers can include or leave out
 * optional values.
 */
package com.teltalin.gtdollar.core.net;

import com.teltalin.gtdollar.core.net.response.AccountChartByDateResponse;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.net.response.BaseInfoCitiesResponse;
import com.teltalin.gtdollar.core.net.response.BindEmailResponse;
import com.teltalin.gtdollar.core.net.response.BindPhoneResponse;
import com.teltalin.gtdollar.core.net.response.BusinessAppOfferResponse;
import com.teltalin.gtdollar.core.net.response.BusinessBannerListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessClaimResponse;
import com.teltalin.gtdollar.core.net.response.BusinessCreateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessFollowResponse;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.core.net.response.BusinessHotelSearchHotelResponse;
import com.teltalin.gtdollar.core.net.response.BusinessLikeResponse;
import com.teltalin.gtdollar.core.net.response.BusinessListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpAdvanceSearchResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpAirportResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpHotelResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpStationResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPostCreateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPostGetResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPostListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessSearchHistoryResponse;
import com.teltalin.gtdollar.core.net.response.BusinessSearchResponse;
import com.teltalin.gtdollar.core.net.response.BusinessSearchServiceResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceCreateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceDetailResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceUpdateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServicesListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessSocialActionResponse;
import com.teltalin.gtdollar.core.net.response.BusinessUpdateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessViewResponse;
import com.teltalin.gtdollar.core.net.response.CircleCreateResponse;
import com.teltalin.gtdollar.core.net.response.CircleDeleteResponse;
import com.teltalin.gtdollar.core.net.response.CircleGetResponse;
import com.teltalin.gtdollar.core.net.response.CircleListMineResponse;
import com.teltalin.gtdollar.core.net.response.CircleNewsCommentsAddResponse;
import com.teltalin.gtdollar.core.net.response.CircleNewsCommentsResponse;
import com.teltalin.gtdollar.core.net.response.CircleNewsGetResponse;
import com.teltalin.gtdollar.core.net.response.CircleSearchResponse;
import com.teltalin.gtdollar.core.net.response.CircleStuffUpdateResponse;
import com.teltalin.gtdollar.core.net.response.CreditApplicationHistoryResponse;
import com.teltalin.gtdollar.core.net.response.FileDeleteResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.net.response.GTAHotelCheckPriceResponse;
import com.teltalin.gtdollar.core.net.response.GTAHotelCheckResponse;
import com.teltalin.gtdollar.core.net.response.GTATransferSearchPriceResponse;
import com.teltalin.gtdollar.core.net.response.GTATravelCheckResponse;
import com.teltalin.gtdollar.core.net.response.GTBTransactionListResponse;
import com.teltalin.gtdollar.core.net.response.GTTCreateOrderResponse;
import com.teltalin.gtdollar.core.net.response.GTTExchangeRateResponse;
import com.teltalin.gtdollar.core.net.response.GTTTransactionListResponse;
import com.teltalin.gtdollar.core.net.response.HotelBedsCheckPriceResponse;
import com.teltalin.gtdollar.core.net.response.ListMyNewsResponse;
import com.teltalin.gtdollar.core.net.response.MasterCardGetResponse;
import com.teltalin.gtdollar.core.net.response.MasterCardGetTokenResponse;
import com.teltalin.gtdollar.core.net.response.MasterCardHistoryResponse;
import com.teltalin.gtdollar.core.net.response.MetaCurrenciesResponse;
import com.teltalin.gtdollar.core.net.response.MetaRoomTypeResponse;
import com.teltalin.gtdollar.core.net.response.NLPGetCommonResponse;
import com.teltalin.gtdollar.core.net.response.NLPInitRobotResponse;
import com.teltalin.gtdollar.core.net.response.NotificationDeleteResponse;
import com.teltalin.gtdollar.core.net.response.NotificationListResponse;
import com.teltalin.gtdollar.core.net.response.NotificationMarkReadResponse;
import com.teltalin.gtdollar.core.net.response.OrderCreateResponse;
import com.teltalin.gtdollar.core.net.response.OrderGetResponse;
import com.teltalin.gtdollar.core.net.response.OrderListResponse;
import com.teltalin.gtdollar.core.net.response.PaymentAADetailResponse;
import com.teltalin.gtdollar.core.net.response.PaymentAAStartResponse;
import com.teltalin.gtdollar.core.net.response.PaymentAccountBalanceResponse;
import com.teltalin.gtdollar.core.net.response.PaymentApplyCreditApplicationResponse;
import com.teltalin.gtdollar.core.net.response.PaymentBeeCommerceCircleResponse;
import com.teltalin.gtdollar.core.net.response.PaymentCreditApplicationGetResponse;
import com.teltalin.gtdollar.core.net.response.PaymentCreditLimitResponse;
import com.teltalin.gtdollar.core.net.response.PaymentCreditTransactionGetResponse;
import com.teltalin.gtdollar.core.net.response.PaymentCreditTransactionListResponse;
import com.teltalin.gtdollar.core.net.response.PaymentGetPayResponse;
import com.teltalin.gtdollar.core.net.response.PaymentGetRedPacketResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayForMasterApplyBaseResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayForShowResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayForUnionPayCardResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayResponse;
import com.teltalin.gtdollar.core.net.response.PaymentSendCreditResponse;
import com.teltalin.gtdollar.core.net.response.PaymentSetPaymentPasswordResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTopUpResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTransactionGetResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTransactionListResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTransferResponse;
import com.teltalin.gtdollar.core.net.response.PaymentWithdrawFeeResponse;
import com.teltalin.gtdollar.core.net.response.SignUpCreditResponse;
import com.teltalin.gtdollar.core.net.response.UnionCardApplyResponse;
import com.teltalin.gtdollar.core.net.response.UnionCardGetResponse;
import com.teltalin.gtdollar.core.net.response.UnionPayCardHistoryResponse;
import com.teltalin.gtdollar.core.net.response.UserAutoReplyMessageResponse;
import com.teltalin.gtdollar.core.net.response.UserCheckEmailBindingStatusResponse;
import com.teltalin.gtdollar.core.net.response.UserContactsAddResponse;
import com.teltalin.gtdollar.core.net.response.UserContactsDeleteResponse;
import com.teltalin.gtdollar.core.net.response.UserContactsResponse;
import com.teltalin.gtdollar.core.net.response.UserGetCodeResponse;
import com.teltalin.gtdollar.core.net.response.UserGetMultiResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.core.net.response.UserMeResponse;
import com.teltalin.gtdollar.core.net.response.UserRegisterDeviceResponse;
import com.teltalin.gtdollar.core.net.response.UserUpdateProfileResponse;
import com.teltalin.gtdollar.core.net.response.UserYaoYiYaoResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.net.response.base.PaymentBaseResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GTDollarAPIService {

    /***************************************** Notification *****************************************/

    @POST("/notification/list/v2_5")
    @FormUrlEncoded
    Single<NotificationListResponse> notificationList(@Field("group") Integer group, @Query("pageSize") Integer pageSize, @Query("pageNum") Integer pageNum);

    /**
     * Marks one notification read, sending its id in the form body. notificationList above mixes
     * both styles: group goes in the body while pageSize and pageNum go in the query string.
     */
    @POST("/notification/mark/read")
    @FormUrlEncoded
    Single<NotificationMarkReadResponse> notificationMarkRead(@Field("notificationId") String notificationId);

    /**
     * Deletes a notification by id and parses the reply as NotificationDeleteResponse rather than
     * the plain BaseResponse.
     */
    @POST("/notification/delete")
    @FormUrlEncoded
    Single<NotificationDeleteResponse> notificationDelete(
            @Field("notificationId") String notificationId
    );

    /************************************** NLP *************************************************/

    @POST("/nlp/get-common-response")
    @FormUrlEncoded
    Single<NLPGetCommonResponse> NLPGetCommonResponse(
            @Field("sentence") String sentence,
            @Field("contextId") String contextId,
            @Field("language") String language,
            @Field("serviceType") String serviceType,
            @Field("uniqueCommand") String uniqueCommand,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("matchEntities") String matchEntities,
            @Field("objectId") String objectId,
            @Field("objectType") String objectType
    );

    /**
     * This is a plain GET with no parameters, so every call sends an identical request. The
     * sentence, contextId and location fields of NLPGetCommonResponse above travel only on that
     * POST.
     */
    @GET("/nlp/init-robot")
    Single<NLPInitRobotResponse> NLPInitRobot();

    /************************************** USER *************************************************/

    @GET("/user/me")
    Single<UserMeResponse> userMe();

    /**
     * Each String or boxed Double left null is omitted from the form, so a caller that fills only
     * some fields sends only those keys. lat and lng are converted with toString, so 1.3 is sent
     * as "1.3".
     */
    @POST("/user/update-profile")
    @FormUrlEncoded
    Single<UserUpdateProfileResponse> userUpdateProfile(
            @Field("firstName") String firstName,
            @Field("lastName") String lastName,
            @Field("address") String address,
            @Field("postalCode") String postalCode,
            @Field("phone") String phone,
            @Field("country") String country,
            @Field("city") String city,
            @Field("website") String website,
            @Field("introduction") String introduction,
            @Field("lat") Double lat,
            @Field("lng") Double lng
    );

    /**
     * Looks up one user by any of userId, email, phone or qbId; null identifiers are left out of
     * the form. withBusiness is a primitive boolean, so it is always sent as "true" or "false".
     */
    @POST("/user/get-single")
    @FormUrlEncoded
    Single<UserGetSingleResponse> userGetSingle(
            @Field("userId") String userId,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("qbId") Integer qbId,
            @Field("withBusiness") boolean withBusiness
    );

    /**
     * qbIds is a single form value, so several ids must already be joined into one string by the
     * caller; this method does no joining.
     */
    @POST("/user/get-multi")
    @FormUrlEncoded
    Single<UserGetMultiResponse> userGetMulti(
            @Field("qbIds") String qbIds
    );

    /**
     * hongli is a boxed Boolean, so passing null omits that key entirely instead of sending
     * "false".
     */
    @POST("/user/contacts/add")
    @FormUrlEncoded
    Single<UserContactsAddResponse> userContactsAdd(
            @Field("userId") String userId,
            @Field("hongli") Boolean hongli

    );

    /**
     * Whichever of userId or businessId is null is dropped from the body, so either identifier can
     * be sent alone.
     */
    @POST("/user/contacts/delete")
    @FormUrlEncoded
    Single<UserContactsDeleteResponse> userContactsDelete(
            @Field("userId") String userId,
            @Field("businessId") String businessId
    );

    /**
     * A GET with no parameters that returns the contact list in one response, with no paging
     * fields.
     */
    @GET("/user/contacts")
    Single<UserContactsResponse> userContacts();

    /**
     * mobiles and emails are each one form string, so multiple recipients must be combined by the
     * caller; a null side is omitted. The reply is only BaseResponse.
     */
    @POST("/user/contact/invite")
    @FormUrlEncoded
    Single<BaseResponse> userContactInvite(
            @Field("mobiles") String mobiles,
            @Field("emails") String emails
    );

    /**
     * Returns the same AuthLoginResponse type as the login and social auth methods below, so one
     * response handler type fits all of them.
     */
    @POST("/auth/signup")
    @FormUrlEncoded
    Single<AuthLoginResponse> authSignUp(
            @Field("email") String email,
            @Field("password") String password,
            @Field("currency") String currency
    );

    /**
     * Email/password and phone/mobileCode logins share this endpoint, and unused credentials
     * passed as null are omitted. rememberMe is a primitive int sent under the key remember-me, so
     * it is always present; for example, 1 is sent as "1".
     */
    @POST("/auth/login")
    @FormUrlEncoded
    Single<AuthLoginResponse> authLogin(
            @Field("firstLogin") Boolean firstLogin,
            @Field("email") String email,
            @Field("password") String password,
            @Field("mobileCode") String mobileCode,
            @Field("phone") String phone,
            @Field("remember-me") int rememberMe
    );

    /**
     * Mobile login with phone, mobileCode and token. firstLogin is a boxed Boolean, so null drops
     * it from the form instead of defaulting it.
     */
    @POST("/auth/mobile")
    @FormUrlEncoded
    Single<AuthLoginResponse> authMobile(
            @Field("firstLogin") Boolean firstLogin,
            @Field("phone") String phone,
            @Field("mobileCode") String mobileCode,
            @Field("token") String token
    );

    /**
     * Retrofit sends the path exactly as written, so the trailing slash is part of the request
     * URL. Only firstLogin and the provider token are sent.
     */
    @POST("/auth/googleplus/")
    @FormUrlEncoded
    Single<AuthLoginResponse> authSocialGooglePlus(
            @Field("firstLogin") Boolean firstLogin,
            @Field("token") String token
    );

    /**
     * As with the Google+ call, the trailing slash in the path is kept in the request URL; the
     * form carries only firstLogin and the token.
     */
    @POST("/auth/facebook/")
    @FormUrlEncoded
    Single<AuthLoginResponse> authSocialFacebook(
            @Field("firstLogin") Boolean firstLogin,
            @Field("token") String token
    );

    /**
     * This WeChat login posts an authorization code. authSocialWeChat below posts a token with an
     * openId to /auth/wechat instead.
     */
    @POST("/auth/wechat/code")
    @FormUrlEncoded
    Single<AuthLoginResponse> authSocialWeChatCode(
            @Field("firstLogin") Boolean firstLogin,
            @Field("code") String code
    );

    /**
     * Token-based WeChat login; openId is sent alongside the token in the same form.
     */
    @POST("/auth/wechat")
    @FormUrlEncoded
    Single<AuthLoginResponse> authSocialWeChat(
            @Field("firstLogin") Boolean firstLogin,
            @Field("token") String token,
            @Field("openId") String openId
    );

    /**
     * The request can carry an email, or a countryCode plus phone; whichever are null are left
     * out. type is a boxed Integer and is likewise omitted when null.
     */
    @POST("/auth/reset-password")
    @FormUrlEncoded
    Single<BaseResponse> authResetPassword(
            @Field("email") String email,
            @Field("countryCode") String countryCode,
            @Field("phone") String phone,
            @Field("type") Integer type
    );

    /**
     * Logout is a bare GET with no parameters, so nothing in this method identifies the session
     * being ended.
     */
    @GET("/auth/logout")
    Single<BaseResponse> authLogout();

    /**
     * Sits under /open rather than /auth or /user and takes only an email.
     */
    @POST("/open/user/activate")
    @FormUrlEncoded
    Single<BaseResponse> openUserActivate(
            @Field("email") String email
    );

    /**
     * Posts countryCode and phone and parses the reply as AuthLoginResponse, the same type the
     * login calls use, even though no credentials are sent.
     */
    @POST("/auth/mobile/verify")
    @FormUrlEncoded
    Single<AuthLoginResponse> authMobileVerify(
            @Field("countryCode") String countryCode,
            @Field("phone") String phone
    );

    /**
     * Takes only an email and returns BaseResponse.
     */
    @POST("/auth/resend-verification")
    @FormUrlEncoded
    Single<BaseResponse> authResendVerification(
            @Field("email") String email
    );

    /**
     * Binding an email and userUnBindEmail below both return BindEmailResponse. Unbinding
     * identifies the account by targetUserId instead of by email.
     */
    @POST("/user/email/bind")
    @FormUrlEncoded
    Single<BindEmailResponse> userBindEmail(
            @Field("email") String email
    );

    /**
     * Paired with userConfirmMobile below: this call posts countryCode and phone, that one posts a
     * token, and both return BindPhoneResponse.
     */
    @POST("/user/mobile/bind")
    @FormUrlEncoded
    Single<BindPhoneResponse> userBindMobile(
            @Field("countryCode") String countryCode,
            @Field("phone") String phone
    );

    /**
     * Posts only the token. It carries no phone number, so the token is the only link to an
     * earlier binding request.
     */
    @POST("/user/mobile/confirm")
    @FormUrlEncoded
    Single<BindPhoneResponse> userConfirmMobile(
            @Field("token") String token
    );

    /**
     * Unbinds by targetUserId, not by email.
     */
    @POST("/user/email/unbind")
    @FormUrlEncoded
    Single<BindEmailResponse> userUnBindEmail(
            @Field("targetUserId") String targetUserId
    );

    /**
     * Checks the status for one email and returns its own response type, separate from
     * BindEmailResponse.
     */
    @POST("/user/email/check-binding-status")
    @FormUrlEncoded
    Single<UserCheckEmailBindingStatusResponse> userCheckEmailBindingStatus(
            @Field("email") String email
    );

    /**
     * oldPassword, password and token are each dropped from the form when null, so a caller can
     * send any combination of them.
     */
    @POST("/user/change-password")
    @FormUrlEncoded
    Single<BaseResponse> userChangePassword(
            @Field("oldPassword") String oldPassword,
            @Field("password") String password,
            @Field("token") String token
    );

    /**
     * Registers a push token with deviceName and platform strings. xinge is a boxed Boolean and is
     * omitted when null. userUnregisterDevice below removes a registration by the same token.
     */
    @POST("/user/register-device")
    @FormUrlEncoded
    Single<UserRegisterDeviceResponse> userRegisterDevice(
            @Field("deviceName") String deviceName,
            @Field("token") String token,
            @Field("platform") String platform,
            @Field("xinge") Boolean xinge
    );

    /**
     * Unregisters by token alone, so callers need the token that was used at registration.
     */
    @POST("/user/unregister-device")
    @FormUrlEncoded
    Single<BaseResponse> userUnregisterDevice(
            @Field("token") String token
    );

    /**
     * Unlike userUpdateProfile, lat and lng are Strings here, so the caller chooses their text
     * format. type is a primitive int and is always sent. The matching cancel is the bare GET
     * userYaoYiYaoCancel below.
     */
    @POST("/user/yao-yi-yao-v2")
    @FormUrlEncoded
    Single<UserYaoYiYaoResponse> userYaoYiYao(
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("type") int type
    );

    /**
     * Stores a qbId for userId; userGetSingle and userGetMulti accept qbId values as lookups.
     */
    @POST("/user/update/qbId")
    @FormUrlEncoded
    Single<BaseResponse> userUpdateQBId(
            @Field("userId") String userId,
            @Field("qbId") Integer qbId
    );

    /**
     * Posts a currency and a password and parses the reply as AuthLoginResponse rather than
     * BaseResponse.
     */
    @POST("/user/set-currency-password")
    @FormUrlEncoded
    Single<AuthLoginResponse> userSetCurrencyPassword(
            @Field("currency") String currency,
            @Field("password") String password
    );

    /**
     * Posts a keyword and returns UserAutoReplyMessageResponse.
     */
    @POST("/user/auto-reply-message")
    @FormUrlEncoded
    Single<UserAutoReplyMessageResponse> userAutoReplyMessage(
            @Field("keyword") String keyword
    );

    /**
     * A bare GET that takes none of the lat, lng or type values the yao-yi-yao POST sends.
     */
    @GET("/user/yao-yi-yao/cancel")
    Single<BaseResponse> userYaoYiYaoCancel();

    /**
     * publicNotificationBlocked is a primitive boolean, so the flag is always sent and can never
     * be omitted.
     */
    @POST("/user/update-public-notification-blocked")
    @FormUrlEncoded
    Single<BaseResponse> userUpdatePublicNotificationBlocked(
            @Field("publicNotificationBlocked") boolean publicNotificationBlocked
    );

    /**
     * 举报用户
     * @param reporteeId 举报用户id
     * @param type 举报类型
     */
    @POST("/user/report")
    @FormUrlEncoded
    Single<BaseResponse> userReport(
            @Field("reporteeId") String reporteeId,
            @Field("type") String type
    );

    /**
     * Posts clientId, responseType and scope unchanged as form fields and returns
     * UserGetCodeResponse.
     */
    @POST("/oauth2/authorize")
    @FormUrlEncoded
    Single<UserGetCodeResponse> userGetCode(
            @Field("clientId") String clientId,
            @Field("responseType") String responseType,
            @Field("scope") String scope
    );

    /**
     * Requests statistics for a businessId between startDate and endDate. The dates are boxed
     * Longs sent as decimal text, so 1500 is sent as "1500". Any null argument is left out.
     */
    @POST("/analyze/event-statistic")
    @FormUrlEncoded
    Single<AccountChartByDateResponse> userAccountChartByDate(
            @Field("businessId") String businessId,
            @Field("startDate") Long startDate,
            @Field("endDate") Long endDate,
            @Field("type") String type,
            @Field("subType") String subType,
            @Field("mode") String mode
    );

    /************************************** FILE *************************************************/

    @Multipart
    @POST("/files/upload")
    Single<FileUploadResponse> fileUpload(
            @Part("objectType") RequestBody objectType,
            @Part("mediaType") RequestBody mediaType,
            @Part("objectId") RequestBody objectId,
            @Part MultipartBody.Part file,
            @Part MultipartBody.Part thumbnail
    );

    /**
     * Uses the same /files/upload endpoint as fileUpload above, with two extra named parts, width
     * and height. The file and thumbnail parts have no name in the annotation, so each
     * MultipartBody.Part supplies its own headers. Retrofit skips a null part, so a null thumbnail
     * simply leaves that part out.
     */
    @Multipart
    @POST("/files/upload")
    Single<FileUploadResponse> fileUploadDescriptionImage(
            @Part("objectType") RequestBody objectType,
            @Part("mediaType") RequestBody mediaType,
            @Part("objectId") RequestBody objectId,
            @Part("width") RequestBody width,
            @Part("height") RequestBody height,
            @Part MultipartBody.Part file,
            @Part MultipartBody.Part thumbnail
    );

    /**
     * Registers a file by url instead of uploading bytes, as a form post. It returns the same
     * FileUploadResponse as the multipart uploads.
     */
    @POST("/files/url/upload")
    @FormUrlEncoded
    Single<FileUploadResponse> fileUploadUrl(
            @Field("objectType") String objectType,
            @Field("objectId") String objectId,
            @Field("url") String url
    );

    /**
     * Identifies the file by url plus objectId, mediaType and objectType; null values among these
     * are omitted.
     */
    @POST("/files/delete")
    @FormUrlEncoded
    Single<FileDeleteResponse> fileDelete(
            @Field("url") String url,
            @Field("objectId") String objectId,
            @Field("mediaType") String mediaType,
            @Field("objectType") String objectType
    );

    /************************************** CIRCLE *************************************************/

    @POST("/circle/create")
    @FormUrlEncoded
    Single<CircleCreateResponse> circleCreate(
            @Field("name") String name,
            @Field("summary") String summary,
            @Field("businessesString") String businessesString,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("access") int access,
            @Field("businessType") Integer businessType
    );

    /**
     * Deletes a circle by circleId.
     */
    @POST("/circle/delete")
    @FormUrlEncoded
    Single<CircleDeleteResponse> circleDelete(
            @Field("circleId") String circleId
    );

    /**
     * mine is a boxed Boolean and lat and lng are Strings; any null among them is dropped from the
     * form.
     */
    @POST("/circle/search")
    @FormUrlEncoded
    Single<CircleSearchResponse> circleSearch(
            @Field("mine") Boolean mine,
            @Field("lat") String lat,
            @Field("lng") String lng
    );

    /**
     * The parameter businessIds is sent under the key businessesString, the same key circleCreate
     * uses. remove is a primitive int, so it is always sent.
     */
    @POST("/circle/edit-businesses")
    @FormUrlEncoded
    Single<BaseResponse> circleEditBusiness(
            @Field("circleId") String circleId,
            @Field("businessesString") String businessIds,
            @Field("remove") int remove
    );

    /**
     * access is a primitive int and is always sent, even when only the name or summary changes. A
     * null name or summary is dropped.
     */
    @POST("/circle/update")
    @FormUrlEncoded
    Single<BaseResponse> circleUpdate(
            @Field("circleId") String circleId,
            @Field("name") String name,
            @Field("summary") String summary,
            @Field("access") int access
    );

    /**
     * Lists the current user's circles with a bare GET and no paging.
     */
    @GET("/circle/list-mine")
    Single<CircleListMineResponse> circleListMine();

    /**
     * Paging goes in the form body here, whereas notificationList puts it in the query string. The
     * response type is shared with circleStuffUpdates and newsDeleteSharing.
     */
    @POST("/circle/list-circle-post")
    @FormUrlEncoded
    Single<CircleStuffUpdateResponse> circlePostList(
            @Field("pageSize") Integer pageSize,
            @Field("pageNum") Integer pageNum
    );

    /**
     * Fetches one circle by circleId.
     */
    @POST("/circle/get")
    @FormUrlEncoded
    Single<CircleGetResponse> circleGet(
            @Field("circleId") String circleId
    );

    /**
     * Takes a circleId and returns CircleStuffUpdateResponse, the same type as circlePostList.
     */
    @POST("/circle/circle-stuff-updates")
    @FormUrlEncoded
    Single<CircleStuffUpdateResponse> circleStuffUpdates(
            @Field("circleId") String circleId
    );

    /**
     * Fetches one news item by newsId. Its comments come from the separate newsListComment call
     * below.
     */
    @POST("/news/get-news")
    @FormUrlEncoded
    Single<CircleNewsGetResponse> newsGetNews(
            @Field("newsId") String newsId
    );

    /**
     * Returns the comments for a newsId in one response; no paging fields are sent.
     */
    @POST("/news/list-comment")
    @FormUrlEncoded
    Single<CircleNewsCommentsResponse> newsListComment(
            @Field("newsId") String newsId
    );

    /**
     * Adds a comment to a newsId. Deleting a comment through newsDeleteComment needs that same
     * newsId plus a commentId.
     */
    @POST("/news/comment")
    @FormUrlEncoded
    Single<CircleNewsCommentsAddResponse> newsComment(
            @Field("newsId") String newsId,
            @Field("comment") String comment
    );

    /**
     * Takes a field map built by the caller and sends every entry as-is. A null value in the map
     * makes Retrofit throw before any request is made.
     */
    @POST("/news/share")
    @FormUrlEncoded
    Single<BaseResponse> circleShare(
            @FieldMap Map<String, String> map
    );

    /**
     * 删除分享到某个Business Circle或者Community的动态
     * **/
    @POST("/news/delete-shared")
    @FormUrlEncoded
    Single<CircleStuffUpdateResponse> newsDeleteSharing(
            @Field("newsId") String news
    );

    /**
     * Sends both newsId and commentId; passing null for either drops that key from the form.
     */
    @POST("/news/delete-comment")
    @FormUrlEncoded
    Single<BaseResponse> newsDeleteComment(
            @Field("newsId") String newsId,
            @Field("commentId") String commentId
    );

    /**
     * 列出changchain的包括分享到某个Business Circle和Community的Post
     * @param numPerPage 每页显示数量
     * @param page 第几页
     */
    @POST("/news/list-news")
    @FormUrlEncoded
    Single<ListMyNewsResponse> newsListMyNews(
            @Field("pageSize") Integer numPerPage,
            @Field("pageNum") Integer page
    );

    /**
     * 列出我发布分享到某个Business Circle和Community的动态
     * @param numPerPage 每页显示数量
     * @param page 第几页
     * @param userId 查看用户的UserId, null 则为当前用户
     */
    @POST("/news/my-shared")
    @FormUrlEncoded
    Single<ListMyNewsResponse> newsMySharedPost(
            @Field("pageSize") Integer numPerPage,
            @Field("pageNum") Integer page,
            @Field("targetUserId") String userId
    );

    /************************************** ORDER *************************************************/

    @POST("/order/create/v2_0_3")
    @FormUrlEncoded
    Single<OrderCreateResponse> orderCreate(
            @Field("businessId") String businessId,
            @Field("deliveryAddress") String deliveryAddress,
            @Field("phone") String phone,
            @Field("remarks") String remarks,
            @Field("items") String items,
            @Field("billNumber") String billNumber,
            @Field("headCount") Integer headCount,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName
    );

    /**
     * Lists the current user's orders with a bare GET.
     */
    @GET("/order/list-mine")
    Single<OrderListResponse> orderListMine();

    /**
     * Lists orders for a given businessId and returns the same OrderListResponse as orderListMine.
     */
    @POST("/order/list-business")
    @FormUrlEncoded
    Single<OrderListResponse> orderListBusiness(
            @Field("businessId") String businessId
    );

    /**
     * Reads one order from the v2_0_3 path. orderShip, orderComplete and orderCancel below return
     * the same OrderGetResponse.
     */
    @POST("/order/get/v2_0_3")
    @FormUrlEncoded
    Single<OrderGetResponse> orderGet(
            @Field("orderId") String orderId
    );


    /**
     * Posts a shippingNumber for an orderId.
     */
    @POST("/order/ship")
    @FormUrlEncoded
    Single<OrderGetResponse> orderShip(
            @Field("orderId") String orderId,
            @Field("shippingNumber") String shippingNumber
    );

    /**
     * Completes an order by orderId.
     */
    @POST("/order/complete")
    @FormUrlEncoded
    Single<OrderGetResponse> orderComplete(
            @Field("orderId") String orderId
    );

    /**
     * The two orderCancel overloads post to the same path. This one sends only orderId and the
     * other also sends reasonMsg; Java chooses between them by the number of arguments.
     */
    @POST("/order/cancel")
    @FormUrlEncoded
    Single<OrderGetResponse> orderCancel(
            @Field("orderId") String orderId
    );

    /**
     * Passing null for reasonMsg here produces the same request as the one-argument overload,
     * because Retrofit drops null fields.
     */
    @POST("/order/cancel")
    @FormUrlEncoded
    Single<OrderGetResponse> orderCancel(
            @Field("orderId") String orderId,
            @Field("reasonMsg") String reasonMsg
    );

    /**
     * 生成商家二维码
     * @param userId 商家Id
     * @param serviceName 服务名称
     * @param paymentType 付款方式
     * @param discountRate 折扣百分比
     * @param serviceAmount 金额数量
     * @param remark 备注
     * @return OrderCreateResponse
     */
    @POST("/order/qr/create")
    @FormUrlEncoded
    Single<OrderCreateResponse> orderQrCreate(
            @Field("userId") String userId,
            @Field("serviceName") String serviceName,
            @Field("paymentType") Integer paymentType,
            @Field("discountRate") Double discountRate,
            @Field("serviceAmount") Double serviceAmount,
            @Field("remark") String remark
    );


    /**
     * 生成商家二维码 by web
     * @param userId 商家Id
     * @param serviceName 服务名称
     * @param paymentType 付款方式
     * @param discountRate 折扣百分比
     * @param serviceAmount 金额数量
     * @param remark 备注
     * @return OrderCreateResponse
     */
    @POST("/order/qr/create")
    @FormUrlEncoded
    Single<OrderCreateResponse> orderQrCreateFromWeb(
            @Field("userId") String userId,
            @Field("serviceName") String serviceName,
            @Field("paymentType") Integer paymentType,
            @Field("discountRate") Double discountRate,
            @Field("serviceAmount") Double serviceAmount,
            @Field("remark") String remark,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName,
            @Field("clientId") String clientId,
            @Field("clientExtraInfo") String clientExtraInfo
    );

    /************************************** PAYMENT *************************************************/

    @GET("/payment/transaction/list/v2_0_3")
    Single<PaymentTransactionListResponse> paymentTransactionList(@Query("type") String type, @Query("status") String status);

    /**
     * Two methods share this GET path and differ only in which query keys they set: this one sends
     * transactionId, and the next sends applicationId with type.
     */
    @GET("/payment/transaction/get/v2_0_3")
    Single<PaymentTransactionGetResponse> paymentTransactionGetByTransactionId(
            @Query("transactionId") String transactionId
    );

    /**
     * Looks up a transaction by applicationId plus type instead of by transactionId; a null type
     * is left out of the URL.
     */
    @GET("/payment/transaction/get/v2_0_3")
    Single<PaymentTransactionGetResponse> paymentTransactionGetByApplicationId(
            @Query("applicationId") String applicationId,
            @Query("type") String type
    );

    /**
     * Unlike the GET lookups above, the credit transaction lookup is a form POST with the id in
     * the body.
     */
    @FormUrlEncoded
    @POST("/payment/credit/transaction/get/v2_0_3")
    Single<PaymentCreditTransactionGetResponse> paymentCreditTransactionGet(
            @Field("transactionId") String transactionId
    );

    /**
     * A bare GET with no filters, unlike paymentTransactionList, which takes type and status as
     * query parameters.
     */
    @GET("/payment/credit/transaction/list/v2_0_3")
    Single<PaymentCreditTransactionListResponse> paymentCreditTransactionList();

    /**
     * Pages by a single page number in the form body; a null page is omitted.
     */
    @POST("/payment/master-card/transaction")
    @FormUrlEncoded
    Single<MasterCardHistoryResponse> paymentMasterCardHistory(@Field("page") Integer page);

    /**
     * Filters by startDate, endDate and transactionType. All three are Strings formatted by the
     * caller, and null ones are omitted.
     */
    @POST("/payment/union-pay-card/transaction")
    @FormUrlEncoded
    Single<UnionPayCardHistoryResponse> paymentUnionCardHistory(
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("transactionType") String transactionType
    );

    /**
     * Posts businessId and items. items is one string, so a cart must be serialized by the caller
     * before the call.
     */
    @POST("/payment/pay/for-show")
    @FormUrlEncoded
    Single<PaymentPayForShowResponse> paymentPayForShowForNormalOrder(
            @Field("businessId") String businessId,
            @Field("items") String items
    );

    /**
     * Posts a category and type and returns PaymentGetPayResponse.
     */
    @POST("/payment/get-fee")
    @FormUrlEncoded
    Single<PaymentGetPayResponse> paymentGetFee(
            @Field("category") String category,
            @Field("type") String type
    );

    /**
     * Pay, transfer and top-up below all take a caller-built field map. Retrofit throws if the map
     * or any value in it is null, so absent keys must be left out of the map rather than mapped to
     * null.
     */
    @POST("/payment/pay")
    @FormUrlEncoded
    Single<PaymentPayResponse> paymentPay(
            @FieldMap Map<String, String> map
    );

    /**
     * Returns PaymentTransferResponse, the type shared with paymentSendCredit and
     * paymentSendBonus.
     */
    @POST("/payment/transfer")
    @FormUrlEncoded
    Single<PaymentTransferResponse> paymentTransfer(
            @FieldMap Map<String, String> map
    );

    /**
     * Returns PaymentTopUpResponse, the same type paymentMasterCardTopUp uses.
     */
    @POST("/payment/top-up")
    @FormUrlEncoded
    Single<PaymentTopUpResponse> paymentTopUp(
            @FieldMap Map<String, String> map
    );

    /**
     * photos is a List, so Retrofit repeats the photos key once per element: two values a and b
     * give photos=a&photos=b, and an empty list sends no photos key. Several parameter names
     * differ from their form keys; for example, dateOfBirth is sent as dob and postCode as
     * postalCode.
     */
    @POST("/payment/apply-union-pay-card/v2")
    @FormUrlEncoded
    Single<UnionCardApplyResponse> paymentUnionCardApply(
            @Field("lastName") String lastName,
            @Field("firstName") String firstName,
            @Field("dob") String dateOfBirth,
            @Field("gender") String gender,
            @Field("phone") String phoneNumber,
            @Field("address") String address,
            @Field("postalCode") String postCode,
            @Field("mailingAddress") String mailingAddress,
            @Field("mailingZip") String mailingZip,
            @Field("idNo") String idNo,
            @Field("photos") List<String> photos
    );

    /**
     * Only the annotation key reaches the server, and here indType is sent as idType,
     * indExpiryDate as idExpiryDate, dateOfBirth as dob and postCode as postalCode. photos repeats
     * once per element, as in the union card application.
     */
    @POST("/payment/apply-master-card")
    @FormUrlEncoded
    Single<BaseResponse> paymentMasterCardApply(
            @Field("mobileCountryCode") String mobileCountryCode,
            @Field("mobile") String mobile,
            @Field("lastName") String lastName,
            @Field("firstName") String firstName,
            @Field("preferredName") String preferredName,
            @Field("title") String title,
            @Field("dob") String dateOfBirth,
            @Field("gender") String gender,
            @Field("idType") String indType,
            @Field("idNo") String idNo,
            @Field("idExpiryDate") String indExpiryDate,
            @Field("countryOfIssue") String countryOfIssue,
            @Field("nationality") String nationality,
            @Field("address1") String address1,
            @Field("address2") String address2,
            @Field("city") String city,
            @Field("state") String state,
            @Field("country") String country,
            @Field("postalCode") String postCode,
            @Field("billingAddress1") String billingAddress1,
            @Field("billingAddress2") String billingAddress2,
            @Field("billingCity") String billingCity,
            @Field("billingState") String billingState,
            @Field("billingCountry") String billingCountry,
            @Field("billingPostalCode") String billingPostalCode,
            @Field("photos") List<String> photos
    );

    // MasterCard
    @GET("/payment/master-card")
    Single<MasterCardGetResponse> paymentMasterCardGet();

    // MasterCard
    @POST("/payment/get-master-card-token")
    @FormUrlEncoded
    Single<MasterCardGetTokenResponse> paymentMasterCardGetToken(
            @FieldMap Map<String, String> map
    );

    /**
     * Sends the photos key once per list element; an empty list sends none.
     */
    @POST("/payment/update-master-card-appln")
    @FormUrlEncoded
    Single<BaseResponse> paymentMasterCardUpdate(@Field("photos") List<String> photos);

    /**
     * Takes a caller-built field map under the same null rule as paymentTopUp.
     */
    @POST("/payment/top-up-master-card")
    @FormUrlEncoded
    Single<PaymentTopUpResponse> paymentMasterCardTopUp(
            @FieldMap Map<String, String> map
    );

    /**
     * Posts only payPassword and parses the reply as PaymentPayForMasterApplyBaseResponse.
     */
    @POST("/payment/pay-for-master-card-appln")
    @FormUrlEncoded
    Single<PaymentPayForMasterApplyBaseResponse> paymentPayForMasterCardApplication(@Field("payPassword") String payPassword);

    /**
     * Sends only mode and parses the reply as UnionPayCardHistoryResponse.
     */
    @POST("/payment/change-master-card-pin")
    @FormUrlEncoded
    Single<UnionPayCardHistoryResponse> paymentChangeMasterCardPassword(
            @Field("mode") String mode
    );


    // Union Card
    @GET("/payment/union-pay-card")
    Single<UnionCardGetResponse> paymentUnionCardGet();

    /**
     * Sends the photos key once per list element, in the same way as paymentMasterCardUpdate.
     */
    @POST("/payment/update-union-pay-card-appln")
    @FormUrlEncoded
    Single<BaseResponse> paymentUnionCardUpdate(@Field("photos") List<String> photos);

    /**
     * Posts oldPassword and the new password and returns only BaseResponse.
     */
    @FormUrlEncoded
    @POST("/payment/change-union-pay-card-password")
    Single<BaseResponse> paymentChangeUnionPayCardPassword(
            @Field("oldPassword") String oldPassword,
            @Field("password") String password
    );

    /**
     * sharing and inCash are primitive booleans and are always sent; only businessId can be left
     * out, by passing null.
     */
    @POST("/payment/get-red-package")
    @FormUrlEncoded
    Single<PaymentGetRedPacketResponse> paymentGetRedPackage(
            @Field("businessId") String businessId,
            @Field("sharing") boolean sharing,
            @Field("inCash") boolean inCash
    );

    /**
     * A GET with no parameters that returns PaymentBeeCommerceCircleResponse.
     */
    @GET("/payment/hongli/circle")
    Single<PaymentBeeCommerceCircleResponse> paymentHongliCircle();

    /**
     * Posts payPassword with the applicationId being paid for.
     */
    @FormUrlEncoded
    @POST("/payment/pay-for-union-pay-card")
    Single<PaymentPayForUnionPayCardResponse> paymentPayForUnionPayCard(
            @Field("payPassword") String payPassword,
            @Field("applicationId") String applicationId
    );

    /**
     * isUnionPay is sent under the form key unionPay. Being primitive, it is always present.
     */
    @POST("/payment/account-balance")
    @FormUrlEncoded
    Single<PaymentAccountBalanceResponse> paymentAccountBalance(@Field("unionPay") boolean isUnionPay);

    /**
     * Sets the payment password. paymentChangePaymentPassword below changes it, given the old one.
     */
    @FormUrlEncoded
    @POST("/payment/set-payment-password")
    Single<PaymentSetPaymentPasswordResponse> paymentSetPaymentPassword(@Field("password") String password);

    /**
     * Two paymentRefund overloads share this path; this one sends only transactionId.
     */
    @FormUrlEncoded
    @POST("/payment/refund")
    Single<BaseResponse> paymentRefund(@Field("transactionId") String transactionId);

    /**
     * Adds reasonMsg to the refund; a null reasonMsg yields the same body as the one-argument
     * overload.
     */
    @FormUrlEncoded
    @POST("/payment/refund")
    Single<BaseResponse> paymentRefund(@Field("transactionId") String transactionId, @Field("reasonMsg") String reasonMsg);

    /**
     * number, amount and inCash are primitives and are always sent. amount is converted with
     * Double.toString, so 5.0 is sent as "5.0" and 0.0001 as "1.0E-4".
     */
    @FormUrlEncoded
    @POST("/payment/send-red-package")
    Single<PaymentSendCreditResponse> paymentSendRedPacket(
            @Field("payPassword") String payPassword,
            @Field("number") int numberPacket,
            @Field("amount") double amount,
            @Field("inCash") boolean inCash
    );

    @FormUrlEncoded
    @POST("/payment/send-credit")
    Single<PaymentTransferResponse> paymentSendCredit(@FieldMap Map<String, String> param);

    /**
     * A GET with no parameters that returns SignUpCreditResponse.
     */
    @GET("/payment/claim-sign-up-credit")
    Single<SignUpCreditResponse> paymentClaimSignUpCredit();

    /**
     * Posts oldPassword and the new password and returns BaseResponse.
     */
    @FormUrlEncoded
    @POST("/payment/change-payment-password")
    Single<BaseResponse> paymentChangePaymentPassword(
            @Field("oldPassword") String oldPassword,
            @Field("password") String password
    );

    /**
     * Follows the same pattern as paymentSendCredit: a caller-built map with a
     * PaymentTransferResponse reply.
     */
    @FormUrlEncoded
    @POST("/payment/send-bonus")
    Single<PaymentTransferResponse> paymentSendBonus(@FieldMap Map<String, String> param);

    /**
     * Bonus transactions have their own GET path with transactionId in the query string, but they
     * return the shared PaymentTransactionGetResponse.
     */
    @GET("/payment/bonus/transaction/get")
    Single<PaymentTransactionGetResponse> paymentBonusTransactionGet(
            @Query("transactionId") String transactionId
    );

    /**
     * amount and fees are primitive doubles and are always sent, each formatted by
     * Double.toString, so 12.5 is sent as "12.5". The bank fields and comments are dropped when
     * null. The reply is PaymentBaseResponse rather than BaseResponse.
     */
    @POST("/payment/withdraw")
    @FormUrlEncoded
    Single<PaymentBaseResponse> paymentWithDraw(
            @Field("payPassword") String payPassword
            , @Field("amount") double amount
            , @Field("fees") double fees
            , @Field("bname") String bname
            , @Field("bcountry") String bcountry
            , @Field("bnameacc") String bnameacc
            , @Field("baccount") String baccount
            , @Field("btype") String btype
            , @Field("brtgnum") String brtgnum
            , @Field("bbranch") String bbranch
            , @Field("comments") String comments
    );

    /**
     * A GET with no parameters that returns PaymentWithdrawFeeResponse.
     */
    @GET("/payment/withdraw-info")
    Single<PaymentWithdrawFeeResponse> paymentWithdrawInfo();

    /**
     * amount is a primitive double and is always sent; remark is dropped when null.
     */
    @POST("/payment/apply-credit-application")
    @FormUrlEncoded
    Single<PaymentApplyCreditApplicationResponse> paymentApplyCreditApplication(
            @Field("amount") double amount,
            @Field("remark") String remark
    );

    /**
     * Fetches a credit application by applicationId as a form POST.
     */
    @FormUrlEncoded
    @POST("/payment/credit-application/get")
    Single<PaymentCreditApplicationGetResponse> paymentCreditApplicationGet(
            @Field("applicationId") String applicationId
    );

    /**
     * A GET listing credit applications without paging.
     */
    @GET("/payment/credit-application/list")
    Single<CreditApplicationHistoryResponse> getCreditHistory();

    /**
     * Posts a businessId and returns PaymentCreditLimitResponse.
     */
    @FormUrlEncoded
    @POST("/payment/credit-limit")
    Single<PaymentCreditLimitResponse> paymentCreditLimit(@Field("businessId") String businessId);

    /******************************** AA *********************************************/

    @FormUrlEncoded
    @POST("/payment/aa/start")
    Single<PaymentAAStartResponse> paymentAAStart(
            @Field("name") String businessId,
            @Field("amount") Double amount,
            @Field("count") Integer count
    );

    /**
     * The parameter amount is sent under the key unitAmount. userIds repeats its key once per
     * element, so an empty list adds no userIds key at all.
     */
    @FormUrlEncoded
    @POST("/payment/aa/add-member")
    Single<BaseResponse> paymentAAAddMember(
            @Field("aaId") String aaId,
            @Field("name") String name,
            @Field("unitAmount") Double amount,
            @Field("userIds") List<String> userIds
    );

    /**
     * Posts aaId and name and returns BaseResponse.
     */
    @FormUrlEncoded
    @POST("/payment/aa/close")
    Single<BaseResponse> paymentAAClose(
            @Field("aaId") String aaId,
            @Field("name") String name
    );

    /**
     * The parameter id is sent under the key aaId.
     */
    @FormUrlEncoded
    @POST("/payment/aa/details")
    Single<PaymentAADetailResponse> paymentAADetail(
            @Field("aaId") String id
    );

    /******************************** BUSINESS *********************************************/

    @FormUrlEncoded
    @POST("/business/search")
    Single<BusinessSearchResponse> businessSearch(
            @FieldMap Map<String, String> map
    );

    /**
     * Has the same request shape as businessSearch: a caller-built map posted as-is, returning
     * BusinessSearchResponse.
     */
    @FormUrlEncoded
    @POST("/business/latest")
    Single<BusinessSearchResponse> businessLatest(
            @FieldMap Map<String, String> map
    );

    /**
     * Another map-driven variant that also returns BusinessSearchResponse.
     */
    @FormUrlEncoded
    @POST("/business/red-packet")
    Single<BusinessSearchResponse> businessRedPacket(
            @FieldMap Map<String, String> map
    );

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while the other paths here resolve from the host root. For example, with a base path of
     * /api/, this request goes to /api/business/search-special-type while /business/search stays
     * at /business/search.
     */
    @FormUrlEncoded
    @POST("business/search-special-type")
    Single<BusinessSearchResponse> businessSearchSpecialType(
            @FieldMap Map<String, String> map
    );

    /**
     * A GET with no parameters that returns BusinessGetResponse rather than a search response
     * type.
     */
    @GET("/business/search-top-special-type")
    Single<BusinessGetResponse> businessSearchTopSpecialType();

    /**
     * Posts query and type; either one is omitted when null.
     */
    @FormUrlEncoded
    @POST("/business/search-history")
    Single<BusinessSearchHistoryResponse> businessSearchHistory(
            @Field("query") String query,
            @Field("type") String type
    );

    /**
     * Takes a caller-built field map for the banner list.
     */
    @FormUrlEncoded
    @POST("/business/banner/list")
    Single<BusinessBannerListResponse> businessBannerList(
            @FieldMap Map<String, String> map
    );

    /**
     * Puts businessId and the paging values in the query string; null values are left out of the
     * URL.
     */
    @GET("/business/get")
    Single<BusinessGetResponse> businessGet(
            @Query("businessId") String businessId,
            @Query("pageSize") Integer pageSize,
            @Query("pageNum") Integer pageNum
    );

    /**
     * A GET with no parameters.
     */
    @GET("/business/list")
    Single<BusinessListResponse> businessList();

    /**
     * lat, lng and lang are all Strings; null ones are omitted.
     */
    @FormUrlEncoded
    @POST("/business/appoffer")
    Single<BusinessAppOfferResponse> businessAppOffer(
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("lang") String lang
    );

    /**
     * Follow, like and view each post only a businessId, and each returns its own response type.
     */
    @FormUrlEncoded
    @POST("/business/follow")
    Single<BusinessFollowResponse> businessFollow(
            @Field("businessId") String businessId
    );

    /**
     * Posts a businessId to like that business.
     */
    @FormUrlEncoded
    @POST("/business/like")
    Single<BusinessLikeResponse> businessLike(
            @Field("businessId") String businessId
    );

    /**
     * Posts a businessId to record a view.
     */
    @FormUrlEncoded
    @POST("/business/view")
    Single<BusinessViewResponse> businessView(
            @Field("businessId") String businessId
    );

    /**
     * Lists social actions of one type for a business, with pageSize and pageNum in the form body.
     */
    @POST("/business/social-action")
    @FormUrlEncoded
    Single<BusinessSocialActionResponse> businessSocialAction(
            @Field("businessId") String businessId,
            @Field("type") String type,
            @Field("pageSize") Integer pageSize,
            @Field("pageNum") Integer pageNum
    );

    /**
     * Create and update both take a caller-built map. This layer enforces no required keys, and
     * null values in the map throw before the request is sent.
     */
    @POST("/business/create")
    @FormUrlEncoded
    Single<BusinessCreateResponse> businessCreate(
            @FieldMap Map<String, String> map
    );

    /**
     * Uses the same map convention as businessCreate.
     */
    @POST("/business/update")
    @FormUrlEncoded
    Single<BusinessUpdateResponse> businessUpdate(
            @FieldMap Map<String, String> map
    );

    /**
     * Posts a businessId with an email.
     */
    @POST("/business/claim")
    @FormUrlEncoded
    Single<BusinessClaimResponse> businessClaim(
            @Field("businessId") String businessId,
            @Field("email") String email
    );

    /**
     * Puts businessId and paging in the query string, like businessGet.
     */
    @GET("/business/service/list")
    Single<BusinessServicesListResponse> businessServicesList(
            @Query("businessId") String businessId,
            @Query("pageSize") Integer pageSize,
            @Query("pageNum") Integer pageNum
    );

    /**
     * Map entries and one addressIds key per list element all go into the same form body. The map
     * is Map<String, String> here but Map<String, Object> in businessServiceUpdate.
     */
    @POST("/business/service/create")
    @FormUrlEncoded
    Single<BusinessServiceCreateResponse> businessServiceCreate(
            @FieldMap Map<String, String> map,
            @Field("addressIds") List<String> addressIds
    );

    /**
     * Map values are Objects, and Retrofit turns each into text with its string converter, which
     * by default is toString, so a Double 2.0 is sent as "2.0". Null values still throw.
     */
    @POST("/business/service/update")
    @FormUrlEncoded
    Single<BusinessServiceUpdateResponse> businessServiceUpdate(
            @FieldMap Map<String, Object> map,
            @Field("addressIds") List<String> addressIds
    );

    /**
     * Deletes a business service by serviceId.
     */
    @POST("/business/service/delete")
    @FormUrlEncoded
    Single<BaseResponse> businessServiceDelete(
            @Field("serviceId") String serviceId
    );

    /**
     * The parameter businessServiceId is sent under the key serviceId.
     */
    @POST("/business/service/get")
    @FormUrlEncoded
    Single<BusinessServiceDetailResponse> businessServiceDetail(
            @Field("serviceId") String businessServiceId
    );

    /**
     * Searches services from a caller-built map, like businessSearch.
     */
    @FormUrlEncoded
    @POST("/business/search-service")
    Single<BusinessSearchServiceResponse> searchService(@FieldMap Map<String, String> map);

    /**
     * A GET with no parameters for the cities list.
     */
    @GET("/baseinfo/all-cities-for-advanced-search")
    Single<BaseInfoCitiesResponse> baseInfoCities();

    /**
     * The airport, hotel and station lists each post only cityCode and each return their own
     * response type.
     */
    @POST("/gta/airport/list")
    @FormUrlEncoded
    Single<BusinessPickUpAirportResponse> businessAirportList(
            @Field("cityCode") String cityCode
    );

    /**
     * Posts a cityCode for the hotel list.
     */
    @POST("/gta/hotels/list")
    @FormUrlEncoded
    Single<BusinessPickUpHotelResponse> businessHotelsList(
            @Field("cityCode") String cityCode
    );

    /**
     * Posts a cityCode for the station list.
     */
    @POST("/gta/stations/list")
    @FormUrlEncoded
    Single<BusinessPickUpStationResponse> businessStationList(
            @Field("cityCode") String cityCode
    );

    /**
     * Transfer search, price check and order creation each take a caller-built map.
     */
    @POST("/gta/transfer/advanced-search")
    @FormUrlEncoded
    Single<BusinessPickUpAdvanceSearchResponse> gtaTransferAdvancedSearch(
            @FieldMap Map<String, String> map
    );

    /**
     * Sends a caller-built map and returns GTATransferSearchPriceResponse.
     */
    @POST("/gta/transfer/search-price")
    @FormUrlEncoded
    Single<GTATransferSearchPriceResponse> gtaTransferSearchPrice(
            @FieldMap Map<String, String> map
    );

    /**
     * Returns the OrderCreateResponse type that orderCreate and the hotel and sightseeing order
     * calls also return.
     */
    @POST("/gta/transfer/create-order")
    @FormUrlEncoded
    Single<OrderCreateResponse> gtaTransferCreateOrder(
            @FieldMap Map<String, String> map
    );

    /*************************************** Business For Search ****************************************/

    /**
     *  Search Hotel
     *
     * @param map
     */
    @POST("/gta/hotel/advanced-search/v2_0_3")
    @FormUrlEncoded
    Single<BusinessHotelSearchHotelResponse> gtaHotelAdvancedSearch(
            @FieldMap Map<String, String> map
    );

    /**
     *  checkHotelPrice
     *
     * @param cityCode
     * @param reference
     * @param checkInDate
     * @param checkOutDate
     * @param noCot
     * @param childAges
     * @param roomType
     */
    @POST("/gta/hotel/check-price/v2_0_3")
    @FormUrlEncoded
    Single<GTAHotelCheckPriceResponse> gtaHotelCheckPrice(@Field("cityCode") String cityCode
            , @Field("reference") String reference
            , @Field("checkInDate") String checkInDate
            , @Field("checkOutDate") String checkOutDate
            , @Field("noCot") String noCot
            , @Field("childAgeStr") String childAges
            , @Field("roomType") String roomType
    );

    /**
     *  Check Availability
     *
     * @param id
     */
    @POST("/gta/hotel/check-availability")
    @FormUrlEncoded
    Single<GTAHotelCheckResponse> gtaHotelCheckAvailability(
            @Field("orderId") String id
    );

    /**
     * Many parameter names differ from their form keys: hotelCode is sent as cityCode, workorder
     * as reference, mail as email, names as childNames, ages as childAges, judgePrice as
     * expectedPrice, roomTypeCode as roomId and hasCots as cots. Prices are Strings, except
     * displayUnitAmount and displayUnitCredit, which are boxed Doubles sent with toString. Null
     * values are omitted.
     */
    @POST("/gta/hotel/create-order")
    @FormUrlEncoded
    Single<OrderCreateResponse> gtaHotelCreateOrder(
            @Field("cityCode") String hotelCode
            , @Field("reference") String workorder
            , @Field("checkInDate") String checkinDate
            , @Field("checkOutDate") String checkoutDate
            , @Field("email") String mail
            , @Field("childNames") String names
            , @Field("childAges") String ages
            , @Field("expectedPrice") String judgePrice
            , @Field("unitPrice") String unitPrice
            , @Field("roomId") String roomTypeCode
            , @Field("country") String country
            , @Field("cots") Integer hasCots
            , @Field("serviceName") String serviceName
            , @Field("serviceId") String serviceId
            , @Field("quantity") String quantity
            , @Field("roomType") String roomType
            , @Field("displayUnitAmount") Double displayUnitAmount
            , @Field("displayUnitCredit") Double displayUnitCredit
            , @Field("remarks") String remarks
            , @Field("firstName") String firstName
            , @Field("lastName") String lastName
    );


    /**
     * Parameter names differ from their keys here too: hotelCode is sent as cityCode, currencyId
     * as currency, checkinDate as departureTourDate, judgePrice as expectedPrice, quantity as
     * noOfItems and cityName as serviceName.
     */
    @POST("/gta/sightseeing/create-order")
    @FormUrlEncoded
    Single<OrderCreateResponse> gtaSightseeingCreateOrder(
            @Field("cityCode") String hotelCode
            , @Field("currency") String currencyId
            , @Field("departureTourDate") String checkinDate
            , @Field("unitPrice") String unitPrice
            , @Field("expectedPrice") String judgePrice
            , @Field("itemCode") String itemCode
            , @Field("noOfItems") String quantity
            , @Field("serviceName") String cityName
            , @Field("serviceId") String serviceId
            , @Field("displayUnitAmount") Double displayUnitAmount
            , @Field("displayUnitCredit") Double displayUnitCredit
            , @Field("firstName") String firstName
            , @Field("lastName") String lastName
    );

    /**
     * searchPrice
     *
     * @param noAdult
     * @param cityCode
     * @param itemCode
     * @param tourDate
     */
    @POST("/gta/sightseeing/search-price/v2_0_3")
    @FormUrlEncoded
    Single<GTATravelCheckResponse> gtaSightseeingSearchPrice(
            @Field("cityCode") String cityCode
            , @Field("itemCode") String itemCode
            , @Field("tourDate") String tourDate
            , @Field("noAdult") int noAdult
    );

    /************************************** Business Service **************************************/

    @POST("/business/post/list")
    @FormUrlEncoded
    Single<BusinessPostListResponse> businessPostList(
            @Field("businessId") String businessId,
            @Field("mineOnly") Boolean mineOnly
    );

    /**
     * Uses the same path as businessPostList above with an extra keywords field; passing null
     * keywords gives the same request as that method.
     */
    @POST("/business/post/list")
    @FormUrlEncoded
    Single<BusinessPostListResponse> businessPostListWithKeywords(
            @Field("businessId") String businessId,
            @Field("keywords") String keywords,
            @Field("mineOnly") Boolean mineOnly
    );

    /**
     * postTile is sent as title and postSummary as summary; content is sent as one string.
     */
    @POST("/business/post/create")
    @FormUrlEncoded
    Single<BusinessPostCreateResponse> businessPostCreate(
            @Field("businessId") String businessId,
            @Field("title") String postTile,
            @Field("summary") String postSummary,
            @Field("content") String content
    );

    /**
     * Creates a post from a url alone and returns BusinessPostGetResponse rather than
     * BusinessPostCreateResponse.
     */
    @POST("/business/post/create/v2")
    @FormUrlEncoded
    Single<BusinessPostGetResponse> businessPostCreateByUrl(
            @Field("url") String url
    );

    /**
     * The parameter businessPostId is sent under the key postId.
     */
    @POST("/business/post/get")
    @FormUrlEncoded
    Single<BusinessPostGetResponse> businessPostGet(
            @Field("postId") String businessPostId
    );

    /**
     * Unlike businessPostCreate, the update also sends tagsString; each null argument is omitted.
     */
    @POST("/business/post/update")
    @FormUrlEncoded
    Single<BaseResponse> businessPostUpdate(
            @Field("postId") String postId,
            @Field("businessId") String businessId,
            @Field("title") String postTitle,
            @Field("summary") String postSummary,
            @Field("tagsString") String tagsString,
            @Field("content") String content
    );

    /**
     * Deletes a post by postId.
     */
    @POST("/business/post/delete")
    @FormUrlEncoded
    Single<BaseResponse> businessPostDelete(
            @Field("postId") String postId
    );

    /************************************** HotelBeds **************************************/

    /**
     * hotelBedsCheckPrice
     *
     * @param reference
     * @param checkInDate
     * @param checkOutDate
     * @param adultCount
     * @param roomType
     * @return HotelBedsCheckPriceResponse
     */
    @POST("/hotelbeds/hotel/check-price")
    @FormUrlEncoded
    Single<HotelBedsCheckPriceResponse> hotelBedsCheckPrice(
            @Field("reference") String reference
            , @Field("checkInDate") String checkInDate
            , @Field("checkOutDate") String checkOutDate
            , @Field("adultCount") String adultCount
            , @Field("roomType") String roomType
    );

    /**
     * hotelBedsCreateOrder
     *
     * @param reference
     * @param rateKey
     * @param holderFirstName
     * @param holderSecondName
     * @param roomType
     * @param checkInDate
     * @param checkOutDate
     * @param adultInfo
     * @param judgePrice
     * @param unitPrice
     * @param quantity
     * @param displayUnitAmount
     * @param displayUnitCredit
     * @param remarks
     * @param firstName
     * @param lastName
     * @return OrderCreateResponse
     */
    @POST("/hotelbeds/hotel/create-order")
    @FormUrlEncoded
    Single<OrderCreateResponse> hotelBedsCreateOrder(
            @Field("reference") String reference
            , @Field("rateKey") String rateKey
            , @Field("holderFirstName") String holderFirstName
            , @Field("holderSecondName") String holderSecondName
            , @Field("roomType") String roomType
            , @Field("checkInDate") String checkInDate
            , @Field("checkOutDate") String checkOutDate
            , @Field("adultInfo") String adultInfo
            , @Field("expectedPrice") String judgePrice
            , @Field("unitPrice") String unitPrice
            , @Field("quantity") String quantity
            , @Field("displayUnitAmount") Double displayUnitAmount
            , @Field("displayUnitCredit") Double displayUnitCredit
            , @Field("remarks") String remarks
            , @Field("firstName") String firstName
            , @Field("lastName") String lastName
    );

    /******************************* GTB *******************************************/
    @GET("/pgtb/transaction/list")
    Single<GTBTransactionListResponse> gtbTransactionList();

    /**
     * currencyPassword is sent under the key payPass. quantity is a String, so the caller sets its
     * decimal format.
     */
    @POST("/pgtb/transfer")
    @FormUrlEncoded
    Single<BaseResponse> gtbTransfer(
            @Field("quantity") String quantity,
            @Field("emailOrUserId") String emailOrUserId,
            @Field("payPass") String currencyPassword
    );

    /**
     * A GET with no parameters for room type metadata.
     */
    @GET("/meta/gta/room-types")
    Single<MetaRoomTypeResponse> metaGtaRoomTypes();

    /************************************** GTT *************************************************/
    @GET("/gtt/currency-rates")
    Single<GTTExchangeRateResponse> gttExchangeRate();

    /**
     * Posts quantity as a String together with type. gttProcessOrder below posts an orderId with
     * payPass.
     */
    @POST("/gtt/create-order")
    @FormUrlEncoded
    Single<GTTCreateOrderResponse> gttCreateOrder(
            @Field("quantity") String quantity,
            @Field("type") String type
    );

    /**
     * currencyPassword is sent as payPass, as in gtbTransfer.
     */
    @POST("/gtt/process-order")
    @FormUrlEncoded
    Single<BaseResponse> gttProcessOrder(
            @Field("orderId") String orderId,
            @Field("payPass") String currencyPassword
    );

    /**
     * Has the same field set and payPass mapping as gtbTransfer, under the /gtt path.
     */
    @POST("/gtt/transfer")
    @FormUrlEncoded
    Single<BaseResponse> gttTransfer(
            @Field("quantity") String quantity,
            @Field("emailOrUserId") String emailOrUserId,
            @Field("payPass") String currencyPassword
    );

    /**
     * Filters transactions by type with a form POST, whereas gtbTransactionList is a bare GET.
     */
    @POST("/gtt/transaction/list")
    @FormUrlEncoded
    Single<GTTTransactionListResponse> gttTransactionList(
            @Field("type") String type
    );

    /**************************************** Meta ******************************/
    @POST("/meta/currencies")
    @FormUrlEncoded
    Single<MetaCurrenciesResponse> metaCurrencies(@Field("currency") String currency);


    /*************************************** News Feed ****************************************/

    @POST("/news/inc-num-shared")
    @FormUrlEncoded
    Single<BaseResponse> newsIncNumShared(
            @FieldMap Map<String, String> param,
            @Field("number") Integer integer
    );

}
