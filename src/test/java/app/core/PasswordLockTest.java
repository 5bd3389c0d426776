/*
 * Drives AlertDialogBuilder's PIN checks over a PasswordRecord holding 123456 and reads back its
 * lock state and remaining minutes. The time-based cases move the record's failTime back instead
 * of waiting, so no test sleeps.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.simplecalculate.data.PasswordRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PIN lock-out rules (AlertDialogBuilder over a PasswordRecord). */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {
    /**
     * Returns a lock after the given number of wrong PINs, each of which must be refused.
     */
    static AlertDialogBuilder failed(int times) {
        AlertDialogBuilder lock = new AlertDialogBuilder(new PasswordRecord("123456"));
        for (int i = 0; i < times; i++) {
            assertFalse(lock.checkPassword("000000"));
        }
        return lock;
    }

    @Test
    public void sixFailuresLockThreeMinutesNineLockThirty() {
        // Five failures leave state 0, six give state 1 for two to three minutes, seven read as 0,
        // and nine give state 2 for at least 29 minutes.
        assertEquals(0, failed(5).getLockState());
        AlertDialogBuilder six = failed(6);
        assertEquals(1, six.getLockState());
        assertTrue(six.getRemainingLockMinutes() >= 2 && six.getRemainingLockMinutes() <= 3);
        assertEquals(0, failed(7).getLockState());
        AlertDialogBuilder nine = failed(9);
        assertEquals(2, nine.getLockState());
        assertTrue(nine.getRemainingLockMinutes() >= 29);
    }

    @Test
    public void lockEndsWithTimeAndASuccessClearsTheCount() {
        AlertDialogBuilder six = failed(6);
        PasswordRecord record = (PasswordRecord) six.payload;
        // 180001 ms is one millisecond past three minutes, so the six-failure lock has ended.
        record.failTime -= 180001;
        assertEquals(0, six.getLockState());
        assertEquals(0, six.getRemainingLockMinutes());
        // The net shift is now 60501 ms back, leaving about 119.5 seconds of the three-minute
        // lock, which reports as 1 minute.
        record.failTime += 119500;
        assertEquals(1, six.getRemainingLockMinutes());
        // Below, failTime moves 1800001 ms back, just past thirty minutes, ending the nine-failure
        // lock.
        AlertDialogBuilder nine = failed(9);
        ((PasswordRecord) nine.payload).failTime -= 1800001;
        assertEquals(0, nine.getLockState());
        // Once the lock ends a wrong PIN is still refused, and the right one is accepted and
        // resets attemptCount to 0.
        assertFalse(nine.checkPassword("12345"));
        assertTrue(nine.checkPassword("123456"));
        assertEquals(0, ((PasswordRecord) nine.payload).attemptCount);
    }
}
