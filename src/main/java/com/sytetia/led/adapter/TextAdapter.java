/*
 * Lists saved text works by the text of their first item, with edit and delete buttons and a red
 * highlight on the tapped row. The list passed to the constructor is used directly as backing
 * storage, so setText and the add, delete and update methods change the caller's list too. Edit
 * clicks go to the listener. Delete clicks first ask the works manager to remove the work and drop
 * the row only if that call returns 0. getSelected returns the highlighted work, if any.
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

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.R;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.Works;
import com.sytetia.led.view.PressImageView;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends RecyclerView.Adapter {

    private List<Works> textList = new ArrayList<>();
    private OnClickListener listener;
    /**
     * Index of the highlighted row in textList; -1 means none. deleteWorks resets it, so it never
     * points past the list after a removal.
     */
    private int selectedPosition = -1;
    private Context context;

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        private ConstraintLayout constraintLayout;
        PressImageView imageEdit;
        PressImageView imageDelete;
        View view;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_name);
            constraintLayout = view.findViewById(R.id.iv_power);
            imageEdit = view.findViewById(R.id.iv_edit);
            imageDelete = view.findViewById(R.id.tv_cancel);
            this.view = view;
        }
    }

    public interface OnClickListener {
        void onEdited(Works works);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public TextAdapter(Context context, List<Works> list) {
        this.context = context;
        this.textList = list;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so the constructor's list
     * stays the backing storage.
     */
    public void setText(List<Works> works) {
        textList.clear();
        textList.addAll(works);
        notifyDataSetChanged();
    }

    public void addWorks(Works text) {
        addWorks(text, 0);
    }

    public void addWorks(Works text, int position) {
        textList.add(position, text);
        notifyItemInserted(position);
        // Row click handlers capture the position they were bound at, so every row is rebound
        // after an insert to refresh those captured positions.
        notifyItemRangeChanged(0, textList.size());
    }

    public void deleteWorks(int position) {
        selectedPosition = -1;
        textList.remove(position);
        notifyItemRemoved(position);
        // Rebinds rows from the removed index onward so that their captured positions shift down
        // by one.
        notifyItemRangeChanged(position, textList.size());
    }

    /**
     * Finds the entry with the same id and replaces it at the same index. If no id matches,
     * nothing happens.
     */
    public void updateWorks(Works works) {
        for (int i = 0; i < textList.size(); i++) {
            if (textList.get(i).getId() == works.getId()) {
                updateWorks(works, i);
                return;
            }
        }
    }

    /**
     * Runs a delete and then an insert at the same index. The delete clears the highlight, so a
     * replaced row is never left highlighted.
     */
    public void updateWorks(Works works, int position) {
        deleteWorks(position);
        addWorks(works, position);
    }

    public Works getSelected() {
        if (selectedPosition < 0) {
            return null;
        }
        return textList.get(selectedPosition);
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
        final Works works = textList.get(position);
        // Expects every Works to have at least one item; only the first item's text is shown.
        SingleWork singleWork = works.getItems()[0];
        viewHolder.textView.setText(singleWork.getText());
        viewHolder.constraintLayout.setVisibility(View.VISIBLE);
        boolean isSelected = selectedPosition == position;
        viewHolder.textView.setTextColor(context.getColor(isSelected ? R.color.color_DB050F : R.color.white));
        viewHolder.imageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdited(works);
                }
            }
        });
        viewHolder.imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position rather than the bound one, and
                // ignores the click when it is -1, RecyclerView's NO_POSITION.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }
                deleteText(works, adapterPosition);
            }
        });
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the full refresh repaints both the old
                // and the new highlighted row.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return textList.size();
    }

    /**
     * The row is removed from the adapter only when the manager reports 0; any other result leaves
     * it shown.
     */
    private void deleteText(Works works, int position) {
        int ret = ApplicationContext.getInstance().getWorksManager().deleteText(works);
        if (ret == 0) {
            deleteWorks(position);
        }
    }
}
