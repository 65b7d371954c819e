/*
 * Plain holder for one user comment, with author details and a created value.
 */
package cn.norvevik.cw.db.entity;

public class Comment {
	public int id;
	public int user_id;
	public String username;
	public String portrait;
	public String content;
	public int created;
}
