/*
 * Part of the server stand-in (see StubServer): answers of the English home, the dictionary and
 * the ABC books that depend on what was posted. 622/621 suggest the words of data/api/624.json
 * (English) or 623.json (Chinese) that start with, then contain, the typed text; 624/623 give
 * one word of those files (null when it is not there), its sounds addresses on this server.
 * 635/636 collect and uncollect a word of a subject, 639 tells its collect state, 634 pages the
 * collected words of a subject, newest first.
 * 256 answers a configuration tag from the values set by setConfig, else from data/api/256.json.
 * 257 gives the ads of an ad position as pictures on this server. Nothing is bought here: books
 * keep the lock that data/api/615.json gives them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EnglishHomeRoutes {
    private static final int ENGLISH = 3;
    private static final int CHINESE = 1;

    private EnglishHomeRoutes() {
    }

    static void register(StubServer server) {
        ApiRoutes.answer(622, (args, srv) -> ApiRoutes.ok(suggest(dictionary(srv, ENGLISH), args.get(0).getAsString(), ENGLISH)));
        ApiRoutes.answer(621, (args, srv) -> ApiRoutes.ok(suggest(dictionary(srv, CHINESE), args.get(0).getAsString(), CHINESE)));
        ApiRoutes.answer(624, (args, srv) -> ApiRoutes.ok(word(srv, dictionary(srv, ENGLISH), args.get(0).getAsString())));
        ApiRoutes.answer(623, (args, srv) -> ApiRoutes.ok(word(srv, dictionary(srv, CHINESE), args.get(0).getAsString())));
        ApiRoutes.answer(635, (args, srv) -> {
            int wordId = args.get(0).getAsInt();
            int subject = args.get(1).getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", wordId);
            for (Map.Entry<String, JsonElement> entry : dictionary(srv, subject).entrySet()) {
                JsonObject info = entry.getValue().getAsJsonObject().getAsJsonObject("word_info");
                if (info.get("id").getAsInt() == wordId) {
                    item.addProperty("word", entry.getKey());
                    item.addProperty("meaning", firstMeaning(info, subject));
                }
            }
            List<JsonObject> list = collected(srv, subject);
            synchronized (list) {
                list.removeIf(o -> o.get("id").getAsInt() == wordId);
                list.add(0, item);
            }
            return ApiRoutes.ok("null");
        });
        ApiRoutes.answer(636, (args, srv) -> {
            int wordId = args.get(0).getAsInt();
            List<JsonObject> list = collected(srv, args.get(1).getAsInt());
            synchronized (list) {
                list.removeIf(o -> o.get("id").getAsInt() == wordId);
            }
            return ApiRoutes.ok("null");
        });
        ApiRoutes.answer(639, (args, srv) -> {
            int wordId = args.get(0).getAsInt();
            List<JsonObject> list = collected(srv, args.get(1).getAsInt());
            synchronized (list) {
                boolean in = list.stream().anyMatch(o -> o.get("id").getAsInt() == wordId);
                return ApiRoutes.ok("{\"id\":" + (in ? wordId : 0) + "}");
            }
        });
        ApiRoutes.answer(634, (args, srv) -> {
            List<JsonObject> list = collected(srv, args.get(0).getAsInt());
            int page = args.get(1).getAsInt();
            int size = args.get(2).getAsInt();
            JsonArray data = new JsonArray();
            synchronized (list) {
                for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
                    data.add(list.get(i));
                }
            }
            return ApiRoutes.ok(data.toString());
        });
        ApiRoutes.answer(256, (args, srv) -> {
            String tag = args.get(0).getAsString();
            JsonElement value = configs(srv).containsKey(tag) ? new JsonPrimitive(configs(srv).get(tag))
                    : new JsonParser().parse(srv.data("api/256.json")).getAsJsonObject().get(tag);
            if (value == null) {
                return ApiRoutes.fail(1, "no config " + tag);
            }
            JsonObject config = new JsonObject();
            config.addProperty("tag", tag);
            config.add("value", value);
            return ApiRoutes.ok(config.toString());
        });
        ApiRoutes.answer(257, (args, srv) -> {
            JsonArray ads = new JsonArray();
            JsonObject ad = new JsonObject();
            ad.addProperty("image_url", srv.url() + "/files/ad/" + args.get(0).getAsInt() + ".png");
            ads.add(ad);
            return ApiRoutes.ok(ads.toString());
        });
    }

    /** Sets the value the server gives for a configuration tag (request 256). */
    public static void setConfig(String tag, String value) {
        configs(StubServer.get()).put(tag, value);
    }

    /** The words collected for a subject so far, newest first, as request 634 pages them. */
    public static List<JsonObject> collectedWords(int subject) {
        return collected(StubServer.get(), subject);
    }

    private static JsonObject dictionary(StubServer server, int subject) throws IOException {
        String file = subject == CHINESE ? "api/623.json" : "api/624.json";
        return new JsonParser().parse(server.data(file)).getAsJsonObject();
    }

    private static String word(StubServer server, JsonObject dictionary, String word) {
        JsonElement entry = dictionary.get(word);
        if (entry == null) {
            return "null";
        }
        JsonObject info = entry.getAsJsonObject().getAsJsonObject("word_info");
        String[][] sounds = {{"phonetics", "voice"}, {"senetenses", "audio_url"}, {"details", "voice"}};
        for (String[] sound : sounds) {
            for (JsonElement item : info.has(sound[0]) ? info.getAsJsonArray(sound[0]) : new JsonArray()) {
                JsonObject o = item.getAsJsonObject();
                if (o.has(sound[1]) && !o.get(sound[1]).getAsString().isEmpty()) {
                    o.addProperty(sound[1], server.url() + "/" + o.get(sound[1]).getAsString());
                }
            }
        }
        return entry.toString();
    }

    private static String firstMeaning(JsonObject info, int subject) {
        if (subject == CHINESE) {
            return info.getAsJsonArray("details").get(0).getAsJsonObject().getAsJsonArray("meanings").get(0)
                    .getAsJsonObject().get("value").getAsString();
        }
        JsonObject meaning = info.getAsJsonArray("meanings").get(0).getAsJsonObject();
        return meaning.get("pos").getAsString() + meaning.getAsJsonArray("meaning").get(0).getAsString();
    }

    /** Words starting with the query come first, then words that only contain it. */
    private static String suggest(JsonObject dictionary, String query, int subject) {
        List<String> starts = new ArrayList<>();
        List<String> contains = new ArrayList<>();
        for (String word : dictionary.keySet()) {
            if (word.startsWith(query)) {
                starts.add(word);
            } else if (word.contains(query)) {
                contains.add(word);
            }
        }
        JsonObject result = new JsonObject();
        if (subject == CHINESE) {
            JsonArray chars = new JsonArray();
            JsonArray words = new JsonArray();
            JsonArray idioms = new JsonArray();
            starts.addAll(contains);
            for (String word : starts) {
                JsonObject info = dictionary.getAsJsonObject(word).getAsJsonObject("word_info");
                JsonObject item = new JsonObject();
                item.addProperty("character", word);
                item.addProperty("pinyin", info.getAsJsonArray("details").get(0).getAsJsonObject().getAsJsonArray("pinyin").get(0).getAsString());
                item.addProperty("meaning", firstMeaning(info, CHINESE));
                (word.length() == 1 ? chars : word.length() >= 4 ? idioms : words).add(item);
            }
            result.add("chars", chars);
            result.add("word", words);
            result.add("idiom", idioms);
        } else {
            result.add("suggest_words", englishItems(dictionary, starts));
            result.add("relate_word_infos", englishItems(dictionary, contains));
        }
        return result.toString();
    }

    private static JsonArray englishItems(JsonObject dictionary, List<String> words) {
        JsonArray items = new JsonArray();
        for (String word : words) {
            JsonObject info = dictionary.getAsJsonObject(word).getAsJsonObject("word_info");
            JsonObject item = new JsonObject();
            item.addProperty("word", word);
            item.add("image", info.get("image_url"));
            item.add("meanings", info.get("meanings"));
            items.add(item);
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> collected(StubServer server, int subject) {
        return (List<JsonObject>) server.store().computeIfAbsent("en/collected/" + subject,
                key -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> configs(StubServer server) {
        return (Map<String, String>) server.store().computeIfAbsent("en/configs", key -> new ConcurrentHashMap<String, String>());
    }
}
