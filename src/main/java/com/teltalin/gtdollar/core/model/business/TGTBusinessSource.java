/*
 * Names the sources a business record can come from by fixed integer codes. fromValue turns a code
 * back into a constant by scanning values(); null and any unmatched code give EUnknown, so 30
 * gives EHotelBeds while 14 gives EUnknown.
 */
package com.teltalin.gtdollar.core.model.business;

public enum TGTBusinessSource {
    EUnknown(-1),
    ELocal(0),
    EGoogle(1),
    EAsiaTravel(2),
    EV1(3),
    EAGODA(4),
    ECNCN(5),
    EHotelsCombined(6),
    ETripAdvisor(7),
    EGta(8),
    EDianPing(9),
    EStreetDirectory(10),
    EFoodPanda(11),
    EHelloFood(12),
    EBaiduNuoMi(13),
    /**
     * Codes jump from 13 to 30 and then to 100, so any value in those gaps resolves to EUnknown.
     */
    EHotelBeds(30),
    EAccounts(100),;

    private final int value;

    TGTBusinessSource(int value) {
        this.value = value;
    }

    public static TGTBusinessSource fromValue(Integer integerValue) {
        if (integerValue == null) {
            return EUnknown;
        }
        TGTBusinessSource[] values = TGTBusinessSource.values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            TGTBusinessSource object = values[i];
            if (object.getValue() == integerValue.intValue()) {
                return object;
            }
            ++i;
        }
        return EUnknown;
    }

    public int getValue() {
        return this.value;
    }
}
