/*
 * Services reply: a version, a dels string, and the service rows for one catalog.
 */
package cn.norvevik.cw.service.home;

import cn.norvevik.cw.db.entity.CommunityService;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class ServiceListResponse extends BaseResponse{

	public int ver;
	public String dels;
	public ArrayList<CommunityService> services;
}
