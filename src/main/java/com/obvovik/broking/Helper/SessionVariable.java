/*
 * Holds the session's client and RM strings in one process-wide singleton. Callers fetch the
 * shared object through getInstance and then read or write fields through plain getters and
 * setters, so a value written anywhere is seen by every later reader. The constructor seeds six of
 * the twelve fields: code, name, key and local code as empty strings, session and popup as "0".
 * The other six stay null until a setter runs.
 */
package com.obvovik.broking.Helper;

public class SessionVariable {

    /**
     * Created lazily by the first getInstance call; nothing in this class clears or replaces it,
     * so values last as long as the class stays loaded.
     */
    private static SessionVariable mInstance = null;

    private String ClientName;
    private String ClientEmail;
    private String ClientCode;
    private String RMMobile;
    private String Session;
    private String SecKey;
    private String ShowPopup;
    private String Localcode;
    private String Rmnname;
    private String RoleType;
    private String RMEmail;
    private String ReturnUrl;

    /**
     * Private, so getInstance is the only way to get an object. Seeding through the setters means
     * a fresh instance reads "0" for Session and ShowPopup rather than null.
     */
    private SessionVariable()
    {
        this.setClientCode("");
        this.setClientName("");
        this.setSecKey("");
        this.setSession("0");
        this.setShowPopup("0");
        this.setLocalcode("");
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads calling at once
     * still share a single instance. Only creation is guarded this way; the getters and setters
     * are not synchronized.
     */
    public static synchronized SessionVariable getInstance()
    {
        if (null == mInstance)
        {
            mInstance = new SessionVariable();
        }
        return mInstance;
    }

    public String getClientCode() {
        return ClientCode;
    }

    public void setClientCode(String clientCode) {
        ClientCode = clientCode;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getSecKey() {
        return SecKey;
    }

    public void setSecKey(String secKey) {
        SecKey = secKey;
    }

    public String getSession() {
        return Session;
    }

    public void setSession(String session) {
        Session = session;
    }

    public String getShowPopup()
    {
        return ShowPopup;
    }

    public void setShowPopup(String showPopup)
    {
        this.ShowPopup = showPopup;
    }

    public String getClientEmail() {
        return ClientEmail;
    }

    public void setClientEmail(String clientEmail) {
        ClientEmail = clientEmail;
    }

    public String getRmnname() {
        return Rmnname;
    }

    public void setRmnname(String rmnname) {
        this.Rmnname = rmnname;
    }

    public String getRMMobile() {
        return RMMobile;
    }

    public void setRMMobile(String RMMobile) {
        this.RMMobile = RMMobile;
    }

    public String getRMEmail() {
        return RMEmail;
    }

    public void setRMEmail(String RMEmail) {
        this.RMEmail = RMEmail;
    }

    public String getRoleType() {
        return RoleType;
    }

    public void setRoleType(String roleType) {
        RoleType = roleType;
    }

    public String getLocalcode()
    {
        return Localcode;
    }

    public void setLocalcode(String localcode)
    {
        this.Localcode = localcode;
    }
    public void setReturnUrl( String returnurl){
        this.ReturnUrl = returnurl;
    }
    public String getReturnUrl(){
        return ReturnUrl;
    }


}
