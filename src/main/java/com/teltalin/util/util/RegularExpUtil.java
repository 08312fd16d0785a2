package com.teltalin.util.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers built on regular expressions.
 */
public class RegularExpUtil {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private RegularExpUtil() {

    }

    /**
     * Compares two version names by their numbers in order ("1.10.2" against "1.9"; any text
     * between the numbers is ignored, missing parts count as 0): 1 when the first is newer, -1
     * when it is older, 0 when equal. A null or number-less name counts as 0.
     */
    public static int compareVersions(String version1, String version2) {
        List<Long> parts1 = numbers(version1);
        List<Long> parts2 = numbers(version2);
        int count = Math.max(parts1.size(), parts2.size());
        for (int i = 0; i < count; i++) {
            long a = i < parts1.size() ? parts1.get(i) : 0L;
            long b = i < parts2.size() ? parts2.get(i) : 0L;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    private static List<Long> numbers(String text) {
        List<Long> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            try {
                result.add(Long.parseLong(matcher.group()));
            } catch (NumberFormatException e) {
                result.add(Long.MAX_VALUE);
            }
        }
        return result;
    }
}
