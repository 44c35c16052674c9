/*
 * Holds a context and passes it, with a fixed key, to c.a: one key for clearing history and
 * another for clearing hot searches.
 */
package com.eldero.android.product.base;

import android.content.Context;

import com.c.a.c;

public class SearchHistoryHelper{

    private Context context;

    public SearchHistoryHelper(Context context) {
    this.context = context;
    }

    public void clearHistory(){
        c.a(context, "sousuolishi");
    }

    public void clearHotSearch(){
        c.a(context, "remensousuo");
    }
}
