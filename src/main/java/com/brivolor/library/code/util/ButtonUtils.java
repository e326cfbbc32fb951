/*
 * Suppresses rapid repeat clicks using static state shared by every caller: a click on the same id
 * within clickInterval of the last accepted click counts as a repeat. checkSecret separately
 * compares a concatenation of encoded strings with its argument.
 */
package com.brivolor.library.code.util;

import com.dravotix.common.p063d.SecretUtils;

/**
 * <p>防止按钮快速反复单击的Util</p>
 */
public final class ButtonUtils {

    private static long clickInterval = 500; //两次单击的时间间隔必须超过该值，毫秒
    private static long lastClickTime;       //上一次单击的时间
    private static int lastClickId = -1;
    private static String packageName = "com.example.hd.camera.selfie.pro";
    private static String keyPart1 = "";
    private static String keyPart2 = "";
    private static String keyPart3 = "";

    public static boolean isFastDoubleClick(int buttonId) {
        long lastClick = 0;
        long currentTime = System.currentTimeMillis();
        long timeInterval = clickInterval;

        // A different id, or no click recorded yet, resets tracking and accepts the click, so id 7
        // right after id 3 is never a repeat.
        if (lastClickId != buttonId || lastClickTime <= 0) {
            lastClickId = buttonId;
            lastClickTime = currentTime;
            return false;
        }

        lastClick = lastClickTime;

        // Rejected clicks leave lastClickTime alone, so the window runs from the last accepted
        // click: clicks at t, t+400 and t+600 ms give false, true, false, and exactly 500 ms
        // counts as a repeat.
        if (currentTime - lastClick <= timeInterval) {
            return true;
        } else {
            lastClickTime = currentTime;
            lastClickId = buttonId;
            return false;
        }
    }

    /**
     * Returns true when the concatenated encodings differ from the argument.
     */
    public static boolean checkSecret(String secretPart1) {
        String checkCode = SecretUtils.encode(packageName)
                + SecretUtils.encode(keyPart1)
                + SecretUtils.encode(keyPart2)
                + SecretUtils.encode(keyPart3)
                + SecretUtils.encode(keyPart1);
        return !checkCode.equals(secretPart1);
    }
}
