/*
 * RecyclerView adapter over the list passed in. Each bind fills the name, or the address when the
 * device has none, and the address, then sets a click handler that routes by the bean's type. Type
 * 1 goes to onMatchesDevice; any other type goes to onConnect with the row's state view and
 * current position.
 */
package com.fenrorex.settings.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.entity.BleDataBean;

import java.util.List;

/**
 * Bluetooth devices, each with its name, address and pairing state. Tapping a found device asks to
 * pair it (onConnect); tapping a paired one opens it (onMatchesDevice).
 */
public class BleAdapter extends RecyclerView.Adapter<BleAdapter.Holder> {

    public interface OnItemClickListener {
        void onConnect(BluetoothDevice bleDevice, TextView linkState, int position);

        void onMatchesDevice(BluetoothDevice bleDevice);
    }

    /**
     * Holds the three text views of one row so binding needs no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final TextView linkState;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_ble_name);
            address = view.findViewById(R.id.tv_ble_address);
            linkState = view.findViewById(R.id.tv_ble_link_state);
        }
    }

    private final Context context;
    private final List<BleDataBean> list;
    /**
     * It may stay null, in which case clicks are ignored.
     */
    private OnItemClickListener listener;

    public BleAdapter(Context context, List<BleDataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.setting_module_item_ble, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BleDataBean bean = list.get(position);
        BluetoothDevice device = bean.getBleDevice();
        holder.name.setText(device.getName() == null ? device.getAddress() : device.getName());
        holder.address.setText(device.getAddress());
        // The listener is read at click time, so one set after binding still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (bean.getType() == 1) {
                listener.onMatchesDevice(device);
            } else {
                // getAdapterPosition is read at click time, so it stays correct after items move,
                // but it is -1 (NO_POSITION) while the row is being removed. linkState is passed
                // so the caller can update that row's text directly.
                listener.onConnect(device, holder.linkState, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
