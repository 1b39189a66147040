/*
 * Stand-in for the department's Food_App server, which cannot be had here (not the real server).
 * JDK only. It reads the tab-separated files beside it (stubs/*.tsv, from the working folder) and builds
 * each answer from their rows for the number asked; an unknown number or path gets HTTP 404.
 * Start by hand: java stubs/FoodAppServer.java [port]   (the app reaches it through
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>); tests call FoodAppServer.start(0).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FoodAppServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Food_App stand-in on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Food_App", FoodAppServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
        } catch (IOException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "Not Found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    /** The JSON answer for a path and its parameters, or null when the path or the number is unknown. */
    static String answer(String path, Map<String, String> params) throws IOException {
        String[] c = row("cards", params.getOrDefault("drc_no", ""));
        String[] s = row("shops", params.getOrDefault("FPS_No", ""));
        if (path.startsWith("/Food_App/ration/") ? c == null : s == null) return null;
        switch (path) {
            case "/Food_App/ration/Get_Family_Data": {
                List<String> members = new ArrayList<>();
                for (String[] m : rows("members", 0, c[0])) {
                    members.add(obj("memberno", m[1], "family_member_name", m[2], "family_father_name", m[3],
                            "family_mother_name", m[4], "dob", m[5], "age", m[6], "ishof", m[7], "relation", m[8]));
                }
                return withList(obj("DRCNo", c[0], "HOF_Name", c[3], "HOF_father_Name", c[4], "HOF_mother_Name", c[5],
                        "address", c[6], "issue_date", c[7]), "Members", members);
            }
            case "/Food_App/ration/Get_Personal_Details": {
                String[] shop = row("shops", c[9]);
                return obj("RationCardNo", c[0], "RationCardType", c[1], "RationCardNFSA", c[2], "ApplicantName", c[3],
                        "Address", c[6], "MobileNo", c[8], "FPSName", shop == null ? "" : shop[1], "GasType", c[10],
                        "GasAgency", c[11], "GasConnectionNumber", c[12]);
            }
            case "/Food_App/ration/Get_PoS_Transaction_Details": {
                List<String> list = new ArrayList<>();
                for (String[] t : rows("transactions", 0, c[0])) {
                    list.add(obj("transaction_date", t[2], "fps_code", t[1], "commodity", t[3], "quantity", t[4]));
                }
                return withList(obj("DRCNo", c[0]), "transaction_list", list);
            }
            case "/Food_App/ration/Get_RC_Application_Status": {
                return obj("DRCNo", c[0], "ApplicantName", c[3], "ApplicationDate", c[13], "ApplicationStatus", c[14]);
            }
            case "/Food_App/FPS/Get_FPS_Details": {
                List<String> list = new ArrayList<>();
                list.add(obj("fps_code", s[0], "fps_owner", s[1], "contact_details", s[2], "Attach_fps", s[3],
                        "Block_Name", s[4], "Nagar_Palika", s[5], "Office_Name", s[6], "District_Name", s[7],
                        "Division_Name", s[8]));
                return withList(obj("FPS_Code", s[0]), "fps_detail_list", list);
            }
            case "/Food_App/FPS/Get_FPS_DRC_Details": {
                List<String> list = new ArrayList<>();
                for (String[] card : rows("cards", 9, s[0])) {
                    int count = rows("members", 0, card[0]).size();
                    list.add(obj("drc_no", card[0], "hof_name", card[3], "member_count", String.valueOf(count)));
                }
                return withList(obj("FPS_Code", s[0]), "fps_drc_list", list);
            }
            case "/Food_App/FPS/Get_FPS_Allotment_Details": {
                return withList(withList("{}", "fps_allotment_list", allotments(s[0])),
                        "attach_fps_allotment_list", allotments(s[3]));
            }
            case "/Food_App/FPS/Get_FPS_Distribution_Details": {
                Map<List<String>, BigDecimal> sums = new LinkedHashMap<>();
                for (String[] t : rows("transactions", 1, s[0])) {
                    LocalDate date = LocalDate.parse(t[2]);
                    List<String> key = List.of(t[3], date.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                            String.valueOf(date.getYear()));
                    sums.merge(key, new BigDecimal(t[4]), BigDecimal::add);
                }
                List<String> list = new ArrayList<>();
                for (Map.Entry<List<String>, BigDecimal> e : sums.entrySet()) {
                    list.add(obj("commodity", e.getKey().get(0), "distribution_month", e.getKey().get(1),
                            "distribution_year", e.getKey().get(2), "distribution", e.getValue().toPlainString()));
                }
                return withList(obj("FPS_Code", s[0]), "fps_distribution_list", list);
            }
            default:
                return null;
        }
    }

    private static List<String> allotments(String fps) throws IOException {
        List<String> list = new ArrayList<>();
        for (String[] a : rows("allotments", 0, fps)) {
            list.add(obj("fps_code", a[0], "commodity", a[1], "allotment_month", a[2], "allotment_year", a[3],
                    "allotment", a[4]));
        }
        return list;
    }

    /** The data rows of stubs/<file>.tsv whose column col is value (the header line left out). */
    private static List<String[]> rows(String file, int col, String value) throws IOException {
        List<String[]> found = new ArrayList<>();
        List<String> lines = Files.readAllLines(Paths.get("stubs", file + ".tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            if (!value.isEmpty() && cells[col].equals(value)) found.add(cells);
        }
        return found;
    }

    private static String[] row(String file, String key) throws IOException {
        List<String[]> found = rows(file, 0, key);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String obj(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String withList(String obj, String name, List<String> items) {
        return obj.substring(0, obj.length() - 1) + (obj.length() > 2 ? "," : "") + quote(name) + ":" + items + "}";
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') q.append('\\').append(ch);
            else if (ch < 0x20) q.append(String.format("\\u%04x", (int) ch));
            else q.append(ch);
        }
        return q.append('"').toString();
    }
}
