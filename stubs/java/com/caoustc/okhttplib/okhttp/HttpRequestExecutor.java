// Stand-in for the unserved okhttplib library: internal engine written for this project, doing real HTTP through okhttp3.
package com.caoustc.okhttplib.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.caoustc.okhttplib.okhttp.platform.Stat;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Internal: sends a prepared request on okhttp's dispatcher, reads the envelope and hands the
 * outcome to the callback on the main thread. Used by OkHttpApiManager and PlatformApiManager.
 *
 * Envelopes (2xx bodies):
 *  FORM:     {"result":"ok","data":..,"msg":".."}  result equalsIgnoreCase "ok" = success.
 *  PLATFORM: {"code":0,"codename":"ok","data":..}  code 0 = success.
 * An optional integer "total" member is passed as the Integer of onSuccess(.., Integer) (else null).
 * A body that is not a JSON object, a missing result/code member, or data that cannot be
 * converted gives onFailure(httpStatus, message). Non-2xx gives onFailure(status, "HTTP ..");
 * an I/O error onFailure(-1, message).
 */
public final class HttpRequestExecutor {

    public static final String TAG = "okhttplib";
    public static final int MODE_FORM = 0;
    public static final int MODE_PLATFORM = 1;

    private static final int LOG_MAX = 3000;
    private static volatile Handler mainHandler;

    private HttpRequestExecutor() {
    }

