/*
 * Settings screen with three clickable rows, all handled by one onClick switch on the view id: an
 * upgrade check with an event report, a privacy page in CommonWebViewActivity, and unbinding.
 * Unbind sends a type-5 push built like the lock messages in AppListFragment and, only when the
 * send succeeds, clears the bind flag, the stored child app key and every CommLockInfo row, then
 * returns to BindDeviceActivity.
 */
package com.sm.guardparent.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sm.guardparent.LockApplication;
import com.sm.guardparent.R;
import com.sm.guardparent.activity.BindDeviceActivity;
import com.sm.guardparent.activity.CommonWebViewActivity;
import com.sm.guardparent.api.ApiUtils;
import com.sm.guardparent.base.AppConstants;
import com.sm.guardparent.base.BaseFragment;
import com.sm.guardparent.bean.CommLockInfo;
import com.sm.guardparent.bean.UmSendMessageInfo;
import com.sm.guardparent.db.CommLockInfoManager;
import com.sm.guardparent.utils.Contants;
import com.sm.guardparent.utils.LockUtil;
import com.sm.guardparent.utils.SpUtil;
import com.sm.guardparent.utils.ToastUtil;
import com.tencent.bugly.beta.Beta;

import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener {


    private TextView tv_update;
    private TextView tv_private;
    private TextView tv_unbind;

    /**
     * Used only on unbind, to read and delete the whole lock table.
     */
    private CommLockInfoManager commLockInfoManager;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void init(View rootView) {
        tv_update = rootView.findViewById(R.id.tv_update);
        tv_private = rootView.findViewById(R.id.tv_private);
        tv_unbind = rootView.findViewById(R.id.tv_unbind);

        // The fragment itself is the listener for all three rows.
        tv_update.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        tv_unbind.setOnClickListener(this);

        commLockInfoManager = new CommLockInfoManager(getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_update:
                // Beta.checkUpgrade starts the upgrade check; the report then records the update
                // event through ApiUtils.
                Beta.checkUpgrade();
                ApiUtils.report(getActivity(), Contants.report_event_update);
                break;
            case R.id.tv_private:
                Intent intent_private = new Intent();
                intent_private.setClass(getActivity(), CommonWebViewActivity.class);
                // The page address goes to the web activity under the "url" extra.
                intent_private.putExtra("url", "http://app.example/content/agreement/privacy_agreement.html");
                getActivity().startActivity(intent_private);
                break;
            case R.id.tv_unbind:
                // Seconds since the epoch as text, with expiry 600 seconds later, as in
                // AppListFragment.
                String time = (System.currentTimeMillis() / 1000) + "";
                String expireTime = LockUtil.timeStamp2Date(String.valueOf(System.currentTimeMillis() / 1000 + 10 * 60), "");
                UmSendMessageInfo umSendMessageInfo = new UmSendMessageInfo(SpUtil.getInstance().getString
                        ("SP_KEY_UM_APPKEY_CHILD"), time, "unicast", "false", SpUtil.getInstance().getString
                        ("SP_KEY_UM_TOKEN_CHILD"), "");
                // Adding "" turns the int into text, so the body is just "5" with no argument.
                UmSendMessageInfo.Body body = umSendMessageInfo.new Body(AppConstants.TYPE_PUSH_UNBIND + "");
                UmSendMessageInfo.Policy policy = umSendMessageInfo.new Policy(expireTime);
                UmSendMessageInfo.Payload payload = umSendMessageInfo.new Payload("message", body);
                umSendMessageInfo.setPolicy(policy);
                umSendMessageInfo.setPayload(payload);
                // On failure only a toast shows, so binding, key and table stay as they were.
                ApiUtils.pushToAndroid(new Gson().toJson(umSendMessageInfo), new ApiUtils.OnApiResult() {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtil.showToast("解绑成功！");
                        SpUtil.getInstance().putBoolean(AppConstants.IS_BIND_DEVICE, false);
                        SpUtil.getInstance().putString("SP_KEY_UM_APPKEY_CHILD", "");
                        // Reads all rows first because deleteCommLockInfoTable takes the rows as
                        // its argument.
                        List<CommLockInfo> commLockInfos = commLockInfoManager.getAllCommLockInfos();
                        commLockInfoManager.deleteCommLockInfoTable(commLockInfos);
                        // Clearing the activities comes after the table delete, and the bind
                        // screen is started last.
                        LockApplication.getInstance().clearAllActivity();
                        startActivity(new Intent(getActivity(), BindDeviceActivity.class));
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast("解绑失败！");
                    }
                });
                break;
        }

    }

}
