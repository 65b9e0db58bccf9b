package com.ixsario.update.sdk;

/**
 * Fields copied from the update server's "data" object; a nonzero needUpdate is what ASyncUpdater
 * treats as an available update.
 */
public class UpdateInfo {
    public int needUpdate;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String size;
    public String desc;

    @Override
    public String toString() {
        // Builds one "name: value" line per field, each ending in a newline; null strings print as
        // "null".
        String ret = "";
        ret += String.format("needUpdate: %d\n", needUpdate);
        ret += String.format("versionCode: %d\n", versionCode);
        ret += String.format("versionName: %s\n", versionName);
        ret += String.format("downloadUrl: %s\n", downloadUrl);
        ret += String.format("size: %s\n", size);
        ret += String.format("desc: %s\n", desc);
        return ret;
    }
}
