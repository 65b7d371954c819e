// Stands in for DynamicGrid's org.askerov.dynamicgrid.BaseDynamicGridAdapter (not served), with the
// two members of the app's patched copy: b() tells whether the order changed since it was last
// cleared, a(boolean) sets that flag. Keeps its own copy of the items, each with a stable id.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private final Map<Object, Long> ids = new IdentityHashMap<Object, Long>();
    private final int columnCount;
    private volatile boolean orderChanged;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        for (Object item : items) {
            this.items.add(item);
            ids.put(item, (long) ids.size());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ids.get(items.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public List<Object> getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void remove(Object item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /** Moves an item, as the grid does on a drag, and marks the order changed. */
    public void reorderItems(int originalPosition, int newPosition) {
        if (newPosition < items.size()) {
            items.add(newPosition, items.remove(originalPosition));
            orderChanged = true;
            notifyDataSetChanged();
        }
    }

    /** Whether the order changed since the flag was last cleared. */
    public boolean b() {
        return orderChanged;
    }

    /** Sets the order-changed flag (the app clears it once the order is saved). */
    public void a(boolean changed) {
        orderChanged = changed;
    }
}
