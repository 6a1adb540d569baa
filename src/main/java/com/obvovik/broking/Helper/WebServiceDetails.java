/*
 * Turns a service method name and a positional argument array into the key/value parameters for
 * that request. It also holds a shared base address and key as public static fields.
 * GetRequestParameter matches the name against its cases, builds a new HashMap from fixed
 * positions in par plus the key argument, stores it in the static jsonParams field and returns
 * that same map. Most cases add a fixed version entry, and a few leave out key or version. The
 * nested RequestMethod enum is a separate list of names.
 */
package com.obvovik.broking.Helper;

import java.util.HashMap;
import java.util.Map;

public class WebServiceDetails {

    /**
     * Public, static and non-final, so any class can read or reassign it and the change is seen
     * process-wide.
     */
    public static String baseURl = "https://www.broker.example/BcDesk/ver0_1_5/BrkService_0_1_5_new.asmx/";

    /**
     * Mutable shared state like baseURl. GetRequestParameter never reads it and uses its key
     * argument instead.
     */
    public static String Globalkey = "YOUR_GLOBAL_KEY";
    /**
     * A single map shared by all callers and threads. Each known method replaces it, and callers
     * get this same object back, so changes a caller makes to it show up in the next
     * unknown-method result. GetRequestParameter is synchronized, so two threads building at once
     * never fill or return each other's map.
     */
    private static Map<String, String> jsonParams;

