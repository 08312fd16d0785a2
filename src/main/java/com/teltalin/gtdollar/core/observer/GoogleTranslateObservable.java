/*
 * Translates text into a chosen app language through a Google translate endpoint and emits the
 * parsed GoogleTranslateResult as an RxJava Single. On subscription it maps the language to a
 * Google code, fills the URL template from resources, downloads the reply into memory and parses
 * it with Gson. No salt or signature is computed, unlike the Baidu path. Work runs on a new thread
 * and results arrive on the Android main thread; unsupported languages and I/O failures end in
 * onError.
 */
package com.teltalin.gtdollar.core.observer;

import android.content.Context;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.model.Google.GoogleTranslateResult;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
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
import java.net.URLEncoder;

public class GoogleTranslateObservable {

    public static Single<GoogleTranslateResult> translate(final Context context, final TGTLanguageType language, final String srcStr) {
        // Each subscription performs its own request; nothing is cached between subscribers.
        return Single.create(new SingleOnSubscribe<GoogleTranslateResult>() {
            @Override
            public void subscribe(SingleEmitter<GoogleTranslateResult> emitter) throws Exception {
                // This mapping covers E_vi, E_ms, E_in, E_hi and E_hi_IM, which the Baidu path
                // rejects, but not E_zh_HANT, which falls to the error branch here.
                String googleLang;
                if (language == TGTLanguageType.E_en){
                    googleLang = "en";
                } else if (language == TGTLanguageType.E_zh_HANS) {
                    googleLang = "zh";
                }else if (language == TGTLanguageType.E_es) {
                    googleLang = "es";
                }else if (language == TGTLanguageType.E_fr) {
                    googleLang = "fr";
                }else if (language == TGTLanguageType.E_th) {
                    googleLang = "th";
                }else if (language == TGTLanguageType.E_vi) {
                    googleLang = "vi";
                }else if (language == TGTLanguageType.E_ru) {
                    googleLang = "ru";
                }else if (language == TGTLanguageType.E_ms) {
                    googleLang = "ms";
                }else if (language == TGTLanguageType.E_ko) {
                    googleLang = "ko";
                }else if (language == TGTLanguageType.E_ja) {
                    googleLang = "ja";
                }else if (language == TGTLanguageType.E_in) {
                    // The enum suffix and the code sent differ here: E_in sends id.
                    googleLang = "id";
                }else if (language == TGTLanguageType.E_hi) {
                    googleLang = "hi";
                }else if (language == TGTLanguageType.E_hi_IM) {
                    // E_hi_IM sends ne, not a variant of hi.
                    googleLang = "ne";
                }else {
                    emitter.onError(new Exception("Not support this language"));
                    return;
                }
                // Only the target language and the text fill the template. The text is encoded as a
                // query component before it is placed in the template.
                String params = String.format(context.getString(R.string.google_translate_api),googleLang,URLEncoder.encode(srcStr, "UTF-8"));
                OutputStream os = new ByteArrayOutputStream();
                String jsonStr;
                try {
                    // Downloads the whole reply into the in-memory stream; an IOException becomes
                    // onError, and the finally block closes the stream on both paths.
                    DownloadObserver.copyUrlToStream(params, os, null);
                    // toString decodes with the platform default charset, UTF-8 on Android.
                    jsonStr = os.toString();
                } catch (IOException e) {
                    emitter.onError(e);
                    return;
                } finally {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }

                // Parsing exceptions escape subscribe and Single.create turns them into onError,
                // as it does for URLEncoder.encode above.
                emitter.onSuccess(GsonUtil.fromJson(GoogleTranslateResult.class, jsonStr));
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
