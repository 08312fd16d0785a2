package com.teltalin.util.model;

/**
 * Constant presenting GSM signal information in device
 */
public enum TMoGSMSignalStrength {
    /**
     * Constant indicating that current GSM signal strength cannot be retrieved
     */
    EUnknow (-1),

    /**
     * Constant presenting GSM signal level 0 (raw value 5 or less)
     */
    EMoGSMSignalStrength_0 (0),

    /**
     * Constant presenting GSM signal level 1 (raw value in (5..10])
     */
    EMoGSMSignalStrength_1 (1),

    /**
     * Constant presenting GSM signal level 2 (raw value in (10..15])
     */
    EMoGSMSignalStrength_2 (2),

    /**
     * Constant presenting GSM signal level 3 (raw value in (15..20])
     */
    EMoGSMSignalStrength_3 (3),

    /**
     * Constant presenting GSM signal level 4 (raw value greater than 20)
     */
    EMoGSMSignalStrength_4 (4);

    /**
     * GSM signal strength level
     */
    private int level = -1;

    /**
     * Default constructor to initialize signal strength level
     *
     * @param l GSM signal strength level
     */
    TMoGSMSignalStrength(int l) {
        level = l;
    }

    /**
     * Convert GSM signal level from raw value to level representing signal status information
     *
     * @param value GSM signal strength raw value
     *
     * @return GSM signal level representing signal status information
     */
    public static TMoGSMSignalStrength fromRawValue(int value) {
        // Each band excludes its lower bound and includes its upper bound: 5 gives level 0, 6
        // gives 1, 20 gives 3 and 21 gives 4.
        if (value > 20) {
            return EMoGSMSignalStrength_4;
        } else if (value > 15 && value <= 20) {
            return EMoGSMSignalStrength_3;
        } else if (value > 10 && value <= 15) {
            return EMoGSMSignalStrength_2;
        } else if (value > 5 && value <= 10) {
            return EMoGSMSignalStrength_1;
        } else {
            // Zero, negative values and anything up to 5 land here, so EUnknow is never returned.
            return EMoGSMSignalStrength_0;
        }
    }
}
