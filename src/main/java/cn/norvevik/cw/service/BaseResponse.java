package cn.norvevik.cw.service;

/**
 * 通讯协议的封装模型，继承于此类。
 * 
 */
public abstract class BaseResponse {

    /**
     * 密钥错误
     */
    public static final int ERROR_SECRET = 4001;
    /**
     * 参数错误
     */
    public static final int ERROR_PARAM = 4002;
    /**
     * sql 语句出错 错误码
     */
    public static final int ERROR_SQL = 4003;

    /**
     * 0为正常
     */
    public String Error = "0";

}
