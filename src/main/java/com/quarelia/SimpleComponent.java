package com.quarelia;

/**
 * A function of the formula pipeline (PluginPipelines) that adds no behaviour of its own; the query functions that
 * render a formula function in SQL (such as RowNumberFunction) extend it.
 */
public class SimpleComponent {

}
