/*
 * Carries out one request of a NetworkService on a background thread and reduces every outcome to
 * a CWException or null. executeRequest builds the URL, checks connectivity, reads and parses the
 * response, and checks its Error status before calling onRawResponse and onSuccess. Failures
 * become CWException codes and pass through the service's handleError. onPreExecute and
 * onPostExecute run on the main thread and drive ServiceCallback.onStart and onFinish.
 */
package cn.norvevik.cw.service;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.cw.util.GsonHolder;

import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

class RequestTask extends AsyncTask<String, Void, CWException> {
    private static final String TAG = "网络访问";
    final NetworkService service;
    private int requestType;
    private ServiceCallback callback;

    RequestTask(NetworkService service, int requestType,
            ServiceCallback callback) {
        super();
        this.service = service;
        this.requestType = requestType;
        this.callback = callback;
    }

    protected CWException executeRequest(String... params) {
        // The request is read once, so the finally block can tell whether setRequest replaced it
        // during the run.
        BaseRequest tempRequest = service.request;
        String url;
        String json;
        try {
            try {
                service.onPreRequest(requestType, tempRequest);
                url = tempRequest.getUrl();
                Log.i(TAG, tempRequest.getClass().getSimpleName() + " 请求路径："
                        + url);
                if (!service.app.isConnected()) {
                    throw new CWException(CWException.EX_NETWORK_DISABLE, "客户端无网络连接");
                }

                // 试图读取服务器返回的值

                json = service.readResponse(tempRequest, url);
                Log.i(TAG, tempRequest.getClass().getSimpleName() + " 响应内容：" + json);

                // An empty body becomes "{}", so it parses into a response object with default
                // field values instead of null.
                if (TextUtils.isEmpty(json)) {
                    json = "{}";
                }
                // A cancelled task stops before parsing and skips onRawResponse and onSuccess; the
                // finally block still runs.
                if (isCancelled()) {
                    return null;
                }

                //解析json字符串
                service.response = (BaseResponse) GsonHolder
                        .getPlainGson().fromJson(json,
                                service.responseClass);
                // A non-numeric Error throws NumberFormatException, which the outer Throwable
                // handler turns into EX_UNKNOWN.
                int status = Integer
                        .valueOf(service.response.Error);
                // 进行状态码的对应处理
                if (Integer.valueOf(service.response.Error) != 0) {
                    // For example, Error "4001" or "4002" gives EX_CLIENT_ERROR, while "4003" and
                    // any other non-zero code fall to EX_SERVER_ERROR.
                    switch (status) {
                    case BaseResponse.ERROR_SECRET:
                        throw new CWException(CWException.EX_CLIENT_ERROR,
                                "客户端加密参数错误");
                    case BaseResponse.ERROR_PARAM:
                        throw new CWException(CWException.EX_CLIENT_ERROR,
                                "客户端请求参数错误");
                    default:
                        throw new CWException(CWException.EX_SERVER_ERROR,
                                "服务端数据查询错误");
                    }

                }

                // 执行其他用户自己定制的处理操作
                service.onRawResponse(tempRequest, json);

                // onSuccess runs on this background thread, not the main thread, so handlers that
                // touch views have to switch threads.
                service.onSuccess(requestType, tempRequest, service.response);

            } catch (JsonParseException e) {
                // These inner handlers convert parsing and network exceptions into CWException
                // codes, so the single handler below reports them all through handleError.
                throw new CWException(CWException.EX_CLIENT_ERROR,
                        "json解析错误，请核对实体类和协议文档:" + e.getMessage());
                
            } catch (UnknownHostException e) {
                // DNS不可用
                throw new CWException(CWException.EX_NETWORK_DISABLE, "客户端网络不可用");
            } catch (ConnectTimeoutException e) {
                throw new CWException(CWException.EX_REQUEST_TIMEOUT,
                        "网络太烂，客户端访问超时");
            } catch (HttpResponseException e) {
                throw new CWException(CWException.EX_SERVER_ERROR,
                        "服务端发生错误:" + e.getStatusCode() + " " + e.getMessage());
            } catch (SocketTimeoutException e) {
                throw new CWException(CWException.EX_RESPONSE_TIMEOUT,
                        "服务端响应超时");
            }
        } catch (CWException e) {
            if (tempRequest != null) {
                Log.e(TAG, tempRequest.getClass().getSimpleName() + " " + e.getMessage());
            }
            return service.handleError(e, requestType,
                    tempRequest, callback);
        } catch (Throwable e) {
            e.printStackTrace();
            return service.handleError(new CWException(CWException.EX_UNKNOWN,
                    "未知的异常，必要时请对此异常归类:" + e.getMessage()), requestType,
                    tempRequest, callback);
        } finally {
            // Clearing task marks the service idle for the next execute; the request is cleared
            // only when no newer one was set in the meantime.
            service.task = null;
            if (tempRequest == service.request) {
                service.request = null;
            }
        }
        return null;
    }

    protected void deliverResult(CWException exception) {
        // A cancelled task delivers nothing, which matches ServiceCallback's rule that onFinish is
        // skipped on cancel.
        if (isCancelled())
            return;
        service.notifyCallback(exception, callback);
    }

    @Override
    protected CWException doInBackground(String... params) {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(CWException result) {
        deliverResult(result);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onStart runs on the main thread before doInBackground begins.
        callback.onStart();
    }

}
