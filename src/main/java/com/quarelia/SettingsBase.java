package com.quarelia;

/**
 * A settings bean that the visitors of a model's nodes pass through, as {@link VisitableBase} (the sort options
 * of an axis are one).
 */
public abstract class SettingsBase<T> extends VisitableBase<T> {
}
