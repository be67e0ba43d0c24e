package com.selronia.utils;

/**
 * object util
 */
public class ObjectUtil extends cn.hutool.core.util.ObjectUtil {
}
