/*
 * Stand-in for the Android support library's GridLayoutManager (recyclerview-v7).
 * It carries the span count, which the stand-in RecyclerView uses to put that many items per row.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    int getSpanCount() {
        return spanCount;
    }
}
