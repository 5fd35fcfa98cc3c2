/*
 * Builds a fixed, non-interactive panel row showing one localized line of text. The text is looked
 * up once at class loading, set on the inherited caption in the constructor and rendered again by
 * createContent2 as a one-line TextLabel at the row's font size. The row reports itself as never
 * ready, offers no buttons and always uses the inactive row color.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractPanelComponent;
import com.quarelia.FormPanel;
import com.quarelia.ItemList;
import com.quarelia.TextLabel;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.List;

public class SummaryRow extends AbstractPanelComponent {

	/**
	 * Shared by all rows; set once from Messages.get(texts[3]) when the class loads.
	 */
	private static final String label;

	/**
	 * Font size used for both the row and the label built in createContent2.
	 */
	private final float size;
	
	private static final String[] texts;

	// Decodes the packed string table
	static {
		// Four entries decoded over two packed parts, each part with its own key, by the same
		// position-dependent XOR scheme.
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001d';
		int key = 72;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 7;
						break;
					case 2:
						mask = 114;
						break;
					case 3:
						mask = 114;
						break;
					case 4:
						mask = 26;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 28;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0012';
			pos = -1;
			key = 106;
			lastPart = true;
		}
		texts = decoded;
		label = Messages.get(texts[3]);
	}

	public SummaryRow(ItemList model, float rowSize) {
		super(model);

		this.size = rowSize;
		
		setFontSize(rowSize);
		// The title set here goes through Messages, while getTitle returns texts[2] as stored.
		setTitle(Messages.get(texts[0]));
		caption.setText(label);

	}

	@Override
	public String getTitle() {
		return texts[2];
	}

	@Override
	public boolean isReady() {
		// Always false, whatever the row's model holds.
		return false;
	}

	@Override
	protected List<Component> getButtons() {
		return Collections.EMPTY_LIST;
	}

	@Override
	protected Color getThemeColor(boolean selected) {
		// selected is ignored, so the row looks the same whether selected or not.
		return ItemRow.inactiveColor;
	}

	@Override
	protected Component createContent2() {

		TextLabel label2 = new TextLabel(label);
		label2.setFontSize(size);
		label2.setAlignmentX(Component.LEFT_ALIGNMENT);
		label2.setToolTipText(label);
		// At most one line, with the same text kept as the tooltip.
		label2.setMaxLines(1);
		label2.setWordWrap(true);
		label2.setAntiAlias(true);

		FormPanel cp = new FormPanel();
		// texts[1] is passed along with the label to FormPanel.add.
		cp.add(label2, texts[1]);

		return cp;
	}
}
