/*
 * Recalculates formulas over the current document's block source, as one sub-action of a
 * FileAction. execute first checks the recalculate permission, then prints a message and stops if
 * there is no block source or it holds no records; otherwise it recalculates and prints the record
 * count. The static initializer fills a message table through decode before any method reads it.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.BlockSource;

import java.io.PrintWriter;

public class RecalcFormulas extends FileSubAction {

    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	/**
	 * Message table; execute reads indices 0, 2, 3 and 4, and the static initializer reads index
	 * 1.
	 */
	private static final String[] lookupStrings = new String[5];

	// Decodes the message strings used by this class
	static {
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int partLength = 17;
		int pos = -1;
		// The blob is walked as segments: the first has the preset length, and the char after each
		// segment gives the next one's length. With partLength 17, chars 0..16 are decoded, char
		// 17 is the next length, and pos++ skips it.
		if (blob.length() != 0) while (true) {
			pos++;
			lookupStrings[count++] = decode(blob.substring(pos, pos + partLength), 115);
			pos += partLength;
			if (pos >= blobLength)
				break;
			partLength = blob.charAt(pos);
		}
		blob = "";
		blobLength = blob.length();
		partLength = 28;
		pos = -1;
		if (blob.length() != 0) while (true) {
			pos++;
			lookupStrings[count++] = decode(blob.substring(pos, pos + partLength), 37);
			pos += partLength;
			if (pos >= blobLength)
				break;
			partLength = blob.charAt(pos);
		}
		// Must come after both loops, since it reads the filled table.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.format(lookupStrings[1]);
	}

	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int pos = 0;
		do {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 74;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 56;
					break;
			}
			// Each char is XORed with the key and a mask that repeats every 7 positions, so
			// decoding the same part again with the same key restores it.
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
	
	//-----------
	// Methods
	//-----------

	@Override
	public void execute(PrintWriter out, PrintWriter err, EditorFactory factory) throws Exception {
		
		if (!factory.getPermissions().canRecalculate())
			throw new LocalizedException2(lookupStrings[4]);

		//
		// Check there is something in the data that we can calulate...
		//
		BlockSource pb = factory.getDocument().getDataModel().getBlockSource();
		// A missing source and a count of zero or less are both reported on out, not err, and
		// leave the document unchanged.
		if ((pb == null) || (pb.getRecordCount() <= 0)) {
			out.println(lookupStrings[2]);
			return;
		}
			
		pb.recalculate((TaskNode) null);
		
		// The count is read after recalculation, so it reflects the source's state afterwards.
		out.println(lookupStrings[3] + pb.getRecordCount() + lookupStrings[0]);
	}

	@Override
	public void addDefaultAction(FileAction act) {
		RecalcFormulas a = new RecalcFormulas();
		a.actionName = "";
		act.subActions.add(a);
	}
}
