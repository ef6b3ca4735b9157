/*
 * Every endpoint string is built once, when the class loads, from HOST. Because these are static
 * finals, the system property must be set before anything first touches URLS, which is why the
 * tests set it in @BeforeClass.
 */
package com.beltebex.Untils;

/**
 * The server's addresses. The code appends "&name=value" parameters to each. HOST is the system
 * property evdatia.server, by default the stand-in server (stubs/) on this machine.
 */
public class URLS {
    public static final String HOST = System.getProperty("evdatia.server", "http://127.0.0.1:8090");
    /**
     * Already ends inside an open query string, so every endpoint and every caller continues it
     * with "&".
     */
    private static final String API = HOST + "/index.php?g=Api";

    public static final String TIEZI_LIST = API + "&m=Tieba&a=lists";      //帖子列表
    public static final String GEN_TIE_LIST = API + "&m=Tieba&a=follow_list"; //跟帖列表
    public static final String FA_GEN_TIE = API + "&m=Tieba&a=follow";     //跟帖
    public static final String DELETE_TIE = API + "&m=Tieba&a=delete";     //删帖
    public static final String FA_TIE = API + "&m=Tieba&a=add";            //发帖
    public static final String PINGTAI = API;                               //平台合作（调用方加 m、a）
    public static final String SHOP_PINGJIA_ADD = API;                      //店铺评价（调用方加 m、a）
    public static final String ORDER_ACESS_HOME_API = API + "&m=OrderComment&a=add"; //订单评价
    /**
     * A plain page under HOST, outside the index.php query API.
     */
    public static final String TUIGUANG = HOST + "/tuiguang.html";          //二维码推广页
}
