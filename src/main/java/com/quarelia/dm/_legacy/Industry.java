package com.quarelia.dm._legacy;

import java.io.IOException;

import org.w3c.dom.Element;

import com.quarelia.bean.BeanXml;

/**
 * One brand that a report can be asked for: its id at the service, its name and the name of the industry whose
 * {@link IndustryGroup} lists it.
 */
public class Industry {

    public String id;
    public String name;
    public String industryName;

    /** Reads the brand from its element of the industry group's listing. */
    public Industry(String industryName, Element element) throws IOException {
        this.industryName = industryName;
        this.id = BeanXml.attributeValue(element, "id", true);
        this.name = BeanXml.attributeValue(element, "name", true);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
