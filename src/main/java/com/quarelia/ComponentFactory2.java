package com.quarelia;

import java.awt.Component;

public class ComponentFactory2 {
	
	final com.quarelia.pub.ViewContext context;
	private static com.quarelia.bean.Bean[] cache;
	static {
		if(getCache() != null) setCache(new com.quarelia.bean.Bean[3]); 
	}
	
	public ComponentFactory2(com.quarelia.pub.ViewContext context) {
		this.context = context;
	}

	/** The view whose options the factory's choosers show and record (its data context, its window); null where none was given. */
	com.quarelia.pub.AppContext2 view;

	/** A factory for the view's options, the view kept as {@link #view}. */
	public ComponentFactory2(com.quarelia.pub.AppContext2 view) {
		this((com.quarelia.pub.ViewContext) view);
		this.view = view;
	}
	
	public void applyLayout() {
		new HueSelectHandler(this, fillStyleOf(context.getStyle())).apply(context);
	}

	public void applyPaint() {
		new GradientValueHandler(this, strokeStyleOf(context.getStyle())).apply(context);
	}
	
	public static HueCategorySettings decorate(Component c, HueCategorySettings selection) {
		return new HueCategoryValueHandler(selection).apply(c);
	}

	public static GradientSettings decorateOutline(Component c, GradientSettings selection) {
		return new GradientSelectHandler(selection).apply(c);
	}

	public static HueCategorySettings fillStyleOf(PanelSource style) {
		HueCategorySettings settings = Constants.hueCategories.getOrDefault(style, null);
		if (settings==null) {
			Constants.hueCategories.setValue(style, settings=new HueCategorySettings());
		}
		return settings;
	}

	public static GradientSettings strokeStyleOf(PanelSource style) {
		GradientSettings settings = Constants.gradientSettings.getOrDefault(style, null);
		if (settings==null) {
			Constants.gradientSettings.setValue(style, settings=new GradientSettings());
		}
		return settings;
	}

	/** The gradient that the layout's shades are spread along ({@link ValueShades#getGradient()}; WorkflowValues). */
	public static GradientSettings forLayout(ValueShades layout) {
		return layout.getGradient();
	}

	/**
	 * The gradient settings kept in the store (a table's style, or the workspace preferences where
	 * GradientEllipseRenderer stores its choice), as {@link #strokeStyleOf(PanelSource)} gives them: made and kept
	 * there on first use.
	 */
	public static GradientSettings getGradientSettings(Object store) {
		GradientSettings settings = Constants.gradientSettings.getOrDefault(store, null);
		if (settings==null) {
			Constants.gradientSettings.store(store, settings=new GradientSettings());
		}
		return settings;
	}

	public static com.quarelia.util.Theme createPanel(DataTable2 dt, RenderableSource field) {
		return new GradientColours(strokeStyleOf(dt), field);
	}
	
	public static ColourGenerator createView(DataTable2 dt, String field) {
		return new ColourGenerator(fillStyleOf(dt), strokeStyleOf(dt), field, Constants.colourOptions.getValue(dt), Constants.colourFlags.getValue(dt));
	}

	/**
	 * @param cache the cache to set
	 */
	public static void setCache(com.quarelia.bean.Bean[] cache) {
		ComponentFactory2.cache = cache;
	}

	/**
	 * @return the cache
	 */
	public static com.quarelia.bean.Bean[] getCache() {
		return cache;
	}

}
