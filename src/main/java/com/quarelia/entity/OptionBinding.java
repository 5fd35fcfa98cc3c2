/*
 * Binds an option class to its owning model item under a name, key and path. createItem turns
 * these fields into a ConfigurationOptionItem tagged with the class's type name, and newOption
 * builds a fresh instance by reflection and fills it from the given RefreshOwner.
 */
package com.quarelia.entity;

import com.quarelia.util.DragState;
import com.quarelia.bean.BeanType;

import java.util.List;

@BeanType
public final class OptionBinding<OPT extends AdminCategoryItem> implements UiClassIdComponent {
	
	public final ModelItem owner;
	public final Class<OPT> optionClass;
	public final String description;
	public final String name, key, path;
	
	public OptionBinding(ModelItem owner, Class<OPT> optionClass, DescriptionSource optionFace, String name, String key, String path) {
		this.owner = owner;
		this.optionClass = optionClass;
		this.name = name;
		this.key = key;
		this.path = path;
		// The description is read once here, so later changes in the source never reach
		// createItem.
		this.description = optionFace.getDescription();
	}
	
	@Override
	public SubAppDescriptor createItem() {
		return new ConfigurationOptionItem(owner, name, key, path, getTypeName(), description);
	}
	
	public final Class<OPT> getOptionClass() {
		return optionClass;
	}
	
	public String getTypeName() {
		return DragState.nameOf(optionClass);
	}
	
	public AdminCategoryItem newOption(RefreshOwner config) {
		try {
			// Needs an accessible no-argument constructor; reflection failures are rethrown
			// unchecked.
			AdminCategoryItem option = optionClass.newInstance();
			option.readFromContext(config);
			return option;
		} catch (InstantiationException | IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public List<String> applyStyle() {
		return null;
	}
}
