/*
 * Holds a selection model with subset options and turns them into the dataset's selected rows.
 * setSelection skips work when nothing relevant changed. Otherwise it stores the model and key and
 * builds either an eagerly evaluated combined expression or a deferred one held in pending. It
 * then computes and applies the row bits and updates the dataset index according to the
 * IndexUpdateMode. initFilter can clear the dirty flag, which makes the next identical
 * setSelection recompute; refresh re-runs setSelection with a null model.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;
import java.util.BitSet;

public class SubsetSelectionNode extends CachedBitSetNode {

  /**
   * Set after each computation; while it is true, or while no model is held, a call with the same
   * model, key and index hint is skipped.
   */
  private boolean dirty = false;
  private SubsetOptions key = new SubsetOptions( Integer.valueOf( 0 ), null, null, null );
  private SelectionTreeNode current = null;
  private SelectionTreeNode pending = NoSelection.ALL_SELECTION; // the model used to compute `result`
  private SelectionTreeNode result = NoSelection.ALL_SELECTION; // the value returned by getSelectionModel()
  /**
   * Row index to make current; -1 means none has been chosen.
   */
  private int selectedIndex = -1;

  SubsetSelectionNode( WorkspaceManager owner ) {
    super( owner, false, 5 );
  }

  void updateSelection() {
    String[] tempStrings = WorkspaceManager.getStringTable();
    // An index outside the context table's rows, including the initial -1, is not applied; a
    // one-row column selects row 0, and otherwise the dataset index is reset.
    if (selectedIndex < 0 || selectedIndex >= dataset.getContext().table.getRowCount()) {
      if (column.getRowCount() == 1) {
        this.column.setCurrentIndex(0);
        if( tempStrings != null )
          return;
      }
      this.dataset.resetIndex();
      if( tempStrings != null )
        return;
    }
    this.dataset.getContext().table.setCurrentIndex( this.selectedIndex );
  }

  boolean setSelection( SelectionTreeNode model, SubsetOptions key, int indexHint, IndexUpdateMode setIndexMode ) {
    // Returning false tells the caller nothing was recomputed; once initFilter has cleared dirty,
    // a held model is always recomputed, even for identical arguments.
    if( ( this.current == null || this.dirty ) && ValueUtils.equalObjects( this.current, model ) && ValueUtils.equalObjects( key, this.key ) && indexHint == this.selectedIndex && setIndexMode != IndexUpdateMode.ALWAYS ) {
      return false;

    } else {
      if( model != null ) {
        // The model is stored in its prepared form with caching on, so later equality checks
        // compare against that prepared node.
        model = model.preserveCachesAndFieldNames();
        model.setCaching( true );
      }

      // The previous values are kept so that AS_NEEDED mode can tell afterwards whether anything
      // changed.
      SelectionTreeNode previousCurrent = this.current;
      SelectionTreeNode previousResult = this.result;
      SubsetOptions previousKey = this.key;
      this.current = model;
      this.key = key;
      this.pending = NoSelection.ALL_SELECTION;
      this.selectedIndex = indexHint;
      this.dirty = true;

      int universe = this.key.universe;
      SelectionBase activeModule = dataset.getModule( universe );
      BitSet newIndices;
      // No model: empty bits, the all-rows model as the result, and nothing pending.
      if( this.current == null ) {
        newIndices = new BitSet( 0 );
        this.result = NoSelection.ALL_SELECTION;
        this.pending = null;

      } else if( !this.key.hasUniverseAndFilters() ) {
        // Without universe-and-filter options, the model is ANDed with the key's resolved
        // expression, evaluated on the module's own table, and then translated into context-table
        // rows.
        this.pending = new AndExpression( model, key.resolve( dataset.getDocument() ) ).preserveCachesAndFieldNames();
        this.pending.setCaching( true );
        BitSet bitSet = this.pending.getAllBits( activeModule.column );

        newIndices = dataset.getContext().table.translateBits( activeModule.column, bitSet );
        if( this.key.universe == 0 )
          this.result = this.pending;
        else {
          // For a non-zero universe the module must be a BitSetSelection, or this cast fails; its
          // own model is ANDed in, and when the main module is inactive the combined model fills
          // newIndices against the context table.
          this.result = new AndExpression( ( (BitSetSelection) activeModule ).getSelectionModel(), this.pending );
          this.result = this.result.preserveCachesAndFieldNames();
          this.result.setCaching( true );
          if( !dataset.getMainModule().isActive() ) {
            this.result.fillSet( dataset.getContext().table, newIndices );
          }
        }

      } else {
        // With universe and filters, the combined expression is evaluated eagerly on the context
        // table, so nothing is left pending.
        this.result = new AndExpression( model, key.resolveFor( this.dataset ) ).preserveCachesAndFieldNames();
        this.result.setCaching( true );
        newIndices = this.result.getAllBits( dataset.getContext().table );
        this.pending = null;
      }

      boolean changed = this.applyBits( newIndices, ( setIndexMode != IndexUpdateMode.NEVER ) );
      // This is true only when index setting was allowed (mode is not NEVER) and applyBits
      // returned true.
      boolean didSetIndex = setIndexMode != IndexUpdateMode.NEVER && changed;

      if( setIndexMode == IndexUpdateMode.AS_NEEDED && !didSetIndex ) {
        // A changed model, result or key escalates AS_NEEDED to ALWAYS, so the excluded-items
        // event below still fires even though applyBits returned false.
        if( !ValueUtils.equalObjects( previousCurrent, this.current ) || !ValueUtils.equalObjects( previousResult, this.result ) || !ValueUtils.equalObjects( previousKey, this.key ) )
          setIndexMode = IndexUpdateMode.ALWAYS;
      }

      if( setIndexMode == IndexUpdateMode.ALWAYS && !didSetIndex )
        dataset.getDocumentInfo().submit( ChangeEvent2.excludedItems( this.column ) );
      int bIndex = this.selectedIndex;
      // With no index hint, a one-row column and no active document filters, the first selected
      // row becomes the index; nextSetBit gives -1 for empty bits, which keeps -1.
      if( bIndex == -1 && this.column.getRowCount() == 1 && !DocumentFilters.isActive( dataset.getDocument() ) )
        bIndex = newIndices.nextSetBit( 0 );

      dataset.setIndexState( bIndex, setIndexMode != IndexUpdateMode.NEVER );
      return true;
    }
  }

  @Override
  protected void initFilter( ChangeEvent2 changed ) {
    super.initFilter( changed );
    if( this.current != null )
      if( changed.isStructural() || changed.isFilterChange() || changed.isDataChange() || this.current.visit( changed ) ) {
        DataTable2 extra = dataset.getModule( this.key.universe ).column;

        // Clearing dirty forces the next setSelection to recompute; this happens only for a
        // relevant change that touches the universe module's table, or when the key has extra
        // filters.
        if( changed.getChangedTables().contains( extra ) || this.key.hasExtraFilters() )
          this.dirty = false;
      }

  }

  void refresh( IndexUpdateMode setIndexMode ) {
    // Passing a null model clears the selection to all rows with empty bits; the call is skipped
    // when no model is held, unless the mode is ALWAYS.
    if (current != null || setIndexMode == IndexUpdateMode.ALWAYS) {
      this.setSelection( null, this.key, -1, setIndexMode );
    }
  }

  void resetSelectedIndex() {
    this.selectedIndex = -1;
  }

  public SubsetOptions getKey() {
    return this.key.copy();
  }

  boolean hasCurrent() {
    return this.current != null;
  }

  public SelectionTreeNode getCurrent() {
    return this.current;
  }

  // returns null if evaluated eagerly or if there is no current model
  public SelectionTreeNode getPending() {
    return this.pending;
  }

  @Override
  public SelectionTreeNode getSelectionModel() {
    return this.result;
  }
}
