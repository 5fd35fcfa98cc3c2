/*
 * Provides a save operation that checks the factory's context is writable and then readable, and
 * then attaches the factory to a config reader over the given resource. The constructor names the
 * operation after the core product's class name and label, and addDefaultAction appends a preset
 * instance whose location comes from a loaded resource.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.ConfigFileReader;
import com.quarelia.ProgressListener;
import com.quarelia.ProductRegistry;
import com.quarelia.Resource2;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.PrintWriter;

public class SaveIok extends AbstractSaveOp {
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
	
	/**
	 * Built by the same chunked XOR scheme as in RefreshFromSource, here with keys 101 and 88 and
	 * its own mask cycle.
	 */
	private static final String[] lookupStrings;
	static {
		String[] lookupStringa = new String[5];
		int lookupStringai = 0;
		String text = "";
		int text_length = text.length();
		char text_chunk_size = '*';
		int text_pos = -1;
		int key = 101;
		boolean secondText = false;
		if (text.length() != 0) while (true) {
			text_pos++;
			char[] cca = text.substring(text_pos, text_pos + text_chunk_size).toCharArray();
			int ccai = 0;
			do {
				int mask;
				switch (ccai%7) {
				case 0: mask = 111; break;
				case 1: mask = 36; break;
				case 2: mask = 125; break;
				case 3: mask = 34; break;
				case 4: mask = 94; break;
				case 5: mask = 40; break;
				default: mask = 64; break;
				}
				cca[ccai] = (char)(cca[ccai] ^ (key ^ mask));
				ccai++;
			} while (ccai < cca.length);
			lookupStringa[lookupStringai++] = new String(cca).intern();
			text_pos += text_chunk_size;
			if (text_pos < text_length) {
				text_chunk_size = text.charAt(text_pos);
			} else if (!secondText) {
				// the second text is decoded with another key
				text = "";
				text_length = text.length();
				text_chunk_size = '\f';
				text_pos = -1;
				key = 88;
				secondText = true;
			} else {
				break;
			}
		}
		lookupStrings = lookupStringa;
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getDescription(lookupStrings[1]);
	}
	
	public SaveIok(){
		super(ProductRegistry.core.BEAN_OBJECT_CLASS_NAME, Messages.getLabel(ProductRegistry.core.label), Messages.getMessage(lookupStrings[0]));
	}
	
	@Override
	protected void doSave(PrintWriter out, PrintWriter yprintln, EditorFactory factory, Resource res) throws Exception {
		// Writability is checked before readability, so a context that is neither reports the
		// writability error.
		if (!factory.getContext().isWritable()) {
			throw new LocalizedException2(lookupStrings[3]);
		}
		if (!factory.getContext().isReadable()) {
			throw new LocalizedException2(lookupStrings[2]);
		}
		// The reader wraps res directly; no progress listener or task node is passed.
		factory.attach((Resource2) new ConfigFileReader(res), (ProgressListener) null, (TaskNode) null);
	}
	
	@Override
	public void addDefaultAction(FileAction fileAction) throws IOException {
		SaveIok a=new SaveIok();
		a.actionName="";
		// Any IOException from loading the resource propagates before the preset is added to
		// subActions.
		a.location=ResourceLoader2.load(lookupStrings[4]).getLocation();
		fileAction.subActions.add(a);
	}
}
