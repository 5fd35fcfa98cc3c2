package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * What a TokenAnalyst stream's options give its session ({@link TokenAnalystStreamOptions#createOptions()},
 * {@link StreamSession}): the stream's name in the subscription, the output's columns and the fields that the rows of
 * each event are read into.
 *
 * @param <OPTIONS> the stream options
 */
public interface OptionsDescriptor<OPTIONS> {

	/** The stream that the session subscribes to. */
	String serialize(OPTIONS options);

	/** The columns of the output. */
	List<FieldMeta> outputDefinition(OPTIONS options);

	/** The fields that each event is read into. */
	List<NamedSource> outputColumns(OPTIONS options);
}
