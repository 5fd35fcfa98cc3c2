package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * One choice of a custom block's choice option ({@link CustomBlockChoiceOption}); it stands for a
 * {@link com.quarelia.bean.restapi.ChoiceMeta} of the block's options.
 */
@ApiNameAnnotation("A choice of a choice option.")
@TypeInfo(group="CustomBlockSchema", value="ChoiceValue")
public class ChoiceValue extends ReflectiveBean {
	@ApiNameAnnotation("The value stored when the choice is selected.")
	public String value;

	@ApiNameAnnotation("The displayed name of the choice.")
	public String title;

	@ApiNameAnnotation("Longer descriptive text of the choice.")
	public String description;

	@ApiNameAnnotation("Title of the group in which the choice appears.")
	public String groupTitle;

	@ApiNameAnnotation("Whether the choice is a special one, set apart from the others.")
	public boolean isSpecial;

	@ApiNameAnnotation("The internal name of the choice.")
	public String name;

	public ChoiceValue() {}
}
