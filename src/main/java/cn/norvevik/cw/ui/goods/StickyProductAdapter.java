/*
 * Base for adapters behind GoodsFragment's sticky-header list, keeping the ProductCache key and
 * the list view they draw for; subclasses supply rows, headers and section indexing.
 */
package cn.norvevik.cw.ui.goods;

import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

public abstract class StickyProductAdapter extends BaseAdapter implements
        SectionIndexer, StickyListHeadersAdapter {

    final String key;
    final ListView listView;

    StickyProductAdapter(String key, ListView listView) {
        this.key = key;
        this.listView = listView;
    }

}
