/*
 * Holds the display values for one valuation row, all as strings, for both scrip summary rows and
 * per-trade rows. The two constructors fill different fields. The nine-argument form sets isin and
 * leaves camt and the date null. The ten-argument form sets camt and the date and leaves isin
 * null. Each adapter should therefore read only the fields that its rows were built with.
 */
package com.obvovik.broking.Helper.Valuation;

public class RowItem_Valuation {

    private String crate;
    private String scripname;
    private String scripCD;
    private String totalqty;
    private String totalNetRate;
    private String camt;
    private String retAbs;
    private String totalCurrentAmount;
    private String isinval;
    private String Dateval;

    /**
     * The camt argument is accepted but not stored, so getCamt returns null for rows built this
     * way unless setCamt is called later.
     */
    public RowItem_Valuation(String crate, String totalqty, String totalNetRate, String scripname, String scripCD, String camt, String retAbs,String totalCurrentAmount,String isin) {
        setCrAte(crate);
        setTotalqty(totalqty);
        setTotalNetRate(totalNetRate);
        setScripname(scripname);
        setScripCD(scripCD);
        setRetAbs(retAbs);
        setTotalCurrentAmount(totalCurrentAmount);
        setIsin(isin);
    }
    /**
     * The isin argument is accepted but not stored, so getIsin returns null for rows built this
     * way unless setIsin is called later.
     */
    public RowItem_Valuation(String crate, String totalqty, String totalNetRate, String scripname, String scripCD, String camt, String retAbs,String totalCurrentAmount,String isin,String tddt) {
        setCrAte(crate);
        setTotalqty(totalqty);
        setTotalNetRate(totalNetRate);
        setScripname(scripname);
        setScripCD(scripCD);
        setRetAbs(retAbs);
        setTotalCurrentAmount(totalCurrentAmount);
        setDate(tddt);
        setCamt(camt);
    }

    /**
     * Returns the current rate, which the scrip row parses.
     */
    public String getCrAte() {
        return crate;
    }

    public void setCrAte(String crate) {
        this.crate = crate;
    }

    public String getTotalqty() {
        return totalqty;
    }

    public void setTotalqty(String totalqty) {
        this.totalqty = totalqty;
    }

    /**
     * The scrip row parses this value as a float, so it must hold a number in plain decimal form,
     * such as "100.25".
     */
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

    /**
     * The trade rows display this value as their current amount. Only the ten-argument constructor
     * or setCamt fills it.
     */
    public String getCamt() {
        return this.camt;
    }

    public void setCamt(String camt) {
        this.camt = camt;
    }

    /**
     * Both adapters test this string for a minus sign to choose red or green, and they call
     * methods on it, so it must be set before the row is shown.
     */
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

    /**
     * Only the ten-argument constructor or setDate fills this value, and the trade rows display it
     * as the trade date.
     */
    public String getDate() {
        return this.Dateval;
    }
    public void setDate(String date) {
        this.Dateval = date;
    }

    /**
     * Only the nine-argument constructor or setIsin fills this value, and the scrip row displays
     * it under the scrip name.
     */
    public String getIsin() {
        return this.isinval;
    }

    public void setIsin(String isinval) {
        this.isinval = isinval;
    }
}
