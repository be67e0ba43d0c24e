package com.selronia.utils;

/**
 * string util
 */
public class StrUtil extends cn.hutool.core.util.StrUtil {
}
