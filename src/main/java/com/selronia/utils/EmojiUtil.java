package com.selronia.utils;

/**
 * emoji util
 */
public class EmojiUtil extends cn.hutool.extra.emoji.EmojiUtil {
}
