/*
 * Shows video works in a two-column staggered grid, loads more of them as the user scrolls to the
 * end, and opens a detail dialog for a tapped item. The first batch comes from getVideo(). Later
 * batches come from getWorks, which takes an item offset and a size and filters by the device's
 * column and row counts when an LED is available, or passes 0 for both otherwise.
 */
package com.sytetia.led.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.R;
import com.sytetia.led.adapter.EndLessOnScrollListener;
import com.sytetia.led.adapter.VideoAdapter;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.Works;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.VideoDetailDialog;

import java.util.List;

/**
 * 视频库页面
 *
 */
public class VideoActivity extends BaseActivity {

    private RecyclerView mRecyclerVideo;
    private VideoAdapter mAdapterVideo;
    private EndLessOnScrollListener mScrollListener;
    private VideoDetailDialog mVideoDetailDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_video;
    }

    @Override
    protected int getTitleBar() {
        return R.string.video_library;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        mRecyclerVideo = findViewById(R.id.rv_video);

        List<Works> works = ApplicationContext.getInstance().getWorksManager().getVideo();
        mAdapterVideo = new VideoAdapter(this, works);
        mAdapterVideo.setListener(new VideoAdapter.OnClickListener() {
            @Override
            public void onItemClicked(Works works, int position) {
                detail(works, position);
            }
        });

        // The same layout manager instance is given to the scroll listener, so the listener reads
        // the positions of the grid that is actually shown.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerVideo.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerVideo.setAdapter(mAdapterVideo);
        mScrollListener = new EndLessOnScrollListener(staggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int pageSize) {
                // The next page starts after the works already shown.
                getWorks(mAdapterVideo.count(), pageSize);
            }
        };
        mRecyclerVideo.addOnScrollListener(mScrollListener);
    }

    /**
     * Reloads from the top. After reset the listener's page is 1, so getPage gives (1 - 1) * 10 =
     * 0, and the request asks for 10 works starting at offset 0.
     */
    private void updateWorks() {
        mScrollListener.reset();
        mAdapterVideo.clear();
        getWorks(mScrollListener.getPage(), mScrollListener.getPageSize());
    }

    /**
     * Despite its name, page is an item offset to skip, not a page number. The returned works are
     * appended to the adapter as well as returned.
     */
    private List<Works> getWorks(int page, int pageSize) {
        Device device = ApplicationContext.getInstance().getDevice();
        int deviceCol = Utils.isLEDAvailable() ? device.getCol() : 0;
        int deviceRow = Utils.isLEDAvailable() ? device.getRow() : 0;
        List<Works> works = ApplicationContext.getInstance().getWorksManager().getWorks(page, pageSize, deviceCol, deviceRow);
        mAdapterVideo.addWorks(works);
        return works;
    }

    private void detail(Works works, int position) {
        // A tap while a dialog is still showing is ignored, so at most one detail dialog is open.
        if (mVideoDetailDialog != null && mVideoDetailDialog.isShowing()) {
            return;
        }

        mVideoDetailDialog = new VideoDetailDialog(VideoActivity.this, works);
        mVideoDetailDialog.show();
    }
}
