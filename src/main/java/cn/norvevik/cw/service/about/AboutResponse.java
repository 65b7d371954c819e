/*
 * Carries the server's about-page version and its AboutInfo record; toString renders both fields
 * on one line.
 */
package cn.norvevik.cw.service.about;

import cn.norvevik.cw.db.entity.AboutInfo;
import cn.norvevik.cw.service.BaseResponse;

public class AboutResponse extends BaseResponse {

    public int ver;     // 服务器端当前版本
    public AboutInfo about;

    @Override
    public String toString() {
        return "AboutResponse [ver=" + ver + ", about=" + about.toString()
                + "]";
    }
}
