package cn.norvevik.cw.service;

/**
 * Response model that adds one integer result field, ret, to Error.
 */
public class ResultResponse extends BaseResponse {
    
    /**
     * 通用的返回结果
     */
    public int ret;

}
