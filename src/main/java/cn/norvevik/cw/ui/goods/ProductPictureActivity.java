/*
 * Shows product images from a comma-separated imgString extra, with an empty layout when there are
 * none. The retry button refreshes the list once the app reports a connection.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.component.LoadingView;
import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.YApplication;

public class ProductPictureActivity extends BaseActivity implements View.OnClickListener {
    PictureAdapter imageAdapter;
    YApplication app;

    /**
     * 加载进度条
     */
    LoadingView loadingView2;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.try_again:
                // Retry does nothing while offline; otherwise it hides the empty view and redraws
                // the adapter rows.
                if (!app.isConnected()) return;
                findViewById(android.R.id.empty).setVisibility(View.GONE);
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String imgString = intent.getStringExtra("imgString");
        setContentView(R.layout.activity_product_picture);
        ((TextView) findViewById(R.id.title)).setText(R.string.product_pic);
        ((TextView) findViewById(R.id.no_data_text)).setText(R.string.product_no_pic);
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setEmptyView(findViewById(R.id.no_data_layout));
        loadingView2=(LoadingView) findViewById(R.id.loading);
        String[] imgStrings=null;
        // Missing or empty input gives an empty array, so the list shows its empty view and
        // showLoading is not called. For example, "a.jpg,b.jpg" gives two entries and calls
        // showLoading.
        if(TextUtils.isEmpty(imgString))
        	imgStrings=new String[]{};
        else{
        	imgStrings=imgString.split(",");
        	 showLoading();
        }    
        imageAdapter = new PictureAdapter(this, this, imgStrings);
        list.setAdapter(imageAdapter);
        // Set after the adapter; in this class it is read only by the retry click.
        this.app = (YApplication) getApplication();
    }
}
