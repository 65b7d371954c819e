package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.db.entity.Category;

/**
 * Cast target in CategoryMenuFragment. It receives selection and load-state events.
 */
public interface CategoryMenuCallback {

	/**
	 * 选择子类别
	 */
	public void onCategorySelected(Category category);

	/**
	 * 开始加载数据
	 */
	public void onLoadStart();
	
	/**
	 * 数据读取完毕
	 * @param isFailed 是否获取失败
	 */
	public void onCacheChecked(boolean isFailed);

	/**
	 * 加载出错
     * 
     * @param errorCode
     *            请求错误码
	 */
	public void onLoadError(int errorCode);

}
