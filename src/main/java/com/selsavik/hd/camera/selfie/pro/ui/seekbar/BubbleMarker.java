/*
 * Declares an empty interface with no methods or constants.
 */
package com.selsavik.hd.camera.selfie.pro.ui.seekbar;

public interface BubbleMarker { }
