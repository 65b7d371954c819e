// Stand-in for the QQ Connect SDK's IUiListener (not served by any registry): how a QQ share
// ends, with exactly one of these calls.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
