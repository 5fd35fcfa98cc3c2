package com.quarelia;

import java.util.HashSet;
import java.util.Set;

/** Which columns the cell editors may still write to: a column the user declined to edit is kept from further edits. */
public class ColumnRules
{
  /** The rules of the open tables' columns. */
  public static final ColumnRules rules = new ColumnRules();

  private final Set<CaseInsensitiveName> locked = new HashSet<CaseInsensitiveName>();

  public synchronized boolean isEditable(CaseInsensitiveName name)
  {
    return !locked.contains(name);
  }

  public synchronized void setEditable(CaseInsensitiveName name, boolean editable)
  {
    if (editable)
      locked.remove(name);
    else
      locked.add(name);
  }
}
