package com.selronia.utils;

import cn.hutool.crypto.symmetric.AES;

/**
 * AES util
 */
public class AESUtil extends AES {

}
