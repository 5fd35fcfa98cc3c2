/*
 * Base for editable settings tied to a project of type D, where subclasses supply loading, naming
 * and the multi-target export. getContent hands out getProject, and the three-argument export
 * builds format options from the system's current settings before forwarding to the abstract
 * export with the source resource as profile. apply routes through initialize, turning its
 * BaseException into a UserException. The remaining settings hooks answer with fixed values, and
 * the bean methods hold no field state to compare or copy.
 */
package com.quarelia;

import com.quarelia.util.FormatOptions;
import com.quarelia.util.FormatSettings;
import java.io.IOException;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;
import com.quarelia.util.WriteMode;
import com.quarelia.util.res.Resource;

/**
 * The type parameters are self-referencing: T is the concrete subclass itself, D its display item
 * and C its component, so a subclass fixes all three to one matching family.
 */
public abstract class AbstractEditable<
		D extends AbstractDisplayItem<D,T,C>,
		T extends AbstractEditable<D,T,C>,
		C extends ItemComponent<D,T,C>
	> extends Bean implements StatefulEditable, ContainerItem<D,T,C> {

	public AbstractEditable() {
	}

	public abstract D getProject();

	public abstract void initialize() throws BaseException;

	public abstract String getTypeName();

	public String getLabel() {
		return null;
	}

	/**
	 * The delegating export below passes getSourceResource as profile and the single file as the
	 * only entry in targets, so this is where each target actually gets written.
	 */
	public abstract void export(TaskNode task, Resource profile, FormatOptions formatOptions, Resource... targets) throws Exception;
	
	public
	Resource getSourceResource() {
		return null;
	}

	/** The format these settings belong to: the project they were made for. */
	@Override
	public D getContent() {
		return getProject();
	}

	/** Writes {@code file} from the source resource in the system's format settings. */
	@Override
	public void export(TaskNode task, Resource file, WriteMode mode) throws Exception {
		final FormatSettings current = FormatSettings.systemCurrent();
		// A fresh FormatOptions is built from the current system settings on every call, so
		// changes to them apply from the next export on. Subclasses that don't override
		// getSourceResource pass a null profile here.
		export(task, getSourceResource(), new FormatOptions(current.locale, current.timeZone, current.format), file);
	}

	/** Takes on the settings as edited by initializing from them. */
	@Override
	public void apply() throws UserException {
		try {
			initialize();
		} catch (BaseException e) {
			// Keeps the original exception as cause and its message as text, while giving callers
			// the UserException that apply declares.
			throw new UserException(e.getMessage(), e);
		}
	}
	
	
	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public boolean isValid() {
		return false;
	}
	
	@Override
	public void reset() {
		// do nothing
	}

	
	/** 
	 * Flushes the resource if it is online.
	 */
	public static void flushIfModified(Resource res) throws IOException, BaseException {
		if (res.isOnline()) {
			res.flush();
		}
	}

	public boolean isAcceptable(WorkspacePanel w) {
		return false;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// only checks the type
		final AbstractEditable r = (AbstractEditable) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		// only checks the type
		final AbstractEditable r = (AbstractEditable) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	/**
	 * Copy constructor for the bean framework; the class declares no fields, so there is nothing
	 * to carry over.
	 */
	public AbstractEditable(AbstractEditable copyFrom, CopyMarker marker) {
	}

	@MethodAnnotation
	protected void copyFrom(AbstractEditable copyFrom) {
	}

}
