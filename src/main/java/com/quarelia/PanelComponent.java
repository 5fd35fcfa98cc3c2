package com.quarelia;

/** A component of a panel that holds on to its content until it is released (see {@link Releasable}). */
public interface PanelComponent extends Releasable {
}
