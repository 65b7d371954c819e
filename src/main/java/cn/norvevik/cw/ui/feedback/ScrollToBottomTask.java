/*
 * Run 100 ms after a tap on the input, switches the feedback list to always-scroll transcript mode
 * so new rows keep the bottom in view.
 */
package cn.norvevik.cw.ui.feedback;

import android.widget.ListView;

/**
 * 滚动到最下面
 *
 */
class ScrollToBottomTask implements Runnable {

    /**
     * 点击事件处理
     */
    final AccountClickListener listener;

    ScrollToBottomTask(final AccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 让输入后list能向下滚定
        listener.fragment.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

}
