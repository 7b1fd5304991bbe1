/*
 * Turns an XML string into a tree of XMLDataSet nodes through a SAX handler and offers depth-first
 * searches over that tree. parse hands the string to the platform's Xml.parse with an
 * XMLDataHandler. The handler opens a root node named Document, pushes a child node for each start
 * tag and moves back to the parent at each end tag. Text of APP_NAME and name elements is kept as
 * written, while all whitespace is stripped from other text. On a SAXException the stack trace is
 * printed and parse returns null.
 */
package lg.uplusbox.UBoxTools.backup.network;

import android.util.Xml;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UTXMLParser {

	
	public XMLDataSet parse(String xmlFile) {

		XMLDataSet xml = null;

		try {

			XMLDataHandler handler = new XMLDataHandler();
			Xml.parse(xmlFile, handler);
			xml = handler.getXMLDataSet();
		
			
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return xml;
	}

	public class XMLDataHandler extends DefaultHandler {
		private XMLDataSet xmlList = null;
		/**
		 * The node whose end tag has not been seen yet; each new element becomes its child.
		 */
		private XMLDataSet currentDataSet;
		
		/**
		 * Collects text for elements other than APP_NAME and name; it is cleared only when such an
		 * element ends, so it holds all text since the last such end tag.
		 */
		StringWriter charsWriter = new StringWriter();
		String mChars = null;
		boolean isAppName = false;

		public XMLDataHandler() {

		}

		public XMLDataSet getXMLDataSet() {
			return xmlList;
		}

		public void startDocument() throws SAXException {
			xmlList = new XMLDataSet("Document", null);
			currentDataSet = xmlList;
		}

		public void endDocument() throws SAXException {
		}

		public void startElement(String namespace, String localName,
				String qName, Attributes atts) throws SAXException {

			if (currentDataSet != null) {
				
				// The flag is set before the new node becomes current, so the text that follows is
				// stored on the name node.
				if (localName.equals("APP_NAME") || localName.equals("name")) {
					isAppName = true;
				}

				XMLDataSet xmlDataSet = new XMLDataSet(localName, currentDataSet);
				currentDataSet.addChildNode(xmlDataSet);
				currentDataSet = xmlDataSet;

			}
		}

		public void characters(char[] ch, int start, int length) {
			String s = new String(ch, start, length);
			
			// Text can arrive in several pieces; mChars joins them, and the joined text is stored
			// again after each piece.
			if (isAppName) {
				if (mChars == null) {
					mChars = s;
				} else {
					mChars += s;
				}

				if (mChars.length() > 0) {
					currentDataSet.setTagValue(mChars);
				}
			} else {
				charsWriter.write(ch, start, length);
			}
		}

		public void endElement(String namespace, String localName, String qName)
				throws SAXException {

			if (localName.equals("APP_NAME") || localName.equals("name")) {
				isAppName = false;
				mChars = null;
			} else {
				// Whitespace-only text between tags collapses to nothing and sets no value.
				// Because the writer spans nested tags, text before a child tag is joined to the
				// child's text: in <a>x<b>y</b>z</a>, b gets xy and a gets z.
				String appData = charsWriter.toString().replaceAll("\\s+","");
				if (appData.length() > 0) {
					currentDataSet.setTagValue(appData);
				}

				charsWriter.getBuffer().setLength(0);
			}
			// Moves back up; once the outermost element ends, the current node is the Document
			// root again.
			currentDataSet = currentDataSet.getParentNode();
		}
	}

	public class XMLDataSet {
		private String tagName;
		private String tagValue = null;
		private XMLDataSet parentNode = null;
		private ArrayList<XMLDataSet> childList = new ArrayList<XMLDataSet>();

		public XMLDataSet(String tagName, XMLDataSet parentNode) {
			this.tagName = tagName;
			this.parentNode = parentNode;
		}

		public void addChildNode(XMLDataSet c) {

			childList.add(c);
		}

		/**
		 * XMLDataSet의 하위 리스트 에서 tagName과 일치하는 값 가져오기
		 * 
		 * @param tagName
		 *            찾는 TagName
		 */
		public XMLDataSet getXMLDataSetFromTagName(String tagName) {

			// Searches depth first in document order and returns the first match below this node;
			// the node itself is never compared.
			for (int i = 0; i < childList.size(); i++) {

				if (childList.get(i).getTagName().equals(tagName)) {
					return childList.get(i);
				} else {

					if (childList.get(i).getChildList().size() > 0) {

						XMLDataSet dataSet = childList.get(i)
								.getXMLDataSetFromTagName(tagName);

						if (dataSet != null) {
							return dataSet;
						}
					}
				}
			}
			return null;
		}

		/**
		 * XMLDataSet의 하위 리스트 에서 tagValue과 일치하는 값 가져오기
		 * 
		 * @param tagValue
		 *            찾는 TagValue
		 */
		public XMLDataSet getParentXMLDataSetFromTagValue(String tagValue) {

			for (int i = 0; i < childList.size(); i++) {

				// Returns the parent of the first descendant whose value equals tagValue, which
				// gives the caller the element holding the matching child; nodes with no value are
				// skipped.
				if (childList.get(i).getTagValue() != null && childList.get(i).getTagValue().equals(tagValue)) {
					return childList.get(i).getParentNode();
				} else {

					if (childList.get(i).getChildList().size() > 0) {

						XMLDataSet dataSet = childList.get(i)
								.getParentXMLDataSetFromTagValue(tagValue);

						if (dataSet != null) {
							return dataSet;
						}
					}
				}
			}
			return null;
		}

		/**
		 * XMLDataSet의 하위 리스트 에서 tagName과 일치하는 값 가져오기
		 * 
		 * @param xmlList
		 *            결과를 담을 배열
		 * @param tagName
		 *            찾는 TagName
		 */
		public void getXMLDataListFromTagName(ArrayList<XMLDataSet> xmlList,
				String tagName) {

			// Appends every matching descendant to the caller's list in document order, including
			// matches nested inside other matches, without clearing the list first.
			for (int i = 0; i < childList.size(); i++) {

				if (childList.get(i).getTagName().equals(tagName)) {
					xmlList.add(childList.get(i));
				}

				if (childList.get(i).getChildList().size() > 0) {
					childList.get(i).getXMLDataListFromTagName(xmlList, tagName);
				}
			}
		}

		public void setTagValue(String tagValue) {
			this.tagValue = tagValue;
		}

		public String getTagName() {
			return tagName;
		}

		public String getTagValue() {
			return tagValue;
		}

		public ArrayList<XMLDataSet> getChildList() {
			return childList;
		}

		public XMLDataSet getParentNode() {
			return parentNode;
		}
	}
}
