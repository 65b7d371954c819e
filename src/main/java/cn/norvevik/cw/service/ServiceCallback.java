package cn.norvevik.cw.service;

/**
 * Main-thread hooks that run when a request task starts and when it finishes.
 */
public interface ServiceCallback {

    public void onStart();

    /**
     * 请求完成，不管中间是否发生错误都会被调用到（任务被取消时除外）
     * 
     * @param errorCode
     */
    public void onFinish(int errorCode);

}
