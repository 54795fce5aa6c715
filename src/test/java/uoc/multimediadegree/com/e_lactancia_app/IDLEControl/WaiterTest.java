/*
 * Runs a real Waiter thread with a 300 ms period and counts its Log.d lines through ShadowLog:
 * touching it every 100 ms keeps it silent, then one long silence must give exactly one idle
 * report.
 */
package uoc.multimediadegree.com.e_lactancia_app.IDLEControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaiterTest {

    @Test
    public void informaInactividadTrasUnPeriodoSinTocar() throws InterruptedException {
        Waiter waiter = new Waiter(300L);
        waiter.start();
        for (int i = 0; i < 6; i++) {
            Thread.sleep(100);
            waiter.touch();
        }
        assertEquals(0, ShadowLog.getLogsForTag(Waiter.class.getName()).size());

        // 800 ms is well past the period, and with checks every 30 ms (period / 10) many polls see
        // the idle state, yet only the first logs.
        Thread.sleep(800);
        // Once per idle spell, not once per check
        assertEquals(1, ShadowLog.getLogsForTag(Waiter.class.getName()).size());
        assertTrue(ShadowLog.getLogsForTag(Waiter.class.getName()).get(0).msg.contains("idle"));
    }
}
