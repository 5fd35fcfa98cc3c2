package com.quarelia;

import com.quarelia.util.FormatException;

/**
 * A format problem met while a formatted-string type applies its pattern
 * (FieldFormatType.applyPattern declares it). Unchecked, like the format
 * exception it is a kind of.
 */
public class FormattingException extends FormatException {

	private static final long serialVersionUID = 1L;
}
