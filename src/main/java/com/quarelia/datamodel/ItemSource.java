/*
 * Gives, per index, a table opened with format settings, its field metadata and its IntervalSet.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import java.util.List;

public interface ItemSource {
   public DataTable open(int index, FormatSettings formatOptions);
   public List<FieldMeta> listItems(int index);
   public IntervalSet getItem(int index);

}
