/*
 * Copies the region database from assets and the logo file off the main thread. Afterwards, on the
 * main thread, it starts an area request whose result is ignored.
 */
package cn.norvevik.cw.ui;

import android.os.AsyncTask;

import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.AreaService;
import cn.norvevik.cw.util.RegionDbUtils;

class InitTask extends AsyncTask<Void, Void, Void> {

  final YApplication application;

  InitTask(YApplication application) {
    this.application = application;
  }

  @Override
  protected Void doInBackground(Void... params) {
    // Both copies finish before onPostExecute runs, so the area request starts after them.
    RegionDbUtils.copyDbFromAssets(application.getApplicationContext());
    application.copyLogoIfNeeded();
    return null;

  }

  @Override
  protected void onPostExecute(Void result) {
    // 提前加载省市区数据。
    AreaService service = new AreaService(application);
    service.requestAreas(new EmptyCallback());

  }

}
