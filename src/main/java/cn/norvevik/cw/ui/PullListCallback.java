/*
 * Controller hooks to build the adapter, load more and clear data.
 */
package cn.norvevik.cw.ui;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

public interface PullListCallback<T> {

    ArrayAdapter<T> createAdapter(ArrayList<T> items);

    void onLoadMore();

    void onClear();

}
