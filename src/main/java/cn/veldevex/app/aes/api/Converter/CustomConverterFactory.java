package cn.veldevex.app.aes.api.Converter;

import cn.veldevex.app.aes.AESUtil;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 加密版的 Gson 转换器：请求体先转成 JSON 再加密，响应体先解密再按 Gson 解析。
 */
public class CustomConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    public static CustomConverterFactory create() {
        return new CustomConverterFactory(new Gson());
    }

    private CustomConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestConverter<>(gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseConverter<>(gson.getAdapter(TypeToken.get(type)));
    }

    static class RequestConverter<T> implements Converter<T, RequestBody> {
        private final TypeAdapter<T> adapter;

        RequestConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            return RequestBody.create(MEDIA_TYPE, AESUtil.encrypt(adapter.toJson(value)));
        }
    }

    static class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;

        ResponseConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody body) throws IOException {
            try {
                String text = body.string();
                // 空响应体按无数据处理，与明文模式的 NullOnEmptyConverterFactory 一致
                if (text.trim().length() == 0) {
                    return null;
                }
                return adapter.fromJson(AESUtil.decrypt(text));
            } finally {
                body.close();
            }
        }
    }
}
