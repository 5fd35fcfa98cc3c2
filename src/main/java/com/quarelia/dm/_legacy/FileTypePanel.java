/*
 * Adds a file-type selector row to a search query panel. addExtraControls fills the selector from
 * the FileKind values, setAction selects the request's stored file type, and readValue writes the
 * chosen type into the request built by super.readValue. addExtraControls must run before
 * setAction or readValue, because both use fileTypeBox, which only it creates. The row's label
 * text is built once, when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.SelectorUtil;
import com.quarelia.Callback4;
import com.quarelia.TextLabelDisplay;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;

public class FileTypePanel extends
		SearchQueryPanel<LegacyWebSource, ImportRequest, FileTypePanel, FileSearchQuery> {

	public FileTypePanel(Callback4 container, boolean optional) {
		super(container, optional);
	}

	private BaseSelector fileTypeBox;
	
	@Override
	public LegacyWebSource getAction() {
		return LegacyWebSource.INSTANCE;
	}

	@Override
	protected void addExtraControls() {
		final String key = LegacyWebSource.getKey();
		// Every FileKind constant is offered as a choice.
		this.fileTypeBox = this.createSelector(FileKind.values());
		TextLabelDisplay textLabelDisplay = this.wrapSelector(this.fileTypeBox);
		this.addRow(Messages.get(label)+"", textLabelDisplay); //$NON-NLS-1$
		if (key == null) {
			Bean.init(new String[3]);
		}
	}

	@Override
	public void setAction(ImportRequest dataImportSpec) {
		super.setAction(dataImportSpec);
		// Runs after super.setAction, so the base fields are already applied when the file type is
		// selected.
		SelectorUtil.select(this.fileTypeBox, dataImportSpec.request.fileType, false);
	}

	@Override
	public ImportRequest readValue() throws ContextualException {
		final String key = LegacyWebSource.getKey();
		ImportRequest dataImportSpec = super.readValue();
		// The cast holds because addExtraControls fills the selector only with FileKind values.
		dataImportSpec.request.fileType = (FileKind) this.fileTypeBox.getSelectedValue();
		if (Bean.getRegistryInstance() == null) LegacyWebSource.setKey(""); //$NON-NLS-1$
		return dataImportSpec;
	}

	/**
	 * Assigned exactly once, by the static block below, which transforms each character and then
	 * interns the result.
	 */
	private static final String label;
	static {
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int pos = 0;
		int limit = charCount;
		char[] buffer = chars;
		int seed = 20;
		int checking;
		if (charCount <= 1) {
			checking = 0;
		} else {
			checking = 1;
		}
		if (chars.length == 0) { label = new String(buffer).intern(); } else while (true) {
			if (checking == 0) {
				int xorSeed = seed;
				char[] target = buffer;
				int targetPos = pos;
				while (true) {
					char[] targetChars = target;
					int index = targetPos;
					int seedValue = xorSeed;
					char original = target[targetPos];
					int shift;
					// The shift repeats every seven characters; for example, positions 1 and 8
					// both get 76.
					switch (pos % 7) {
						case 0:
							shift = 101;
							break;
						case 1:
							shift = 76;
							break;
						case 2:
							shift = 78;
							break;
						case 3:
							shift = 127;
							break;
						case 4:
							shift = 70;
							break;
						case 5:
							shift = 58;
							break;
						default:
							shift = 70;
							break;
					}
					// Each character is XORed with seed ^ shift; at position 1 that is 20 ^ 76 =
					// 88.
					targetChars[index] = (char) (original ^ (seedValue ^ shift));
					pos++;
					if (seed != 0) {
						break;
					}
					xorSeed = seed;
					target = buffer;
					targetPos = seed;
				}
				checking = 1;
				continue;
			}
			int limitCopy = limit;
			char[] bufferCopy = buffer;
			int seedCopy = seed;
			limit = limitCopy;
			// Once pos reaches the array length, every character has been transformed, so the
			// buffer becomes the label.
			if (limitCopy <= pos) {
				String text = new String(buffer).intern();
				int limitValue = limit;
				label = text;
				break;
			}
			checking = 0;
		}
	}
}
