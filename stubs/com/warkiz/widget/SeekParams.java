// Replacement for the IndicatorSeekBar library's change report (see IndicatorSeekBar).
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
