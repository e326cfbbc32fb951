/*
 * Holds settings for a BubbleSeekBar as plain public fields that callers assign directly. The
 * class has no methods, checks or defaults of its own, so every field keeps Java's zero, false or
 * 0.0 value until set.
 */
package com.selsavik.hd.camera.selfie.pro.ui.seekbar;

public final class BubbleConfigBuilder {

  public BubbleSeekBar seekBar;
  public boolean touchToSeek;
  public float minValue;
  public float maxValue;
  public boolean reverseSeek;
  public int trackColor;
  public int secondTrackColor;
  public int trackSize;
  public int thumbRadius;
  public int thumbColor;
  public int thumbTextColor;
  public int thumbTextSize;
  public boolean showThumbText;
  public boolean autoAdjustSectionMark;
  public int sectionCount;
  public int stepCount;
  public int sectionTextColor;
  public int sectionTextSize;
  public boolean showSectionMark;
  public boolean showSectionText;
  public boolean showProgressText;
  public boolean alwaysShowBubble;
  public long bubbleShowDelay;
  public boolean hideBubbleOnRelease;
  public boolean verticalOrientation;
  public float progressValue;
  public boolean allowFloat;
  public int bubbleColor;
  public int bubbleWidth;
  public int bubbleHeight;
  public int bubbleTextSize;
  public int bubbleTextColor;
  public int padding;
  public boolean showBubbleOnTouch;
  public long animationDuration;

  /**
   * Only the target seek bar is set here; every other field is left unset.
   */
  public BubbleConfigBuilder(BubbleSeekBar seekBar) {
    this.seekBar = seekBar;
  }
}
