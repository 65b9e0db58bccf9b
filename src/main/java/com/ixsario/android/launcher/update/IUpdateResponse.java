/*
 * Callback through which a runnable hands back itself and its raw response.
 */
package com.ixsario.android.launcher.update;

public interface IUpdateResponse {
  void updateResponse(Runnable run, Object response);
}
