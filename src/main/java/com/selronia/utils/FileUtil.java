package com.selronia.utils;

/**
 * file util
 */
public class FileUtil extends cn.hutool.core.io.FileUtil {
}
