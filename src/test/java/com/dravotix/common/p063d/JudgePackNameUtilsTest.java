/*
 * Calls every public boolean method of JudgePackNameUtils by reflection with one package name.
 * Each must return true only for this app's exact package, and false for another domain and for a
 * .debug suffix. The count pins the number of such gates at 19, so adding or removing a gate
 * changes the expected count.
 */
package com.dravotix.common.p063d;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** The package gates: every name the callers use answers for this app's package, and only it. */
public class JudgePackNameUtilsTest {

    @Test
    public void everyGateAnswersForThisAppOnly() throws Exception {
        int gates = 0;
        for (Method gate : JudgePackNameUtils.class.getDeclaredMethods()) {
            if (!Modifier.isPublic(gate.getModifiers()) || gate.getReturnType() != boolean.class) {
                continue;
            }
            gates++;
            // The method name is the assertion message, so a failure names the gate that answered
            // wrongly.
            assertEquals(gate.getName(), true, gate.invoke(null, "com.selsavik.hd.camera.selfie.pro"));
            assertEquals(gate.getName(), false, gate.invoke(null, "com.example.hd.camera.selfie.pro"));
            assertEquals(gate.getName(), false, gate.invoke(null, "com.selsavik.hd.camera.selfie.pro.debug"));
        }
        assertEquals(19, gates);
    }
}
