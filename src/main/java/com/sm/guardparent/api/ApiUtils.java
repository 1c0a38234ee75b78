/*
 * Wraps each backend call the app makes: feedback, click reporting, two remote switches, Umeng
 * push sending and a key-value store. Every method builds a fresh Retrofit client with a Gson
 * converter against its base URL, creates APIService from it, and enqueues the request so it runs
 * off the calling thread. Results come back through OnApiResult, whose onSuccess payload type
 * differs per method, so callers must know which method they called. The only state shared between
 * calls is the constant base URLs.
 */
package com.sm.guardparent.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sm.guardparent.bean.UmReceiveMessageInfo;
import com.sm.guardparent.bean.UmSendMessageInfo;
import com.sm.guardparent.utils.AppUtils;
import com.sm.guardparent.utils.LockUtil;
import com.sm.guardparent.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 调用工具类
 */
public class ApiUtils {
  private static final String TAG = ApiUtils.class.getSimpleName();

  /**
   * Base URLs for each backend; Retrofit requires a base URL to end in "/", which each of these
   * does.
   */
  public static final String URL_API_REPORT = "http://203.0.113.20/";/* 上报 */
  public static final String URL_API = "http://203.0.113.10:96/";/* 意见反馈-96 */
  public static final String URL_API_OSS = "http://config.example/";/* oss 配置 */
  public static final String URL_AD_SWITCH = "http://203.0.113.10:95/";/* 广告开关 */

  /**
   * 意见反馈
   */
  public static void feedBack(
      String feedbackAppName, String feedbackAppVName, String feedbackContent, String feedbackContact,
      final OnApiResult onApiResult) {
    Retrofit retrofit = new Retrofit.Builder().baseUrl(URL_API).addConverterFactory(GsonConverterFactory.create(new Gson())).build();

    // retrofit.create returns a proxy implementing APIService whose methods turn their annotations
    // into HTTP requests.
    APIService apiService = retrofit.create(APIService.class);

    // The constructor takes content and contact first, unlike this method's own parameters, which
    // start with app name and version; Gson writes the fields under their capitalised names.
    FeedBackRequest feedBackRequest = new FeedBackRequest(feedbackContent, feedbackContact, feedbackAppName, feedbackAppVName);
    String requestJson = new Gson().toJson(feedBackRequest);
    Log.i(TAG, "feedBack Request:" + requestJson);
    // The JSON is sent as a raw body with an application/json media type rather than through the
    // converter.
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
    Call<CommonResponseBean> feedBackCall = apiService.feedBack(requestBody);

    feedBackCall.enqueue(new Callback<CommonResponseBean>() {
      @Override
      public void onResponse(final Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
        if (response != null && response.body() != null) {
          CommonResponseBean commonResponseBean = response.body();
          Log.e("feedBack", "onSuccess:" + commonResponseBean.toString());
          // Success is decided by the server's code field, not by HTTP status: only code 1 reaches
          // onSuccess, with the server's message; any other code, e.g. 0, goes to onFailure with
          // that same message.
          if (response != null && response.body() != null && response.body().getCode() == 1) {
            onApiResult.onSuccess(commonResponseBean.getMsg());
          } else {
            onApiResult.onFailure(commonResponseBean.getMsg());
          }
        } else {
          // With no body, for example on a non-2xx reply whose content Retrofit puts in errorBody
          // instead, the HTTP reason phrase is reported.
          onApiResult.onFailure(response.message());
        }
      }

      @Override
      public void onFailure(final Call<CommonResponseBean> call, final Throwable t) {
        Log.e("feedBack", "onFailure:" + t.getMessage());
        // Transport errors such as no connection or a parse failure arrive here, and the
        // exception's message is passed on.
        onApiResult.onFailure(t.getMessage());
      }
    });
  }

