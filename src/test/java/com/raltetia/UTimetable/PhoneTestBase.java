/*
 * Runs each Robolectric test as one start of the app on a phone. Before each test, the static DAOs
 * in ResponseParser are rebuilt against the current test application. Then a console Phone is
 * booted, its first screen is kept, and the phone is shut down after the test. Subclasses drive
 * the app only through text commands passed to run, which updates screen, so assertShows always
 * checks the dump left by the latest command. login chains the commands that save the school
 * address read from phone.zf and then sign in.
 */
package com.raltetia.UTimetable;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raltetia.UTimetable.database.ResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import console.Phone;

/**
 * Runs the app as the start command does: from the launcher, through the phone console, with the
 * stand-in servers, with real graphics as the console has. Each test is a fresh install and a
 * fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PhoneTestBase {

    protected Phone phone;
    /** What the screen showed after the last step. */
    protected String screen;

    @Before
    public void startPhone() throws Exception {
        // This must come before the Phone is made, so that the app it boots finds DAOs bound to
        // this test's application and not to one left from an earlier test.
        freshProcess();
        phone = new Phone();
        screen = phone.boot();
    }

    @After
    public void stopPhone() {
        phone.shutdown();
    }

    /** Carries out the commands in order and returns the last screen. */
    protected String run(String... commands) throws Exception {
        for (String command : commands) {
            // Each command's result replaces the last, so a failed check shows only the final
            // screen.
            screen = phone.exec(command);
        }
        return screen;
    }

    protected void assertShows(String text) {
        assertTrue("expected " + text + " in:\n" + screen, screen.contains(text));
    }

    /** Logs the first student of the stand-in in, after saving its address. */
    protected String login() throws Exception {
        // The address is entered from the first screen's 前往配置 and saved first; back and the drawer
        // then lead to the login screen.
        return run("tap 前往配置", "type url_input " + phone.zf.baseUrl(), "tap save_button", "back",
                "drawer", "tap 登录教务系统", "type editTextUserName 2023010101",
                "type editTextPassword zw123456", "tap buttonLogin");
    }

    /**
     * The app keeps DAOs in static fields made with the first application's context; a phone gives
     * every start a new process, so they are made again for this test's application.
     */
    private static void freshProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Field f : ResponseParser.class.getDeclaredFields()) {
            // Only static fields whose type name ends in Dao are touched. getConstructor finds
            // only a public (Context) constructor, so a DAO without one is left as it was.
            if (Modifier.isStatic(f.getModifiers()) && f.getType().getSimpleName().endsWith("Dao")) {
                try {
                    Object dao = f.getType().getConstructor(Context.class).newInstance(app);
                    ReflectionHelpers.setStaticField(ResponseParser.class, f.getName(), dao);
                } catch (NoSuchMethodException noContext) {
                    // a DAO without a context holds nothing of the old process
                }
            }
        }
    }
}
