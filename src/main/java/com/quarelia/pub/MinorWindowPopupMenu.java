package com.quarelia.pub;

import com.quarelia.SafePopupMenu;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.PreferenceAccessor;
import com.quarelia.Constants;
import com.quarelia.FontHolder;
import com.quarelia.TextStyleBinding;
import com.quarelia.StyledButton;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.LayoutInfo;
import com.quarelia.LinkStyle;
import com.quarelia.ComponentUtils;
import com.quarelia.Property;
import com.quarelia.MenuHelper;
import com.quarelia.BooleanToggle;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.PanelSource;
import com.quarelia.PageRadioMenuItem;
import com.quarelia.Key2;
import com.quarelia.StyledLabel;
import com.quarelia.WrapToolBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class MinorWindowPopupMenu {

	final MinorWindow window;

	private final MouseListener mouseListener = new MenuMouseListener(this);
	private final MouseListener popupListener = new MenuPopupListener(this);

	public MinorWindowPopupMenu(MinorWindow window) {
		super();
		this.window = window;
	}

	public void install() {
		if (window.getOverlay() == null)
			return;

		SessionView session = window.getSession();
		DataTable2 model = session.getModel();
		LayoutInfo layoutInfo = session.getLayoutInfo();
		this.theme = Constants.createBinding(window, model, layoutInfo);

		ComponentUtils.addMouseListenerToTree(window.getOverlay().getContent(), popupListener);
		ComponentUtils.addMouseListenerToTree(window.getOverlay().getHeaderPanel(), mouseListener);
		ComponentUtils.addMouseListenerToTree(window.getOverlay().getBottomPanel(), mouseListener);
		ComponentUtils.addMouseListenerToTree(window.getOverlay().getTopPanel(), mouseListener);
		ComponentUtils.addMouseListenerToTree(window.getOverlay().getLeftPanel(), mouseListener);
		ComponentUtils.addMouseListenerToTree(window.getOverlay().getRightPanel(), mouseListener);
		ClickDispatcher.register(window.getOverlay().getHeaderPanel());
		ClickDispatcher.register(window.getOverlay().getBottomPanel());
		ClickDispatcher.register(window.getOverlay().getTopPanel());

		applyTheme();
	}

	JPopupMenu buildPopupMenu(Component emitter, boolean skipModel) {
		JPopupMenu menu = new SafePopupMenu();
		boolean includeMultiSelItems = false;
		
		if (emitter instanceof ComponentProvider) {
			ComponentProvider provider = (ComponentProvider)emitter;			
			JComponent comp = provider.getComponent();			
			if (comp != null) {
				emitter = comp;	
				includeMultiSelItems = true;
			}
		}
		
		if (emitter instanceof OptionItem) {
			OptionItem item = (OptionItem) emitter;
			if (item.isOptionActive())
				addOptionItems(item, menu, includeMultiSelItems);
		}
		
		if (!skipModel) {
			MenuHelper.addLabel(menu, Messages.get(strings[6]));
			menu.add(createModel());
			if (theme != null) {
				menu.addSeparator();
				theme.createEditor().populate(menu);
			}				
		}
		
		if (emitter instanceof ToolbarItem) {
			ToolbarItem source = (ToolbarItem) emitter;
			if (source.getItemId() != null) {
				ViewToolbarItemsSettings settings = ViewToolbarItemsSettings.load(window.getSession());
				boolean isVisible = ComponentGroups.isVisibleFor(settings, source);
				String text = Messages.get(strings[0]);
				JCheckBoxMenuItem item = new StyledCheckBoxMenuItem(text, isVisible);
				item.addItemListener(new CheckBoxItemListener2(this, settings, source, item));				
				MenuHelper.addLabel(menu, Messages.get(strings[5]));
				menu.add(item);
			}
		}

		return menu;
	}

	private void addOptionItems(OptionItem item, JPopupMenu menu, boolean includeMultiSelItems) {
		ShowOptions optionSet = ShowOptions.of(window.getSession());
		if (optionSet == null)
			return;

		Object key = item.getKey();
		if (key == null)
			return;

		ShowOption active = optionSet.findOption(item);

		if (active == null) {
			active = new ShowOption();
		}

		if (includeMultiSelItems) {
			MenuHelper.addLabel(menu, Messages.get(strings[9]) + "");
		} else {
			MenuHelper.addLabel(menu, Messages.get(strings[8]) + "");
		}		

		ButtonGroup group = new ButtonGroup();

		SortableName showOption = ShowOptions.toValue(active.showOption);
		if (showOption == null)
			showOption = ShowOptions.defaultValue;

		for (SortableName value : ShowOptions.allValues) {
			addOptionItem(optionSet, item, menu, value, showOption, group);
		}
	}

	private void addOptionItem(ShowOptions optionSet, OptionItem item, JPopupMenu menu, SortableName value,
			SortableName showOption, ButtonGroup group) {

		String text = value.getText();
		JRadioButtonMenuItem subItem = new PageRadioMenuItem(text, value.sameAs(showOption));
		group.add(subItem);
		menu.add(subItem);

		subItem.addItemListener(new OptionChangeListener(this, optionSet, item, value));
	}

	public JMenuItem createMenuItem() {
		if (window == null) {
			throw new NullPointerException(strings[3]);
		}
		return new ValueSourceHolder(window.getSession().getLayoutInfo(), window.getContext());
	}

	public void applyTheme() {
		if (this.theme == null)
			return;

		OverlayPanel2 op = window.getOverlay();
		if (op == null)
			return;

		op.refreshContent();

		Color fc = this.theme.getColor();
		Font large = this.theme.getFont();
		Font small = this.theme.getFont().deriveFont(large.getSize2D() * 0.86f);

		styleComponents(op.getHeaderPanel(), fc, large, true, Constants.SIZES.sizeFor(window.getSession().getLayoutInfo()));
		styleComponents(op.getBottomPanel(), fc, small, true, 1);
		styleComponents(op.getTopPanel(), fc, small, true, 1);
		styleComponents(op.getLeftPanel(), fc, small, false, 1);
		styleComponents(op.getRightPanel(), fc, small, false, 1);

		int linkMode = this.theme.getAlignment();
		applyLinkMode(op.getHeaderPanel(), linkMode);
	}

	// Mode 1 fills the rows, mode 2 uses spacing 2, anything else spacing 1.
	private void applyLinkMode(WrapToolBar toolbar, int linkMode) {
		if (linkMode == 1) {
			toolbar.setFillRows(true);
		} else if (linkMode == 2) {
			toolbar.setFillRows(false);
			toolbar.setSpacing(2);
		} else {
			toolbar.setFillRows(false);
			toolbar.setSpacing(1);
		}
	}

	private void styleComponents(WrapToolBar toolbar, Color fc, Font font, boolean horizontal, int lineWidth) {
		int count = toolbar.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component comp = toolbar.getComponent(i);
			comp.setFont(font);
			if (comp instanceof FontHolder)
				((FontHolder) comp).getFontSettings().setBold(true);
			comp.setForeground(fc);

			Component next = null;
			if (i < count-1) {
				next = toolbar.getComponent(i+1);
			}
			
			Component prev = null;
			if (i > 0) {
				prev = toolbar.getComponent(i-1);
			}
			
			if (comp instanceof StyledButton) {
				StyledButton linkButton = (StyledButton) comp;
				if (horizontal) {
					int leftMargin = (i == 0 || (prev instanceof StyledLabel)) ? 0 : 6;
					int rightMargin = (i == count - 1 || (next instanceof StyledLabel)) ? 0 : 6;
					linkButton.setMarginForOrientation(2, leftMargin, 2, rightMargin);					
					linkButton.setTriangleVisible(false);
					linkButton.setArmed(false);
				} else {
					linkButton.setTriangleVisible(true);
					linkButton.setArmed(true);
				}
				linkButton.setStyle(LinkStyle.LINK);
				linkButton.setDisplayText(false);
				linkButton.setPressEffect(true);
				linkButton.setLineWidth(lineWidth);
				if (!linkButton.hasVisibleIcon() && !linkButton.hasDecoration())
					linkButton.setPinned(false);
				linkButton.setUnderlined(true);
			}
		}
	}

	public BooleanToggle createModel() {
		if (this.window == null)
			throw new NullPointerException(strings[7]);

		if (this.window.getSession() == null)
			throw new NullPointerException(strings[1]);

		if (this.window.getSession().getModel() == null)
			throw new NullPointerException(strings[2]);

		DataTable2 model = this.window.getSession().getModel();
		return new BooleanToggle(Constants.DEFAULT_OPTION, this.window.getSession().getLayoutInfo(), model, model, null,
				Messages.get(strings[4]), null, true);
	}

	public boolean isAvailable() {
		if (this.window.getSession() == null || this.window.getSession().getLayoutInfo() == null)
			return false;

		return Constants.DEFAULT_OPTION.isEnabledFor(this.window.getSession());
	}

	public void applyState(boolean value) {
		Constants.DEFAULT_OPTION.setEnabledFor(this.window.getSession(), value);

		DataTable2 model = this.window.getSession().getModel();
		ChangeEvent2 event = ChangeEvent2.create(model, Constants.DEFAULT_OPTION, model,
				this.window.getSession().getLayoutInfo());
		model.getEvents().fire(event);
	}

	public void handleUpdate(ChangeEvent2 event) {
		if (!event.isPending())
			return;

		if (this.window == null || this.window.getSession() == null)
			return;

		if (event.isFor(this.window.getSession().getLayoutInfo(), false))
			return;

		DataTable2 model = this.window.getSession().getModel();
		LayoutInfo layoutInfo = this.window.getSession().getLayoutInfo();

		if (this.theme != null && (this.theme.isApplicableToAny(event)
				|| event.affects(Constants.ALT_OPTION, model, layoutInfo))) {
			applyTheme();

			this.window.getOverlay().getHeaderPanel().revalidate();
			this.window.getOverlay().getHeaderPanel().repaint();
		}

		else if (event.affects((Property) Constants.DEFAULT_OPTION, (PanelSource) model, (Key2) layoutInfo)) {
			applyTheme();
		}

	}

	public static void applyToAll(DataTable2 model, boolean selected) {
		ChangeEvent2 event = ChangeEvent2.createDefault(model);
		applyToItems(model, selected, event);
		model.getEvents().fire(event);
	}

	public static void applyToItems(DataTable2 model, boolean active, ChangeEvent2 event) {
		Iterator<Key2> iter = Constants.DEFAULT_OPTION.iterateKeys(model.getEvents().getItems());
		while (iter.hasNext()) {
			Key2 key = iter.next();
			PreferenceAccessor.setValueOverride(model.getPreferences(), Constants.DEFAULT_OPTION, key, active);
			event.affects(Constants.DEFAULT_OPTION, model, key);
		}

	}

	public static boolean allValid(DataTable2 model) {
		for (com.quarelia.ColumnRef column : ColumnSettings.getAllColumns(model.getSecondaryView())) {
			if (!Constants.DEFAULT_OPTION.isAllowed(model, column.key))
				return false;
		}
		return true;
	}

	private TextStyleBinding theme;
	
	private static final String[] strings;

	static {
		// Decodes the obfuscated string table.
		String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0004';
		int position = -1;
		if (packedLength == 0) strings = decoded; else outer: while (true) {
			int seed = 116;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int key = seed;
				int done;
				if (charCount <= 1) {
					done = 0;
				} else {
					done = 1;
				}
				while (true) {
					if (done != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = ' ';
									position = -1;
									break;
							}
							seed = 101;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						done = 0;
						continue;
					}
					int mixKey = key;
					char[] target = chars;
					int targetIndex = index;
					while (true) {
						char current = target[targetIndex];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 24;
								break;
							case 1:
								salt = 55;
								break;
							case 2:
								salt = 59;
								break;
							case 3:
								salt = 70;
								break;
							case 4:
								salt = 118;
								break;
							case 5:
								salt = 95;
								break;
							default:
								salt = 44;
								break;
						}
						target[targetIndex] = (char) (current ^ (mixKey ^ salt));
						index++;
						if (key != 0) {
							done = 1;
							break;
						}
						mixKey = key;
						target = chars;
						targetIndex = key;
					}
				}
			}
		}
	}

}
