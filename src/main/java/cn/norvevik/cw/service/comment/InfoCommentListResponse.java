/*
 * Result of the comment-list request: the comments themselves plus a comment_sum total, both read
 * back by InfoCommentService.
 */
package cn.norvevik.cw.service.comment;

import cn.norvevik.cw.service.BaseResponse;

import cn.norvevik.cw.db.entity.Comment;

import java.util.ArrayList;

public class InfoCommentListResponse extends BaseResponse{

	public ArrayList<Comment> comments;
	public int comment_sum; 
	
}
