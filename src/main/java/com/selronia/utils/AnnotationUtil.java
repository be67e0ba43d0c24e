package com.selronia.utils;

/**
 * The type annotation util.
 */
public class AnnotationUtil extends cn.hutool.core.annotation.AnnotationUtil {
}
