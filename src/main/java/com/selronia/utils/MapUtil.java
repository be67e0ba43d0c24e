package com.selronia.utils;

/**
 * map util
 */
public class MapUtil extends cn.hutool.core.map.MapUtil {
}
