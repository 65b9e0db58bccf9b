package com.ixsario.center.logger;

import android.os.Parcelable;

/**
 * A stored log record that LogRequest can send: ApplicationUsage (userLog) or Exceptionage
 * (clientLog).
 */
public abstract class BaseLog implements Parcelable {
}
