/*
 * Recommendation reply; GuessLikeService returns its promotions list unchanged.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.db.entity.ProductAd;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class GuessLikeResponse extends BaseResponse{
	public ArrayList<ProductAd> promotions;
}
