package com.quarelia.dm;

/**
 * The job of a hierarchical topic modelling block ({@link HierarchicalTopicModellingType#createJob}): its inputs,
 * filters and output connectors.
 */
public class TopicJob implements Filter2 {

	public final JobSource[] sources;
	public final JobFilter[] filters;
	public final JobConnector[] connectors;

	private TopicJob(JobSource[] sources, JobFilter[] filters, JobConnector[] connectors) {
		this.sources = sources;
		this.filters = filters;
		this.connectors = connectors;
	}

	public static TopicJob create(JobSource[] sources, JobFilter[] filters, JobConnector[] connectors) {
		return new TopicJob(sources, filters, connectors);
	}
}
