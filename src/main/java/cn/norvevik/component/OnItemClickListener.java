package cn.norvevik.component;

/**
 * ImagePagerAdapter passes the index into its URL array, not the pager position.
 */
public interface OnItemClickListener {
	/**
	 * 点击子项回调
	 */
	public void onClick(int position);
}
