/*
 * Reply holding the full region tree and the version number the server gives that data.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.db.entity.Province;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

class AddressChoiceResponse extends BaseResponse {
	public int ver;
	public ArrayList<Province> addresses;
}
