/*
 * Adds a disk cache of raw response JSON to the request pipeline, keyed by each request's
 * getCachepath. After a response passes the status check, onRawResponse writes it to a file in the
 * image loader's cache directory. On a slow network, readResponse serves that file before going to
 * the server. When a request fails, handleError parses the cached JSON, or "{}", and still
 * delivers it through onSuccess. A VersionDao keeps per-id version numbers for subclasses.
 */
package cn.norvevik.cw.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.cw.db.VersionDao;
import cn.norvevik.cw.util.GsonHolder;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * NetworkService的子类
 * 添加了新的缓存机制
 */
public abstract class CachedNetworkService<REQEUST extends BaseRequest, RESPONSE extends BaseResponse>
        extends NetworkService<REQEUST, RESPONSE> {

    private VersionDao cacheStore;

    public CachedNetworkService(Context context) {
        super(context);
        cacheStore = new VersionDao(context);

    }

    /**
     * 保存相应的操作缓存
     * 
     * @param filename
     * @param json
     */
    private void saveCache(String filename, String json) {
        // Empty bodies are not written, so this method never replaces an earlier cached copy with
        // nothing.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        File file = cacheFile(filename);
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing file, so each save replaces the previous
            // copy for that key.
            fos = new FileOutputStream(file);
            fos.write(json.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

    }

    private File cacheFile(String filename) {
        return new File(StorageUtils.getCacheDirectory(context), filename);
    }

    /**
     * 从硬盘上读取操作缓存
     * 
     * @param filename
     * @return
     */
    private String loadCache(String filename) {
        File file = cacheFile(filename);
        // A missing file and any read error both yield "", which callers treat as no cache.
        if (!file.exists()) {
            return "";
        }
        FileInputStream fis = null;
        String json;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            json = new String(buffer, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // 关闭失败时仍返回已读取的内容
                }
            }
        }
        return json;
    }

    protected int getCacheVersion(String id) {
        return cacheStore.getVersion(id);
    }

    protected void setCacheVersion(String id, int version) {
        cacheStore.setVersion(id, version);
    }

    @Override
    protected CWException handleError(CWException exception, int requestId,

    REQEUST request, ServiceCallback callback) {
        // Any error still delivers data: the cached JSON, or "{}" when there is none, is parsed
        // and passed to onSuccess, and the original exception is returned so the callback still
        // gets its error code. A failure in this fallback is printed and dropped.
        if (exception != null) {

            String cachestr;
            try {
                cachestr = loadCache(request.getCachepath());
                if (TextUtils.isEmpty(cachestr)) {
                    cachestr = "{}";
                } else {
                    Log.w(TAG, request.getClass().getSimpleName() + " 现在读取的是缓存数据");
                }
                response = GsonHolder
                        .getPlainGson().fromJson(cachestr,
                                responseClass);
                onSuccess(requestId, request, response);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            exception = super.handleError(exception, requestId, request,
                    callback);
        }
        return exception;

    }

    private static final String TAG = "网络访问";

    @Override
    protected String readResponse(REQEUST request, String url) throws IOException {
        String source = "";
        // Only slow networks try the cache first; on a fast network, or when no cached copy
        // exists, the server is read.
        if (!app.isFastNetwork()) {
            source = loadCache(request.getCachepath());
        }
        if (TextUtils.isEmpty(source)) {
            source = super.readResponse(request, url);
        } else {
            Log.w(TAG, request.getClass().getSimpleName() + " 现在读取的是缓存数据");
        }
        return source;
    }

    @Override
    protected void onRawResponse(REQEUST request, String json) {
        // RequestTask calls this only after Error was checked as 0, so responses with an error
        // status never reach the cache.
        saveCache(request.getCachepath(), json);
    }

}
