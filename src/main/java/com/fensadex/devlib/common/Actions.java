/*
 * Holds three action name strings, for scroll message, notify and null notify, as public
 * constants.
 */
package com.fensadex.devlib.common;

public class Actions {
	public static final String ACTION_SCROLL_MESSAGE = "com.fensadex.root.tools.scroll.message";
	public static final String ACTION_NOTIFY = "com.fensadex.root.tools.notify";
	public static final String ACTION_NOTIFY_NULL = "com.fensadex.root.tools.notify.null";
}
