/*
 * Holds one position row as text. Its Checkflag selects which quantities and rates the position
 * list shows. Values are kept as given and never parsed.
 */
package com.obvovik.broking.Helper.Position;

public class RowItem_Position {
	private String netQty, curr_rate, avgRate, unrealizeSellQty,
            longQty, buyRate, sellRate,totalProfit,scripName,Checkflag;

	/**
	 * scripName comes first in the argument list but is set near the end. The assignment order has
	 * no effect, since each setter writes only its own field. Callers must pass the name, the
	 * eight figures and the flag in the parameter order shown.
	 */
	public RowItem_Position(String scripName, String netQty, String curr_rate,
                            String avgRate, String unrealizeSellQty,
                            String longQty, String buyRate,
                            String sellRate, String totalProfit,String Checkflag) {

		this.setNetQty(netQty);
		this.setCurr_rate(curr_rate);
		this.setAvgRate(avgRate);
		this.setUnrealizeSellQty(unrealizeSellQty);
		this.setLongQty(longQty);
		this.setBuyRate(buyRate);
		this.setSellRate(sellRate);
		this.setTotalProfit(totalProfit);
		this.setScripName(scripName);
		this.setCheckflag(Checkflag);

	}
	
	public String getNetQty() {
		return netQty;
	}
	public void setNetQty(String netQty) {
		this.netQty = netQty;
	}
	public String getCurr_rate() {
		return curr_rate;
	}
	public void setCurr_rate(String curr_rate) {
		this.curr_rate = curr_rate;
	}
	public String getAvgRate() {
		return avgRate;
	}
	public void setAvgRate(String avgRate) {
		this.avgRate = avgRate;
	}
	public String getUnrealizeSellQty() {
		return unrealizeSellQty;
	}
	public void setUnrealizeSellQty(String unrealizeSellQty) {
		this.unrealizeSellQty = unrealizeSellQty;
	}
	public String getLongQty() {
		return longQty;
	}
	public void setLongQty(String longQty) {
		this.longQty = longQty;
	}
	public String getBuyRate() {
		return buyRate;
	}
	public void setBuyRate(String buyRate) {
		this.buyRate = buyRate;
	}
	public String getSellRate() {
		return sellRate;
	}

    public void setSellRate(String sellRate) {
        this.sellRate = sellRate;
    }

    public String getTotalProfit() {
		return totalProfit;
	}
    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getScripName() {
        return scripName;
    }

    public void setScripName(String scripName) {
        this.scripName = scripName;
    }

    /**
     * The position adapter compares this as text against "1" and "0". It shows long, buy and sell
     * values for "1" and net, average and current values for "0".
     */
    public String getCheckflag() {
        return Checkflag;
    }

    public void setCheckflag(String checkflag) {
        this.Checkflag = checkflag;
    }
}
