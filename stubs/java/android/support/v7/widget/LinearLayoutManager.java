/*
 * Stand-in for the Android support library's LinearLayoutManager (recyclerview-v7).
 * It only records the orientation and tells the stand-in RecyclerView to show one item per row.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    private final Context context;
    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
        this.context = context;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    int getSpanCount() {
        return 1;
    }
}
