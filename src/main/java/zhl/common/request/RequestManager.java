/*
 * Sends requests over OkHttp, turns each reply into a Response and posts the outcome to a
 * main-thread Handler. execute records each call under its callback's hash code in running;
 * deliver takes the call out just before calling back, and cancel removes the whole entry first,
 * so a cancelled call's outcome is dropped. For CachePolicy.CACHE_NET, the text of the last code-0
 * reply is kept in replyCache and handed to the callback ahead of the server's answer.
 * syncBusiness runs the task classes given to register.
 */
package zhl.common.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.RequestConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import zhl.common.utils.JsonHp;
import zhl.common.utils.ServerUrls;

/**
 * Sends each Request to the server as POST {base url}/api/{code} with the body
 * {"args":[...]}, reads the reply {"code":0,"msg":"...","data":...} and calls the callback on
 * the main thread.
 */
public class RequestManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * init sets both together, and execute calls init first, so they exist before any request is
     * sent.
     */
    private static OkHttpClient client;
    private static Handler mainHandler;
    /** Requests on their way, by the hash code of their callback, for cancel(int). */
    private static final Map<Integer, List<Call>> running = new HashMap<>();
    /** Last successful reply of each request sent with CachePolicy.CACHE_NET, by code and arguments: {time, text}. */
    private static final Map<String, Object[]> replyCache = new HashMap<>();
    /** Tasks run by syncBusiness, in the order they were registered. */
    private static final List<Class<? extends Runnable>> businessTasks = new ArrayList<>();

    public static synchronized void init(Context context) {
        if (client == null) {
            client = new OkHttpClient();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Registers a task that syncBusiness runs; the class needs a constructor without arguments.
     */
    public static void register(Class<? extends Runnable> task) {
        synchronized (businessTasks) {
            // Registering the same class twice keeps one entry, so syncBusiness runs it once per
            // call.
            if (!businessTasks.contains(task)) {
                businessTasks.add(task);
            }
        }
    }

    /**
     * 同步业务数据: runs a new instance of each registered task, on the calling thread.
     */
    public static void syncBusiness() {
        List<Class<? extends Runnable>> tasks;
        synchronized (businessTasks) {
            // The list is copied under the lock, so the tasks run without holding it and a
            // register call made by a running task cannot break the iteration.
            tasks = new ArrayList<>(businessTasks);
        }
        for (Class<? extends Runnable> task : tasks) {
            try {
                // Each call builds a fresh instance. A class without an accessible no-argument
                // constructor throws here, and so does any exception from run; in both cases the
                // tasks after it are not run.
                task.newInstance().run();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + task.getName(), e);
            }
        }
    }

    /**
     * Sends a request whose reply nobody reads.
     */
    public static void execute(Request request) {
        // With no callback the call is not kept in running, so cancel cannot reach it, and no kept
        // reply is used.
        execute(request, null);
    }

    public static void execute(final Request request, final RequestCallback callback) {
        init(null);
        JsonObject body = new JsonObject();
        // The arguments become a JSON array: create(222, 5, "a") is sent to {base url}/api/222
        // with the body {"args":[5,"a"]}.
        body.add("args", JsonHp.getGson().toJsonTree(request.getArgs()));
        okhttp3.Request http = new okhttp3.Request.Builder()
                .url(ServerUrls.getBaseUrl() + "/api/" + request.getType())
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        final Call call = client.newCall(http);
        // Tag 0 stands for no callback. Every call made with one callback, or with callbacks whose
        // hash codes are equal, goes into one list, so cancel(tag) drops all of them.
        final int tag = callback == null ? 0 : callback.hashCode();
        // The call is recorded before enqueue and before the kept answer is posted, because both
        // deliver and that answer call back only while the call is in this list.
        if (callback != null) {
            synchronized (running) {
                List<Call> calls = running.get(tag);
                if (calls == null) {
                    calls = new ArrayList<>();
                    running.put(tag, calls);
                }
                calls.add(call);
            }
        }
        RequestConfig config = request.getConfig();
        // The key is the code followed by the body text, e.g. 222{"args":[5]}, so requests with
        // equal arguments share a kept reply; without CACHE_NET nothing is read or stored.
        final String cacheKey = config != null && config.getCachePolicy() == RequestConfig.CachePolicy.CACHE_NET
                ? request.getType() + body.toString() : null;
        final Object[] cached;
        synchronized (replyCache) {
            cached = cacheKey == null ? null : replyCache.get(cacheKey);
        }
        // getCacheTime is in seconds, and 0 means the kept reply never expires. With 60 and a
        // reply kept 30,000 ms ago, 30,000 <= 60,000, so the kept reply is used. config is not
        // null here, since a key exists only when there is a config.
        if (cached != null && callback != null
                && (config.getCacheTime() == 0 || System.currentTimeMillis() - (Long) cached[0] <= config.getCacheTime() * 1000L)) {
            // The kept answer does not take the call out of running, so the same callback later
            // also gets the server's onSuccess, or onFailure if the network fails.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (running) {
                        List<Call> calls = running.get(tag);
                        if (calls == null || !calls.contains(call)) {
                            return;
                        }
                    }
                    callback.onSuccess(request, parse(request, (String) cached[1]));
                }
            });
        }
        // OkHttp runs the call on its own threads; both methods below hand the outcome to deliver,
        // which moves it to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A call stopped by cancel also ends here, but deliver finds it gone from running
                // and drops it.
                deliver(call, tag, request, callback, null, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call c, okhttp3.Response reply) {
                Response response = null;
                String error = null;
                try {
                    // An HTTP status outside 2xx gives an error that includes the status, e.g.
                    // 服务器错误(500), and no Response.
                    if (!reply.isSuccessful()) {
                        error = "服务器错误(" + reply.code() + ")";
                    } else {
                        String text = reply.body().string();
                        response = parse(request, text);
                        // Only replies with code 0 are kept; a reply with another code still
                        // reaches onSuccess but leaves the old kept reply in place.
                        if (cacheKey != null && response.isSuccess()) {
                            synchronized (replyCache) {
                                replyCache.put(cacheKey, new Object[]{System.currentTimeMillis(), text});
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failing to read the body, text that is not a JSON object, a missing code, or
                    // data that does not fit the data type all end as this one message.
                    error = "数据解析失败";
                } finally {
                    reply.close();
                }
                // At this point exactly one of response and error is set.
                deliver(call, tag, request, callback, response, error);
            }
        });
    }

    /**
     * Reads code and msg from the reply object, and converts data into the request's data type
     * only when code is 0. For {"code":3,"msg":"x","data":{}} it returns code 3, msg x and a null
     * value. A missing code, or a top level that is not an object, throws.
     */
    static Response parse(Request request, String text) {
        JsonObject reply = new JsonParser().parse(text).getAsJsonObject();
        int code = reply.get("code").getAsInt();
        JsonElement msg = reply.get("msg");
        JsonElement data = reply.get("data");
        Object value = null;
        if (code == 0 && data != null && !data.isJsonNull()) {
            value = JsonHp.getGson().fromJson(data, request.getDataType());
        }
        // A missing or null msg becomes the empty string.
        return new Response(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString(), value);
    }

    private static void deliver(final Call call, final int tag, final Request request, final RequestCallback callback,
                                final Response response, final String error) {
        // Without a callback there is nothing to tell, and execute recorded no call.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (running) {
                    List<Call> calls = running.get(tag);
                    // Taking the call out of running on the main thread decides whether it still
                    // counts: if cancel removed the list first, or the call is not in it, the
                    // outcome is dropped.
                    if (calls == null || !calls.remove(call)) {
                        // cancelled
                        return;
                    }
                    // An emptied list is removed, so running keeps only tags that have calls on
                    // their way.
                    if (calls.isEmpty()) {
                        running.remove(tag);
                    }
                }
                if (response != null) {
                    callback.onSuccess(request, response);
                } else {
                    callback.onFailure(request, error);
                }
            }
        });
    }

    /**
     * Drops the requests whose callback has this hash code: they are stopped and their callback
     * is not called.
     */
    public static void cancel(int tag) {
        List<Call> calls;
        synchronized (running) {
            // The calls are taken out under the lock and stopped outside it; an unknown tag does
            // nothing.
            calls = running.remove(tag);
        }
        for (Call call : calls == null ? Collections.<Call>emptyList() : calls) {
            // Outcomes already posted to the main thread are still dropped there, because deliver
            // no longer finds these calls.
            call.cancel();
        }
    }

    /**
     * Drops the kept replies of CACHE_NET requests.
     */
    public static void clearCache() {
        synchronized (replyCache) {
            // A kept answer that was already posted to the main thread is still delivered.
            replyCache.clear();
        }
    }
}
