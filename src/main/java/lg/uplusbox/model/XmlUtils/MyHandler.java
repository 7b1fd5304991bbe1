/*
 * Relays SAX parse events into a DataSet: element starts and ends are forwarded, and text content
 * is stored under the current element's name. Two flags shape the text. One renames tags by
 * replacing hyphens with underscores, and the other decides whether whitespace-only text is stored
 * as "". Each element's attributes are published through XmlParser's static setter so the DataSet
 * side can read them.
 */
package lg.uplusbox.model.XmlUtils;

import lg.uplusbox.model.network.mymedia.dataset.DataSet;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

class MyHandler implements ContentHandler {

    private static final String TAG = "MyHandler";
    private DataSet mDataSet = null;
    private int mXmlType = 0;
    /**
     * Name of the most recently started element; text events are filed under it even after that
     * element has ended.
     */
    private String mCurrentElement = null;
    private boolean mIsChangeTagHyphenToUnderBar = false;
    /**
     * True by default: whitespace-only text is dropped unless this is turned off.
     */
    private boolean mIgnoreZeroLengthValue = true;

    public MyHandler(DataSet dataSet, int xmlType) {
        mDataSet = dataSet;
        mXmlType = xmlType;
    }

    public MyHandler(DataSet dataSet, int xmlType, boolean isChangeTagHyphenToUnderBar) {
        this(dataSet, xmlType);
        mIsChangeTagHyphenToUnderBar = isChangeTagHyphenToUnderBar;
    }

    public MyHandler(DataSet dataSet, int xmlType, boolean isChangeTagHyphenToUnderBar, boolean ignoreZeroLengthValue) {
        this(dataSet, xmlType, isChangeTagHyphenToUnderBar);
        mIgnoreZeroLengthValue = ignoreZeroLengthValue;
    }

    /**
     * true makes whitespace-only text store "" for the element; false drops it again.
     */
    public void allowParseZeroLengthValue(boolean isAllow) {
        if (isAllow) {
            mIgnoreZeroLengthValue = false;
        } else {
            mIgnoreZeroLengthValue = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {

        // A SAX parser may deliver one element's text in several chunks, so addValue can be called
        // more than once for the same element.
        String text = new String(ch, start, length);
        String trimText = text.trim();
        String elementName = mCurrentElement;
        if (mIsChangeTagHyphenToUnderBar) {
            elementName = elementName.replace("-", "_");
        }

        // The stored value is the untrimmed text; trimming only decides whether the chunk counts
        // as non-empty.
        if (trimText.length() > 0) {
            mDataSet.addValue(elementName, text);
        } else {
            if (mIgnoreZeroLengthValue == false) {
                mDataSet.addValue(elementName, "");
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        mDataSet.endDocument();
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes atts) throws SAXException {
        mCurrentElement = name;
        // Attributes are published before the DataSet sees the element start, so
        // startCurrentElement can read them through XmlParser.getAttributes.
        XmlParser.setAttributes(atts);
        mDataSet.startCurrentElement(name);
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // End events pass the local name through unchanged, without the hyphen-to-underscore
        // replacement applied to text.
        mDataSet.endCurrentElemen(localName);
    }

    @Override
    public void endPrefixMapping(String arg0) throws SAXException {

    }

    @Override
    public void ignorableWhitespace(char[] arg0, int arg1, int arg2)
            throws SAXException {
    }

    @Override
    public void processingInstruction(String arg0, String arg1)
            throws SAXException {

    }

    @Override
    public void setDocumentLocator(Locator arg0) {

    }

    @Override
    public void skippedEntity(String arg0) throws SAXException {

    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void startPrefixMapping(String arg0, String arg1)
            throws SAXException {

    }

}
