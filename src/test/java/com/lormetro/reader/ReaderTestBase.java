package com.lormetro.reader;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lormetro.reader.core.model.remote.ReaderHelper;
import com.lormetro.stub.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once, points the app at it, and gives each test fresh app singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTestBase {
    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("reader.base_url", server.baseUrl());
    }

    private static final String[] SINGLETONS = {
            "com.lormetro.reader.core.util.SharedPreUtils",
            "com.lormetro.reader.core.model.local.DaoDbHelper",
            "com.lormetro.reader.core.model.local.BookRepository",
    };

    @Before
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until nothing is queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets io-thread results reach the paused main looper until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** No request of the app is under way. */
    protected static boolean callsDone() {
        return ReaderHelper.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /** Makes the server fail that path: with a refusal it answers status false, else it drops the connection. */
    protected static void failPath(String path, String refusal) {
        synchronized (server.state()) {
            if (refusal == null) server.state().dropped.add(path);
            else server.state().refused.put(path, refusal);
        }
    }

    protected static void heal() {
        synchronized (server.state()) {
            server.state().dropped.clear();
            server.state().refused.clear();
        }
    }

    /** A finger presses the view at (x, y), moves ten steps of step pixels down (up if negative) and lets go. */
    protected static void pull(View v, float x, float y, float step) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, x, y + step * 10, 0));
    }
}
