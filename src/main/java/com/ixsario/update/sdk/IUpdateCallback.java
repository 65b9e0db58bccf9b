/*
 * Receives the result of an update check: either nothing new, or the update's details.
 */
package com.ixsario.update.sdk;

public interface IUpdateCallback {
    void noUpdateFound();

    void updateFound(UpdateInfo info);
}
