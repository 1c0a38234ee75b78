/*
 * Shows each CommLockInfo as an app name and a lock-state label, and turns a tap into a string
 * event on the default EventBus; a subscriber elsewhere sends the actual command. The adapter
 * changes the CommLockInfo objects in place, so the list the owner passed to setLockInfos sees the
 * new locked state too.
 */
package com.sm.guardparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.guardparent.R;
import com.sm.guardparent.bean.CommLockInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app grid. A tap on an unlocked app posts "locked#<package>", on a locked one
 * "lockoff#<package>", and flips the shown state.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private final Context mContext;
    private List<CommLockInfo> lockInfos = new ArrayList<>();

    public MainAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list by reference and does not notify, so the caller must refresh the RecyclerView
     * afterwards for the grid to redraw.
     */
    public void setLockInfos(List<CommLockInfo> lockInfos) {
        this.lockInfos = lockInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CommLockInfo info = lockInfos.get(position);
        holder.tv_app_name.setText(info.getAppName());
        holder.tv_lock_state.setText(info.isLocked() ? R.string.locked : R.string.unlocked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is chosen from the state before the flip: an unlocked com.child.game
                // posts "locked#com.child.game", a locked one posts "lockoff#com.child.game". The
                // label then flips at once, without waiting for any push result.
                EventBus.getDefault().post((info.isLocked() ? "lockoff#" : "locked#") + info.getPackageName());
                info.setLocked(!info.isLocked());
                // Uses the holder's current adapter position rather than the position it was bound
                // at, because the item may have moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return lockInfos.size();
    }

    /**
     * Holds the two text views so they are not looked up again on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_app_name;
        private final TextView tv_lock_state;

        ViewHolder(View itemView) {
            super(itemView);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
            tv_lock_state = itemView.findViewById(R.id.tv_lock_state);
        }
    }
}
