/*
 * Reuses PosterDao's Banner mapping and columns against the "app_poster" table.
 */
package cn.norvevik.cw.db.dao;

import android.content.Context;

public class AppPosterDao extends PosterDao {

	public AppPosterDao(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return "app_poster";
	}
	
}
