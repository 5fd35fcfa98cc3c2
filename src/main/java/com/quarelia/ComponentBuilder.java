/*
 * Assembles a TextPaneBrowser with a template method: build() calls the overridable factory
 * methods in a fixed order, links the toolbar to the options, places the configured panel into the
 * view and wraps the view in an EditorBrowser. Subclasses must supply the model factory and may
 * replace the others. A static Bean array holds defaults shared by all builders.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import javax.swing.JComponent;
import javax.swing.JTextPane;

/** Base builder for text pane browser components. */
public abstract class ComponentBuilder<T extends JTextPane & DocumentEditor & ResourceHost> {
	protected ProjectAccess options;
	
	// ____________________ CONTROL ____________________
	
	protected ComponentBuilder(final ProjectAccess options) {
		this.options = options;
	}
	
	// ____________________ OVERRIDABLE BUILDING METHODS ____________________
	
	protected abstract Factory2<T> createModel();
	protected ValueProvider3 createHandler() {
		return new ValueProviderHandler(this);
	}
	protected ValueProvider createCustomizer() {
		return null;
	}
	protected RichTextToolbar<T> createBinder() {
		return new RichTextToolbar<T>();
	}
	
	protected TextEditorPanel<T> createView() {
		return new TextEditorPanel<T>(createModel(), createHandler(), null, false, options, false);
	}
	
	protected ProportionalPanel configure(final TextEditorPanel<T> view, final RichTextToolbar<T> binder) {
		return ProportionalPanel.create(view, view.getComponent(), binder, false);
	}
	
	protected TextPaneBrowser build() {
		final RichTextToolbar<T> binder = createBinder();
		final TextEditorPanel<T> view = createView();
		final ProportionalPanel container = configure(view, binder);
		// The toolbar gets its sources only after configure has run, so configure sees a toolbar
		// not yet linked to the options.
		binder.setSources(null, options);
		view.performAction(binder);
		// This cast throws a ClassCastException unless configure returned a JComponent subclass.
		view.setContentComponent((JComponent) container);
		if(container instanceof ComponentProvider) {
			view.applyStyle((ComponentProvider)container);
		}
		return new EditorBrowser<T>(view);
	}
	
	// ____________________ USER SETTINGS ____________________
	
	private static Bean[] defaults;
	static {
		// During class initialisation the field is still null, so this installs a one-element
		// array; setDefaults can later replace it, even with null.
		if(ComponentBuilder.getDefaults() == null) {
			ComponentBuilder.setDefaults(new Bean[1]);
		}
	}
	public static void setDefaults(final Bean[] defaults) {
		ComponentBuilder.defaults = defaults;
	}
	public static Bean[] getDefaults() {
		return defaults;
	}
}
