/*
 * Describes one tab: its tag, the fragment class and the arguments. CommentTabsAdapter.getItem
 * instantiates the class by name with these arguments.
 */
package cn.norvevik.cw.ui.comment;

import android.os.Bundle;

final class TabInfo {
	
	private final String tag;
	final Class<?> fragmentClass;
	final Bundle args;

	TabInfo(String _tag, Class<?> _class, Bundle _args) {
		tag = _tag;
		fragmentClass = _class;
		args = _args;
	}
}
