/*
 * Holds a custom block's choice option: its list of choice values, whether a choice is mandatory,
 * whether it shows as a dropdown, a layout that starts as LIST, and an optional default value that
 * starts as null.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@TypeInfo(group="CustomBlockSchema", value="ChoiceCustomBlockPublicOption", description="Choices")
@ApiNameAnnotation("A text option available in a custom block; will appear as a simple text box.")
public class CustomBlockChoiceOption extends CustomBlockPublicOption {

    public Boolean mandatory;
    public ArrayList<ChoiceValue> choices;
    public Boolean isDropdown;
    public ChoicesLayoutType choicesLayoutType = ChoicesLayoutType.LIST;
    public String defaultValue = null;

    public CustomBlockChoiceOption() {
    }

    /**
     * Sets only the inherited name, so choices, mandatory and isDropdown stay null until they are
     * assigned.
     */
    public CustomBlockChoiceOption(String name) {
        this.name = name;
    }

}
