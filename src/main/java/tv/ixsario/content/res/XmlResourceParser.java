package tv.ixsario.content.res;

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
}
