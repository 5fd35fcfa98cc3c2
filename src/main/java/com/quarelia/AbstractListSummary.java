package com.quarelia;

/** The notice that summarises a list of nested items ({@link Nestable#getNested()}). */
public abstract class AbstractListSummary<T extends Nestable> extends ListNotice<T>
{
}
