/*
 * Sostituto della libreria esterna PullToRefreshListView, che nessun registro qui serve: una
 * ListView che chiama OnRefreshListener.onRefresh() quando la lista, ferma in cima, viene tirata
 * in giu' e rilasciata. Solo quello che l'app e i suoi layout usano.
 */
package ext.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** Quanto va tirata la lista, in dp, perche' si aggiorni. */
	private static final int SOGLIA_DP = 60;

	private OnRefreshListener onRefreshListener;
	private float inizioY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			inizioY = inCima() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float soglia = SOGLIA_DP * getResources().getDisplayMetrics().density;
			if (inizioY >= 0 && inCima() && event.getY() - inizioY > soglia && onRefreshListener != null)
				onRefreshListener.onRefresh();
			inizioY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			inizioY = -1;
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean inCima() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

}
