package com.quarelia.bean;

/**
 * The bean of the views registry: ViewConfigurator keeps its cached views as such beans.
 */
public class ViewRegistry extends Bean<ViewRegistry> {
}
