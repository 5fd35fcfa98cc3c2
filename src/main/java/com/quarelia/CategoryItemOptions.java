package com.quarelia;

public class CategoryItemOptions
{
    public static boolean enabled;

    /** The relative dates that a project's history groups its revisions by (ChangesetMerger). */
    public static final RelativeDateFormatter relativeDateFormatter = new RelativeDateFormatter();
}
