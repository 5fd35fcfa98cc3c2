package com.quarelia.entity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldValue;
import com.quarelia.ProjectModel3;
import com.quarelia.StreamAdapter;
import com.quarelia.datamodel.QueryParser;
import com.quarelia.datamodel.Workflow;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.ent.actions.files.iox.ModelLoader;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.DataException;
import com.quarelia.util.UserException;
import com.quarelia.util.res.Resource;

/**
 * Converts a legacy model file (IOK) into a project file (IOX) beside it: the blocks of the file's stored legacy
 * model become the workflow of a new project (see {@link QueryParser}), which is written to the project file.
 */
public class IokProjectConverter {

	private final Resource source;

	private final Resource target;

	/** Whether the source was read (see {@link #read()}). */
	private boolean read;

	/** The workflow of the source's legacy model; null where the source holds none or can't be read. */
	private Workflow workflow;

	/** Why the source could not be read or converted; null where it could. */
	private String failure;

	public IokProjectConverter(final Resource source) {
		this.source = source;
		this.target = targetFor(source);
	}

	/** The project file that a legacy model file converts into: the file of its name with the project extension, beside it. */
	public static Resource targetFor(final Resource source) {
		return source.getSibling(source.getBaseName() + "." + FileType.IOX.extension);
	}

	/** The project file that the source converts into. */
	public Resource getTarget() {
		return target;
	}

	/** Whether the source can be converted: no file stops it (see {@link #getBlockingResources()}). */
	public boolean isConvertible() {
		return getBlockingResources().isEmpty();
	}

	/**
	 * The files that stop the conversion: the source, where it can't be read, holds no legacy model or has no folder
	 * to write the project in; the project file, where it exists already.
	 */
	public List<Resource> getBlockingResources() {
		final List<Resource> blocking = new ArrayList<Resource>();
		if (read() == null || this.target == null) {
			blocking.add(this.source);
		}
		if (this.target != null && this.target.exists()) {
			blocking.add(this.target);
		}
		return blocking;
	}

	/** Why the source could not be read or converted (the reader's message); null where it could. */
	public String getFailure() {
		read();
		return this.failure;
	}

	/**
	 * Converts the legacy model into a project: with {@code dryRun} the conversion is only made (a model that can't be
	 * converted fails here, before anything is written); else the project is written to the project file.
	 */
	public void convert(final boolean dryRun) throws Exception {
		if (!isConvertible()) {
			throw new UserException(this.failure != null ? this.failure : this.source.getPath());
		}
		if (!dryRun) {
			final ProjectModel3 project = new ProjectModel3();
			project.workflow = this.workflow;
			ModelLoader.storeModel(project, this.target);
		}
	}

	/** Reads the source's legacy model as a workflow, the first time it is asked; null where the source holds none. */
	private Workflow read() {
		if (!this.read) {
			this.read = true;
			try {
				final EditorFactory document = EditorFactory.open(null, new StreamAdapter(this.source));
				try {
					final FieldValue root = document.getRootValue();
					if (root instanceof StoredModelValue && ((StoredModelValue) root).storedModel != null) {
						this.workflow = QueryParser.parse(document);
					}
				} finally {
					document.close();
				}
			} catch (IOException | DataException e) {
				this.failure = e.getMessage();
			}
		}
		return this.workflow;
	}
}
