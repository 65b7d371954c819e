/*
 * Applies the invoice type picked in a dialog: it shows the chosen label on the activity and saves
 * the choice in preferences.
 */
package cn.norvevik.cw.ui.booking;

import android.content.DialogInterface;

/*+*
 * 发票类型选择事件监听
 *
 */
class InvoiceTypeListener implements DialogInterface.OnClickListener {

    final InvoiceActivity activity;

    InvoiceTypeListener(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen entry, so it selects the label from invoiceTypes.
        activity.typeView.setText(activity.invoiceTypes[which]);//选择发票类型
        // The index itself is stored. For example, picking the second entry saves 1 under
        // "invoice_type_id". commit writes synchronously.
        activity.prefs.edit().putInt("invoice_type_id", which).commit();
        dialog.dismiss();
    }
}
