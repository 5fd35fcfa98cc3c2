package com.quarelia.ent.actions.files;

import static com.quarelia.util.MessageFormatter.getDescriptionText;
import static com.quarelia.util.MessageFormatter.getText;

import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EmptyNode;
import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.DocumentLink;
import com.quarelia.util.ActionException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.MessageDialogs;

import java.awt.Component;
import java.io.PrintWriter;
import java.util.Date;

public class UpdateCoverPage extends FileSubAction implements ComponentFilter {
	public String replaceBodyText = null;

	public EditorAccessory createEditorAccessory_replaceBodyText() {
		final EditorAccessory ed = EditorAccessory.createEmpty();
		ed.required = true;
		ed.tooltip = getText(strings[3]);
		return ed;
	}

	public boolean addTimeStamp = false;

	public EditorAccessory createEditorAccessory_addTimeStamp() {
		final EditorAccessory ed = new EditorAccessory();
		ed.tooltip = getText(strings[6]);
		return ed;
	}

	@Override
	public boolean accepts(final Component editor) {
		if (replaceBodyText == null && !addTimeStamp) {
			MessageDialogs.showMessage(editor, getText(strings[7]), getText(strings[9]));
			return false;
		}
		return true;
	}

	@Override
	public void execute(final PrintWriter out, final PrintWriter err, final EditorFactory ctx) throws Exception {

		if (!ctx.getLocation().hasLocalFile()) {
			throw new ActionException(strings[2]);
		}

		if (replaceBodyText == null && !addTimeStamp) {
			err.println(strings[1]);
			return;
		}

		String text = "";

		if (replaceBodyText != null) {
			text = text + (replaceBodyText);
		}
		if (replaceBodyText != null && addTimeStamp) {
			text += (" ");
		}
		if (addTimeStamp) {
			text += (DateFormatCache.forKey(ctx.getDateStyle()).getIsoFormat().format(new Date()));
		}

		final DocumentLink coverInfo = ColorUtil.linkFactory.create(new EmptyNode(ctx.getNode()));
		if (!coverInfo.hasContent(ctx)) {
			coverInfo.setMaxCount(5);
			coverInfo.setNote(getText(strings[8]));
		}

		coverInfo.storeText(ctx, text);

		out.println(strings[0]);
	}

	@Override
	public void addDefaultAction(final FileAction fileAction) {
		final UpdateCoverPage coverPage = new UpdateCoverPage();
		coverPage.actionName = "";
		coverPage.addTimeStamp = true;
		coverPage.replaceBodyText = strings[4];
		fileAction.subActions.add(coverPage);
	}

	private static final String[] strings;

	// Unpacks the encoded message texts: two packed sources, each split into length-prefixed chunks
	static {
		final String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0012';
		int offset = -1;
		int seed = 19;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 46;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 89;
						break;
					case 5:
						mask = 124;
						break;
					default:
						mask = 57;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0002';
			offset = -1;
			seed = 60;
			secondPart = true;
		}
		strings = decoded;
	}

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION = getDescriptionText(strings[5]);

	@Override
	@BeanMarker
	public boolean equalsBean(final BeanInfo compareToObj, final BeanFilter nestedBeanFilter) {
		if (!super.equalsBean(compareToObj, nestedBeanFilter)) {
			return false;
		}
		final UpdateCoverPage them = (UpdateCoverPage)compareToObj;
		if (replaceBodyText != them.replaceBodyText) {
			if (replaceBodyText == null) {
				return false;
			}
			if (them.replaceBodyText == null) {
				return false;
			}
			if (!replaceBodyText.equals(them.replaceBodyText)) {
				return false;
			}
		}
		if (addTimeStamp != them.addTimeStamp) {
			return false;
		}
		return true;
	}

	@Override
	@BeanMarker
	public boolean equalsBean(final BeanInfo compareToObj) {
		if (!super.equalsBean(compareToObj)) {
			return false;
		}
		final UpdateCoverPage them = (UpdateCoverPage)compareToObj;
		if (replaceBodyText != them.replaceBodyText) {
			if (replaceBodyText == null) {
				return false;
			}
			if (them.replaceBodyText == null) {
				return false;
			}
			if (!replaceBodyText.equals(them.replaceBodyText)) {
				return false;
			}
		}
		if (addTimeStamp != them.addTimeStamp) {
			return false;
		}
		return true;
	}

	@Override
	@BeanMarker
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + ((replaceBodyText == null) ? 0 : replaceBodyText.hashCode());
		result = 31 * result + (addTimeStamp ? 1231 : 1237);
		return result;
	}
}
