/*
 * Builds the blurred header background from a portrait bitmap off the UI thread and hands it back
 * to MemberCenterFragment. onPreExecute evicts the previous image from the image loader's disc and
 * memory caches. doInBackground blurs the bitmap through fragment.blurBitmap, writes it as PNG to
 * "blur_portrait" in the cache directory and records its file URI in UserPrefs. onPostExecute then
 * reloads that URI through BackgroundLoadListener.
 */
package cn.norvevik.cw.ui.member;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BlurPortraitTask extends AsyncTask<Bitmap, Void, Bitmap> {


    final MemberCenterFragment fragment;

    BlurPortraitTask(MemberCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {

        Bitmap blurBitmap = fragment.blurBitmap(params[0]);

        File backgroundFile = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(fragment.appContext), "blur_portrait");
        try {
            FileOutputStream fos = new FileOutputStream(backgroundFile);
            // The file URI is stored only when compression succeeds; on failure "" is stored, so
            // MemberCenterFragment's non-empty blur URI check fails and the next onCreateView
            // rebuilds from the portrait.
            if (blurBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                Uri uri = Uri.fromFile(backgroundFile);
                fragment.userPrefs.setPortraitBlur(uri.toString());
                Log.e("MemberCenterFragment", "模糊背景保存成功。");
            } else {
                fragment.userPrefs.setPortraitBlur("");
                Log.e("MemberCenterFragment", "模糊背景保存失败。");
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return blurBitmap;
    }

    @Override
    protected void onPreExecute() {
        try {

            // The file name never changes, so every blur has the same cache key; without this
            // eviction the loader would keep serving the old image.
            File backgroundFile = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(fragment.getActivity()), "blur_portrait");
            // drop the stale blurred background from the image loader's caches
            com.nostra13.universalimageloader.core.assist.DiscCacheUtil.removeFromCache(Uri.fromFile(backgroundFile).toString(),
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache());
            com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.removeFromCache(Uri.fromFile(backgroundFile).toString(),
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(Bitmap result) {
        reloadBackground(result);
    }

    protected void reloadBackground(Bitmap bitmap) {
        // Skipped when the fragment is neither resumed nor visible, since the listener writes into
        // its views; the saved file and URI remain for the next onCreateView.
        if (fragment.isResumed() || fragment.isVisible()) {

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
                    fragment.userPrefs.getPortraitBlur(),
                    fragment.createBackgroundLoadListener());
        }
    }
}
