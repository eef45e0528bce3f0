/*
 * Wraps Retrofit's next response-body converter so that an empty body becomes null instead of
 * being handed to the real converter. The factory has to be registered before the real converter
 * factory, because nextResponseBodyConverter only searches the factories added after this one.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Null On Empty Converter Factory
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {
    /**
     * One NullConverter is created on the first lookup and kept. Each later lookup swaps in the
     * delegate found for that lookup's type and returns the same instance.
     */
    private NullConverter nullConverter;
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate =
                retrofit.nextResponseBodyConverter(this, type, annotations);

        if(nullConverter == null){
            nullConverter = new NullConverter(delegate);
        }else{
            nullConverter.setDelagate(delegate);
        }

        return nullConverter;
    }

    class NullConverter implements Converter<ResponseBody, Object> {

        private Converter<ResponseBody, ?> delagate = null;

        public NullConverter(Converter<ResponseBody, ?> delagate) {
            this.delagate = delagate;
        }

        @Override
        public Object convert(ResponseBody body) throws IOException {
            // Returns null when the body object is null, its declared length is zero, or no
            // delegate is set. A length of -1, meaning unknown, is not zero, so such bodies still
            // go to the delegate.
            return body == null || body.contentLength() == 0
                    || delagate == null ? null : delagate.convert(body);
        }
        public Converter<ResponseBody, ?> getDelagate() {
            return delagate;
        }
        public void setDelagate(Converter<ResponseBody, ?> delagate) {
            this.delagate = delagate;
        }

    }
}
