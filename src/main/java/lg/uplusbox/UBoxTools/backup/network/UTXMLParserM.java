/*
 * Parses an XML string with Android's SAX parser into a tree of XMLDataSetM nodes under a
 * synthetic "Document" root, then lets callers search that tree. XMLDataHandler keeps a cursor
 * node: startElement adds a child and moves the cursor onto it, endElement moves it back to the
 * parent, and characters writes text into the node under the cursor. The lookup methods on
 * XMLDataSetM search depth-first through a node's descendants by tag name or by tag value.
 */
package lg.uplusbox.UBoxTools.backup.network;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UTXMLParserM {

	/**
	 * Builds a fresh handler per call and returns its root node; on a SAXException the stack trace
	 * is printed and null is returned, so callers must check the result before walking it.
	 */
	public XMLDataSetM parse(String response) {
		XMLDataSetM xmlList = null;
		try {
			XMLDataHandler dataHandler = new XMLDataHandler();
			Xml.parse(response, dataHandler);
			xmlList = dataHandler.getXMLDataSet();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return xmlList;
	}

	/**
	 * One element of the parsed tree, holding its tag name, the text gathered for it (null until
	 * text arrives), a link to the enclosing node and its children in document order; only the
	 * "Document" root has a null parent.
	 */
	public class XMLDataSetM {

		private String tagName;
		private String tagValue = null;

		private XMLDataSetM parentNode;
		private ArrayList<XMLDataSetM> childList = new ArrayList<UTXMLParserM.XMLDataSetM>();

		public XMLDataSetM(String name, XMLDataSetM parent) {
			tagName = name;
			parentNode = parent;
		}

		public void addChildNode(XMLDataSetM dataSet) {
			childList.add(dataSet);
		}

		/**
		 * Searches descendants, not this node, in preorder: each child is tested and then its own
		 * subtree is searched before the next sibling, so for children [x containing y, y] a
		 * search for "y" returns the y inside x; null when nothing matches.
		 */
		public XMLDataSetM getXMLDataSetFromTagName(String tagName) {
			XMLDataSetM data = null;
			for (int i = 0; i < childList.size(); i++) {
				if (childList.get(i).getTagName().equals(tagName)) {
					data = childList.get(i);
					break;
				} else if (childList.get(i).getChildList().size() > 0) {
					data = childList.get(i).getXMLDataSetFromTagName(tagName);
					if (data != null) {
						break;
					} else {
						continue;
					}
				} else {
					continue;
				}
			}

			return data;
		}
		
		/**
		 * Same preorder walk as the tag-name search, but matches on the whole gathered value and
		 * returns the matching node's parent; nodes with no text are skipped.
		 */
		public XMLDataSetM getParentXMLDataSetFromTagValue(String tagValue) {
			XMLDataSetM data = null;
			for (int i = 0; i < childList.size(); i++) {
				if (childList.get(i).getTagValue() != null && childList.get(i).getTagValue().equals(tagValue)) {
					data = childList.get(i).getParentNode();
					break;
				} else if (childList.get(i).getChildList().size() > 0) {
					data = childList.get(i).getParentXMLDataSetFromTagValue(tagValue);
					if (data != null) {
						break;
					} else {
						continue;
					}
				} else {
					continue;
				}
			}

			return data;
		}


		/**
		 * Appends every matching descendant to the caller's list in preorder and keeps descending
		 * below a match, so nested elements with the same name are all collected; the list is
		 * never cleared here.
		 */
		public void getXMLDataListFromTagName(ArrayList<XMLDataSetM> dataList,
				String tagName) {
			for (int i = 0; i < childList.size(); i++) {
				if (childList.get(i).getTagName().equals(tagName)) {
					dataList.add(childList.get(i));
				}

				if (childList.get(i).getChildList().size() > 0) {
					childList.get(i).getXMLDataListFromTagName(dataList, tagName);
				}
			}
		}

		public void setTagValue(String value) {
			tagValue = value;
		}

		public String getTagName() {
			return tagName;
		}

		public String getTagValue() {
			return tagValue;
		}

		public ArrayList<XMLDataSetM> getChildList() {
			return childList;
		}

		public XMLDataSetM getParentNode() {
			return parentNode;
		}
	}

	public class XMLDataHandler extends DefaultHandler {

		private XMLDataSetM xmlList = null;
		private XMLDataSetM currentDataSet;

		String mChars = null;
		boolean isAppName = false;

		int mPriCharlength = 0;
		String mPriChar = null;
		boolean isCheckChar = false;

		public XMLDataSetM getXMLDataSet() {
			return xmlList;
		}

		@Override
		public void startDocument() throws SAXException {
			// Each parse starts a new root and points the cursor at it; startElement adds nothing
			// while the cursor is null.
			xmlList = new XMLDataSetM("Document", null);
			currentDataSet = xmlList;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			if (currentDataSet != null) {
				// APP_NAME / name 태그의 내용은 여러 번에 나뉘어 들어올 수 있으므로 표시해 둔다.
				if( localName.equals("APP_NAME") || localName.equals("name"))
					isAppName = true;
				// The new node becomes the cursor so that following text and nested elements
				// attach to it.
				XMLDataSetM newDataSet = new XMLDataSetM(localName, currentDataSet);
				currentDataSet.addChildNode(newDataSet);
				currentDataSet = newDataSet;
			}
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			// Ending a name element resets the buffer so the next APP_NAME or name element starts
			// from empty text.
			if( localName.equals("APP_NAME") || localName.equals("name"))
			{
				isAppName=false;
				mChars=null;
			}
			// Moving back to the parent keeps the cursor on the enclosing element once each start
			// has its matching end.
			currentDataSet = currentDataSet.getParentNode();
		}

		@Override
		public void endDocument() throws SAXException {

		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// One text node may arrive in several calls. Outside APP_NAME/name each call appends
			// to the value, so the chunks are joined. Whitespace between child
			// elements also lands here and is added to the enclosing node's value.
			String s = new String(ch, start, length);

			// Outside name elements each chunk is appended to the existing value; inside them the
			// whole buffer overwrites the value after every chunk, which gives the same joined
			// text.
			if( isAppName == false )
			{
				if( s.length() > 0 )
					currentDataSet.setTagValue(currentDataSet.getTagValue() == null ? s : currentDataSet.getTagValue() + s);
			}
			else
			{
				// APPNAME 태그 안에 값이 enter가 들어있는 SPLIT 형태로 들어오면 문자열을 합쳐 놓음.
				if( mChars == null )
					mChars = s;
				else
					mChars += s;

				if( mChars.length() > 0 )
					currentDataSet.setTagValue(mChars);

			}
		}

	}
}
