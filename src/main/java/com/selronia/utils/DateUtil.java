package com.selronia.utils;

/**
 * date util
 */
public class DateUtil extends cn.hutool.core.date.DateUtil {
    
}
