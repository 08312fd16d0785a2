package com.teltalin.util.util;

/**
 * Word helpers in the manner of Apache commons-text WordUtils.
 */
public final class ApacheTextWordUtil {

    private ApacheTextWordUtil() {

    }

    /**
     * Upper-cases the first letter of every whitespace-separated word and leaves the rest as it
     * is: "hotel and SPA" gives "Hotel And SPA". Null and "" are returned as given.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        final StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                builder.append(c);
            } else if (wordStart) {
                builder.append(Character.toTitleCase(c));
                wordStart = false;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
