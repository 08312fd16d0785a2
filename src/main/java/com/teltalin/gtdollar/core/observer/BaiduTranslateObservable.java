/*
 * Sends one translation request to Baidu's translate API and delivers the parsed reply as an
 * RxJava Single. On subscription the app language is mapped to a Baidu code, a random salt is
 * drawn, an MD5 signature over app id, text, salt and key is computed, and the URL template from
 * resources is filled and downloaded into memory. The JSON body is then parsed with Gson into
 * BaiduTranslateResult. Work runs on a new thread, results arrive on the Android main thread, and
 * each failing step ends the Single with onError.
 */
package com.teltalin.gtdollar.core.observer;

import android.content.Context;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.core.model.baidu.BaiduTranslateResult;
import com.teltalin.util.observable.DownloadObserver;
import com.teltalin.util.util.GsonUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Random;

public class BaiduTranslateObservable {

    public static Single<BaiduTranslateResult> translate(final Context context, final TGTLanguageType language, final String srcStr) {
        // Nothing runs until subscription; each subscriber triggers its own request with a fresh
        // salt.
        return Single.create(new SingleOnSubscribe<BaiduTranslateResult>() {
            @Override
            public void subscribe(SingleEmitter<BaiduTranslateResult> emitter) throws Exception {
                // Maps the app language to the code Baidu expects; E_vi, E_ms, E_in, E_hi and
                // E_hi_IM, which the Google path accepts, fall to the error branch here.
                String baiduLang;
                if (language == TGTLanguageType.E_en){
                    baiduLang = "en";
                } else if (language == TGTLanguageType.E_zh_HANS) {
                    baiduLang = "zh";
                }else if (language == TGTLanguageType.E_zh_HANT) {
                    baiduLang = "cht";
                }else if (language == TGTLanguageType.E_es) {
                    baiduLang = "spa";
                }else if (language == TGTLanguageType.E_fr) {
                    baiduLang = "fra";
                }else if (language == TGTLanguageType.E_th) {
                    baiduLang = "th";
                }else if (language == TGTLanguageType.E_ru) {
                    baiduLang = "ru";
                }else if (language == TGTLanguageType.E_ko) {
                    baiduLang = "kor";
                }else if (language == TGTLanguageType.E_ja) {
                    baiduLang = "jp";
                }else {
                    emitter.onError(new Exception("Not support this language"));
                    return;
                }

                Random random = new Random();
                // Salt is a random int from 0 up to but excluding Integer.MAX_VALUE, as decimal
                // text; the same string is signed and sent, so both uses must stay identical.
                String rand =String.valueOf(random.nextInt(Integer.MAX_VALUE));
                // Signing input is app id, source text, salt and app key concatenated in that
                // order; the raw text is signed, while the request carries its URL-encoded form.
                String salt = context.getString(R.string.baidu_app_id) + srcStr + rand + context.getString(R.string.baidu_app_key);
                byte[] bytes = salt.getBytes(Charset.forName("UTF-8"));
                String str2Sign;
                try {
                    // This String constructor declares UnsupportedEncodingException, hence the
                    // catch; UTF-8 is always available on the platform.
                    str2Sign = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                    emitter.onError(new Exception("Not support encoding UTF-8"));
                    return;
                }
                // md5 signature
                String sign;
                try {
                    MessageDigest digest = MessageDigest.getInstance("md5");
                    // getBytes without a charset uses the platform default, which is UTF-8 on
                    // Android.
                    digest.update(str2Sign.getBytes());
                    byte[] result = digest.digest();
                    StringBuilder builder = new StringBuilder();
                    for (byte b : result) {
                        // Each digest byte becomes two uppercase hex digits, with negative bytes
                        // shown unsigned (byte -1 gives FF), so the 16-byte MD5 yields 32
                        // characters.
                        builder.append(String.format("%02X", b));
                    }
                    // Lowercased because the signature is sent as lowercase hex.
                    sign = builder.toString().toLowerCase();
                } catch (Exception e) {
                    emitter.onError(e);
                    return;
                }

                // Fills the template positionally with source code auto, target code, salt,
                // signature and encoded text, so the resource must hold five placeholders in this
                // order; an exception from URLEncoder.encode escapes subscribe and Single.create
                // turns it into onError.
                String params = String.format(context.getString(R.string.baidu_translate_api),
                        "auto",
                        baiduLang,
                        rand,
                        sign,
                        URLEncoder.encode(srcStr, "UTF-8"));
                // The whole body is buffered in memory; toString decodes it with the platform
                // default charset.
                OutputStream os = new ByteArrayOutputStream();
                String jsonStr;
                try {
                    DownloadObserver.copyUrlToStream(params, os, null);
                    jsonStr = os.toString();
                } catch (IOException e) {
                    emitter.onError(e);
                    return;
                } finally {
                    try {
                        os.close();
                    }catch (IOException ignored){
                    }
                }
                // An exception thrown while parsing also escapes subscribe and becomes onError
                // rather than a crash.
                emitter.onSuccess(GsonUtil.fromJson(BaiduTranslateResult.class, jsonStr));
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