  /**
   * http 调用，上报使用
   *
   * @param context
   * @param clickName
   */
  public static void report(Context context, String clickName) {
    // When offline, nothing happens at all: neither the Umeng event nor the HTTP report is sent.
    if (LockUtil.isNetWorkAvailable(context)) {
      // The click name doubles as the Umeng analytics event id.
      MobclickAgent.onEvent(context, clickName);

      try {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(URL_API_REPORT).addConverterFactory(GsonConverterFactory.create(new Gson())).build();

        APIService service = retrofit.create(APIService.class);
        ReportRequest reportRequest = new ReportRequest(AppUtils.getDevicedId(context), AppUtils.getVersionName(context), AppUtils.getPackageName(context), clickName);
        // The JSON built from this object goes only to the log; the request itself carries
        // deviceId, appVersion, pkgName and clickName as query parameters through report(),
        // without the time.
        reportRequest.setCurrentTime("" + System.currentTimeMillis());
        String requestJson = new Gson().toJson(reportRequest);
        Log.i(TAG, "reportRequest Request:" + requestJson);
        Call<CommonResponseBean> call = service.report(AppUtils.getDevicedId(context), AppUtils.getVersionName(context), AppUtils.getPackageName(context), clickName);
        call.enqueue(new Callback<CommonResponseBean>() {
          @Override
          public void onResponse(final Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
            // Reporting is fire-and-forget: every outcome is only logged and no caller is told.
            if (response != null && response.body() != null) {
              CommonResponseBean reportResponseInfo = response.body();
              Log.e("reportRequest", "onSuccess:" + reportResponseInfo.toString());
            } else {
              Log.e("reportRequest", "response == null");
            }
          }

          @Override
          public void onFailure(final Call<CommonResponseBean> call, final Throwable t) {
            Log.e("reportRequest", "onFailure:" + t.getMessage());
          }
        });
      } catch (Exception e) {
        // Any exception while building the client or reading device details is logged and
        // swallowed here, so such a failure does not reach the caller.
        e.printStackTrace();
        Log.e("reportRequest", "error:" + e.getMessage());
      }
    }
  }

  /**
   * 是否开启广告
   *
   * @param context
   * @param channel    渠道号
   * @param switchType 开关命令码
   * @param onApiResult
   */
  public static void getAppSwitchConfig(final Context context, String channel, String switchType, final OnApiResult onApiResult) {
    // The channel and switchType are sent with the app's name, version, device id and package name
    // in one JSON body built by WebRequest.Builder.
    Retrofit retrofit = new Retrofit.Builder().baseUrl(URL_AD_SWITCH).addConverterFactory(GsonConverterFactory.create(new Gson())).build();

    APIService apiService = retrofit.create(APIService.class);
    WebRequest webRequest = new WebRequest.Builder()
        .setAppName(AppUtils.getAppName(context))
        .setAppVersion(AppUtils.getVersionName(context))
        .setChannel(channel)
        .setDeviceId(AppUtils.getDevicedId(context))
        .setPackageName(AppUtils.getPackageName(context))
        .setSwitchType(switchType)
        .build();

    Log.e("getAppSwitchConfig", "webRequest:" + webRequest.toString());
    Call<AppSwitchConfigInfo> webOpenRequest = apiService.getOpenADRequest(webRequest);

    webOpenRequest.enqueue(new Callback<AppSwitchConfigInfo>() {
      @Override
      public void onResponse(final Call<AppSwitchConfigInfo> call, Response<AppSwitchConfigInfo> response) {
        if (response != null && response.body() != null) {
          AppSwitchConfigInfo webResponseInfo = response.body();
          Log.e("getAppSwitchConfig", "webResponse:" + webResponseInfo.toString());
          // A body with no data object counts as switched off: onSuccess receives false rather
          // than onFailure being called. With data present, onSuccess receives the isOpenAD
          // Boolean.
          if (response != null && response.body() != null && response.body().getData() != null) {
            onApiResult.onSuccess(webResponseInfo.getData().getIsOpenAD());
          } else {
            onApiResult.onSuccess(false);
          }
        } else {
          // onFailure is kept for replies with no body and, below, for transport errors.
          onApiResult.onFailure(response.message());
        }
      }

      @Override
      public void onFailure(final Call<AppSwitchConfigInfo> call, final Throwable t) {
        Log.e("getAppSwitchConfig", "onFailure:" + t.getMessage());
        onApiResult.onFailure(t.getMessage());
      }
    });
  }

  /**
   * Same request shape and outcome rules as getAppSwitchConfig, but posted to the music-switch
   * path; the Boolean passed to onSuccess comes from data.isOpen(), and a missing data object
   * yields false.
   */
  public static void getAppSwtichMusic(final Context context, String channel, String switchType, final OnApiResult onApiResult) {
    Retrofit retrofit = new Retrofit.Builder().baseUrl(URL_AD_SWITCH).addConverterFactory(GsonConverterFactory.create(new Gson())).build();

    APIService apiService = retrofit.create(APIService.class);
    WebRequest webRequest = new WebRequest.Builder()
        .setAppName(AppUtils.getAppName(context))
        .setAppVersion(AppUtils.getVersionName(context))
        .setChannel(channel)
        .setDeviceId(AppUtils.getDevicedId(context))
        .setPackageName(AppUtils.getPackageName(context))
        .setSwitchType(switchType)
        .build();

    Log.e("getAppSwtichMusic", "webRequest:" + webRequest.toString());
    Call<AppSwitchMusicInfo> musicSwitchCall = apiService.getAppSwtichMusic(webRequest);

    musicSwitchCall.enqueue(new Callback<AppSwitchMusicInfo>() {
      @Override
      public void onResponse(final Call<AppSwitchMusicInfo> call, Response<AppSwitchMusicInfo> response) {
        if (response != null && response.body() != null) {
          AppSwitchMusicInfo webResponseInfo = response.body();
          Log.e("getAppSwtichMusic", "webResponse:" + webResponseInfo.toString());
          if (response != null && response.body() != null && response.body().getData() != null) {
            onApiResult.onSuccess(webResponseInfo.getData().isOpen());
          } else {
            onApiResult.onSuccess(false);
          }
        } else {
          onApiResult.onFailure(response.message());
        }
      }

      @Override
      public void onFailure(final Call<AppSwitchMusicInfo> call, final Throwable t) {
        Log.e("getAppSwtichMusic", "onFailure:" + t.getMessage());
        onApiResult.onFailure(t.getMessage());
      }
    });
  }

