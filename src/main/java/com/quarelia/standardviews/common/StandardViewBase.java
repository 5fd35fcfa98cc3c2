/*
 * View factory base that registers two bean classes with BeanRegistry4 in a static block. It also
 * overrides register so that every model item is also registered on the shared EventBus and set up
 * with ChangeType.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeType;
import com.quarelia.ModelItem;
import com.quarelia.ViewFactory;
import com.quarelia.bean.BeanRegistry4;

public abstract class StandardViewBase extends ViewFactory {

	// Decodes the packed bean names (the first has a fixed length, the rest carry a
	// length prefix) and registers their classes.
	static {
		String[] names = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Only the first chunk has a fixed length, 26 characters; every later chunk is preceded by
		// one character holding its length.
		char chunkLength = '\u001a';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			// The increment steps past the length character; on the first pass it moves offset
			// from -1 to 0.
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0: key = 71; break;
					case 1: key = 114; break;
					case 2: key = 96; break;
					case 3: key = 38; break;
					case 4: key = 9; break;
					case 5: key = 23; break;
					default: key = 88; break;
				}
				chars[j] = (char) (chars[j] ^ (15 ^ key));
				j++;
			} while (j < chars.length);
			names[count++] = new String(chars).intern();
			// After a 26-character first chunk at 0–25, offset becomes 26, the character there is
			// read as the next length, and the next pass starts at 27.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// Registration happens only after the last chunk, with names[0] and names[1] filled in
			// order.
			BeanRegistry4.addField(names[0], RectangleBox.class);
			BeanRegistry4.addField(names[1], ViewBean.class);
			break;
		}
	}

    public StandardViewBase() {
    }
	
	@Override
	protected void register(ModelItem modelItem) {
		// The base registration runs first, then the event bus and ChangeType hooks are added.
		super.register(modelItem);
		EventBus.shared.register(modelItem);
		
		ChangeType.install(modelItem);
	}
}
