/*
 * Lists device names added by the caller and marks the one that matches the connected Bluetooth
 * device in red. setConnected first clears every flag and then marks only the first item whose
 * name appears in the connected device's name, so at most one item is connected. Taps report the
 * item's name and its connected flag.
 */
package com.sytetia.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.R;
import com.sytetia.led.entity.Bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备适配器
 *
 */
public class DeviceAdapter extends RecyclerView.Adapter {

    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onItemClicked(String name, boolean isConnected);
    }

    private Context context;
    private List<DeviceItem> deviceItemList = new ArrayList<>();

    private static class DeviceItem {

        private String name;
        private boolean isConnected;
    }

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adding does not refresh the view and does not check for duplicates, so names are usually
     * added before the adapter is shown, or followed by a notify from the caller.
     */
    public void addDeviceItem(String name) {
        DeviceItem deviceItem = new DeviceItem();
        deviceItem.name = name;
        deviceItemList.add(deviceItem);
    }

    public void setConnected(Bluetooth bluetoothConnected) {
        for (DeviceItem deviceItem : deviceItemList) {
            // Clearing every flag first means a later connection moves the highlight instead of
            // adding a second one.
            deviceItem.isConnected = false;
        }
        for (DeviceItem deviceItem : deviceItemList) {
            // The match is a case-insensitive substring test. For example, a connected
            // "HL_Pixel_01" marks the item "pixel". The first item in list order wins; if no item
            // matches, every item is left not connected.
            String name = bluetoothConnected.getName().toLowerCase();
            if (name.contains(deviceItem.name.toLowerCase())) {
                deviceItem.isConnected = true;
                notifyDataSetChanged();
                return;
            }
        }
        // The view is refreshed even when nothing matched, so the cleared flags are redrawn as
        // white.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final DeviceItem deviceItem = deviceItemList.get(i);

        holder.textView.setText(deviceItem.name);

        holder.textView.setTextColor(context.getColor(deviceItem.isConnected ? R.color.color_DB050F : R.color.white));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(deviceItem.name, deviceItem.isConnected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceItemList.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
