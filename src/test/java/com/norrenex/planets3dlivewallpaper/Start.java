package com.norrenex.planets3dlivewallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: runs one component in Robolectric as Android would and prints what it
 * shows. Run with: mvn -q test -Dtest=Start -Dstart=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "");
        switch (name) {
            case "app":
                Host.startProcess();
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    System.out.println(item.tag + ": " + item.msg);
                }
                break;
            default:
                System.out.println("Unknown start name '" + name + "'. Names: app");
        }
    }
}
