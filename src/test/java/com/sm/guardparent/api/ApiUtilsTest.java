/*
 * Calls each ApiUtils web method against the stub server and checks both the callback the app gets
 * and what the server recorded. Every test begins with the stub's tables emptied by
 * WebServicesStub.start(). Result turns the asynchronous callback into a blocking await, so each
 * test issues a call, waits, then asserts on data or errMsg. The report call has no callback, so
 * its test polls the stub's record instead. The last test turns on the stub's failure mode to
 * check that HTTP errors and dropped connections reach onFailure.
 */
package com.sm.guardparent.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import com.sm.guardparent.Start;
import com.sm.guardparent.bean.UmReceiveMessageInfo;
import com.sm.guardparent.bean.UmSendMessageInfo;
import com.sm.guardparent.utils.Contants;
import com.sm.guardparent.utils.LockUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.WebServicesStub;

/** Each web service call as the app makes it, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    /**
     * ApiUtils takes the package name and version from this context, which is why the report is
     * expected to carry pkgName com.sm.guardparent and appVersion 1.0.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private WebServicesStub stub;

    @Before
    public void startStub() throws Exception {
        // start() hands back the same server every time but empties its tables and resets failure
        // to 0 and the message counter to 1, so no test sees another's reports, switches, secrets
        // or stored values.
        stub = WebServicesStub.start();
    }

    /** Retrofit calls back on OkHttp's thread here: wait() blocks until the callback came. */
    static class Result implements ApiUtils.OnApiResult {
        /**
         * A count of one lets either callback release await(); whichever arrives first sets its
         * own field and leaves the other null.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        Object data;
        String errMsg;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onFailure(String errMsg) {
            this.errMsg = errMsg;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // If neither callback fires within ten seconds the test fails with "no callback"
            // rather than hanging.
            assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void reportReachesTheReportServer() throws Exception {
        ApiUtils.report(context, Contants.report_event_update);
        // report() takes no callback, so the test waits until the stub has recorded exactly one
        // request before reading its query parameters.
        Start.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stub.reports.size() == 1;
            }
        });
        assertEquals(Contants.report_event_update, stub.reports.get(0).get("clickName"));
        assertEquals("com.sm.guardparent", stub.reports.get(0).get("pkgName"));
        assertEquals("1.0", stub.reports.get(0).get("appVersion"));
    }

    @Test
    public void feedbackSucceedsWithContentAndFailsWithout() throws Exception {
        Result sent = new Result();
        // The stub answers non-empty content with code 1 and "feedback received", which ApiUtils
        // passes on as the success data.
        ApiUtils.feedBack("家长守护", "1.0", "很好用", "13800000000", sent);
        assertEquals("feedback received", sent.await().data);
        assertEquals("很好用", stub.feedbacks.get(0).get("FeedbackContent").getAsString());

        Result empty = new Result();
        // Empty content makes the stub answer code 0 with "feedback content is empty" and store
        // nothing, and that message reaches onFailure.
        ApiUtils.feedBack("家长守护", "1.0", "", "13800000000", empty);
        assertEquals("feedback content is empty", empty.await().errMsg);
    }

    @Test
    public void switchesGiveTheServersValueOrFalseWithoutData() throws Exception {
        // Keys follow the stub's "packageName|channel|switchType" lookup; the package part must
        // match what ApiUtils sends for this context.
        stub.switches.put("com.sm.guardparent|huawei|ad", true);
        stub.switches.put("com.sm.guardparent|huawei|music", true);
        Result ad = new Result();
        ApiUtils.getAppSwitchConfig(context, "huawei", "ad", ad);
        assertEquals(true, ad.await().data);
        Result music = new Result();
        ApiUtils.getAppSwtichMusic(context, "huawei", "music", music);
        assertEquals(true, music.await().data);

        // No switch is set for xiaomi, so the stub answers code 0 with no data object; ApiUtils
        // turns that into a success carrying false, not a failure.
        Result none = new Result();
        ApiUtils.getAppSwtichMusic(context, "xiaomi", "music", none);
        assertEquals(false, none.await().data);
    }

    @Test
    public void sendPushSucceedsWithTheRightSignOnly() throws Exception {
        // The appkey given to the message below must match this entry, or the stub answers
        // "unknown appkey" whatever the sign.
        stub.pushSecrets.put("child-key", "child-secret");
        UmSendMessageInfo message = new UmSendMessageInfo("child-key", "1700000000", "unicast", "false", "child-token", "");
        message.setPayload(message.new Payload("message", message.new Body("0")));
        // The sign covers the exact body text, so this only matches if ApiUtils sends the same
        // Gson serialization of the message.
        String body = new Gson().toJson(message);

        Result sent = new Result();
        // The sign is MD5 of "POST", the send URL, the body and the master secret, as the stub
        // checks; it passes only if getMD5 gives the same lowercase hex as the stub's md5.
        ApiUtils.sendPush(message, LockUtil.getMD5("POSThttp://msg.umeng.com/api/send" + body + "child-secret"), sent);
        // "msg1" because start() reset the stub's counter and this is the first accepted push.
        assertEquals("msg1", ((UmReceiveMessageInfo.Data) sent.await().data).getMsg_id());
        // The accepted message is stored under its device token, and custom "0" is the value given
        // to Body.
        assertEquals("0", stub.pushes.get("child-token").get(0).getAsJsonObject("payload")
                .getAsJsonObject("body").get("custom").getAsString());

        Result wrong = new Result();
        // A sign built with a secret other than "child-secret" makes the stub reply FAIL with
        // error 1002 and "sign mismatch", which comes back as errMsg with no data.
        ApiUtils.sendPush(message, LockUtil.getMD5("POSThttp://msg.umeng.com/api/send" + body + "other"), wrong);
        assertEquals("sign mismatch", wrong.await().errMsg);
        assertNull(wrong.data);
    }

    @Test
    public void savedValueComesBackAndAnUnknownKeyFails() throws Exception {
        Result saved = new Result();
        // The stub stores the value under "pkgname|key", so the ossGet below with the same package
        // and key reads back "dark".
        ApiUtils.save("com.sm.guardparent", "1.0", "theme", "dark", saved);
        assertEquals("saved", saved.await().data);
        Result got = new Result();
        ApiUtils.ossGet("com.sm.guardparent", "1.0", "theme", got);
        assertEquals("dark", got.await().data);

        Result unknown = new Result();
        // No value was saved under "font", so the stub answers Code 404 with "no value for font",
        // delivered through onFailure.
        ApiUtils.ossGet("com.sm.guardparent", "1.0", "font", unknown);
        assertEquals("no value for font", unknown.await().errMsg);
    }

    @Test
    public void callsFailWhenTheServerAnswersAnErrorOrNothing() throws Exception {
        UmSendMessageInfo message = new UmSendMessageInfo("child-key", "1700000000", "unicast", "false", "child-token", "");
        // 500 makes the stub answer HTTP 500 with no body; -1 makes it close the connection
        // without any answer. Both must end in onFailure for every call.
        for (int failure : new int[]{500, -1}) {
            stub.failure = failure;
            // One Result per call, because each latch releases only once; the five calls run
            // concurrently and are awaited afterwards.
            Result[] results = {new Result(), new Result(), new Result(), new Result(), new Result()};
            ApiUtils.feedBack("家长守护", "1.0", "很好用", "13800000000", results[0]);
            ApiUtils.sendPush(message, "sign", results[1]);
            ApiUtils.pushToAndroid(new Gson().toJson(message), results[2]);
            ApiUtils.save("com.sm.guardparent", "1.0", "theme", "dark", results[3]);
            ApiUtils.ossGet("com.sm.guardparent", "1.0", "theme", results[4]);
            for (Result result : results) {
                assertNotNull(result.await().errMsg);
                assertNull(result.data);
            }
        }
    }
}
