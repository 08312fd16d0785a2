package com.teltalin.util.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a whole URL the way a browser does (JavaScript's encodeURI): characters that have a
 * meaning in a URL (: / ? # [ ] @ ! $ &amp; ' ( ) * + , ; = and %) and unreserved ones stay, every
 * other character (spaces, non-ASCII text) is percent-encoded in the given charset.
 */
public final class URLEncoderURI {

    private static final String KEPT = ":/?#[]@!$&'()*+,;=%-_.~";

    private URLEncoderURI() {

    }

    /**
     * "http://h/t?q=a b&amp;x=中" gives "http://h/t?q=a%20b&amp;x=%E4%B8%AD" with UTF-8.
     */
    public static String encode(String url, String charset) throws UnsupportedEncodingException {
        final StringBuilder builder = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ) {
            final int codePoint = url.codePointAt(i);
            final int length = Character.charCount(codePoint);
            if (codePoint < 128 && (Character.isLetterOrDigit(codePoint) || KEPT.indexOf(codePoint) >= 0)) {
                builder.append((char) codePoint);
            } else {
                // URLEncoder writes a space as "+", which in a URL path is not a space.
                builder.append(URLEncoder.encode(url.substring(i, i + length), charset).replace("+", "%20"));
            }
            i += length;
        }
        return builder.toString();
    }
}
