package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.FormatOptions;
import java.util.List;

public interface ItemSource {
   public DataTable open(int index, FormatOptions formatOptions);
   public List<FieldMeta> listItems(int index);
   public IntervalModel getItem(int index);

}
