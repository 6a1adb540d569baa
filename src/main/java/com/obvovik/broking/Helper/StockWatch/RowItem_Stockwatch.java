/*
 * Holds one stock-watch row as four strings: current rate, alert price, scrip name and scrip code,
 * which CustomAdaptor_Stockwatch displays and, for the code, sends when deleting.
 */
package com.obvovik.broking.Helper.StockWatch;

public class RowItem_Stockwatch {
    private String finalrate;
    private String alertprice;
    private String scripname;
    private String scripcd;
    
  
    /**
     * The argument order is rate, alert price, name, then code; each value is stored through its
     * setter.
     */
    public RowItem_Stockwatch( String finalrate , String alertprice ,String scripname,String scripcd) {
        this.setFinalrate(finalrate);
        this.setAlertprice(alertprice);
        this.setScripname(scripname);
        this.setScripcd(scripcd);

    }
    
	public String getFinalrate() {
		return finalrate;
	}

	public void setFinalrate(String finalrate) {
		this.finalrate = finalrate;
	}

	public String getAlertprice() {
		return alertprice;
	}

	public void setAlertprice(String alertprice) {
		this.alertprice = alertprice;
	}

	public String getScripname() {
		return scripname;
	}

	public void setScripname(String scripname) {
		this.scripname = scripname;
	}

	public String getScripcd() {
		return scripcd;
	}

	public void setScripcd(String scripcd) {
		this.scripcd = scripcd;
	}
	  
}
