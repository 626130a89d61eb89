// Stand-in for the servers behind the atkjni library (com.lanvelor.jni.VideoApi): answers each native call from stubs/catalogue.json.
package stubs.atk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * One static method per native method of VideoApi, same name and arguments; libatkjni hands each
 * call here. Requests and replies are the JSON strings VideoApi sends and parses. The catalogue is
 * read once; ratings and view counts accumulate in it for the life of the process. Its URLs carry
 * {media} (the loopback media stand-in's base URL) and {p2p} (that host:port as p2p server), which
 * are filled in from mediaBase as each reply goes out.
 */
public class Backend {

    /**
     * Base URL of the loopback HTTP stand-in that serves streams, images and the TVBus auth; the
     * start or a test sets it before the first call.
     */
    public static String mediaBase = System.getProperty("stubs.media", "http://127.0.0.1:8080");

    public static String cataloguePath = System.getProperty("stubs.catalogue", "stubs/catalogue.json");

    private static final int OK = 0;
    private static final int NOT_INITED = 101;
    private static final int SESSION_LOST = 231;
    private static final int SIGNED_IN_ELSEWHERE = 201;
    private static final int NOT_FOUND = 301;
    private static final int PAGE = 20;
    private static final int RECOMMEND = 10;

    private static JsonObject catalogue;
    private static boolean inited;
    private static boolean loggedIn;
    private static boolean replaced;

    public static synchronized int init(String orgId, String appId, boolean isTest) {
        inited = true;
        return OK;
    }

    /**
     * Opens a session for the catalogue's user; before init there is none to open.
     */
    public static synchronized String login() {
        if (!inited) {
            return code(NOT_INITED);
        }
        loggedIn = true;
        replaced = false;
        return ok(data().get("user"));
    }

    /**
     * The open session's user; a session another box took over gets "signed in elsewhere".
     */
    public static synchronized String keepalive() {
        if (loggedIn && replaced) {
            return code(SIGNED_IN_ELSEWHERE);
        }
        return loggedIn ? ok(data().get("user")) : code(SESSION_LOST);
    }

    /**
     * Another box signs in with the same account: the session open here is taken over.
     */
    public static synchronized void signInElsewhere() {
        replaced = loggedIn;
    }

    public static synchronized int logout() {
        loggedIn = false;
        return OK;
    }

    /**
     * TvInfoResp: every category with its channels, and all channels in tv_info. A channel's lines
     * go out as a JSON string, as LiveChannelInfo keeps them.
     */
    public static synchronized String get_live_tv_list(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject live = data().getAsJsonObject("live");
        JsonArray channels = new JsonArray();
        for (JsonElement e : live.getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject().deepCopy();
            channel.addProperty("url", channel.get("url").toString());
            channels.add(channel);
        }
        JsonArray cates = new JsonArray();
        for (JsonElement e : live.getAsJsonArray("categories")) {
            JsonObject cate = e.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : cate.remove("channels").getAsJsonArray()) {
                for (JsonElement channel : channels) {
                    if (channel.getAsJsonObject().get("id").equals(id)) {
                        list.add(channel);
                    }
                }
            }
            cate.add("list", list);
            cates.add(cate);
        }
        JsonObject info = new JsonObject();
        info.add("cate_info", cates);
        info.add("tv_info", channels);
        return ok(info);
    }

    /**
     * VodHpRecmdResp: per type (keyed by type_name) its recommended, most viewed and newest dramas.
     */
    public static synchronized String get_vod_hp_recmd_list() {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject all = new JsonObject();
        for (JsonElement e : vod().getAsJsonArray("types")) {
            int mtype = e.getAsJsonObject().get("mtype").getAsInt();
            if (mtype == RECOMMEND) {
                continue;
            }
            List<JsonObject> dramas = find(mtype, 0, 0, 0, null);
            List<JsonObject> recommend = new ArrayList<>();
            for (JsonObject d : dramas) {
                if (d.get("recommend").getAsInt() == 1) {
                    recommend.add(d);
                }
            }
            List<JsonObject> hottest = new ArrayList<>(dramas);
            hottest.sort(Comparator.comparingInt((JsonObject d) -> d.get("views").getAsInt()).reversed());
            List<JsonObject> newest = new ArrayList<>(dramas);
            newest.sort(Comparator.comparing((JsonObject d) -> d.get("rdate").getAsString()).reversed());
            JsonObject block = new JsonObject();
            block.add("type_dm", vod().get("type_dm"));
            block.add("recommend", items(recommend));
            block.add("hottest", items(page(hottest, 1, PAGE)));
            block.add("newest", items(page(newest, 1, PAGE)));
            all.add(e.getAsJsonObject().get("type_name").getAsString(), block);
        }
        return ok(all);
    }

    /**
     * PlayBackResp for a channel's recording: cateid is the channel's pbid, date is yyyyMMdd and
     * time "HH:mm:ss--HH:mm:ss", both in the server zone; a programme not yet ended is not
     * recorded.
     */
    public static synchronized String get_vod_pb_info(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject req = parse(request);
        int pbid = num(req, "cateid");
        String date = req.get("date").getAsString();
        String[] times = req.get("time").getAsString().split("--");
        JsonObject live = data().getAsJsonObject("live");
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");
        LocalDateTime end = LocalDateTime.parse(date + " " + times[1], format);
        if (times[1].compareTo(times[0]) < 0) {
            end = end.plusDays(1);
        }
        if (pbid == 0 || end.isAfter(LocalDateTime.now(ZoneId.of(live.get("zone").getAsString())))) {
            return code(NOT_FOUND);
        }
        for (JsonElement e : live.getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject();
            if (channel.get("pbid").getAsInt() == pbid) {
                String start = times[0].replace(":", "");
                JsonObject info = new JsonObject();
                info.addProperty("videoid", pbid);
                info.addProperty("p2purl", "{media}/pb/" + pbid + "/" + date + "/" + start + ".mp4");
                info.addProperty("subtitle", "");
                info.addProperty("videoname", channel.get("dname").getAsString() + " " + date + " " + times[0].substring(0, 5));
                return ok(info);
            }
        }
        return code(NOT_FOUND);
    }

    /**
     * The categories of a type without their dramas, in the shape of get_vod_dms_list.
     */
    public static synchronized String get_vod_cate_list(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        return ok(cateDramas(num(parse(request), "mtype"), false));
    }

    /**
     * CateDramaResp: the categories of a type by seq, each with its count and first page.
     */
    public static synchronized String get_vod_dms_list(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        return ok(cateDramas(num(parse(request), "mtype"), true));
    }

    /**
     * DramaResp for the filter: cateid, regionid and rdateid (a year) narrow the type when not 0;
     * pageidx counts from 1.
     */
    public static synchronized String get_vod_drama_filter_list(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject req = parse(request);
        List<JsonObject> found = find(num(req, "mtype"), num(req, "cateid"), num(req, "regionid"), num(req, "rdateid"), null);
        return dramaList(page(found, num(req, "pageidx"), num(req, "pagesize")), found.size());
    }

    /**
     * DramaResp: the dramas of a type (0: all types) and category (0: all) whose name holds
     * skeyword, if given; pageidx counts from 1.
     */
    public static synchronized String get_vod_drama_list(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject req = parse(request);
        String key = req.has("skeyword") ? req.get("skeyword").getAsString() : null;
        List<JsonObject> found = find(num(req, "mtype"), num(req, "cateid"), 0, 0, key);
        return dramaList(page(found, num(req, "pageidx"), num(req, "pagesize")), found.size());
    }

    /**
     * VodFilterResp: the categories of a type and the regions and years its dramas have, each list
     * led by an entry with id 0 for all.
     */
    public static synchronized String get_vod_drama_filter(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        int mtype = num(parse(request), "mtype");
        List<JsonObject> dramas = find(mtype, 0, 0, 0, null);
        JsonArray cates = filterList();
        for (JsonObject cate : cates(mtype)) {
            cates.add(filter(cate.get("cateid").getAsInt(), cate.get("catename").getAsString()));
        }
        JsonArray regions = filterList();
        for (JsonElement e : vod().getAsJsonArray("regions")) {
            for (JsonObject d : dramas) {
                if (d.get("regionid").equals(e.getAsJsonObject().get("id"))) {
                    regions.add(e);
                    break;
                }
            }
        }
        List<String> years = new ArrayList<>();
        for (JsonObject d : dramas) {
            if (!years.contains(d.get("rdate").getAsString())) {
                years.add(d.get("rdate").getAsString());
            }
        }
        years.sort(Comparator.reverseOrder());
        JsonArray rdates = filterList();
        for (String year : years) {
            rdates.add(filter(Integer.parseInt(year), year));
        }
        JsonObject filters = new JsonObject();
        filters.add("cate_list", cates);
        filters.add("region_list", regions);
        filters.add("rdate_list", rdates);
        return ok(filters);
    }

    public static synchronized String get_vod_drama_info(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject drama = drama(num(parse(request), "dramaid"));
        return drama == null ? code(NOT_FOUND) : ok(detail(drama));
    }

    /**
     * VodDramaRecmdResp: the drama's detail and episodes, and in drama_recmd_info the other dramas
     * of its type, those of its category first.
     */
    public static synchronized String get_vod_drama_recmd_list(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject drama = drama(num(parse(request), "dramaid"));
        if (drama == null) {
            return code(NOT_FOUND);
        }
        List<JsonObject> others = find(drama.get("mtype").getAsInt(), 0, 0, 0, null);
        others.remove(drama);
        others.sort(Comparator.comparing((JsonObject d) -> !d.get("cateid").equals(drama.get("cateid"))));
        JsonObject detail = detail(drama);
        JsonObject recommend = new JsonObject();
        recommend.add("drama_list", items(page(others, 1, PAGE)));
        recommend.addProperty("dmnum", others.size());
        recommend.add("type_dm", vod().get("type_dm"));
        detail.add("drama_recmd_info", recommend);
        return ok(detail);
    }

    public static synchronized String get_vod_video_info(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        int videoid = num(parse(request), "videoid");
        for (JsonElement d : vod().getAsJsonArray("dramas")) {
            for (JsonElement video : videos(d.getAsJsonObject())) {
                if (video.getAsJsonObject().get("videoid").getAsInt() == videoid) {
                    return ok(video);
                }
            }
        }
        return code(NOT_FOUND);
    }

    /**
     * HomeAllOnePageResp: one block per type, named as AllDramaList.initData reads type_name, with
     * the type's categories and their first pages.
     */
    public static synchronized String get_vod_hp_recmd_dt_list() {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonArray blocks = new JsonArray();
        for (JsonElement e : vod().getAsJsonArray("types")) {
            JsonObject type = e.getAsJsonObject();
            JsonObject block = cateDramas(type.get("mtype").getAsInt(), true);
            block.add("type_cate_list", block.remove("all_drama_list"));
            block.add("type_name", type.get("type_name"));
            blocks.add(block);
        }
        JsonObject all = new JsonObject();
        all.add("all_drama_list", blocks);
        return ok(all);
    }

    /**
     * DramaRatingResp: counts the vote (stars 1 to 4) and answers the drama's new score and counts.
     */
    public static synchronized String set_vod_drama_rating(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject req = parse(request);
        JsonObject drama = drama(num(req, "dramaid"));
        int star = num(req, "stars");
        if (drama == null || star < 1 || star > 4) {
            return code(NOT_FOUND);
        }
        JsonArray stars = drama.getAsJsonArray("stars");
        stars.set(star - 1, new JsonPrimitive(stars.get(star - 1).getAsInt() + 1));
        JsonObject rating = new JsonObject();
        rating.add("dramaid", drama.get("did"));
        rating.addProperty("ratingval", rtval(drama));
        rating.add("stars", stars(drama));
        return ok(rating);
    }

    /**
     * VodDramaViewResp: counts one more view of the drama.
     */
    public static synchronized String set_vod_drama_view(String request) {
        if (!loggedIn) {
            return code(SESSION_LOST);
        }
        JsonObject drama = drama(num(parse(request), "dramaid"));
        if (drama == null) {
            return code(NOT_FOUND);
        }
        drama.addProperty("views", drama.get("views").getAsInt() + 1);
        JsonObject view = new JsonObject();
        view.add("dramaid", drama.get("did"));
        view.add("views", drama.get("views"));
        return ok(view);
    }

    private static JsonObject data() {
        if (catalogue == null) {
            try {
                String text = new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8);
                catalogue = JsonParser.parseString(text).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return catalogue;
    }

    private static JsonObject vod() {
        return data().getAsJsonObject("vod");
    }

    private static JsonObject parse(String request) {
        return JsonParser.parseString(request).getAsJsonObject();
    }

    private static int num(JsonObject req, String key) {
        return req.has(key) ? req.get(key).getAsInt() : 0;
    }

    private static String code(int retCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret_code", retCode);
        return reply.toString();
    }

    /**
     * The reply with ret_code 0, its placeholders filled in from mediaBase.
     */
    private static String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret_code", OK);
        reply.add("data", data);
        return reply.toString().replace("{media}", mediaBase).replace("{p2p}", URI.create(mediaBase).getAuthority());
    }

    private static List<JsonObject> cates(int mtype) {
        List<JsonObject> cates = new ArrayList<>();
        for (JsonElement e : vod().getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("mtype").getAsInt() == mtype) {
                cates.add(e.getAsJsonObject());
            }
        }
        cates.sort(Comparator.comparingInt((JsonObject c) -> c.get("seq").getAsInt()));
        return cates;
    }

    /**
     * The dramas in a category: those it names (recommend categories) or those filed under it.
     */
    private static boolean inCate(JsonObject drama, int cateid) {
        for (JsonElement e : vod().getAsJsonArray("categories")) {
            JsonObject cate = e.getAsJsonObject();
            if (cate.get("cateid").getAsInt() == cateid && cate.has("dids")) {
                return cate.getAsJsonArray("dids").contains(drama.get("did"));
            }
        }
        return drama.get("cateid").getAsInt() == cateid;
    }

    /**
     * The dramas of a type (0: all; 10: those the recommend categories name) and, where not 0, of
     * a category, region and year, whose name holds key where one is given, in catalogue order.
     */
    private static List<JsonObject> find(int mtype, int cateid, int regionid, int year, String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : vod().getAsJsonArray("dramas")) {
            JsonObject d = e.getAsJsonObject();
            boolean inType = mtype == 0 || d.get("mtype").getAsInt() == mtype;
            if (mtype == RECOMMEND) {
                for (JsonObject cate : cates(RECOMMEND)) {
                    inType |= inCate(d, cate.get("cateid").getAsInt());
                }
            }
            if (inType && (cateid == 0 || inCate(d, cateid))
                    && (regionid == 0 || d.get("regionid").getAsInt() == regionid)
                    && (year == 0 || d.get("rdate").getAsString().equals(String.valueOf(year)))
                    && (key == null || d.get("dname").getAsString().toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)))) {
                found.add(d);
            }
        }
        return found;
    }

    private static List<JsonObject> page(List<JsonObject> list, int pageIdx, int pageSize) {
        int from = Math.min(list.size(), Math.max(0, (pageIdx - 1) * pageSize));
        return list.subList(from, Math.min(list.size(), from + Math.max(0, pageSize)));
    }

    /**
     * CateDramaInfo of a type: its categories by seq with counts and, if asked, their first page.
     */
    private static JsonObject cateDramas(int mtype, boolean withDramas) {
        JsonArray list = new JsonArray();
        for (JsonObject cate : cates(mtype)) {
            List<JsonObject> dramas = find(mtype, cate.get("cateid").getAsInt(), 0, 0, null);
            JsonObject info = new JsonObject();
            info.add("cateid", cate.get("cateid"));
            info.add("catename", cate.get("catename"));
            info.addProperty("dmnum", dramas.size());
            info.add("image", vod().get("type_dm"));
            info.add("seq", cate.get("seq"));
            if (withDramas) {
                info.add("drama_list", items(page(dramas, 1, PAGE)));
            }
            list.add(info);
        }
        JsonObject info = new JsonObject();
        info.add("all_drama_list", list);
        info.add("type_dm", vod().get("type_dm"));
        info.addProperty("type_dmnum", find(mtype, 0, 0, 0, null).size());
        return info;
    }

    private static String dramaList(List<JsonObject> dramas, int total) {
        JsonObject list = new JsonObject();
        list.add("drama_list", items(dramas));
        list.addProperty("dmnum", total);
        list.add("type_dm", vod().get("type_dm"));
        return ok(list);
    }

    private static JsonObject drama(int did) {
        for (JsonElement e : vod().getAsJsonArray("dramas")) {
            if (e.getAsJsonObject().get("did").getAsInt() == did) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * DramaInfo entries as the lists carry them.
     */
    private static JsonArray items(List<JsonObject> dramas) {
        JsonArray items = new JsonArray();
        for (JsonObject d : dramas) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"did", "dname", "image", "mtype", "dolby", "mtrack", "msub", "resolution", "rdate"}) {
                item.add(key, d.get(key));
            }
            item.addProperty("rtval", rtval(d));
            items.add(item);
        }
        return items;
    }

    /**
     * DramaVideoResp without recommendations: the videos by season and episode and the details.
     */
    private static JsonObject detail(JsonObject drama) {
        JsonObject detail = new JsonObject();
        JsonArray videos = videos(drama);
        List<JsonElement> sorted = new ArrayList<>();
        videos.forEach(sorted::add);
        sorted.sort(Comparator.comparingInt((JsonElement v) -> v.getAsJsonObject().get("season").getAsInt() * 1000
                + v.getAsJsonObject().get("episode").getAsInt()));
        JsonArray info = new JsonArray();
        sorted.forEach(info::add);
        detail.add("drama_info", info);
        for (JsonObject cate : cates(drama.get("mtype").getAsInt())) {
            if (cate.get("cateid").equals(drama.get("cateid"))) {
                detail.add("catename", cate.get("catename"));
            }
        }
        for (String key : new String[]{"desc", "duration", "rdate", "director", "actors"}) {
            detail.add(key, drama.get(key));
        }
        detail.addProperty("rtval", rtval(drama));
        detail.add("stars", stars(drama));
        return detail;
    }

    /**
     * VideoInfo entries: the catalogue's videos with their drama id and, where none is given, the
     * drama's name.
     */
    private static JsonArray videos(JsonObject drama) {
        JsonArray videos = new JsonArray();
        for (JsonElement e : drama.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject().deepCopy();
            video.add("dramaid", drama.get("did"));
            if (!video.has("videoname")) {
                video.add("videoname", drama.get("dname"));
            }
            videos.add(video);
        }
        return videos;
    }

    private static JsonObject stars(JsonObject drama) {
        JsonObject stars = new JsonObject();
        for (int i = 0; i < 4; i++) {
            stars.add("stars" + (i + 1), drama.getAsJsonArray("stars").get(i));
        }
        return stars;
    }

    /**
     * The score out of 8: twice the mean of the votes, so each star counts 2 as the detail page
     * lights one star per 2 points; "0" without votes.
     */
    private static String rtval(JsonObject drama) {
        JsonArray stars = drama.getAsJsonArray("stars");
        int votes = 0;
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            votes += stars.get(i).getAsInt();
            sum += (i + 1) * stars.get(i).getAsInt();
        }
        return votes == 0 ? "0" : String.format(Locale.ROOT, "%.1f", 2.0 * sum / votes);
    }

    private static JsonArray filterList() {
        JsonArray list = new JsonArray();
        list.add(filter(0, vod().get("filter_all").getAsString()));
        return list;
    }

    private static JsonObject filter(int id, String name) {
        JsonObject filter = new JsonObject();
        filter.addProperty("id", id);
        filter.addProperty("name", name);
        return filter;
    }
}
