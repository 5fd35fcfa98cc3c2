/*
 * Lets an implementer supply only an ordered list of text parts and be logged as a log4j message.
 * The formatted text is those parts joined by LogHelper, with no format pattern, parameter array
 * or throwable, and formatTo appends the same joined text.
 */
package com.quarelia;

import java.util.List;

import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.util.StringBuilderFormattable;

/**
 * A log4j message formatted from a list of message parts.
 */
@RetainedMarker
public interface FormattableMessage extends Message, StringBuilderFormattable {

	List<String> getMessageParts();

	@Override
	default String getFormattedMessage() { return LogHelper.join( getMessageParts() ); }

	@Override
	default String getFormat() { return null; }

	@Override
	default Object[] getParameters() { return null; }

	@Override
	default Throwable getThrowable() { return null; }

	@Override
	default void formatTo( StringBuilder buffer ) { buffer.append( getFormattedMessage() ); }

}
