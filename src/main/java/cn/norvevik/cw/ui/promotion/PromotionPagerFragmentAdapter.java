/*
 * Supplies a new PromotionDetailFragment for each pager position, passing the Promotion as "data"
 * and its index as "position". FragmentPagerAdapter calls getItem only when no fragment exists yet
 * for a position, so changes to the list do not reach pages that were already created. getCount
 * treats a null list as empty.
 */
package cn.norvevik.cw.ui.promotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.norvevik.cw.db.entity.Promotion;

import java.util.List;

public class PromotionPagerFragmentAdapter extends FragmentPagerAdapter{

	private List<Promotion> promotions;

	
	public PromotionPagerFragmentAdapter(FragmentManager fm, List<Promotion> promotions) {
		super(fm);
		
		this.promotions = promotions;
	}
	
	@Override
	public Fragment getItem(int position) {
		
		Promotion promotion = promotions.get(position);
		
		Fragment fragment = new PromotionDetailFragment();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", promotion);
		bundle.putInt("position", position);
		
		fragment.setArguments(bundle);
		
		return fragment;
	}

	@Override
	public int getCount() {
		return promotions == null ? 0 : promotions.size();
	}
}
