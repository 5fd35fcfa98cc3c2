package com.quarelia;

import com.quarelia.pub.AppWindow;
import com.quarelia.pub.ProductType;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;

/**
 * The base of a plug-in that makes one kind of document (MapViewPlugin): it registers its beans, sets up its window's
 * menus, makes the views of its documents through its layout provider and handles the events of the program.
 * {@link #initialize()} registers the beans (once) and makes the layout provider.
 */
public abstract class PluginBase {

	/** The window the plug-in's menus are in; null until {@link #initUi}. */
	protected AppWindow window;

	private ViewFactory2 layout;

	private boolean beansRegistered;

	/** The kind of document that the plug-in makes. */
	public abstract ProductType getProductType();

	/** Registers the plug-in's beans; a subclass registers its own first. */
	public void registerBeans() throws Exception {
		beansRegistered = true;
	}

	/** Sets the plug-in up in the window (a subclass adds its menus). */
	public void initUi(final AppWindow window) throws Exception {
		this.window = window;
	}

	/** The view of a view panel of the plug-in's documents. */
	public abstract SessionView createSettings();

	/** Handles an event of the program. */
	public abstract void handleEvent(EventSource eventSource);

	/** Starts the plug-in: its beans are registered (where they are not yet) and its layout provider is made. */
	public void initialize() throws Exception {
		if (!beansRegistered) {
			registerBeans();
		}
		layout = createLayout();
	}

	/** The provider of the view panels of the plug-in's documents. */
	protected abstract ViewFactory2 createLayout();

	/** The layout provider that {@link #initialize()} made; null before. */
	public ViewFactory2 getLayout() {
		return layout;
	}
}
