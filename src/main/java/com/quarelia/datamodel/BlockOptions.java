package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group="DataManagerApi", value="BlockOptions")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE)
public abstract class BlockOptions extends OptionAppParameterContainer
{
	/**
	 * One static array is shared across every BlockOptions subclass. setTemplates stores the
	 * caller's array reference itself, so later writes to it are seen by getTemplates.
	 */
	private static Bean[] templates = null;
	static
	{
		if (BlockOptions.getTemplates() != null)
			BlockOptions.setTemplates(new Bean[3]);
	}
		
	public BlockOptions()
	{
	}

	
	/**
	 * This class has no fields of its own. Copying is done entirely by the parent.
	 */
	public BlockOptions(BlockOptions copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
				
	}

@MethodAnnotation
protected void copyFieldsFrom(BlockOptions copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
	
}

	/** The names some subclasses copy the block's own fields by: {@link #copyFieldsFrom(BlockOptions)}. */
	protected void copyValues(BlockOptions copyFrom)
	{
		copyFieldsFrom(copyFrom);
	}

	protected void copyBlockFieldsFrom(BlockOptions copyFrom)
	{
		copyFieldsFrom(copyFrom);
	}

	
	public static void setTemplates(Bean[] templates)
	{
		BlockOptions.templates = templates;
	}
	
	public static Bean[] getTemplates()
	{
		return BlockOptions.templates;
	}

	/**
	 * The legacy publisher of the given options (of this kind), as the publisher converter of the definition of this
	 * kind of options makes it ({@link PublisherConverter#toLegacy}).
	 *
	 * @throws IllegalStateException where no registered definition of this kind converts its blocks to publishers
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public com.quarelia.ExportTask createTask(BlockOptions options) {
		for (BlockDefinition definition : DefinitionRegistry.all()) {
			if (definition.getParamsClass() == getClass() && definition.getConverter() instanceof PublisherConverter) {
				return ((PublisherConverter) definition.getConverter()).toLegacy(options);
			}
		}
		throw new IllegalStateException(getClass().getName());
	}
}
