package com.quarelia;

import com.quarelia.bean.CopyMarker;

/**
 * A publishing task: the editable settings (U, the task itself) of one publishing format (T), edited by its panel (V).
 */
public abstract class PublishTask<T extends AbstractDisplayItem<T, U, V>, U extends PublishTask<T, U, V>, V extends AbstractPublishPanel<T, U, V>>
		extends AbstractEditable<T, U, V> {

	public PublishTask() {
	}

	public PublishTask(PublishTask copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}

	/** The format that the task publishes in. */
	@Override
	public abstract T getContent();

	@Override
	public T getProject() {
		return getContent();
	}
}
