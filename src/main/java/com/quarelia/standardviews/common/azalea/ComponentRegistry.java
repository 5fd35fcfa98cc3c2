/*
 * Holds the view components of every preference section for one pane and drives them together.
 * initAll asks the subclass for each section's items in PrefGroup order, attaches each one to the
 * host and records them. The other methods walk that record in the same order and skip components
 * that are not available in the edit context given at construction. collectComponents gathers
 * their view and settings widgets, updateVisibility pushes a shared view into them and relayouts
 * the host once if any asked for it, and clearAll disposes them and empties the record.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;
import com.quarelia.pub.MinorWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public abstract class ComponentRegistry {

	/**
	 * The LinkedHashMap keeps section insertion order, so widgets are collected in PrefGroup
	 * declaration order.
	 */
	private final Map<PrefGroup, List<ViewBase>> componentsBySection;
	private final AzaleaPane host;
	private final EditEvent context;

	public ComponentRegistry(AzaleaPane host, EditEvent context) {
		this.host = host;
		this.context = context;
		this.componentsBySection = new LinkedHashMap<PrefGroup, List<ViewBase>>();
	}

	/**
	 * Initialise the components of every section in the registry
	 */
	public void initAll(EditEvent context) {
		for (PrefGroup region : PrefGroup.values()) {
			initSection(region);
		}
	}

	private void initSection(PrefGroup section) {

		List<ViewBase> components = new ArrayList<ViewBase>();
		for (ViewBase component : getItems(section)) {
			component.attach(host);
			components.add(component);
		}

		// Initialising a section again replaces its earlier list rather than appending to it.
		componentsBySection.put(section, components);
	}

	protected abstract List<ViewBase> getItems(PrefGroup section);

	public void collectComponents(List viewContainers, List settingContainers) {

		Collection<List<ViewBase>> sections = componentsBySection.values();
		for (Iterator sectionsIt = sections.iterator(); sectionsIt.hasNext();) {
			for (Iterator<ViewBase> componentsIt = ((Collection) sectionsIt.next()).iterator(); componentsIt.hasNext();) {
				ViewBase component = componentsIt.next();

				if (!component.isAvailable(context)) {
					// skip components that are not available in the current context
					continue;
				}

				JComponent container = component.getViewComponent();
				if (container != null) {
					viewContainers.add(container);
				}
				container = component.getSettingsComponent();
				if (container != null) {
					settingContainers.add(container);
				}

			}
		}
	}

	public void updateVisibility(SharedView sharedView) {
		boolean relayoutRequired = false;

		for (List<ViewBase> components : componentsBySection.values()) {
			for (Iterator<ViewBase> it = components.iterator(); it.hasNext();) {
				ViewBase component = it.next();
				if (!component.isAvailable(context)) {
					continue;
				}

				// update is evaluated first in the condition, so every available component is
				// updated even after a relayout is already due.
				if (component.update(sharedView) && !relayoutRequired) {
					relayoutRequired = true;
				}
			}
		}

		if (relayoutRequired) {
			MinorWindow.relayout(host, true);
		}
	}

	public void clearAll() {

		for (List<ViewBase> components : componentsBySection.values()) {
			for (Iterator<ViewBase> it = components.iterator(); it.hasNext();) {
				ViewBase component = it.next();
				if (!component.isAvailable(context)) {
					continue;
				}

				component.dispose();
			}
		}

		for (List<ViewBase> components : componentsBySection.values()) {
			components.clear();
		}

		// After this the registry holds no sections, so the other methods do nothing until initAll
		// runs again.
		componentsBySection.clear();

		if (Bean.getRegistryInstance() == null) {
			ViewBase.setFlag(false);
		}
	}

}
