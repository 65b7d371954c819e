/*
 * Base for request models: each instance gets a random six-digit rd and a keyvalue hashed from it
 * with a fixed key, subclasses supply a server path, and the request is serialized to JSON. getUrl
 * encodes that JSON with Cipher and appends it, URL-encoded, to the base address and the path.
 * getCachepath hashes the path plus the filtered JSON into the file name that the response cache
 * uses.
 */
package cn.norvevik.cw.service;

import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.cw.util.Cipher;
import cn.norvevik.cw.util.GsonHolder;
import cn.norvevik.cw.util.Md5Util;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 通讯协议的封装模型，继承于此类。
 *
 */
public abstract class BaseRequest {

    private final static Random random = new SecureRandom();
    private static final String SECKEY = "YOUR_SECRET_KEY";
    private final static Gson gson = GsonHolder
            .getPlainGson();
    private static final String accessLink = "http://api.example:9001/CW_APPInterfaceServer";
    private static final String TAG = "网络访问";
    protected String rd;
    protected String keyvalue;

    public BaseRequest() {
        // nextInt(899999) yields 0..899998, so rd runs from 100000 to 999998 and always has six
        // digits; for rd "123456", the hashed input is "3456" followed by SECKEY.
        rd = String.valueOf(random.nextInt(899999) + 100000);
        String Tempstr = rd.substring(2);
        keyvalue = Md5Util.md5(Tempstr + SECKEY);
    }

    /**
     * 得到服务器里的访问路径
     * 
     * @return
     */
    protected abstract String getPath();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 根据协议内容生成缓存文件名
     * 
     * @return
     */
    public String getCachepath() {
        String path = getPath();
        String plainJson = GsonHolder.getFilteredGson()
                .toJson(this);
        return new Md5FileNameGenerator()
                .generate(path + plainJson);
    }

    public String getUrl() {
        String path = getPath();
        // A null or empty path fails at once, before anything is serialized or sent.
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("访问路径不能为空！");
        }
        try {
            String json = toJson();
            Log.i(TAG, getClass().getSimpleName() + " 请求参数:" + json);
            String encrypt = Cipher.encode(json.getBytes(),8);
            String url = accessLink + path
                    + URLEncoder.encode(encrypt, "utf-8");

            return url;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This is overridable, so a subclass can change what getUrl sends without touching the static
     * helper.
     */
    protected String toJson() {
        return gson.toJson(this);
    }
}
