package com.selronia.utils;

/**
 * mail util
 */
public class MailUtil extends cn.hutool.extra.mail.MailUtil {
}
