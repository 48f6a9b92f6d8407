/*
 * Lists four scroll modes as centered text rows and highlights one of them in red. init fills
 * modeMap with mode numbers mapped to string resource IDs, then copies the IDs in insertion order
 * into modeList, which drives the rows. A row click only reports that row's string resource ID to
 * the listener. The highlight moves only when setSelectedMode is called with such an ID, and
 * getModeId turns a mode number into its string resource ID.
 */
package com.sytetia.led.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.R;
import com.sytetia.led.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScrollModeAdapter extends RecyclerView.Adapter {

    private List<Integer> modeList = new ArrayList<>();
    private Map<Integer, Integer> modeMap = new LinkedHashMap<>();

    private OnClickListener listener;
    /**
     * Index into modeList of the highlighted row; -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private Context context;

    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ConstraintLayout operationLayout;
        View viewLine;
        View view;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_name);
            operationLayout = view.findViewById(R.id.iv_power);
            viewLine = view.findViewById(R.id.view_line);
            this.view = view;
        }
    }

    public interface OnClickListener {
        void onItemClicked(int mode);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public ScrollModeAdapter(Context context) {
        this.context = context;
        init();
    }

    /**
     * Compares against modeList, which holds string resource IDs, so the argument must be one of
     * those IDs rather than a mode number. An unmatched value leaves the selection and the display
     * unchanged.
     */
    public void setSelectedMode(int mode) {
        for (int i = 0; i < modeList.size(); i++) {
            if (modeList.get(i) == mode) {
                selectedPosition = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Unboxes the map value, so a key other than 0, 2, 3 or 4 gets null and throws
     * NullPointerException.
     */
    public int getModeId(int key) {
        return modeMap.get(key);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final int resId = modeList.get(position);
        viewHolder.textView.setText(context.getString(resId));
        viewHolder.textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        boolean isSelected = selectedPosition == position;
        // Only the highlighted row is red; every other row is reset to white on each bind, since
        // views are recycled.
        viewHolder.textView.setTextColor(context.getColor(isSelected ? R.color.color_DB050F : R.color.white));
        viewHolder.viewLine.setBackgroundResource(R.color.color_999999);
        viewHolder.view.setBackground(null);
        // Here the item_name layout's operation area is hidden, and a 12dp end margin is applied
        // on every bind.
        viewHolder.operationLayout.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.view.getLayoutParams();
        int margin = Utils.dp2px(context, 12);
        layoutParams.setMarginEnd(margin);
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(resId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modeList.size();
    }

    private void init() {
        modeMap.put(3, R.string.rolling_right_to_left);
        modeMap.put(4, R.string.rolling_left_to_right);
        modeMap.put(2, R.string.from_the_top_down);
        modeMap.put(0, R.string.slide);
        // values() follows insertion order, so the rows appear as modes 3, 4, 2, then 0.
        modeList.addAll(modeMap.values());
    }
}
