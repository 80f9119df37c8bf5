package com.mimezo.sudizhushou.util;

import org.dom4j.Element;
import org.dom4j.Node;

public class Dom4jUtil {

	/**
	 * The text of the node's child element with this name, or null when there is none.
	 */
	public static String getChildNodeText(Node node, String childName) {
		if (!(node instanceof Element)) {
			return null;
		}
		return ((Element) node).elementText(childName);
	}

}
