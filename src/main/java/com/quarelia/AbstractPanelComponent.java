package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Panel whose content component is created lazily, when the panel is first expanded
 */

public abstract class AbstractPanelComponent<T extends Component> extends ButtonBarPanel {
	private JPanel panel;
	private T component = null;

	private static final String[] STRINGS;

	// Decodes the string table of this class
	static {
		String[] strings = new String[2];
		int count = 0;
		String data = "";
		int length = data.length();
		int partLength = 6;
		int offset = 0;
		if (data.length() > 0) while (true) {
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int salt;
				switch (pos % 7) {
				case 0:
					salt = 69;
					break;
				case 1:
					salt = 30;
					break;
				case 2:
					salt = 59;
					break;
				case 3:
					salt = 56;
					break;
				case 4:
					salt = 61;
					break;
				case 5:
					salt = 69;
					break;
				default:
					salt = 24;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (75 ^ salt));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			offset += partLength;
			if (offset >= length) {
				break;
			}
			partLength = data.charAt(offset);
			offset++;
		}
		STRINGS = strings;
	}

	/**
	 * Creates instance of a {@link AbstractPanelComponent}
	 * 
	 * @param owner
	 *            owner of this panel
	 */
	public AbstractPanelComponent(ButtonBarPanelOwner owner) {
		super(owner);
	}

	/**
	 * Creates instance of a {@link AbstractPanelComponent}
	 * 
	 * @param owner
	 *            owner of this panel
	 * @param paneFlags
	 *            flags passed on to {@link ButtonBarPanel}
	 */
	public AbstractPanelComponent(ButtonBarPanelOwner owner, int paneFlags) {
		super(owner, paneFlags);
	}

	/**
	 * Builds the panel now: its header buttons and its content panel ({@link #rebuildLayout()}).
	 */
	public void build() {
		rebuildLayout();
	}

	@Override
	protected final Component createContent() {
		this.panel = new JPanel(new BorderLayout());
		this.panel.setOpaque(false);
		buildContent(panel);

		return panel;
	}

	/**
	 * Adds what the panel shows before its content component is created; nothing by default
	 * 
	 * @param content
	 *            the panel that later holds the component created by {@link #createContent2()}
	 */
	protected void buildContent(JPanel content) {
	}

	/**
	 * Implement this to create the content component lazily
	 * 
	 * @return the specific component
	 */
	protected abstract T createContent2();

	/**
	 * The specific content component, or null if it has not been created yet
	 * 
	 * @return the component created by {@link #createContent2()}
	 */
	public final T getComponent() {
		return component;
	}

	/** Late creation of the content component **/
	@Override
	protected void notifyToggle() {
		super.notifyToggle();

		if (component == null && panelState.isShown()) {
			if (panel == null) {
				throw new RuntimeException(STRINGS[1]);
			}

			component = createContent2();
			panel.add(component, STRINGS[0]);
		}
	}
}
