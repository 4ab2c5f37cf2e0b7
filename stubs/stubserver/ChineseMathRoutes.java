/*
 * Part of the server stand-in (see StubServer): answers of the Chinese and math screens that
 * depend on what was posted before. The word-writing levels (453 book and levels, 454 the words
 * of a level) are read from data/cn/word_book.json and show what 455 submitted (the level's score,
 * study_status 2, each word's if_right and image); the next level is opened by a submission
 * unless it is locked. 434 gives the asked lesson of data/api/433.json (its name, its number among
 * the lessons) with the audio and page pictures on this server, 600 the knowledge tree of
 * data/api/600.json with its videos on this server, 601 the node of that tree with the asked id,
 * 463 the study log of the asked subject from data/api/463.json (collecting words, 635/636/639,
 * and the configuration tags, 256, are answered by EnglishHomeRoutes). 222 (editions of a
 * subject), 432 (words of a lesson) and 466 (a module's questions) answer
 * data/api/{code}/{posted id}.json. Nothing is bought or opened for VIP here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChineseMathRoutes {

    private ChineseMathRoutes() {
    }

    static void register(StubServer server) {
        ApiRoutes.answer(453, (args, srv) -> ApiRoutes.ok(wordBook(srv).toString()));
        ApiRoutes.answer(454, (args, srv) -> {
            String customsId = args.get(0).getAsString();
            JsonObject level = level(new JsonParser().parse(srv.data("cn/word_book.json")).getAsJsonObject(), customsId);
            if (level == null) {
                return ApiRoutes.fail(1, "关卡不存在");
            }
            JsonArray words = level.getAsJsonArray("words");
            JsonObject answers = (JsonObject) submitted(srv).get(customsId);
            for (JsonElement element : words) {
                JsonObject word = element.getAsJsonObject();
                word.addProperty("customs_id", customsId);
                word.addProperty("sound", srv.url() + "/files/words/cn.mp3?word=" + word.get("id").getAsString());
                JsonObject answer = answers == null ? null : answers.getAsJsonObject(word.get("id").getAsString());
                word.addProperty("if_right", answer == null ? -1 : answer.get("if_right").getAsInt());
                if (answer != null && answer.has("image_url")) {
                    word.add("image_url", answer.get("image_url"));
                }
            }
            return ApiRoutes.ok(words.toString());
        });
        ApiRoutes.answer(455, (args, srv) -> {
            JsonObject level = new JsonObject();
            level.addProperty("score", args.get(1).getAsInt());
            for (JsonElement element : args.get(2).getAsJsonArray()) {
                JsonObject answer = element.getAsJsonObject();
                level.add(answer.get("dictation_id").getAsString(), answer);
            }
            submitted(srv).put(args.get(0).getAsString(), level);
            return ApiRoutes.ok("null");
        });
        ApiRoutes.answer(434, (args, srv) -> {
            JsonObject lesson = null;
            int number = 0;
            for (JsonElement unit : new JsonParser().parse(srv.data("api/433.json")).getAsJsonObject().getAsJsonArray("unit_list")) {
                for (JsonElement section : unit.getAsJsonObject().getAsJsonArray("section_list")) {
                    JsonObject s = section.getAsJsonObject();
                    if (lesson == null && s.get("se_type").getAsInt() == 1) {
                        number++;
                        lesson = s.get("se_id").getAsInt() == args.get(0).getAsInt() ? s : null;
                    }
                }
            }
            if (lesson == null) {
                return ApiRoutes.fail(1, "课文不存在");
            }
            JsonObject read = new JsonParser().parse(srv.data("cn/lesson_read.json")).getAsJsonObject();
            read.addProperty("se_id", args.get(0).getAsInt());
            read.add("se_name", lesson.get("se_name"));
            read.addProperty("se_num", number);
            read.addProperty("audio_url", srv.url() + "/files/cn/lesson.mp3");
            JsonArray pages = read.getAsJsonArray("image_list");
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).getAsJsonObject().addProperty("image_url", srv.url() + "/files/cn/page_" + i + ".png");
            }
            return ApiRoutes.ok(read.toString());
        });
        ApiRoutes.answer(600, (args, srv) -> {
            JsonObject catalogs = new JsonParser().parse(srv.data("api/600.json")).getAsJsonObject();
            for (JsonElement unit : catalogs.getAsJsonArray("course_catalog_list")) {
                for (JsonElement point : unit.getAsJsonObject().getAsJsonArray("catalog_list")) {
                    JsonObject node = point.getAsJsonObject();
                    if (node.has("video_url")) {
                        node.addProperty("video_url", srv.url() + node.get("video_url").getAsString());
                    }
                }
            }
            return ApiRoutes.ok(catalogs.toString());
        });
        ApiRoutes.answer(601, (args, srv) -> {
            JsonObject node = node(new JsonParser().parse(srv.data("api/600.json")).getAsJsonObject()
                    .getAsJsonArray("course_catalog_list"), args.get(0).getAsLong());
            if (node == null) {
                return ApiRoutes.fail(1, "目录不存在");
            }
            if (node.has("video_url")) {
                node.addProperty("video_url", srv.url() + node.get("video_url").getAsString());
            }
            return ApiRoutes.ok(node.toString());
        });
        ApiRoutes.answer(222, (args, srv) -> keyed(srv, 222, args, "[]"));
        ApiRoutes.answer(432, (args, srv) -> keyed(srv, 432, args, "{}"));
        ApiRoutes.answer(466, (args, srv) -> {
            String data = srv.data("api/466/" + args.get(0).getAsInt() + ".json");
            return data == null ? ApiRoutes.fail(1, "模块不存在") : ApiRoutes.ok(data);
        });
        ApiRoutes.answer(463, (args, srv) -> {
            JsonObject logs = new JsonParser().parse(srv.data("api/463.json")).getAsJsonObject();
            JsonElement log = logs.get(args.get(1).getAsString());
            return ApiRoutes.ok(log == null ? "null" : log.toString());
        });
    }

    /** The book with its levels as they stand after the submissions so far. */
    private static JsonObject wordBook(StubServer server) throws java.io.IOException {
        JsonObject book = new JsonParser().parse(server.data("cn/word_book.json")).getAsJsonObject();
        Map<String, Object> submitted = submitted(server);
        boolean openNext = false;
        for (JsonElement element : book.getAsJsonArray("customs_list")) {
            JsonObject level = element.getAsJsonObject();
            JsonObject answers = (JsonObject) submitted.get(level.get("id").getAsString());
            if (answers != null) {
                level.addProperty("score", answers.get("score").getAsInt());
                level.addProperty("study_status", 2);
                openNext = true;
            } else if (openNext) {
                if (level.get("study_status").getAsInt() == 0 && level.get("lock").getAsInt() != 1) {
                    level.addProperty("study_status", 1);
                }
                openNext = false;
            }
            level.remove("words");
        }
        return book;
    }

    /** data/api/{code}/{first posted argument}.json, or the empty answer when there is none. */
    private static StubServer.Reply keyed(StubServer server, int code, JsonArray args, String empty) throws java.io.IOException {
        String data = server.data("api/" + code + "/" + args.get(0).getAsInt() + ".json");
        return ApiRoutes.ok(data == null ? empty : data);
    }

    /** The node of the tree with the id, at any depth, or null. */
    private static JsonObject node(JsonArray nodes, long catalogId) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            JsonObject found = node.get("catalog_id").getAsLong() == catalogId ? node
                    : node.has("catalog_list") ? node(node.getAsJsonArray("catalog_list"), catalogId) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject level(JsonObject book, String customsId) {
        for (JsonElement element : book.getAsJsonArray("customs_list")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(customsId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> submitted(StubServer server) {
        return (Map<String, Object>) server.store().computeIfAbsent("cn/submitted", key -> new ConcurrentHashMap<String, Object>());
    }
}
