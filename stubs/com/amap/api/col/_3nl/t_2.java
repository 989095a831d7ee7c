// Stand-in for an internal class of the navigation SDK, which can't be had here: it answers two
// switches that the host sets, whether day-and-night mode is in use and whether the eagle map is
// offered.
package com.amap.api.col._3nl;

public class t_2 {
    public static volatile boolean dayAndNightMode = false;
    public static volatile boolean eagleMapOffered = true;

    public static boolean o() {
        return dayAndNightMode;
    }

    public static boolean i() {
        return eagleMapOffered;
    }
}
