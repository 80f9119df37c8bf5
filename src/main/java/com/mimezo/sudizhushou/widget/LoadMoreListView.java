/*
 * A ListView that listens to its own scrolling in order to page in more rows. onScroll notices
 * when the last row is on screen, advances pageState and appends a text footer.
 * onScrollStateChanged then waits for the list to come to rest before calling the registered
 * OnLoadMoreListener. Detection only runs in PAGE_SHOW, so after one trigger nothing more happens
 * until the caller resets the state.
 */
package com.mimezo.sudizhushou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.sudizhushou.developer.Info;

/**
 * ListView that adds a loading footer when scrolled to the end and calls OnLoadMoreListener once
 * scrolling stops. State moves PAGE_SHOW, then PAGE_START_LOADING, then PAGE_LOADING. The caller
 * sets PAGE_SHOW or PAGE_END afterwards and calls removeTipView.
 */
public class LoadMoreListView extends ListView implements OnScrollListener {
	/**
	 * Kept so that createTipView can build footer TextViews after construction.
	 */
	Context c;
	public static final int PAGE_SHOW = 0;// 显示列表
	public static final int PAGE_START_LOADING = 2;// 要开始加载更多
	public static final int PAGE_LOADING = 3;// 正在加载
	public static final int PAGE_END = 4;// 所有资料已加载完
	public int pageState = PAGE_SHOW;
	
	OnLoadMoreListener onLoadMoreListener;

	/**
	 * Holds only the most recently created footer, and removeTipView removes that one.
	 */
	private View tipView;// 底部提示tips

	// 添加一个界面处理 更多的接口
	public interface OnLoadMoreListener {
		public void doLoadMore();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		c = context;
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 在设置adapter前添加加载提示布局
		tipView = createTipView();
		// Adding a footer before super.setAdapter makes the list wrap the adapter in one that
		// supports footers. Older Android versions need this wrapper before the later
		// addFooterView in onScroll will work. The footer itself is removed straight away.
		addFooterView(tipView);
		super.setAdapter(adapter);
		// 设置adapter后移除加载提示布局
		removeFooterView(tipView);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (totalItemCount != 0) {
			// Fires when the last row is visible and the list holds at least 10 items, counting
			// footer views. For example, 20 items with the first visible at 14 and 6 visible gives
			// 14+6=20. A list of fewer than 10 items never pages.
			if (totalItemCount == firstVisibleItem + visibleItemCount
					&& pageState == PAGE_SHOW && totalItemCount >= 10) {
				// Leaving PAGE_SHOW first means that the added footer, which raises
				// totalItemCount, cannot trigger further footers on later callbacks.
				pageState = PAGE_START_LOADING;
				// 添加提示布局
				tipView = createTipView();
				addFooterView(tipView);

			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 要开始加载啦
		if (pageState == PAGE_START_LOADING
				&& scrollState == SCROLL_STATE_IDLE) {
			Info.pf("doLoadMore"+onLoadMoreListener);
			pageState = PAGE_LOADING;
			if (onLoadMoreListener != null)
				onLoadMoreListener.doLoadMore();
			else {
				// Without a listener the state stays PAGE_LOADING, so paging stays stopped until
				// setPageState is called.
				try {
					throw new Exception(
							" do you forget to call the onLoadMoreListener to set the LoadMoreListener??");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getPageState() {
		return pageState;
	}

	public void setPageState(int pageState) {
		this.pageState = pageState;
	}

	public void removeTipView() {
		removeFooterView(tipView);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/**
	 * Padding is in pixels (30 above and below), and setTextSize(15) uses scaled pixels.
	 */
	private View createTipView() {
		TextView tv = new TextView(c);
		tv.setText("加载中,请稍等.....");
		tv.setPadding(0, 30, 0, 30);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(15);
		return tv;
	}
}
