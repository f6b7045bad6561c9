package unnamed;

import android.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.News;
import com.weather.live.accurate.forecast2020.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A request to the news server (Volley): posts its params as a form to base address + path, where the base
 * address is the string resource server_base_url, overridden by the default-SharedPreferences key
 * server_base_url. The answer is a JSON object with "code" (0 = ok). The callback gets the request on the main
 * thread with status (0 ok, 3 no connection, 4 server error) and result filled.
 */
public abstract class BaseRequest {
    public static final int STATUS_OK = 0;
    public static final int STATUS_NO_CONNECTION = 3;
    public static final int STATUS_SERVER_ERROR = 4;
    protected static final Gson GSON = new Gson();
    private static RequestQueue queue;
    private static NewsApplication queueApp;

    public static class Status {
        public int code;
        public String message;

        public boolean isSuccess() {
            return code == STATUS_OK;
        }
    }

    /** The server's answer code: 0 = ok; -1 until an answer arrives. */
    public static class Result {
        public int code = -1;
        public boolean ok;
    }

    public static class Params {
        public final Map<String, String> values = new LinkedHashMap<>();

        public void putBoolean(String key, boolean value) {
            values.put(key, String.valueOf(value));
        }
    }

    public Status status;
    public final Result result = new Result();
    public final Params params = new Params();
    protected final RequestCallback callback;
    private final String path;
    private Request<String> pending;
    /** The time to wait for an answer (Volley's default unless a caller sets it). */
    public int timeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

    protected BaseRequest(RequestCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    public static String baseUrl() {
        NewsApplication app = NewsApplication.instance;
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getString("server_base_url", app.getString(R.string.server_base_url));
    }

    /** The image service that the cards name; its requests go to the server's base address (the setting). */
    static final String IMAGE_SERVICE = "http://img.cardimages.example/";

    public static synchronized RequestQueue queue() {
        if (queueApp != NewsApplication.instance) {
            HurlStack stack = new HurlStack(url -> url.startsWith(IMAGE_SERVICE)
                    ? baseUrl() + url.substring(IMAGE_SERVICE.length()) : url);
            queue = new RequestQueue(new NoCache(), new BasicNetwork(stack));
            queue.start();
            queueApp = NewsApplication.instance;
        }
        return queue;
    }

    /** Reads the answer's own fields; called only for code 0. */
    protected abstract void parse(JsonObject answer);

    public void execute() {
        pending = new StringRequest(Request.Method.POST, baseUrl() + path, this::onAnswer, this::onError) {
            @Override
            protected Map<String, String> getParams() {
                return params.values;
            }
        };
        pending.setShouldCache(false);
        pending.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        queue().add(pending);
    }

    /** Drops the request; its callback is not called. */
    public void cancel() {
        if (pending != null) {
            pending.cancel();
        }
    }

    private void onAnswer(String body) {
        status = new Status();
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        result.code = answer.has("code") ? answer.get("code").getAsInt() : 0;
        result.ok = result.code == 0;
        if (result.ok) {
            parse(answer);
        }
        finish();
    }

    private void onError(VolleyError error) {
        status = new Status();
        NetworkResponse response = error.networkResponse;
        status.code = error instanceof NoConnectionError || error instanceof TimeoutError || response == null
                ? STATUS_NO_CONNECTION : STATUS_SERVER_ERROR;
        status.message = error.toString();
        if (response != null && response.data != null) {
            try {
                result.code = JsonParser.parseString(new String(response.data)).getAsJsonObject().get("code").getAsInt();
            } catch (RuntimeException e) {
                result.code = -1;
            }
        }
        finish();
    }

    private void finish() {
        if (callback != null) {
            callback.onFinished(this);
        }
    }

    /** The documents of an answer's "documents" array. */
    protected static LinkedList<News> readNews(JsonObject answer) {
        LinkedList<News> list = new LinkedList<>();
        if (answer.has("documents")) {
            for (JsonElement e : answer.getAsJsonArray("documents")) {
                list.add(GSON.fromJson(e, News.class));
            }
        }
        return list;
    }
}
