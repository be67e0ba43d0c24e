package com.selronia.utils;

/**
 * class util
 */
public class ClassUtil extends cn.hutool.core.util.ClassUtil {
}
