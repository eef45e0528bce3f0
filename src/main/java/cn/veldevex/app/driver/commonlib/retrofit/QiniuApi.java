/*
 * Retrofit interface that GETs a file by id; the leading slash makes it resolve at the host root.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface QiniuApi {

    String SERVER_IP = "https://qiniu.example/";

    @GET("/{fileId}")
    Call<Res> getFile(@Path("fileId") String fileId);
}
