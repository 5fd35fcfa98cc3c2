package com.quarelia.datamodel;

import com.quarelia.CellValue;
import com.quarelia.FieldKey;
import com.quarelia.PublishAction;

import java.util.List;
import java.util.Set;

/**
 * A completed column that is passed to the publish methods.
 *
 * @param <ACTION> the action the column is using
 */
public interface ColumnTarget<ACTION extends PublishAction>
{

  List<CellValue> getRecord( int rowIndex );

  int getColumnCount();

  int getRowCount();

  int size();

  Set<FieldKey> getFields();

  ACTION getAction();

  boolean hasFields( FieldKey... hashKeys );

}
