/*
 * Defines an action that reports on the registry's unsaved state. When run, it reads the
 * ActionManager count, checks ItemRegistry3 for changes and writes a formatted message to the
 * output or the error writer. Its texts are looked up by index in a string table that the static
 * initializer builds once. The copy constructor and copy() meet the bean copy contract and carry
 * no fields of their own.
 */
package com.quarelia.ent.actions;

import com.quarelia.ItemRegistry3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMarker;
import com.quarelia.util.MessageFormatter;

import java.io.PrintWriter;
import java.util.List;

public class CloseAllProjects extends Action {

	private static final String[] stringTable;
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	static {
		// Decodes the packed string table: two blocks of length-prefixed chunks, each XORed with a seed and a 7-entry key
		String[] strings = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Holds the first chunk's length; after each chunk, the char at the new offset becomes the
		// next length, so lengths and chunk content alternate in the packed text.
		char chunkLength = 'T';
		int offset = -1;
		int seed = 74;
		boolean secondBlock = false;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key repeats every seven chars, so char 7 uses the same key as char 0.
				switch (index % 7) {
					case 0:
						key = 6;
						break;
					case 1:
						key = 123;
						break;
					case 2:
						key = 77;
						break;
					case 3:
						key = 69;
						break;
					case 4:
						key = 23;
						break;
					case 5:
						key = 66;
						break;
					default:
						key = 25;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// When the first block runs out, the loop switches to the second block with its own
			// seed and start length; running out of the second block ends the loop.
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = ' ';
			offset = -1;
			seed = 93;
			secondBlock = true;
		}
		stringTable = strings;
		BEAN_OBJECT_CLASS_DESCRIPTION = MessageFormatter.create(CloseAllProjects.stringTable[0]);
	}

	public CloseAllProjects() {
	}

	@Override
	public void execute(final PrintWriter out, final PrintWriter err) throws Exception {
		// The error line is written in every case except one: changes are present and the count is
		// zero, which writes only the output line.
		final int count = ActionManager.count();
		if (ItemRegistry3.instance.hasChanges()) {
			out.println(MessageFormatter.get(CloseAllProjects.stringTable[2]));
			if (count == 0) {
				return;
			}
		}
		err.println(MessageFormatter.get(CloseAllProjects.stringTable[3]));
	}

	@Override
	protected String getTitle() {
		return MessageFormatter.get(CloseAllProjects.stringTable[1]);
	}

	@Override
	public void addDefaultActions(final List<Action> examples) {
		examples.add(new CloseAllProjects());
	}

	/**
	 * The holder argument is ignored and null is passed up, so a copy carries only what Action
	 * itself copies.
	 */
	public CloseAllProjects(final CloseAllProjects source, final ArgumentHolder throwaway) {
		super(source, null);
	}

	@BeanMarker
    protected void copyFieldsFrom(CloseAllProjects source) {
		super.copyFields(source);
    }

	@Override
	@BeanMarker
    public Bean copy() {
		return new CloseAllProjects(this, null);
    }
	
}
