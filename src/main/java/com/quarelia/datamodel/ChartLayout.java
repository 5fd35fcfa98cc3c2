package com.quarelia.datamodel;

/**
 * What a block type asks of the fields that it reads: a tree of field filters held by a
 * {@link TreeSearcher}, or one of the legacy markers such as {@link LegacySingleton} and
 * {@link EmptyInstance}. Block types hand it out from their layout and requirement methods.
 */
public abstract class ChartLayout
{

  protected ChartLayout()
  {
  }

}
