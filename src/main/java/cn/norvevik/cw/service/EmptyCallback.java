package cn.norvevik.cw.service;

/**
 * No-op ServiceCallback for callers that ignore start and finish events.
 */
public class EmptyCallback implements ServiceCallback {

    @Override
    public void onStart() {


    }

    @Override
    public void onFinish(int errorCode) {


    }

}
