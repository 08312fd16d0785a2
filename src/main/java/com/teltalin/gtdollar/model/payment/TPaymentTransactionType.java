/*
 * Transaction-list filter kinds for the wallet. Each kind has a display label and a status-code
 * string, and a label can be mapped back to its kind.
 */
package com.teltalin.gtdollar.model.payment;

public enum TPaymentTransactionType {
    WALLET_TRANSACTION_TYPE_REFUND("Refund"),
    WALLET_TRANSACTION_TYPE_ALL("All records"),
    WALLET_TRANSACTION_TYPE_COMPLETED("Completed"),
    WALLET_TRANSACTION_TYPE_CHARGED_BACK("Charged Back"),
    WALLET_TRANSACTION_TYPE_REFUNDING("Refunding");

    private final String label;

    TPaymentTransactionType(String label) {
        this.label = label;
    }

    /**
     * The label must match exactly, case included; a null or unknown label returns
     * WALLET_TRANSACTION_TYPE_ALL.
     */
    static public TPaymentTransactionType fromLabel(String label) {
        for (TPaymentTransactionType type : TPaymentTransactionType.values()) {
            if (type.label.equals(label)) {
                return type;
            }
        }
        return WALLET_TRANSACTION_TYPE_ALL;
    }

    public String getLabel() {
        return label;
    }

    public String getUnusedCode() {
        switch (this) {
            case WALLET_TRANSACTION_TYPE_COMPLETED: {
                return null;
            }

            default:
                return null;
        }
    }

    /**
     * WALLET_TRANSACTION_TYPE_ALL maps to null, and each other constant has its own code string.
     */
    public String getStatusCode() {
        switch (this) {
            case WALLET_TRANSACTION_TYPE_COMPLETED: {
                return "1";
            }

            case WALLET_TRANSACTION_TYPE_REFUNDING: {
                return "12";
            }

            case WALLET_TRANSACTION_TYPE_REFUND: {
                return "-1";
            }

            case WALLET_TRANSACTION_TYPE_CHARGED_BACK: {
                return "20";
            }
            case WALLET_TRANSACTION_TYPE_ALL: {
                return null;
            }
        }
        // Required by the compiler; every current constant returns from its own case before this
        // line.
        return "12";
    }
}
