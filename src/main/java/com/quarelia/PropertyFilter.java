package com.quarelia;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * A meta tag of an app's page that is keyed by its property ({@code <meta property=".." content="..">}), beside the
 * name-based tags ({@link MetaNameBasedTag}); a report's tags of the same property replace the app's.
 */
@ComponentTypeAnnotation
@TypeInfo(value = "PropertyFilter", group = "CommonApi")
@BeanOptions(serialization = Visibility.EXCLUDE, naming = Visibility.INCLUDE)
public class PropertyFilter {

	public String property;
	public String content;

	public PropertyFilter() {
	}

	/** Whether the tag is written: it has both a property and a content. */
	public boolean isIncluded() {
		return property != null && !property.isEmpty() && content != null && !content.isEmpty();
	}

	/** Whether the tag has a content to write. */
	public boolean hasContent() {
		return content != null && !content.isEmpty();
	}
}
