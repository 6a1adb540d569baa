/*
 * Sizes a ListView to the total height of its items, so it can sit inside another scrolling
 * container. When the parent does not fix the height, onMeasure measures up to 500 item views one
 * by one and sums their heights and dividers. The scroll and touch callbacks act only when the
 * adapter has more than 500 items and the recorded touch action is a move.
 */
package com.obvovik.broking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obvovik.broking.Helper.Appheart;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * The maximum number of list items the list view will display.
     */
    private final static int MAXIMUM_LIST_ITEMS_VIEWABLE = 500;
    /**
     * Kept for the toast shown while measuring.
     */
    Context mContext;
    /**
     * Used to determine if the ListView is currently being touched.
     */
    private int listViewTouchAction;

    /**
     * Registers itself as the scroll listener; a caller that sets another scroll listener replaces
     * this one.
     */
    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        listViewTouchAction = -1;

        setOnScrollListener(this);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (getAdapter() != null && getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE) { // Only need to deal with nested list views when they're too big
            if (listViewTouchAction == MotionEvent.ACTION_MOVE) {
                scrollBy(getScrollX(), getScrollY()+150);

            }
        }

    }

    /**
     * With an EXACTLY spec, the height from super is kept. Otherwise each item view is built
     * fresh, measured with the given width spec, and summed, adding one divider per measured item.
     * Under AT_MOST the sum is capped at the offered size: three 100px items with 2px dividers
     * give 306, cut to 250 if 250 is offered. The extra 50px per shown panel is added after the
     * cap. Every item view must contain a view with id layoutPanel.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;
        int heightSpec = heightMeasureSpec;
        int additionalHeight = 0;
        LinearLayout linlayout;

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = getMeasuredHeight();
        } else {
            ListAdapter listAdapter = getAdapter();
            if (listAdapter == null || listAdapter.isEmpty()) {
                height = 0;
            } else {
                int totalHeight = 0;
                int i = 0;
                for (; i < listAdapter.getCount() && i < MAXIMUM_LIST_ITEMS_VIEWABLE; i++) {
                    View listItem = listAdapter.getView(i, null, this);

                    linlayout = listItem.findViewById(R.id.layoutPanel);
                    if (linlayout.isShown()) {
                        additionalHeight += 50; // Extra room for a visible panel
                        Appheart.Toast(mContext,"Visible");
                    }
                    // Gives group items wrap-content params so each measures to its natural
                    // height.
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT));
                    }
                    listItem.measure(widthMeasureSpec, heightSpec);
                    totalHeight += listItem.getMeasuredHeight();
                }

                // Dividers only for the items actually measured
                totalHeight += getDividerHeight() * i;
                if (mode == MeasureSpec.AT_MOST && totalHeight > heightSize) {
                    height = heightSize;
                } else {
                    height = totalHeight;
                }
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height + additionalHeight);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Returns false, so the touch is never consumed and the list still handles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getAdapter() != null && getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE) { // Only need to deal with nested list views when they're too big
            if (listViewTouchAction == MotionEvent.ACTION_MOVE) {
                scrollBy(0, 1);
            }
        }

        return false;
    }
}
