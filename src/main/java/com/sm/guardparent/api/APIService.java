package com.sm.guardparent.api;

import com.sm.guardparent.bean.UmReceiveMessageInfo;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * API 接口
 */
public interface APIService {

  /**
   * 上报
   */
  @GET("AppHttpReported")
  Call<CommonResponseBean> report(@Query("deviceId") String deviceId, @Query("appVersion") String appVersion, @Query("pkgName") String pkgName,
                           @Query("clickName") String clickName);

  /**
   * 反馈意见
   */
  @POST("api/User/Feedback")
  Call<CommonResponseBean> feedBack(@Body RequestBody body);

  /**
   * 广告开关接口
   */
  @POST("api/wifiTask/getAppSwtichConfig")
  Call<AppSwitchConfigInfo> getOpenADRequest(@Body WebRequest webRequest);

  /**
   * 音乐开关接口
   */
  @POST("api/wifiTask/getAppSwtichMusic")
  Call<AppSwitchMusicInfo> getAppSwtichMusic(@Body WebRequest webRequest);

  /**
   * 友盟预警 push
   */
  @POST("api/send")
  Call<UmReceiveMessageInfo> sendPush(@Body RequestBody body, @Query("sign") String sign);

  /**
   * 存储数据
   */
  @FormUrlEncoded
  @POST("oss/save")
  Call<OssResponse> ossSave(@Field("pkgname") String pkgname, @Field("appversion") String appversion, @Field("key") String key, @Field("value") String value);

  /**
   * 读取数据
   */
  @FormUrlEncoded
  @POST("oss/get")
  Call<OssResponse> ossGet(@Field("pkgname") String pkgname, @Field("appversion") String appversion, @Field("key") String key);

}
