package com.lormetro.reader.core.widget.page;

/**
 * Page-turn effect choices; each constant's doc comment names the effect it selects.
 */
public enum PageMode {
    /**
     * 仿真
     */
    SIMULATION,
    /**
     * 覆盖
     */
    COVER,
    /**
     * 滑动
     */
    SLIDE,
    /**
     * 无效果
     */
    NONE,
    /**
     * 滚动
     */
    SCROLL
}
