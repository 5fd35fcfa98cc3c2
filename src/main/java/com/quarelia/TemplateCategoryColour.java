package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The colour of one template category in the templates dialog: an entry of
 * {@link BrandingColourScheme#projectTemplateCategoryColours}.
 */
public class TemplateCategoryColour extends ReflectiveBean {

    public @FieldTagThree String category;

    public @FieldTagThree Color colour;

    public TemplateCategoryColour() {
        super();
    }
}
