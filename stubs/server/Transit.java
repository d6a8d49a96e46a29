// Part of the backend replacement (see BackendServer): the city's lines, stations, timetables and the
// buses on them, all computed from the data file and the clock.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Transit {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    final JSONObject d;
    final Map<String, JSONObject> stations = new LinkedHashMap<>(), lines = new LinkedHashMap<>();

    Transit(JSONObject data) {
        d = data;
        for (Object o : d.getJSONArray("stations")) stations.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : d.getJSONArray("lines")) lines.put(((JSONObject) o).getString("id"), (JSONObject) o);
    }

    /** The clock; -Dbackend.clock=2024-05-20T08:00 pins it. */
    static LocalDateTime now() {
        String c = System.getProperty("backend.clock");
        return c == null || c.isEmpty() ? LocalDateTime.now(ZONE) : LocalDateTime.parse(c);
    }

    static long ms(LocalDateTime t) { return t.atZone(ZONE).toInstant().toEpochMilli(); }

    static String fmt(LocalDateTime t, String p) { return t.format(DateTimeFormatter.ofPattern(p)); }

    /** Metres between two points. */
    static double dist(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    JSONObject line(String id) { return lines.get(id); }

    /** Stations of a line in order: dir 1 up, dir 2 down (the reverse of up unless the data says). */
    List<JSONObject> sites(JSONObject line, int dir) {
        JSONArray ids = dir == 1 ? line.getJSONArray("up") : line.getJSONArray("down");
        List<JSONObject> out = new ArrayList<>();
        if (ids == null) {
            for (Object id : line.getJSONArray("up")) out.add(0, stations.get((String) id));
        } else for (Object id : ids) out.add(stations.get((String) id));
        return out;
    }

    JSONObject season() {
        String md = fmt(now(), "MM-dd");
        for (Object o : d.getJSONArray("seasons")) {
            JSONObject s = (JSONObject) o;
            String f = s.getString("from"), t = s.getString("to");
            if (f.compareTo(t) <= 0 ? md.compareTo(f) >= 0 && md.compareTo(t) <= 0 : md.compareTo(f) >= 0 || md.compareTo(t) <= 0) return s;
        }
        return d.getJSONArray("seasons").getJSONObject(0);
    }

    /** [upStart, upEnd, downStart, downEnd] for today's season. */
    String[] times(JSONObject line) { return line.getJSONArray(season().getString("key")).toArray(new String[0]); }

    /** Today's departures (epoch ms) of one direction. */
    List<Long> departures(JSONObject line, int dir) {
        String[] t = times(line);
        String a = t[dir == 1 ? 0 : 2], b = t[dir == 1 ? 1 : 3];
        List<Long> out = new ArrayList<>();
        if (a.isEmpty() || sites(line, dir).size() < 2) return out;
        LocalDate day = now().toLocalDate();
        LocalDateTime s = day.atTime(java.time.LocalTime.parse(a)), e = day.atTime(java.time.LocalTime.parse(b));
        for (LocalDateTime x = s; !x.isAfter(e); x = x.plusMinutes(line.getIntValue("interval"))) out.add(ms(x));
        return out;
    }

    double[] cum(List<JSONObject> s) {
        double[] c = new double[s.size()];
        for (int i = 1; i < c.length; i++)
            c[i] = c[i - 1] + dist(s.get(i - 1).getDoubleValue("lng"), s.get(i - 1).getDoubleValue("lat"), s.get(i).getDoubleValue("lng"), s.get(i).getDoubleValue("lat"));
        return c;
    }

    /** Trip time in ms over the line's length at its speed (km/h). */
    long tripMs(JSONObject line, int dir) {
        double[] c = cum(sites(line, dir));
        return c.length < 2 ? 0 : (long) (c[c.length - 1] / (line.getDoubleValue("speed") / 3.6) * 1000);
    }

    /** The buses running now: each departure still on its trip, placed along the line by elapsed time. */
    JSONArray buses(JSONObject line) {
        JSONArray out = new JSONArray();
        long now = ms(now());
        for (int dir = 1; dir <= 2; dir++) {
            List<JSONObject> s = sites(line, dir);
            if (s.size() < 2) continue;
            double[] c = cum(s);
            double v = line.getDoubleValue("speed") / 3.6;
            List<Long> deps = departures(line, dir);
            for (int i = 0; i < deps.size(); i++) {
                double pos = (now - deps.get(i)) / 1000.0 * v;
                if (pos < 0 || pos > c[c.length - 1]) continue;
                int k = 0;
                while (k < c.length - 2 && c[k + 1] <= pos) k++;
                double f = c[k + 1] == c[k] ? 0 : (pos - c[k]) / (c[k + 1] - c[k]);
                JSONObject a = s.get(k), b = s.get(k + 1);
                boolean in = pos - c[k] < 80;
                String no = line.getString("id").substring(1) + dir + String.format("%02d", i % 100);
                out.add(new JSONObject(true).fluentPut("uuid", line.getString("id") + "-" + no).fluentPut("lineId", line.getString("id"))
                        .fluentPut("deviceId", "DEV" + no).fluentPut("upDown", dir).fluentPut("stationNum", k + 1)
                        .fluentPut("inStation", in).fluentPut("inSite", in ? 1 : 0)
                        .fluentPut("longitude", a.getDoubleValue("lng") + f * (b.getDoubleValue("lng") - a.getDoubleValue("lng")))
                        .fluentPut("latitude", a.getDoubleValue("lat") + f * (b.getDoubleValue("lat") - a.getDoubleValue("lat")))
                        .fluentPut("direction", (int) ((Math.toDegrees(Math.atan2(b.getDoubleValue("lng") - a.getDoubleValue("lng"), b.getDoubleValue("lat") - a.getDoubleValue("lat"))) + 360) % 360))
                        .fluentPut("online", 1).fluentPut("modifyTime", fmt(now(), "yyyy-MM-dd HH:mm:ss"))
                        .fluentPut("plateNumber", "湘H" + no).fluentPut("coordinateType", 3));
            }
        }
        return out;
    }

    /** Line fields shared by the near-line, search and favourite lists (ListLineBean / HomeNearLineBean). */
    JSONObject lineInfo(JSONObject line) {
        String[] t = times(line);
        List<JSONObject> up = sites(line, 1);
        return new JSONObject(true).fluentPut("lineId", line.getString("id")).fluentPut("lineName", line.getString("name"))
                .fluentPut("lineMasterName", up.get(0).getString("name")).fluentPut("lineSlaveName", up.get(up.size() - 1).getString("name"))
                .fluentPut("lineUpStartTime", t[0]).fluentPut("lineUpEndTime", t[1]).fluentPut("lineDownStartTime", t[2])
                .fluentPut("lineDownEndTime", t[3]).fluentPut("driveCode", line.getString("driveCode")).fluentPut("coordinateType", "3");
    }

    JSONObject siteItem(JSONObject line, int dir, int sort, JSONObject s, double lng, double lat) {
        return new JSONObject(true).fluentPut("uuid", line.getString("id") + "-" + dir + "-" + sort).fluentPut("corpId", line.getString("corpId"))
                .fluentPut("lineId", line.getString("id")).fluentPut("upDown", dir).fluentPut("siteId", s.getString("id"))
                .fluentPut("siteCode", s.getString("id")).fluentPut("siteName", s.getString("name")).fluentPut("areaCode", d.getString("areaCode"))
                .fluentPut("areaName", d.getString("areaName")).fluentPut("siteTypeCode", 1).fluentPut("longitude", s.getDoubleValue("lng"))
                .fluentPut("latitude", s.getDoubleValue("lat")).fluentPut("status", 1).fluentPut("sort", sort)
                .fluentPut("distances", Double.isNaN(lng) ? 0 : Math.round(dist(lng, lat, s.getDoubleValue("lng"), s.getDoubleValue("lat"))));
    }

    /** getSiteAndNearSiteByLineId: both directions, with the station nearest the user marked (mixSiteSort). */
    JSONObject stationLists(JSONObject line, double lng, double lat) {
        JSONObject o = new JSONObject(true);
        for (int dir = 1; dir <= 2; dir++) {
            JSONArray a = new JSONArray();
            List<JSONObject> s = sites(line, dir);
            int best = 1;
            double bd = Double.MAX_VALUE;
            for (int i = 0; i < s.size(); i++) {
                JSONObject it = siteItem(line, dir, i + 1, s.get(i), lng, lat);
                a.add(it);
                if (!Double.isNaN(lng) && it.getDoubleValue("distances") < bd) { bd = it.getDoubleValue("distances"); best = i + 1; }
            }
            o.put(dir == 1 ? "upSiteList" : "downSiteList", a);
            o.put(dir == 1 ? "upMixSiteSort" : "downMixSiteSort", best);
        }
        return o;
    }

    JSONObject lineLatlng(JSONObject line) {
        String[] t = times(line);
        JSONObject o = new JSONObject(true).fluentPut("lineId", line.getString("id")).fluentPut("lineName", line.getString("name"))
                .fluentPut("upStartTime", t[0]).fluentPut("upEndTime", t[1]).fluentPut("downStartTime", t[2]).fluentPut("downEndTime", t[3])
                .fluentPut("driveCode", line.getString("driveCode"));
        for (int dir = 1; dir <= 2; dir++) {
            StringBuilder p = new StringBuilder();
            for (JSONObject s : sites(line, dir)) p.append(p.length() == 0 ? "" : ";").append(s.getString("lng")).append(',').append(s.getString("lat"));
            o.put(dir == 1 ? "lineUpPath" : "lineDownPath", p.toString());
        }
        return o;
    }

    JSONObject operatingTime(JSONObject line) {
        JSONObject se = season();
        String[] t = times(line);
        LocalDate today = now().toLocalDate();
        LocalDate from = LocalDate.parse(today.getYear() + "-" + se.getString("from")), to = LocalDate.parse(today.getYear() + "-" + se.getString("to"));
        if (to.isBefore(from)) { if (today.isAfter(to)) to = to.plusYears(1); else from = from.minusYears(1); }
        return new JSONObject(true).fluentPut("lineId", line.getString("id")).fluentPut("lineUpStartTime", t[0]).fluentPut("lineUpEndTime", t[1])
                .fluentPut("lineDownStartTime", t[2]).fluentPut("lineDownEndTime", t[3]).fluentPut("timeIntervalName", se.getString("name"))
                .fluentPut("timeIntervalStartDate", from.toString()).fluentPut("timeIntervalEndDate", to.toString());
    }

    JSONArray timetable(JSONObject line, int dir) {
        JSONArray a = new JSONArray();
        long trip = tripMs(line, dir);
        for (long t : departures(line, dir))
            a.add(new JSONObject(true).fluentPut("lineId", line.getString("id")).fluentPut("planTime", String.valueOf(t))
                    .fluentPut("planArriveTime", String.valueOf(t + trip)).fluentPut("upDown", dir));
        return a;
    }

    List<JSONObject> linesAt(String stationId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : lines.values())
            if (sites(l, 1).stream().anyMatch(s -> s.getString("id").equals(stationId)) || sites(l, 2).stream().anyMatch(s -> s.getString("id").equals(stationId))) out.add(l);
        return out;
    }

    /** BusStationBean: a station with its distance and the lines calling there. */
    JSONObject station(JSONObject s, double lng, double lat) {
        JSONArray ls = new JSONArray();
        for (JSONObject l : linesAt(s.getString("id"))) ls.add(lineInfo(l));
        return new JSONObject(true).fluentPut("siteId", s.getString("id")).fluentPut("siteName", s.getString("name"))
                .fluentPut("siteDistance", Double.isNaN(lng) ? "" : String.valueOf(Math.round(dist(lng, lat, s.getDoubleValue("lng"), s.getDoubleValue("lat")))))
                .fluentPut("longitude", s.getDoubleValue("lng")).fluentPut("latitude", s.getDoubleValue("lat")).fluentPut("coordinateType", 3).fluentPut("lineResps", ls);
    }

    /** Stations within the data's radius of the point, nearest first. */
    List<JSONObject> near(double lng, double lat) {
        List<JSONObject> out = new ArrayList<>();
        Map<JSONObject, Double> dd = new HashMap<>();
        for (JSONObject s : stations.values()) {
            double m = dist(lng, lat, s.getDoubleValue("lng"), s.getDoubleValue("lat"));
            if (m <= d.getDoubleValue("nearRadius")) { out.add(s); dd.put(s, m); }
        }
        out.sort(Comparator.comparing(dd::get));
        return out;
    }

    /** getNearSite: SiteOrLineBean with the near stations and the lines calling there. */
    JSONObject nearSites(double lng, double lat) {
        JSONArray ss = new JSONArray(), ls = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject s : near(lng, lat)) {
            ss.add(station(s, lng, lat));
            for (JSONObject l : linesAt(s.getString("id"))) if (!seen.contains(l.getString("id"))) { seen.add(l.getString("id")); ls.add(lineInfo(l)); }
        }
        return new JSONObject(true).fluentPut("siteResps", ss).fluentPut("lineResps", ls);
    }

    /** getNearLine: HomeNearLineBean list, each line with its near stations, nearest line first. */
    JSONArray nearLines(double lng, double lat) {
        JSONArray out = new JSONArray();
        List<JSONObject> near = near(lng, lat);
        for (JSONObject s : near)
            for (JSONObject l : linesAt(s.getString("id"))) {
                if (l.getBooleanValue("customized") || out.stream().anyMatch(o -> ((JSONObject) o).getString("lineId").equals(l.getString("id")))) continue;
                JSONObject b = lineInfo(l);
                JSONArray sr = new JSONArray();
                for (JSONObject n : near)
                    if (linesAt(n.getString("id")).contains(l))
                        sr.add(new JSONObject(true).fluentPut("siteId", n.getString("id")).fluentPut("siteName", n.getString("name"))
                                .fluentPut("latitude", n.getDoubleValue("lat")).fluentPut("longitude", n.getDoubleValue("lng"))
                                .fluentPut("siteDistance", Math.round(dist(lng, lat, n.getDoubleValue("lng"), n.getDoubleValue("lat")))));
                b.put("siteResps", sr);
                for (int dir = 1; dir <= 2; dir++) {
                    List<JSONObject> ls = sites(l, dir);
                    for (int i = 0; i < ls.size(); i++) if (ls.get(i) == s) b.put(dir == 1 ? "upSiteSort" : "downSiteSort", String.valueOf(i + 1));
                }
                out.add(b);
            }
        return out;
    }

    /** getLineAndSite: lines and stations whose name holds the keyword. */
    JSONObject search(String kw) {
        JSONArray ls = new JSONArray(), ss = new JSONArray();
        if (!kw.isEmpty()) {
            for (JSONObject l : lines.values()) if (l.getString("name").contains(kw)) ls.add(lineInfo(l));
            for (JSONObject s : stations.values()) if (s.getString("name").contains(kw)) ss.add(station(s, Double.NaN, 0));
        }
        return new JSONObject(true).fluentPut("lineResps", ls).fluentPut("siteResps", ss);
    }
}
