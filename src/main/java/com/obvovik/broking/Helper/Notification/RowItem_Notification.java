/*
 * Holds one notification as ten text fields, filled through the setters by the constructor and
 * read back through getters; no value is parsed or checked.
 */
package com.obvovik.broking.Helper.Notification;

public class RowItem_Notification {

private String smstext,smsTime,smsDate,callType, buttonShow,callid,title,img,imglink,code;

    /**
     * Each argument is stored in the field of the same name, so callers must pass them in exactly
     * this order: smstext, smsTime, smsDate, callType, buttonShow, callid, title, img, imglink,
     * code.
     */
    public RowItem_Notification(String smstext, String smsTime, String smsDate, String callType, String buttonShow,
            String callid, String title, String img, String imglink, String code) {
        this.setSmstext(smstext);
        this.setSmsTime(smsTime);
        this.setSmsDate(smsDate);
        this.setCallType(callType);
        this.setButtonShow(buttonShow);
        this.setCallid(callid);
        this.setTitle(title);
        this.setImg(img);
        this.setImglink(imglink);
        this.setCode(code);
    }


    public String getSmstext() {
        return smstext;
    }

    public void setSmstext(String smstext) {
        this.smstext = smstext;
    }

    public String getSmsTime() {
        return smsTime;
    }

    public void setSmsTime(String smsTime) {
        this.smsTime = smsTime;
    }

    public String getSmsDate() {
        return smsDate;
    }

    public void setSmsDate(String smsDate) {
        this.smsDate = smsDate;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    /**
     * buttonShow is kept as text, not a boolean, so readers compare its string value.
     */
    public String getButtonShow() {
        return buttonShow;
    }

    public void setButtonShow(String buttonShow) {
        this.buttonShow = buttonShow;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImglink() {
        return imglink;
    }

    public void setImglink(String imglink) {
        this.imglink = imglink;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
