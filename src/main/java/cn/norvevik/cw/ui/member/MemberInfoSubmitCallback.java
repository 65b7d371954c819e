/*
 * Handles the server reply to a member-info submission for MemberInfoActivity. A finished request
 * (code 0) with result code 1 copies the chosen sex, the real name and the password into the
 * activity's user preferences, shows a success banner and closes the activity. Any other result
 * code shows a failure banner and leaves the screen open, and a non-zero finish code does nothing.
 * Both banners are inflated layouts shown through a custom Toast that is stored in the activity's
 * fields.
 */
package cn.norvevik.cw.ui.member;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.NamedItem;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.MemberInfoService;

class MemberInfoSubmitCallback extends EmptyCallback {

    final MemberInfoActivity activity;

    /**
     * The service passed in must be the instance that sent the request, because its result code is
     * read only when onFinish runs.
     */
    MemberInfoSubmitCallback(MemberInfoActivity activity, MemberInfoService response, NamedItem member, String realName, String password) {
        this.activity = activity;
        this.response = response;
        this.member = member;
        this.realName = realName;
        this.password = password;
    }

    private final MemberInfoService response;
    private final NamedItem member;
    private final String realName;
    private final String password;

    @Override
    public void onFinish(int code) {
        if (code == 0) {
            LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (response.getResultCode() == 1) {
                // A null member leaves the stored sex id and description as they were, while the
                // name and password are still written.
                if (member != null) {
                    activity.userPrefs.setSex(member.getId());
                    activity.userPrefs.setSexDesc(member.getName());
                }

                activity.userPrefs.setRealName(realName);
                activity.userPrefs.setPermanent(password);
                // 消息框
                activity.submitView = factory.inflate(R.layout.submit_success, null);
                activity.alertLayout = (RelativeLayout) activity.submitView.findViewById(R.id.alert_layout);
                // Drawable alpha runs from 0 to 255, so 100 makes the banner background partly
                // see-through.
                activity.alertLayout.getBackground().setAlpha(100);
                activity.toast = new Toast(activity.getApplicationContext());
                // FILL_HORIZONTAL combined with BOTTOM stretches the banner across the screen
                // width at the bottom edge, with zero offsets.
                activity.toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM,
                        0, 0);
                activity.toast.setView(activity.submitView);
                activity.toast.show();
                // The Toast was created with the application context, not with the activity that
                // finish() closes here.
                activity.finish();

            } else {
                // 消息框
                activity.submitView = factory.inflate(R.layout.submit_fail, null);
                // The failure layout looks up its background container under msg_fail, while the
                // success layout uses alert_layout.
                activity.alertLayout = (RelativeLayout) activity.submitView.findViewById(R.id.msg_fail);
                activity.alertLayout.getBackground().setAlpha(100);
                activity.toast = new Toast(activity.getApplicationContext());
                activity.toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM,
                        0, 0);
                activity.toast.setView(activity.submitView);
                activity.toast.show();
            }

        }
    }
}
