/*
 * Text field that drives a project's layout: entering an id applies the matching view settings to
 * the project root and dispatches the change, tabbing moves focus within the project, and titles
 * are formatted with the root context's template.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ErrorDisplayMode;
import com.quarelia.OrderedName;
import com.quarelia.ParameterSpec;
import com.quarelia.TemplateFormat;
import com.quarelia.TextInputField;
import com.quarelia.TextStyleBinding;

/** Controls focus when tabbed into and out of. */
class LayoutFocusHandler extends TextInputField {

	LayoutFocusHandler(DesktopAppPanelLayout desktopAppPanelLayout, String string, TextStyleBinding var, ParameterSpec um) {
		super(string, var, um);
		this.layout=desktopAppPanelLayout;
	}
	
	final DesktopAppPanelLayout layout;

	@Override
	public void openDocument(String id, boolean sendEvents) {
		// One event is built on the root, filled by ViewSettings.apply, and dispatched once after
		// the optional tag is added.
		ChangeEvent2 event = ChangeEvent2.create(layout.project.getRoot());
		com.quarelia.ViewSettings.apply(layout.project.getRoot(), id, event);
		
		// With sendEvents false the event also carries the default theme tag.
		if (!sendEvents) event.addTags(new OrderedName[] { DesktopAppPanelLayout.defaultTheme });
		
		layout.project.getDispatcher().dispatch(event);
	}

	@Override
	public void transferFocus() {
		// Forward and backward tabbing map to focus(true) and focus(false) on the project.
		layout.project.focus(true);
	}

	@Override
	public void transferFocusBackward() {
		layout.project.focus(false);
	}
	
	@Override
	public void setTitle(String title) {
		String template = layout.project.getRoot().getContext().getTemplateSpec().template;
		super.setTitle(TemplateFormat.format(template, null, title, ErrorDisplayMode.SHOW_ERROR_INSIDE_CONTENT, null));
	}
}
