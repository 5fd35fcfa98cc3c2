package com.quarelia.entity;

/**
 * The addresses of a report app's resources (ReportConfigBuilder: the corner logo), each by its name.
 */
public interface ReportUrlSource {

	String getUrl(String name);
}
