// Stands in for the zxing Barcode Scanner app's common.executor.AsyncTaskExecManager (never
// published): its executor runs each task on AsyncTask's thread pool.
package com.google.zxing.client.android.common.executor;

import android.os.AsyncTask;

public final class AsyncTaskExecManager {
    public AsyncTaskExecInterface build() {
        return new AsyncTaskExecInterface() {
            @Override
            public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
            }
        };
    }
}
