package com.quarelia;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import com.quarelia.util.IntSet;

public class BrushView extends ColumnView {

  final FilterState brushingType;
  final int mode;
  private final BitSet filteredBits, selectedBits, brushBits;
  final int selectionFlag;

  public BrushView(final PositionInfo position, final Breakdown fieldSpec, final DataTable2 context, final RenderContext rc) {
    super(position, fieldSpec, context, -1, rc);

    // The selectionFlag is the flag used for the brushed item: 1 when brushing filtered items,
    // 5 when brushing selected items, otherwise -1.

    // This is a brushing situation if brushingType is given.
    this.brushingType = fieldSpec._brushingType;
    if (brushingType == FilterState.FILTERED) {
      selectionFlag = 1;
    } else if (brushingType == FilterState.SELECTED) {
      selectionFlag = 5;
    } else {
      selectionFlag = -1;
    }

    // Get the brush bits supplied by the render context, if any.
    BitSet bitsTemp = rc.getFlags();
    if (brushingType == null || bitsTemp == null) {
      // This is a grouping or levels situation if brushingType is not given.

      // Get the mode.
      final WorkspaceManager wsm = context.getWorkspace();
      final DataTable2 ctx = context.getParent();
      this.mode = (context.getViewMode() >= 0) ? (context.getViewMode()) : 0;
      // Filtered bits come from the main module, selected bits from the render module.
      if (brushingType == null) {
        filteredBits = wsm.getMainModule().bitsFor(ctx);
        selectedBits = wsm.getRenderModule().bitsFor(ctx);
        brushBits = null;
      } else if (brushingType == FilterState.FILTERED) {
        brushBits = wsm.getMainModule().bitsFor(ctx);
        filteredBits = null;
        selectedBits = null;
      } else {
        brushBits = wsm.getRenderModule().bitsFor(ctx);
        filteredBits = null;
        selectedBits = null;
      }
    } else {
      // This is a brushing situation with flags supplied by the render context.

      // In a brushing situation, there are no levels and hence no mode.
      this.mode = 0;
      filteredBits = null;
      selectedBits = null;
      brushBits = bitsTemp;
    }
  }

  @Override
  public List<IndexedItem> buildItems() {

    // Get the set of bit indices, and the subsets of filtered and selected ones.
    final IntSet setBits = getSource().bits;
    final BitSet sourceBits = setBits.toBitSet();
    BitSet filteredSubset = null, unfilteredSubset = null, selectedSubset = null;
    BitSet brushedSubset = null;
    if (brushingType != null) {
      if (mode != selectionFlag) {
        brushedSubset = (BitSet) sourceBits.clone();
        brushedSubset.and(brushBits);
      }
    } else {
      if (mode == 0) {
        filteredSubset = filteredBits;
        unfilteredSubset = (BitSet) sourceBits.clone();
        unfilteredSubset.andNot(filteredBits);
        selectedSubset = selectedBits;
      } else {
        if (mode == 1 || mode == 2) {
          // There is no subset of filtered or unfiltered bits.
        } else {
          filteredSubset = (BitSet) sourceBits.clone();
          filteredSubset.and(filteredBits);
          unfilteredSubset = (BitSet) sourceBits.clone();
          unfilteredSubset.andNot(filteredBits);
        }
        if (mode == 5) {
          // There is no subset of selected bits.
        } else {
          selectedSubset = (BitSet) sourceBits.clone();
          selectedSubset.and(selectedBits);
        }

      }
    }

    // Construct the items for this listing.
    final List<IndexedItem> items = new ArrayList<IndexedItem>();
    int displayMode = 0;
    if (brushingType != null) {
      items.add(new FlaggedValue(context, displayMode++, mode, sourceBits, Boolean.FALSE));
    } else {
      items.add(new FlaggedValue(context, displayMode++, mode, sourceBits, null));
    }

    if (filteredSubset != null) {
      items.add(new FlaggedValue(context, displayMode++, 1, filteredSubset, null));
    }

    if (unfilteredSubset != null) {
      items.add(new FlaggedValue(context, displayMode++, 2, unfilteredSubset, null));
    }

    if (selectedSubset != null) {
      items.add(new FlaggedValue(context, displayMode++, 5, selectedSubset, null));
    }

    if (brushedSubset != null) {
      items.add(new FlaggedValue(context, displayMode++, selectionFlag, brushedSubset, Boolean.TRUE));
    }

    ((ArrayList<IndexedItem>) items).trimToSize();

    return items;
  }

  @Override
  public ItemCell createCell(final DataTable2 context, final int index) {
    return new BrushCell(context, this);
  }
}
