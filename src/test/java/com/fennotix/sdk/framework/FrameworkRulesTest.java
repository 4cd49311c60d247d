package com.fennotix.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The framework rules the jobs rest on: the event bus, the cipher, ReflectUtils' overload choice. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    /**
     * Each handler records what it got. With leaveWhenCalled set, onText unregisters its receiver
     * while the bus is still delivering to it.
     */
    public static class Receiver {
        final List<Object> got = new ArrayList<>();
        boolean onMain;
        boolean leaveWhenCalled;

        @BusReceiver
        public void onText(String text) {
            got.add(text);
            onMain = Looper.myLooper() == Looper.getMainLooper();
            if (leaveWhenCalled) Bus.getDefault().unregister(this);
        }

        @BusReceiver
        public void onNumber(Integer number) {
            got.add(number);
        }
    }

    @Test
    public void busDeliversByTypeOnceAndSurvivesUnregistering() {
        Bus bus = Bus.getDefault();
        Receiver twice = new Receiver();
        Receiver leaving = new Receiver();
        leaving.leaveWhenCalled = true;
        try {
            bus.register(twice);
            // A second register of the same object must not double delivery: twice.got holds each
            // payload once.
            bus.register(twice);
            bus.register(leaving);
            // Unregistering an object that was never registered must not throw.
            bus.unregister(new Object());
            bus.post("a");
            bus.post(5);
            // No receiver here takes a Double, so this post reaches neither of them.
            bus.post(1.5);
            bus.post("b");
            assertEquals(Arrays.asList("a", 5, "b"), twice.got);
            // leaving unregisters inside its first call, so "b" never reaches it, and delivery to
            // twice goes on.
            assertEquals(Arrays.asList("a"), leaving.got);
            bus.unregister(twice);
            bus.post("c");
            // After unregister, "c" is not delivered, so the three earlier payloads stay.
            assertEquals(3, twice.got.size());
        } finally {
            bus.unregister(twice);
            bus.unregister(leaving);
        }
    }

    @Test
    public void busPostFromBackgroundThreadArrivesOnMainThread() throws Exception {
        Receiver receiver = new Receiver();
        Bus.getDefault().register(receiver);
        try {
            Thread thread = new Thread(() -> Bus.getDefault().post("bg"));
            thread.start();
            thread.join();
            // A post from another thread is not delivered on that thread. It waits in the main
            // looper until the looper runs.
            assertTrue(receiver.got.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("bg"), receiver.got);
            assertTrue(receiver.onMain);
        } finally {
            Bus.getDefault().unregister(receiver);
        }
    }

    @Test
    public void cipherRoundTripsAndAnswersEmptyForGarbage() {
        // The non-ASCII text, quotes and '&' check that the round trip keeps every character.
        String plain = "{\"uname\":\"tn100001\",\"upwd\":\"pässwörd & 密码\"}";
        String sealed = TNEncrypt.encryptInfo(plain);
        assertNotEquals(plain, sealed);
        assertEquals(plain, TNEncrypt.decryptInfo(sealed));
        // Text that is not cipher text, a truncated seal, short Base64 and null all give "" rather
        // than an exception.
        assertEquals("", TNEncrypt.decryptInfo("not-a-cipher-text-at-all-0123456789"));
        assertEquals("", TNEncrypt.decryptInfo(sealed.substring(0, sealed.length() - 4)));
        assertEquals("", TNEncrypt.decryptInfo("c2hvcnQ"));
        assertEquals("", TNEncrypt.decryptInfo(null));
    }

    public static class Target {
        final String made;

        /**
         * Private and taking String. newInstance("x") must still pick it over the public Object
         * constructor.
         */
        private Target(String text) {
            made = "String";
        }

        public Target(Object any) {
            made = "Object";
        }

        public String pick(Object any) {
            return "Object";
        }

        public String pick(String text) {
            return "String";
        }

        public String pick(CharSequence text) {
            return "CharSequence";
        }

        public String count(int n) {
            return "int " + n;
        }
    }

    @Test
    public void reflectChoosesTheMostSpecificOverload() {
        Target target = ReflectUtils.reflect(Target.class).newInstance("x").get();
        assertEquals("String", target.made);
        ReflectUtils on = ReflectUtils.reflect(target);
        assertEquals("String", on.method("pick", "x").get());
        assertEquals("CharSequence", on.method("pick", new StringBuilder("x")).get());
        assertEquals("Object", on.method("pick", 5).get());
        // A null argument fits every pick overload. String wins because it is the most specific.
        assertEquals("String", on.method("pick", (Object) null).get());
        // A boxed Integer matches the primitive int parameter.
        assertEquals("int 3", on.method("count", 3).get());
        // Null cannot be passed as an int, so no overload matches.
        assertThrows(RuntimeException.class, () -> on.method("count", (Object) null));
        assertThrows(RuntimeException.class, () -> on.method("missing"));
    }
}
