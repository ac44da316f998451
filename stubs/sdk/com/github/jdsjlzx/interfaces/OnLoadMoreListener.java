// Stand-in for LRecyclerView's load-more listener (the library isn't served; see LRecyclerView).
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {

    void onLoadMore();
}
