/*
 * Lists the actions in the publishing document's command history as rows and rebuilds them on each
 * history change, adding a summary row, an empty-state label and an add button as needed.
 * confirmAndApply asks before clearing finished actions and then hands over to confirmDownload,
 * which asks again and runs the publish task with a progress dialog. A class-wide initialized
 * flag, set true when the class loads, decides whether all actions or only the first are listed.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AppInfo;
import com.quarelia.CommandHistory;
import com.quarelia.ContentException;
import com.quarelia.Action3;
import com.quarelia.DataTable;
import com.quarelia.Dialogs;
import com.quarelia.StyledButton;
import com.quarelia.RowList;
import com.quarelia.TextBlock;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.text.StyleConstants;

public class ItemsPanel extends AbstractConfigPanel {
	final EditorFactory publisher;
	private JPanel contentPanel2;
	private RowList itemTable;
	private StyledButton addButton;
	private static boolean initialized;
	/** The font size of the rows and of the label shown when there are none. */
	private final float fontSize = 11f;
	/** The gaps between the rows' trailing buttons. */
	private final int hgap = 4;
	private final int vgap = 4;

	public ItemsPanel(ConnectorNode connector) {
		super(connector);
		publisher = connector.getContext().publishing.getEditorFactory();
		// Each history change triggers refreshItems, which uses itemTable and contentPanel2 from
		// createContent, so it relies on createContent having run.
		publisher.getDocument().getDataTable().getCommandHistory().addChangeListener(this);
	}

	@Override
	protected Component createContent() throws ContentException {
		final boolean emptyfg = ItemsPanel.isUninitialized();

		itemTable = new RowList<>(false);
		itemTable.setOpaque(false);
		itemTable.setSelectable(false);
		itemTable.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		itemTable.setAutoHeight(true);
		itemTable.getHeaderComponent().setVisible(false);
		itemTable.setColumnHeader(null);

		contentPanel2 = new JPanel();
		contentPanel2.setOpaque(false);
		contentPanel2.setLayout(new BorderLayout());
		addButton = createButton(Messages.get(stringTable[11]), stringTable[10]);
		addButton.addActionListener(new AddButtonListener(this));
		refreshItems();
		if (emptyfg) {
			BeanRegistry.setStringTable(new String[3]);
		}
		return contentPanel2;
	}


	final void confirmAndApply() {
		// Read before clearDone runs, so confirmDownload gets the state from before clearing; the
		// message text below queries needsDownload again.
		final boolean shouldDownload = publisher.needsDownload(true);
		DataTable tableX = publisher.getDocument().getDataTable();
		CommandHistory ch = tableX.getCommandHistory();
		String downloadMessage = "";
		if (publisher.needsDownload(true)) {
			downloadMessage = Messages.get(stringTable[15]) + stringTable[7];
		}
		if (Dialogs.confirm(getDialogParent(), Messages.get(stringTable[18]), Messages.get(stringTable[14]) + stringTable[5] + downloadMessage + Messages.get(stringTable[6]) + stringTable[5] + Messages.get(stringTable[0]), Messages.get(stringTable[9]), Messages.get(stringTable[3]))) {
			ch.clearDone(tableX);
			confirmDownload(shouldDownload);
		}
	}

	void confirmDownload(boolean includePapo) {
		if (publisher.canPublish() == false) {
			return;
		}
		String papo = "";
		if (includePapo) {
			papo = Messages.get(stringTable[16]);
		}
		if (!Dialogs.confirm(getDialogParent(), Messages.get(stringTable[19]), Messages.get(stringTable[17]) + stringTable[2] + papo, Messages.get(stringTable[12]), Messages.get(stringTable[13]))) {
			return;
		}
		// A WrappedException ends the task with no message, while any other exception is reported
		// through ErrorInfo.
		try {
			FileDialogs.runWithProgress(getDialogParent(), Messages.get(stringTable[12]), new PublishStartTask(this), false);
		} catch (WrappedException e) {
			
		} catch (Exception ex) {
			ErrorInfo.show(getDialogParent(), Messages.get(stringTable[21]), ex);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		boolean flage2 = isInitialized();
		// For a CommandHistory source the rows are rebuilt, and when initialized the event stops
		// here; otherwise, and for any other source, it goes on to super.stateChanged.
		if (e.getSource() instanceof CommandHistory) {
			refreshItems();
			if (flage2) {
				return;
			}
		}
		super.stateChanged(e);
	}

	/** Shows the items again after one of them changed; where the change reaches upstream, the view is updated too. */
	void refresh(final boolean upstream) {
		refreshItems();
		if (upstream) {
			refresh();
		}
	}

	private void refreshItems() {
		itemTable.removeAllRows();
		final boolean isInit = isInitialized();
		List<Action3<?>> actions = getItems();
		boolean hasPending = false;
		boolean isFirst = true;
		boolean footerAdded = false;
		// With actions [A done, B pending and published, C pending] the rows come out as A,
		// summary row, B, C. The summary goes in before B's row, and isFirst turns false at B
		// whether or not B is published, so C adds nothing.
		for (int i = 0; i < actions.size(); i++) {
			Action3<?> da = actions.get(i);
			if (!da.isDone()) {
				hasPending = true;
				// The footer goes before the first pending action if that one is already published.
				if (isFirst) {
					if (publisher.isPublished(da.getTarget())) {
						addFooterRow();
						footerAdded = true;
					}
					isFirst = false;
				}
			}
			ItemRow vr = new ItemRow(itemTable, this, da, i, actions.size(), fontSize, hgap, vgap);
			vr.build();
			itemTable.add(vr, false);
			// When not initialized the loop stops after the first action's row, so at most one
			// action is listed.
			if (!isInit) { break; }
		}
		// With no pending action but a download still needed, the summary row is appended after
		// all rows instead.
		if (!footerAdded && !hasPending && publisher.needsDownload(true)) {
			addFooterRow();
		}
		contentPanel2.removeAll();
		boolean showList = true;
		if (itemTable.count() == 0) {
			contentPanel2.add(createCountLabel(fontSize), stringTable[8]);
			// When initialized, an empty list shows only the label; when not, the label appears
			// together with the list and the add button.
			showList = !isInit;
		}
		if (showList) {
			contentPanel2.add(itemTable, stringTable[1]);
			JPanel fg = new JPanel(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
			fg.setOpaque(false);
			fg.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
			fg.add(addButton);
			contentPanel2.add(fg, stringTable[20]);
		}
		contentPanel2.revalidate();
		contentPanel2.repaint();
	}

	List<Action3<?>> getItems() {
		return publisher.getDocument().getDataTable().getCommandHistory().getActions();
	}

	private void addFooterRow() {
		SummaryRow sr = new SummaryRow(itemTable, fontSize);
		sr.build();
		itemTable.add(sr, false);
	}

	private static TextBlock createCountLabel(float size) {
		String text = Messages.format(stringTable[4], new Object[]{AppInfo.getProductName()});
		TextBlock fg = new TextBlock(text);
		fg.setFontSize(size);
		fg.setAlignmentX(Component.CENTER_ALIGNMENT);
		fg.setToolTipText(text);
		fg.setTextAlignment(StyleConstants.ALIGN_CENTER);
		fg.setForeground(new Color(0x888888));
		fg.setSelectableText(false);
		fg.setPreferredColumns(50);
		
		fg.setWrapText(true);
		return fg;
	}

	public static void setInitialized(boolean flag) {
		initialized = flag;
	}

	public static boolean isInitialized() {
		return initialized;
	}
	
	public static boolean isUninitialized() {
		return !isInitialized();
	}

	private static final String[] stringTable;

	static {
		// Decodes the obfuscated message keys from two packed sources.
		String[] strings = new String[22];
		// Fills 22 entries from two packed sources taken in turn, each a run of chunks. The first
		// chunk is 13 chars long in the first source and 5 in the second, and each later chunk's
		// length is read from the char just after the previous chunk.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setInitialized(true);
		int chunkLength = 13;
		int pos = -1;
		int seed = 60;
		boolean second = false;
		if (packed.length() > 0) while (true) {
			// pos starts at -1 and is bumped here, so each chunk starts one past its length char:
			// the first covers 0 to 12, pos becomes 13, charAt(13) gives the next length and the
			// next chunk starts at 14.
			pos++;
			char[] as = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int key;
				// Each char is XORed with seed ^ key, with key cycling through seven values by
				// index; with seed 60 at i = 0 the mask is 60 ^ 62 = 2.
				switch (i % 7) {
					case 0:
						key = 62;
						break;
					case 1:
						key = 84;
						break;
					case 2:
						key = 110;
						break;
					case 3:
						key = 84;
						break;
					case 4:
						key = 58;
						break;
					case 5:
						key = 47;
						break;
					default:
						key = 4;
						break;
				}
				as[i] = (char) (as[i] ^ (seed ^ key));
				i++;
			} while (i < as.length);
			strings[count++] = new String(as).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// Once the first source is used up, the state is reset for the second one with seed
			// 24; after the second source the loop ends.
			if (second) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 5;
			pos = -1;
			seed = 24;
			second = true;
		}
		stringTable = strings;
	}
}
