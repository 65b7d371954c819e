/*
 * Asks whether to switch to the city the device was located in. Its texts replace "@" in string
 * resources with a city from LocationHelper. Keep closes the screen, and switch opens
 * CitySearchResultActivity for the located city before closing. Every close runs with no
 * transition animation.
 */
package cn.norvevik.cw.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.BaseActivity;

public class VerifyCityActivity extends BaseActivity implements View.OnClickListener {

    LocationHelper locator;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 right after finish turns off the exit animation for every path that closes
        // this screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.keep:
            finish();
            break;
        case R.id.switch_to:
            // SINGLE_TOP reuses a CitySearchResultActivity already on top; the city comes from
            // locator.getCity().
            intent = new Intent(this, CitySearchResultActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("city", locator.getCity());
            startActivity(intent);
        // The switch_to case has no break, so it falls through here and the screen also closes
        // after starting the search.
        default:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locator = LocationHelper.getInstance(this);
        setContentView(R.layout.activity_verify_city);
        TextView text = (TextView) findViewById(R.id.desc);
        // Both this hint and the switch button put locator.getCity() in place of "@".
        text.setText(getString(R.string.different_city_hint).replace(
                "@",
                locator.getCity()));
        Button button = (Button) findViewById(R.id.switch_to);
        button.setText(getString(R.string.switch_to).replace(
                "@",
                locator.getCity()));
        button = (Button) findViewById(R.id.keep);
        // Unlike the other two texts, the keep button inserts getLocationCity().
        button.setText(getString(R.string.keep_away).replace(
                "@",
                locator.getLocationCity()));
    }
}
