/*
 * Calls a GoodsFragment makes to its parent: open menu, retry, switch list mode.
 */
package cn.norvevik.cw.ui.goods;

public interface GoodsFragmentHost {

    void openMenu();

    void onRetry();

    void setListMode(boolean listMode);

}
