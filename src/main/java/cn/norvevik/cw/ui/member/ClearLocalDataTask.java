/*
 * Calls FeedbackDao.deleteAll with the fragment's activity as context; LogoutClickListener queues
 * it on BackgroundExecutor so it runs off the UI thread.
 */
package cn.norvevik.cw.ui.member;

import cn.norvevik.cw.db.dao.FeedbackDao;

class ClearLocalDataTask implements Runnable {
    final LogoutClickListener listener;

    ClearLocalDataTask(LogoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FeedbackDao dao = new FeedbackDao(listener.fragment.getActivity());
        dao.deleteAll();
    }
}