  /**
   * 友盟预警发送
   *
   * @param umSendMessageInfo
   * @param sign
   * @param onApiResult
   */
  public static void sendPush(UmSendMessageInfo umSendMessageInfo, String sign, final OnApiResult onApiResult) {

    // Posts to the Umeng push send path; the caller supplies the sign, which goes out as the
    // "sign" query parameter.
    Retrofit retrofit = new Retrofit.Builder().baseUrl("http://msg.umeng.com/").addConverterFactory(GsonConverterFactory.create(new Gson())).build();

    APIService apiService = retrofit.create(APIService.class);

    String requestJson = new Gson().toJson(umSendMessageInfo);
    Log.i(TAG, "sendPush Request:" + requestJson);
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
    Call<UmReceiveMessageInfo> umReceiveMessageInfoCall = apiService.sendPush(requestBody, sign);

    umReceiveMessageInfoCall.enqueue(new Callback<UmReceiveMessageInfo>() {
      @Override
      public void onResponse(final Call<UmReceiveMessageInfo> call, Response<UmReceiveMessageInfo> response) {
        if (response != null && response.body() != null) {
          // Success needs both an HTTP 200 and a ret field equal to "SUCCESS". onSuccess then
          // receives whatever getData() returns, and a 200 with any other ret reports the
          // error_msg from that data.
          if (response.code() == HttpURLConnection.HTTP_OK) {
            UmReceiveMessageInfo umReceiveMessageInfo = response.body();
            Log.e("sendPush", "onSuccess:" + umReceiveMessageInfo.toString());
            if (response != null && response.body() != null && response.body().getRet().equals("SUCCESS")) {
              onApiResult.onSuccess(umReceiveMessageInfo.getData());
            } else {
              onApiResult.onFailure(umReceiveMessageInfo.getData().getError_msg());
            }
          } else {
            // Non-200 replies that still have a body log the status code and errorBody before
            // reporting the reason phrase.
            Log.e("sendPush", "onFailure:" + response.code() + response.errorBody());
            onApiResult.onFailure(response.message());
          }
        } else {
          onApiResult.onFailure(response.message());
        }
      }

      @Override
      public void onFailure(final Call<UmReceiveMessageInfo> call, final Throwable t) {
        Log.e("sendPush", "onFailure:" + t.getMessage());
        onApiResult.onFailure(t.getMessage());
      }
    });
  }

  /**
   * 友盟预警发送
   *
   * @param json
   * @param onApiResult
   */
  public static void pushToAndroid(final String json, final OnApiResult onApiResult) {
    // The signature covers the verb joined to the endpoint with no separator, then the json
    // exactly as it is sent below, then a secret read from SpUtil under "SP_KEY_UM_SCRETE_CHILD".
    // That secret must be stored before this runs, and the body must not be altered after signing.
    String url = "POSThttp://msg.umeng.com/api/send";
    // 签名：MD5(请求方法 + 地址 + 请求体 + 密钥)
    String sign = LockUtil.getMD5(url + json + SpUtil.getInstance().getString("SP_KEY_UM_SCRETE_CHILD"));
    Log.i("umpush", "sign md5=" + sign);

    Retrofit retrofit = new Retrofit.Builder().baseUrl("http://msg.umeng.com/").addConverterFactory(GsonConverterFactory.create(new Gson())).build();

    APIService apiService = retrofit.create(APIService.class);

    Log.i(TAG, "sendPush Request:" + json);
    // The caller's json is sent untouched so that it matches the signed bytes.
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

    Call<UmReceiveMessageInfo> umReceiveMessageInfoCall = apiService.sendPush(requestBody, sign);

    umReceiveMessageInfoCall.enqueue(new Callback<UmReceiveMessageInfo>() {
      @Override
      public void onResponse(final Call<UmReceiveMessageInfo> call, Response<UmReceiveMessageInfo> response) {
        if (response != null && response.body() != null) {
          if (response.code() == HttpURLConnection.HTTP_OK) {
            UmReceiveMessageInfo umReceiveMessageInfo = response.body();
            Log.e("sendPush", "onSuccess:" + umReceiveMessageInfo.toString());
            if (response != null && response.body() != null && response.body().getRet().equals("SUCCESS")) {
              // Unlike sendPush, callers get only the literal "SUCCESS" or "FAIL", never server
              // data or error text.
              onApiResult.onSuccess("SUCCESS");
            } else {
              onApiResult.onFailure("FAIL");
            }
          } else {
            Log.e("sendPush", "onFailure:" + response.code() + response.errorBody());
            onApiResult.onFailure("FAIL");
          }
        } else {
          onApiResult.onFailure("FAIL");
        }
      }

      @Override
      public void onFailure(final Call<UmReceiveMessageInfo> call, final Throwable t) {
        Log.e("sendPush", "onFailure:" + t.getMessage());
        onApiResult.onFailure("FAIL");
      }
    });
  }

