/*
 * Global proxy settings: an address string, empty by default, and a port, zero by default.
 */
package com.albelor.kunshanzhengxie.weisheqing.https;

/**
 * 功能：apn配置类
 */
public class APNConfig {

    public static String PROXY_IP = "";

    public static int PROXY_PORT = 0;
}
