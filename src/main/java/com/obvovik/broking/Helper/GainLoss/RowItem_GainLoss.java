/*
 * Carries one gain/loss entry as eight strings that the gain/loss adapter writes straight into its
 * row views.
 */
package com.obvovik.broking.Helper.GainLoss;

public class RowItem_GainLoss {
    private String im_isin, buynetrate,sellNetrate,sellAmt,scripName,qty,gl,SCripCd;

    /**
     * All eight parameters are strings, so a mixed-up argument order still compiles and only shows
     * up as wrong text in the row. Callers must follow the order: ISIN, buy rate, sell rate, sell
     * amount, scrip name, quantity, gain/loss, scrip code. The gain/loss value must be non-null
     * because the adapter calls toLowerCase on it.
     */
    public RowItem_GainLoss(String im_isin, String buynetrate, String sellNetrate, String sellAmt, String scripName, String qty, String gl, String SCripCd) {
        setIm_isin(im_isin);
        setBuynetrate(buynetrate);
        setSellNetrate(sellNetrate);
        setSellAmt(sellAmt);
        setScripName(scripName);
        setQty(qty);
        setGl(gl);
        setSCripCd(SCripCd);
    }

    public String getIm_isin() {
        return im_isin;
    }

    public void setIm_isin(String im_isin) {
        this.im_isin = im_isin;
    }

    public String getBuynetrate() {
        return buynetrate;
    }

    public void setBuynetrate(String buynetrate) {
        this.buynetrate = buynetrate;
    }

    public String getSellNetrate() {
        return sellNetrate;
    }

    public void setSellNetrate(String sellNetrate) {
        this.sellNetrate = sellNetrate;
    }

    public String getSellAmt() {
        return sellAmt;
    }

    public void setSellAmt(String sellAmt) {
        this.sellAmt = sellAmt;
    }

    public String getScripName() {
        return scripName;
    }

    public void setScripName(String scripName) {
        this.scripName = scripName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public String getSCripCd() {
        return SCripCd;
    }

    public void setSCripCd(String SCripCd) {
        this.SCripCd = SCripCd;
    }
}
