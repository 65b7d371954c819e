/*
 * Builds the rows of the liked-news list. Each row shows the news picture, its trimmed title and a
 * like button. The button is bound through the shared FavoriteHandler, so its icon and taps follow
 * the handler's liked set.
 */
package cn.norvevik.cw.ui.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.News;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News>{

	private LayoutInflater inflater;
	private DisplayImageOptions defaultOptions;
	private Context context;
	FavoriteHandler favoriteHandler;
	
	public NewsAdapter(Context context, List<News> items, FavoriteHandler handler) {
		super(context, 0, items);
		this.context  = context;
		this.favoriteHandler = handler;
		this.inflater = LayoutInflater.from(this.context);
		// Images are cached in memory and on disk. product_default shows while loading and when
		// the URI is empty. Loading starts after 10 ms, and a radius of 280 rounds the corners.
		defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().showStubImage(R.drawable.product_default)
			.showImageForEmptyUri(R.drawable.product_default).delayBeforeLoading(10)
			.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280)).build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated only when no recycled view is offered; its subviews are cached in
		// a NewsViewHolder stored as the tag.
		if(convertView == null){
			view = inflater.inflate(R.layout.news_item, parent, false);
			NewsViewHolder holder  = new NewsViewHolder();
			holder.picture = (ImageView)view.findViewById(R.id.picture);
			holder.layout = (View) view.findViewById(R.id.layout);
			holder.title = (TextView)view.findViewById(R.id.news_title);
			holder.likeButton =  (ImageButton)view.findViewById(R.id.news_praise);
			view.setTag(holder);
		}else{
			 view = convertView;
		}
		News news = getItem(position);
		NewsViewHolder holder = (NewsViewHolder) view.getTag();
		ImageView picture = holder.picture;
		ImageLoader.getInstance().displayImage(news.picture,picture,defaultOptions);
		// title is trimmed, so it must not be null.
		holder.title.setText(news.title.trim());
		// Rebinding on every call matters because a recycled row may now show a different news
		// item; bindButton resets the tag, listener and icon.
		favoriteHandler.bindButton(news.id, holder.likeButton);
		return view;
	}

}
