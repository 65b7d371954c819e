/*
 * Handles a pick in the service-type dialog. The chosen label goes onto the install button, and
 * the product-type row and its divider line are shown or hidden. The index is then stored in
 * serviceTypeIndex and the dialog is dismissed.
 */
package cn.norvevik.cw.ui.after;

import android.content.DialogInterface;
import android.view.View;

class OnlineOrderTypeClickListener implements DialogInterface.OnClickListener {
	final OnlineOrderActivity activity;

	OnlineOrderTypeClickListener(OnlineOrderActivity onlineOrderActivity) {
		this.activity = onlineOrderActivity;
	}

	@Override
	public void onClick(DialogInterface v, int position) {
		this.activity.installButton.setText(this.activity.serviceTypes[position]);
		// Choice 0 shows the product-type row and choice 1 hides it; any other index leaves the
		// row's visibility as it was.
		switch (position) {
		case 0:
			this.activity.productTypeLayout.setVisibility(View.VISIBLE);
			this.activity.productTypeLine.setVisibility(View.VISIBLE);
			break;
		case 1:
			this.activity.productTypeLayout.setVisibility(View.GONE);
			this.activity.productTypeLine.setVisibility(View.GONE);
			break;
		}
		this.activity.serviceTypeIndex = position;
		v.dismiss();
	}
}