    // Builds the request parameters for the given service method; unknown methods return the previous map.
    public static synchronized Map<String, String> GetRequestParameter(String methodName, String[] par, String key) {
        // A String switch compares with equals, so names must match exactly, case included, and a
        // null methodName throws NullPointerException before any case runs. Each case reads par by
        // fixed index: an array that is too short throws ArrayIndexOutOfBoundsException, a null
        // par throws NullPointerException, and extra elements are ignored.
        switch (methodName) {
            // Needs at least two entries: par[0] becomes userid and par[1] password.
            case "ValidateClientLoginWithVersion":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("password", par[1]);
                jsonParams.put("key", key);
                // This same version literal appears in every case except GetResearchReport,
                // GetContractNote_family and CreateAndDownloadFile. Changing it means editing each
                // case.
                jsonParams.put("version", "0.4.4");
                break;
            // Same as the login case without the password, so only par[0] is read.
            case "ValidateClientWithoutloginWithVersion":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            // Needs two entries. par[1] is stored under "Fcode" with a capital F, while most cases
            // use "fcode". Map keys are case-sensitive, so the two spellings are distinct keys.
            case "GetHoldingWithVersion_FamilyCL_LiveRate":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
               jsonParams.put("Fcode", par[1]);
                break;
            // Never touches par, so a null or empty array is accepted here. The same holds for
            // FillFinanCialYears, FillStateWithVersion and CheckLiveVersion.
            case "FillYears":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            case "GetScriptValuation_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                break;
            // The only case whose user field is named ClientID rather than userid. It needs four
            // entries: period, rmode, and then fcode at par[3].
            case "GetScripGainLoss_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("ClientID", par[0]);
                jsonParams.put("period", par[1]);
                jsonParams.put("rmode", par[2]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[3]);
                break;
            // Needs eight entries: par[1] to par[4] are datefrom_mon, datefrom_year, dateto_mon
            // and dateto_year, then par[5] product, par[6] Position and par[7] fcode.
            case "GetFOPositionReport_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("datefrom_mon", par[1]);
                jsonParams.put("datefrom_year", par[2]);
                jsonParams.put("dateto_mon", par[3]);
                jsonParams.put("dateto_year", par[4]);
                jsonParams.put("product", par[5]);
                jsonParams.put("Position", par[6]);
                jsonParams.put("fcode", par[7]);
                break;
            // Builds exactly the same map as the FO case, and so does the currency case below.
            // Only the method name differs, so a field changed in one of the three is not picked
            // up by the others.
            case "GetMCXPositionReport_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("datefrom_mon", par[1]);
                jsonParams.put("datefrom_year", par[2]);
                jsonParams.put("dateto_mon", par[3]);
                jsonParams.put("dateto_year", par[4]);
                jsonParams.put("product", par[5]);
                jsonParams.put("Position", par[6]);
                jsonParams.put("fcode", par[7]);
                break;
            case "GetCurrencyPositionReport_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("datefrom_mon", par[1]);
                jsonParams.put("datefrom_year", par[2]);
                jsonParams.put("dateto_mon", par[3]);
                jsonParams.put("dateto_year", par[4]);
                jsonParams.put("product", par[5]);
                jsonParams.put("Position", par[6]);
                jsonParams.put("fcode", par[7]);
                break;
            case "GetUserDetailWithVersion":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            // par[1] is stored as lowercase regid; InsertAndroidRegidnew and the
            // notification-setting cases use Regid.
            case "showPopMsg":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("regid", par[1]);
                break;
            case "GetUserAndReportDetailWithVersion_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                break;
            // Sends only userid and key, with no version entry.
            case "GetResearchReport":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                break;
            // Needs eight entries: par[1] Eligamt, par[2] ReqNSEamt, par[3] micr, par[4] ifsc,
            // par[5] paymode, par[6] bankacno, par[7] fcode. Amounts go through as the strings
            // given, so any number formatting is up to the caller.
            case "SubmitPaymentRequest_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("Eligamt", par[1]);
                jsonParams.put("ReqNSEamt", par[2]);
                jsonParams.put("micr", par[3]);
                jsonParams.put("ifsc", par[4]);
                jsonParams.put("paymode", par[5]);
                jsonParams.put("bankacno", par[6]);
                jsonParams.put("fcode", par[7]);
                break;
            // par[1] goes under Email with a capital E.
            case "PasswordResetWithVersion":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("Email", par[1]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            case "GetClientBank_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                break;
            case "GetClientRequest_familyTech":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                break;
            // One of only two cases, with CheckLiveVersion, that leave key out of the map.
            case "InsertAndroidRegidnew":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("Regid", par[1]);
                break;
            case "FillClients":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            case "FillParentClients":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            // The label is spelled FillFinanCialYears with a capital C. A caller passing any other
            // casing falls to default and gets the previous map back.
            case "FillFinanCialYears":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("version", "0.4.4");
                jsonParams.put("key", key);
                break;
            // Needs five entries: par[1] yearfrom, par[2] countfrom, par[3] countto, par[4] fcode.
            case "GetLedgerViewWithVersionfamily":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("yearfrom", par[1]);
                jsonParams.put("countfrom", par[2]);
                jsonParams.put("countto", par[3]);
                jsonParams.put("fcode", par[4]);
                break;
            // Builds the same map as GetLedgerViewWithVersionfamily; only the method name differs.
            case "GetLedgerViewWithVersionfamily_Techexcel":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("yearfrom", par[1]);
                jsonParams.put("countfrom", par[2]);
                jsonParams.put("countto", par[3]);
                jsonParams.put("fcode", par[4]);
                break;
            // Has no version entry. par[1] is the Exch value, then countfrom, countto and fcode
            // come from par[2] to par[4].
            case "GetContractNote_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("Exch", par[1]);
                jsonParams.put("countfrom", par[2]);
                jsonParams.put("countto", par[3]);
                jsonParams.put("fcode", par[4]);
                break;
            // Has no version entry. It needs four entries: Srno, FileName and cmp from par[1] to
            // par[3].
            case "CreateAndDownloadFile":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("Srno", par[1]);
                jsonParams.put("FileName", par[2]);
                jsonParams.put("cmp", par[3]);
                break;
            case "GetTradeAlertData_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                break;
            // Needs four entries: scriptcode, price, then fcode at par[3].
            case "SaveTradeAlertData_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("scriptcode", par[1]);
                jsonParams.put("price", par[2]);
                jsonParams.put("fcode", par[3]);
                break;
            case "searchscrip":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("scriptcode", par[1]);
                break;
            // Here par[2] is fcode, while DeleteTradealert1 and SnoozTradealert put alertid at
            // that same position.
            case "DeleteTradealert_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("scriptcode", par[1]);
                jsonParams.put("fcode", par[2]);
                break;
            // DeleteTradealert1 and SnoozTradealert build identical maps; only the method name
            // tells them apart.
            case "DeleteTradealert1":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("scriptcode", par[1]);
                jsonParams.put("alertid", par[2]);
                break;
            case "SnoozTradealert":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("scriptcode", par[1]);
                jsonParams.put("alertid", par[2]);
                break;
            // par order as CustomAdaptor_Holding sends it: client, ISIN, scrip code, price 1,
            // price 2, remarks 1, remarks 2, family code.
            case "GetHoldingInsertstockalert_family":
                // Eight entries are needed. A shorter array fails partway, after jsonParams
                // already points at the new, partly filled map.
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("isin", par[1]);
                jsonParams.put("scriptcode", par[2]);
                jsonParams.put("pricein", par[3]);
                jsonParams.put("priceout", par[4]);
                jsonParams.put("remarksin", par[5]);
                jsonParams.put("remarksout", par[6]);
                jsonParams.put("fcode", par[7]);
                break;
            case "FillScript":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("scriptcode", par[1]);
                break;
            // Both passwords are placed exactly as given: par[1] is the old one and par[2] the new
            // one.
            case "ChangePassword":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("oldpassword", par[1]);
                jsonParams.put("newpassword", par[2]);
                break;
            case "FillStateWithVersion":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            // The only case whose first entry is stateid rather than a user id.
            case "BindBranchWithVersion":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("stateid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            case "SaveQuery":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("querytype", par[1]);
                jsonParams.put("query", par[2]);
                break;
            // par[1] is the report name and par[2] the error text.
            case "InsertErrorLog":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("Reportname", par[1]);
                jsonParams.put("Error", par[2]);
                break;
            // par[2] is sent as apptype; the value is whatever the caller passes.
            case "reportaccesslog":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("reportname", par[1]);
                jsonParams.put("apptype", par[2]);
                break;
            // Reads only par[0]. No fcode is sent, unlike most of the cases ending in _family.
            case "GetResearchCallwithCode_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            // Needs four entries: fcode, otp and clname from par[1] to par[3].
            case "varfiyFamillyClients":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                jsonParams.put("otp", par[2]);
                jsonParams.put("clname", par[3]);
                break;
            // The add, delete-parent and delete-child cases build the same map shape: userid, key,
            // version, and fcode from par[1].
            case "AddFamillyClients":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                break;
            case "DeleteParentFamilyClients":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                break;
            case "DeleteChildFamilyClients":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                jsonParams.put("fcode", par[1]);
                break;
            case "GetNotificationsetting_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("Regid", par[1]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");
                break;
            // Needs nine entries. par[2] to par[8] fill the notification flags in the order shown,
            // with the livetrade interval last. Example: with a seven-element par, the read of
            // par[7] throws after jsonParams already holds the partial map, so the next
            // unknown-name call returns that partial map.
            case "SaveNotificationsettingnew_family":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("userid", par[0]);
                jsonParams.put("Regid", par[1]);
                jsonParams.put("key", key);
                jsonParams.put("version", "0.4.4");

                jsonParams.put("isnotifactionallowed", par[2]);
                jsonParams.put("notificationallowed_brk", par[3]);
                jsonParams.put("notificationallowed_com", par[4]);
                jsonParams.put("notificationallowed_perm", par[5]);
                jsonParams.put("notificationallowed_intraday", par[6]);
                jsonParams.put("notificationallowed_livetrade", par[7]);
                jsonParams.put("notificationallowed_livetrade_interval", par[8]);
                break;
            // Ignores par and key; the map holds only the version entry.
            case "CheckLiveVersion":
                jsonParams = new HashMap<String, String>();
                jsonParams.put("version", "0.4.4");
                break;
            // An unknown name builds nothing and returns the map the last matched case built, or
            // null if no case has matched since the class loaded.
            default:
                break;
        }
        return jsonParams;
    }

    /**
     * Package-private, so only classes in this package can refer to it.
     */
    enum RequestMethod {
        ValidateClientLoginWithVersion, ValidateClientWithoutloginWithVersion,
        GetHoldingWithVersion_FamilyCL_LiveRate, PasswordResetWithVersionc,
        FillClients, FillFinancialYears,
        GetLedgerViewWithVersionfamily,
        GetScriptValuation_family, GetScripGainLoss_family,
        InsertCallInterest, GetResearchCallwithCodeIOS_family,
        GetTradeAlertData_family, SaveTradeAlertData_family,
        DeleteTradealert_family, searchscrip,
        DeleteTradealert1, SnoozTradealert,
        FillScript, FillYears, GetFOPositionReport, GetMCXPositionReport,
        GetUserDetailWithVersion, showPopMsg,
        GetUserAndReportDetailWithVersion_family, InsertiosRegid_FCM,
        GetResearchReport, SubmitPaymentRequest_family,
        GetClientBank_family, GetClientRequest_familyTech,
        CreateAndDownloadFile, GetContractNote_family,
        GetNotificationsettingIOS_FCM,
        SaveNotificationsettingnew_family_FCM, NEWS_API, FillParentClients,
        DeleteChildFamilyClients, DeleteParentFamilyClients,
        AddFamillyClients, varfiyFamillyClients, FillStateWithVersion,
        BindBranchWithVersion, SaveQuery, SaveQueryGlobal,
        ChangePassword, InsertTrace

    }





}
