package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.ComponentFlags;
import com.quarelia.LinkButton;
import com.quarelia.LoggerBootstrap;
import com.quarelia.ProductRegistry;
import com.quarelia.Settings3;
import com.quarelia.util.Environment;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuBuilder {

	final ActionContext frame;
	private final WelcomeScreen welcomeScreen;
	private final JComponent panel;
	private final JComponent root;

	private final Comparator<BaseAction> comparator = new ItemComparator(this);

	private static final String[] strings;

	// Decodes the string table, stored in two parts with different keys
	static {
		final String[] decoded = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001c';
		int offset = -1;
		int key = 10;
		boolean lastPart = false;
		if (packedLength > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 41;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else if (!lastPart) {
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0006';
				offset = -1;
				key = 49;
				lastPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	public MenuBuilder(final ActionContext frame) {
		final String splitCode = ActionContext.getMarker();
		this.frame = frame;
		if (Settings3.general.isWelcomeEnabled()) {
			this.welcomeScreen = new WelcomeScreen(frame);
			this.panel = null;
			this.root = this.welcomeScreen;
		} else {
			this.welcomeScreen = null;
			this.panel = new PaintHookPanel(this, null);
			this.panel.setBackground(Color.LIGHT_GRAY);
			this.root = this.panel;
		}
	}

	public void refresh() {
		if (this.welcomeScreen == null) {
			return;
		}
		this.welcomeScreen.primaryItem.clear();
	}

	public void setActionEnabled(final Action action, final boolean enabled) {
		if (this.welcomeScreen == null || action == null) {
			return;
		}
		this.welcomeScreen.primaryItem.addAction(action).setEnabled(enabled);
	}

	public void addMenuEntry(final DataSourceFactory menu, final String message, final String tooltip) {
		if (this.welcomeScreen == null || menu == null) {
			return;
		}
		menu.addTo(this.welcomeScreen.primaryItem, message, tooltip);
	}

	/**
	 * Brings the start page back to its first state, with no entries, as on a first start.
	 */
	public void reset() {
		refresh();
		clearRecentItems();
	}

	public void clearRecentItems() {
		if (this.welcomeScreen == null) {
			return;
		}
		this.welcomeScreen.actionItem.clear();

	}

	public void addAction(final Action action) {
		if (this.welcomeScreen == null || action == null) {
			return;
		}
		this.welcomeScreen.actionItem.addAction(action);
	}

	public WelcomeScreen getWelcomeScreen() {
		return this.welcomeScreen;
	}

	public JComponent getComponent() {
		return this.root;
	}

	public void initialize() {
		Startup.markFirstPaint();
		final boolean firstTime = !Environment.getInstance().hasProperty(strings[1]);
		if (firstTime) {
			LoggerBootstrap.initLogger();
		}

		if (firstTime) {
			this.frame.getHelper().reset();
		}

		if (firstTime) {
			this.frame.rootMenu.rebuild();
		}
	}

	public void populateRecentMenu(final ArrayList recent) {
		final String splitCode = ActionContext.getMarker();
		if (this.welcomeScreen == null) {
			return;
		}
		this.welcomeScreen.secondaryItem.clear();
		int limit = Settings3.recent.getMaxItems();
		int recentCount = recent.size();
		int actionsCount = this.frame.getActions().size();
		if (actionsCount > 0) {
			actionsCount--;
		}
		final int totalCount = recentCount + actionsCount;
		if (totalCount == 0) {
			this.welcomeScreen.actionSection.setVisible(false);
			return;
		}
		this.welcomeScreen.actionSection.setVisible(true);

		if (actionsCount > 0) {
			limit--;
		}
		if (recentCount > 0) {
			limit--;
		}
		boolean willDisplayRecentResources = false;
		DataSourceFactory externalMenu = null;
		if (actionsCount == 0) {
			recentCount = Math.min(recentCount, limit);
		} else if (recentCount == 0) {
			actionsCount = Math.min(actionsCount, limit);
		} else {
			recentCount = Math.min(recentCount, limit - 2);
			actionsCount = Math.min(actionsCount, limit - recentCount);
		}
		if (recentCount > 0) {
			willDisplayRecentResources = true;
			this.welcomeScreen.secondaryItem.addHeading(Messages.get(strings[4]), false, false);
			if (recentCount < recent.size()) {
				recentCount--;
			}
			for (int i = 0; i < recent.size(); i++) {
				final Resource info = (Resource) recent.get(i);
				if (i < recentCount) {
					this.addRecentItem(i, info);
				} else {
					if (externalMenu == null) {
						externalMenu = new DataSourceFactory();
						externalMenu.addTo(this.welcomeScreen.secondaryItem, null);
					}
					final JMenuItem menuItem = this.frame.itemFactory.creator.createItem(info, i);
					ComponentFlags.setVisibleFlag(menuItem, true);
					externalMenu.add(menuItem);
				}
			}
		}

		if (actionsCount > 0) {
			this.welcomeScreen.secondaryItem.addHeading(Messages.get(strings[11]), false, willDisplayRecentResources);
			if (actionsCount < this.frame.getActions().size()) {
				actionsCount--;
			}
			final ArrayList<BaseAction> all = new ArrayList<BaseAction>();
			all.addAll(this.frame.getActions());
			final ArrayList<BaseAction> selected = new ArrayList<BaseAction>();
			final Random random = new Random();
			while (selected.size() < actionsCount) {
				final int index = random.nextInt(all.size());
				final BaseAction action = all.get(index);
				if (action.getValue(strings[0]) == Boolean.TRUE) {
					continue;
				}
				selected.add(action);
				all.remove(index);
			}
			Collections.sort(selected, this.comparator);
			Collections.sort(all, this.comparator);

			for (final BaseAction action1 : selected) {
				this.welcomeScreen.secondaryItem.addButton(action1);
			}

			DataSourceFactory externalActions = null;
			for (final BaseAction action2 : all) {
				if (externalActions == null) {
					externalActions = new DataSourceFactory();
					externalActions.addTo(this.welcomeScreen.secondaryItem, null);
				}
				externalActions.add(this.frame.itemFactory.creator.createAction(action2));
			}
		}
	}

	private void addRecentItem(final int i, final Resource info) {
		final String splitCode = ActionContext.getMarker();
		final ViewKind kind = ViewKind.findByInfo(info);
		String text;
		if (kind != null) {
			text = kind.canonicalCode;
			if (splitCode != null) {
				text = TextUtil.truncate(info.getName(), 30);
			}
		} else {
			text = TextUtil.truncate(info.getName(), 30);
		}
		text = i + 1 + " " + text;
		KeyStroke accelerator = null;
		if (i + 1 <= 9) {
			accelerator = KeyStroke.getKeyStroke(String.valueOf(i + 1).charAt(0));
		}
		final BaseAction action = new DispatchKeyAction(this, text, (String) null, accelerator, info).setEnabledState(!info.isDisabled());
		action.setIcon(ProductRegistry.iconFor(info.getIconName()));
		if (i == 0) {
			action.setPosition(1);
		}
		final LinkButton linkButton = this.welcomeScreen.secondaryItem.addButton(action);

		if (kind != null) {
			String msg = strings[2] + Messages.get(strings[7]) + strings[10] + kind.canonicalCode;
			if (kind.tooltip != null) {
				msg += strings[3] + kind.tooltip;
			}
			linkButton.setToolTipText(msg + strings[9] + Messages.get(strings[6]) + strings[8] + Messages.get(strings[5]));
			if (splitCode != null) {
				linkButton.setToolTipText(info.getTooltip());
			}
		} else {
			linkButton.setToolTipText(info.getTooltip());
		}
		ComponentFlags.setVisibleFlag(linkButton, true);
	}

}
