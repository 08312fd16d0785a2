package com.teltalin.util.util;

import android.os.Build;

/**
 * Chinese characters to Hanyu Pinyin without tone marks, used to sort and group names by letter.
 */
public final class HanyuToPinyin {

    private static Object transliterator = null;

    private HanyuToPinyin() {

    }

    /**
     * "张三 Li" gives "zhang san Li": Chinese characters become their pinyin syllables, other text
     * stays. The platform's ICU transliterator (Android 10 and later) does the work; on older
     * platforms the text is returned unchanged. Null gives null.
     */
    public static String toPinyin(String text) {
        if (text == null || text.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        synchronized (HanyuToPinyin.class) {
            if (transliterator == null) {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return ((android.icu.text.Transliterator) transliterator).transliterate(text);
        }
    }
}
