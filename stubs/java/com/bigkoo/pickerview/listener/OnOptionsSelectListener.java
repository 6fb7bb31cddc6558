/*
 * Stand-in for the OnOptionsSelectListener of Bigkoo's Android-PickerView (com.contrarywind:Android-PickerView).
 * It is told which option the user picked.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
