/*
 * Adds nothing to CustomAdapter beyond a constructor that passes both arguments straight to it.
 */
package com.lormetro.reader.core.ui.adapter;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * GDT 原生模板广告列表，用于发现页中随机取广告的那些广告行，行为与 CustomAdapter 相同
 */
public class CustomAdapter1 extends CustomAdapter {

    public CustomAdapter1(Context context, List<NativeExpressADView> adViewList) {
        super(context, adViewList);
    }
}
