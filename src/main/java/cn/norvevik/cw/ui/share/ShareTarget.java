/*
 * Plain holder for a share target's flags, source id and title.
 */
package cn.norvevik.cw.ui.share;

class ShareTarget {
    int flags;
    int sourceId;
    String title;
}
