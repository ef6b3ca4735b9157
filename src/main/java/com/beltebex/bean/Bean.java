/*
 * Plain data holder that the parsers fill and the adapters read; every value, counts included,
 * stays as the server's string. Post fields are set only through the seven-argument constructor.
 * The paging fields and the list are set afterwards on the Bean that wraps a page.
 */
package com.beltebex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post or a reply; a parsed page of them holds totalPager, row and list.
 */
public class Bean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String imgUrl;
    private String count;
    private String time;
    private String userName;
    /**
     * Kept as text; for an empty page the parser sets getRow to "0", so callers must parse the
     * value before comparing it as a number.
     */
    private String totalPager;
    private String row;
    /**
     * null when the answer had no data, and empty when the data had no rows, as the parsing test
     * checks.
     */
    private List<Bean> list;

    public Bean() {
    }

    public Bean(String id, String title, String content, String imgUrl, String count, String time, String userName) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.count = count;
        this.time = time;
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public String getTotalPager() {
        return totalPager;
    }

    public void setTotalPager(String totalPager) {
        this.totalPager = totalPager;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public List<Bean> getList() {
        return list;
    }

    public void setList(List<Bean> list) {
        this.list = list;
    }
}
