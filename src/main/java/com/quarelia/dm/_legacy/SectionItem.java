package com.quarelia.dm._legacy;

import com.quarelia.bean.BeanXml;

import org.w3c.dom.Element;

/**
 * One item of a {@link SectionListNode}: its title, description and notes, read from the item element's children
 * named after them (the bean XML way of writing fields), null where a child is missing.
 */
class SectionItem {

	final String title;
	final String description;
	final String notes;

	SectionItem(final Element element) {
		title = BeanXml.childText(element, "title");
		description = BeanXml.childText(element, "description");
		notes = BeanXml.childText(element, "notes");
	}
}
