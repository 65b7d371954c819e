/*
 * Runs one request at a time per service on an AsyncTask. The caller sets the request with
 * setRequest and then calls execute, which cancels any task still running and starts a
 * RequestTask. That task calls onPreRequest, readResponse, onRawResponse, onSuccess and
 * handleError on a background thread, keeps the parsed result in the shared response field, and
 * reports the outcome through notifyCallback.
 */
package cn.norvevik.cw.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import cn.norvevik.cw.ui.YApplication;
import cn.norvevik.cw.util.HttpHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

/**
 * 网络访问的抽象类，所有网络的访问应该继承于此类.
 * 
 * @param <REQUEST>
 * @param <RESPONSE>
 */
public abstract class NetworkService<REQUEST extends BaseRequest, RESPONSE extends BaseResponse> {

    protected Context context;
    protected Class<RESPONSE> responseClass;
    YApplication app;
    protected RESPONSE response;
    REQUEST request;
    RequestTask task;

    public NetworkService(Context context) {
        this.context = context;
        // The response type comes from the concrete class's generic superclass: for a class
        // declared as extending NetworkService<FooRequest, FooResponse>, argument 1 is
        // FooResponse. A class whose direct superclass is not parameterized fails this cast.
        ParameterizedType type = (ParameterizedType) this.getClass()
                .getGenericSuperclass();
        this.responseClass = (Class<RESPONSE>) type.getActualTypeArguments()[1];
        app = (YApplication) context.getApplicationContext();
    }

    protected abstract void onPreRequest(int requestId, REQUEST request);

    /**
     * 操作结果前处理
     * 
     * @param response
     */
    protected void onRawResponse(REQUEST request, String response) {

    }

    /**
     * 处理解析后的响应数据
     * 
     * @param response
     */
    protected abstract void onSuccess(int requestId, REQUEST request,
            RESPONSE response);

    /**
     * 处理异常
     * 
     * @param e
     */
    protected CWException handleError(CWException e, int requestId,
            REQUEST request, ServiceCallback callback) {
        // Clearing response keeps no partial result after a failure; the exception is returned
        // unchanged and becomes the callback's error code.
        this.response = null;
        return e;
    }

    protected void execute(int requestType, ServiceCallback callback) {
        // RequestTask clears task and request when it ends, so setRequest must come before every
        // execute.
        if (task != null) {
            task.cancel(true);
            response = null;
            Log.w(TAG, request.getClass().getSimpleName()+" 前一个任务被取消");
        }
        task = new RequestTask(this, requestType, callback);
        executeTask(task);
    }

    private static final String TAG = "网络访问";

    @SuppressLint("NewApi")
    protected void executeTask(AsyncTask<String, Void, CWException> task) {
        // From API 11, AsyncTask runs serially by default, so the thread pool executor is chosen
        // to let tasks run in parallel; the empty string argument is unused.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            
            task.execute("");
        }

    }

    /**
     * 读取服务器返回的数据
     * 
     * @param request
     * @param url
     * @return
     */
    protected String readResponse(REQUEST request, String url) throws IOException {
        if (!app.isFastNetwork()) {
            try {
                // Every pause() here is paired with resume() in the finally block, even when the read
                // throws.
                ImageLoader.getInstance().pause();
                if (app.isCmnet()) {
                    Log.w(TAG, "现在的网络是CMNET");
                }
                if (app.isCmwap()) {
                    Log.w(TAG, "现在的网络是CMWAP");
                    return HttpHelper.getViaCmwap(url);
                }
                return HttpHelper.getOnSlowNetwork(url);
            } finally {
                ImageLoader.getInstance().resume();
            }
        } else {
            return HttpHelper.get(url);
        }

    }

    protected void notifyCallback(CWException exception, ServiceCallback callback) {
        try {
            // A null exception means success and maps to EX_NONE; runtime exceptions thrown by the
            // callback are logged and not passed on to the task.
            if (exception == null) {
                callback.onFinish(CWException.EX_NONE);
            } else {
                callback.onFinish(exception.getErrorCode());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "回调时发生异常", e);
        }
    }

    protected void setRequest(REQUEST request) {
        this.request = request;
    }

    public void cancel() {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

}
