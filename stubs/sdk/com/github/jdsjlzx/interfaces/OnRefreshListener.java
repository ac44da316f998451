// Stand-in for LRecyclerView's refresh listener (the library isn't served; see LRecyclerView).
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {

    void onRefresh();
}
