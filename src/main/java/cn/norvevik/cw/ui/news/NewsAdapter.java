/*
 * Binds news items to list rows. Each row shows a picture loaded through Universal Image Loader, a
 * title, a formatted creation time, the body text, and a label that appears only for recommended
 * items. The picture box size is computed once in the constructor from the screen width, and every
 * row uses that same 4:3 size.
 */
package cn.norvevik.cw.ui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.List;

class NewsAdapter extends ArrayAdapter<News> {
	final NewsListFragment fragment;
    LayoutInflater inflater;
    com.nostra13.universalimageloader.core.DisplayImageOptions options;
    String timeTemplate;
    int imageWidth;
    int imageHeight;
    
    public NewsAdapter(NewsListFragment fragment, Context context, List<News> data) {
        super(context, 0, data);
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        timeTemplate = fragment.getResources().getString(R.string.time_template);
        options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
              .cacheInMemory(true)
              .cacheOnDisc(true)
              .showStubImage(R.drawable.information_default)
              .showImageForEmptyUri(R.drawable.information_default)
              .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
              .build();
        
        // The width is the screen width minus four half-paddings. For example, a 1080 px screen
        // with a 20 px half-padding gives 1080 - 80 = 1000 px. The cast requires the hosting
        // activity to be a BaseActivity.
        imageWidth = (int)(((BaseActivity)fragment.getActivity()).getScreenWidth() - fragment.getResources().getDimension(R.dimen.half_padding)*4);
        // The height keeps a 4:3 ratio, so a 1000 px width gives 750 px, truncated to int.
        imageHeight = (int)(imageWidth*0.75);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one. Inflating with attachToRoot false
        // leaves adding the view to the ListView.
        View view = convertView == null ? inflater.inflate(R.layout.adapter_news, parent, false)
                : convertView;
        News item = getItem(position);
        ImageView image = (ImageView)view.findViewById(R.id.image);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        image.setLayoutParams(params);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.picture, image, options);
        
        ((TextView)view.findViewById(R.id.title)).setText(item.title);
        ((TextView)view.findViewById(R.id.time)).setText(PriceFormatter.format(item.created, timeTemplate));
        ((TextView)view.findViewById(R.id.content)).setText(item.content);

        ImageView label = (ImageView)view.findViewById(R.id.label);
       
        // Only recommend == 1 shows the label. Any other value hides it, which also clears the
        // label on a recycled row that had shown it.
        if(item.recommend == 1){
        	label.setVisibility(View.VISIBLE);
        }else{
        	label.setVisibility(View.GONE);
        }
        
        return view;
    }
}
