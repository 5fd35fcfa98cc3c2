/*
 * Sorts toolbar components into three groups and, for each group, derives the list of components
 * to show and a label-to-id map from per-item visibility settings loaded from the window's session
 * view. Components are registered with the add methods. applyFilters then rebuilds each group's
 * shown list and map, and the getters return those same collections, so they reflect the last
 * applyFilters call. collectVisibility builds a separate label-to-visibility map across all three
 * groups in group order. Components that cannot be matched to a setting are reported on standard
 * error.
 */
package com.quarelia.pub;

import com.quarelia.StyledButton;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSeparator;

public class ComponentGroups
{
	/**
	 * Each group holds a component list, the list chosen for display and a label-to-id map;
	 * clearAll resets all three.
	 */
	private ComponentCache firstGroup;

	private ComponentCache secondGroup;

	private ComponentCache thirdGroup;
	private final OverlayPanel2 context;

	private static final String[] strings;

	public ComponentGroups(final OverlayPanel2 context0)
	{
		this.context = context0;
		this.firstGroup = new ComponentCache();
		this.secondGroup = new ComponentCache();
		this.thirdGroup = new ComponentCache();
	}

	public void addFirst(final Component component)
	{
		this.firstGroup.components.add(component);
	}

	public void addSecond(final Component component)
	{
		this.secondGroup.components.add(component);
	}

	public void addThird(final Component component)
	{
		this.thirdGroup.components.add(component);
	}

	public List<Component> firstItems()
	{
		return this.firstGroup.components;
	}

	/**
	 * Filled only by applyFilters; this is the list instance the cache holds, so callers see later
	 * rebuilds through it.
	 */
	public List<Component> firstVisibleItems()
	{
		return this.firstGroup.pendingComponents;
	}

	public Map<String, String> firstValues()
	{
		return this.firstGroup.properties;
	}

	public List<Component> secondItems()
	{
		return this.secondGroup.components;
	}

	public List<Component> secondVisibleItems()
	{
		return this.secondGroup.pendingComponents;
	}

	public Map<String, String> secondValues()
	{
		return this.secondGroup.properties;
	}

	public List<Component> thirdItems()
	{
		return this.thirdGroup.components;
	}

	public List<Component> thirdVisibleItems()
	{
		return this.thirdGroup.pendingComponents;
	}

	public Map<String, String> thirdValues()
	{
		return this.thirdGroup.properties;
	}

	public void applyFilters()
	{
		// Settings are loaded once and shared by all three groups, so every group is filtered
		// against the same stored state.
		final ViewToolbarItemsSettings settings = ViewToolbarItemsSettings.load(this.context.window.getSessionView());
		this.applyGroup(this.firstGroup, settings);
		this.applyGroup(this.secondGroup, settings);
		this.applyGroup(this.thirdGroup, settings);
	}

	private void applyGroup(final ComponentCache group, final ViewToolbarItemsSettings settings) {
		final int n = ReportType2.currentMode();
		// Both outputs are cleared first, so repeated calls do not pile up entries from earlier
		// runs.
		group.pendingComponents.clear();
		group.properties.clear();
		int n2 = n;
		final SessionView session = this.context.window.getSessionView();
		// Used only as a prefix in the messages for items that have no id.
		final String groupName = (session == null) ? ComponentGroups.strings[7] : session.getLayoutInfo().getRoot().name;
		final StringBuilder messages = new StringBuilder();
		for (final Component component : group.components) {
			this.collectComponent(component, settings, group.properties, group.pendingComponents, groupName, messages);
			// When ReportType2.currentMode() returns 0, the loop ends after the first component.
			if (n2 == 0) {
				break;
			}
		}
		// Collected messages are printed to standard error between two fixed lines, and are passed
		// to ErrorReporter only when DebugFlags3 is enabled.
		if (messages.length() > 0) {
			System.err.println(ComponentGroups.strings[8]);
			System.err.println(messages.toString());
			System.err.println(ComponentGroups.strings[2]);
			if (DebugFlags3.isEnabled()) {
				ErrorReporter.showMessage(ComponentGroups.strings[1]);
			}
		}
	}

	private void collectComponent(final Component component, final ViewToolbarItemsSettings settings, final Map<String, String> properties, final List<Component> pendingComponents, final String groupName, final StringBuilder messages) {
		final int n = ReportType2.currentMode();
		// Separators are dropped silently: they are neither shown nor reported.
		if (component instanceof JSeparator) {
			return;
		}
		// A component that is not a ToolbarItem has no setting to filter by, so it is reported and
		// always kept; for a StyledButton the message names its text, otherwise it uses the
		// component's string form.
		if (!(component instanceof ToolbarItem)) {
			if (component instanceof StyledButton) {
				final StringBuilder append = messages.append(ComponentGroups.strings[5]);
				final StyledButton button = (StyledButton)component;
				append.append(button.getText());
				if (n == 0) {
					messages.append(ComponentGroups.strings[0]).append(component);
				}
			}
			else {
				messages.append(ComponentGroups.strings[0]).append(component);
			}
			messages.append("\n");
			pendingComponents.add(component);
			return;
		}
		final ToolbarItem item = (ToolbarItem)component;
		// An item without an id has no setting to look up, so it is reported under the group name
		// and kept, but it is not added to the map.
		if (item.getItemId() == null) {
			messages.append(groupName).append(ComponentGroups.strings[4] + item.getLabel());
			messages.append("\n");
			pendingComponents.add(component);
			return;
		}
		// Keyed by label, so a later item with the same label replaces the earlier id.
		properties.put(item.getLabel(), item.getItemId());
		if (isVisibleFor(settings, item)) {
			pendingComponents.add(component);
		}
	}

