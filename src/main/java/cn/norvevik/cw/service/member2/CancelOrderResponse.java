package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.service.BaseResponse;

/**
 * ret holds the cancel outcome; getResultCode gives 0 without a response.
 */
public class CancelOrderResponse extends BaseResponse {

	public int ret;
}
