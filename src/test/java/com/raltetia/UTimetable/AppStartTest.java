/*
 * Checks that launch opens MainActivity with a week label and a welcome dialog, and that its 前往配置
 * button opens the address screen.
 */
package com.raltetia.UTimetable;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppStartTest extends PhoneTestBase {

    @Test
    public void launcherOpensTheTimetableWithTheWelcomeDialog() throws Exception {
        assertTrue(phone.top() instanceof MainActivity);
        assertShows("week \"第");
        assertShows("前往配置");
        run("tap 前往配置");
        assertShows("== Features.input_url");
    }
}
