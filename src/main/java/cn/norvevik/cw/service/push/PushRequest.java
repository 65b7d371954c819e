/*
 * Poll request for new pushes; created and uuid are filled by PushService.onPreRequest, while
 * user_id comes from the only constructor.
 */
package cn.norvevik.cw.service.push;

import cn.norvevik.cw.service.BaseRequest;

public class PushRequest extends BaseRequest {
    public int created;// 最后一条推送信息的创建时间

    public int user_id;
    public PushRequest(int user_id) {
        this.user_id=user_id;
    }
    public String uuid;

    @Override
    protected String getPath() {
        return "/push.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
