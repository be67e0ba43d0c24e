package com.selronia.utils;

/**
 * random util
 */
public class RandomUtil extends cn.hutool.core.util.RandomUtil {
}
