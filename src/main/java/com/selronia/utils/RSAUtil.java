package com.selronia.utils;

import cn.hutool.crypto.asymmetric.RSA;

/**
 * RSA util
 */
public class RSAUtil extends RSA {
}
