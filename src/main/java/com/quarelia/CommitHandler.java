/*
 * Commits pending changes and reports whether a commit may happen now.
 */
package com.quarelia;

public interface CommitHandler
{
    void commitChanges();
    boolean isCommitAllowed();
}
