package com.quarelia.entity;

/**
 * What the server learns about the build machine that runs it.
 */
public final class BuildEnvironment {

	private BuildEnvironment() {
	}

	/** Whether the server runs inside a Jenkins job, which sets JENKINS_URL in the job's environment. */
	public static boolean isJenkins() {
		return System.getenv("JENKINS_URL") != null;
	}
}
