/*
 * Part of the server stand-in (see StubServer): the English study screens' calls whose answers
 * depend on what was posted before (helper en1).
 * - Image upload: PUT /upload/{type}/{name} keeps the bytes and answers the address
 *   /uploaded/{type}/{name}, where a GET serves them back.
 * - AI photo correction: 426 (photo) and 638 (dictation photo with its word list) make a record;
 *   the first 428 poll of a record answers match_status 0 (still grading), later polls 1 with the
 *   result: for 426 the sections of data/api/ai/match_result.json, for 638 one answer per posted
 *   word, judged 2 (undetermined: no handwriting reader here). 423 lists the records of the posted
 *   api family (aicorrect / checkworddictation) newest (add_time) first, 20 a page; 424 deletes the posted
 *   ids; 425 gives the share text of a record; 431 changes (or, with the original judgment,
 *   cancels) an answer's judgment; 465 marks an answer as reported (error_feedback 8).
 * - Dictation: 637/640 pick the asked number of distinct random words from the unit words
 *   (data/api/217.json English, data/api/642.json Chinese), fewer when the pool is smaller.
 * - Explanation videos: 618 collects/uncollects (status 0 adds, 1 removes); 613 answers
 *   data/api/613.json with is_favorite from those calls; 633 keeps each play record and 644 adds
 *   their number for the resource to its play_count. 613 with action 1 ("load more": the videos
 *   before the first page) answers none.
 * - 430: the example video, its address on this server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class EnglishStudyRoutes {

    private static final Random random = new Random();

    private EnglishStudyRoutes() {
    }

    static void register(StubServer server) {
        server.route("/upload/(.+)", (call, srv) -> {
            String name = call.path.substring("/upload/".length());
            files(srv).put(name, call.body);
            return new StubServer.Reply(200, "text/plain", (srv.url() + "/uploaded/" + name).getBytes(StandardCharsets.UTF_8));
        });
        server.route("/uploaded/(.+)", (call, srv) -> {
            byte[] bytes = files(srv).get(call.path.substring("/uploaded/".length()));
            return bytes == null ? null : new StubServer.Reply(200, "image/jpeg", bytes);
        });
        ApiRoutes.answer(426, (args, srv) -> {
            JsonObject record = newRecord(srv, "zxf.aicorrect", args.get(2).getAsString());
            record.addProperty("match_result", numbered(srv.data("api/ai/match_result.json"), record));
            JsonObject data = new JsonObject();
            data.addProperty("record_id", record.get("id").getAsInt());
            return ApiRoutes.ok(data.toString());
        });
        ApiRoutes.answer(638, (args, srv) -> {
            JsonObject record = newRecord(srv, "zxf.checkworddictation", args.get(2).getAsString());
            JsonArray words = new JsonParser().parse(args.get(3).getAsString()).getAsJsonArray();
            JsonArray answers = new JsonArray();
            for (int i = 0; i < words.size(); i++) {
                JsonObject bean = new JsonObject();
                bean.addProperty("option_id", record.get("id").getAsInt() * 100 + i);
                bean.addProperty("ori_answer", words.get(i).getAsString());
                bean.addProperty("correct", 2);
                bean.addProperty("change_correct", 2);
                JsonArray box = new JsonArray();
                float top = 0.05f + 0.9f * i / Math.max(1, words.size());
                box.add(0.1f);
                box.add(top);
                box.add(0.6f);
                box.add(top + 0.8f / Math.max(1, words.size()));
                bean.add("bbox_4", box);
                answers.add(bean);
            }
            JsonObject section = new JsonObject();
            section.addProperty("support_type", 1);
            section.add("data", answers);
            JsonArray result = new JsonArray();
            result.add(section);
            record.addProperty("match_result", result.toString());
            return ApiRoutes.ok(String.valueOf(record.get("id").getAsInt()));
        });
        ApiRoutes.answer(428, (args, srv) -> {
            JsonObject record = records(srv).get(args.get(0).getAsInt());
            if (record == null) {
                return ApiRoutes.fail(1, "记录不存在");
            }
            JsonObject reply = record.deepCopy();
            int polls = record.has("polls") ? record.get("polls").getAsInt() : 0;
            record.addProperty("polls", polls + 1);
            if (polls == 0) {
                reply.addProperty("match_status", 0);
                reply.remove("match_result");
            } else {
                record.addProperty("match_status", 1);
                countAnswers(record);
                reply = record.deepCopy();
            }
            return ApiRoutes.ok(reply.toString());
        });
        ApiRoutes.answer(423, (args, srv) -> {
            int page = args.get(0).getAsInt();
            String family = family(args.get(1).getAsString());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject record : records(srv).values()) {
                if (record.get("api").getAsString().equals(family)) {
                    list.add(record);
                }
            }
            list.sort((a, b) -> a.get("add_time").getAsLong() != b.get("add_time").getAsLong()
                    ? Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong())
                    : b.get("id").getAsInt() - a.get("id").getAsInt());
            JsonArray data = new JsonArray();
            for (int i = page * 20; i < Math.min(list.size(), page * 20 + 20); i++) {
                data.add(list.get(i));
            }
            return ApiRoutes.ok(data.toString());
        });
        ApiRoutes.answer(424, (args, srv) -> {
            for (JsonElement id : args.get(1).getAsJsonArray()) {
                records(srv).remove(id.getAsInt());
            }
            return ApiRoutes.ok("null");
        });
        ApiRoutes.answer(425, (args, srv) -> {
            JsonObject record = records(srv).get(args.get(0).getAsInt());
            if (record == null) {
                return ApiRoutes.ok("null");
            }
            JsonObject share = new JsonObject();
            share.addProperty("title", "我的作业批改结果");
            share.addProperty("content", "正确率" + record.get("correct_rate").getAsInt() + "%");
            share.addProperty("share_url", srv.url() + "/share/ai/" + record.get("id").getAsInt());
            return ApiRoutes.ok(share.toString());
        });
        ApiRoutes.answer(431, (args, srv) -> changeAnswer(srv, args.get(0).getAsInt(), bean -> {
            int value = args.get(1).getAsInt();
            boolean cancel = bean.get("change_status").getAsInt() == 1 && value == bean.get("correct").getAsInt();
            bean.addProperty("change_status", cancel ? 0 : 1);
            bean.addProperty("change_correct", cancel ? bean.get("correct").getAsInt() : value);
        }));
        ApiRoutes.answer(465, (args, srv) -> changeAnswer(srv, args.get(0).getAsInt(), bean -> bean.addProperty("error_feedback", 8)));
        ApiRoutes.answer(637, (args, srv) -> ApiRoutes.ok(pick(srv.data("api/217.json"), args.get(1).getAsInt())));
        ApiRoutes.answer(640, (args, srv) -> ApiRoutes.ok(pick(srv.data("api/642.json"), args.get(1).getAsInt())));
        ApiRoutes.answer(618, (args, srv) -> {
            JsonObject req = args.get(0).getAsJsonObject();
            int videoId = req.get("task_video_id").getAsInt();
            if (req.get("status").getAsInt() == 1) {
                favorites(srv).remove(videoId);
            } else {
                favorites(srv).put(videoId, Boolean.TRUE);
            }
            return ApiRoutes.ok("null");
        });
        ApiRoutes.answer(430, (args, srv) -> {
            JsonObject video = new JsonParser().parse(srv.data("api/430.json")).getAsJsonObject();
            video.addProperty("video_url", srv.url() + "/" + video.get("video_url").getAsString());
            return ApiRoutes.ok(video.toString());
        });
        ApiRoutes.answer(613, (args, srv) -> {
            JsonObject asked = args.get(0).getAsJsonObject();
            if (asked.has("action") && asked.get("action").getAsInt() == 1) {
                // "load more" asks for the videos before the first page: there are none here
                return ApiRoutes.ok("[]");
            }
            JsonArray videos = new JsonParser().parse(srv.data("api/613.json")).getAsJsonArray();
            for (JsonElement video : videos) {
                JsonObject v = video.getAsJsonObject();
                v.addProperty("is_favorite", favorites(srv).containsKey(v.get("task_video_id").getAsInt()) ? 1 : 0);
                for (String key : new String[]{"trace_url", "audio_url"}) {
                    v.addProperty(key, srv.url() + "/" + v.get(key).getAsString());
                }
            }
            return ApiRoutes.ok(videos.toString());
        });
        ApiRoutes.answer(633, (args, srv) -> ApiRoutes.ok("null"));
        ApiRoutes.answer(644, (args, srv) -> {
            int resId = args.get(0).getAsInt();
            String data = srv.data("api/644/" + resId + ".json");
            if (data == null) {
                return ApiRoutes.ok("[]");
            }
            int plays = 0;
            for (JsonArray posted : ApiRoutes.posted(srv, 633)) {
                if (posted.get(0).getAsJsonObject().get("res_id").getAsInt() == resId) {
                    plays++;
                }
            }
            JsonArray list = new JsonParser().parse(data).getAsJsonArray();
            JsonObject content = list.get(0).getAsJsonObject();
            content.addProperty("play_count", content.get("play_count").getAsInt() + plays);
            return ApiRoutes.ok(list.toString());
        });
    }

    /**
     * For tests: a graded record of the api family ("zxf.aicorrect" / "zxf.checkworddictation")
     * added at the given time (seconds), with the answers of data/api/ai/match_result.json.
     */
    public static int addRecord(StubServer server, String family, long addTime) throws IOException {
        JsonObject record = newRecord(server, family, server.url() + "/uploaded/TypeAI/seeded.png");
        record.addProperty("add_time", addTime);
        record.addProperty("match_status", 1);
        record.addProperty("match_result", numbered(server.data("api/ai/match_result.json"), record));
        record.addProperty("polls", 1);
        countAnswers(record);
        return record.get("id").getAsInt();
    }

    /** For tests: forgets every record. */
    public static void clearRecords(StubServer server) {
        records(server).clear();
    }

    private interface BeanChange {
        void apply(JsonObject bean);
    }

    private static StubServer.Reply changeAnswer(StubServer srv, int optionId, BeanChange change) {
        for (JsonObject record : records(srv).values()) {
            if (!record.has("match_result")) {
                continue;
            }
            JsonArray sections = new JsonParser().parse(record.get("match_result").getAsString()).getAsJsonArray();
            for (JsonElement section : sections) {
                for (JsonElement bean : section.getAsJsonObject().getAsJsonArray("data")) {
                    if (bean.getAsJsonObject().get("option_id").getAsInt() == optionId) {
                        JsonObject b = bean.getAsJsonObject();
                        if (!b.has("change_status")) {
                            b.addProperty("change_status", 0);
                        }
                        change.apply(b);
                        record.addProperty("match_result", sections.toString());
                        countAnswers(record);
                        return ApiRoutes.ok("null");
                    }
                }
            }
        }
        return ApiRoutes.fail(1, "答案不存在");
    }

    /** question_num and correct_rate (percent of answers judged right) from the record's result. */
    private static void countAnswers(JsonObject record) {
        int total = 0;
        int right = 0;
        for (JsonElement section : new JsonParser().parse(record.get("match_result").getAsString()).getAsJsonArray()) {
            for (JsonElement bean : section.getAsJsonObject().getAsJsonArray("data")) {
                total++;
                JsonObject b = bean.getAsJsonObject();
                if ((b.has("change_correct") ? b.get("change_correct") : b.get("correct")).getAsInt() == 1) {
                    right++;
                }
            }
        }
        record.addProperty("question_num", total);
        record.addProperty("correct_rate", total == 0 ? 0 : right * 100 / total);
    }

    /** A new record of the api family for the uploaded image; its correct_rate comes from its answers later. */
    private static JsonObject newRecord(StubServer srv, String family, String imageUrl) {
        Map<Integer, JsonObject> records = records(srv);
        synchronized (records) {
            int id = 1000 + records.size() + 1;
            while (records.containsKey(id)) {
                id++;
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", id);
            record.addProperty("api", family);
            record.addProperty("add_time", System.currentTimeMillis() / 1000);
            record.addProperty("match_status", 0);
            record.addProperty("correct_rate", 0);
            record.addProperty("question_num", 0);
            record.addProperty("ai_img_url", imageUrl);
            records.put(id, record);
            return record;
        }
    }

    /** The result text with the record's own answer ids (record id * 100 + n), so a change finds one answer. */
    private static String numbered(String matchResult, JsonObject record) {
        JsonArray sections = new JsonParser().parse(matchResult).getAsJsonArray();
        int n = 0;
        for (JsonElement section : sections) {
            for (JsonElement bean : section.getAsJsonObject().getAsJsonArray("data")) {
                bean.getAsJsonObject().addProperty("option_id", record.get("id").getAsInt() * 100 + n++);
            }
        }
        return sections.toString();
    }

    /** "zxf.aicorrect.getaihistorylist" → "zxf.aicorrect" */
    private static String family(String api) {
        int dot = api.lastIndexOf('.');
        return dot < 0 ? api : api.substring(0, dot);
    }

    private static String pick(String pool, int count) throws IOException {
        List<JsonElement> words = new ArrayList<>();
        for (JsonElement word : new JsonParser().parse(pool).getAsJsonArray()) {
            words.add(word);
        }
        Collections.shuffle(words, random);
        JsonArray picked = new JsonArray();
        for (int i = 0; i < Math.min(count, words.size()); i++) {
            picked.add(words.get(i));
        }
        return picked.toString();
    }

    @SuppressWarnings("unchecked")
    static Map<Integer, JsonObject> records(StubServer server) {
        return (Map<Integer, JsonObject>) server.store().computeIfAbsent("english.ai.records", key -> new ConcurrentHashMap<Integer, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> files(StubServer server) {
        return (Map<String, byte[]>) server.store().computeIfAbsent("english.uploads", key -> new ConcurrentHashMap<String, byte[]>());
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Boolean> favorites(StubServer server) {
        return (Map<Integer, Boolean>) server.store().computeIfAbsent("english.video.favorites", key -> new ConcurrentHashMap<Integer, Boolean>());
    }
}
