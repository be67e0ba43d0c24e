package com.selronia.utils;

/**
 * script util
 */
public class ScriptUtil extends cn.hutool.script.ScriptUtil {
}
