/*
 * Builds the rows of the service catalog list and recycles row views through a CatalogViewHolder
 * kept in the view tag. Each row shows the catalog's name, its logo, and a checkbox for the
 * catalog's added flag. The logo is sized to the icon_hot_home drawable, measured once in the
 * constructor, and CatalogCheckListener saves checkbox changes.
 */
package cn.norvevik.cw.ui.community;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.ServiceCatalog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class ServiceCatalogAdapter extends ArrayAdapter<ServiceCatalog> {

    final ServiceCatalogActivity activity;
    Context context;
    private RelativeLayout.LayoutParams itemLayoutParams;

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves.
        return position;
    }

    public ServiceCatalogAdapter(ServiceCatalogActivity activity, Context context,
            ArrayList<ServiceCatalog> list) {
        super(context, 0, list);
        this.activity = activity;
        this.context = context;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // With inJustDecodeBounds false the drawable is fully decoded; only outWidth and outHeight
        // are kept, to size every logo.
        BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_hot_home,
                options);
        itemLayoutParams = new RelativeLayout.LayoutParams(options.outWidth, options.outHeight);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogViewHolder holder;
        ServiceCatalog catalog = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_service_catalog,
                    null);
            holder = new CatalogViewHolder(activity);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvCatalogTxt);
            holder.logoView = (ImageView) convertView.findViewById(R.id.ivCatalog);
            ViewGroup.LayoutParams params = holder.logoView.getLayoutParams();
            // Only new rows are resized; recycled rows keep the size set here.
            params.width = itemLayoutParams.width;
            params.height = itemLayoutParams.height;
            holder.logoView.setLayoutParams(params);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbAdded);
            convertView.setTag(holder);
        } else {
            holder = (CatalogViewHolder) convertView.getTag();
        }
        holder.catalog = catalog;
        holder.checkBox.setTag(catalog);
        holder.nameView.setText(catalog.name);

        ImageLoader.getInstance().displayImage(holder.catalog.logo, holder.logoView, activity.displayOptions);

        holder.checkBox.setTag(holder.catalog);
        // Replacing the listener on each bind stops a recycled row from updating its previous
        // catalog. The listener is attached before the box is set from the flag below, so a state
        // change on a recycled row reaches CatalogCheckListener and is written through
        // updateAdded.
        holder.checkBox.setOnCheckedChangeListener(new CatalogCheckListener(this, holder, catalog));

        // Only an added value of exactly 1 checks the box; 0 or any other value leaves it
        // unchecked.
        if (catalog.added == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

}
