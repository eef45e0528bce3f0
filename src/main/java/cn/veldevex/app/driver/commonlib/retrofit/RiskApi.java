/*
 * Retrofit interface with one tokened POST for heat-map data. Its route ends in a slash, so the
 * endpoint names are appended without one.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RiskApi {

    String SERVER_ROUTE = "peppa/walker/";

    //热力图数据
    @POST(SERVER_ROUTE + "orderThermodynamicChart")
    Call<Res> getHeatMap(@Header("Authorization") String token, @Body Map<String, Object> param);
}
