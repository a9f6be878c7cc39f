// Stand-in for the remote content API's catalogue: reads the JSON files in stubs/server/data and
// builds the reply objects in the shapes the app's Gson models read.
package com.garnenor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalogue {
    static final String IMAGES = "https://cdn.example/asset-management/images/";
    static final String ICONS = "https://cdn.example/asset-management/icons/";
    static final String USERS = "https://cdn.example/asset-management/users/";
    static final String STREAM = "https://stream.mediaapp.example/";
    static final String TRAILER_PREFIX = "tr-";

    /** One playable or listable entry: a movie (or live channel), a series, an episode or a trailer. */
    static final class Item {
        final String path;
        final String kind;
        final JsonObject src;
        final JsonObject series;

        Item(String path, String kind, JsonObject src, JsonObject series) {
            this.path = path;
            this.kind = kind;
            this.src = src;
            this.series = series;
        }

        String title() {
            return src.get("title").getAsString();
        }
    }

    final Path dir;
    final List<JsonObject> navigation = new ArrayList<>();
    final List<JsonObject> categories = new ArrayList<>();
    final Map<String, List<String>> categoryAssets = new LinkedHashMap<>();
    final List<JsonObject> carousel = new ArrayList<>();
    final Map<String, JsonObject> genres = new LinkedHashMap<>();
    final Map<String, JsonObject> cast = new LinkedHashMap<>();
    final Map<String, JsonObject> plans = new LinkedHashMap<>();
    final List<JsonObject> footer = new ArrayList<>();
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, JsonObject> seasons = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> membership = new LinkedHashMap<>();
    private final Collator collator = Collator.getInstance(new Locale("es"));

    Catalogue(Path dir) throws IOException {
        this.dir = dir;
        for (JsonElement e : array("navigation.json")) {
            navigation.add(e.getAsJsonObject());
        }
        navigation.sort(Comparator.comparingInt(n -> n.get("displayIndexing").getAsInt()));
        for (JsonElement e : array("genres.json")) {
            genres.put(e.getAsJsonObject().get("genreId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : array("cast.json")) {
            cast.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : array("plans.json")) {
            plans.put(e.getAsJsonObject().get("path").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : array("footer.json")) {
            footer.add(e.getAsJsonObject());
        }
        for (JsonElement e : array("users.json")) {
            users.add(e.getAsJsonObject());
        }
        for (JsonElement e : array("movies.json")) {
            JsonObject movie = e.getAsJsonObject();
            put(new Item(movie.get("path").getAsString(), "movie", movie, null));
            if (movie.get("trailer").getAsBoolean()) {
                put(new Item(TRAILER_PREFIX + movie.get("path").getAsString(), "trailer", movie, null));
            }
        }
        for (JsonElement e : array("series.json")) {
            JsonObject series = e.getAsJsonObject();
            put(new Item(series.get("path").getAsString(), "series", series, null));
            for (JsonElement s : series.getAsJsonArray("seasons")) {
                JsonObject season = s.getAsJsonObject();
                seasons.put(season.get("path").getAsString(), season);
                for (JsonElement ep : season.getAsJsonArray("episodes")) {
                    JsonObject episode = ep.getAsJsonObject();
                    put(new Item(episode.get("path").getAsString(), "episode", episode, series));
                }
            }
        }
        for (JsonElement e : array("pagecategories.json")) {
            JsonObject category = e.getAsJsonObject();
            categories.add(category);
            List<String> assets = categoryMembers(category);
            categoryAssets.put(category.get("path").getAsString(), assets);
            for (String path : assets) {
                membership.computeIfAbsent(path, k -> new ArrayList<>()).add(category);
            }
        }
        for (JsonElement e : array("carousel.json")) {
            carousel.add(e.getAsJsonObject());
        }
    }

    private void put(Item item) {
        items.put(item.path, item);
    }

    JsonArray array(String name) throws IOException {
        return new JsonParser().parse(read(name)).getAsJsonArray();
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    /**
     * A category lists its "assets" in the given order, or every movie and series sharing one of
     * its "genres", by title. "recently added" orders by air date, newest first.
     */
    private List<String> categoryMembers(JsonObject category) {
        List<String> paths = new ArrayList<>();
        if (category.has("assets")) {
            for (JsonElement e : category.getAsJsonArray("assets")) {
                paths.add(e.getAsString());
            }
        } else {
            Set<String> wanted = strings(category.getAsJsonArray("genres"));
            List<Item> matches = new ArrayList<>();
            for (Item item : items.values()) {
                if ((item.kind.equals("movie") && !isLive(item) || item.kind.equals("series"))
                        && intersects(wanted, strings(item.src.getAsJsonArray("genres")))) {
                    matches.add(item);
                }
            }
            matches.sort((a, b) -> collator.compare(a.title(), b.title()));
            for (Item item : matches) {
                paths.add(item.path);
            }
        }
        if ("recently added".equalsIgnoreCase(str(category, "orderBy"))) {
            paths.sort(Comparator.comparing((String p) -> airDate(items.get(p))).reversed());
        }
        return paths;
    }

    JsonObject category(String path) {
        for (JsonObject category : categories) {
            if (category.get("path").getAsString().equals(path)) {
                return category;
            }
        }
        return null;
    }

    List<JsonObject> categoriesOf(String navigationPath) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject category : categories) {
            if (category.get("navigation").getAsString().equals(navigationPath)) {
                list.add(category);
            }
        }
        return list;
    }

    JsonObject navigationEntry(String path) {
        for (JsonObject entry : navigation) {
            if (entry.get("path").getAsString().equals(path)) {
                return entry;
            }
        }
        return null;
    }

    JsonObject plan(Item item) {
        JsonObject owner = item.kind.equals("episode") ? item.series : item.src;
        if (item.kind.equals("trailer") || owner.get("plan").isJsonNull()) {
            return null;
        }
        return plans.get(owner.get("plan").getAsString());
    }

    String rate(Item item) {
        JsonObject plan = plan(item);
        if (plan == null) {
            return "0";
        }
        return item.src.has("rate") ? item.src.get("rate").getAsString() : plan.get("rate").getAsString();
    }

    /** Free items play for anyone; svod items need an active svod plan order; tvod items a rental of that item. */
    boolean canWatch(Item item, StubServer.Account account) {
        JsonObject plan = plan(item);
        if (plan == null) {
            return true;
        }
        if (account == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (StubServer.Order order : account.orders) {
            if (order.start > now || order.end <= now) {
                continue;
            }
            if (plan.get("subscriptionType").getAsString().equals("tvod")) {
                if (order.assetId.equals(item.path)) {
                    return true;
                }
            } else {
                JsonObject ordered = plans.get(order.subscriptionId);
                if (!order.isRental && ordered != null && ordered.get("subscriptionType").getAsString().equals("svod")) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isLive(Item item) {
        return "LIVE".equals(str(item.src, "contentType"));
    }

    String airDate(Item item) {
        JsonObject owner = item.kind.equals("episode") ? item.series : item.src;
        return owner.get("airStartDate").getAsString();
    }

    Set<String> genreIds(Item item) {
        JsonObject owner = item.kind.equals("episode") ? item.series : item.src;
        return strings(owner.getAsJsonArray("genres"));
    }

    /** Categories holding the item, or, for an episode listed nowhere, those holding its series. */
    List<JsonObject> categoriesHolding(Item item) {
        String path = item.kind.equals("trailer") ? item.src.get("path").getAsString() : item.path;
        List<JsonObject> found = membership.getOrDefault(path, new ArrayList<>());
        if (found.isEmpty() && item.kind.equals("episode")) {
            found = membership.getOrDefault(item.series.get("path").getAsString(), new ArrayList<>());
        }
        return found;
    }

    /** An AssetDetailsData object; series come out as listing entries of type asset_group. */
    JsonObject asset(Item item, StubServer.Account account) {
        if (item.kind.equals("series")) {
            return seriesEntry(item);
        }
        JsonObject src = item.src;
        boolean trailer = item.kind.equals("trailer");
        String imageOwner = trailer ? src.get("path").getAsString() : item.path;
        JsonObject o = new JsonObject();
        o.addProperty("path", item.path);
        String title = trailer ? "Tráiler: " + item.title() : item.title();
        o.addProperty("title", title);
        o.addProperty("label", item.kind.equals("episode") ? src.get("label").getAsString() : title);
        o.addProperty("description", src.get("description").getAsString());
        o.addProperty("shortDescription", src.get("description").getAsString());
        o.addProperty("type", "asset");
        o.addProperty("assetType", item.kind);
        o.addProperty("contentType", isLive(item) ? "LIVE" : "VOD");
        o.addProperty("isActive", "1");
        o.addProperty("langId", "1");
        o.addProperty("dtypeId", "2");
        images(o, imageOwner);
        o.addProperty("vodOrLivePosterImageFilePath", IMAGES + imageOwner + "/poster.png");
        String duration = trailer ? "00:02" : str(src, "duration");
        if (duration != null) {
            o.addProperty("duration", duration);
        }
        o.addProperty("airStartDate", airDate(item));
        JsonArray genreList = new JsonArray();
        for (String id : genreIds(item)) {
            genreList.add(genre(genres.get(id)));
        }
        o.add("genre", genreList);
        o.addProperty("genreMappedCount", genreList.size());
        JsonObject owner = item.kind.equals("episode") ? item.series : src;
        JsonArray certification = new JsonArray();
        JsonObject cert = new JsonObject();
        cert.addProperty("certificationName", owner.get("certification").getAsString());
        certification.add(cert);
        o.add("certification", certification);
        o.addProperty("certificationMappedCount", 1);
        JsonArray menuCategory = new JsonArray();
        JsonArray primaryNavigation = new JsonArray();
        Set<String> navs = new LinkedHashSet<>();
        List<JsonObject> holding = categoriesHolding(item);
        for (JsonObject category : holding) {
            JsonObject m = new JsonObject();
            m.addProperty("menuCategoryId", Integer.parseInt(category.get("path").getAsString()));
            menuCategory.add(m);
            navs.add(category.get("navigation").getAsString());
        }
        for (String nav : navs) {
            JsonObject p = new JsonObject();
            p.addProperty("primaryNavigationId", Integer.parseInt(nav));
            p.addProperty("primaryNavigationName", navigationEntry(nav).get("label").getAsString());
            primaryNavigation.add(p);
        }
        o.add("menuCategory", menuCategory);
        o.addProperty("menuCategoryMappedCount", menuCategory.size());
        o.add("primaryNavigation", primaryNavigation);
        o.addProperty("primaryNavigationMappedCount", primaryNavigation.size());
        if (!holding.isEmpty()) {
            o.addProperty("pageCategoryId", holding.get(0).get("path").getAsString());
        }
        JsonArray assetGroup = new JsonArray();
        if (item.kind.equals("episode")) {
            JsonObject group = new JsonObject();
            group.addProperty("assetGroupId", item.series.get("path").getAsString());
            group.addProperty("assetGroupName", item.series.get("title").getAsString());
            group.addProperty("path", item.series.get("path").getAsString());
            group.addProperty("title", item.series.get("title").getAsString());
            group.addProperty("type", "asset_group");
            assetGroup.add(group);
            o.addProperty("csaiMidRollDuration", src.get("introOutro").getAsString());
        }
        o.add("assetGroup", assetGroup);
        o.addProperty("assetGroupMappedCount", assetGroup.size());
        o.addProperty("mapTrailerVideo", !trailer && src.get("trailer") != null && src.get("trailer").getAsBoolean()
                ? STREAM + "trailers/" + TRAILER_PREFIX + item.path + ".m3u8" : "");
        o.addProperty("playbackUrl", STREAM + "dash/" + item.path + "/manifest.mpd");
        JsonObject plan = plan(item);
        o.addProperty("subscription_type", plan == null ? "free" : plan.get("subscriptionType").getAsString());
        o.addProperty("subscription_id", plan == null ? "" : plan.get("path").getAsString());
        o.addProperty("rate", rate(item));
        o.addProperty("isPremium", plan == null ? 0 : 1);
        o.addProperty("geoStatus", 1);
        o.addProperty("casUserWatchAsset", canWatch(item, account) ? 1 : 0);
        o.addProperty("isUserLikes", account != null && account.favourites.contains(item.path) ? 1 : 0);
        if (account != null && account.bookmarks.containsKey(item.path)) {
            o.addProperty("bookmarkDuration", String.valueOf(account.bookmarks.get(item.path)));
        }
        return o;
    }

    private JsonObject seriesEntry(Item item) {
        JsonObject o = new JsonObject();
        o.addProperty("path", item.path);
        o.addProperty("title", item.title());
        o.addProperty("label", item.title());
        o.addProperty("description", item.src.get("description").getAsString());
        o.addProperty("type", "asset_group");
        o.addProperty("contentType", "VOD");
        o.addProperty("isActive", "1");
        images(o, item.path);
        JsonObject plan = plan(item);
        o.addProperty("subscription_type", plan == null ? "free" : plan.get("subscriptionType").getAsString());
        List<JsonObject> holding = categoriesHolding(item);
        if (!holding.isEmpty()) {
            o.addProperty("pageCategoryId", holding.get(0).get("path").getAsString());
        }
        return o;
    }

    /** An AssetGroupData object for the series, with its seasons as assetCategory. */
    JsonObject seriesDetail(Item item, StubServer.Account account) {
        JsonObject o = new JsonObject();
        JsonObject src = item.src;
        o.addProperty("assetGroupId", item.path);
        o.addProperty("assetGroupName", item.title());
        o.addProperty("path", item.path);
        o.addProperty("title", item.title());
        o.addProperty("label", item.title());
        o.addProperty("description", src.get("description").getAsString());
        o.addProperty("isActive", 1);
        o.addProperty("isVisible", 1);
        o.addProperty("isCarouselApplicable", 1);
        o.addProperty("contentType", "VOD");
        o.addProperty("assetGroupType", "series");
        o.addProperty("type", "asset_group");
        o.addProperty("airStartDate", src.get("airStartDate").getAsString());
        o.addProperty("orderBy", "");
        o.addProperty("sorting", "asc");
        images(o, item.path);
        JsonArray genreList = new JsonArray();
        for (String id : genreIds(item)) {
            genreList.add(genre(genres.get(id)));
        }
        o.add("genre", genreList);
        JsonArray seasonList = new JsonArray();
        int episodes = 0;
        boolean favourite = false;
        for (JsonElement e : src.getAsJsonArray("seasons")) {
            JsonObject season = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("path", season.get("path").getAsString());
            s.addProperty("title", season.get("title").getAsString());
            s.addProperty("label", season.get("title").getAsString());
            seasonList.add(s);
            for (JsonElement ep : season.getAsJsonArray("episodes")) {
                episodes++;
                favourite |= account != null && account.favourites.contains(ep.getAsJsonObject().get("path").getAsString());
            }
        }
        o.addProperty("assetCount", episodes);
        o.addProperty("assetCategoryCount", seasonList.size());
        o.addProperty("isFavourite", favourite ? 1 : 0);
        o.add("assetCategory", seasonList);
        return o;
    }

    /** An AssetGroupData object describing one season. */
    JsonObject seasonDetail(JsonObject season) {
        Item series = seriesOfSeason(season);
        JsonObject o = new JsonObject();
        o.addProperty("path", season.get("path").getAsString());
        o.addProperty("title", season.get("title").getAsString());
        o.addProperty("label", season.get("title").getAsString());
        o.addProperty("type", "asset_category");
        o.addProperty("assetGroupId", series.path);
        o.addProperty("assetGroupName", series.title());
        o.addProperty("description", series.src.get("description").getAsString());
        o.addProperty("isActive", 1);
        o.addProperty("assetCount", season.getAsJsonArray("episodes").size());
        images(o, series.path);
        return o;
    }

    Item seriesOfSeason(JsonObject season) {
        for (Item item : items.values()) {
            if (item.kind.equals("series") && item.src.getAsJsonArray("seasons").contains(season)) {
                return item;
            }
        }
        throw new IllegalStateException("season without series");
    }

    /** A PageCategoryData object; data is added by the caller when the listing is asked for. */
    JsonObject categoryEntry(JsonObject category, int index) {
        String path = category.get("path").getAsString();
        List<String> members = categoryAssets.get(path);
        int groups = 0;
        for (String member : members) {
            if (items.get(member).kind.equals("series")) {
                groups++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("pcdlmId", path);
        o.addProperty("type", "page_category");
        o.addProperty("path", path);
        o.addProperty("title", category.get("title").getAsString());
        o.addProperty("label", category.get("title").getAsString());
        o.addProperty("description", "");
        o.addProperty("isActive", "1");
        o.addProperty("isVisible", "1");
        o.addProperty("displayIndexing", String.valueOf(index + 1));
        o.addProperty("displayType", category.get("displayType").getAsString());
        o.addProperty("orderBy", str(category, "orderBy"));
        o.addProperty("sorting", "asc");
        o.addProperty("dtypeId", "2");
        o.addProperty("langId", "1");
        o.addProperty("isAssetVisible", "1");
        o.addProperty("isAssetGroupVisible", "1");
        o.addProperty("assetMappedCount", String.valueOf(members.size() - groups));
        o.addProperty("assetGroupMappedCount", String.valueOf(groups));
        return o;
    }

    JsonObject navigationData(JsonObject entry) {
        JsonObject o = new JsonObject();
        o.addProperty("path", entry.get("path").getAsString());
        o.addProperty("title", entry.get("title").getAsString());
        o.addProperty("label", entry.get("label").getAsString());
        o.addProperty("primaryNavigationType", entry.get("primaryNavigationType").getAsString());
        o.addProperty("filePath", ICONS + entry.get("icon").getAsString() + ".png");
        return o;
    }

    JsonObject carouselData(JsonObject slide) {
        Item item = items.get(slide.get("asset").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("path", item.path);
        o.addProperty("type", item.kind.equals("series") ? "asset_group" : "asset");
        o.addProperty("filePath", IMAGES + item.path + "/horizontal.png");
        o.addProperty("label", item.title());
        o.addProperty("caption", slide.get("caption").getAsString());
        o.addProperty("description", item.src.get("description").getAsString());
        return o;
    }

    JsonObject genre(JsonObject genre) {
        JsonObject o = new JsonObject();
        String id = genre.get("genreId").getAsString();
        o.addProperty("genreId", id);
        o.addProperty("path", id);
        o.addProperty("title", genre.get("title").getAsString());
        o.addProperty("label", genre.get("title").getAsString());
        o.addProperty("genreName", genre.get("title").getAsString());
        o.addProperty("description", "");
        o.addProperty("type", "genre");
        o.addProperty("isActive", "1");
        o.addProperty("isVisible", "1");
        o.addProperty("verticalFilePath", IMAGES + "genre-" + id + "/vertical.png");
        o.addProperty("horizontalFilePath", IMAGES + "genre-" + id + "/horizontal.png");
        return o;
    }

    JsonObject castMember(JsonObject member) {
        JsonObject o = new JsonObject();
        o.addProperty("firstName", member.get("firstName").getAsString());
        o.addProperty("lastName", member.get("lastName").getAsString());
        JsonArray character = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("professionType", member.get("professionType").getAsString());
        character.add(c);
        o.add("character", character);
        return o;
    }

    List<JsonObject> castOf(Item item) {
        JsonObject owner = item.kind.equals("episode") ? item.series : item.src;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : owner.getAsJsonArray("cast")) {
            list.add(castMember(cast.get(e.getAsString())));
        }
        return list;
    }

    JsonObject planData(JsonObject plan) {
        JsonObject o = plan.deepCopy();
        o.addProperty("type", "subscription");
        o.addProperty("sameForAllZone", 1);
        o.addProperty("totalDeviceSupported", 2);
        o.addProperty("concurrentUser", 2);
        o.addProperty("minutes", "");
        o.addProperty("ticketCount", "");
        o.addProperty("ticketFreeCount", "");
        o.add("globalMapping", new JsonArray());
        return o;
    }

    JsonObject profile(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.get("id").getAsInt());
        o.addProperty("emailId", user.get("emailId").getAsString());
        o.addProperty("mobile", user.get("mobile").getAsString());
        o.addProperty("firstName", user.get("firstName").getAsString());
        o.addProperty("lastName", user.get("lastName").getAsString());
        o.addProperty("picture", USERS + user.get("id").getAsInt() + ".png");
        o.addProperty("country", user.get("country").getAsString());
        return o;
    }

    JsonObject user(int id) {
        for (JsonObject user : users) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    /** Finds a user by id, e-mail or mobile. */
    JsonObject findUser(String key) {
        if (key == null) {
            return null;
        }
        for (JsonObject user : users) {
            if (user.get("id").getAsString().equals(key) || user.get("emailId").getAsString().equalsIgnoreCase(key.trim())
                    || user.get("mobile").getAsString().equals(key.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The user signing in with this e-mail or mobile number. */
    JsonObject loginUser(String key) {
        if (key == null) {
            return null;
        }
        for (JsonObject user : users) {
            if (user.get("emailId").getAsString().equalsIgnoreCase(key.trim()) || user.get("mobile").getAsString().equals(key.trim())) {
                return user;
            }
        }
        return null;
    }

    /** Movies, series and episodes whose title or label has a word starting with each word of the keyword. */
    List<Item> search(String keyword) {
        String[] words = fold(keyword).replaceAll("[^\\p{L}\\p{N}]+", " ").trim().split(" ");
        List<Item> found = new ArrayList<>();
        if (words[0].isEmpty()) {
            return found;
        }
        for (Item item : items.values()) {
            if (item.kind.equals("trailer")) {
                continue;
            }
            String text = " " + fold(item.title() + " " + str(item.src, "label")).replaceAll("[^\\p{L}\\p{N}]+", " ");
            boolean all = true;
            for (String word : words) {
                all &= text.contains(" " + word);
            }
            if (all) {
                found.add(item);
            }
        }
        String start = fold(keyword).trim();
        found.sort(Comparator.comparing((Item i) -> !fold(i.title()).startsWith(start))
                .thenComparing(i -> i.kind.equals("episode"))
                .thenComparing((a, b) -> collator.compare(a.title(), b.title())));
        return found;
    }

    /**
     * Movies and episodes sharing a genre or a page category with the given ids, most shared
     * first; the primary navigation ids only decide when neither genres nor categories are given.
     */
    List<Item> related(Set<String> genreIds, Set<String> menuCategoryIds, Set<String> navigationIds) {
        List<Item> found = new ArrayList<>();
        Map<Item, Integer> score = new LinkedHashMap<>();
        for (Item item : items.values()) {
            if (!(item.kind.equals("movie") && !isLive(item) || item.kind.equals("episode"))) {
                continue;
            }
            Set<String> categoryIds = new LinkedHashSet<>();
            Set<String> navIds = new LinkedHashSet<>();
            for (JsonObject category : categoriesHolding(item)) {
                categoryIds.add(category.get("path").getAsString());
                navIds.add(category.get("navigation").getAsString());
            }
            int points = 2 * overlap(genreIds, genreIds(item)) + overlap(menuCategoryIds, categoryIds);
            if (genreIds.isEmpty() && menuCategoryIds.isEmpty()) {
                points = overlap(navigationIds, navIds);
            }
            if (points > 0) {
                score.put(item, points);
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((Item i) -> -score.get(i)).thenComparing((a, b) -> collator.compare(a.title(), b.title())));
        return found;
    }

    private static void images(JsonObject o, String owner) {
        o.addProperty("verticalFileName", "vertical.png");
        o.addProperty("verticalFilePath", IMAGES + owner + "/vertical.png");
        o.addProperty("horizontalFileName", "horizontal.png");
        o.addProperty("horizontalFilePath", IMAGES + owner + "/horizontal.png");
    }

    static String fold(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Set<String> strings(JsonArray array) {
        Set<String> set = new LinkedHashSet<>();
        if (array != null) {
            for (JsonElement e : array) {
                set.add(e.getAsString());
            }
        }
        return set;
    }

    private static boolean intersects(Set<String> a, Set<String> b) {
        return overlap(a, b) > 0;
    }

    private static int overlap(Set<String> a, Set<String> b) {
        int n = 0;
        for (String s : a) {
            if (b.contains(s)) {
                n++;
            }
        }
        return n;
    }
}
