/*
 * Reply to a statistics upload, holding only a ret code.
 */
package cn.norvevik.cw.service.n;

import cn.norvevik.cw.service.BaseResponse;

public class StatisticsResponse extends BaseResponse {
	public int ret;
}
