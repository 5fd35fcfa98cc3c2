package com.quarelia.datamodel;

import java.util.Set;

/**
 * The field options of a chart layout ({@link FieldOptions2}): the type ids they apply to and the cache policy of
 * either side. Named OptionsSpec2 because {@link OptionsSpec} is the report kind of the Reddit source, the name
 * that most lines give it.
 */
public interface OptionsSpec2 {

	Set<Integer> getIds();

	CachePolicy getLeftPolicy();

	CachePolicy getRightPolicy();
}
