/*
 * Holds one holding row as text fields for display code to read back through getters. The
 * constructor fills every field through its setter, and nothing here parses, formats or checks the
 * values. Setters can replace any field afterwards.
 */
package com.obvovik.broking.Helper.Holding;

public class RowItem_Holding {
	private String EligibleScrip, scripcode, qtyvalue, CMPValue, ScriptValue,
            isin, ClientCode,Buyrate,Returnperc, ReturnValue,CompName,totalInvestment,CurrInvestment;

	/**
	 * Parameter names differ from the fields they fill: appovedScrip goes to EligibleScrip,
	 * scriptname to ScriptValue, confirmQty to qtyvalue, crate to CMPValue, rate to Buyrate and
	 * gainloss to ReturnValue. The argument order also differs from the field order, so callers
	 * must match positions carefully.
	 */
	public RowItem_Holding( String appovedScrip, String scriptname, String confirmQty,
						   String crate, String rate, String returnperc, String gainloss,
						   String scripcode, String isin, String compName, Double totalInvestment, Double currinvestment,
						   String ClientCode) {
		this.setEligibleScrip(appovedScrip);
		this.setScriptValue(scriptname);
		this.setQtyvalue(confirmQty);
		this.setCMPValue(crate);
		this.setBuyrate(rate);
		this.setReturnperc(returnperc);
		this.setReturnValue(gainloss);
		this.setScripcode(scripcode);
		this.setIsin(isin);
        this.setCompName(compName);
        // Both Double amounts are stored as Double.toString text. 1500.0 is kept as "1500.0",
        // 12500000.0 as "1.25E7", and a null amount as the four-letter string "null" rather than a
        // null field.
        this.setTotalInvestment(String.valueOf(totalInvestment));
        this.setCurrInvestment(String.valueOf(currinvestment));
        this.setClientCode(ClientCode);
	}

    public String getScriptValue() {
        return ScriptValue;
    }

    public String getReturnValue() {
        return ReturnValue;
    }

    public void setEligibleScrip(String eligibleScrip) {
		EligibleScrip = eligibleScrip;
	}
   public String getEligibleScrip() {
		return EligibleScrip;
	}
	public void setScriptValue(String scriptname) {
		this.ScriptValue = scriptname;
	}
	public String getQtyvalue() {
		return qtyvalue;
	}
	public void setQtyvalue(String qtyvalue) {
		this.qtyvalue = qtyvalue;
	}
	public String getCMPValue() {
		return CMPValue;
	}
	public void setCMPValue(String CMPValue) {
		this.CMPValue = CMPValue;
	}

    public String getBuyrate() {
        return Buyrate;
    }

    public void setBuyrate(String rate) {
        this.Buyrate = rate;
    }

    public String getReturnperc() {
        return Returnperc;
    }

    public void setReturnperc(String returnperc) {
        this.Returnperc = returnperc;
    }

    public String getScripcode() {
        return scripcode;
    }

    public void setScripcode(String scripcode) {
        this.scripcode = scripcode;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }
    public String getIsin() {
        return isin;
    }

    public void setCompName(String compName) {
        CompName = compName;
    }

    public void setReturnValue(String returnValue) {
        ReturnValue = returnValue;
    }
    public String getCompName() {
        return CompName;
    }

    /**
     * Returns the text made in the constructor or by a later setter, not a number, so readers must
     * parse it themselves.
     */
    public String getTotalInvestment() {
        return totalInvestment;
    }

    public void setTotalInvestment(String totalInvestment) {
        this.totalInvestment = totalInvestment;
    }

    public String getCurrInvestment() {
        return CurrInvestment;
    }

    public void setCurrInvestment(String currInvestment) {
        CurrInvestment = currInvestment;
    }

    public String getClientCode() {
        return ClientCode;
    }

    public void setClientCode(String clientCode) {
        ClientCode = clientCode;
    }


}
