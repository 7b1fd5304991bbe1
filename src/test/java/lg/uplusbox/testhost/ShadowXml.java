package lg.uplusbox.testhost;

import java.io.StringReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xml.sax.helpers.AttributesImpl;

import android.util.Xml;

/**
 * Test host: Robolectric has no native expat behind android.util.Xml.parse(String, ContentHandler), so the SAX events are
 * fed from Android's own pull parser, as expat would give them (no namespaces: the local name is the tag).
 */
@Implements(Xml.class)
public class ShadowXml {
    @Implementation
    protected static void parse(String xml, ContentHandler handler) throws SAXException {
        try {
            XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
            p.setInput(new StringReader(xml));
            handler.startDocument();
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    AttributesImpl attrs = new AttributesImpl();
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        String n = p.getAttributeName(i);
                        attrs.addAttribute("", n, n, "CDATA", p.getAttributeValue(i));
                    }
                    handler.startElement("", p.getName(), p.getName(), attrs);
                } else if (e == XmlPullParser.END_TAG) {
                    handler.endElement("", p.getName(), p.getName());
                } else if (e == XmlPullParser.TEXT) {
                    char[] text = p.getText().toCharArray();
                    handler.characters(text, 0, text.length);
                }
            }
            handler.endDocument();
        } catch (SAXException e) {
            throw e;
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }
}
