/*
 * Contract for an entry in a two-level type picker: a display name, optional child entries, a
 * code, and a level tag that TDataType converts to and from ints.
 */
package com.teltalin.gtdollar.ui.widget.gtpop;

import java.util.List;

public interface ITypeSelectData {
    String getName();
    <T extends ITypeSelectData>List<T> getSubItems();
    Integer getTypeCode();
    TDataType getDataType();

    enum TDataType {
        EType(0),
        ESubType(1);

        private int value = 0;

        TDataType(int value) {
            this.value = value;
        }

        /**
         * Null or any unknown number falls back to EType; for example, 1 gives ESubType and 7
         * gives EType.
         */
        public static TDataType fromValue(Integer value) {
            if (value == null) return EType;
            for (TDataType type : TDataType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return EType;
        }

        public int getValue() {
            return this.value;
        }
    }

}
