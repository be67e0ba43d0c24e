package com.selronia.utils;

/**
 * http util
 */
public class HttpUtil extends cn.hutool.http.HttpUtil {
}
