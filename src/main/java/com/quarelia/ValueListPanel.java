/*
 * A CheckableIndexList fixed to the default view settings, StandardViews.DEFAULT and
 * ValueScope.ALL, whose labels come from lookupStrings. Most entries go through
 * Messages.getString, while two in each constructor are passed unchanged. The second constructor
 * uses different entries and also passes null and initQuiet, after which initialise loads the
 * items.
 */
package com.quarelia;

import com.quarelia.standardviews.StandardViews;
import com.quarelia.util.Messages;

public class ValueListPanel extends CheckableIndexList {
    
    public ValueListPanel(DataTable2 context, Key2 session, TextLabelDisplay link, String summaryPrefix, String summaryHint, boolean showSummary) {
        super(
            context, 
            session, 
            link, 
            summaryPrefix, 
            summaryHint, 
            showSummary, 
            ViewDefaults.DEFAULT,
            StandardViews.DEFAULT,
            true, 
            Messages.getString(lookupStrings[13]),
            Messages.getString(lookupStrings[9]),
            Messages.getString(lookupStrings[0]),
            lookupStrings[3],
            lookupStrings[10],
            Messages.getString(lookupStrings[5]),
            Messages.getString(lookupStrings[8]),
            ValueScope.ALL 
        );
    }
    
    public ValueListPanel(DataTable2 context, Key2 session, TextLabelDisplay link, String summaryPrefix, String summaryHint, boolean showSummary, boolean initQuiet) {
        super(
            context, 
            session, 
            link, 
            summaryPrefix, 
            summaryHint, 
            showSummary, 
            ViewDefaults.DEFAULT,
            StandardViews.DEFAULT,
            true, 
            Messages.getString(lookupStrings[6]),
            Messages.getString(lookupStrings[2]),
            Messages.getString(lookupStrings[11]),
            lookupStrings[12],
            lookupStrings[7],
            Messages.getString(lookupStrings[4]),
            Messages.getString(lookupStrings[1]),
            ValueScope.ALL,
            null,
            initQuiet
        );
    }
    
    /** Loads the items of a panel that was made without its first refresh, once its subclass is set up. */
    protected void initialise() {
        // To be called once the subclass is ready, when the panel was built without its first
        // refresh.
        refresh6();
    }
    
	// Decodes the lookup strings; each chunk is preceded by its length.
	static {
		// Fills one array from two encoded parts; each part has its own key and its own first
		// chunk length.
		final String[] lookupStringsLocal = new String[14];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = (char)15;
		int key = 89;
		boolean lastPart = false;
		int pos = -1;
		if (encoded.length() != 0) while(true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 99;
						break;
					case 2:
						mask = 97;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 47;
						break;
					case 5:
						mask = 69;
						break;
					default:
						mask = 88;
						break;
				}
				// As in CheckBoxListPanel, each char is XORed with key ^ mask, with mask repeating
				// through seven values by position.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			lookupStringsLocal[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// After the first part runs out, the state is reset for the second part, and the loop
			// ends once that part is done.
			if (lastPart) { break; }
			// the second part is decoded with its own key
			encoded = "";
			encodedLength = "".length();
			chunkLength = (char)29;
			key = 46;
			lastPart = true;
			pos = -1;
		}

        lookupStrings = lookupStringsLocal;
	}

	private final static String[] lookupStrings;

}
