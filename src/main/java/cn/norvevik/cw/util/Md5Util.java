/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and renders it as
 * lowercase hex; returns an empty string if MD5 is unavailable.
 */
package cn.norvevik.cw.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {      

    public static String  md5(String code){      
        String result = "";
        try {
            //生成实现指定摘要算法的 MessageDigest 对象。      
            MessageDigest md = MessageDigest.getInstance("MD5");       
            //使用指定的字节数组更新摘要。      
            md.update(code.getBytes());       
            //通过执行诸如填充之类的最终操作完成哈希计算。      
            byte[] digest = md.digest();       
            int i;      
            StringBuffer buf = new StringBuffer("");       
            for (int offset = 0; offset < digest.length; offset++) {      
                i = digest[offset];      
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; byte 0xF3 reads
                // as -13 and becomes 243.
                if (i < 0)      
                {    
                 i += 256;     
              }     
                // One-digit values get a leading zero so each byte yields two characters: 10
                // becomes "0a", and 16 bytes give 32 characters.
                if (i < 16)      
                buf.append("0");      
                buf.append(Integer.toHexString(i));      
                }      
              result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            
        }
        return result;
    } 
}
