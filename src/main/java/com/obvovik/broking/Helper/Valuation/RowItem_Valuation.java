package com.obvovik.broking.Helper.Valuation;

/**
 * Holds every value as text, so callers parse rates and amounts themselves.
 */
public class RowItem_Valuation {

    private String AMTM;
    private String scripname;
    private String scripCD;
    private String Liqc;
    private String totalNetRate;
    private String camt;
    private String retAbs;
    private String totalCurrentAmount;
    private String isinval;
    private String Dateval;

    /**
     * Summary form: sets the ISIN but never camt or the date, which stay null.
     */
    public RowItem_Valuation(String AMTM, String Liqc, String Nrate, String scripname, String scripCD, String camt, String retAbs,String totalCurrentAmount,String isin) {
        setCrAte(AMTM);
        setTotalqty(Liqc);
        setTotalNetRate(Nrate);
        setScripname(scripname);
        setScripCD(scripCD);
        setRetAbs(retAbs);
        setTotalCurrentAmount(totalCurrentAmount);
        setIsin(isin);
    }
    /**
     * Per-trade form: sets camt and the trade date. The ISIN argument is not stored, so getIsin
     * returns null on rows built this way.
     */
    public RowItem_Valuation(String AMTM, String Liqc, String Nrate, String scripname, String scripCD, String camt, String retAbs,String totalCurrentAmount,String isin,String tddt) {
        setCrAte(AMTM);
        setTotalqty(Liqc);
        setTotalNetRate(Nrate);
        setScripname(scripname);
        setScripCD(scripCD);
        setRetAbs(retAbs);
        setTotalCurrentAmount(totalCurrentAmount);
        setDate(tddt);
        setCamt(camt);
    }

    /**
     * Returns the value given as AMTM, which the scrip row parses as its current rate.
     */
    public String getCrAte() {
        return AMTM;
    }

    public void setCrAte(String AMTM) {
        this.AMTM = AMTM;
    }

    public String getTotalqty() {
        return Liqc;
    }

    public void setTotalqty(String Liqc) {
        this.Liqc = Liqc;
    }

    public String getTotalNetRate() {
        return this.totalNetRate;

    }

    public void setTotalNetRate(String totalNetRate) {
        this.totalNetRate = totalNetRate;
    }

    public String getScripname() {
        return this.scripname;
    }

    public void setScripname(String scripname) {
        this.scripname = scripname;
    }

    public String getScripCD() {
        return this.scripCD;
    }

    public void setScripCD(String scripCD) {
        this.scripCD = scripCD;
    }

    public String getCamt() {
        return this.camt;
    }

    public void setCamt(String camt) {
        this.camt = camt;
    }

    public String getRetAbs() {
        return this.retAbs;
    }

    public void setRetAbs(String retAbs) {
        this.retAbs = retAbs;
    }

    public String getTotalCurrentAmount() {
        return this.totalCurrentAmount;
    }

    public void setTotalCurrentAmount(String totalCurrentAmount) {
        this.totalCurrentAmount = totalCurrentAmount;
    }

    public String getDate() {
        return this.Dateval;
    }
    public void setDate(String totalCurrentAmount) {
        this.Dateval = totalCurrentAmount;
    }

    public String getIsin() {
        return this.isinval;
    }

    public void setIsin(String isinval) {
        this.isinval = isinval;
    }
}
