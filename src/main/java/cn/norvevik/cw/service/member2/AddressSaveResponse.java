/*
 * Server reply to a save: outcome code, assigned id and creation time.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.service.BaseResponse;

public class AddressSaveResponse extends BaseResponse {
	public int ret;
	public int id;
	public int created;
}
