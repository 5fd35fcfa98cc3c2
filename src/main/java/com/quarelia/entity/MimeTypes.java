package com.quarelia.entity;

import com.quarelia.BeanHolder2;
import com.quarelia.CancelledException;
import com.quarelia.ProjectModel3;
import com.quarelia.ServerStateRevision;
import com.quarelia.StoredModel;
import com.quarelia.StoredModelSetting;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.DataFingerprint;

import java.util.ArrayList;

/**
 * Reads the project model that an editor's document stores, and puts a model in it, as the project loaders do.
 */
public final class MimeTypes {

	private MimeTypes() {
	}

	/** The model that the document stores, repaired as it is opened, with its server revisions. */
	public static StoredModelSetting readModelInfo(EditorFactory editor) {
		StoredModel stored = WorkflowRepairer.loadModel(editor);
		return new StoredModelSetting(stored.storedModel, stored.changes);
	}

	/**
	 * An editor whose document holds the model and its revisions; enabled where that changed what the document
	 * stored, so that it is to be written.
	 */
	public static ValueWrapper buildWrapper(EditorFactory editor, ProjectModel3 model, ArrayList<ServerStateRevision> changeset) throws CancelledException {
		return WorkflowRepairer.openWorkflow(editor, model, changeset);
	}

	/** The document that holds the model and its revisions, to be written to another file (ContentSaver's copy). */
	public static Exporter createExporter(EditorFactory editor, ProjectModel3 model, ArrayList<ServerStateRevision> changeset) throws CancelledException {
		return new Exporter(buildWrapper(editor, model, changeset).value);
	}

	/** The document that an export writes. */
	public static final class Exporter {
		public final EditorFactory writer;

		Exporter(EditorFactory writer) {
			this.writer = writer;
		}
	}

	/** The editor whose document holds the model, with that document's fingerprint. */
	public static BeanHolder2<DataFingerprint> lookup(EditorFactory editor, ProjectModel3 model) throws CancelledException {
		EditorFactory holder = buildWrapper(editor, model, null).value;
		return new BeanHolder2<>(holder, holder.getFingerprint());
	}
}
