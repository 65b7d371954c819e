// Stands in for the zxing Barcode Scanner app's common.executor.AsyncTaskExecInterface (never
// published).
package com.google.zxing.client.android.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    <T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
