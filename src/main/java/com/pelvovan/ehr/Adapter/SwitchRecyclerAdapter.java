/*
 * Renders titled on/off switches from SwitchItem entries and reports toggles to an optional
 * callback that takes a position. Each bind sets the switch from the item's stored flag and tags
 * it with the position. It then attaches one listener shared by all rows, which reads the tag and
 * forwards the position and new state. The adapter does not write toggles back into the items, so
 * the receiver has to update them if a switch is to keep its state after rebinding.
 */
package com.pelvovan.ehr.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvovan.ehr.Model.SwitchItem;
import com.pelvovan.ehr.R;

import java.util.List;

public class SwitchRecyclerAdapter extends RecyclerView.Adapter<SwitchRecyclerAdapter.ViewHolder> {

    private Context mContext = null;
    private List<SwitchItem> mDataList = null;
    private OnCheckedChangeListener onItemCheckedListener;

    public SwitchRecyclerAdapter(Context context, List<SwitchItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        onItemCheckedListener = onCheckedChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_details_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final SwitchItem item = mDataList.get(position);

        holder.title.setText(item.getTitle());

        // Detach the listener so rebinding a recycled view does not report a change for its old position
        holder.switchBtn.setOnCheckedChangeListener(null);
        // setChecked runs while no listener is attached, so restoring the stored state fires no
        // callback.
        if (item.isSwitch()) {
            holder.switchBtn.setChecked(true);
        } else {
            holder.switchBtn.setChecked(false);
        }

        holder.switchBtn.setTag(position);
        holder.switchBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * One instance serves every row; it depends on the tag set just before it was attached in
     * onBindViewHolder.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            int pos = (int)compoundButton.getTag();
            if (onItemCheckedListener != null) {
                onItemCheckedListener.onCheckedChanged(pos, isChecked);
            }
        }
    };

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        SwitchCompat switchBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.textTitle);
            switchBtn = (SwitchCompat) itemView.findViewById(R.id.switchOnOff);
        }
    }

    /**
     * Implemented by the owner and set through setOnCheckedChangeListener; while no listener is
     * set, toggles go unreported.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }
}
