package com.quarelia.dm._legacy;

import org.w3c.dom.Element;

/**
 * An item whose data the data server offers, as its list of items describes it ({@link DmJobClient#fetchItems}).
 */
public class DmItem {

	public final String id;
	public final String name;

	/** The item that an entry of the server's list describes: its id and its name. */
	public DmItem(Element item) {
		this.id = com.quarelia.bean.XmlUtil.getChildText(item, "id");
		this.name = com.quarelia.bean.XmlUtil.getChildText(item, "name");
	}

	@Override
	public String toString() {
		return name;
	}
}
