/*
 * Defines the abstract base for queries that name a template-type source, load their state, and
 * fetch rows into a DataTable under a TaskNode and FormatSettings. The three type parameters bind
 * a template, the concrete query type and a settings panel, each bounded by the other two. The
 * class declares no fields of its own. Its equality, hash and copy members therefore compare, hash
 * and copy nothing beyond the cast.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ApplicationException;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * Base for queries that fetch data from a source into a {@link DataTable}.
 * 
 */
public abstract class AbstractQuery<//
D extends AbstractTemplate<D, S, C>, //
S extends AbstractQuery<D, S, C>, //
C extends AbstractSettingsPanel<D, S, C>//
> extends ReportService implements StatefulEditable {

	public abstract D getSource();

	public abstract void load() throws AppException, ApplicationException;

	/**
	 * Fetches data into a {@link DataTable}.
	 */
	public abstract DataTable fetch(TaskNode task, FormatSettings op) throws Exception;

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean bean0, NullResultPolicy policy) {
		// The cast comes first, so an argument that is not an AbstractQuery raises
		// ClassCastException instead of returning false.
		final AbstractQuery other = (AbstractQuery) bean0;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean bean0) {
		final AbstractQuery other = (AbstractQuery) bean0;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With no fields to mix in, every instance hashes to the same starting value.
		int hash = 1;
		return hash;
	}

	public AbstractQuery(AbstractQuery source, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AbstractQuery source) {
	}

	public AbstractQuery() {
		// no fields to initialise
	}

}
