/*
 * Base class for the app's fragments. onCreateView inflates getContentViewId() without attaching
 * it to the container, keeps the root view for findViewById and calls init() once for each view
 * that is created. onDestroyView unregisters the fragment from the default EventBus if a subclass
 * registered it, so a fragment whose view is gone stops receiving events.
 */
package com.sm.guardparent.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates getContentViewId() and hands the root view to init(). A fragment that registered with
 * EventBus is unregistered when its view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int getContentViewId();

    protected abstract void init(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewId(), container, false);
        init(rootView);
        return rootView;
    }

    /**
     * Only works after onCreateView; before that rootView is null.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
