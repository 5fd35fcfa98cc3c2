package com.quarelia.dm._legacy.rstatistics;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * The option editors that a settings tab's options panel shows: the components of the panel, at any depth.
 */
class OptionEditors {

	private final Container panel;

	OptionEditors(Container panel) {
		this.panel = panel;
	}

	/** The editors of the given kind that the panel shows, in their order; none where there is no panel. */
	List<Component> modelsOf(EditorField kind) {
		final List<Component> models = new ArrayList<Component>();
		if (panel != null) {
			collect(panel, kind, models);
		}
		return models;
	}

	private static void collect(Container container, EditorField kind, List<Component> models) {
		for (Component c : container.getComponents()) {
			if (kind.editorClass.isInstance(c)) {
				models.add(c);
			}
			if (c instanceof Container) {
				collect((Container) c, kind, models);
			}
		}
	}
}