    /**
     * @param timeoutMs call timeout; &lt;= 0 keeps the client's own setting
     */
    public static void execute(final int mode, final Request request, String paramsForLog, int timeoutMs,
                               final Class<?> dataClass, final BaseHttpRequestCallback callback) {
        Log.d(TAG, "--> POST " + request.url() + " " + paramsForLog);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    safe(callback, "onStart", new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart();
                        }
                    });
                }
            }
        });
        OkHttpClient client = OkHttpConfig.getClient();
        if (timeoutMs > 0) {
            client = client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        }
        final long startedAt = System.currentTimeMillis();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                Log.d(TAG, "<-- FAILED " + request.url() + " (" + (System.currentTimeMillis() - startedAt) + "ms): " + msg);
                finish(callback, failure(callback, -1, msg));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int status = response.code();
                String body;
                try {
                    ResponseBody rb = response.body();
                    body = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                    Log.d(TAG, "<-- " + status + " " + request.url() + " body read failed: " + msg);
                    finish(callback, failure(callback, -1, msg));
                    return;
                } finally {
                    response.close();
                }
                Log.d(TAG, "<-- " + status + " " + request.url() + " (" + (System.currentTimeMillis() - startedAt)
                        + "ms) " + (body.length() > LOG_MAX ? body.substring(0, LOG_MAX) + "..." : body));
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    finish(callback, failure(callback, status, "HTTP " + status + " " + response.message()));
                    return;
                }
                Runnable hook;
                try {
                    hook = interpret(mode, status, body, dataClass, callback);
                } catch (Exception e) {
                    Log.d(TAG, "response of " + request.url() + " not understood", e);
                    hook = failure(callback, status, "bad response: " + e);
                }
                finish(callback, hook);
            }
        });
    }

    /** A request that could not be built (bad URL...): onStart, onFailure(-1, msg), onFinish. */
    public static void failEarly(final BaseHttpRequestCallback callback, String what, String msg) {
        Log.d(TAG, "--> not sent (" + what + "): " + msg);
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                safe(callback, "onStart", new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
        });
        finish(callback, failure(callback, -1, msg));
    }

    // ------------------------------------------------------------------ envelope

    private static Runnable interpret(int mode, int status, String body, Class<?> dataClass,
                                      final BaseHttpRequestCallback cb) {
        if (cb.isRawBody()) {
            final String text = body;
            return new Runnable() {
                @Override
                public void run() {
                    cb.deliverBody(text);
                }
            };
        }
        Object root = JSON.parse(body, Feature.OrderedField);
        if (!(root instanceof JSONObject)) {
            return failure(cb, status, "bad response: not a JSON object");
        }
        JSONObject env = (JSONObject) root;
        final Integer total = env.get("total") instanceof Number ? env.getInteger("total") : null;
        final String codeText;
        final String msg;
        final boolean ok;
        final int codeNum;
        if (mode == MODE_PLATFORM) {
            Integer code = toInt(env.get("code"));
            if (code == null) {
                return failure(cb, status, "bad response: no integer \"code\"");
            }
            codeNum = code;
            codeText = String.valueOf(code);
            msg = env.getString("codename");
            ok = code == 0;
        } else {
            Object result = env.get("result");
            if (result == null) {
                return failure(cb, status, "bad response: no \"result\"");
            }
            codeText = String.valueOf(result);
            msg = env.getString("msg");
            ok = "ok".equalsIgnoreCase(codeText.trim());
            Integer n = toInt(result);
            codeNum = ok ? 0 : (n == null ? -1 : n);
        }
        final Stat stat = new Stat();
        stat.setCode(codeNum);
        stat.setCodename(msg != null ? msg : codeText);
        if (!ok) {
            return new Runnable() {
                @Override
                public void run() {
                    cb.deliverError(codeText, msg, stat);
                }
            };
        }
        final Object data = convert(env.get("data"), dataType(cb), dataClass);
        return new Runnable() {
            @Override
            public void run() {
                cb.deliverSuccess(data, stat, total);
            }
        };
    }

    private static Integer toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof String) {
            try {
                return Integer.valueOf(((String) o).trim());
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ data conversion

    /**
     * data member -> callback value. With a data class C: a List of C when the callback's type is a
     * Collection or the data is a JSON array, else C. Without: the callback's generic type.
     * String targets get the text (string value as is, object/array as JSON text); Object/unknown
     * targets get the fastjson value; absent/null data gives null.
     */
    static Object convert(Object raw, Type declared, Class<?> dataClass) {
        if (raw == null) {
            return null;
        }
        Class<?> declaredRaw = rawClass(declared);
        if (dataClass != null) {
            if (Collection.class.isAssignableFrom(declaredRaw) || raw instanceof JSONArray) {
                return JSON.parseArray(jsonText(raw), dataClass);
            }
            if (dataClass == String.class) {
                return textOf(raw);
            }
            return JSON.parseObject(jsonText(raw), dataClass);
        }
        if (declaredRaw == String.class) {
            return textOf(raw);
        }
        if (declared == null || declared == Object.class) {
            return raw;
        }
        return JSON.parseObject(jsonText(raw), declared);
    }

    private static String textOf(Object raw) {
        return raw instanceof String ? (String) raw : jsonText(raw);
    }

    private static String jsonText(Object raw) {
        return JSON.toJSONString(raw);
    }

    private static Class<?> rawClass(Type t) {
        if (t instanceof Class) {
            return (Class<?>) t;
        }
        if (t instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) t).getRawType());
        }
        return Object.class;
    }

    /**
     * The type argument T of the library callback class (the direct subclass of
     * BaseHttpRequestCallback) as seen from the callback's concrete class, resolving type
     * variables down the chain; Object when it cannot be resolved (e.g. a non-anonymous generic instance).
     */
    static Type dataType(BaseHttpRequestCallback cb) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
        Class<?> c = cb.getClass();
        while (c != null && c.getSuperclass() != null && c.getSuperclass() != BaseHttpRequestCallback.class) {
            Type sup = c.getGenericSuperclass();
            Class<?> supRaw = c.getSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = supRaw.getTypeParameters();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    bindings.put(vars[i], substitute(args[i], bindings));
                }
            }
            c = supRaw;
        }
        if (c == null || c.getSuperclass() != BaseHttpRequestCallback.class || c.getTypeParameters().length == 0) {
            return Object.class;
        }
        Type t = substitute(c.getTypeParameters()[0], bindings);
        return t instanceof TypeVariable ? Object.class : t;
    }

    private static Type substitute(Type t, Map<TypeVariable<?>, Type> bindings) {
        if (t instanceof TypeVariable) {
            Type bound = bindings.get(t);
            return bound != null ? bound : t;
        }
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments().clone();
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                Type s = substitute(args[i], bindings);
                if (s instanceof TypeVariable) {
                    s = Object.class;
                }
                if (s != args[i]) {
                    args[i] = s;
                    changed = true;
                }
            }
            return changed ? new ParameterizedTypeImpl(args, p.getOwnerType(), p.getRawType()) : t;
        }
        return t;
    }

    // ------------------------------------------------------------------ main thread

    private static Runnable failure(final BaseHttpRequestCallback cb, final int status, final String msg) {
        return new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onFailure(status, msg);
                }
            }
        };
    }

    /** Posts the result hook then onFinish, each guarded. */
    private static void finish(final BaseHttpRequestCallback cb, final Runnable hook) {
        if (cb == null) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                safe(cb, "result hook", hook);
                safe(cb, "onFinish", new Runnable() {
                    @Override
                    public void run() {
                        cb.onFinish();
                    }
                });
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler().post(r);
        }
    }

    private static void safe(BaseHttpRequestCallback cb, String what, Runnable r) {
        try {
            r.run();
        } catch (VirtualMachineError e) {
            throw e;
        } catch (Throwable t) {
            Log.e(TAG, what + " of " + cb.getClass().getName() + " threw", t);
        }
    }

    private static Handler handler() {
        Handler h = mainHandler;
        if (h == null) {
            synchronized (HttpRequestExecutor.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                h = mainHandler;
            }
        }
        return h;
    }
}
