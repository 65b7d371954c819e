/*
 * Renders News2 entries for the news comment list. Each row shows the image, the formatted comment
 * time, the member's comment with expression codes replaced, and the news content and title. Rows
 * are recycled through a NewsCommentViewHolder stored as the view tag, so findViewById runs only
 * once for each inflated row.
 */
package cn.norvevik.cw.ui.comment;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.News2;
import cn.norvevik.cw.util.PriceFormatter;
import cn.norvevik.cw.util.ExpressionUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsCommentAdapter extends ArrayAdapter<News2> {

	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	/**
	 * Loaded once from time_template and reused for every row's time text.
	 */
	private String timeTemplate;
	
	public NewsCommentAdapter(Context context, List<News2> objects) {
		// The resource id is 0 because getView inflates news_comment_item itself and never uses
		// the base row layout.
		super(context, 0, objects);
		this.context = context;
		this.timeTemplate = context.getString(R.string.time_template);
		inflater = LayoutInflater.from(this.context);
		// Images are cached in memory and on disc. product_default is shown while an image loads
		// and promotions_default when the URI is empty. Loading starts after 10 ms, and
		// RoundedBitmapDisplayer rounds the corners.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.showStubImage(R.drawable.product_default)
		.showImageForEmptyUri(R.drawable.promotions_default)
		.delayBeforeLoading(10)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets a holder; a recycled convertView already carries its
		// holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_comment_item, parent, false);
			NewsCommentViewHolder holder = new NewsCommentViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.timeView = (TextView) convertView.findViewById(R.id.my_comment_time);
			holder.commentView = (TextView) convertView.findViewById(R.id.my_comment_content);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		
		News2 news = getItem(position);
		NewsCommentViewHolder holder = (NewsCommentViewHolder) convertView.getTag();
		
		ImageView imageView = holder.imageView;
		ImageLoader.getInstance().displayImage(news.image, imageView, imageOptions);
		
		// Formats comment_created with the template loaded in the constructor.
		String timeText = PriceFormatter.format(news.comment_created, timeTemplate);
		holder.timeView.setText(timeText);
		String myComment = news.comment;
		// expression codes [f000]..[f099] and [f100]..[f107]
		SpannableString str = ExpressionUtils.replaceExpressions(context, myComment, "\\[f0[0-9]{2}\\]|\\[f10[0-7]\\]");
		holder.commentView.setText(str);
		// Leading and trailing whitespace is trimmed from content; content must not be null.
		holder.contentView.setText(news.content.trim());
		holder.titleView.setText(news.title);
		
		return convertView;
	}

	
}
