package com.selronia.utils;

/**
 * compress util
 */
public class CompressUtil extends cn.hutool.extra.compress.CompressUtil {
}
