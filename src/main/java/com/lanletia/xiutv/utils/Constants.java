/*
 * Server addresses, each read once when the class loads, from a system property or a local
 * default.
 */
package com.lanletia.xiutv.utils;

/**
 * 服务器地址：指向本机；运行前可用系统属性 xiutv.server / xiutv.socket 改写
 */
public class Constants {

    /**
     * The third-party base addresses are built from HOST at load time, so reassigning SERVER_URL
     * later does not move them.
     */
    private static final String HOST = System.getProperty("xiutv.server", "http://127.0.0.1:8080/");

    //接口地址：以 "/" 结尾
    public static String SERVER_URL = HOST;

    //房间聊天：socket.io 地址（命名空间 /room）
    public static String SOCKET_URL = System.getProperty("xiutv.socket", "http://127.0.0.1:8081/room");

    //第三方开放平台（登录、支付）：本机服务替身上的对应路径
    public static String QQ_URL = HOST + "qq/";
    public static String WEIXIN_URL = HOST + "weixin/sns/";
    public static String WEIBO_URL = HOST + "weibo/2/";
    public static String HEEPAY_URL = HOST + "heepay/Phone/";
}
