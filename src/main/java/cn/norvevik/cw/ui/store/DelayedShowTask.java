/*
 * Runnable that ShopSearchCallback posts through a Handler; when it runs, it shows that callback's
 * results for the stored finish code.
 */
package cn.norvevik.cw.ui.store;

/**
 * 延迟搜索结果展示的响应事件
 *
 */
class DelayedShowTask implements Runnable {

    final ShopSearchCallback task;
    private final int page;

    DelayedShowTask(ShopSearchCallback task, int page) {
        this.task = task;
        this.page = page;
    }

    @Override
    public void run() {
        task.showResults(page);
    }
}
