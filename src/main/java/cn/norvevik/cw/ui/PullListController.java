/*
 * Drives a pull-to-refresh list for a fragment. attach binds the view and callback, and setData
 * appends or replaces loaded items. The load status then picks the list, a network-error view or
 * an other-error view. After each load updateMode sets the pull direction from the configured
 * mode, the item count and the last page's size. Pull down, pull up and retry reach this class
 * through PullRefreshListener and RetryClickListener, which share its package fields.
 */
package cn.norvevik.cw.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.norvevik.app.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class PullListController<T> {

    PullListCallback<T> callback;
    ArrayAdapter<T> adapter;
    /**
     * Saved at pull-down and restored by finishRefresh, so rows are not clickable while a reload
     * runs.
     */
    AdapterView.OnItemClickListener itemClickListener;
    ArrayList<T> items;

    private View emptyView;
    private View errorView;

    /* 下拉刷新相关 */

    private PullToRefreshListView refreshView;
    ListView listView;
    private Fragment fragment;
    /**
     * Status of the last setData call, replayed by attach when it redraws kept items.
     */
    int dataCount;

    private int pageSize;
    /**
     * Size of the last page, compared with pageSize to decide whether more pages may follow.
     */
    private int totalCount;

    private PullToRefreshBase.Mode mode;

    private Comparator<T> comparator;

    public PullListController(Fragment fragment, PullToRefreshBase.Mode mode, int pageSize) {
        this.mode = mode;
        this.fragment = fragment;
        this.pageSize = pageSize;
    }

    public void clear() {
        callback = null;
        refreshView = null;
        listView = null;
        adapter = null;
        emptyView = null;
        errorView = null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    /**
     * Pull stays disabled until data arrives. Without kept items, reset calls onClear. With kept
     * items, totalCount is recomputed and the list is redrawn with the last status.
     */
    public void attach(final PullToRefreshListView listView, PullListCallback<T> callback,
            View emptyView) {
        this.callback = callback;
        this.refreshView = listView;
        this.listView = (ListView) listView.getRefreshableView();
        this.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.refreshView.setOnRefreshListener(new PullRefreshListener(this));
        this.emptyView = emptyView;

        if (items == null || items.size() == 0) {

            reset();

        } else {

            computeTotalCount(items);
            handleResult(dataCount);
            updateMode();
        }

    }

    public void setData(ArrayList<T> items, int count) {
        setData(items, count, false);
    }

    /**
     * count is the load status: 0 shows the list, and other values are errors. Items are merged
     * even after the fragment loses its activity; the UI then waits for the next attach.
     */
    public void setData(ArrayList<T> items, int count, boolean rebind) {
        this.dataCount = count;
        if (rebind) {
            replaceItems(items, count);
        } else {
            appendItems(items, count);
        }

        if (canUpdateUi()) {
            handleResult(count);
            updateMode();
        }
    }

    public void setComparator(Comparator<T> comparator) {
        if (this.comparator == null) {
            this.comparator = comparator;
        }
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Dropping the adapter makes the next handleResult build a new one through createAdapter.
     */
    public void reset() {
        items = null;
        adapter = null;

        if (callback != null) {
            callback.onClear();
        }

    }

    /**
     * A null page counts as empty, and passing the list already held does nothing. totalCount
     * takes the page size unless the page is empty with a non-zero status. For example, a page of
     * 20 followed by a failed empty load keeps 20.
     */
    private void appendItems(ArrayList<T> items, int count) {

        if (items == null) {
            items = new ArrayList<T>();
        }

        if (this.items != items) {
            if (count == 0 || items.size() > 0) {
                this.totalCount = items.size();
            }

            if (this.items == null) {
                this.items = new ArrayList<T>();
            }

            this.items.addAll(items);

            if (comparator != null) {
                Collections.sort(this.items, comparator);
            }
        }

    }

    /**
     * Unlike appendItems, the held list object is cleared and refilled in place, and totalCount is
     * recomputed from the full size.
     */
    private void replaceItems(ArrayList<T> items, int count) {

        if (items == null) {
            items = new ArrayList<T>();
        }

        if (this.items == null) {
            this.items = new ArrayList<T>();
        }

        if (this.items != items) {
            computeTotalCount(items);

            this.items.clear();
            this.items.addAll(items);

            if (comparator != null) {
                Collections.sort(this.items, comparator);
            }
        }

    }

    /**
     * Subtracts pageSize while the size exceeds it: 45 with pageSize 20 gives 5, 40 gives 20, and
     * 0 stays 0. pageSize must be positive, or a non-empty list never leaves the loop.
     */
    private void computeTotalCount(ArrayList<T> items) {
        int size = items.size();
        while (size > pageSize) {
            size -= pageSize;
        }
        this.totalCount = size;
    }

    /**
     * False once the fragment has no activity; with no fragment the UI may always be updated.
     */
    private boolean canUpdateUi() {
        return fragment == null || fragment.getActivity() != null;
    }

    /**
     * Without an adapter, status 0 builds the list and other statuses go to showStatus. With an
     * adapter, only status 0 refreshes the rows, and an error leaves them as they are.
     */
    private void handleResult(int status) {

        if (adapter == null) {

            if (status == 0 && items != null) {
                showList();
            } else {
                showStatus(status);
            }

        } else {
            if (status == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showList() {
        if (callback != null && items != null) {

            adapter = callback.createAdapter(items);

            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            if (emptyView == null) {
                LayoutInflater inflater = (LayoutInflater) listView.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                emptyView = inflater.inflate(R.layout.common_empty, listView, false);
            }

            listView.setEmptyView(emptyView);
            listView.setAdapter(adapter);

        }
    }

    /**
     * Error views appear only when no items are held; otherwise the list is shown even after an
     * error. Statuses 1, 2 and 32 count as network errors.
     */
    private void showStatus(int status) {
        if (items.size() == 0) {
            switch (status) {
                case 1:
                case 2:
                case 32:
                    showNetworkError(status);
                    break;
                default:
                    showOtherError();
            }
        } else {
            showList();
        }
    }

    private void showNetworkError(int status) {
        prepareErrorView();
        errorView.findViewById(R.id.network_exception).setVisibility(View.VISIBLE);
        errorView.findViewById(R.id.other_exception).setVisibility(View.GONE);
    }

    private void showOtherError() {
        prepareErrorView();
        errorView.findViewById(R.id.network_exception).setVisibility(View.GONE);
        errorView.findViewById(R.id.other_exception).setVisibility(View.VISIBLE);
    }

    /**
     * The error layout is inflated once, its retry button is wired to reset, and it becomes the
     * list's empty view. Later calls only make it visible again.
     */
    private void prepareErrorView() {
        if (errorView == null) {
            LayoutInflater inflater = (LayoutInflater) listView.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            errorView = inflater.inflate(R.layout.common_bad_network, listView, false);
            errorView.findViewById(R.id.try_again).setOnClickListener(new RetryClickListener(this));
            listView.setEmptyView(errorView);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the running refresh first. PULL_FROM_START turns on only once items exist, and is
     * otherwise left as it was. PULL_FROM_END stays on while the last page was full: totalCount 20
     * with pageSize 20 keeps it, while 5 disables it.
     */
    private void updateMode() {
        if (refreshView != null) {
            finishRefresh();

            switch (mode) {
                case DISABLED:
                    refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    break;
                case PULL_FROM_START:
                    if (items.size() > 0) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                case PULL_FROM_END:
                    if (totalCount >= pageSize) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    break;
                // Any other mode, such as BOTH, disables pull on an empty list. It allows only
                // pull-down when the list or last page is short of a page, and both directions
                // otherwise.
                default:
                    if (items.size() == 0) {
                        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        if (items.size() < pageSize || totalCount < pageSize) {
                            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    break;
            }
        }
    }

    private void finishRefresh() {
        if (canUpdateUi()) {
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }

            if (itemClickListener != null) {
                listView.setOnItemClickListener(itemClickListener);
            }

        }
    }

}
