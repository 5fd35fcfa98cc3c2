/*
 * Table loader tied to an ExternalDbSource that reports no expected row count, returning null
 * rather than a number.
 */
package com.quarelia;

public class NullVersionMigrator
    extends AbstractTableLoader
{

  final ExternalDbSource owner;

  public NullVersionMigrator(ExternalDbSource externalDbSource, ReaderHost host, CacheRequest cacheRequest, boolean isAddition)
  {
    super(host, cacheRequest, isAddition);
    this.owner = externalDbSource;
  }

  @Override
  protected Integer expectedRowCount()
  {
    return null;
  }

}
