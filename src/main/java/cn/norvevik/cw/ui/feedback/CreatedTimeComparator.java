/*
 * Orders ShopTalk entries by ascending created value. compare casts both objects to ShopTalk and
 * returns their difference, which is negative when the first was created earlier.
 */
package cn.norvevik.cw.ui.feedback;

import cn.norvevik.cw.db.entity.ShopTalk;

/**
 * 按照创建时间排序
 * */
public class CreatedTimeComparator implements java.util.Comparator{
    public int compareByCreated(ShopTalk a,ShopTalk b){
    	return a.created -b.created;
    }
	@Override
	public int compare(Object obj0, Object obj1) {
		ShopTalk check1=(ShopTalk)obj0;
		ShopTalk check2= (ShopTalk)obj1;		
		return compareByCreated(check1,check2);
	}
    

}
