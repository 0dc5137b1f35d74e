/*
 * Holds one thumb's value as it was when the state was read.
 */
package com.my.jingtanyun.viewone.seekbar;

/** 进度条某一滑块的状态（取值时的快照） */
public class SeekBarState {
    public float value;
}
