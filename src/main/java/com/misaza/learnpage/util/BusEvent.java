package com.misaza.learnpage.util;

/**
 * EventBus 消息。type 的含义见 DeviceActivity：1 设备列表更新，2 开始播放，3 开始搜索，4 停止搜索，5 已配对。
 */
public class BusEvent {
    private int type;
    private String message;

    public BusEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }
}
