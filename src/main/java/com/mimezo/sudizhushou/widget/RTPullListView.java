package com.mimezo.sudizhushou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimezo.sudizhushou.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-to-refresh header (layout pulllist_head) as row 0. Pulling down from the
 * top past the header's height and releasing calls OnRefreshListener.onRefresh; the caller ends
 * the refresh with onRefreshComplete, which hides the header and shows the update time.
 */
public class RTPullListView extends ListView {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header moves a third of the finger's way. */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headHeight;
	private int state = DONE;
	private boolean recording = false;
	private float startY;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pulllist_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		addHeaderView(headView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				recording = true;
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = event.getY();
			}
			if (recording && state != REFRESHING) {
				int pulled = (int) ((event.getY() - startY) / RATIO);
				if (pulled > 0) {
					changeState(pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pulled - headHeight, 0, 0);
				} else if (state != DONE) {
					changeState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				changeState(DONE);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void changeState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
			showArrow(R.string.pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			showArrow(R.string.release_to_refresh);
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.refreshing);
			break;
		case DONE:
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		}
	}

	private void showArrow(int tip) {
		progressBar.setVisibility(View.GONE);
		arrowImageView.setVisibility(View.VISIBLE);
		tipsTextView.setText(tip);
	}

	/**
	 * Hides the header again and shows when the list was last updated.
	 */
	public void onRefreshComplete() {
		changeState(DONE);
		lastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

}
