/*
 * Supplies the fixed test-device IDs that the banner, interstitial and rewarded video add to their
 * ad requests.
 */
package com.lorbebex.minigames.slippuzzle.ads;

import java.util.ArrayList;
import java.util.List;

public class TestDeviceIds {
    public static List<String> getTestDeviceIds() {
        // A new list is built on every call, so no caller shares a list with another.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("90A8339BD0FA71FDB910E6F29B9A4109");
        testDeviceIds.add("A7FFF36A3626A60FAF3B284512252E9D");
        testDeviceIds.add("85E0B9C9789F5FB8F4421175BC5A3E18");
        testDeviceIds.add("8ACBF0FEE48D5F6BCF50B513AC44EC1A");
        return testDeviceIds;
    }
}
