/*
 * A RecyclerView scroll listener that calls onLoadMore once the last visible position comes within
 * one screenful of the end, for linear and staggered-grid layouts. A loading flag allows one
 * request at a time. After a request it stays set until the item count grows past the count
 * recorded before, and only then can the next request fire. The page counter starts at 1 and goes
 * up by one before each request. getPage turns it into the number of items to skip, and reset
 * returns to the starting state for a reload from the top.
 */
package com.sytetia.led.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 封装的OnScrollListener，主要实现滑动到底部自动加载更多数据
 *
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 当前页，从1开始
     */
    private int currentPage = 1;
    /**
     * The page size is fixed at 10 and has no setter, and reset sets it back to 10.
     */
    private int pageSize = 10;

    /**
     * 已经加载出来的Item的数量
     */
    private int totalItemCount;

    /**
     * 主要用来存储上一个totalItemCount
     */
    private int previousTotal = 0;

    /**
     * 在屏幕上可见的item数量
     */
    private int visibleItemCount;

    /**
     * 用于判断是否滑动到底部的可见Item位置
     */
    private int lastVisibleItem;

    /**
     * 是否正在上拉数据
     */
    private boolean loading = true;

    private RecyclerView.LayoutManager mLayoutManager;

    public EndLessOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    public void reset() {
        currentPage = 1;
        pageSize = 10;
        totalItemCount = 0;
        previousTotal = 0;
        visibleItemCount = 0;
        lastVisibleItem = 0;
        loading = true;

    }

    /**
     * For example, currentPage 3 with pageSize 10 gives (3 - 1) * 10 = 20.
     */
    public int getPage() {
        // 返回需要跳过的条目数，即当前页之前所有页的数量
        return (currentPage - 1) * pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The child count is the number of item views attached now, which is about one screenful.
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = getItemCount(mLayoutManager);
        lastVisibleItem = getMinLastVisiblePosition(mLayoutManager);

        if (loading) {
            // loading starts true, so the first scroll with any items only records the count as
            // the baseline. If a load adds no items, the count never passes previousTotal, and no
            // more requests fire until reset.
            if (totalItemCount > previousTotal) {
                // 说明数据已经加载结束
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        //强制要求 在正在加载数据结束之后触发 (即是每一个滑动到底部动作，上一个加载动作必须加载完毕才开始下一个加载动作）
        if (!loading && (totalItemCount - visibleItemCount) <= lastVisibleItem) {
            // The page goes up before the call, so the first request gets getPage() = (2 - 1) * 10
            // = 10, the offset just past the first 10 items.
            currentPage++;
            onLoadMore(getPage(), pageSize);
            // The flag is set after onLoadMore returns. Items added during the call are then
            // picked up by the next onScrolled as growth, which clears the flag.
            loading = true;
        }

    }

    public abstract void onLoadMore(int currentPage, int pageSize);

    private int getItemCount(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.getItemCount();
    }

    /**
     * For a staggered grid this takes the smallest last-visible position over the columns, so
     * loading waits until every column has reached the end. Any other layout manager always counts
     * as being at the bottom.
     */
    private int getMinLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so it takes this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            return getMin(lastPositions);
        }
        else {
            return layoutManager.getItemCount() - 1;
        }
    }

    /**
     * The counterpart of getMinLastVisiblePosition that takes the largest last-visible position
     * over the columns.
     */
    private int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            return getMax(lastPositions);
        }
        else {
            return layoutManager.getItemCount() - 1;
        }
    }

    private int getMax(int[] arr) {
        int max = arr[0];
        for (int a: arr) {
            if (a > max)
                max = a;
        }
        return max;
    }

    private int getMin(int[] arr) {
        int min = arr[0];
        for (int a: arr) {
            if (a < min)
                min = a;
        }
        // An empty column reports RecyclerView.NO_POSITION (-1), so the minimum is raised to 0.
        // For example, columns {-1, 5} give 0.
        return (min > 0) ? min : 0;
    }
}