	/**
	 * With no settings every item is visible. Otherwise a stored value wins, even over
	 * isMandatory; without one, mandatory items are visible and the rest follow isDefaultState.
	 * For example, a mandatory item stored as false is hidden.
	 */
	public static boolean isVisibleFor(final ViewToolbarItemsSettings settings, final ToolbarItem item) {
		if (settings == null) {
			if (item.isMandatory()) {
				return true;
			}
			return true;
		}
		else {
			final Boolean stored = settings.itemsToValueMap.get(item.getItemId());
			if (stored != null) {
				return stored;
			}
			if (item.isMandatory()) {
				return true;
			}
			return settings.isDefaultState();
		}
	}

	public Map<String, Boolean> collectVisibility()
	{
		// Insertion order puts first-group entries before second and third; a repeated key keeps
		// its first position but takes the last value.
		final Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
		final ViewToolbarItemsSettings settings = ViewToolbarItemsSettings.load(this.context.window.getSessionView());
		this.collectGroupVisibility(map, this.firstGroup.components, settings);
		this.collectGroupVisibility(map, this.secondGroup.components, settings);
		this.collectGroupVisibility(map, this.thirdGroup.components, settings);
		return map;
	}

	private void collectGroupVisibility(final Map<String, Boolean> destination, final List<Component> components, final ViewToolbarItemsSettings settings) {
		final int n = ReportType2.currentLevel();
		int n2 = n;
		for (final Component component : components) {
			if (!(component instanceof ToolbarItem)) {
				continue;
			}
			final ToolbarItem item = (ToolbarItem)component;
			// When ReportType2.currentLevel() returns 0, items without an id are skipped.
			if (item.getItemId() == null && n2 == 0) {
				continue;
			}
			boolean hiddenByState = false;
			// For a component hidden on screen, a stored false marks it as hidden by state and its
			// key gets a localized suffix; when the level is 0, a hidden component without that
			// stored false is skipped.
			if (!component.isVisible()) {
				Boolean stored = null;
				if (settings != null) {
					stored = settings.itemsToValueMap.get(item.getItemId());
				}
				hiddenByState = (stored != null && !stored);
				if (!hiddenByState && n2 == 0) {
					continue;
				}
			}
			String key = item.getLabel();
			if (hiddenByState) {
				key += ComponentGroups.strings[3] + Messages.get(ComponentGroups.strings[6]) + "";
			}
			// The value comes from isVisibleFor, not from whether the component is showing now.
			destination.put(key, isVisibleFor(settings, item));
			// With a nonzero level the loop stops after the first entry it writes.
			if (n2 != 0) {
				break;
			}
		}
	}

	public void clearAll()
	{
		this.firstGroup.reset();
		this.secondGroup.reset();
		this.thirdGroup.reset();
	}

	// Decodes the string table at class initialization.
	static {
		String[] decoded = new String[9];
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		char chunkLength = '\u0014';
		int offset = -1;
		if (source.isEmpty()) { strings = decoded; } else outer: while (true) {
			int mask = 65;
			offset++;
			String chunk = source.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;
				int phase;
				if (chars.length <= 1) {
					phase = 0;
				} else {
					phase = 1;
				}
				while (true) {
					if (phase != 0) {
						if (chars.length <= pos) {
							String value = new String(chars).intern();
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										continue outer;
									}
									source = "";
									sourceLength = ""
											.length();
									chunkLength = '\u0015';
									offset = -1;
									break;
							}
							mask = 117;
							offset++;
							chunk = source.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						phase = 0;
						continue;
					}
					int at = pos;
					while (true) {
						char original = chars[at];
						int key;
						switch (pos % 7) {
							case 0:
								key = 108;
								break;
							case 1:
								key = 21;
								break;
							case 2:
								key = 110;
								break;
							case 3:
								key = 43;
								break;
							case 4:
								key = 115;
								break;
							case 5:
								key = 105;
								break;
							default:
								key = 104;
								break;
						}
						chars[at] = (char) (original ^ (mask ^ key));
						pos++;
						if (mask != 0) {
							phase = 1;
							break;
						}
						at = mask;
					}
				}
			}
		}
	}
}
