package com.quarelia.datamodel;

import com.quarelia.ChatAction;
import com.quarelia.ExecutionSide;
import com.quarelia.ServerChatMessage;

import java.util.List;
import java.util.Set;

/**
 * A completed column that is passed to the publish methods.
 *
 * @param <ACTION> the action the column is using
 */
public interface ColumnTarget<ACTION extends ChatAction>
{

  List<ServerChatMessage> getRecord( int rowIndex );

  int getColumnCount();

  int getRowCount();

  int size();

  Set<ExecutionSide> getFields();

  ACTION getAction();

  boolean hasFields( ExecutionSide... hashKeys );

}
