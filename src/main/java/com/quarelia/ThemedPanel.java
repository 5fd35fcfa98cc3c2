package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

/**
 * Panel which is themed using the appearance of the provided ViewContext2
 */
public class ThemedPanel extends BasePanel2 implements ChangeHandler, Refreshable3 {
	/**
	 * The model registry
	 */
	public final ProjectRegistry model;

	/**
	 * The object providing theming information
	 */
	final ViewContext2 themeProvider;

	/**
	 * The label shown in place of the scroll pane
	 */
	private final StyledComponent header = new StyledComponent(Messages.get(stringTable[2]));

	/**
	 * The scroll pane holding the wrapped components
	 */
	final WrapperPane scrollPane = new OwnedWrapperPane(this, false, false);

	private static Bean[] cachedItems;
	static {
		setCachedItems((Bean[])null);
	}

	/**
	 * Creates a new ThemedPanel
	 * 
	 * @param model the model registry
	 * @param themeProvider the owning view context
	 */
	public ThemedPanel(ProjectRegistry model, ViewContext2 themeProvider) {
		super(new StringGridBagLayout());

		this.model = model;
		this.themeProvider = themeProvider;
		setOpaque(false);

		this.scrollPane.setOpaque(false);
		this.scrollPane.getViewport().setOpaque(false);
		((JComponent)this.scrollPane.getViewport().getView()).setOpaque(false);

		rebuildLayout();

		// Listen to changes in the model
		new ModelBinder(this, model.viewModel);

		// Setup header label
		header.setOpaque(false);
		header.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		header.setStyleFlag(true);
		header.setForeground(getAppearance().qdAppearance.getTextStyle(false).getColour());
		applyAppearance(getAppearance());
	}

	/**
	 * Rebuilds the child components from the model
	 */
	public void rebuildLayout() {
		removeAll();
		if (model.getMode() == 0) {
			add(header, stringTable[1]);
		} else {
			scrollPane.clearWrappers();
			add(scrollPane, stringTable[5]);

			add(Flags4.create(themeProvider.owner, Messages.get(stringTable[3]) + stringTable[0]), stringTable[4]);
			
			ButtonGroup b = new ButtonGroup();
			model.options.getItems().addListener(new ButtonGroupListener(this, b));
		}
		revalidate();
		repaint();
	}

	/**
	 * Handles changing settings
	 */
	@Override
	public void handle(ChangeEvent2 event) {
		if(event.has(Constants.STYLE) || event.has(Constants.LAYOUT)) applyAppearance(getAppearance());
		// Rebuild the layout on structural changes
		if(!event.isStructural()) return;
		if (!event.has(Constants.STRUCTURE)) return;
		rebuildLayout();
	}

	/**
	 * Override setForeground to update the scroll pane
	 */
	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		if (scrollPane != null) scrollPane.setForeground(color);
	}

	/**
	 * Also updates the font of the scroll pane
	 */
	@Override
	public void setFont(Font f) {
		super.setFont(f);
		if (scrollPane != null) scrollPane.setFont(f);
	}

	/**
	 * Obtains the current appearance settings
	 */
	public Appearance getAppearance() {
		return themeProvider.getAppearance();
	}

	/**
	 * Repaints the background using a gradient from getAppearance()
	 */
	@Override
	public void paintComponent(Graphics g) {
		Appearance appearance = getAppearance();
		
		Rectangle bounds = new Rectangle(getSize());
		Rectangle gradientBounds = new Rectangle(0, bounds.y, 0, bounds.y + bounds.height);
		ScrollPaneBase2.fillPaint(g, bounds, appearance.qdAppearance.contentPaint(gradientBounds));
	}

	/**
	 * Applies the supplied appearance settings
	 * @param a the settings to apply
	 */
	public void applyAppearance(Appearance a) {
		TextStyle style = a.qdAppearance.getTextStyle(false);

		// Base the colours and font of the panel on the qd appearance
		setBackground(a.qdAppearance.contentBgColour);
		setFont(style.getFont());
		setForeground(style.getColour());
		this.header.setForeground(style.getColour());

		// Update the font of every item
		ArrayList list = this.scrollPane.getWrappedComponents();
		Font font = style.getFont();

		for (Component component : (ArrayList<Component>)list) {
			if (component instanceof FontHolder) {
				((FontHolder)component).applyFont(font);
			} else {
				((ItemRow)component).applyFont(font);
			}
		}
	}

	/**
	 * Handles a general refresh request
	 */
	@Override
	public void refresh3() {
		EdtUtil.invokeLater2(new PendingRunner(this));
	}

	public static void setCachedItems(Bean[] cachedItems) {
		ThemedPanel.cachedItems = cachedItems;
	}

	public static Bean[] getCachedItems() {
		return cachedItems;
	}

	private static final String[] stringTable;
	static {
		int stringCount = 6;
		String[] strings = new String[stringCount];
		int index = 0;
		String rawData = "";
		int totalLength = rawData.length();
		int chunkLength = 3;
		int type = -1;
		// Each segment is decoded with its own key
		int key = 8;
		int offset = -1;
		if (rawData.length() != 0) label: while (true) {
			offset++;
			String chunk = rawData.substring(offset, offset + chunkLength);
			char chars[] = chunk.toCharArray();
			// Decode, always including the first character
			int k = 0;
			int i;
			do {
				switch (k % 7) {
				case 0:
					i = 58;
					break;
				case 1:
					i = 109;
					break;
				case 2:
					i = 17;
					break;
				case 3:
					i = 70;
					break;
				case 4:
					i = 7;
					break;
				case 5:
					i = 71;
					break;
				default:
					i = 124;
				}
				chars[k] = (char)(chars[k] ^ (key ^ i));
				k++;
			} while (chars.length > k);
			chunk = new String(chars).intern();
			switch (type) {
				case 0:
					strings[index++] = chunk;
					if ((offset += chunkLength) < totalLength) chunkLength = rawData.charAt(offset);
					else break label;
					break;
				default:
					strings[index++] = chunk;
					if ((offset += chunkLength) < totalLength) {
						chunkLength = rawData.charAt(offset);
						continue;
					}
					rawData = "";
					totalLength = rawData.length();
					chunkLength = 22;
					offset = -1;
					type = 0;
					key = 108;
			}
		}
		stringTable = strings;
	}
}
