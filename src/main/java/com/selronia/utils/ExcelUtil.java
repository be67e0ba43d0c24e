package com.selronia.utils;

/**
 * excel util
 */
public class ExcelUtil extends cn.hutool.poi.excel.ExcelUtil {
}
