// Local replacement for the railway servers the app talks to (train search and fares, schedule,
// platforms, coach position, PNR status, live running status). It holds one small made-up data
// set, the same one as the app's asset databases (src/main/assets-src/*.sql), and computes every
// answer from it. JDK only; listens on 127.0.0.1.
//
// Run:   java stubs/railserver/RailServer.java PORT [yyyy-MM-dd'T'HH:mm]   (fixed clock, optional)
// Tests: RailServer s = RailServer.start(0, "2026-12-15T10:00"); s.port(); ... s.stop();
// Plain sockets rather than com.sun.net.httpserver: the PNR request carries raw '{' '}' in its
// query, which that server rejects with 400 before any handler runs.
//
// Endpoints (point the app's prefs at http://127.0.0.1:PORT/<path>):
//   link_search_train  GET  /findtrains?fromStation=CODE&toStation=CODE
//        {"trainData":[{trainName, trainNumber, departureTime, arrivalTime, duration "H.MM",
//         originStation "Name (CODE)", destinationStation, daysOfWeek "1111100" (Mon first, days
//         the train leaves CODE), classes (1A 2A 3A CC FC SL 2S 3E flags), distance, trainType,
//         avgSpeed, pantry "0|1", fares [1A 2A 3A 3E CC FC SL 2S, "-" when not offered]}]}
//         or {"error":"..."}
//   link_timetable, link_platform, link_coach   GET /schedule?trainNum=N
//        {trainNumber, trainName, "daysRunning":"Runs On: MON ...", "scheduleData":[{stationName
//         "Name(CODE)", arrivalTime ("Source" first), departureTime ("Destination" last),
//         distance, avgDelay (halt minutes, "-" at the ends), platform, day}], coachPosition}
//         unknown train: empty scheduleData, "Runs On: -", "" coachPosition, plus "error"
//   link_pnr           GET  /pnr?hquery={"pnr":"N",...}  (also /pnr?pnr=N) -> HTML whose first
//         head script is window.__initial_state__={"response":{...},"error":null}; unknown PNR:
//         {"response":null,"error":"..."}
//   link_newlivestatus POST /livestatus  body {"dateOfJourney":"dd-MM-yyyy","trainNumber":"N"}
//        {"Stations":[one per main station], "TrainDetails":{Number, Name, StartDate,
//         CurrentStation{code,name}}, "LastUpdated"}; unknown train or not running that day:
//         {"error":"..."} (no Stations: the app shows its not-found view)
//   link_livestatus    GET  /curstn?date=dd-MM-yyyy&trainNo=N  (or /curstn/dd-MM-yyyy/N)
//        {"curStn":"CODE"} = last stop whose time has passed on the server clock, or {"error"}
package railserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public final class RailServer {
    // code, name, latitude, longitude
    static final String[] STATIONS = {
        "DVP,Devpur Junction,28.6100,77.2100", "SKN,Sikandra Nagar,28.3410,77.6820",
        "MDR,Madhopur Road,27.9830,78.3050", "BLJ,Bela Junction,27.5690,79.0360",
        "KTPR,Kotapur,27.2150,79.6620", "HRG,Hiranagar,26.8370,80.3100",
        "CDB,Chandbagh,26.4580,80.9720", "NMR,Nimrai,26.0890,81.6150",
        "SPT,Shivpet,25.7140,82.2680", "VRJ,Varuni Junction,25.3530,82.9010"};
    // number|name|type|runs Mon..Sun|classes 1A 2A 3A CC FC SL 2S 3E|pantry|coach order|
    // stops "CODE arr dep km platform [*]" (* = main station; the day follows from the times)
    static final String[] TRAINS = {
        "12415|Varuni Express|Superfast|1111111|11100100|1|L SLR GS GS H1 A1 A2 B1 B2 B3 B4 PC S1 S2 S3 S4 S5 S6 GS SLR|"
            + "DVP -- 20:30 0 1 *;SKN 21:12 21:14 48 2;MDR 22:05 22:07 112 1;BLJ 23:00 23:10 187 3 *;"
            + "KTPR 00:05 00:10 251 2 *;HRG 01:02 01:04 318 1;CDB 02:00 02:10 386 4 *;NMR 03:05 03:07 452 2;"
            + "SPT 04:00 04:02 519 1;VRJ 05:15 -- 584 5 *",
        "12416|Varuni Express|Superfast|1111111|11100100|1|L SLR GS GS H1 A1 A2 B1 B2 B3 B4 PC S1 S2 S3 S4 S5 S6 GS SLR|"
            + "VRJ -- 21:40 0 2 *;CDB 23:45 23:55 198 3 *;KTPR 01:30 01:35 333 1;BLJ 02:30 02:40 397 2 *;"
            + "MDR 03:45 03:47 472 2;DVP 06:05 -- 584 4 *",
        "22183|Devpur Chandbagh Shatabdi|Shatabdi|1111110|00010000|1|L EOG C1 C2 C3 C4 C5 C6 C7 EOG|"
            + "DVP -- 06:00 0 6 *;SKN 06:35 06:37 48 1;BLJ 07:50 07:55 187 2 *;KTPR 08:40 08:42 251 1 *;"
            + "CDB 10:05 -- 386 2 *",
        "14087|Kotapur Shivpet Passenger|Passenger|1010100|00000010|0|L SLR GS GS D1 D2 GS GS SLR|"
            + "KTPR -- 07:15 0 3 *;HRG 08:20 08:25 67 2;CDB 09:35 09:45 135 1 *;NMR 11:00 11:05 201 1;"
            + "SPT 12:20 -- 268 2 *"};
    // pnr|train|journey start = server date + days (moved on to a running day)|from|to|class|quota|
    // passengers "name:status:coach:berth"
    static final String[] PNRS = {
        "4521678930|12415|1|DVP|VRJ|3A|GN|Asha Verma:CNF:B2:34,Rohit Verma:CNF:B2:35",
        "2816403957|22183|2|DVP|CDB|CC|TQ|Imran Sheikh:CNF:C3:41",
        "8340127765|12416|0|CDB|DVP|SL|GN|Meena Pillai:RAC:S4:17,Karan Pillai:WL 6:-:0"};
    static final String[] FARE_CLASSES = {"1A", "2A", "3A", "3E", "CC", "FC", "SL", "2S"};
    static final int[] FLAG_OF = {0, 1, 2, 7, 3, 4, 5, 6}; // fare class -> position in the classes flags
    static final double[] RATE = {3.0, 1.75, 1.25, 1.15, 1.1, 1.5, 0.45, 0.25};
    static final int[] FEE = {60, 50, 40, 40, 40, 50, 20, 15}, SUPERFAST = {45, 45, 45, 45, 45, 30, 30, 15};
    static final String[] DAYS = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy"),
        SHOW = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    static final class Stop {
        String code, pf;
        int arr = -1, dep = -1, km; // minutes from 00:00 of the start day, -1 = none
        boolean main;
        int time() { return arr >= 0 ? arr : dep; }
        int day() { return time() / 1440 + 1; }
    }

    static final class Train {
        String no, name, type, runs, classes, coaches;
        boolean pantry;
        List<Stop> stops = new ArrayList<>();
        int idx(String code) {
            for (int i = 0; i < stops.size(); i++) if (stops.get(i).code.equalsIgnoreCase(code)) return i;
            return -1;
        }
        boolean runsOn(LocalDate d) { return runs.charAt(d.getDayOfWeek().getValue() - 1) == '1'; }
    }

    static final Map<String, String[]> STN = new LinkedHashMap<>();
    static final Map<String, Train> TRN = new LinkedHashMap<>();
    static {
        for (String s : STATIONS) STN.put(s.split(",")[0], s.split(","));
        for (String s : TRAINS) {
            String[] f = s.split("\\|");
            Train t = new Train();
            t.no = f[0]; t.name = f[1]; t.type = f[2]; t.runs = f[3]; t.classes = f[4];
            t.pantry = f[5].equals("1"); t.coaches = f[6];
            int last = 0;
            for (String st : f[7].split(";")) {
                String[] p = st.split(" ");
                Stop x = new Stop();
                x.code = p[0]; x.km = Integer.parseInt(p[3]); x.pf = p[4]; x.main = p.length > 5;
                for (int k = 1; k <= 2; k++) {
                    if (p[k].equals("--")) continue;
                    int m = Integer.parseInt(p[k].substring(0, 2)) * 60 + Integer.parseInt(p[k].substring(3));
                    while (m < last) m += 1440;
                    last = m;
                    if (k == 1) x.arr = m; else x.dep = m;
                }
                t.stops.add(x);
            }
            TRN.put(t.no, t);
        }
    }

    final LocalDateTime clock;
    final ServerSocket socket;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "railserver");
        t.setDaemon(true);
        return t;
    });

    RailServer(ServerSocket socket, LocalDateTime clock) {
        this.socket = socket;
        this.clock = clock;
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port); clock null = the system clock. */
    public static RailServer start(int port, String clock) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        RailServer s = new RailServer(ss, clock == null ? null : LocalDateTime.parse(clock));
        s.pool.execute(s::acceptLoop);
        return s;
    }

    public int port() { return socket.getLocalPort(); }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        RailServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("RailServer on http://127.0.0.1:" + s.port());
        new CountDownLatch(1).await();
    }

    LocalDateTime now() { return clock != null ? clock : LocalDateTime.now().withSecond(0).withNano(0); }

    void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> serve(c));
            } catch (IOException | RejectedExecutionException e) {
                return;
            }
        }
    }

    void serve(Socket c) {
        try (Socket sock = c) {
            sock.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String[] line = readLine(in).split(" ");
            int len = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) len = Integer.parseInt(h.substring(15).trim());
            }
            String body = new String(in.readNBytes(len), StandardCharsets.UTF_8);
            String[] r = answer(line[0], line[1], body);
            byte[] out = r[2].getBytes(StandardCharsets.UTF_8);
            OutputStream os = sock.getOutputStream();
            os.write(("HTTP/1.1 " + r[0] + "\r\nContent-Type: " + r[1] + "; charset=utf-8\r\nContent-Length: "
                + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (Exception ignored) {
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) if (ch != '\r') b.append((char) ch);
        return b.toString();
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Returns {status line, content type, body}. */
    String[] answer(String method, String target, String body) {
        int q = target.indexOf('?');
        String path = dec(q < 0 ? target : target.substring(0, q)), query = q < 0 ? "" : target.substring(q + 1);
        Map<String, String> p = new HashMap<>();
        for (String kv : query.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(kv.substring(0, e), dec(kv.substring(e + 1)).trim());
        }
        String[] seg = path.replaceAll("/+$", "").split("/");
        String end = seg[seg.length - 1];
        if (path.startsWith("/findtrains")) return json(findTrains(p.get("fromStation"), p.get("toStation")));
        if (path.startsWith("/schedule")) return json(schedule(p.get("trainNum")));
        if (path.startsWith("/pnr")) {
            Matcher m = Pattern.compile("pnr\\W{0,6}(\\w*)").matcher(dec(query));
            return new String[]{"200 OK", "text/html", pnrPage(m.find() ? m.group(1) : "")};
        }
        if (path.startsWith("/livestatus") && method.equals("POST")) {
            return json(liveStatus(field(body, "trainNumber"), field(body, "dateOfJourney")));
        }
        if (path.startsWith("/curstn")) {
            boolean inPath = seg.length >= 4 && !p.containsKey("trainNo");
            return json(currentStation(inPath ? end : p.get("trainNo"), inPath ? seg[seg.length - 2] : p.get("date")));
        }
        return new String[]{"404 Not Found", "application/json", js(m("error", "No such endpoint: " + path))};
    }

    static String[] json(Object o) { return new String[]{"200 OK", "application/json", js(o)}; }

    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1).trim() : null;
    }

    static String name(String code) { return STN.containsKey(code) ? STN.get(code)[1] : code; }

    static String hm(int min) { return String.format("%02d:%02d", min % 1440 / 60, min % 60); }

    // ---- train search with fares

    Object findTrains(String fromCode, String toCode) {
        String from = fromCode == null ? "" : fromCode.trim().toUpperCase(Locale.ROOT);
        String to = toCode == null ? "" : toCode.trim().toUpperCase(Locale.ROOT);
        if (!STN.containsKey(from) || !STN.containsKey(to) || from.equals(to)) {
            return m("error", "Invalid station code(s): " + from + ", " + to);
        }
        List<Object> list = new ArrayList<>();
        List<Train> found = new ArrayList<>();
        for (Train t : TRN.values()) if (t.idx(from) >= 0 && t.idx(to) > t.idx(from)) found.add(t);
        found.sort(Comparator.comparingInt(t -> t.stops.get(t.idx(from)).dep % 1440));
        for (Train t : found) {
            Stop a = t.stops.get(t.idx(from)), b = t.stops.get(t.idx(to));
            int mins = b.arr - a.dep, km = b.km - a.km, shift = a.dep / 1440;
            char[] days = new char[7];
            for (int k = 0; k < 7; k++) days[(k + shift) % 7] = t.runs.charAt(k);
            List<String> fares = new ArrayList<>();
            for (int c = 0; c < 8; c++) {
                if (t.classes.charAt(FLAG_OF[c]) == '0') { fares.add("-"); continue; }
                double f = RATE[c] * km + FEE[c] + (t.type.equals("Passenger") ? 0 : SUPERFAST[c]);
                fares.add(String.valueOf(Math.round(f / 5) * 5));
            }
            list.add(m("trainName", t.name, "trainNumber", t.no, "departureTime", hm(a.dep), "arrivalTime", hm(b.arr),
                "duration", mins / 60 + "." + String.format("%02d", mins % 60),
                "originStation", name(a.code) + " (" + a.code + ")", "destinationStation", name(b.code) + " (" + b.code + ")",
                "daysOfWeek", new String(days), "classes", t.classes, "distance", String.valueOf(km), "trainType", t.type,
                "avgSpeed", String.valueOf(Math.round(km * 60.0 / mins)), "pantry", t.pantry ? "1" : "0", "fares", fares));
        }
        if (list.isEmpty()) return m("error", "No direct trains found between " + from + " and " + to);
        return m("trainData", list);
    }

    // ---- schedule, platforms, coach position

    static Object schedule(String no) {
        Train t = TRN.get(no == null ? "" : no.trim());
        if (t == null) {
            return m("error", "Train " + no + " not found", "daysRunning", "Runs On: -", "scheduleData", List.of(), "coachPosition", "");
        }
        StringJoiner days = new StringJoiner(" ", "Runs On: ", "");
        for (int k = 0; k < 7; k++) if (t.runs.charAt(k) == '1') days.add(DAYS[k]);
        List<Object> rows = new ArrayList<>();
        for (Stop s : t.stops) {
            rows.add(m("stationName", name(s.code) + "(" + s.code + ")", "arrivalTime", s.arr < 0 ? "Source" : hm(s.arr),
                "departureTime", s.dep < 0 ? "Destination" : hm(s.dep), "distance", String.valueOf(s.km),
                "avgDelay", s.arr < 0 || s.dep < 0 ? "-" : String.valueOf(s.dep - s.arr), "platform", s.pf,
                "day", String.valueOf(s.day())));
        }
        return m("trainNumber", t.no, "trainName", t.name, "daysRunning", days.toString(), "scheduleData", rows,
            "coachPosition", t.coaches);
    }

    // ---- PNR status

    String pnrPage(String pnr) {
        Map<String, Object> state = m("response", null, "error", "PNR No. " + pnr + " is not valid or has been flushed");
        for (String s : PNRS) {
            String[] f = s.split("\\|");
            if (!f[0].equals(pnr)) continue;
            Train t = TRN.get(f[1]);
            LocalDate start = now().toLocalDate().plusDays(Integer.parseInt(f[2]));
            while (!t.runsOn(start)) start = start.plusDays(1);
            Stop a = t.stops.get(t.idx(f[3])), b = t.stops.get(t.idx(f[4]));
            LocalDateTime dep = start.atStartOfDay().plusMinutes(a.dep), arr = start.atStartOfDay().plusMinutes(b.arr);
            List<Object> pax = new ArrayList<>();
            for (String ps : f[7].split(",")) {
                String[] x = ps.split(":");
                String full = x[2].equals("-") ? x[1] : x[1] + "/" + x[2] + "/" + x[3];
                pax.add(m("name", x[0], "BookingCoachId", x[2], "CurrentBerthNo", x[3], "CurrentStatusNew", x[1],
                    "BookingStatus", full, "last_pnr_checked", m("status", full)));
            }
            int mins = b.arr - a.dep;
            state = m("response", m("pnr", pnr, "train_number", t.no, "train_name", t.name,
                "journey_duration", mins / 60 + "h " + mins % 60 + "m",
                "chart_preparation_text", now().isBefore(dep.minusHours(4)) ? "Chart Not Prepared" : "Chart Prepared",
                "class", f[5], "quota", f[6], "source", m("code", a.code, "name", name(a.code)),
                "destination", m("code", b.code, "name", name(b.code)),
                "departure_date", m("time", hm(a.dep), "date", dep.format(SHOW)),
                "arrival_date", m("time", hm(b.arr), "date", arr.format(SHOW)), "passengers", pax), "error", null);
        }
        return "<!DOCTYPE html><html><head><script>window.__initial_state__=" + js(state)
            + "</script><title>PNR Status</title></head><body></body></html>";
    }

    // ---- live running status

    /** The train and its journey start as a [Train, LocalDate] pair, or an error object. */
    static Object journey(String no, String date) {
        Train t = TRN.get(no == null ? "" : no.trim());
        if (t == null) return m("error", "Train " + no + " not found");
        LocalDate d;
        try {
            d = LocalDate.parse(date.trim(), DateTimeFormatter.ofPattern("d-MM-yyyy"));
        } catch (Exception e) {
            return m("error", "Invalid date " + date);
        }
        if (!t.runsOn(d)) return m("error", "Train " + no + " does not run on " + d.format(SHOW));
        return new Object[]{t, d};
    }

    /** Index of the last stop whose time has passed (0 before the start). */
    int current(Train t, LocalDate d) {
        int cur = 0;
        for (int i = 0; i < t.stops.size(); i++) {
            if (!d.atStartOfDay().plusMinutes(t.stops.get(i).time()).isAfter(now())) cur = i;
        }
        return cur;
    }

    Object liveStatus(String no, String date) {
        Object j = journey(no, date);
        if (!(j instanceof Object[])) return j;
        Train t = (Train) ((Object[]) j)[0];
        LocalDate d = (LocalDate) ((Object[]) j)[1];
        LocalDateTime start = d.atStartOfDay();
        List<Object> stations = new ArrayList<>();
        for (Stop s : t.stops) {
            if (!s.main) continue;
            String arrT = s.arr < 0 ? null : hm(s.arr), depT = s.dep < 0 ? null : hm(s.dep);
            String arrD = s.arr < 0 ? null : start.plusMinutes(s.arr).format(SHOW);
            String depD = s.dep < 0 ? null : start.plusMinutes(s.dep).format(SHOW);
            stations.add(m("stationCode", s.code, "stationName", name(s.code), "distance", String.valueOf(s.km),
                "ArrivalDetails", m("arrived", s.arr >= 0 && !start.plusMinutes(s.arr).isAfter(now()),
                    "scheduledArrivalTime", arrT, "actualArrivalTime", arrT, "scheduledArrivalDate", arrD,
                    "actualArrivalDate", arrD, "arrivalDelay", 0),
                "DepartureDetails", m("departed", s.dep >= 0 && !start.plusMinutes(s.dep).isAfter(now()),
                    "scheduledDepartureTime", depT, "actualDepartureTime", depT, "scheduledDepartureDate", depD,
                    "actualDepartureDate", depD, "departureDelay", 0),
                "DayDetails", m("dayCount", s.day(), "scheduledDayCount", s.day())));
        }
        String cur = t.stops.get(current(t, d)).code;
        return m("Stations", stations, "TrainDetails", m("Number", t.no, "Name", t.name, "StartDate", d.format(SHOW),
            "CurrentStation", m("code", cur, "name", name(cur))),
            "LastUpdated", now().format(DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.US)));
    }

    Object currentStation(String no, String date) {
        Object j = journey(no, date);
        if (!(j instanceof Object[])) return j;
        Train t = (Train) ((Object[]) j)[0];
        return m("curStn", t.stops.get(current(t, (LocalDate) ((Object[]) j)[1])).code);
    }

    // ---- tiny JSON writer

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String js(Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) return String.valueOf(v);
        if (v instanceof Map || v instanceof Collection) {
            boolean map = v instanceof Map;
            StringJoiner j = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
            if (map) for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) j.add(js(e.getKey()) + ":" + js(e.getValue()));
            else for (Object o : (Collection<?>) v) j.add(js(o));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == '<') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
