/*
 * Base for connectors that are typed by an options class and a change-tracking state class.
 * Subclasses build options from a ValidateDataOptions spec, build state from those options, and
 * say whether the options are supported. Validation and the option-change hook do nothing unless
 * overridden. A static initializer builds five shared column definitions, each with a name, a data
 * type and a localized description, and getColumns returns the first two.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessingException;

public abstract class ConnectorBase<OPTIONS extends ValidateDataTypeOptions, STATE extends ChangeTracker >
{


	/** Standard string1 column returned by connector */

	public static final FieldMeta primaryStringColumn;

	/** Standard string2 column returned by connector */
	public static final FieldMeta secondaryStringColumn;

	/** Standard string3 column */

	public static final FieldMeta tertiaryStringColumn;

	/** Standard long column */

	public static final FieldMeta longColumn;

	/** Standard string4 column */

	public static final FieldMeta quaternaryStringColumn;


	/**
	 * Turns the generic spec into this connector's options, which createState, isSupported and
	 * validate then take.
	 */
	public abstract OPTIONS createOptions(ValidateDataOptions spec);


	public abstract STATE createState(OPTIONS options);


	/**
	 * Checks whether the connector supports the given options. Unlike validate(), it declares no checked exception.
	 */

	public abstract boolean isSupported(OPTIONS options);


	/**
	 * Subclasses override this to reject a configuration by throwing ProcessingException; the base
	 * accepts every configuration.
	 */
	public void validate(OPTIONS config) throws ProcessingException {
		// do nothing by default

	}


	public void onOptionsChanged(BlockWrapper<OPTIONS> previous,BlockWrapper<OPTIONS> current) {
	}

	private static FieldExtMeta toQueryField(String description) {
		return ExtendedMetaUtils.ofDescription(description);
	}

	static {
		// decode the string table
		String[] strings = new String[10];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk's size is fixed here; each later size is the character just after the
		// previous chunk. offset starts at -1 because it is advanced past that size character
		// before each read.
		char chunkLength = '\u0013';
		int offset = -1;
		int key = 114;
		boolean lastPart = false;
		if (dataLength != 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 90;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 127;
					break;
				}
				// Each character is XORed with key combined with a mask picked by its index modulo
				// 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			// When the first block runs out, the loop switches once to a second block with its own
			// first size and key, and lastPart ends the loop after that block.
			data = "";
			dataLength = data.length();
			chunkLength = 'u';
			offset = -1;
			key = 108;
			lastPart = true;
		}

		// Each column takes its name from one table entry and its description from a message
		// looked up by another entry in the client app workflow context.
		primaryStringColumn = new FieldMeta(strings[5], DataType2.STRING,
				toQueryField(Messages.get(strings[3], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WORKFLOW })));
		secondaryStringColumn = new FieldMeta(strings[0], DataType2.STRING,
				toQueryField(Messages.get(strings[1], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WORKFLOW })));
		tertiaryStringColumn = new FieldMeta(strings[6], DataType2.STRING,
				toQueryField(Messages.get(strings[4], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WORKFLOW })));
		longColumn = new FieldMeta(strings[7], DataType2.LONG,
				toQueryField(Messages.get(strings[2], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WORKFLOW })));
		quaternaryStringColumn = new FieldMeta(strings[9], DataType2.STRING,
				toQueryField(Messages.get(strings[8], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WORKFLOW })));
	}


	/**
	 * Builds a new list on each call, so callers may add to it without altering the shared
	 * columns; only the first two standard columns are included.
	 */
	public ArrayList<FieldMeta> getColumns() {

		ArrayList<FieldMeta> fields = new ArrayList<FieldMeta>();

		fields.add(primaryStringColumn);
		fields.add(secondaryStringColumn);

		return fields;
	}
}
