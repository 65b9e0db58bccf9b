package com.ixsario.android.recommend.appstore.content.res;

import org.xmlpull.v1.XmlPullParser;

/**
 * The interface that apps use when parsing compiled XML files.
 */
public interface XmlResourceParser extends XmlPullParser, AttributeSet {
	/**
	 * Close this interface to the resource. Calls on the interface are no
	 * longer value after this call.
	 */
	public void close();
}
