package com.lormetro.reader.core.ui.adapter;

/**
 * 穿山甲信息流广告的 RecyclerView 列表；FindAdapter 只声明了这个类型的字段，从未创建
 */
public class RcMyAdapter {
}
