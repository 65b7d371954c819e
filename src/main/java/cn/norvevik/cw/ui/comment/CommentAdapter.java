/*
 * List adapter that renders one ProductInfo per row as a comment on a product. Each row shows the
 * product image, rounded and loaded through Universal Image Loader, and the formatted comment
 * time. It also shows the comment text, with expression codes turned into images, and the product
 * text. Rows are recycled through a CommentViewHolder kept in the row's tag, so child views are
 * looked up once per inflated row.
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
import cn.norvevik.cw.db.entity.ProductInfo;
import cn.norvevik.cw.util.PriceFormatter;
import cn.norvevik.cw.util.ExpressionUtils;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<ProductInfo> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Pattern read from resources and passed to PriceFormatter.format together with each comment's
     * creation value.
     */
    private String timeTemplate;

    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public CommentAdapter(Context context, List<ProductInfo> data) {
        super(context, 0, data);
        this.context = context;
        timeTemplate = context.getString(R.string.time_template);

        inflater = LayoutInflater.from(this.context);

        // Shared by all rows. Images are cached in memory and on disk, the default product
        // drawable shows while loading or for an empty URI, and corners are rounded with radius
        // 280.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showStubImage(R.drawable.product_default)
                .showImageForEmptyUri(R.drawable.product_default).delayBeforeLoading(10)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280)).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh row is inflated and gets a new holder. A recycled convertView already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_comment_item, parent, false);
            CommentViewHolder viewHolder = new CommentViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.time = (TextView) convertView.findViewById(R.id.my_comment_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.my_comment_content);
            viewHolder.productContent = (TextView) convertView.findViewById(R.id.product_content);
            convertView.setTag(viewHolder);
        }

        ProductInfo productInfo = getItem(position);
        CommentViewHolder viewHolder = (CommentViewHolder) convertView.getTag();

        ImageView imageView = viewHolder.image;

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(productInfo.image, imageView, displayOptions);

        String time = PriceFormatter.format(productInfo.comment_created, timeTemplate);
        viewHolder.time.setText(time + "");

        String content = productInfo.comment_content;
        // Matches the bracketed codes that ExpressionClickListener inserts: [f000] through [f099]
        // by the first branch, and [f100] through [f107] by the second. ExpressionUtils swaps each
        // match for its image.
        String pr = "\\[f0[0-9]{2}\\]|\\[f10[0-7]\\]";
        SpannableString spannableString = ExpressionUtils.replaceExpressions(context, content, pr);
        viewHolder.content.setText(spannableString);

        viewHolder.productContent.setText(productInfo.content);

        return convertView;
    }

}
