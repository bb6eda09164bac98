package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in data of the content middleware and the video catalog: reads stubs/standin/catalog.json (on the class path
 * as /standin/catalog.json), derives the seasons, episodes and videos of each series from it, and renders the JSON
 * the app's models read. It keeps each viewer's playback progress in memory. Every answer is built from the data
 * and the request; see README, "Stand-in server".
 */
final class Catalog {

    static final DateTimeFormatter MW_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    static final DateTimeFormatter GUIDE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    /** A series, season, episode or movie (movies are played as episodes: the app plays only "Episode"). */
    static final class Item {
        String type, id, name, description, channel, category, certification, seriesId, seasonId, ref;
        int number, seasonNumber, seconds;
        boolean drm, movie;
        final List<Item> children = new ArrayList<>();
    }

    final JsonObject data;
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Item> videos = new LinkedHashMap<>();
    /** viewer (token subject, "" when signed out) -> content id -> progress (fraction of the duration). */
    final Map<String, Map<String, Float>> progress = new ConcurrentHashMap<>();
    final String created = OffsetDateTime.now(java.time.ZoneOffset.UTC).format(MW_DATE);

    Catalog() {
        data = JsonParser.parseReader(new InputStreamReader(Catalog.class.getResourceAsStream("/standin/catalog.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            Item series = item("Series", s.get("id").getAsString(), s);
            String slug = series.id.substring(series.id.lastIndexOf('/') + 1);
            JsonArray seasons = s.getAsJsonArray("seasons");
            for (int n = 1; n <= seasons.size(); n++) {
                Item season = item("Season", series.id + "/" + slug + "-s" + n, s);
                season.name = "Season " + n;
                season.number = season.seasonNumber = n;
                season.seriesId = series.id;
                series.children.add(season);
                JsonArray names = seasons.get(n - 1).getAsJsonArray();
                for (int m = 1; m <= names.size(); m++) {
                    Item episode = item("Episode", season.id + "/" + slug + "-s" + n + "-e" + m, s);
                    episode.name = names.get(m - 1).getAsString();
                    episode.number = m;
                    episode.seasonNumber = n;
                    episode.seriesId = series.id;
                    episode.seasonId = season.id;
                    episode.seconds = s.get("episodeSeconds").getAsInt();
                    episode.ref = slug + "-s" + n + "-e" + m;
                    season.children.add(episode);
                    videos.put(episode.ref, episode);
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            Item movie = item("Episode", m.get("id").getAsString(), m);
            movie.movie = true;
            movie.seconds = m.get("seconds").getAsInt();
            movie.ref = movie.id.substring(movie.id.lastIndexOf('/') + 1);
            videos.put(movie.ref, movie);
        }
    }

    private Item item(String type, String id, JsonObject source) {
        Item item = new Item();
        item.type = type;
        item.id = id;
        item.name = source.get("name").getAsString();
        item.description = source.get("description").getAsString();
        item.channel = source.get("channel").getAsString();
        item.category = source.get("category").getAsString();
        item.certification = source.get("certification").getAsString();
        item.drm = source.has("drm") && source.get("drm").getAsBoolean();
        items.put(id, item);
        return item;
    }

    // ---- content middleware ---------------------------------------------------------------------------------

    /** The navigation tree for a platform (the request's x-platform header); entries naming another platform are left out. */
    JsonArray navigation(String base, String platform) {
        JsonArray nodes = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("navigation")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has("platform") && !entry.get("platform").getAsString().equals(platform)) {
                continue;
            }
            JsonObject node = navNode(base, entry.get("name").getAsString(), entry.get("target").getAsString());
            if (entry.has("id")) {
                node.addProperty("id", entry.get("id").getAsString());
            }
            if (entry.has("children")) {
                JsonArray children = new JsonArray();
                String kind = entry.get("children").getAsString();
                if (kind.equals("days")) {
                    LocalDate today = LocalDate.now();
                    for (int d = 0; d < 7; d++) {
                        String name = d == 0 ? "Today" : d == 1 ? "Tomorrow"
                                : today.plusDays(d).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                        children.add(navNode(base, name, "/tvguide/" + d));
                    }
                } else {
                    for (JsonElement c : data.getAsJsonArray(kind)) {
                        JsonObject child = c.getAsJsonObject();
                        String prefix = kind.equals("channels") ? "/channel/" : "/category/";
                        children.add(navNode(base, child.get("name").getAsString(), prefix + child.get("id").getAsString()));
                    }
                }
                node.add("children", children);
            }
            nodes.add(node);
        }
        return nodes;
    }

    private JsonObject navNode(String base, String name, String target) {
        JsonObject node = new JsonObject();
        String slug = target.substring(1).replace('/', '-');
        node.addProperty("id", target);
        node.addProperty("name", name);
        node.addProperty("target", target);
        node.add("image", image(base, slug));
        node.addProperty("iconUrl", base + "/images.example/icon-" + slug + ".png");
        node.addProperty("selectedUrl", base + "/images.example/icon-" + slug + "-selected.png");
        node.addProperty("unSelectedUrl", base + "/images.example/icon-" + slug + ".png");
        return node;
    }

    /** A content item or screen by id, with its seasons and episodes; null when there is none. */
    JsonObject contentItem(String base, String viewer, String id) {
        Item item = items.get(id);
        if (item != null) {
            return render(base, viewer, item, 2);
        }
        for (JsonElement e : data.getAsJsonArray("screens")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject s = e.getAsJsonObject();
                return screen(base, viewer, id, s.get("name").getAsString(), null,
                        s.has("description") ? s.get("description").getAsString() : "", s.getAsJsonArray("components"));
            }
        }
        int all = id.lastIndexOf("/all/");
        if (all > 0 && id.substring(all + 5).matches("\\d+")) {
            // a view-all screen: <screen id>/all/<component index>, the component's items in one grid
            for (JsonElement e : data.getAsJsonArray("screens")) {
                JsonObject s = e.getAsJsonObject();
                int at = Integer.parseInt(id.substring(all + 5));
                if (s.get("id").getAsString().equals(id.substring(0, all)) && at < s.getAsJsonArray("components").size()) {
                    JsonObject c = s.getAsJsonArray("components").get(at).getAsJsonObject().deepCopy();
                    c.remove("limit");
                    c.addProperty("type", "Grid");
                    JsonArray components = new JsonArray();
                    components.add(c);
                    return screen(base, viewer, id, c.get("header").getAsString(), null, "", components);
                }
            }
        }
        JsonObject channel = find("channels", id, "/channel/");
        if (channel != null) {
            JsonArray components = new JsonArray();
            components.add(component("Hero", null, "channel", channel.get("id").getAsString()));
            components.add(component("Grid", "All programmes", "channel", channel.get("id").getAsString()));
            return screen(base, viewer, id, channel.get("name").getAsString(), "CHANNEL",
                    channel.get("description").getAsString(), components);
        }
        JsonObject category = find("categories", id, "/category/");
        if (category != null) {
            JsonArray components = new JsonArray();
            components.add(component("Grid", category.get("name").getAsString(), "category", category.get("id").getAsString()));
            return screen(base, viewer, id, category.get("name").getAsString(), null, "", components);
        }
        return null;
    }

    private JsonObject find(String kind, String id, String prefix) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if ((prefix + e.getAsJsonObject().get("id").getAsString()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject component(String type, String header, String field, String value) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("header", header);
        c.addProperty(field, value);
        return c;
    }

    private JsonObject screen(String base, String viewer, String id, String name, String template, String description,
                              JsonArray components) {
        JsonObject screen = new JsonObject();
        screen.addProperty("__typename", "Screen");
        screen.addProperty("id", id);
        screen.addProperty("name", name);
        screen.addProperty("template", template);
        screen.addProperty("description", description);
        screen.add("tile", tile(base, id.substring(1).replace('/', '-'), name, null, description));
        JsonArray rendered = new JsonArray();
        for (int i = 0; i < components.size(); i++) {
            JsonObject c = components.get(i).getAsJsonObject();
            List<Item> chosen = chosen(viewer, c);
            int limit = c.get("type").getAsString().equals("Hero") ? 1 : c.has("limit") ? c.get("limit").getAsInt() : chosen.size();
            JsonObject component = collection(base, viewer, c.get("type").getAsString(),
                    c.has("header") && !c.get("header").isJsonNull() ? c.get("header").getAsString() : null,
                    chosen.subList(0, Math.min(limit, chosen.size())));
            if (c.has("limit") && chosen.size() > limit) {
                component.getAsJsonObject("collection").getAsJsonObject("items").addProperty("totalCount", chosen.size());
                component.addProperty("viewAll", id + "/all/" + i);
            }
            rendered.add(component);
        }
        screen.add("components", rendered);
        return screen;
    }

    /** A component's items: the ids it names, the viewer's unfinished items, or the series and movies of its channel or category (all without either). */
    private List<Item> chosen(String viewer, JsonObject c) {
        List<Item> chosen = new ArrayList<>();
        if (c.has("items")) {
            for (JsonElement ref : c.getAsJsonArray("items")) {
                chosen.add(items.get(ref.getAsString()));
            }
        } else if (c.get("type").getAsString().equals("ContinueWatching")) {
            Map<String, Float> kept = progress.getOrDefault(viewer, Map.of());
            for (Item item : items.values()) {
                Float p = kept.get(item.id);
                if (p != null && p > 0 && p < 0.95f) {
                    chosen.add(item);
                }
            }
        } else {
            for (Item item : items.values()) {
                if ((item.type.equals("Series") || item.movie)
                        && (c.has("channel") ? item.channel.equals(c.get("channel").getAsString())
                        : !c.has("category") || item.category.equals(c.get("category").getAsString()))) {
                    chosen.add(item);
                }
            }
        }
        return chosen;
    }

    private JsonObject collection(String base, String viewer, String type, String header, List<Item> chosen) {
        JsonArray nodes = new JsonArray();
        for (Item item : chosen) {
            nodes.add(render(base, viewer, item, 0));
        }
        JsonObject items = new JsonObject();
        items.add("nodes", nodes);
        items.addProperty("totalCount", nodes.size());
        JsonObject collection = new JsonObject();
        collection.add("items", items);
        JsonObject component = new JsonObject();
        component.addProperty("__typename", type);
        component.addProperty("header", header);
        component.add("collection", collection);
        return component;
    }

    /** Items whose name holds the text (any case); a blank text finds nothing. Seasons are not searched. */
    JsonArray search(String base, String viewer, String text) {
        JsonArray nodes = new JsonArray();
        String term = text.trim().toLowerCase(Locale.ROOT);
        if (!term.isEmpty()) {
            for (Item item : items.values()) {
                if (!item.type.equals("Season") && item.name.toLowerCase(Locale.ROOT).contains(term)) {
                    nodes.add(render(base, viewer, item, 0));
                }
            }
        }
        return nodes;
    }

    JsonArray certifications() {
        return data.getAsJsonArray("certifications");
    }

    /** Playback metadata of an episode: its series, certification, the next episode and recommendations. */
    JsonObject metadata(String base, String viewer, String id) {
        Item item = items.get(id);
        if (item == null || !item.type.equals("Episode")) {
            return null;
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("id", item.id);
        meta.addProperty("name", item.name);
        meta.addProperty("seasonNumber", item.seasonNumber);
        meta.addProperty("episodeNumber", item.number);
        meta.addProperty("extId", item.ref);
        meta.add("series", item.seriesId == null ? null : render(base, viewer, items.get(item.seriesId), 0));
        meta.add("certification", certification(item.certification));
        Item next = null;
        if (item.seriesId != null) {
            List<Item> all = new ArrayList<>();
            for (Item season : items.get(item.seriesId).children) {
                all.addAll(season.children);
            }
            int at = all.indexOf(item);
            next = at + 1 < all.size() ? all.get(at + 1) : null;
        }
        meta.add("next", next == null ? null : render(base, viewer, next, 0));
        List<Item> recommended = new ArrayList<>();
        for (Item other : items.values()) {
            if ((other.type.equals("Series") || other.movie) && !other.id.equals(item.seriesId) && !other.id.equals(item.id)) {
                recommended.add(other.category.equals(item.category) ? 0 : recommended.size(), other);
            }
        }
        meta.add("recommendations", collection(base, viewer, "Carousel", "You may also like", recommended));
        return meta;
    }

    /** Keeps the progress of a playable item for a viewer; false when there is no such item. */
    boolean keepProgress(String viewer, String id, float value) {
        Item item = items.get(id);
        if (item == null || !item.type.equals("Episode")) {
            return false;
        }
        progress.computeIfAbsent(viewer, v -> new ConcurrentHashMap<>()).put(id, value);
        return true;
    }

    /** Schedules of each channel for seven days from local midnight of the given date, programmes back to back. */
    JsonArray guide(String base, String date) {
        // The offset comes as +01:00 (ICU's ZZZZZ, on a device) or +0100 (the JDK's, on this host).
        OffsetDateTime asked = OffsetDateTime.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX]"));
        ZonedDateTime from = asked.toLocalDate().atStartOfDay(asked.getOffset());
        JsonArray nodes = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            String channel = e.getAsJsonObject().get("id").getAsString();
            List<Item> running = new ArrayList<>();
            for (Item item : items.values()) {
                if (item.channel.equals(channel) && item.type.equals("Episode")) {
                    running.add(item);
                }
            }
            JsonArray schedules = new JsonArray();
            ZonedDateTime at = from;
            for (int i = 0; at.isBefore(from.plusDays(7)); i++) {
                Item item = running.get(i % running.size());
                JsonObject slot = new JsonObject();
                slot.addProperty("contentId", item.id);
                slot.addProperty("seriesId", item.seriesId);
                slot.addProperty("title", item.seriesId == null ? item.name : items.get(item.seriesId).name);
                slot.addProperty("episodeTitle", item.name);
                slot.addProperty("seasonNumber", item.seasonNumber);
                slot.addProperty("episodeNumber", item.number);
                slot.addProperty("start", at.format(GUIDE_DATE));
                at = at.plusSeconds(item.seconds);
                slot.addProperty("end", at.format(GUIDE_DATE));
                schedules.add(slot);
            }
            JsonObject node = new JsonObject();
            node.addProperty("channel", channel);
            node.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            node.add("image", image(base, "channel-" + channel));
            node.add("schedules", schedules);
            nodes.add(node);
        }
        return nodes;
    }

    // ---- rendering --------------------------------------------------------------------------------------------

    /** depth 2: a series with its seasons and their episodes; 1: with seasons only; 0: the item alone. */
    JsonObject render(String base, String viewer, Item item, int depth) {
        JsonObject o = new JsonObject();
        String slug = item.id.substring(1).replace('/', '-');
        o.addProperty("__typename", item.type);
        o.addProperty("id", item.id);
        o.addProperty("name", item.name);
        o.addProperty("description", item.description);
        String header = item.type.equals("Series") || item.movie ? item.name
                : items.get(item.seriesId).name;
        String sub = item.type.equals("Season") ? item.name
                : item.type.equals("Episode") && !item.movie ? "S" + item.seasonNumber + " E" + item.number + " " + item.name : null;
        o.add("tile", tile(base, slug, header, sub, item.description));
        o.add("slide", tile(base, slug + "-slide", header, sub, item.description));
        o.add("certification", certification(item.certification));
        JsonObject channel = find("channels", "/channel/" + item.channel, "/channel/");
        o.addProperty("channel", channel.get("name").getAsString());
        o.add("channelImage", image(base, "channel-" + item.channel));
        o.addProperty("createdAt", created);
        o.addProperty("end", OffsetDateTime.now(java.time.ZoneOffset.UTC)
                .plusDays(data.get("availableDays").getAsInt()).format(MW_DATE));
        o.addProperty("seriesId", item.seriesId);
        if (item.type.equals("Episode")) {
            o.addProperty("duration", item.seconds);
            JsonObject runtime = new JsonObject();
            runtime.addProperty("hours", item.seconds / 3600);
            runtime.addProperty("minutes", item.seconds % 3600 / 60);
            runtime.addProperty("seconds", item.seconds % 60);
            o.add("runtime", runtime);
            o.addProperty("episodeNumber", item.number);
            o.addProperty("seasonNumber", item.seasonNumber);
            o.addProperty("extId", item.ref);
            JsonObject video = new JsonObject();
            video.addProperty("referenceId", item.ref);
            video.add("subtitles", new JsonArray());
            o.add("video", video);
            o.addProperty("progress", progress.getOrDefault(viewer, Map.of()).getOrDefault(item.id, 0f));
            if (!item.movie) {
                o.add("series", render(base, viewer, items.get(item.seriesId), -1));
                o.add("season", render(base, viewer, items.get(item.seasonId), -1));
            }
        } else if (item.type.equals("Season")) {
            o.addProperty("seasonNumber", item.number);
            o.addProperty("episodeCount", item.children.size());
            o.add("series", render(base, viewer, items.get(item.seriesId), -1));
            if (depth > 0) {
                o.add("episodes", list(base, viewer, item.children, depth - 1));
            }
        } else {
            int episodes = 0;
            for (Item season : item.children) {
                episodes += season.children.size();
            }
            o.addProperty("seasonCount", item.children.size());
            o.addProperty("episodeCount", episodes);
            if (depth >= 0) {
                o.add("firstEpisode", render(base, viewer, item.children.get(0).children.get(0), -1));
            }
            if (depth > 0) {
                o.add("seasons", list(base, viewer, item.children, depth - 1));
            }
        }
        return o;
    }

    private JsonArray list(String base, String viewer, List<Item> children, int depth) {
        JsonArray array = new JsonArray();
        for (Item child : children) {
            array.add(render(base, viewer, child, depth));
        }
        return array;
    }

    private JsonObject certification(String id) {
        for (JsonElement e : certifications()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject tile(String base, String slug, String header, String sub, String description) {
        JsonObject tile = new JsonObject();
        tile.add("image", image(base, slug));
        tile.addProperty("header", header);
        tile.addProperty("title", header);
        tile.addProperty("subHeader", sub);
        tile.addProperty("description", description);
        return tile;
    }

    private static JsonObject image(String base, String slug) {
        JsonObject image = new JsonObject();
        image.addProperty("url", base + "/images.example/" + slug + ".png");
        return image;
    }

    // ---- video catalog ----------------------------------------------------------------------------------------

    /** A video by its id ("vid-" + reference id) or by "ref:" + reference id, in the Playback API's shape; null when unknown. */
    JsonObject video(String base, String key) {
        Item item = key.startsWith("ref:") ? videos.get(key.substring(4))
                : key.startsWith("vid-") ? videos.get(key.substring(4)) : null;
        if (item == null) {
            return null;
        }
        String id = "vid-" + item.ref;
        JsonObject video = new JsonObject();
        video.addProperty("id", id);
        video.addProperty("reference_id", item.ref);
        video.addProperty("name", item.name);
        video.addProperty("description", item.description);
        video.addProperty("duration", item.seconds * 1000L);
        video.addProperty("offline_enabled", true);
        video.addProperty("poster", base + "/images.example/" + item.id.substring(1).replace('/', '-') + ".png");
        JsonArray sources = new JsonArray();
        for (String src : new String[]{base + "/videos.example/media/" + id + ".mpd", "https://videos.example/media/" + id + ".mpd"}) {
            JsonObject source = new JsonObject();
            source.addProperty("src", src);
            source.addProperty("type", "application/dash+xml");
            if (item.drm) {
                JsonObject widevine = new JsonObject();
                widevine.addProperty("license_url", "https://videos.example/license");
                JsonObject keySystems = new JsonObject();
                keySystems.add("com.widevine.alpha", widevine);
                source.add("key_systems", keySystems);
            }
            sources.add(source);
        }
        video.add("sources", sources);
        video.add("text_tracks", new JsonArray());
        return video;
    }

    /** The length of a media file a manifest names ("vid-" + reference id + "-360p.mp4"): 1 KiB per second; -1 when unknown. */
    long mediaLength(String file) {
        Item item = file.startsWith("vid-") && file.endsWith("-360p.mp4")
                ? videos.get(file.substring(4, file.length() - "-360p.mp4".length())) : null;
        return item == null ? -1 : item.seconds * 1024L;
    }

    /** The DASH manifest of a video ("vid-" + reference id), its length taken from the data; null when unknown. */
    String manifest(String id) {
        Item item = id.startsWith("vid-") ? videos.get(id.substring(4)) : null;
        if (item == null) {
            return null;
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\""
                + " minBufferTime=\"PT2S\" mediaPresentationDuration=\"PT" + item.seconds + "S\">\n"
                + " <Period id=\"" + item.ref + "\" duration=\"PT" + item.seconds + "S\">\n"
                + "  <AdaptationSet contentType=\"video\" mimeType=\"video/mp4\">\n"
                + "   <Representation id=\"360p\" bandwidth=\"800000\" width=\"640\" height=\"360\" codecs=\"avc1.4d401e\">\n"
                + "    <BaseURL>" + id + "-360p.mp4</BaseURL>\n"
                + "   </Representation>\n"
                + "  </AdaptationSet>\n"
                + " </Period>\n"
                + "</MPD>\n";
    }
}
