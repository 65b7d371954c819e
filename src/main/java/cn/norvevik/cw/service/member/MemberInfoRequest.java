/*
 * Request updating a member's profile (name, sex, permanent address and birthday), serialized from
 * its own fields.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseRequest;

public class MemberInfoRequest extends BaseRequest{
	
	public int user_id;				//用户id
	public long birthday;		    //生日
	public String permanent;		//常住地址
	public int sex;					//性别
	public String real_name;        //真实姓名

	@Override
	protected String getPath() {
		return "/member/updatememberinfo.do?param=";
	}
	@Override
	protected String toJson() {
		return toJson(this);
	}
	

}
