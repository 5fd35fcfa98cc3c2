/*
 * Splits each call's parallel arrays in two with an ArrayPartitioner and hands one part to each of
 * two LabelRenderer delegates, so two renderers can share one set of labels. The labelInfo array
 * decides the split: partition yields keys and values parts, and partitionAs splits the label and
 * output arrays to match. The keys go to the first delegate and the values to the second. The memo
 * passed in must be a Pair2 whose first and second fields hold each delegate's own memo. After
 * both delegates run, restore is handed the split output array together with the caller's
 * original.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.geom.Dimension2D;

public class CompositeLabelRenderer implements LabelRenderer
{
    // Fields
    private LabelRenderer first;
    private LabelRenderer second;
    /**
     * Decides how every array is split between first and second; the two-argument constructor
     * creates a fresh ArrayPartitioner for it.
     */
    private ArrayPartitioner helper;

    // Methods
    public CompositeLabelRenderer(LabelRenderer first,
        LabelRenderer second, ArrayPartitioner helper)
    {
        this.first = first;
        this.second = second;
        this.helper = helper;
    }

    public CompositeLabelRenderer(LabelRenderer first, LabelRenderer second) {
        this(first, second, new ArrayPartitioner());
    }

    @Override
	public final Object measure(Graphics gc, Font font,
        WrappedTextView[] labels, Object[] labelInfo, Object memo, Dimension2D[] sizes)
    {
        // memo must be a Pair2, or the cast throws ClassCastException; each delegate's returned
        // memo is written back into it and the same object is returned, so the caller keeps one
        // memo across calls.
        Pair2 pair = (Pair2)memo;
        ObjectArrays parts = helper.partition(labelInfo);
        ObjectArrays labelParts = helper.partitionAs(labels, WrappedTextView.class);
        Bean[] sharedBeans = Connector.getSharedBeans();
        ObjectArrays sizeParts = helper.partitionAs(sizes, Dimension2D.class);
        pair.first = first.measure(gc, font,
            (WrappedTextView[])labelParts.keys, parts.keys, pair.first, (Dimension2D[])sizeParts.keys);
        pair.second = second.measure(gc, font,
            (WrappedTextView[])labelParts.values, parts.values, pair.second, (Dimension2D[])sizeParts.values);
        // restore runs only after both delegates have written their sizes into the split arrays,
        // and it receives those parts along with the caller's sizes array.
        helper.restore(sizeParts, sizes);
        if (Bean.getRegistryInstance() == null)
            Connector.setSharedBeans(new Bean[1]);
        return memo;
    }

    @Override
	public final void drawLabels(WrappedTextView[] labels, Object[] labelInfo,
        Object memo, DocumentWriter[] extras)
    {
        Pair2 pair = (Pair2)memo;
        ObjectArrays parts = helper.partition(labelInfo);
        ObjectArrays labelParts = helper.partitionAs(labels, WrappedTextView.class);
        ObjectArrays extraParts = helper.partitionAs(extras, DocumentWriter.class);
        first.drawLabels((WrappedTextView[])labelParts.keys,
            parts.keys, pair.first, (DocumentWriter[])extraParts.keys);
        second.drawLabels((WrappedTextView[])labelParts.values,
            parts.values, pair.second, (DocumentWriter[])extraParts.values);
        // As in measure, only the output array goes through restore; the label and info parts are
        // not handed back.
        helper.restore(extraParts, extras);
    }

    @Override
	public void drawValues(WrappedTextView[] labels,
        Object[] labelInfo, Object memo, Connector[] markers)
    {
        Pair2 pair = (Pair2)memo;
        ObjectArrays parts = helper.partition(labelInfo);
        ObjectArrays labelParts = helper.partitionAs(labels, WrappedTextView.class);
        ObjectArrays markerParts = helper.partitionAs(markers, Connector.class);
        first.drawValues((WrappedTextView[])labelParts.keys,
            parts.keys, pair.first, (Connector[])markerParts.keys);
        second.drawValues((WrappedTextView[])labelParts.values,
            parts.values, pair.second, (Connector[])markerParts.values);
        helper.restore(markerParts, markers);
    }
}
