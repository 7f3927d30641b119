/*
 * Serializable holder for one alarm setting: its type, an enable switch and a sensitivity.
 */
package com.dormelin.ppsplayer;

import java.io.Serializable;

@Deprecated
public class PpsdevAlarmCfg implements Serializable {
    // 报警类型(0.红外线,1.移动侦测,2.红外线和移动侦测结合,其他为默认状态)
    public int alarmtype;
    // 使能(0,关闭该项 1,开启该项)
    public int enable;
    // 灵敏度(1~4,默认为2)
    public int sensitivity;
}
