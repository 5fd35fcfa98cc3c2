package com.quarelia.dm._legacy;

/**
 * The settings panel of a publish block whose publisher hands its work on to another publisher (a
 * {@link com.quarelia.DelegatingExportTask}, see {@link AbstractConfigPanel#create}): the publish panel, with its
 * view, buttons and publish status.
 */
public class PublisherConfigPanel extends PublishPanel {

	public PublisherConfigPanel(ConnectorNode node) {
		super(node);
	}
}
