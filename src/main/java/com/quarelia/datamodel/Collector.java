/*
 * Defines a cursor that gathers values, reports its size, clears them and flushes into a record
 * reader bucket.
 */
package com.quarelia.datamodel;

import java.io.IOException;

public interface Collector<VALUE, IT extends Cursor2<IT>, BUCKET extends AbstractRecordReader<IT>> extends Cursor2<IT> {

  int getSize();

  void add(VALUE record);

  void clear();

  void flushBucket(BUCKET tidyUp) throws IOException;
}
