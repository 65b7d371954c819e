package cn.norvevik.cw.ui.store;

import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.app.R;

/**
 * The A-Z strip beside the city list: the touched height picks a letter (section), which is
 * shown large in the hint while the list jumps to its first city. Letting go hides the hint.
 */
class AlphabetTouchListener implements View.OnTouchListener {
	final CityListActivity activity;

	AlphabetTouchListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			activity.alphabetButton.setBackgroundResource(R.drawable.a_z);
			activity.letterHint.setVisibility(View.GONE);
			return true;
		}
		Object[] sections = activity.cityAdapter.getSections();
		if (sections == null || sections.length == 0 || v.getHeight() == 0) {
			return true;
		}
		int section = (int) (event.getY() / v.getHeight() * sections.length);
		section = Math.max(0, Math.min(sections.length - 1, section));
		activity.alphabetButton.setBackgroundResource(R.drawable.a_z_click);
		activity.letterHint.setText(sections[section].toString());
		activity.letterHint.setVisibility(View.VISIBLE);
		activity.cityListView.setSelection(activity.cityAdapter.getPositionForSection(section));
		return true;
	}
}
