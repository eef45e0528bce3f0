/*
 * Retrofit interface with one POST that uploads a raw log map without a token.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogApi {

    @POST("peppa/driver/addDriverLog")
    Call<Res> addLog(@Body Map param);

}
