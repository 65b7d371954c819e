// Stands in for StickyListHeaders' StickyListHeadersAdapter (old package
// com.emilsjolander.components.stickylistheaders; not served).
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    /** The header of the section that holds position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Equal ids on neighbouring positions mean one section under one header. */
    long getHeaderId(int position);
}
