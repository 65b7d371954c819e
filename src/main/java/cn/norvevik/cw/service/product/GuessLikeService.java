/*
 * Fetches product recommendations with no local storage. loadGuessLike runs step -1, both hooks
 * are empty, and getPromotions returns the received list, or null before any response.
 */
package cn.norvevik.cw.service.product;

import android.content.Context;

import cn.norvevik.cw.db.entity.ProductAd;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class GuessLikeService extends NetworkService<GuessLikeRequest, GuessLikeResponse>{

	
	public GuessLikeService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int step, GuessLikeRequest request) {
	}

	@Override
	protected void onSuccess(int step, GuessLikeRequest request,
			GuessLikeResponse response) {
	}
	
	public ArrayList<ProductAd> getPromotions() {
		return response==null?null:response.promotions;
	}
	
	public void loadGuessLike(int productId,ServiceCallback callback) {
		setRequest(new GuessLikeRequest(productId));
		// Neither hook reads step, so -1 changes nothing here.
		execute(-1, callback);
	}

}
