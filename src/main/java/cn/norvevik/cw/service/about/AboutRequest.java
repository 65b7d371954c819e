package cn.norvevik.cw.service.about;

import cn.norvevik.cw.service.BaseRequest;

public class AboutRequest extends BaseRequest {

    /**
     * loadAbout() never sets this, so it stays 0 and any positive server ver counts as newer.
     */
    public int ver; // 当前版本

    @Override
    protected String getPath() {
        return "/skyworth/about.do?param=";
    }

    @Override
    protected String toJson() {
        return super.toJson(this);
    }
}
