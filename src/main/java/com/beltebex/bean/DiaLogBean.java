/*
 * Immutable name and id of one dialog row; MyListDiaLog shows the name and reports the row's
 * index, not its id.
 */
package com.beltebex.bean;

/**
 * One row of MyListDiaLog.
 */
public class DiaLogBean {
    private String name;
    private String id;
    private boolean isSelect;

    public DiaLogBean(String name, String id, boolean isSelect) {
        this.name = name;
        this.id = id;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
