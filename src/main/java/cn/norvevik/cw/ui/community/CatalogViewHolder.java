/*
 * Caches one catalog row's logo, name and checkbox views, plus the catalog bound to the row, so
 * the adapter and item clicks can reuse them.
 */
package cn.norvevik.cw.ui.community;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.cw.db.entity.ServiceCatalog;

class CatalogViewHolder {
    ImageView logoView;
    TextView nameView;
    CheckBox checkBox;
    ServiceCatalog catalog;

    final ServiceCatalogActivity activity;

    CatalogViewHolder(ServiceCatalogActivity activity) {
        this.activity = activity;
    }
}
