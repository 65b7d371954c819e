/*
 * Shows one community service passed in the launching intent under the "cs" extra: its name,
 * contact, address, intro and logo. The call and location buttons carry the phone number and
 * address as view tags. DetailClickListener reads these tags to dial or show the place, and the
 * same listener closes the screen from the back view.
 */
package cn.norvevik.cw.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.CommunityService;
import cn.norvevik.cw.ui.BaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CommunityDetailActivity extends BaseActivity {
    /**
     * Images are cached in memory and on disk, and the view is cleared before each load. An empty
     * URI shows the default picture, and images are drawn with a corner radius of 280.
     */
    DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().resetViewBeforeLoading()
            .showImageForEmptyUri(R.drawable.default_repair).delayBeforeLoading(50)
            .imageScaleType(ImageScaleType.EXACTLY).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280)).build();
    View.OnClickListener clickListener = new DetailClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // If the service extra is missing, no fields are filled, but the back button is still
            // wired below.
            CommunityService service = (CommunityService) intent.getSerializableExtra("cs");
            if (service != null) {
                Log.d(CommunityDetailActivity.class.getSimpleName(), "CommunityDetailActivity " + service.name + "/"
                        + service.picture + "/" + service.linkman + "/" + service.intro);
                ((TextView) findViewById(R.id.title)).setText(service.name);
                ((TextView) findViewById(R.id.tvName)).setText(service.name);
                ((TextView) findViewById(R.id.tvLinkMan)).setText(service.linkman);
                ((TextView) findViewById(R.id.tvAddress)).setText(service.address);
                ((TextView) findViewById(R.id.tvIntro)).setText(service.intro);

                Button callButton = (Button) findViewById(R.id.btnCall);
                Button locationButton = (Button) findViewById(R.id.btnLocation);
                // The tags hold the raw values, and the click listener skips empty ones.
                callButton.setTag(service.tel);
                callButton.setOnClickListener(clickListener);
                locationButton.setTag(service.address);
                locationButton.setOnClickListener(clickListener);
                ImageView logoView = (ImageView) findViewById(R.id.ivLogo);
                ImageLoader.getInstance().displayImage(service.picture, logoView, displayOptions);
            }
            // This is set even when the service extra is missing, so the screen can still be left.
            findViewById(R.id.back).setOnClickListener(clickListener);
        }
    }
}
