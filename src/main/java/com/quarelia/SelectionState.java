/*
 * Keeps a string-keyed map of selection values and gives it copying, equality and hashing. A new
 * instance starts with an empty HashMap. The copy constructor replaces the map through
 * ListCopier.copyList. The two equality methods hand the map comparison to different BeanUtils3
 * helpers.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.OtherMarker;
import com.quarelia.queryapi.ValueRange2;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@TypeInfo(group = "CustomSeriesView", value = "PersistentSelectionItem")
public class SelectionState extends ReflectiveBean
{
	public SelectionState()
	{
		// Only the no-argument constructor creates the map; the copy constructor skips it, so a
		// copy of an instance whose map is null keeps null.
		this.map = new HashMap<>();
	}
	
	@RestFieldOptions(value = {String.class, Number.class, Date.class, ValueRange2.class, OtherMarker.class, ArrayList.class})
	@FieldTagThree
	public HashMap<String,Object> map;
	
public SelectionState(SelectionState copyFrom, ArgumentHolder marker)
{
  this.map = copyFrom.map == null ? null : ListCopier.copyList(copyFrom.map);
}

@MethodAnnotation
protected void copyFieldsFrom(SelectionState copyFrom)
{
  this.map = copyFrom.map == null ? null : ListCopier.copyList(copyFrom.map);
}

@Override
@MethodAnnotation
public Bean copy()
{
  return new SelectionState(this, null);
}
@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
{
  SelectionState castBean = (SelectionState)obj;
  // Maps of different runtime classes, such as a HashMap and a subclass of it, count as unequal
  // before BeanUtils3.getField is called with filterForNested.
  if (this.map != castBean.map && (this.map == null || castBean.map == null || this.map.getClass() != castBean.map.getClass() || !BeanUtils3.getField(this.map, castBean.map, filterForNested))) return false;
  return true;
}
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj)
{
  SelectionState castBean = (SelectionState)obj;
  if (this.map != castBean.map && (this.map == null || castBean.map == null || this.map.getClass() != castBean.map.getClass() || !BeanUtils3.deepEquals(this.map, castBean.map))) return false;
  return true;
}

@Override
@MethodAnnotation
public int hashCode()
{
  int result = 1;
  // An empty HashMap hashes to 0, so an empty map and a null map both give 31.
  result = 31 * result + (this.map == null ? 0 : this.map.hashCode());
  return result;
}
}
