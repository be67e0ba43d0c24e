package com.selronia.utils;

/**
 * system util
 */
public class SystemUtil extends cn.hutool.system.SystemUtil {
}
