/*
 * Submission reply; adds a create value to the ret code it inherits.
 */
package cn.norvevik.cw.service.feedback;

import cn.norvevik.cw.service.ResultResponse;

public class FeedbackSubmitResponse extends ResultResponse {
	int create;	
}
