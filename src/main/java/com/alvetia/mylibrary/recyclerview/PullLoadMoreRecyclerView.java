/*
 * Puts a RecyclerView between a header text and a footer view and adds pull-to-refresh and
 * load-more. onInterceptTouchEvent takes over a drag that starts at the top going down or at the
 * bottom going up, and onTouchEvent then tracks it, updating the header hint and calling refresh
 * or loadMore on release past a density-scaled distance. Scrolling down to the last item also
 * calls loadMore. The isRefreshing and isLoadMore flags block new gestures and triggers until
 * setPullLoadMoreCompleted clears them, while an adapter observer swaps the list for the empty
 * view whenever the adapter has no items.
 */
package com.alvetia.mylibrary.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetia.mylibrary.R;

/**
 * 下拉刷新、滑到底部加载更多的列表。
 * 顶部一行“正在刷新...”，中间 RecyclerView（适配器没有数据时显示 setEmptyView 给的视图），底部一行“正在加载...”。
 * 列表在顶部时向下拖动超过一定距离松手 → onRefresh；向上滚动到最后一项，或在列表底部向上拖动（一页放得下、不能滚动时也可以）→ onLoadMore；
 * 数据回来后调用 setPullLoadMoreCompleted() 收起。
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private TextView mHeaderView;
    private FrameLayout mEmptyViewContainer;
    private View mFooterView;
    private PullLoadMoreListener mPullLoadMoreListener;
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    private boolean pullRefreshEnable = true;
    private float mDownY = -1;
    private boolean mPulling = false;
    /**
     * Set while an upward drag from the bottom is tracked; only onInterceptTouchEvent sets it.
     */
    private boolean mPullingUp = false;
    private int mTouchSlop;

    /**
     * Full changes, inserts and removes re-check emptiness; other notifications are not
     * overridden.
     */
    private final RecyclerView.AdapterDataObserver mEmptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.pull_loadmore_layout, this, true);
        mHeaderView = (TextView) findViewById(R.id.pull_header_text);
        mRecyclerView = (RecyclerView) findViewById(R.id.pull_recycler_view);
        mEmptyViewContainer = (FrameLayout) findViewById(R.id.pull_empty_view);
        mFooterView = findViewById(R.id.pull_footer_view);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and none while a refresh or load runs, so
                // onLoadMore does not fire again while the last item stays on screen.
                if (dy <= 0 || isRefreshing || isLoadMore || mPullLoadMoreListener == null) {
                    return;
                }
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Other layout managers never load more by scrolling; setLinearLayout installs a
                // linear one.
                if (lm instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    if (last >= lm.getItemCount() - 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    /** 显示/隐藏顶部的刷新提示 */
    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        // The text is reset even when hiding, since onTouchEvent may have left a pull hint in it.
        mHeaderView.setText("正在刷新...");
        mHeaderView.setVisibility(isRefreshing ? VISIBLE : GONE);
    }

    /** 是否可以下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        // False also stops pull-up loading, as both touch methods then pass events through;
        // scrolling to the end still loads more.
        pullRefreshEnable = enable;
    }

    /** 底部“加载更多”的背景色（颜色资源） */
    public void setFooterViewBackgroundColor(int colorRes) {
        mFooterView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** 竖直线性布局 */
    public void setLinearLayout() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    /** 没有数据时显示的视图 */
    public void setEmptyView(View emptyView) {
        mEmptyViewContainer.removeAllViews();
        mEmptyViewContainer.addView(emptyView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        checkEmpty();
    }

    /** 刷新/加载结束 */
    public void setPullLoadMoreCompleted() {
        // Ends whichever operation ran: both flags clear and header and footer hide.
        setRefreshing(false);
        isLoadMore = false;
        mFooterView.setVisibility(GONE);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // drives the empty state.
        RecyclerView.Adapter old = mRecyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mEmptyObserver);
        }
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        checkEmpty();
    }

    private void checkEmpty() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        // 还没有适配器（第一次加载中）时不显示空视图
        boolean showEmpty = adapter != null && empty && mEmptyViewContainer.getChildCount() > 0;
        mEmptyViewContainer.setVisibility(showEmpty ? VISIBLE : GONE);
        mRecyclerView.setVisibility(showEmpty ? GONE : VISIBLE);
    }

    private void refresh() {
        setRefreshing(true);
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        }
    }

    /**
     * Callers reach this only with a listener set: onScrolled checks it, and pull-up needs
     * atBottom, which checks it too.
     */
    private void loadMore() {
        isLoadMore = true;
        mFooterView.setVisibility(VISIBLE);
        mPullLoadMoreListener.onLoadMore();
    }

    private boolean atTop() {
        // A hidden list, as when the empty view shows, counts as the top, so pulling down over the
        // empty view can still refresh.
        return mRecyclerView.getVisibility() != VISIBLE || !mRecyclerView.canScrollVertically(-1);
    }

    private boolean atBottom() {
        return mRecyclerView.getVisibility() == VISIBLE && mPullLoadMoreListener != null
                && !mRecyclerView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnable || isRefreshing || isLoadMore) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press is only recorded, never taken, so taps and list scrolling start as
                // usual.
                mDownY = ev.getY();
                mPulling = false;
                mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a touch slop of 8 px, a finger moving from y=100 to y=110 while
                // the list is at the top has gone 10 px down, so the gesture is taken.
                if (atTop() && ev.getY() - mDownY > mTouchSlop) {
                    mPulling = true;
                    return true;
                }
                if (atBottom() && mDownY - ev.getY() > mTouchSlop) {
                    mPullingUp = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnable || isRefreshing || isLoadMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Reached when no child took the press; a pull starts only if the list is at the
                // top right then.
                mPulling = atTop();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // Example: at density 2 the threshold is 120 px, so a 90 px drag shows "下拉刷新"
                    // and 130 px shows "松开刷新".
                    boolean enough = ev.getY() - mDownY > getPullDistance();
                    mHeaderView.setText(enough ? "松开刷新" : "下拉刷新");
                    mHeaderView.setVisibility(ev.getY() - mDownY > mTouchSlop ? VISIBLE : GONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never refreshes; only a release past the pull distance does.
                if (mPulling && ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - mDownY > getPullDistance()) {
                    refresh();
                } else {
                    mHeaderView.setVisibility(GONE);
                }
                // Pull-up shows nothing during the drag; the footer appears only once loadMore
                // runs.
                if (mPullingUp && ev.getAction() == MotionEvent.ACTION_UP && mDownY - ev.getY() > getPullDistance()) {
                    loadMore();
                }
                mPulling = false;
                mPullingUp = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 下拉多少像素后松手才刷新 */
    private float getPullDistance() {
        // 60 dp in pixels, e.g. 180 px at density 3.
        return 60 * getResources().getDisplayMetrics().density;
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
