/*
 * Acts as Retrofit's converter. Each response body is read into a string and rejected if blank.
 * For ResponseResult types the text is parsed to a tree and its code is checked before the tree is
 * bound, so a non-zero code becomes ServerResponseException instead of a value. Other types are
 * bound straight from the text. Request bodies are written by the same Gson as UTF-8 JSON.
 */
package com.fennovel.circle.commonlib.retrofit.net.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.NoDataExceptionException;
import com.fennovel.circle.commonlib.retrofit.net.net.exception.ServerResponseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter that checks the answer envelope: an empty body throws NoDataExceptionException,
 * and a ResponseResult answer whose code is not 0 throws ServerResponseException carrying the
 * code, message and data, so only successful answers reach onNext.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        // A null Gson falls back to a default instance.
        return new GsonConverterFactory(gson == null ? new Gson() : gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Only the raw class is compared, so ResponseResult with any data type goes through the
        // code check.
        final boolean envelope = TypeToken.get(type).getRawType() == ResponseResult.class;
        return (Converter<ResponseBody, Object>) body -> {
            try {
                // The whole body is read into memory once, and the finally block closes it on
                // every path, including the throws.
                String text = body.string();
                // A body made only of whitespace also counts as empty.
                if (text.trim().isEmpty()) {
                    throw new NoDataExceptionException();
                }
                if (envelope) {
                    JsonElement root = JsonParser.parseString(text);
                    // A root that is not an object, such as an array or a bare value, skips the
                    // code check and is bound directly.
                    if (root.isJsonObject()) {
                        JsonObject obj = root.getAsJsonObject();
                        // A missing or JSON-null code counts as 0, meaning success, so
                        // {"message":"x"} is bound normally; a code that is not numeric makes
                        // getAsInt throw.
                        int code = obj.has("code") && !obj.get("code").isJsonNull() ? obj.get("code").getAsInt() : 0;
                        if (code != 0) {
                            String message = obj.has("message") && !obj.get("message").isJsonNull()
                                    ? obj.get("message").getAsString() : null;
                            // The data is parsed untyped, so objects become maps and numbers
                            // become doubles; for example, {"id":3} arrives as a map holding 3.0.
                            Object data = obj.has("data") ? gson.fromJson(obj.get("data"), Object.class) : null;
                            throw new ServerResponseException(code, message, data);
                        }
                    }
                    // Binding from the tree that is already parsed avoids parsing the text a
                    // second time.
                    return adapter.fromJsonTree(root);
                }
                return adapter.fromJson(text);
            } finally {
                body.close();
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        // Every request body is labeled application/json with UTF-8, whatever the parameter type.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON, gson.toJson(adapter.toJsonTree(value)));
    }
}
