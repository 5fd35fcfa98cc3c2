package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.quarelia.util.Task5;
import com.quarelia.util.TaskException;
import com.quarelia.util.res.Resource;

/** Reads the resource that a {@link ReloadAction2} reloads, under the action's progress dialog; a read that fails is a {@link TaskException}. */
class ReloadTask extends Task5<Void, TaskException> {
	final ReloadAction2 owner;
	final Resource resource;

	ReloadTask(ReloadAction2 owner, Resource resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public Void call() throws TaskException {
		try (InputStream in = resource.openStream(getStatus())) {
			while (in.read() != -1) {
				// read through to the end
			}
		}
		catch (IOException e) {
			throw new TaskException(e.getMessage(), e);
		}
		return null;
	}
}
