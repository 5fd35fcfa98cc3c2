/*
 * Single-selection data view, without check boxes, that lists named records belonging to the item
 * selected in the model's parent view. createChildren links this view to the parent view.
 * applyValue copies the parent's selected value into a fresh PresentRecordB as its owner.
 * loadItems then fetches the records by the value header and that owner's id. The view title comes
 * from a string built once when the class loads and is resolved through Messages.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Messages;

import java.util.List;

public class RecordListLoader extends DataViewBase<NamedItem, PresentRecordB> {

	/**
	 * Set exactly once by the static block below, which rewrites a character buffer in place and
	 * interns the result.
	 */
	private static final String title;
	static {
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int charIndex = 0;
		int limit = charCount;
		char[] buffer = chars;
		int key = 98;
		int decoded;
		if (charCount <= 1) {
			decoded = 0;
		} else {
			decoded = 1;
		}
		if (chars.length == 0) { title = new String(buffer).intern(); } else while (true) {
			if (decoded == 0) {
				int mask = key;
				char[] target = buffer;
				int offset = charIndex;
				while (true) {
					char[] out = target;
					int at = offset;
					int maskValue = mask;
					char ch = target[offset];
					int salt;
					switch (charIndex % 7) {
						case 0:
							salt = 98;
							break;
						case 1:
							salt = 89;
							break;
						case 2:
							salt = 115;
							break;
						case 3:
							salt = 11;
							break;
						case 4:
							salt = 54;
							break;
						case 5:
							salt = 17;
							break;
						default:
							salt = 50;
							break;
					}
					out[at] = (char) (ch ^ (maskValue ^ salt));
					charIndex++;
					if (key != 0) {
						break;
					}
					mask = key;
					target = buffer;
					offset = key;
				}
				decoded = 1;
				continue;
			}
			int remaining = limit;
			char[] bufferCopy = buffer;
			int keyCopy = key;
			limit = remaining;
			if (remaining <= charIndex) {
				String result = new String(buffer).intern();
				int limitValue = limit;
				title = result;
				break;
			}
			decoded = 0;
		}
	}
	
	public RecordListLoader(LoaderModel model) {
		// The title is looked up through Messages rather than shown directly.
		super(model, SelectionMode.SINGLE, false,
			Messages.get(title) + "");
	}

	@Override
	protected DataViewBase[] createChildren() {
		// The parent view is the only child, which ties this view to the view whose selection
		// supplies the owner.
		return new DataViewBase[] {
			model.getParentView()
		};
	}

	@Override
	protected PresentRecordB createValue() {
	    return new PresentRecordB();
	}

	@Override
	protected void applyValue(PresentRecordB fields) {
	    // The parent view's selected value must be a NamedItem; it has to be set before loadItems,
	    // which reads owner.id.
	    fields.owner = (NamedItem) model.getParentView().getSelectedValue();
	    
	}

	@Override
	public List<NamedItem> loadItems(TaskNode job, PresentRecordB fields) throws Exception {
	    // The owner here is the one stored by applyValue, so the list follows the parent view's
	    // current selection.
	    return ClassicBlock.fetchListBy(fields.value.header, fields.owner.id);
	}

}
