/*
 * Shows a fixed, single-choice list of preset messages, each drawn in its own text color, and
 * reports which one the user picked. The constructor builds messageList from dataMap once.
 * onBindViewHolder paints each row and wires its click to setSelected, which marks the matching
 * entry and redraws the whole list. getSelectedMessage then scans messageList for the marked
 * entry, and nothing is selected until the first click.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预定义简单消息
 */
public class PredefinedBasicMessageAdapter extends RecyclerView.Adapter {

    private List<Message> messageList = new ArrayList<>();

    /**
     * Keys are string resource IDs for the message text and values are color resource IDs.
     * LinkedHashMap keeps insertion order, so rows appear in the order the put calls run.
     */
    private Map<Integer, Integer> dataMap = new LinkedHashMap<Integer, Integer>() {
        {
            put(R.string.sytetia, R.color.color_FFC000);
            put(R.string.very_special, R.color.color_FFFF00);
            put(R.string.vsop, R.color.color_FF0000);
            put(R.string.xo, R.color.white);
            put(R.string.happy_birthday, R.color.color_00B0F0);
            put(R.string.diffraction, R.color.color_FFE699);
            put(R.string.game_on, R.color.color_0070C0);
            put(R.string.happy_new_year, R.color.color_F4B183);
            put(R.string.happy_chinese_new_year, R.color.color_C55A11);
        }
    };

    private Context context;

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View view;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_name);
            this.view = view;
        }
    }

    /**
     * One row, holding the resolved text, the resolved color int and whether it is the current
     * choice.
     */
    private static class Message {
        private String name;
        private boolean isSelected;
        private int color;
    }

    public PredefinedBasicMessageAdapter(Context context) {
        this.context = context;
        initData();
    }

    /**
     * Returns the text of the first selected entry, or null before any row has been clicked.
     */
    public String getSelectedMessage() {
        for (Message message : messageList) {
            if (message.isSelected) {
                return message.name;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_predefined_basic_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Message message = messageList.get(position);
        viewHolder.textView.setText(message.name);
        viewHolder.textView.setTextColor(message.color);
        // Rows are recycled, so the border is cleared first; otherwise a view last bound to the
        // selected row would keep its border.
        viewHolder.view.setBackground(null);
        if (message.isSelected) {
            viewHolder.view.setBackgroundResource(R.drawable.shape_border_white);
        }
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing, which avoids a full
                // redraw when the choice has not changed.
                if (message.isSelected) {
                    return;
                }
                setSelected(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Resolves each resource pair through the context, so text and colors are fixed at
     * construction time.
     */
    private void initData() {
        messageList.clear();
        for (Map.Entry<Integer, Integer> entry : dataMap.entrySet()) {
            Message message = new Message();
            message.name = context.getString(entry.getKey());
            message.color = context.getColor(entry.getValue());
            messageList.add(message);
        }
    }

    private void setSelected(Message message) {
        for (Message item : messageList) {
            // Every entry is rewritten, so the previous choice is cleared in the same pass.
            // Matching is by text equality.
            item.isSelected = item.name.equals(message.name);
        }
        // A full refresh is used because both the old and the new row change appearance.
        notifyDataSetChanged();
    }
}
