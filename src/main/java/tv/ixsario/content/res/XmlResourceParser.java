package tv.ixsario.content.res;

import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * The XML pull parser used for reading .xml files. For
 * information on using the underlying pull parser, see the super
 * interface XmlPullParser.
 */
public interface XmlResourceParser extends XmlPullParser, AttributeSet {
    /** Close this reader.  This method should always be called when you
     * are done with the reader.
     */
    public void close();

    /** Declared again (as the framework's XmlResourceParser does): AttributeSet gives a default for it since API 30. */
    public String getAttributeNamespace(int index);
}
