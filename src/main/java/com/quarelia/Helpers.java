package com.quarelia;

/**
 * The kind of the data set summary step (a summary of the chosen fields of a data set), handed out by its view
 * ({@link DatasetSummaryView}), by its panel ({@link FieldSummaryPanel}) and by the action translator.
 */
public class Helpers extends AbstractTreeSpec<Helpers, DatasetSummaryView, FieldSummaryPanel>
{
    public static final Helpers DATASET_SUMMARY = new Helpers();

    /** The kind as the step's panel shows it: the summary kind. */
    public static final Helpers displayName = DATASET_SUMMARY;

    /** The kind as the block of the step names it: the summary kind. */
    public static final Helpers BLOCK_TYPE = DATASET_SUMMARY;

    private static String lastLabel;

    private Helpers()
    {
    }

    /** The label last recorded by {@link #record(String)}, or null. */
    public static String label()
    {
        return lastLabel;
    }

    /** Records the label that {@link #label()} gives from now on. */
    public static void record(String label)
    {
        lastLabel = label;
    }
}
