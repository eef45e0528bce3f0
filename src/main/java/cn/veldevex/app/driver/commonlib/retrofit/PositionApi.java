/*
 * Retrofit interface with one tokened POST that sends a batch of positions in a map, under the
 * same route text as DriverApi.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PositionApi {

    String SERVER_ROUTE = "peppa/walker";

    @POST(SERVER_ROUTE + "/batchSetPos")
    Call<Res> batchSetPos(@Header("Authorization")String token, @Body Map<String,Object> param);

}
