package com.sydalio.android.api.bean.base;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list from the server. page is the page that was served; getPage() gives the next
 * page to ask for, so load-more moves on after each merge. lists is never replaced, so adapters
 * can keep the reference.
 */
public class ApiList<T> {
    private List<T> lists = new ArrayList<>();
    private int page;
    private boolean has_next = true;

    public List<T> getLists() {
        return lists;
    }

    public int getPage() {
        return page + 1;
    }

    public boolean isHas_next() {
        return has_next;
    }

    /**
     * Appends the incoming rows and takes over its page and has_next.
     */
    public void merge(ApiList<T> other) {
        lists.addAll(other.lists);
        page = other.page;
        has_next = other.has_next;
    }

    public void reset() {
        lists.clear();
        page = 0;
        has_next = true;
    }
}
