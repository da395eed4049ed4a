package org.swixml;

import java.awt.LayoutManager;

import xml.XmlAttribute;
import xml.XmlElement;

/**
 * Stand-in for an outside library (an XML form engine), written from this project's calls: a layout
 * converter, found by the engine through ServiceLoader and matched by getID() to a layout name.
 */
public interface LayoutConverter {

    String getID();

    /** The layout from an attribute such as "Name(args)". */
    LayoutManager convertLayoutAttribute(XmlAttribute attr);

    /** The layout from a nested element named by getID(). */
    LayoutManager convertLayoutElement(XmlElement element) throws Exception;

    /** A child's constraints from its "constraints" attribute. */
    Object convertConstraintsAttribute(XmlAttribute attr);

    Object convertConstraintsElement(XmlElement element);
}
