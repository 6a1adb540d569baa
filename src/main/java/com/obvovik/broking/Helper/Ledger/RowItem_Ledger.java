package com.obvovik.broking.Helper.Ledger;

/**
 * Holds one ledger row as received text: date, particulars, the signed amount and the running
 * balance.
 */
public class RowItem_Ledger {
    private String Date, Particular, Debitcredit, Balance;

    public RowItem_Ledger(String Date, String Particular, String Debitcredit, String Balance) {
        this.Date = Date;
        this.Particular = Particular;
        this.Debitcredit = Debitcredit;
        this.Balance = Balance;
    }

    public String getDate() {
        return Date;
    }

    public String getParticular() {
        return Particular;
    }

    public String getDebitcredit() {
        return Debitcredit;
    }

    public String getBalance() {
        return Balance;
    }
}
