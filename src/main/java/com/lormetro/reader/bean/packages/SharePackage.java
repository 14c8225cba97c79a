/*
 * Wraps one ShareBean in a public field, with no accessors.
 */
package com.lormetro.reader.bean.packages;

import com.lormetro.reader.bean.ShareBean;

/**
 * 分享返回数据包
 */

public class SharePackage {
    public ShareBean params;
}
