/*
 * Per-package settings record: a package name, several string and int settings, and a map from an
 * integer key to two-dimensional XCPoint arrays.
 */
package com.ixsario.launcher.event;

import java.util.HashMap;

public class ApkConfiguration {
    public String pkgName = null;
    public int killAllowed = 0;
    public String ctlAccValue = null;
    public String ctlGyrValue = null;
    public String balanceAccValue = null;
    public String keysStatus = null;
    public String mouseStatus = null;
    public HashMap<Integer, XCPoint[][]> keyMap = null;

    public ApkConfiguration(String pkgName) {
        this.pkgName = pkgName;
        // Only the map is created here; the string fields stay null until assigned.
        this.keyMap = new HashMap<Integer, XCPoint[][]>();
    }
}
