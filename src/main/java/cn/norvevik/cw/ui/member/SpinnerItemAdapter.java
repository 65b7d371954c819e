/*
 * Feeds a spinner from a list of NamedItem, one row per item showing its name, with each item's id
 * equal to its position.
 */
package cn.norvevik.cw.ui.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.NamedItem;

import java.util.List;

/**
 * Spinner adapter that shows the name of each NamedItem. The list must be non-null, and getItem
 * throws for an index out of range.
 */
public class SpinnerItemAdapter extends BaseAdapter {
  private Context context;
  private List<NamedItem> items;

  public SpinnerItemAdapter(Context context, List<NamedItem> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    String str = this.items.get(position).getName();
    // A recycled row is reused and only its text is reset, so any row passed back must contain
    // the_name. Inflating with a null parent ignores the root's layout params.
    if (view == null) {
      view = LayoutInflater.from(this.context).inflate(R.layout.the_spinner_item, null);
    }

    TextView localTextView = (TextView) view.findViewById(R.id.the_name);
    localTextView.setText(str);
    // A float size here is in scaled pixels, so 14 sp replaces whatever size the layout sets.
    localTextView.setTextSize(14.0F);
    return view;
  }
}
