/*
 * Declares an empty public class with no fields or methods.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

public class RateUs{
}
