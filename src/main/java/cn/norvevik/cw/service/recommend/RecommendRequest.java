/*
 * Asks for banners and recommended apps. ad_ver and app_ver carry the versions the client holds,
 * and modelphone defaults to 0.
 */
package cn.norvevik.cw.service.recommend;

import cn.norvevik.cw.service.BaseRequest;

public class RecommendRequest extends BaseRequest {

	public int ad_ver;

	public int app_ver;

	public int created;
	
	public int modelphone =0;
	
	@Override
	protected String getPath() {
		return "/member/recommend.do?param=";
	}

	public RecommendRequest(int created){
		this.created = created;
	}
	public RecommendRequest(){
		
	}
	
	@Override
	protected String toJson() {
		return toJson(this);
	}

}
