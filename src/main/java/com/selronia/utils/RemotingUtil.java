package com.selronia.utils;

import cn.hutool.core.net.NetUtil;

/**
 * remoting util
 */
public class RemotingUtil extends NetUtil {
}
