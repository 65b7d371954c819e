/*
 * Category node whose childs list holds nested Category objects, which forms a tree.
 */
package cn.norvevik.cw.db.entity;

import java.util.ArrayList;

public class Category {
	public int id;
	public int parent_id;
	public String name;
	public int position;
	public String image;
	public ArrayList<Category> childs;
}
