package com.dortefen.dswuxian.wh;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import standin.device.AppTestRunner;
import standin.device.Phone;
import standin.server.Backend;
import standin.server.StandInServer;

/** A job played on the phone stand-in against a freshly seeded stand-in backend. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {
    protected Phone phone;

    @Before
    public void boot() {
        // Each test starts from freshly seeded backend data and a reachable server.
        Backend.reset();
        StandInServer.unreachable = false;
        phone = new Phone(System.out);
    }

    @After
    public void online() {
        // These switches are static; they are reset after each test so a failed test cannot leave
        // them on for the next.
        StandInServer.unreachable = false;
        StandInServer.captivePortal = false;
    }

    /** plays steps, one a line */
    protected Phone play(String... steps) {
        for (String step : steps) {
            phone.step(step);
        }
        return phone;
    }

    /** logs the seeded worker 王秀英 in through the login screen */
    protected void logIn() {
        // Seeded credentials of worker 1001.
        play("open LoginActivity", "type etUserName 13812345678", "type etPassword 123456", "click btnLogin");
    }
}
