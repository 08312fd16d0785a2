/*
 * Registers the device with the XG push service and turns its callbacks into calls on PushManager,
 * held as a lazily created singleton. PushManager.registerPush starts the flow through
 * requestPermissionsAndRegister, which asks for phone-state permission, then location permission,
 * and only then calls registerPush. The token that registerPush receives is handed to
 * PushManager.registerPushType as the EXinGe type. Subscribing to enableNotifyCallback installs
 * this object as the XG notification callback, and handleNotify reads each notification's custom
 * JSON before handing it to PushManager.dispatchNotify.
 */
package com.teltalin.gtdollar.logic;

import android.Manifest;
import android.text.TextUtils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class GTXGPushManager implements XGPushNotifactionCallback{

    private static GTXGPushManager instance;

    private static String TAG = LogUtil.getTag(GTXGPushManager.class);

    private GTXGPushManager() {
        MemoryCheckUtil.track(this);
    }

    public static synchronized GTXGPushManager getInstance() {
        if (instance == null) {
            instance = new GTXGPushManager();
        }
        return instance;
    }
    /**
     * Runs only from the end of the permission chain. On success the SDK's data object is turned
     * into a string with String.valueOf and used as the device token; on failure the code and
     * message are only logged, and nothing is retried.
     */
    private void registerPush () {
        XGPushManager.registerPush(ApplicationBase.getInstance().getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // registerPushType emits an error when the user is not logged in, and also when a
                // backend call fails. Either error reaches only the second consumer, which prints
                // the stack trace, so registration failures never reach the caller.
                PushManager.getInstance().registerPushType(PushManager.TPushType.EXinGe, String.valueOf(data)).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean success) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.error(TAG, "register failed, error code: " + errCode + " error message: " + msg);
            }
        });
    }

    public Single<Boolean> enableNotifyCallback() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                XGPushManager.setNotifactionCallback(GTXGPushManager.this);

                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Each permission result is ignored: the location prompt runs once the phone-state observer
     * emits, whatever Boolean it carries. registerPush likewise runs on any emission of the
     * location request. If either observable errors instead, the chain stops and no registration
     * happens.
     */
    void requestPermissionsAndRegister() {
        RequestPermissionsObserver.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, ApplicationBase.getInstance().getString(R.string.common_permission_access_phone_status)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                //获取权限（真机上需要动态申请）
                RequestPermissionsObserver.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, ApplicationBase.getInstance().getString(R.string.common_permission_access_location)).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        registerPush();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    void unregisterPush() {
        XGPushManager.unregisterPush(ApplicationBase.getInstance().getApplicationContext());
    }

    @Override
    public void handleNotify(XGNotifaction xgNotifaction) {
        // Both values start as null and stay null when the custom content is empty or fails to
        // parse. Given {"type":3,"extraInfo":"x"} the result is type 3 and extraInfo "x". If
        // "type" is present but not an int, getInt throws and extraInfo is never read, so both
        // stay null. If the key is absent, type is null and optString yields an empty string. The
        // notification is dispatched in every case.
        String extraInfo = null;
        Integer type = null;
        if (!TextUtils.isEmpty(xgNotifaction.getCustomContent())) {
            try {
                JSONObject customContent = new JSONObject(xgNotifaction.getCustomContent());
                type = customContent.has("type") ? customContent.getInt("type") : null;
                extraInfo = customContent.optString("extraInfo");
            } catch (JSONException ignored) {
            }

        }
        PushManager.getInstance().dispatchNotify(PushManager.TPushType.EXinGe, xgNotifaction.getNotifyId(),
                xgNotifaction.getContent(),
                type,
                extraInfo);
    }
}
