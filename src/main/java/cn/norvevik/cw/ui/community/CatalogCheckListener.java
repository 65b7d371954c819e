/*
 * Saves a catalog row's checkbox state to the local database and puts the box back if the update
 * fails.
 */
package cn.norvevik.cw.ui.community;

import android.widget.CompoundButton;

import cn.norvevik.cw.db.dao.ServiceCatalogDao;
import cn.norvevik.cw.db.entity.ServiceCatalog;

class CatalogCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final CatalogViewHolder holder;
    private final ServiceCatalog catalog;

    final ServiceCatalogAdapter adapter;

    CatalogCheckListener(ServiceCatalogAdapter adapter, CatalogViewHolder holder, ServiceCatalog catalog) {
        this.adapter = adapter;
        this.holder = holder;
        this.catalog = catalog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The catalog id comes from the button's tag, which the adapter sets to the row's current
        // catalog.
        ServiceCatalog cata = (ServiceCatalog) buttonView.getTag();
        // Clicks are blocked until the write finishes and are allowed again at the end.
        holder.checkBox.setClickable(false);
        int method = isChecked ? 1 : 0;
        ServiceCatalogDao catalogDao = ServiceCatalogDao.getInstance(adapter.context);
        if (catalogDao.updateAdded(cata.id, method)) {
            catalog.added = method;
            holder.checkBox.setChecked(isChecked);
        } else {
            // The listener is removed while reverting so the revert does not start another update.
            // For example, a failed check (true) sets the box back to unchecked.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(!isChecked);
            holder.checkBox.setOnCheckedChangeListener(this);
        }
        holder.checkBox.setClickable(true);
    }

}
