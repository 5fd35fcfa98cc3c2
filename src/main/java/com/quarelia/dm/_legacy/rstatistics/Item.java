package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ParameterDefinition;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * The stored settings of a statistics item: its name, category, description, image, input options and custom
 * statement. Each kind of item ({@link Definition}) has its own subclass, edited by its {@link RStatisticsPanel}.
 */
public abstract class Item<D extends Definition<D, S, C>, S extends Item<D, S, C>, C extends RStatisticsPanel<D, S, C>> extends Bean<S> {

	public String name;

	public String category;

	public String description;

	/** The location of the item's image, as text (see {@link ImageLocationBinding}). */
	public String imageLocation;

	public ParameterDefinition[] inputOptionMeta;

	public String customStatement;

	public Item() {
	}

	public Item(final S other, final ArgumentHolder holder) {
		copyItemFields(other);
	}

	/** The kind of this item. */
	public abstract D getScriptType();

	/** The image of the item, or null. */
	public Resource getResource() {
		return imageLocation == null ? null : ResourceLoader2.load(imageLocation);
	}

	@Override
	public void setResource(final Resource resource) {
		this.imageLocation = resource == null ? null : resource.getPath();
	}

	/** The image that the item shows beside its description, or null. */
	public Resource getImage() {
		return getResource();
	}

	@MethodAnnotation
	protected void copyFields(final S other) {
		copyItemFields(other);
	}

	private void copyItemFields(final Item<D, S, C> o) {
		this.name = o.name;
		this.category = o.category;
		this.description = o.description;
		this.imageLocation = o.imageLocation;
		this.inputOptionMeta = o.inputOptionMeta == null ? null : o.inputOptionMeta.clone();
		this.customStatement = o.customStatement;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualNested(final Bean other, final NullResultPolicy policy) {
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		final Item<?, ?, ?> o = (Item<?, ?, ?>) other;
		return BeanUtils3.isEqual(name, o.name) && BeanUtils3.isEqual(category, o.category)
				&& BeanUtils3.isEqual(description, o.description) && BeanUtils3.isEqual(imageLocation, o.imageLocation)
				&& BeanUtils3.equalsNested(inputOptionMeta, o.inputOptionMeta, policy)
				&& BeanUtils3.isEqual(customStatement, o.customStatement);
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(final Bean other) {
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		final Item<?, ?, ?> o = (Item<?, ?, ?>) other;
		return BeanUtils3.isEqual(name, o.name) && BeanUtils3.isEqual(category, o.category)
				&& BeanUtils3.isEqual(description, o.description) && BeanUtils3.isEqual(imageLocation, o.imageLocation)
				&& BeanUtils3.arrayEquals(inputOptionMeta, o.inputOptionMeta)
				&& BeanUtils3.isEqual(customStatement, o.customStatement);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = name == null ? 0 : name.hashCode();
		result = 31 * result + (category == null ? 0 : category.hashCode());
		result = 31 * result + (description == null ? 0 : description.hashCode());
		result = 31 * result + (imageLocation == null ? 0 : imageLocation.hashCode());
		result = 31 * result + (inputOptionMeta == null ? 0 : BeanUtils3.arrayHash(inputOptionMeta));
		return 31 * result + (customStatement == null ? 0 : customStatement.hashCode());
	}
}
