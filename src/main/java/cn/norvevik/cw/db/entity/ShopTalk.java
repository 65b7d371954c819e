/*
 * Plain holder for a manager's talk entry: portraits, content and a created value.
 */
package cn.norvevik.cw.db.entity;

/**
 * 掌柜说
 * @ClassName: ShopTalk
 */
public class ShopTalk {
    public String portrait;
    public int shop_talk;
    public String manager_portrait;
    public String content;
    public int created;
}
