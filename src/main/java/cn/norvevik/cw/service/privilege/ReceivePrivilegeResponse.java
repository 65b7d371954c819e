/*
 * Result of receiving a privilege: a ret code plus billno and url strings.
 */
package cn.norvevik.cw.service.privilege;

import cn.norvevik.cw.service.BaseResponse;

public class ReceivePrivilegeResponse extends BaseResponse{

	public int ret;
	public String billno;
	public String url;
}