  /**
   * Stores value under key for the given package and app version as form fields. Success means the
   * server's Code field equals 200, with the HTTP_OK constant reused as a business code, and
   * either path receives the server's Msg.
   */
  public static void save(final String pkgname, String appversion, String key, final String value, final OnApiResult onApiResult) {
    Retrofit retrofit = new Retrofit.Builder().baseUrl(URL_API_OSS).addConverterFactory(GsonConverterFactory.create(new Gson())).build();

    APIService apiService = retrofit.create(APIService.class);

    // This object is serialised only for the log line; the request uses the four form fields
    // passed to ossSave.
    OssSaveRequest ossSaveRequest = new OssSaveRequest(pkgname, appversion, key, value);
    String requestJson = new Gson().toJson(ossSaveRequest);
    Log.i(TAG, "ossSave Request:" + requestJson);
    Call<OssResponse> ossSaveCall = apiService.ossSave(pkgname, appversion, key, value);

    ossSaveCall.enqueue(new Callback<OssResponse>() {
      @Override
      public void onResponse(final Call<OssResponse> call, Response<OssResponse> response) {
        if (response != null && response.body() != null) {
          OssResponse ossResponse = response.body();
          Log.e("ossSave", "onSuccess:" + ossResponse.toString());
          if (response != null && response.body() != null && response.body().getCode() == HttpURLConnection.HTTP_OK) {
            onApiResult.onSuccess(ossResponse.getMsg());
          } else {
            onApiResult.onFailure(ossResponse.getMsg());
          }
        } else {
          onApiResult.onFailure(response.message());
        }
      }

      @Override
      public void onFailure(final Call<OssResponse> call, final Throwable t) {
        Log.e("ossSave", "onFailure:" + t.getMessage());
        onApiResult.onFailure(t.getMessage());
      }
    });
  }

  /**
   * Reads the value stored under key. On Code 200, onSuccess receives the Detail string, which
   * Gson leaves null if the server sent none; otherwise onFailure receives Msg.
   */
  public static void ossGet(final String pkgname, String appversion, String key, final OnApiResult onApiResult) {
    Retrofit retrofit = new Retrofit.Builder().baseUrl(URL_API_OSS).addConverterFactory(GsonConverterFactory.create(new Gson())).build();

    APIService apiService = retrofit.create(APIService.class);

    OssSaveRequest ossSaveRequest = new OssSaveRequest(pkgname, appversion, key);
    String requestJson = new Gson().toJson(ossSaveRequest);
    Log.i(TAG, "ossGet Request:" + requestJson);
    Call<OssResponse> ossGetCall = apiService.ossGet(pkgname, appversion, key);

    ossGetCall.enqueue(new Callback<OssResponse>() {
      @Override
      public void onResponse(final Call<OssResponse> call, Response<OssResponse> response) {
        if (response != null && response.body() != null) {
          OssResponse ossResponse = response.body();
          Log.e("ossGet", "onSuccess:" + ossResponse.toString());
          if (response != null && response.body() != null && response.body().getCode() == HttpURLConnection.HTTP_OK) {
            onApiResult.onSuccess(ossResponse.getDetail());
          } else {
            onApiResult.onFailure(ossResponse.getMsg());
          }
        } else {
          onApiResult.onFailure(response.message());
        }
      }

      @Override
      public void onFailure(final Call<OssResponse> call, final Throwable t) {
        Log.e("ossGet", "onFailure:" + t.getMessage());
        onApiResult.onFailure(t.getMessage());
      }
    });
  }

  /**
   * Callback for every method here; Retrofit on Android delivers enqueue results on the main
   * thread, so both methods may touch views. The argument to onSuccess is a String, a Boolean or
   * push data, depending on the method.
   */
  public interface OnApiResult {
    void onSuccess(Object data);

    void onFailure(String errMsg);
  }
}
