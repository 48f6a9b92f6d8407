/*
 * Shows saved works as preview images sized to each work's device grid. Each Works is wrapped in a
 * WorksItem that keeps the getter values read when it was added. onBindViewHolder picks a display
 * path by type, sizes the image from the device's columns and rows against half the screen width,
 * and hands the image to ImageUtil on the main thread. Items can be appended in batches, inserted
 * at the top, removed, replaced or cleared. Clicks report the work and its bound position to the
 * listener.
 */
package com.sytetia.led.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.R;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.Works;
import com.sytetia.led.util.ImageUtil;
import com.sytetia.led.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private List<WorksItem> worksItemList = new ArrayList<>();

    private OnClickListener listener;
    private int viewWidth;
    private int viewHeight;
    private int screenWidth;
    private int screenHeight;
    private Context context;
    private boolean hasMoreData = true;
    /**
     * Main-thread handler through which image loads are posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds values captured from Works at insertion. id is what updateWorks and getPosition match
     * on, type selects the display path and device sets the image size.
     */
    private static class WorksItem {
        private int id;
        private int type;
        private String name;
        private SingleWork[] items;
        private Device device;
        private Works works;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        View view;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            textView = view.findViewById(R.id.tv_name);
            this.view = view;
        }
    }

    public interface OnClickListener {
        void onItemClicked(Works works, int position);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public VideoAdapter(Context context, List<Works> list) {
        this.context = context;
        this.screenWidth = Utils.getScreenWidth(context);
        this.screenHeight = Utils.getScreenHeight(context);
        // Only half the screen width is used as the width budget for one preview.
        this.screenWidth /= 2;
        // Filled without notifications, because no observer can be attached before construction
        // finishes.
        for (Works works : list) {
            addWorksItem(works);
        }
    }

    /**
     * Replaces the entry whose id matches. If none matches, nothing changes.
     */
    public void updateWorks(Works works) {
        for (int i = 0; i < worksItemList.size(); i++) {
            if (worksItemList.get(i).id == works.getId()) {
                updateWorks(works, i);
                return;
            }
        }
    }

    public void addWorks(List<Works> list) {
        for (Works works : list) {
            // -1 means append, so each work goes to the end and is announced on its own.
            addWorks(works, -1);
        }
    }

    public void addWorks(Works works) {
        addWorksItem(works, 0);
        notifyItemInserted(0);
        // Every row is rebound after an insert at the top, because click handlers capture their
        // bound position.
        notifyItemRangeChanged(0, worksItemList.size());
    }

    public void addWorks(Works works, int pos) {
        addWorksItem(works, pos);
        // For -1 the new item is the last one, so its index is size - 1; for example, appending to
        // 3 items reports index 3.
        notifyItemInserted(pos == -1 ? worksItemList.size() - 1 : pos);
    }

    public void deleteWorks(int position) {
        worksItemList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, worksItemList.size());
    }

    /**
     * The replacement is inserted at the top, not at the old index, so an updated work moves to
     * position 0.
     */
    public void updateWorks(Works works, int position) {
        deleteWorks(position);
        addWorks(works);
    }

    public void clear() {
        // Notifies with the current size before emptying the list, so the removal count matches
        // the items being dropped.
        notifyItemRangeRemoved(0, worksItemList.size());
        worksItemList.clear();
    }

    public int count() {
        return worksItemList.size();
    }

    /**
     * Returns the index of the first entry with this id, or -1 when there is none.
     */
    public int getPosition(int worksId) {
        for (int i = 0; i < worksItemList.size(); i++) {
            if (worksItemList.get(i).id == worksId) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final WorksItem worksItem = worksItemList.get(position);
        showImageView(viewHolder, worksItem, position);
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(worksItem.works, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return worksItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position;
        // onCreateViewHolder ignores the type.
        return position;
    }

    private void addWorksItem(Works works) {
        addWorksItem(works, -1);
    }

    private void addWorksItem(Works works, int position) {
        WorksItem worksItem = new WorksItem();
        worksItem.id = works.getId();
        worksItem.type = works.getType();
        worksItem.name = works.getName();
        worksItem.items = works.getItems();
        worksItem.device = works.getDevice();
        worksItem.works = works;
        if (position == -1) {
            worksItemList.add(worksItem);
        } else {
            worksItemList.add(position, worksItem);
        }
    }

    private void showImageView(ViewHolder viewHolder, WorksItem worksItem, int position) {
        // Clears the previous drawable so nothing stale shows while the new image loads. Types
        // other than 0, 1 and 2 leave the image empty and the layout size unchanged.
        viewHolder.imageView.setImageDrawable(null);
        if (worksItem.type == 0) {
            showGraffiti(viewHolder, worksItem, position);
        } else if (worksItem.type == 1) {
            showText(viewHolder, worksItem, position);
        } else if (worksItem.type == 2) {
            showAnimation(viewHolder, worksItem, position);
        }
    }

    private void showGraffiti(ViewHolder viewHolder, WorksItem worksItem, int position) {
        setLayoutParams(viewHolder, worksItem);
        showImage(worksItem.works, viewHolder.imageView);
    }

    /**
     * Type 1 is displayed exactly like type 0.
     */
    private void showText(ViewHolder viewHolder, WorksItem worksItem, int position) {
        showGraffiti(viewHolder, worksItem, position);
    }

    private void showAnimation(ViewHolder viewHolder, WorksItem worksItem, int position) {
        setLayoutParams(viewHolder, worksItem);
        showImage(worksItem.works, viewHolder.imageView);
    }

    private void setLayoutParams(ViewHolder viewHolder, WorksItem worksItem) {
        Device device = worksItem.device;
        // Integer division rounds the cell size down so the grid fits the budget. For example, a
        // 540px budget with a 64-column, 16-row device gives 8px cells, a 512px width and a 128px
        // height, and then 10dp is taken off the width only. getCol() must not be 0.
        int pixelSize = screenWidth / device.getCol();
        int width = pixelSize * device.getCol();
        int height = pixelSize * device.getRow();
        int margin = Utils.dp2px(context, 10);
        ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
        layoutParams.width = width - margin;
        layoutParams.height = height;
    }

    private void adaptive(int maxWidth, int maxHeight, int imageHeight, int imageWidth) {
        float viewRatio = Utils.divide(maxWidth, maxHeight);
        float imageRatio = Utils.divide(imageWidth, imageHeight);
        if (imageRatio > viewRatio) {
            viewWidth = maxWidth;
            viewHeight = (int) (viewWidth / imageRatio);
        } else {
            viewWidth = (int) (maxHeight * imageRatio);
            viewHeight = maxHeight;
        }
    }

    /**
     * The background thread does no work of its own; it posts the load to the main looper, so
     * ImageUtil.showImage runs on the main thread.
     */
    private void showImage(Works works, ImageView imageView) {
        new Thread() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtil.showImage(works.getImage(), imageView);
                    }
                });
            }
        }.start();
    }
}
