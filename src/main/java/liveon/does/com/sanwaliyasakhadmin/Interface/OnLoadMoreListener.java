/*
 * Callback that a list calls when its user nears the last row.
 */
package liveon.does.com.sanwaliyasakhadmin.Interface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
