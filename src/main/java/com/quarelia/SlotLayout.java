package com.quarelia;

/**
 * The slot layout of a component host panel (ComponentHostPanel.createLayout, handed to its LayoutUpdater): the
 * layout state of LayoutSlots under the name its panel gives it.
 */
public class SlotLayout<WE extends LayoutBase> extends LayoutSlots<WE> {
}
