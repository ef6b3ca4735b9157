/*
 * Serializable so it can travel in an Intent's extras; it carries three ids as strings, fixed at
 * construction.
 */
package com.beltebex.bean;

import java.io.Serializable;

/**
 * The order that ActivityWriteAcess comments on (flag 2, extra "sss").
 */
public class ServeBean implements Serializable {
    private String user_id;
    private String serve_id;
    private String orders_id;

    public ServeBean(String user_id, String serve_id, String orders_id) {
        this.user_id = user_id;
        this.serve_id = serve_id;
        this.orders_id = orders_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getServe_id() {
        return serve_id;
    }

    public String getOrders_id() {
        return orders_id;
    }
}
