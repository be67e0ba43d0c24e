package com.selronia.utils;

import cn.hutool.core.util.ReUtil;

/**
 * regular util
 */
public class RegularUtil extends ReUtil {
}
