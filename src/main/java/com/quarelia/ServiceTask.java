/*
 * Wraps a ServiceRunner as a terminal action: execute passes only the progress task and the input
 * table to service.run. describe returns the localized DESCRIPTION. The bean methods compare
 * serviceNameInternal with String.equals and service by runtime class plus nested content, and
 * they hash the pair. Copies share the name reference and take the runner through copyBean.
 */
package com.quarelia;

import java.awt.Component;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class ServiceTask extends ActionExecutor<ServiceTask> {

	/**
	 * Compared and hashed by content and copied by reference; execute does not read it.
	 */
	public String serviceNameInternal;
	/**
	 * Starts null and must be set before execute, which calls it directly.
	 */
	public ServiceRunner service = null;
	private static final String DESCRIPTION;

	static {
		DESCRIPTION = decode("");
	}

	// XORs each character with a position-dependent mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The guard skips the do-while for an empty array, so chars[0] is never read then.
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 127;
					break;
			}
			// Each mask is XORed with 29, and masks repeat every seven positions, so index 8
			// reuses case 1's mask 13.
			chars[i] = (char) (chars[i] ^ (29 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public ServiceTask() {
	}

	@Override
	protected void execute (final DataTable input, final boolean isPreviewButtonExporting, final boolean isRunButtonExporting, final DataTable2 root, final OrderedName path, final TaskNode taskNode, final Component contextRenderer, final ItemHolder2 itemHolder)
		throws ContextException {
		
		// The remaining parameters, including the export flags, root, path and itemHolder, are
		// ignored here.
		service.run(taskNode, input);
	}

	@Override
	public String describe() {
		return Messages.get(DESCRIPTION);
	}

	@Override
	public boolean isTerminal() {
		// Returns true, whereas ActionSequence returns false.
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
		ServiceTask other = (ServiceTask) obj;
		// The reference test covers the same instance and both null; exactly one null fails, and
		// otherwise String.equals decides.
		if (serviceNameInternal != other.serviceNameInternal && (serviceNameInternal == null
				|| other.serviceNameInternal == null || !serviceNameInternal.equals(other.serviceNameInternal)))
			return false;
		// Runners of different runtime classes never match, even if the nested comparison would
		// accept them.
		if (service != other.service && (service == null || other.service == null
				|| service.getClass() != other.service.getClass()
				|| !BeanUtils3.equalsNested(service, other.service, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		ServiceTask other = (ServiceTask) obj;
		if (serviceNameInternal != other.serviceNameInternal && (serviceNameInternal == null
				|| other.serviceNameInternal == null || !serviceNameInternal.equals(other.serviceNameInternal)))
			return false;
		if (service != other.service && (service == null || other.service == null
				|| service.getClass() != other.service.getClass() || !service.contentEquals((Bean) other.service)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Both fields null give (31 + 0) * 31 + 0 = 961, and each non-null field adds its own hash
		// at its position.
		return (1 * 31 + (serviceNameInternal == null ? 0 : serviceNameInternal.hashCode())) * 31
				+ (service == null ? 0 : service.hashCode());
	}

	public ServiceTask(ServiceTask copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// Sharing the reference is enough because Java strings are immutable.
		serviceNameInternal = copyFrom.serviceNameInternal;
		// The runner is copied through copyBean and cast back to ServiceRunner; null stays null.
		service = (ServiceRunner) (copyFrom.service == null ? null : copyFrom.service.copyBean());
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ServiceTask copyFrom) {
		// Inherited fields are copied first, then the name and the runner the same way as in the
		// copy constructor.
		super.copyFieldsFrom(copyFrom);
		serviceNameInternal = copyFrom.serviceNameInternal;
		service = (ServiceRunner) (copyFrom.service == null ? null : copyFrom.service.copyBean());
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		// Passes null as the marker, which the copy constructor does not read.
		return new ServiceTask(this, null);
	}
}
