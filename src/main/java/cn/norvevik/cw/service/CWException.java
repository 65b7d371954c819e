/*
 * Checked exception that carries one of the EX_ integer codes with its message; the network layer
 * converts failures into it and passes getErrorCode to ServiceCallback.onFinish. Each code is a
 * distinct power of two.
 */
package cn.norvevik.cw.service;

/**
 * 站位的异常
 *
 */
public class CWException extends Exception {

    public static final int EX_NONE = 0;// 正常
    public static final int EX_NETWORK_DISABLE = 0x00001;// 网络不可用
    public static final int EX_REQUEST_TIMEOUT = 0x00002;// 请求超时
    public static final int EX_SERVER_ERROR = 0x00004; // 服务器错误
    public static final int EX_CLIENT_ERROR = 0x00008; // 客户端错误
    public static final int EX_UNKNOWN = 0x00010; // 未知
    public static final int EX_RESPONSE_TIMEOUT = 0x00020; // 读取超时；

    private static final long serialVersionUID = 1L;

    private int errorCode;

    public CWException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
