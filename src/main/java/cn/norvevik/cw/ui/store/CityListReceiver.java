/*
 * Reacts to local broadcasts on behalf of a CityListActivity and reads and writes that activity's
 * package-visible fields directly. A shop-location action finishes the activity. A location
 * success, handled only once through the activity's forward flag, rebuilds the city list, can swap
 * the overlay's "locating" panel for a "located" one, and opens the search result screen for the
 * located city. A location failure hides the overlay and asks the user to pick a city by hand.
 */
package cn.norvevik.cw.ui.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;

class CityListReceiver extends BroadcastReceiver {

    /**
     * The receiver keeps no state of its own; forward, overlay, overlayCancelled and
     * locationHelper all belong to this activity.
     */
    final CityListActivity activity;
    
    CityListReceiver(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.norvevik.cw.shop.LOCATION".equals(intent.getAction())) {
            // The back_to_tag extra is blanked on the activity's own intent before finishing, so
            // anything that reads that intent later sees an empty tag.
            activity.getIntent().putExtra("back_to_tag", "");
            activity.finish();
        } else if ("cn.norvevik.cw.location.SUCCESS".equals(intent.getAction())) {
            if (activity.forward) {
                // The flag is cleared first, so a later success broadcast does nothing until the
                // activity sets forward again.
                activity.forward = false;
                activity.initCityList();
                activity.initAdapter();
                if (activity.overlay.getVisibility() == View.VISIBLE && !activity.overlayCancelled) {
                    FrameLayout locating = (FrameLayout) activity.findViewById(R.id.locating);
                    FrameLayout located = (FrameLayout) activity.findViewById(R.id.located);
                    locating.setVisibility(View.GONE);
                    TextView textView = (TextView) activity.findViewById(R.id.i_am_here);
                    textView.setText(activity.getResources().getString(R.string.i_am_here) + activity.locationHelper.getCity());
                    located.setVisibility(View.VISIBLE);
                }
                if (!activity.overlayCancelled) {
                    // SINGLE_TOP reuses a CitySearchResultActivity already on top rather than
                    // stacking a second one, and the overlay is hidden once that screen is
                    // launched.
                    Intent result = new Intent(activity, CitySearchResultActivity.class);
                    result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    result.putExtra("city", activity.locationHelper.getCity());
                    activity.startActivity(result);
                    activity.overlay.setVisibility(View.GONE);
                }
            }
        } else if ("cn.norvevik.cw.location.FAILURE".equals(intent.getAction())) {
            // On failure the overlay is dropped, and a long toast tells the user their city can't
            // be found for now and asks them to choose one.
            activity.overlay.setVisibility(View.GONE);
            Toast.makeText(
                    activity,
                    "暂时无法获知您所在城市，请选择一个城市。",
                    Toast.LENGTH_LONG).show();
        }
    }
}
