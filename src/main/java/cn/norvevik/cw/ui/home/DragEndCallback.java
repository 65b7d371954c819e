/*
 * Ends grid edit mode after a drag and hands touch handling back to the scroll view. It starts
 * DragEndThread only when b() returns true.
 */
package cn.norvevik.cw.ui.home;

class DragEndCallback implements DynamicGridCallback {
	final HomeFragment fragment;

	DragEndCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void execute() {
		fragment.dynamicGrid.stopEditMode();
		fragment.scrollView.requestDisallowInterceptTouchEvent(false);
		if (fragment.gridAdapter.b()) {
			Thread thread = new DragEndThread(this);
			thread.start();
		}
	}
}
