package com.selronia.utils;

/**
 * math util
 */
public class MathUtil extends cn.hutool.core.math.MathUtil {
}
