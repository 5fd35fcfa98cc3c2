package com.quarelia.dm._legacy;

import com.quarelia.StreamAdapter;
import com.quarelia.util.res.Resource;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The source of the {@link DfaAction} kind: one report file over a resource, as {@link DfaExtension} registers it under
 * its tag. The bean registry makes it with the no-argument constructor; {@link ReportOptionsEditor} chooses its
 * resource.
 */
public class ReportOptions extends StreamAdapter<DfaAction, ReportOptions, ReportOptionsEditor> {

	/** The resource chosen in the editor (see ReportOptionsEditor.initModel). */
	public final AtomicReference<Resource> store = new AtomicReference<Resource>();

	public ReportOptions() {
		super(null);
	}

	public ReportOptions(Resource resource) {
		super(resource);
	}

	@Override
	public DfaAction getRoot() {
		return DfaAction.INSTANCE;
	}

	/** The resource chosen in the editor where one is stored, else the one this source was made over. */
	@Override
	public Resource getResource() {
		final Resource chosen = store.get();
		return chosen != null ? chosen : super.getResource();
	}
}
