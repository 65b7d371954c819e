/*
 * Holds app-wide state. onCreate sets up the database helper, AES utility, map manager, image
 * loader and network flags, starts InitTask, and registers NetworkChangeReceiver for connectivity
 * changes. updateNetworkState rewrites all network flags together, at start and on each
 * connectivity broadcast, and other code reads them through the getters. InitTask calls back into
 * copyLogoIfNeeded, which reads the image loader's disc cache, so the loader must be initialized
 * first.
 */
package cn.norvevik.cw.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.DatabaseHelper;
import cn.norvevik.util.AesUtils;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * <p>
 * 封装全局变量
 * </p>
 * 
 */
public class YApplication extends Application {
  BMapManager mapManager;
  private boolean mapInitialized = false;
  /**
   * Passed to both map manager inits, so status codes from either reach MapGeneralListener.
   */
  MKGeneralListener generalListener = new MapGeneralListener(this);

  ConnectivityManager connectivityManager;
  boolean isWifi;
  boolean isCmwap;
  boolean isCmnet;
  boolean isFastNetwork;
  // 设备是否能连接到网络
  boolean isConnected;

  private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

  private void initImageLoader() {

    com.nostra13.universalimageloader.core.ImageLoader imageManager =
        com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    // Default options for every display call: cache in memory and on disk, downsample by powers of
    // two, and decode in full ARGB_8888 colour.
    com.nostra13.universalimageloader.core.DisplayImageOptions opts =
        new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    // 内存缓存上限为最大内存的 1/8，且不超过 8MB。
    final int memClass =
        (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 1024 * 1024 * 8);

    com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache cache =
        new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(memClass);

    // Keeps one decoded size per URI in memory, names disk files by an MD5 of the URI, and runs
    // tasks first in, first out.
    imageManager.init(
        new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this.getApplicationContext()).memoryCache(cache)
            .defaultDisplayImageOptions(opts)
            .denyCacheImageMultipleSizesInMemory()
            .discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.FIFO)
            .build());

  }

  final void copyLogoIfNeeded() {
    Uri uri = Uri.fromFile(new File(getFilesDir(), "logo"));
    File file = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(uri.toString());
    // When the cache has no entry, the raw logo resource is copied into files/logo one byte at a
    // time, with buffering on both sides.
    if (!file.exists()) {
      Log.i("MoreFragment", "MoreFragment#copyLogoIfNeeded");
      InputStream stream = getResources().openRawResource(R.raw.logo);
      BufferedInputStream inputStream = new BufferedInputStream(stream);

      BufferedOutputStream outputStream = null;
      try {
        outputStream =
            new BufferedOutputStream(new FileOutputStream(new File(getFilesDir(),
                "logo")));
        int len;
        while ((len = inputStream.read()) != -1) {
          outputStream.write(len);
        }
      } catch (FileNotFoundException e) {
        // Copy errors are printed and swallowed, so callers never see them.
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // Both streams are closed even after a failure, and close errors are ignored.
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
          }
        }
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException e) {
          }
        }
      }
    }
  }

  public BMapManager getMapManager() {
    // Built lazily with generalListener when null, as happens after onTerminate.
    if (mapManager == null) {
      mapManager = new BMapManager(this);
      mapManager.init("YOUR_BAIDU_MAP_KEY_2", generalListener);
    }
    return mapManager;
  }

  public boolean isConnected() {
    return isConnected;
  }

  public boolean isCmwap() {
    return isCmwap;
  }

  public boolean isFastNetwork() {
    return isFastNetwork;
  }

  public boolean isCmnet() {
    return isCmnet;
  }

  void updateNetworkState() {
    if (connectivityManager == null) {
      connectivityManager =
          (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // All flags are reset first, so a disconnect or a network switch leaves no stale value.
    isCmnet = false;
    isFastNetwork = false;
    isCmwap = false;
    isWifi = false;
    isConnected = false;

    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isConnected()) {
      isConnected = true;
      int type = networkInfo.getType();
      if (type == ConnectivityManager.TYPE_WIFI) {
        isWifi = true;
        isFastNetwork = true;
      } else if (type == ConnectivityManager.TYPE_MOBILE) {
        // The extra info is compared in lower case, and null or empty gives false. For example,
        // CMNET makes isCmnet true and isCmwap false.
        isCmwap =
            TextUtils.isEmpty(networkInfo.getExtraInfo()) ? false : "cmwap"
                .equals(networkInfo.getExtraInfo().toLowerCase());
        isCmnet =
            TextUtils.isEmpty(networkInfo.getExtraInfo()) ? false : "cmnet"
                .equals(networkInfo.getExtraInfo().toLowerCase());
        // Only GPRS, EDGE and CDMA count as slow, and every other mobile subtype counts as fast. A
        // connected network of another type gets isConnected set and every other flag false.
        switch (networkInfo.getSubtype()) {
          // 2G
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
          case TelephonyManager.NETWORK_TYPE_CDMA:
            Log.w("YApplication", "网络变慢了。");
            isFastNetwork = false;
            break;
        default:
          isFastNetwork = true;
        }
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    DatabaseHelper.init(this);
    AesUtils.init(this);

    mapManager = new BMapManager(this);
    mapManager.init("YOUR_BAIDU_MAP_KEY", generalListener);
    initImageLoader();
    // Computed here so the flags hold real values before the first connectivity broadcast arrives.
    updateNetworkState();
    // Started after initImageLoader because copyLogoIfNeeded reads the loader's disc cache.
    new InitTask(this).execute();

    IntentFilter localFilter = new IntentFilter();
    localFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Registered on the application context, not locally, so system connectivity broadcasts reach
    // it.
    registerReceiver(networkReceiver, localFilter);

  }

  @Override
  public void onLowMemory() {

    // Only the in-memory bitmap cache is dropped; the disk cache stays.
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    super.onLowMemory();
  }

  @Override
  public void onTerminate() {
    // Undoes onCreate's setup: it releases the map manager, stops the loader and unregisters the
    // network receiver.
    if (mapManager != null) {
      mapManager.destroy();
      mapManager = null;
    }
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().stop();
    unregisterReceiver(networkReceiver);
    super.onTerminate();
  }

}
