/*
 * Single-method callback that TestLinkActivity registers on its adapter to load the next page.
 */
package in.melrabex.kdpublicschool.utils;

public interface OnLoadMoreListener{
    void onLoadMore();
}
