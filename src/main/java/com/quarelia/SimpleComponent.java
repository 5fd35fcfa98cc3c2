package com.quarelia;

/**
 * A function of the formula pipeline (PluginPipelines) that adds no behaviour of its own; the query functions that
 * render a formula function in SQL (such as RowNumberFunction) extend it. The first commit named ComponentBase and
 * ComponentSpec as its supertypes, but those names are held by a Swing control and a plug-in description, which
 * a function can't extend or implement, so it has neither.
 */
public class SimpleComponent {

}
