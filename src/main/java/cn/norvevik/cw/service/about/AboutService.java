/*
 * Fetches the about page through the cached network service and merges it into the local AboutDao
 * table. onSuccess picks a full replace, a logo-only or an info-only update depending on which
 * fields the server filled. Each of those paths clears the table before inserting one row, and
 * afterwards the response is pointed at the first stored row. getAboutInfo reads the last
 * response, so it is meaningful only after the loadAbout callback fires.
 */
package cn.norvevik.cw.service.about;

import android.content.Context;
import android.text.TextUtils;

import cn.norvevik.cw.db.dao.AboutDao;
import cn.norvevik.cw.db.entity.AboutInfo;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.List;

public class AboutService extends CachedNetworkService<AboutRequest, AboutResponse> {

    public AboutService(Context context) {
        super(context);
    }


    @Override
    protected void onPreRequest(int tag, AboutRequest request) {

    }

    @Override
    protected void onSuccess(int tag, AboutRequest request, AboutResponse response) {
        AboutDao dao = new AboutDao(context);
        // The request ver is always 0 from loadAbout(), so any positive server ver takes this path.
        if (response.ver > request.ver) {
            // When both fields are present, the server record replaces whatever was stored.
            if (!TextUtils.isEmpty(response.about.logo) && !TextUtils.isEmpty(response.about.info)) {
                dao.deleteAll();
                dao.insert(response.about);
            } else if (!TextUtils.isEmpty(response.about.logo)) {
                // With only a logo, it is copied onto the stored row; if the table is empty, the
                // update is dropped.
                List<AboutInfo> tmp = dao.findAll();
                if (tmp != null && tmp.size() > 0) {
                    AboutInfo about = tmp.get(0);
                    about.logo = response.about.logo;
                    dao.deleteAll();
                    dao.insert(about);
                }

            } else if (!TextUtils.isEmpty(response.about.info)) {
                List<AboutInfo> tmp = dao.findAll();
                if (tmp != null && tmp.size() > 0) {
                    AboutInfo about = tmp.get(0);
                    about.info = response.about.info;
                    dao.deleteAll();
                    dao.insert(about);
                }
            }

        }
        // Runs whatever the version, so callers see the stored row; an empty table leaves the
        // server's record in the response.
        List<AboutInfo> tmp = dao.findAll();
        if (tmp != null && tmp.size() > 0)
            response.about = tmp.get(0);

    }

    public void loadAbout(ServiceCallback callback) {
        setRequest(new AboutRequest());

        execute(0, callback);
    }

    public AboutInfo getAboutInfo() {
        return response.about;
    }


}
