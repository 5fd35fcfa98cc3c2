/*
 * Builds text pane browsers around a ScaledTextArea. Each static create method makes a concrete
 * subclass with a DefaultProjectAccess taken from a window and calls its build(). The overrides
 * here decide how the view, its container panel and its toolbar are made, and configure fills the
 * new view with its settings and initial text.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.SessionView;

import java.awt.Color;
import java.awt.Font;

public abstract class ComponentBase2<T extends ScaledTextArea> extends AbstractCachedLoader<T> {
	
	private static final int PREFERRED_WIDTH = 150;
	private static final int PREFERRED_HEIGHT = 20;
	
	// ____________________ CONTROL ____________________
	
	protected ComponentBase2(final String name, final ProjectAccess options) {
		super(name, options);
	}
	
	// ____________________ OVERRIDABLE BUILDING METHODS ____________________
	
	@Override
	protected TextEditorPanel<T> createView() {
		// Unlike the base builder, this passes the inherited context rather than the options as
		// the view's fifth argument.
		return new TextEditorPanel<T>(createModel(), createHandler(), null, false, context, false);
	}
	
	@Override
	protected ProportionalPanel configure(final TextEditorPanel<T> view, final RichTextToolbar<T> binder) {
		// The panel wraps the view, the view's Swing component and the toolbar. The width constant
		// is passed as the panel's percentage and the height constant as its minimum height.
		final ProportionalPanel panel = ProportionalPanel.create(view, view.getComponent(), binder, true, true);
		panel.setPercent(PREFERRED_WIDTH);
		panel.setMinHeight(PREFERRED_HEIGHT);
		view.setWordWrap(FeatureFlags.isWordWrapEnabled());
		view.setStringTable(Settings3.DEFAULT.getStringTable());
		view.setText(name);
		return panel;
	}
	
	@Override
	protected RichTextToolbar createBinder() {
		return new EmptyToolbarPanel(this);
	}
	
	// ____________________ LAYOUT API ____________________
	
	/** Creates a text pane browser for the given window context. */
	public static TextPaneBrowser create(
			final String creator,
			final AppContext2 window,
			final ParameterSpec config,
			final TextStyleBinding style,
			final OrderedName... parts) {
		
		return new ConfiguredComponent(
				creator,
				new DefaultProjectAccess(window.getDocument(), window.getProject()),
				config,
				window,
				style,
				parts
				).build();
	}

	/** Creates a text pane browser for a popup of the given window. */
	public static TextPaneBrowser create(
			final String creator,
			final MinorWindow window,
			final ParameterSpec config,
			final Font font,
			final Color color
			) {
		// The popup takes its document from the host window but its model from the session, not
		// from a project.
		final AppContext2 failed = window.host;
		final SessionView host = window.getSession();
		return new StyledPopupFactory(
				creator,
				new DefaultProjectAccess(failed.getDocument(), host.getModel()),
				config,
				host,
				window,
				color,
				font
				).build();
	}
}
