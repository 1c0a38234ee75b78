/*
 * Lists the non-system apps from CommLockInfoManager in a three-column grid and turns EventBus
 * string messages into actions. init builds the adapter and list, then registers for events;
 * update reloads the grid on app add or remove and, for lock or unlock messages, builds an
 * UmSendMessageInfo, serialises it with Gson and sends it through ApiUtils.pushToAndroid,
 * reporting the result with a toast. The grid is refreshed only by initData; lock and unlock
 * messages change nothing local.
 */
package com.sm.guardparent.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.sm.guardparent.R;
import com.sm.guardparent.adapter.MainAdapter;
import com.sm.guardparent.api.ApiUtils;
import com.sm.guardparent.base.AppConstants;
import com.sm.guardparent.base.BaseFragment;
import com.sm.guardparent.bean.CommLockInfo;
import com.sm.guardparent.bean.UmSendMessageInfo;
import com.sm.guardparent.db.CommLockInfoManager;
import com.sm.guardparent.utils.LockUtil;
import com.sm.guardparent.utils.SpUtil;
import com.sm.guardparent.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;

    private MainAdapter mMainAdapter;

    private CommLockInfoManager commLockInfoManager;

    /**
     * data holds the raw rows read in init and list the filtered rows given to the adapter;
     * initData later replaces the adapter's list without touching either.
     */
    private List<CommLockInfo> list;
    private List<CommLockInfo> data;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_app_list;
    }

    @Override
    protected void init(View rootView) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        commLockInfoManager = new CommLockInfoManager(getActivity());
        data = commLockInfoManager.getAllCommLockInfos();

        mMainAdapter = new MainAdapter(getContext());
        mRecyclerView.setAdapter(mMainAdapter);

        list = new ArrayList<>();
        // Null or empty data leaves list empty, and the adapter still gets that empty list.
        if(data != null && data.size() > 0){
            for(CommLockInfo info : data){
                if(info != null && !info.isSysApp()){
                    list.add(info);
                }
            }
        }
        mMainAdapter.setLockInfos(list);

        // Registering last means events arrive only after the adapter exists, since update and
        // initData both use it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread whatever thread posts, so the adapter can be touched directly. The
     * checks are separate ifs on the message's start, so a package name holding "locked" or
     * "lockoff" does not set off the other one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(String message) {
        if (message.equals("app_add") || message.equals("app_remove")) {
            initData();
        }

        if (message.startsWith("locked")) {
            // For "locked#com.app" the split gives ["locked", "com.app"]; strings[1] is the text
            // between the first and second '#'.
            String[] strings = message.split("#");
            // Send time in whole seconds: 12345678 ms becomes "12345".
            String time = (System.currentTimeMillis() / 1000) + "";
            // Expiry is the same second count plus 600, ten minutes later, formatted by
            // LockUtil.timeStamp2Date.
            String expireTime = LockUtil.timeStamp2Date(String.valueOf(System.currentTimeMillis() / 1000 + 10 * 60), "");
            // App key and device token come from the stored child values; "unicast" is the type,
            // "false" the production flag and the description is empty.
            UmSendMessageInfo umSendMessageInfo = new UmSendMessageInfo(SpUtil.getInstance().getString
                    ("SP_KEY_UM_APPKEY_CHILD"), time, "unicast", "false", SpUtil.getInstance().getString
                    ("SP_KEY_UM_TOKEN_CHILD"), "");
            // int plus String concatenates: with strings[1] "com.app" the body is "3com.app".
            UmSendMessageInfo.Body body = umSendMessageInfo.new Body(AppConstants.TYPE_PUSH_LOCK_OPEN + strings[1]);
            UmSendMessageInfo.Policy policy = umSendMessageInfo.new Policy(expireTime);
            UmSendMessageInfo.Payload payload = umSendMessageInfo.new Payload("message", body);
            umSendMessageInfo.setPolicy(policy);
            umSendMessageInfo.setPayload(payload);
            // The callback only shows a success or failure toast; no local state changes on either
            // path.
            ApiUtils.pushToAndroid(new Gson().toJson(umSendMessageInfo), new ApiUtils.OnApiResult() {
                @Override
                public void onSuccess(Object object) {
                    ToastUtil.showToast("锁定成功！");
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showToast("锁定失败！");
                }
            });
        }

        // Same as the lock branch but with type 4: "lockoff#arg" gives the body "4arg".
        if (message.startsWith("lockoff")) {
            String[] strings = message.split("#");
            String time = (System.currentTimeMillis() / 1000) + "";
            String expireTime = LockUtil.timeStamp2Date(String.valueOf(System.currentTimeMillis() / 1000 + 10 * 60), "");
            UmSendMessageInfo umSendMessageInfo = new UmSendMessageInfo(SpUtil.getInstance().getString
                    ("SP_KEY_UM_APPKEY_CHILD"), time, "unicast", "false", SpUtil.getInstance().getString
                    ("SP_KEY_UM_TOKEN_CHILD"), "");
            UmSendMessageInfo.Body body = umSendMessageInfo.new Body(AppConstants.TYPE_PUSH_LOCK_OFF + strings[1]);
            UmSendMessageInfo.Policy policy = umSendMessageInfo.new Policy(expireTime);
            UmSendMessageInfo.Payload payload = umSendMessageInfo.new Payload("message", body);
            umSendMessageInfo.setPolicy(policy);
            umSendMessageInfo.setPayload(payload);
            ApiUtils.pushToAndroid(new Gson().toJson(umSendMessageInfo), new ApiUtils.OnApiResult() {
                @Override
                public void onSuccess(Object object) {
                    ToastUtil.showToast("解锁成功！");
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showToast("解锁失败！");
                }
            });
        }

    }

    /**
     * Re-reads the whole table, replaces the adapter's list with its apps, skipping null entries and
     * system apps as init does, and redraws every item.
     */
    private void initData() {
        List<CommLockInfo> commLockInfos = commLockInfoManager.getAllCommLockInfos();
        List<CommLockInfo> apps = new ArrayList<>();
        for (CommLockInfo info : commLockInfos) {
            if (info != null && !info.isSysApp()) {
                apps.add(info);
            }
        }
        // A new list is handed over each time, so the list field from init no longer matches what
        // the grid shows.
        mMainAdapter.setLockInfos(apps);
        mMainAdapter.notifyDataSetChanged();
    }
}
