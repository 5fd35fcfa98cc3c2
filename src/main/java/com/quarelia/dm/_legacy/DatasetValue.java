package com.quarelia.dm._legacy;

/**
 * The data that a node hands on along its connector: the block that produced it and the state of that data.
 */
public class DatasetValue {

	private final ModelNode source;

	public DatasetValue(ModelNode source) {
		this.source = source;
	}

	/** Two values are equal where they are the data of one node. */
	@Override
	public boolean equals(Object other) {
		return other instanceof DatasetValue && ((DatasetValue) other).source == source;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(source);
	}

	/** The block whose data this is. */
	public BlockBase getNode() {
		return source.getState();
	}

	/** The state of the data. */
	public ConnectorStatus getStatus() {
		return source.getDataStatus();
	}

	/** Whether the data has a state to show: the node tells one. */
	public boolean hasStatus() {
		return getStatus() != null;
	}

	/** The state of the data, as its view shows it ({@link #getStatus()}). */
	public ConnectorStatus status() {
		return getStatus();
	}

	/** Whether the state is one of work in progress: the data is loading. */
	public boolean isStatusActive() {
		return getStatus() == ConnectorStatus.NO_DATA_LOADING;
	}

	/** The text that tells why the node holds no valid data: the failure of its last run (with its causes when detailed), else the state. */
	public String getStatusText(boolean detailed) {
		Throwable error = source.getError();
		if (error == null) {
			return String.valueOf(getStatus());
		}
		final StringBuilder text = new StringBuilder(String.valueOf(error.getMessage()));
		while (detailed && (error = error.getCause()) != null) {
			text.append('\n').append(error.getMessage());
		}
		return text.toString();
	}
}
