/*
 * Stand-in for the broker's web service, which cannot be had here. A plain JDK HTTP server on
 * 127.0.0.1: the method is the last segment of the request path, the body is the JSON object of
 * strings that WebServiceDetails builds, and every reply is {"d": "<JSON text>"}. Its data come
 * from broker-data.json beside it; passwords, session keys, alerts, family links, settings,
 * payment requests, queries, push ids and the logs are kept while it runs. What the real server
 * would mail or text (a reset password, an OTP) is printed to its log.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=brokerservice.BrokerWebService  (port 8090; a port and a data file may follow as arguments when run with java)
 */
package brokerservice;

import com.obvovik.broking.Helper.WebServiceDetails;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BrokerWebService {

    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "broker-data.json");
    static final int MAX_ALERTS = 5;
    static final DateTimeFormatter SHOW_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final JSONObject data;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> sessionKeys = new HashMap<>();
    private final Map<String, List<String>> family = new HashMap<>();
    private final Map<String, String> pendingOtp = new HashMap<>();
    private final List<JSONObject> alerts = new ArrayList<>();
    private final Map<String, JSONObject> settings = new HashMap<>();
    private final Map<String, double[]> paidOut = new HashMap<>();
    private int nextAlertId = 1;

    /** Every call as it came in: the method and its parameters. */
    public final List<String> requestLog = new ArrayList<>();
    public final List<JSONObject> paymentRequests = new ArrayList<>();
    public final List<JSONObject> queries = new ArrayList<>();
    public final Map<String, String> pushIds = new HashMap<>();
    public final List<String> accessLog = new ArrayList<>();
    public final List<String> errorLog = new ArrayList<>();
    /** What the real server would mail or text. */
    public final List<String> outbox = new ArrayList<>();

    public BrokerWebService(int port, Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        JSONArray clients = data.getJSONArray("clients");
        for (int i = 0; i < clients.length(); i++) {
            JSONObject c = clients.getJSONObject(i);
            passwords.put(c.getString("code"), c.getString("password"));
            List<String> members = new ArrayList<>();
            JSONArray f = c.getJSONArray("family");
            for (int j = 0; j < f.length(); j++) {
                members.add(f.getString(j));
            }
            family.put(c.getString("code"), members);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's WebServiceDetails.baseURl is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/service/";
    }

    public static void main(String[] args) throws IOException, JSONException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        BrokerWebService service = new BrokerWebService(port, args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
        service.start();
        log("broker web service stand-in on " + service.baseUrl());
    }

    static void log(String line) {
        System.out.println("[broker stand-in] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            body = ("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
            type = "application/pdf";
        } else {
            String method = path.substring(path.lastIndexOf('/') + 1);
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String reply;
            try {
                reply = call(method, text.isEmpty() ? new JSONObject() : new JSONObject(text));
            } catch (JSONException e) {
                reply = "[{\"status\":\"0\",\"message\":" + JSONObject.quote("Bad request: " + e.getMessage()) + "}]";
            }
            body = ("{\"d\":" + JSONObject.quote(reply) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Answers one service method; the reply is the JSON text that goes into "d". */
    public synchronized String call(String method, JSONObject p) throws JSONException {
        requestLog.add(method + " " + p);
        // GetScripGainLoss_family names the client "ClientID"; every other method "userid".
        String user = p.optString("userid", p.optString("ClientID"));
        String key = p.optString("key");
        switch (method) {
            case "ValidateClientLoginWithVersion":
                if (!globalKey(key)) return invalidKey();
                if (!passwords.containsKey(user) || !passwords.get(user).equals(p.optString("password"))) {
                    return rows(row("status", "0", "message", "Invalid Client ID or Password")).toString();
                }
                return signIn(user);
            case "ValidateClientWithoutloginWithVersion":
                if (!sessionOk(user, key)) return rows(row("status", "0", "message", "Session Expired")).toString();
                return signIn(user);
            case "PasswordResetWithVersion":
                if (!globalKey(key)) return invalidKey();
                return passwordReset(user, p.optString("Email"));
            case "InsertAndroidRegidnew":
                pushIds.put(user, p.optString("Regid", null));
                return rows(row("status", "1", "message", "Registered")).toString();
            case "reportaccesslog":
            case "InsertErrorLog":
                if (!globalKey(key)) return invalidKey();
                if (method.equals("reportaccesslog")) {
                    accessLog.add(user + " " + p.optString("reportname"));
                } else {
                    errorLog.add(user + " " + p.optString("Reportname") + ": " + p.optString("Error"));
                }
                return rows(row("status", "1")).toString();
            case "FillFinanCialYears":
                if (!globalKey(key)) return invalidKey();
                return financialYears();
            case "FillYears":
                if (!globalKey(key)) return invalidKey();
                return expiryMonths();
            case "FillStateWithVersion":
                if (!globalKey(key)) return invalidKey();
                return states();
            case "BindBranchWithVersion":
                if (!globalKey(key)) return invalidKey();
                return branches(p.optString("stateid"));
            case "SaveQuery":
                if (!globalKey(key)) return invalidKey();
                return saveQuery(user, p.optString("querytype"), p.optString("query"));
            case "SnoozTradealert":
            case "DeleteTradealert1":
                if (!globalKey(key)) return invalidKey();
                return alertAction(method.equals("SnoozTradealert"), user, p.optString("alertid"));
            default:
                break;
        }
        // Every other method is signed with the client's current session key.
        if (!sessionOk(user, key)) {
            return rows(row("SessionFlag", "0", "Message", "Session Expired")).toString();
        }
        String fcode = p.optString("fcode", p.optString("Fcode", user));
        switch (method) {
            case "GetUserDetailWithVersion":
                return userDetail(user);
            case "GetUserAndReportDetailWithVersion_family":
                return rows(row("SessionFlag", "1", "TotalLedger", money(ledgerTotal(member(user, fcode))))).toString();
            case "FillClients":
                return familyRows(user);
            case "FillParentClients":
                return parentRows(user);
            case "GetLedgerViewWithVersionfamily":
                return ledger(member(user, fcode), p.optString("yearfrom"), p.optString("countfrom"), p.optString("countto"));
            case "GetHoldingWithVersion_FamilyCL_LiveRate":
                return holdings(member(user, fcode));
            case "GetHoldingInsertstockalert_family":
                return holdingAlert(member(user, fcode), p);
            case "GetScripGainLoss_family":
                return gainLoss(member(user, fcode), p.optString("period"));
            case "GetScriptValuation_family":
                return valuation(member(user, fcode));
            case "GetFOPositionReport_family":
                return positions(member(user, fcode), "FO", p);
            case "GetMCXPositionReport_family":
                return positions(member(user, fcode), "MCX", p);
            case "GetCurrencyPositionReport_family":
                return positions(member(user, fcode), "Currency", p);
            case "GetContractNote_family":
                return contractNotes(member(user, fcode), p.optString("countfrom"), p.optString("countto"));
            case "GetResearchReport":
                return researchReports();
            case "GetResearchCallwithCode_family":
                return researchCalls();
            case "GetClientRequest_familyTech":
                return clientRequest(member(user, fcode));
            case "GetClientBank_family":
                return bankRows(member(user, fcode));
            case "SubmitPaymentRequest_family":
                return submitPayment(member(user, fcode), p);
            case "GetTradeAlertData_family":
                return watchRows(member(user, fcode));
            case "FillScript":
                return scripSuggestions(p.optString("scriptcode"));
            case "searchscrip":
                return scripRate(p.optString("scriptcode"));
            case "SaveTradeAlertData_family":
                return saveWatch(member(user, fcode), p.optString("scriptcode"), p.optString("price"));
            case "DeleteTradealert_family":
                return deleteWatch(member(user, fcode), p.optString("scriptcode"));
            case "GetNotificationsetting_family":
                return notificationSettings(user, p.optString("Regid"));
            case "SaveNotificationsettingnew_family":
                return saveNotificationSettings(user, p);
            case "ChangePassword":
                return changePassword(user, p.optString("oldpassword"), p.optString("newpassword"));
            case "AddFamillyClients":
                return addFamily(user, p.optString("fcode"));
            case "varfiyFamillyClients":
                return verifyFamily(user, p.optString("fcode"), p.optString("otp"));
            case "DeleteChildFamilyClients":
                return unlink(user, p.optString("fcode"));
            case "DeleteParentFamilyClients":
                return unlink(p.optString("fcode"), user);
            default:
                return rows(row("status", "0", "message", "Unknown method " + method)).toString();
        }
    }

    //region keys and sign-in

    private boolean globalKey(String key) {
        return WebServiceDetails.Globalkey.equals(key);
    }

    private String invalidKey() throws JSONException {
        return rows(row("SessionFlag", "0", "Message", "Invalid key")).toString();
    }

    private boolean sessionOk(String user, String key) {
        return !key.isEmpty() && key.equals(sessionKeys.get(user));
    }

    /** A new session key for the client; any older key stops working. */
    private String signIn(String user) throws JSONException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        sessionKeys.put(user, key.toString());
        JSONObject c = client(user);
        JSONObject rm = c.getJSONObject("rm");
        return rows(row("status", "1", "message", "Login successful", "name", c.getString("name"),
                "email", c.getString("email"), "mb", rm.getString("mobile"), "RMNAME", rm.getString("name"),
                "RMEMAIL", rm.getString("email"), "key", key.toString())).toString();
    }

    private String passwordReset(String user, String email) throws JSONException {
        JSONObject c = client(user);
        if (c == null || c.getString("email").isEmpty()) return rows(row("status", "0")).toString();
        if (!c.getString("email").equalsIgnoreCase(email)) return rows(row("status", "1")).toString();
        String password = "Pw" + (100000 + random.nextInt(900000));
        passwords.put(user, password);
        sessionKeys.remove(user);
        mail(email, "Your new Client Desk password is " + password);
        return rows(row("status", "4")).toString();
    }

    private String changePassword(String user, String oldPassword, String newPassword) throws JSONException {
        if (!passwords.get(user).equals(oldPassword)) {
            return rows(row("status", "2", "message", "Old password is not correct")).toString();
        }
        passwords.put(user, newPassword);
        return rows(row("status", "1", "message", "Password changed successfully")).toString();
    }

    private void mail(String to, String text) {
        String line = "to " + to + ": " + text;
        outbox.add(line);
        log(line);
    }

    //endregion

    //region clients and family

    private JSONObject client(String code) throws JSONException {
        JSONArray clients = data.getJSONArray("clients");
        for (int i = 0; i < clients.length(); i++) {
            if (clients.getJSONObject(i).getString("code").equals(code)) return clients.getJSONObject(i);
        }
        return null;
    }

    /** The client whose data a family call asks for: the caller or one of its family members. */
    private String member(String user, String fcode) {
        if (fcode == null || fcode.isEmpty() || fcode.equals(user) || !family.get(user).contains(fcode)) return user;
        return fcode;
    }

    private String userDetail(String user) throws JSONException {
        JSONObject c = client(user);
        JSONObject rm = c.getJSONObject("rm");
        return rows(row("name", c.getString("name"), "email", c.getString("email"), "person", c.getString("person"),
                "mb", rm.getString("mobile"), "RMEMAIL", rm.getString("email"), "RMNAME", rm.getString("name"))).toString();
    }

    private JSONObject familyRow(String code) throws JSONException {
        return row("ID", code, "TEXT", code + "-" + client(code).getString("name"));
    }

    private String familyRows(String user) throws JSONException {
        JSONArray out = rows(familyRow(user));
        for (String code : family.get(user)) out.put(familyRow(code));
        return out.toString();
    }

    private String parentRows(String user) throws JSONException {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, List<String>> e : family.entrySet()) {
            if (e.getValue().contains(user)) out.put(familyRow(e.getKey()));
        }
        return out.toString();
    }

    private String addFamily(String user, String fcode) throws JSONException {
        JSONObject c = client(fcode);
        if (c == null || fcode.equals(user)) {
            return rows(row("status", "0", "msg", "Client code not found", "clientname", "")).toString();
        }
        if (family.get(user).contains(fcode)) {
            return rows(row("status", "3", "msg", "Client is already in your family", "clientname", c.getString("name"))).toString();
        }
        String otp = String.valueOf(100000 + random.nextInt(900000));
        pendingOtp.put(user + ">" + fcode, otp);
        String line = "SMS to " + c.getJSONObject("rm").getString("mobile") + " for " + fcode + ": family link OTP " + otp;
        outbox.add(line);
        log(line);
        return rows(row("status", "2", "msg", "OTP sent to the registered mobile of " + fcode, "clientname", c.getString("name"))).toString();
    }

    private String verifyFamily(String user, String fcode, String otp) throws JSONException {
        String expected = pendingOtp.get(user + ">" + fcode);
        if (expected == null || !expected.equals(otp)) {
            return rows(row("status", "0", "msg", "Invalid OTP")).toString();
        }
        pendingOtp.remove(user + ">" + fcode);
        family.get(user).add(fcode);
        return rows(row("status", "1", "msg", fcode + " added to your family")).toString();
    }

    private String unlink(String parent, String child) throws JSONException {
        boolean removed = family.containsKey(parent) && family.get(parent).remove(child);
        return rows(row("status", removed ? "1" : "0", "msg", removed ? "Family link removed" : "No such family link")).toString();
    }

    //endregion

    //region ledger

    private String financialYears() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray years = data.getJSONArray("financialYears");
        for (int i = 0; i < years.length(); i++) out.put(row("Year", years.getString(i)));
        return out.toString();
    }

    private List<JSONArray> ledgerEntries(String code, String year) throws JSONException {
        List<JSONArray> out = new ArrayList<>();
        JSONObject byYear = data.getJSONObject("ledger").optJSONObject(code);
        JSONArray entries = byYear == null ? null : byYear.optJSONArray(year);
        for (int i = 0; entries != null && i < entries.length(); i++) out.add(entries.getJSONArray(i));
        out.sort((a, b) -> a.optString(0).compareTo(b.optString(0)));
        return out;
    }

    private double ledgerTotal(String code) throws JSONException {
        return sum(ledgerEntries(code, data.getJSONArray("financialYears").getString(0)), null);
    }

    private static double sum(List<JSONArray> entries, String segment) throws JSONException {
        double total = 0;
        for (JSONArray e : entries) {
            if (segment == null || segment.equals(e.getString(2))) total += e.getDouble(3);
        }
        return total;
    }

    private String ledger(String code, String year, String from, String to) throws JSONException {
        List<JSONArray> entries = ledgerEntries(code, year);
        JSONArray out = new JSONArray();
        double balance = 0;
        int first = Integer.parseInt(from), last = Integer.parseInt(to);
        for (int i = 0; i < entries.size(); i++) {
            JSONArray e = entries.get(i);
            balance += e.getDouble(3);
            if (i + 1 >= first && i + 1 <= last) {
                out.put(row("ld_dt", LocalDate.parse(e.getString(0)).format(SHOW_DATE), "Particular", e.getString(1),
                        "Bal", money(e.getDouble(3)), "TatalBAL", money(balance)));
            }
        }
        if (out.length() > 0) {
            JSONObject head = out.getJSONObject(0);
            head.put("count", String.valueOf(entries.size()));
            head.put("TotalLedger", money(sum(entries, null)));
            String[][] segments = {{"BSEAMOUNT", "BSE"}, {"NSEAMOUNT", "NSE"}, {"FOAMOUNT", "FO"}, {"BSEFOAMOUNT", "BSEFO"},
                    {"NSECURRAMOUNT", "NSECURR"}, {"MCXSXAMOUNT", "MCXSX"}, {"MFAMOUNT", "MF"}, {"DEMATAMOUNT", "DEMAT"},
                    {"MCXAMOUNT", "MCX"}, {"NCDEXAMOUNT", "NCDEX"}};
            for (String[] s : segments) head.put(s[0], money(sum(entries, s[1])));
        }
        return out.toString();
    }

    //endregion

    //region holdings, valuation, gain/loss

    private JSONObject scrip(String code) throws JSONException {
        JSONArray scrips = data.getJSONArray("scrips");
        for (int i = 0; i < scrips.length(); i++) {
            if (scrips.getJSONObject(i).getString("code").equals(code)) return scrips.getJSONObject(i);
        }
        return null;
    }

    private JSONArray list(String section, String code) throws JSONException {
        JSONArray a = data.getJSONObject(section).optJSONArray(code);
        return a == null ? new JSONArray() : a;
    }

    private String holdings(String code) throws JSONException {
        JSONArray list = list("holdings", code);
        JSONArray out = new JSONArray();
        double invested = 0, current = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject h = list.getJSONObject(i);
            JSONObject s = scrip(h.getString("scrip"));
            double cost = h.getDouble("costRate"), rate = s.getDouble("rate");
            int qty = h.getInt("confirmQty");
            invested += cost * qty;
            current += rate * qty;
            out.put(row("scriptname", s.getString("symbol"), "crate", money(rate), "rate", money(cost),
                    "returnperc", money((rate - cost) / cost * 100), "ConfirmQty", String.valueOf(qty),
                    "UncQty", String.valueOf(h.getInt("uncQty")), "scripcode", s.getString("code"), "isin", s.getString("isin"),
                    "CompName", s.getString("name"), "AppovedScrip", s.getString("approved"),
                    "gainloss", money((rate - cost) * (qty + h.getInt("uncQty"))), "lo52", money(s.getDouble("lo52")),
                    "hi52", money(s.getDouble("hi52")), "low", money(s.getDouble("low")), "high", money(s.getDouble("high"))));
        }
        if (out.length() > 0) {
            JSONObject head = out.getJSONObject(0);
            head.put("buyamt", money(invested));
            head.put("Totalamt", money(current));
            head.put("GL", money(current - invested));
            head.put("ret", money(invested == 0 ? 0 : (current - invested) / invested * 100));
        }
        return out.toString();
    }

    private String valuation(String code) throws JSONException {
        JSONArray trades = list("valuationTrades", code);
        Map<String, double[]> byScrip = new LinkedHashMap<>();
        JSONArray t1 = new JSONArray();
        double invested = 0, current = 0, longTerm = 0, shortTerm = 0;
        LocalDate today = LocalDate.now();
        for (int i = 0; i < trades.length(); i++) {
            JSONObject t = trades.getJSONObject(i);
            JSONObject s = scrip(t.getString("scrip"));
            int qty = t.getInt("qty");
            double cost = qty * t.getDouble("rate"), now = qty * s.getDouble("rate");
            double[] acc = byScrip.computeIfAbsent(s.getString("code"), k -> new double[2]);
            acc[0] += qty;
            acc[1] += cost;
            invested += cost;
            current += now;
            if (ChronoUnit.DAYS.between(LocalDate.parse(t.getString("date")), today) > 365) {
                longTerm += now - cost;
            } else {
                shortTerm += now - cost;
            }
            t1.put(row("TRADE_DATE", LocalDate.parse(t.getString("date")).format(SHOW_DATE), "QTY", String.valueOf(qty),
                    "RATE", money(t.getDouble("rate")), "CurrentAmount", money(now), "RetAbs", money((now - cost) / cost * 100),
                    "SCRIP_SYMBOL", s.getString("code")));
        }
        JSONArray t3 = new JSONArray();
        for (Map.Entry<String, double[]> e : byScrip.entrySet()) {
            JSONObject s = scrip(e.getKey());
            double qty = e.getValue()[0], cost = e.getValue()[1], now = qty * s.getDouble("rate");
            t3.put(row("CRAte", money(s.getDouble("rate")), "totalqty", String.valueOf((int) qty), "TotalNetRate", money(cost / qty),
                    "Scripname", s.getString("name"), "ScripCD", s.getString("code"), "camt", money(cost),
                    "RetAbs", money((now - cost) / cost * 100), "im_isin", s.getString("isin"), "TotalCurrentAmount", money(now)));
        }
        JSONArray t5 = new JSONArray();
        if (trades.length() > 0) {
            t5.put(row("TotalAmtInvest", money(invested), "TotalCurrAmt", money(current),
                    "retAbs", money((current - invested) / invested * 100), "TotalGLLT", money(longTerm), "TotalGLST", money(shortTerm)));
        }
        return new JSONObject().put("T1", t1).put("T3", t3).put("T5", t5).toString();
    }

    /** Trades sold within the financial year ("2025-2026" runs from April 2025 to March 2026). */
    private String gainLoss(String code, String period) throws JSONException {
        LocalDate start = LocalDate.of(Integer.parseInt(period.substring(0, 4)), 4, 1);
        LocalDate end = start.plusYears(1);
        JSONArray trades = list("realisedTrades", code);
        JSONArray out = new JSONArray();
        double st = 0, lt = 0, bought = 0, sold = 0;
        for (int i = 0; i < trades.length(); i++) {
            JSONObject t = trades.getJSONObject(i);
            LocalDate sell = LocalDate.parse(t.getString("sellDate"));
            if (sell.isBefore(start) || !sell.isBefore(end)) continue;
            JSONObject s = scrip(t.getString("scrip"));
            int qty = t.getInt("qty");
            double gl = qty * (t.getDouble("sellRate") - t.getDouble("buyRate"));
            if (ChronoUnit.DAYS.between(LocalDate.parse(t.getString("buyDate")), sell) > 365) lt += gl; else st += gl;
            bought += qty * t.getDouble("buyRate");
            sold += qty * t.getDouble("sellRate");
            out.put(row("im_isin", s.getString("isin"), "Buynetrate", money(t.getDouble("buyRate")), "sellNetrate", money(t.getDouble("sellRate")),
                    "SellAmt", money(qty * t.getDouble("sellRate")), "ScripName", s.getString("name"), "SCripCd", s.getString("code"),
                    "Qty", String.valueOf(qty), "GL", money(gl)));
        }
        if (out.length() > 0) {
            JSONObject head = out.getJSONObject(0);
            head.put("TotalGLST", "Rs." + money(st));
            head.put("TotalGLLT", "Rs." + money(lt));
            head.put("TotalAmtInvest", money(bought));
            head.put("TotalCurrAmt", money(sold));
        }
        return out.toString();
    }

    //endregion

    //region positions and contract notes

    private YearMonth latestExpiry() throws JSONException {
        YearMonth latest = null;
        for (Iterator<String> it = data.getJSONObject("positions").keys(); it.hasNext(); ) {
            JSONArray a = data.getJSONObject("positions").getJSONArray(it.next());
            for (int i = 0; i < a.length(); i++) {
                YearMonth m = YearMonth.from(LocalDate.parse(a.getJSONObject(i).getString("expiry")));
                if (latest == null || m.isAfter(latest)) latest = m;
            }
        }
        return latest;
    }

    /** Expiry months, newest first, from the month after the latest expiry; value is "MM-yyyy". */
    private String expiryMonths() throws JSONException {
        JSONArray out = new JSONArray();
        YearMonth m = latestExpiry().plusMonths(1);
        for (int i = 0; i < data.getInt("expiryMonths"); i++, m = m.minusMonths(1)) {
            out.put(row("Year", m.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)),
                    "value", m.format(DateTimeFormatter.ofPattern("MM-yyyy"))));
        }
        return out.toString();
    }

    private String positions(String code, String segment, JSONObject p) throws JSONException {
        YearMonth from = YearMonth.of(Integer.parseInt(p.getString("datefrom_year")), Integer.parseInt(p.getString("datefrom_mon")));
        YearMonth to = YearMonth.of(Integer.parseInt(p.getString("dateto_year")), Integer.parseInt(p.getString("dateto_mon")));
        String wanted = p.optString("Position", "-1");
        JSONArray list = list("positions", code);
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            YearMonth expiry = YearMonth.from(LocalDate.parse(o.getString("expiry")));
            if (!o.getString("segment").equals(segment) || expiry.isBefore(from) || expiry.isAfter(to)) continue;
            int buyQty = o.getInt("buyQty"), sellQty = o.getInt("sellQty"), net = buyQty - sellQty;
            String flag = net == 0 ? "1" : "0";
            if (!wanted.equals("-1") && !wanted.equals(flag)) continue;
            double avg = net > 0 ? o.getDouble("buyRate") : o.getDouble("sellRate");
            double open = net * (o.getDouble("currRate") - avg);
            double closed = Math.min(buyQty, sellQty) * (o.getDouble("sellRate") - o.getDouble("buyRate"));
            out.put(row("Symbol", o.getString("symbol"), "Instr_Type", o.getString("instr"), "Option_Type", o.getString("option"),
                    "Exp_Date", LocalDate.parse(o.getString("expiry")).format(SHOW_DATE), "UnrealizeBuyQty", String.valueOf(buyQty),
                    "UnrealizeSellQty", String.valueOf(sellQty), "LongQty", String.valueOf(net), "CURR_RATE", money(o.getDouble("currRate")),
                    "AvgRate", money(avg), "BuyRate", money(o.getDouble("buyRate")), "SellRate", money(o.getDouble("sellRate")),
                    "Unrealizeprofit", money(open), "TotalProfit", money(closed), "CheckFlag", flag));
        }
        return out.toString();
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    /** One note a week from the first date, newest first. */
    private String contractNotes(String code, String from, String to) throws JSONException {
        JSONObject spec = data.getJSONObject("contractNotes").optJSONObject(code);
        JSONArray out = new JSONArray();
        int count = spec == null ? 0 : spec.getInt("count");
        for (int i = Integer.parseInt(from); spec != null && i <= Math.min(count, Integer.parseInt(to)); i++) {
            LocalDate date = LocalDate.parse(spec.getString("from")).plusWeeks(count - i);
            out.put(row("ContractDateNew", date.format(SHOW_DATE), "ClientCode", code, "CmpName", spec.getString("company"),
                    "Filename", fileUrl("CN_" + code + "_" + date + ".pdf")));
        }
        if (out.length() > 0) out.getJSONObject(0).put("counter", String.valueOf(count));
        return out.toString();
    }

    //endregion

    //region research

    private String researchReports() throws JSONException {
        JSONArray reports = data.getJSONArray("researchReports");
        JSONArray out = new JSONArray();
        for (int i = 0; i < reports.length(); i++) {
            JSONObject r = reports.getJSONObject(i);
            out.put(row("Title", r.getString("title"), "Filename", fileUrl(r.getString("file"))));
        }
        return out.toString();
    }

    /** Calls grouped by day, newest day first. */
    private String researchCalls() throws JSONException {
        JSONArray calls = data.getJSONArray("researchCalls");
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < calls.length(); i++) sorted.add(calls.getJSONObject(i));
        sorted.sort((a, b) -> (b.optString("date") + a.optString("time")).compareTo(a.optString("date") + b.optString("time")));
        JSONArray out = new JSONArray();
        for (JSONObject c : sorted) {
            out.put(row("smstext", c.getString("text"), "SMSTime", c.getString("time"),
                    "SMSDate", LocalDate.parse(c.getString("date")).format(SHOW_DATE), "CallType", c.getString("type"),
                    "ButtonShow", "0", "Callid", c.getString("callid"), "title", c.getString("title"), "img", "", "imglink", "",
                    "code", c.getString("code")));
        }
        return out.toString();
    }

    //endregion

    //region payment requests

    private double[] eligible(String code) throws JSONException {
        JSONObject payout = client(code).getJSONObject("payout");
        double[] paid = paidOut.getOrDefault(code, new double[2]);
        return new double[]{payout.getDouble("bse") - paid[0], payout.getDouble("nse") - paid[1]};
    }

    private String clientRequest(String code) throws JSONException {
        double[] e = eligible(code);
        boolean any = e[0] > 0 || e[1] > 0;
        return rows(row("cstatus", any ? "1" : "0", "cstatusmsg", any ? "" : "No amount is available for payout",
                "EAmtBSE", money(Math.max(e[0], 0)), "ReqAmt", money(Math.max(e[1], 0)))).toString();
    }

    private String bankRows(String code) throws JSONException {
        JSONArray banks = list("banks", code);
        JSONArray out = new JSONArray();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject b = banks.getJSONObject(i);
            out.put(row("ccompany", b.getString("company"), "cbankname", b.getString("name"), "cbankmicr", b.getString("micr"),
                    "cbanknameifsccode", b.getString("ifsc"), "cbankPrefMode", b.getString("mode"),
                    "cbankaccont", b.getString("account"), "isdefault", b.getString("default")));
        }
        return out.toString();
    }

    private String submitPayment(String code, JSONObject p) throws JSONException {
        double bse, nse;
        try {
            bse = Double.parseDouble(p.optString("Eligamt", "0"));
            nse = Double.parseDouble(p.optString("ReqNSEamt", "0"));
        } catch (NumberFormatException ex) {
            return rows(row("msg", "Please enter a valid amount")).toString();
        }
        double[] e = eligible(code);
        boolean bankKnown = false;
        JSONArray banks = list("banks", code);
        for (int i = 0; i < banks.length(); i++) {
            bankKnown |= banks.getJSONObject(i).getString("account").equals(p.optString("bankacno"));
        }
        if (!bankKnown) return rows(row("msg", "Please select a bank account")).toString();
        if (bse < 0 || nse < 0 || bse > e[0] || nse > e[1]) {
            return rows(row("msg", "Requested amount is more than the amount available for payout")).toString();
        }
        if (bse + nse == 0) return rows(row("msg", "Please enter an amount")).toString();
        double[] paid = paidOut.computeIfAbsent(code, k -> new double[2]);
        paid[0] += bse;
        paid[1] += nse;
        paymentRequests.add(new JSONObject(p.toString()).put("client", code));
        return rows(row("msg", "Your payment request of Rs. " + money(bse + nse) + " to account " + p.optString("bankacno") + " is submitted")).toString();
    }

    //endregion

    //region stock watch and alerts

    private String scripSuggestions(String text) throws JSONException {
        JSONArray scrips = data.getJSONArray("scrips");
        JSONArray out = new JSONArray();
        String t = text.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < scrips.length(); i++) {
            JSONObject s = scrips.getJSONObject(i);
            if (s.getString("name").toLowerCase(Locale.ROOT).contains(t) || s.getString("symbol").toLowerCase(Locale.ROOT).contains(t)) {
                out.put(row("text", s.getString("name"), "id", s.getString("code")));
            }
        }
        return out.toString();
    }

    private String scripRate(String code) throws JSONException {
        JSONObject s = scrip(code);
        return s == null ? rows(row("status", "0")).toString() : rows(row("status", "1", "rate", money(s.getDouble("rate")))).toString();
    }

    private List<JSONObject> watchAlerts(String code) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : alerts) {
            if (a.getString("client").equals(code) && a.getString("kind").equals("watch")) out.add(a);
        }
        return out;
    }

    private String watchRows(String code) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : watchAlerts(code)) {
            JSONObject s = scrip(a.getString("scrip"));
            out.put(row("Finalrate", money(s.getDouble("rate")), "alertprice", a.getString("price"), "scripname", s.getString("name"),
                    "scripcd", s.getString("code"), "alertid", a.getString("id")));
        }
        return out.toString();
    }

    private JSONObject newAlert(String code, String kind, String scripCode) throws JSONException {
        JSONObject a = row("id", String.valueOf(nextAlertId++), "client", code, "kind", kind, "scrip", scripCode, "snoozed", "0");
        alerts.add(a);
        return a;
    }

    private String saveWatch(String code, String scripCode, String price) throws JSONException {
        if (scrip(scripCode) == null) return rows(row("status", "0", "message", "Invalid Scrip code")).toString();
        try {
            if (Double.parseDouble(price) <= 0) throw new NumberFormatException();
        } catch (NumberFormatException ex) {
            return rows(row("status", "0", "message", "Invalid price")).toString();
        }
        for (JSONObject a : watchAlerts(code)) {
            if (a.getString("scrip").equals(scripCode)) {
                a.put("price", price);
                return rows(row("status", "3", "message", "Alert updated")).toString();
            }
        }
        if (watchAlerts(code).size() >= MAX_ALERTS) return rows(row("status", "2", "message", "You can set only 5 alert")).toString();
        newAlert(code, "watch", scripCode).put("price", price);
        return rows(row("status", "1", "message", "Alert saved")).toString();
    }

    private String deleteWatch(String code, String scripCode) throws JSONException {
        for (JSONObject a : watchAlerts(code)) {
            if (a.getString("scrip").equals(scripCode)) {
                alerts.remove(a);
                return rows(row("status", "1", "message", "Alert deleted")).toString();
            }
        }
        return rows(row("status", "0", "message", "No alert for this scrip")).toString();
    }

    /** The two price alerts of a holding; an empty price removes that alert. */
    private String holdingAlert(String code, JSONObject p) throws JSONException {
        String scripCode = p.optString("scriptcode");
        if (scrip(scripCode) == null) return rows(row("status", "0", "message", "Invalid Scrip code")).toString();
        for (int slot = 1; slot <= 2; slot++) {
            String price = p.optString(slot == 1 ? "pricein" : "priceout");
            String remark = p.optString(slot == 1 ? "remarksin" : "remarksout");
            JSONObject existing = null;
            for (JSONObject a : alerts) {
                if (a.getString("client").equals(code) && a.getString("kind").equals("holding" + slot) && a.getString("scrip").equals(scripCode)) existing = a;
            }
            if (price.isEmpty()) {
                alerts.remove(existing);
            } else {
                if (existing == null) existing = newAlert(code, "holding" + slot, scripCode);
                existing.put("price", price).put("remark", remark);
            }
        }
        return rows(row("status", "1", "message", "Watch alert saved")).toString();
    }

    /** Snooze or delete an alert by its id, as the push message's actions ask. */
    private String alertAction(boolean snooze, String code, String id) throws JSONException {
        for (JSONObject a : alerts) {
            if (a.getString("id").equals(id) && a.getString("client").equals(code)) {
                if (snooze) {
                    a.put("snoozed", "1");
                } else {
                    alerts.remove(a);
                }
                return rows(row("status", "1", "message", snooze ? "Alert snoozed" : "Alert deleted")).toString();
            }
        }
        return rows(row("status", "0", "message", "Alert not found")).toString();
    }

    /** The alerts kept for a client, as test and log readers see them. */
    public synchronized List<JSONObject> alertsOf(String code) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : alerts) {
            if (a.getString("client").equals(code)) out.add(new JSONObject(a.toString()));
        }
        return out;
    }

    //endregion

    //region settings, queries, contact

    private String notificationSettings(String user, String regId) throws JSONException {
        JSONObject c = client(user);
        JSONObject s = settings.get(user + "/" + regId);
        String def = "true";
        return rows(row("isnotifactionallowed", "true", "brk", String.valueOf(c.getBoolean("brk")), "com", String.valueOf(c.getBoolean("com")),
                "notificationallowed_brk", s == null ? def : s.getString("brk"),
                "notificationallowed_com", s == null ? def : s.getString("com"),
                "notificationallowed_perm", s == null ? def : s.getString("perm"),
                "notificationallowed_intradaycall", s == null ? def : s.getString("intraday"),
                "notificationallowed_livetrade", s == null ? def : s.getString("livetrade"),
                "interval", s == null ? "5" : s.getString("interval"))).toString();
    }

    private String saveNotificationSettings(String user, JSONObject p) throws JSONException {
        settings.put(user + "/" + p.optString("Regid"), row(
                "brk", flag(p, "notificationallowed_brk"), "com", flag(p, "notificationallowed_com"),
                "perm", flag(p, "notificationallowed_perm"), "intraday", flag(p, "notificationallowed_intraday"),
                "livetrade", flag(p, "notificationallowed_livetrade"), "interval", p.optString("notificationallowed_livetrade_interval")));
        return rows(row("cstatusmsg", "1")).toString();
    }

    private static String flag(JSONObject p, String name) {
        return String.valueOf("1".equals(p.optString(name)));
    }

    private String saveQuery(String user, String type, String query) throws JSONException {
        if (query.trim().isEmpty()) return rows(row("message", "Please write your " + type.toLowerCase(Locale.ROOT))).toString();
        queries.add(row("client", user, "type", type, "query", query));
        return rows(row("message", "Thank you, your " + type.toLowerCase(Locale.ROOT) + " is recorded")).toString();
    }

    private String states() throws JSONException {
        JSONArray states = data.getJSONArray("states");
        JSONArray out = new JSONArray();
        for (int i = 0; i < states.length(); i++) {
            out.put(row("id", states.getJSONObject(i).getString("id"), "state", states.getJSONObject(i).getString("name")));
        }
        return out.toString();
    }

    private String branches(String stateId) throws JSONException {
        JSONArray states = data.getJSONArray("states");
        JSONArray out = new JSONArray();
        for (int i = 0; i < states.length(); i++) {
            JSONObject st = states.getJSONObject(i);
            if (!st.getString("id").equals(stateId)) continue;
            JSONArray b = st.getJSONArray("branches");
            for (int j = 0; j < b.length(); j++) {
                JSONObject br = b.getJSONObject(j);
                out.put(row("BrName", br.getString("name"), "C_person", br.getString("person"), "Addr1", br.getString("addr1"),
                        "Addr2", br.getString("addr2"), "City", br.getString("city"), "StateName", st.getString("name"),
                        "C_No", br.getString("phone"), "FaxNo", br.getString("fax"), "Email", br.getString("email")));
            }
        }
        return out.toString();
    }

    //endregion

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static JSONObject row(String... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) o.put(pairs[i], pairs[i + 1]);
        return o;
    }

    static JSONArray rows(JSONObject... rows) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(r);
        return a;
    }
}
