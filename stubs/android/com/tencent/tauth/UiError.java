// Stand-in for the QQ Connect SDK's UiError (not served by any registry): why a QQ call failed.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
