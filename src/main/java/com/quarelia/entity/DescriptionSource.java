package com.quarelia.entity;

/**
 * What gives an admin option its description ({@link OptionBinding}).
 */
public interface DescriptionSource {

	String getDescription();
}
