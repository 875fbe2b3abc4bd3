package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.core.event.ExceptionEvent;
import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.imei.data.bean.resp.BaseResp;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.io.IOException;

/**
 * Base of the app's HTTP handlers. Subclasses parse the reply with mGson. A reply whose code is 401
 * (session invalid or not logged in) never reaches them: parsing it sends the cookie-invalid
 * broadcast, and the future ends with an OuerException(msg, 401).
 */
public abstract class OuerHttpHandler extends AgnettyHandler {

    public static final int CODE_COOKIE_INVALID = 401;

    protected Gson          mGson;

    public OuerHttpHandler(Context context) {
        super(context);
        mGson = createGson(context);
    }

    @Override
    public abstract void onHandle(HttpEvent evt) throws Exception;

    @Override
    public void onException(ExceptionEvent evt) {
        commitCookieInvalid(evt);
    }

    /**
     * Ends the future with the OuerException of a 401 reply, if that is what was thrown.
     */
    static void commitCookieInvalid(ExceptionEvent evt) {
        for (Throwable t = evt.getException(); t != null; t = t.getCause()) {
            if (t instanceof CookieInvalidException) {
                evt.getFuture().commitException(null, ((CookieInvalidException) t).mException);
                return;
            }
        }
    }

    /**
     * A Gson that checks the code of every BaseResp it reads.
     */
    static Gson createGson(final Context context) {
        return new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                if (!BaseResp.class.isAssignableFrom(type.getRawType())) {
                    return null;
                }
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
                final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
                return new TypeAdapter<T>() {
                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        delegate.write(out, value);
                    }

                    @Override
                    public T read(JsonReader in) throws IOException {
                        JsonElement json = elements.read(in);
                        if (json.isJsonObject()) {
                            JsonElement code = json.getAsJsonObject().get("code");
                            if (code != null && code.isJsonPrimitive()
                                    && String.valueOf(CODE_COOKIE_INVALID).equals(code.getAsString())) {
                                JsonElement msg = json.getAsJsonObject().get("msg");
                                OuerDispatcher.sendCookieInValidBroadcast(context);
                                throw new CookieInvalidException(new OuerException(
                                        msg == null || msg.isJsonNull() ? null : msg.getAsString(),
                                        CODE_COOKIE_INVALID));
                            }
                        }
                        return delegate.fromJsonTree(json);
                    }
                };
            }
        }).create();
    }

    /**
     * Carries the OuerException of a 401 reply out of Gson, which only lets unchecked exceptions
     * through.
     */
    static class CookieInvalidException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final OuerException       mException;

        CookieInvalidException(OuerException exception) {
            super(exception.getMessage(), exception);
            mException = exception;
        }
    }
}
