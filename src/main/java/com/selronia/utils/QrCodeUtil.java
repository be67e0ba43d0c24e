package com.selronia.utils;

/**
 * qr util
 */
public class QrCodeUtil extends cn.hutool.extra.qrcode.QrCodeUtil {
}
