/*
 * Keeps an ordered list of DataSourceSettings definitions that a DataTable2 carries in its default
 * value under Constants.DEFINITIONS. The static helpers look that list up, and getDefinitions can
 * also create and store it on demand. applyTo validates each definition against a ResolverBase and
 * drops those that fail. The bean methods compare, hash and copy the list as a whole.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import java.util.ArrayList;
import java.util.Iterator;

public class DefinitionList extends Bean<DefinitionList> implements ResolverTarget {

	public ArrayList<DataSourceSettings> m_defs = new ArrayList<DataSourceSettings>();

	public DefinitionList() {
	}

	public int size() {
		return m_defs.size();
	}

	public void add(DataSourceSettings def) {
		m_defs.add(def);
	}

	public void remove(DataSourceSettings def) {
		// ArrayList.remove removes only the first element equal to def, and does nothing if there
		// is none.
		m_defs.remove(def);
	}

	public DataSourceSettings findByName(String name) {
		// A linear scan returns the first definition whose name equals the argument; every
		// definition must have a non-null name, or getName().equals throws NullPointerException.
		for (DataSourceSettings def : m_defs) {
			if (def.getName().equals(name))
				return def;
		}
		return null;
	}

	public DataSourceSettings[] toArray() {
		return m_defs.toArray(new DataSourceSettings[m_defs.size()]);
	}

	@Override
	public boolean applyTo(ResolverBase dshost) throws FilterException {
		// The result is true if validate reported a change for any definition or if any definition
		// was removed.
		boolean changed = false;
		for (Iterator<DataSourceSettings> it = m_defs.iterator(); it.hasNext();) {
			DataSourceSettings def = it.next();
			try {
				if (def.validate(dshost))
					changed = true;
			} catch (FilterException ex) {
				// a definition that fails is dropped from the list
				it.remove();
				changed = true;
			}
		}
		return changed;
	}

	public static boolean hasDefinitions(DataTable2 dp) {
		DefinitionList defs = getDefinitions(dp, false);
		if (defs == null)
			return false;
		// An absent list and an empty list both count as having no definitions.
		return defs.size() > 0;
	}

	public static DefinitionList getDefinitions(DataTable2 dp, boolean force) {
		DefaultValue dpsource = dp.getDefaultValue();
		Object definitions_obj = BindingHelper.getValueOr(dpsource, Constants.DEFINITIONS, null);
		if (definitions_obj instanceof DefinitionList)
			return (DefinitionList) definitions_obj;
		// Without force, a missing value or one of another type gives null. With force, a new
		// empty list is stored under the key, replacing any such value, and is returned.
		if (!force)
			return null;
		DefinitionList definitions = new DefinitionList();
		BindingHelper.setObject(dpsource, Constants.DEFINITIONS, definitions);
		return definitions;
	}

	public static DataSourceSettings findDefinition(DataTable2 dp, String name) {
		DefinitionList definitions = getDefinitions(dp, false);
		if (definitions == null)
			return null;
		return definitions.findByName(name);
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		DefinitionList other = (DefinitionList) obj;
		if (m_defs != other.m_defs && (m_defs == null || other.m_defs == null
				|| m_defs.getClass() != other.m_defs.getClass()
				|| !BeanUtils3.listsEqualFiltered(m_defs, other.m_defs, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		DefinitionList other = (DefinitionList) obj;
		if (m_defs != other.m_defs && (m_defs == null || other.m_defs == null
				|| m_defs.getClass() != other.m_defs.getClass() || !BeanUtils3.listsEqual(m_defs, other.m_defs)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1 * 31 + (m_defs == null ? 0 : m_defs.hashCode());
	}

	public DefinitionList(DefinitionList copyFrom, CopyMarker marker) {
		// A null source list stays null; otherwise ListCopier.copy builds the new list.
		m_defs = copyFrom.m_defs == null ? null : ListCopier.copy(copyFrom.m_defs);
	}

	@MethodAnnotation
	protected void copyFrom(DefinitionList copyFrom) {
		m_defs = copyFrom.m_defs == null ? null : ListCopier.copy(copyFrom.m_defs);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new DefinitionList(this, null);
	}

}
