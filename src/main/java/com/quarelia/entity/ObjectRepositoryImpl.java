package com.quarelia.entity;

import com.quarelia.CancelledException;
import com.quarelia.Handler;
import com.quarelia.ObjectRepository;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ExclusionBase;

/**
 * The server's object repository, installed by its start (com.quarelia.ServerBootstrap): copies and comparisons of
 * beans leave out the fields the repository does not keep ({@link ObjectRepository#DEFAULT}), and a bean or project
 * model handed to it before it is hashed, copied or written has its data tables mended ({@link DataTableFixer}).
 */
public class ObjectRepositoryImpl extends ObjectRepository {

	@Override
	public ExclusionBase getTransport() {
		return DEFAULT.getTransport();
	}

	@Override
	public void dispatch(Bean<?> bean) {
		DataTableFixer.fix(bean);
	}

	@Override
	public void dispatchWithContext(ProjectModel3 context, Handler block) throws ProjectNotFoundException, CancelledException {
		dispatch(context);
		block.flush();
	}

	@Override
	public void dispatch(ProjectModel3 documentModel) {
		DataTableFixer.fix(documentModel);
	}

	@Override
	public void dispatchPair(ProjectModel3 left, ProjectModel3 right) {
		dispatch(left);
		dispatch(right);
	}
}
