/*
 * Checks that after init, uGetDev answers a device id of exactly 36 characters.
 */
package com.fennotix.unity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InitJobTest extends GameTest {

    @Test
    public void initAnswersSuccessAndTheDeviceId() throws Exception {
        init();
        assertEquals(36, ((String) run("uGetDev")).length());
    }
}
