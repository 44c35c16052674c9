/*
 * Maps rows of the xUtils search table to keyword objects, with id as the primary key. Only name
 * can be read back; mack and collectiontime have setters alone.
 */
package com.eldero.android.product.base.search.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索关键词：热词和搜索历史共用；历史记录存于 jmportal.db 的 search 表 (mack = "f")
 */
@Table(name = "search")
public class SearchKeywordItem {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "mack")
    private String mack;
    @Column(name = "collectiontime")
    private String collectiontime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMack(String mack) {
        this.mack = mack;
    }

    public void setCollectiontime(String collectiontime) {
        this.collectiontime = collectiontime;
    }
}
