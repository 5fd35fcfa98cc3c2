package com.quarelia;

/**
 * A policy over the stored models of a program's documents (a fixer such as LegacyFileFix is one): what it mends in a
 * document and which stored items it covers.
 */
public abstract class AccessPolicy
{
    public static boolean legacyFlag;

    /** Mends what the policy covers in the document. */
    public abstract void process(com.quarelia.pub.EditorFactory editor);

    /** Whether the policy applies to the item. */
    public abstract boolean isAllowed(AccessItem item);

    public abstract boolean canRead(AccessItem item);

    public abstract boolean canWrite(AccessItem item);

    public abstract boolean canDelete(AccessItem item);
}
