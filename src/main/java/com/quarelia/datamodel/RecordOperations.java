/*
 * Steps of a record operation (prepare, fetch as field metadata or as a raw list, commit,
 * release), each of which may throw.
 */
package com.quarelia.datamodel;

import java.util.List;

public interface RecordOperations {
  public void prepare() throws Exception;
  public List<com.quarelia.FieldMeta> fetchRecords() throws Exception;
  public List fetchRaw() throws Exception;
  public void commit() throws Exception;
  public void release() throws Exception;
}
