/*
 * Stand-in (not the app's code) for the app's own back-end server: the small fixed data set it
 * holds in place of its partners' catalogues: currency rates, GTA / HotelBeds hotels, cities,
 * airports, stations, sightseeing items, transfer vehicles, room types, places for reverse
 * geocoding and a tiny glossary for the translation endpoints.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DataSet {

    /** Share of a travel product's price that may be paid with credits. */
    static final double TRAVEL_CREDIT_SHARE = 0.10;
    /** GTT token price in USD; buyers pay the ask, sellers get the bid. */
    static final double GTT_USD = 0.50;
    static final double GTT_SPREAD = 0.02;
    static final double SIGN_UP_CREDIT = 10.0;

    private static final Map<String, Double> RATES = new LinkedHashMap<>();
    /** code, name, country name, ISO country, currency, mobile code, lat, lng */
    static final String[][] CITIES = {
            {"SIN", "Singapore", "Singapore", "SG", "SGD", "65", "1.2903", "103.8520"},
            {"HKG", "Hong Kong", "Hong Kong", "HK", "HKD", "852", "22.2793", "114.1628"},
            {"BKK", "Bangkok", "Thailand", "TH", "THB", "66", "13.7563", "100.5018"},
            {"KUL", "Kuala Lumpur", "Malaysia", "MY", "MYR", "60", "3.1390", "101.6869"},
    };
    /** city, item code, name, stars, lat, lng, address, price per room-night in the city's currency */
    static final String[][] HOTELS = {
            {"SIN", "MAR", "Marina Harbour Hotel", "5", "1.2834", "103.8607", "10 Bayfront Avenue", "420"},
            {"SIN", "ORC", "Orchard Garden Inn", "3", "1.3048", "103.8318", "88 Orchard Road", "160"},
            {"HKG", "VIC", "Victoria Peak Lodge", "4", "22.2759", "114.1455", "2 Peak Road", "1500"},
            {"HKG", "KOW", "Kowloon Budget Rooms", "2", "22.3193", "114.1694", "36 Nathan Road", "520"},
            {"BKK", "RIV", "Riverside Bangkok", "4", "13.7246", "100.5146", "99 Charoen Krung", "3200"},
            {"KUL", "TWN", "Twin Towers Suites", "5", "3.1579", "101.7116", "1 Jalan Ampang", "650"},
    };
    /** room code, description, multiplier of the hotel's base price */
    static final String[][] ROOM_TYPES = {
            {"SB", "Single room", "0.8"}, {"DB", "Double room", "1.0"}, {"TB", "Twin room", "1.0"},
            {"TR", "Triple room", "1.3"}, {"Q", "Quad room", "1.6"},
    };
    /** city, code, name, kind (A airport, H hotel, S station) */
    static final String[][] POINTS = {
            {"SIN", "SIN", "Changi Airport", "A"}, {"SIN", "MAR", "Marina Harbour Hotel", "H"},
            {"SIN", "ORC", "Orchard Garden Inn", "H"}, {"SIN", "WDL", "Woodlands Train Checkpoint", "S"},
            {"HKG", "HKG", "Hong Kong International Airport", "A"}, {"HKG", "VIC", "Victoria Peak Lodge", "H"},
            {"HKG", "KOW", "Kowloon Budget Rooms", "H"}, {"HKG", "HUH", "Hung Hom Station", "S"},
            {"BKK", "BKK", "Suvarnabhumi Airport", "A"}, {"BKK", "RIV", "Riverside Bangkok", "H"},
            {"BKK", "HLP", "Hua Lamphong Station", "S"}, {"KUL", "KUL", "KL International Airport", "A"},
            {"KUL", "TWN", "Twin Towers Suites", "H"}, {"KUL", "KLS", "KL Sentral", "S"},
    };
    /** vehicle code, name, max passengers, price per trip in USD, minutes */
    static final String[][] VEHICLES = {
            {"CAR", "Private car", "3", "45", "40"}, {"MPV", "People carrier", "6", "70", "45"},
            {"BUS", "Shuttle coach", "20", "15", "60"},
    };
    /** city, item code, name, price per adult in the city's currency */
    static final String[][] SIGHTSEEING = {
            {"SIN", "NSF", "Night Safari", "55"}, {"SIN", "GBB", "Gardens by the Bay", "28"},
            {"HKG", "PTR", "Peak Tram Ride", "88"}, {"BKK", "GPL", "Grand Palace Tour", "1200"},
            {"KUL", "BTC", "Batu Caves Tour", "120"},
    };
    /** place, locality, country, postal code, lat, lng */
    static final String[][] PLACES = {
            {"1 Raffles Place", "Singapore", "Singapore", "048616", "1.2840", "103.8510"},
            {"88 Orchard Road", "Singapore", "Singapore", "238839", "1.3048", "103.8318"},
            {"2 Peak Road", "Hong Kong", "Hong Kong", "999077", "22.2759", "114.1455"},
            {"99 Charoen Krung", "Bangkok", "Thailand", "10500", "13.7246", "100.5146"},
            {"1 Jalan Ampang", "Kuala Lumpur", "Malaysia", "50450", "3.1579", "101.7116"},
            {"1 Tiananmen Square", "Beijing", "China", "100006", "39.9042", "116.4074"},
    };
    /** English word, zh, ms, ja, ko */
    private static final String[][] GLOSSARY = {
            {"hello", "你好", "helo", "こんにちは", "안녕하세요"}, {"thank you", "谢谢", "terima kasih", "ありがとう", "감사합니다"},
            {"yes", "是", "ya", "はい", "네"}, {"no", "不", "tidak", "いいえ", "아니요"},
            {"good morning", "早上好", "selamat pagi", "おはよう", "좋은 아침"}, {"goodbye", "再见", "selamat tinggal", "さようなら", "안녕히 가세요"},
    };
    private static final String[] GLOSSARY_LANGS = {"en", "zh", "ms", "ja", "ko"};

    static {
        String[] rates = {"USD", "1", "SGD", "1.35", "CNY", "7.1", "MYR", "4.5", "HKD", "7.8", "TWD", "31",
                "EUR", "0.92", "GBP", "0.79", "JPY", "150", "KRW", "1300", "THB", "35", "IDR", "15500",
                "INR", "83", "AUD", "1.5", "PHP", "56"};
        for (int i = 0; i < rates.length; i += 2) {
            RATES.put(rates[i], Double.valueOf(rates[i + 1]));
        }
    }

    private DataSet() {
    }

    /** Units of currency per US dollar, 0 when unknown. */
    static double rate(String currency) {
        Double r = currency == null ? null : RATES.get(currency.toUpperCase(Locale.ROOT));
        return r == null ? 0 : r;
    }

    static double convert(double amount, String from, String to) {
        double rf = rate(from);
        double rt = rate(to);
        return rf == 0 || rt == 0 ? amount : Json.round2(amount / rf * rt);
    }

    static List<String> currencies() {
        return new ArrayList<>(RATES.keySet());
    }

    /** The first row of table whose column col equals code (ignoring case), or null. */
    private static String[] find(String[][] table, int col, String code) {
        for (String[] row : table) {
            if (row[col].equalsIgnoreCase(code)) {
                return row;
            }
        }
        return null;
    }

    static String[] city(String code) {
        return find(CITIES, 0, code);
    }

    static String[] hotel(String code) {
        for (String[] h : HOTELS) {
            if (h[1].equalsIgnoreCase(code) || (h[0] + h[1]).equalsIgnoreCase(code)) {
                return h;
            }
        }
        return null;
    }

    static String[] roomType(String code) {
        String[] t = code == null ? null : find(ROOM_TYPES, 0, code);
        return t == null ? ROOM_TYPES[1] : t;
    }

    static String[] vehicle(String code) {
        return code == null ? null : find(VEHICLES, 0, code);
    }

    static String[] sightseeing(String city, String item) {
        for (String[] s : SIGHTSEEING) {
            if (s[1].equalsIgnoreCase(item) && (city == null || s[0].equalsIgnoreCase(city))) {
                return s;
            }
        }
        return null;
    }

    static String[] point(String code) {
        return find(POINTS, 1, code);
    }

    /** The nearest known place to a position. */
    static String[] nearestPlace(double lat, double lng) {
        String[] best = PLACES[0];
        for (String[] p : PLACES) {
            if (Store.distanceKm(lat, lng, Double.parseDouble(p[4]), Double.parseDouble(p[5]))
                    < Store.distanceKm(lat, lng, Double.parseDouble(best[4]), Double.parseDouble(best[5]))) {
                best = p;
            }
        }
        return best;
    }

    /** Word-for-word glossary translation; unknown phrases come back unchanged. */
    static String translate(String text, String target) {
        if (text == null) {
            return "";
        }
        String lang = target == null ? "en" : target.toLowerCase(Locale.ROOT);
        if (lang.startsWith("zh")) {
            lang = "zh";
        } else if (lang.equals("jp")) {
            lang = "ja";
        } else if (lang.equals("kor")) {
            lang = "ko";
        } else if (lang.equals("may")) {
            lang = "ms";
        }
        int col = 0;
        for (int i = 0; i < GLOSSARY_LANGS.length; i++) {
            if (GLOSSARY_LANGS[i].equals(lang)) {
                col = i;
            }
        }
        for (String[] row : GLOSSARY) {
            for (String word : row) {
                if (word.equalsIgnoreCase(text.trim())) {
                    return row[col];
                }
            }
        }
        return text;
    }

    /** The robot's answer to a keyword. */
    static String autoReply(String keyword, String language) {
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        if (k.contains("balance") || k.contains("wallet")) {
            return "Open Wallet to see your balance, top up or transfer money.";
        }
        if (k.contains("hotel")) {
            return "Search hotels from the Travel tab; prices include the credit you can use.";
        }
        if (k.contains("hello") || k.contains("hi")) {
            return translate("hello", language) + "! How can I help?";
        }
        return "Sorry, I have no answer for \"" + keyword + "\" yet.";
    }

    /** The GTA room-type list (MetaRoomTypeResponse payload). */
    static List<JsonObject> roomTypes() {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < ROOM_TYPES.length; i++) {
            out.add(Json.obj("roomCode", ROOM_TYPES[i][0], "description", ROOM_TYPES[i][1], "orderKey", i + 1));
        }
        return out;
    }
}
