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
 * - Dictation: 217/642 give the words of the asked unit (data/api/217/{unit}.json English,
 *   data/api/642/{unit}.json Chinese), each sound an address on this server; 637/640 pick the asked
 *   number of distinct random words from the words of all units, fewer when the pool is smaller.
 * - Explanation videos: 617 gives the albums of data/api/617.json of the posted subject, grade and
 *   volume; 644 gives the resource of data/api/644/{id}.json, and 611 the same when it is of the
 *   posted subject. 618 collects/uncollects (status 0 adds, 1 removes); 613 answers the videos of
 *   data/api/613.json of the asked question (action 0) or those of the questions of its resource
 *   before it, nearest first (action 1, "load more"), without a question all videos and none
 *   before them, with is_favorite from 618; 633 keeps each play record and 644 adds their number
 *   for the resource to its play_count.
 * - 430: the example video, its address on this server. 138: the spoken PK result of the asked id
 *   (data/api/138/{id}.json).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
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
        ApiRoutes.answer(217, (args, srv) -> ApiRoutes.ok(unitWords(srv, "217/" + args.get(0).getAsInt(), "audio_url").toString()));
        ApiRoutes.answer(642, (args, srv) -> ApiRoutes.ok(unitWords(srv, "642/" + args.get(0).getAsInt(), "exvoice").toString()));
        ApiRoutes.answer(637, (args, srv) -> ApiRoutes.ok(pick(allWords(srv, "217", "audio_url"), args.get(1).getAsInt())));
        ApiRoutes.answer(640, (args, srv) -> ApiRoutes.ok(pick(allWords(srv, "642", "exvoice"), args.get(1).getAsInt())));
        ApiRoutes.answer(138, (args, srv) -> {
            String data = srv.data("api/138/" + args.get(0).getAsInt() + ".json");
            return data == null ? ApiRoutes.fail(1, "PK记录不存在") : ApiRoutes.ok(data);
        });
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
        ApiRoutes.answer(617, (args, srv) -> {
            JsonObject asked = args.get(0).getAsJsonObject();
            JsonArray albums = new JsonArray();
            for (JsonElement album : new JsonParser().parse(srv.data("api/617.json")).getAsJsonArray()) {
                JsonObject a = album.getAsJsonObject();
                if (a.get("subject_id").equals(asked.get("subject_id")) && a.get("grade").equals(asked.get("grade"))
                        && a.get("volumn").equals(asked.get("volumn"))) {
                    albums.add(a);
                }
            }
            return ApiRoutes.ok(albums.toString());
        });
        ApiRoutes.answer(611, (args, srv) -> {
            String data = srv.data("api/644/" + args.get(0).getAsInt() + ".json");
            if (data == null || new JsonParser().parse(data).getAsJsonArray().get(0).getAsJsonObject().get("subject").getAsInt()
                    != args.get(1).getAsInt()) {
                return ApiRoutes.ok("[]");
            }
            return ApiRoutes.ok(data);
        });
        ApiRoutes.answer(613, (args, srv) -> {
            JsonObject asked = args.get(0).getAsJsonObject();
            boolean before = asked.has("action") && asked.get("action").getAsInt() == 1;
            String guid = asked.has("ques_guid") ? asked.get("ques_guid").getAsString() : "";
            JsonArray all = new JsonParser().parse(srv.data("api/613.json")).getAsJsonArray();
            // the asked question's videos (without a question, all); "load more" asks for the
            // videos of the questions of the same resource before them, nearest first
            JsonArray videos = new JsonArray();
            int at = -1;
            for (int i = 0; i < all.size(); i++) {
                if (guid.isEmpty() || all.get(i).getAsJsonObject().get("ques_guid").getAsString().equals(guid)) {
                    at = at < 0 ? i : at;
                    if (!before) {
                        videos.add(all.get(i));
                    }
                }
            }
            for (int i = at - 1; before && i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("learning_res_id").equals(all.get(at).getAsJsonObject().get("learning_res_id"))) {
                    videos.add(all.get(i));
                }
            }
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

    /** The words of data/api/{unit}.json (none when there is no such unit), with the sound under key as an address on this server. */
    private static JsonArray unitWords(StubServer srv, String unit, String key) throws IOException {
        String data = srv.data("api/" + unit + ".json");
        JsonArray words = data == null ? new JsonArray() : new JsonParser().parse(data).getAsJsonArray();
        for (JsonElement word : words) {
            JsonObject w = word.getAsJsonObject();
            w.addProperty(key, srv.url() + "/" + w.get(key).getAsString());
        }
        return words;
    }

    /** The words of every unit under data/api/{code}/. */
    private static List<JsonElement> allWords(StubServer srv, String code, String key) throws IOException {
        List<JsonElement> words = new ArrayList<>();
        for (String file : new File(srv.dataDir(), "api/" + code).list()) {
            for (JsonElement word : unitWords(srv, code + "/" + file.replace(".json", ""), key)) {
                words.add(word);
            }
        }
        return words;
    }

    private static String pick(List<JsonElement> words, int count) {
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
