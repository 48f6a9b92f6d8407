/*
 * Lists Bluetooth devices by name, shows the connected ones in red with a battery bar, and reports
 * taps together with the connected flag. Items are told apart by the pair of name and MAC. Adding
 * skips a pair that is already listed, and removal and setConnected look items up by the same
 * pair. The two-argument addBluetooth does not notify the view, so the constructor and
 * setBluetooth refresh it themselves where needed.
 */
package com.sytetia.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.R;
import com.sytetia.led.entity.Bluetooth;
import com.sytetia.led.entity.ChildDevice;
import com.sytetia.led.entity.Device;
import com.sytetia.led.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙适配器
 */
public class BluetoothAdapter extends RecyclerView.Adapter {

    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onItemClicked(Bluetooth bluetooth, boolean isConnected);
    }

    private Context context;
    private List<BluetoothItem> bluetoothItemList = new ArrayList<>();
    private int selectedPosition = -1;

    /**
     * The adapter keeps its own copy of each name and MAC, plus the connected flag that decides
     * the colour and the battery bar.
     */
    private static class BluetoothItem {

        private String name;
        private String mac;
        private boolean isConnected;
    }

    /**
     * Duplicate name and MAC pairs in the given list are dropped, and every item starts as not
     * connected.
     */
    public BluetoothAdapter(Context context, List<Bluetooth> bluetoothList) {
        this.context = context;
        for (Bluetooth bluetooth : bluetoothList) {
            addBluetooth(bluetooth, false);
        }


    }

    /**
     * Replaces all items. Because each one is re-added with false, any earlier connected marks are
     * lost.
     */
    public void setBluetooth(List<Bluetooth> bluetoothList) {
        this.bluetoothItemList.clear();
        for (Bluetooth bluetooth : bluetoothList) {
            addBluetooth(bluetooth, false);
        }
        notifyDataSetChanged();
    }

    /**
     * A matching item is marked connected. If there is no match, the device is appended already
     * connected. Flags on other items are left as they are, so several items can show as
     * connected.
     */
    public void setConnected(Bluetooth bluetoothConnected) {
        for (BluetoothItem bluetoothItem : bluetoothItemList) {
            if (bluetoothItem.name.equals(bluetoothConnected.getName()) && bluetoothItem.mac.equals(bluetoothConnected.getMac())) {
                bluetoothItem.isConnected = true;
                notifyDataSetChanged();
                return;
            }
        }
        addBluetooth(bluetoothConnected, true);
        notifyDataSetChanged();
    }

    /**
     * This overload refreshes the view. The two-argument one leaves that to the caller.
     */
    public void addBluetooth(Bluetooth bluetooth) {
        addBluetooth(bluetooth, false);
        notifyDataSetChanged();
    }

    public void addBluetooth(Bluetooth bluetooth, boolean isConnected) {
        if (hasSameDevice(bluetooth)) {
            return;
        }
        BluetoothItem bluetoothItem = new BluetoothItem();
        bluetoothItem.name = bluetooth.getName();
        bluetoothItem.mac = bluetooth.getMac();
        bluetoothItem.isConnected = isConnected;
        bluetoothItemList.add(bluetoothItem);
    }

    public void remove(Bluetooth bluetooth) {
        for (BluetoothItem bluetoothItem : bluetoothItemList) {
            if (bluetoothItem.name.equals(bluetooth.getName()) && bluetoothItem.mac.equals(bluetooth.getMac())) {
                // Returning right after the removal ends the for-each loop before the iterator is
                // used again, which is why removing inside it does not raise
                // ConcurrentModificationException.
                bluetoothItemList.remove(bluetoothItem);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public boolean hasSameDevice(Bluetooth bluetooth) {
        for (BluetoothItem bluetoothItem : bluetoothItemList) {
            if (bluetoothItem.name.equals(bluetooth.getName()) && bluetoothItem.mac.equals(bluetooth.getMac())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final BluetoothItem bluetoothItem = bluetoothItemList.get(i);

        String name = bluetoothItem.name;
        // Only the last four characters of a long name are shown. For example, "LED-A1B2" shows as
        // "A1B2", while a name of four characters or fewer is shown whole.
        if (name.length() > 4) {
            name = name.substring(name.length() - 4);
        }
        holder.textView.setText(name);

        holder.textView.setTextColor(context.getColor(bluetoothItem.isConnected ? R.color.color_DB050F : R.color.white));

        // hide the power value by default, it is shown only for a connected device
        holder.textPower.setVisibility(View.GONE);
        holder.imagePower.setVisibility(View.GONE);
        // Both power views are hidden first because holders are reused. setPower turns them back
        // on only for a connected item that has battery data.
        setPower(holder, bluetoothItem);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets a new Bluetooth built from the stored name and MAC, not
                    // the object the item came from.
                    Bluetooth bluetooth = new Bluetooth(bluetoothItem.name, bluetoothItem.mac);
                    listener.onItemClicked(bluetooth, bluetoothItem.isConnected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bluetoothItemList.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView textPower;
        ImageView imagePower;
        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            textPower = itemView.findViewById(R.id.tv_power);
            imagePower = itemView.findViewById(R.id.iv_power);
            view = itemView;
        }
    }

    /**
     * The bar width scales a 28 dp track by the battery value out of 100 from entry 0 of the
     * device's child-device map. The division is in float, so if dp2px gives 84 px, a value of 50
     * gives 84 * 0.5 = 42 px. If there is no map or no entry 0, the views stay hidden.
     */
    private void setPower(ViewHolder holder, BluetoothItem bluetoothItem) {
        if (!bluetoothItem.isConnected) {
            return;
        }

        Device device = ApplicationContext.getInstance().getDevice();
        ChildDevice childDevice = device.getChildDeviceMap() == null ? null : device.getChildDeviceMap().get(0);

        if (childDevice == null) {
            return;
        }

        int totalWidth = Utils.dp2px(context, 28);
        float powerValue = childDevice.getElectricity();

        int width = (int) (totalWidth * (powerValue / 100));
        holder.textPower.getLayoutParams().width = width;
        holder.textPower.setVisibility(View.VISIBLE);
        holder.imagePower.setVisibility(View.VISIBLE);
    }
}
