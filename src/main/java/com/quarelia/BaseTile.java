package com.quarelia;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import com.quarelia.util.Locales;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ValueUtils;

public abstract class BaseTile {

	protected abstract void configure(ThemeColor theme);

	protected Color foreground = Color.DARK_GRAY;

	public static final Color HIGHLIGHT_COLOR = new Color(0xD5ECFF);

	private static WeakReference<BaseTile> activeItem = null;

	public final String title;

	public RowPanel2 row;

	public TileLabel label;
	public StyledComponent valueField;

	private StyleSettings styleSettings;
	protected int level;

	public final ItemPanel5 host;

	public boolean isCompatibleWith(BaseTile tile) {
		return true;
	}

	protected BaseTile(String title, ItemPanel5 host) {
		this.host = host;
		this.title = title;
	}

	protected final MouseListener mouseHandler = new TileMouseListener(this);

	@Override
	public String toString() {
		return strings[1] + title + strings[0] + ((row == null) ? strings[2] : strings[3]);
	}

	public void initialize(BaseTile replacementTile, boolean dropChildren, boolean isReset) {

		label = createLabel();
		valueField = new StyledComponent("");
		styleSettings = new StyleSettings();

		row = buildRow(label, valueField, styleSettings);

		ComponentUtils.addMouseListener(label, mouseHandler);
		ComponentUtils.addMouseListener(valueField, mouseHandler);
	}

	protected void onReset() {

	}

	private TileLabel createLabel() {

		TileLabel labelTextPanel;
		labelTextPanel = new TileLabel(this);
		labelTextPanel.setTitle(title);
		labelTextPanel.setForeground(foreground);

		return labelTextPanel;
	}

	public static RowPanel2 buildRow(StyledComponent labelComponent, StyledComponent valueComponent, StyleSettings styleSettings) {

		labelComponent.getStyle().apply(styleSettings);
		valueComponent.getStyle().apply(styleSettings);

		// create row container with labels for key and value
		final RowPanel2 row = new RowPanel2();

		labelComponent.setLeftAligned(true);
		labelComponent.setStyleVisible(false);
		labelComponent.setUpdateToolTipOnLayout(true);
		labelComponent.setOpaque(false);
		labelComponent.getStyle().setAlignment(7);

		valueComponent.setOpaque(false);
		valueComponent.setUpdateToolTipOnLayout(true);
		valueComponent.setStyleVisible(false);
		valueComponent.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		valueComponent.getStyle().setAlignment(7);

		row.add(labelComponent);
		row.add(valueComponent);
		row.revalidate();

		return row;
	}

	protected void onShow() {

	}

	protected void onHide() {

	}

	public void addComponents(EventRecorder buffer) {
		buffer.record(createComponent());
		buffer.record(row);
	}

	protected boolean isActive4() {
		return getActiveItem() == this;
	}

	protected void activate(boolean keepHighlighting) {

		deactivateCurrent();
		setActiveItem(this);
		onActivated();
	}

	protected static void deactivateCurrent() {

		BaseTile active = getActiveItem();
		if (active == null) {
			return;
		}

		active.label.setCursor(null);
		active.valueField.setCursor(null);

		setActiveItem(null);
		active.onActivated();
	}

	protected abstract void onActivated();

	protected void refreshColors() {

		// set text row colors
		Color labelForeground = foreground;
		if (isHighlighted()) {
			labelForeground = new Color(0x888888);
		}

		setScale(appearance.applyStyle(this.label, this.valueField, labelForeground));
	}

	protected boolean isHighlighted() {
		return false;
	}

	@Override public int hashCode() {
		return title.toLowerCase(Locales.NEUTRAL).hashCode();
	}

	@Override public boolean equals(Object obj) {
		return obj instanceof BaseTile && ValueUtils.equalIgnoreCase(title, ((BaseTile)obj).title);
	}

	public void setForeground(Color foreground) {

		if (ValueUtils.equalObjects(this.foreground, foreground)) {
			return;
		}

		this.foreground = foreground;
		refreshColors();
	}

	protected abstract JComponent createComponent();

	protected abstract void setScale(float scale);

	public abstract boolean isSelectable();

	public abstract SelectionTreeNode getContent();

	public abstract void refresh();

	public void resetAppearance() {
		setAppearance(appearance.withoutFixed());
	}

	public boolean hasCustomAppearance() {
		return appearance.isFixedAndBounded();
	}

	private HighlightRange appearance = HighlightRange.ofOne();

	public HighlightRange getAppearance() {
		return appearance;
	}

	public boolean isExpandable() {
		return false;
	}

	public final void setAppearance(HighlightRange apr) {

		if (apr.equals(appearance)) {
			return;
		}

		appearance = apr;

		row.revalidate();

		refreshColors();
	}

	public int getRowSpan() {
		return 1;
	}

	public void setEditable(boolean editable) {
	}

	private static BaseTile getActiveItem() {

		if (activeItem == null) {
			return null;
		}

		BaseTile item = activeItem.get();
		if (item == null) {
			return null;
		} else if (!item.host.isShowing()) {
			activeItem = null;
			return null;
		}

		return item;
	}

	private static void setActiveItem(BaseTile item) {
		if (item == null) {
			activeItem = null;
		} else {
			activeItem = new WeakReference<BaseTile>(item);
		}
	}

	static void clearIfHidden() {
		BaseTile active = getActiveItem();
		if (active != null && !active.host.isShowing()) {
			setActiveItem(null);
		}
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '\u0002';
		int position = -1;
		int key = 78;
		boolean secondPart = false;
		// each chunk follows its length character and is masked with the key and a repeating 7-step pattern
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int pattern;
				switch (index % 7) {
				case 0:
					pattern = 23;
					break;
				case 1:
					pattern = 59;
					break;
				case 2:
					pattern = 23;
					break;
				case 3:
					pattern = 70;
					break;
				case 4:
					pattern = 102;
					break;
				case 5:
					pattern = 104;
					break;
				default:
					pattern = 75;
					break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ pattern));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\n';
			position = -1;
			key = 51;
			secondPart = true;
		}
		strings = decoded;
	}

}
