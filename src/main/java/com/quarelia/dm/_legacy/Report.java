package com.quarelia.dm._legacy;

/**
 * The report server's answer to the sign-in of a legacy report account ({@link LegacyNode}), as the
 * account row of {@link StaticReportOptions} holds it ({@link AccountPanel}): while the panel holds one,
 * the account is signed in, and the report view of the chosen report is enabled and told of it
 * ({@link AbstractItem#setReport}). Signing in is a service that is not rebuilt here (see AccountPanel);
 * no view reads more of the answer than that it is there.
 */
public class Report {
}
