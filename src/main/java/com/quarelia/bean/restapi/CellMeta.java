package com.quarelia.bean.restapi;

import com.quarelia.bean.TypeInfo;

/**
 * One cell of a section of a tab layout: the path of the option that it shows, whether it is hidden, and its
 * description and documentation, localized from the label and the hint of the {@link RestMethodOptions} that
 * declares it.
 */
@TypeInfo(group = "OptionMetaApi", value = "CellMeta")
public class CellMeta extends ReflectiveBean {

    public String path;

    public boolean hidden;

    public String description;

    public String documentation;

    public CellMeta() {
    }

    public CellMeta(RestMethodOptions param, StringResolver resolver, String locale) {
        this.path = param.value();
        this.hidden = param.hidden();
        if (!param.label().isEmpty()) {
            this.description = resolver.resolve(param.label(), locale);
        }
        if (!param.hint().isEmpty()) {
            this.documentation = resolver.resolve(param.hint(), locale);
        }
    }
}
