package com.quarelia;

import java.util.BitSet;
import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;

/**
 * Criteria that can be used to add/remove the products within the basket
 * from a selection.
 */
public class BasketFilter extends Bean<BasketFilter> implements BasketFieldReader {
  /**
   * Replaces basketField with the name lookupName resolves, if any, and reports whether it did.
   */
  @Override
  public boolean readBasketField(ResolverBase r) throws FilterException {
    boolean freeCalcsGotSome = false;
    String replacementBasketField = ResolverBase.lookupName(r, basketField);
    
    if (replacementBasketField != null) {
      basketField = replacementBasketField;
      freeCalcsGotSome = true;
    }
    
    return freeCalcsGotSome;
  }

  /**
   * The element that this filter is saved as inside the element of its selection (BasketAnalysisSelection), which
   * reads it back by its bean type; the same as {@link #resolve(SerializerOptions)}.
   */
  public NamedElement toXmlElement(SerializerOptions options) {
    return resolve(options);
  }

  /**
   * Modifies selectedRows in place and returns it. An unknown basket field returns it unchanged,
   * even when excludeTargetProducts is set.
   */
  public BitSet selectBasketProducts(DataTable2 dt, BitSet selectedRows) {
    final int[] indexRange = new int[2];
    
    AbstractNode basketFieldNode = dt.getNode(basketField);
    if (basketFieldNode == null)
      return selectedRows;
    DataModel basketColumn = basketFieldNode.getValueStore();
    
    BitSet targetRows = null;
    // This snapshot is taken before the loop adds rows, so only the starting selection is removed
    // at the end.
    if (excludeTargetProducts) {
      targetRows = (BitSet) selectedRows.clone();
    }
    
    // Only rows not yet selected are visited, and a row set ahead of ri during the loop is then
    // skipped.
    for(int ri=selectedRows.nextClearBit(0); ri < dt.getRowCount(); ri=selectedRows.nextClearBit(ri+1)) {
      // Does any product in this row's basket belong to the selection?
      boolean theseBasketProducts = false;
      // Fills indexRange with an inclusive start and end into getIndexes(), whose entries are row
      // indexes into selectedRows.
      basketColumn.remapIndexes(ri, indexRange);
      for(int basketRi = indexRange[0]; basketRi <= indexRange[1]; ++basketRi) {
        if (selectedRows.get(basketColumn.getIndexes()[basketRi])) {
          theseBasketProducts = true;
          break;
        }
      }
      
      // Do these products meet the entry criteria?
      if (theseBasketProducts) {
        // Yes! These products match and should be selected
        for(int basketRi = indexRange[0]; basketRi <= indexRange[1]; ++basketRi) {
          selectedRows.set(basketColumn.getIndexes()[basketRi]);
        }
      }
    }
    
    
    if (excludeTargetProducts) {
      selectedRows.andNot(targetRows);
    }
    
    return selectedRows;
  }
  
  public BasketFilter() {    
  }

  public String basketField;
  
  /**
   * If this is true, the rows that were selected to begin with are removed
   * from the result, leaving only the basket products that were added.
   */
  public boolean excludeTargetProducts;

  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(Bean obj, FieldFilter filterForNested) {
    BasketFilter other = (BasketFilter) obj;
    if (!Objects.equals(basketField, other.basketField))
      return false;
    if (excludeTargetProducts != other.excludeTargetProducts)
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqual(Bean obj) {
    BasketFilter other = (BasketFilter) obj;
    if (!Objects.equals(basketField, other.basketField))
      return false;
    if (excludeTargetProducts != other.excludeTargetProducts)
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    return (31 + (basketField == null ? 0 : basketField.hashCode())) * 31
        + (excludeTargetProducts ? 1231 : 1237);
  }

  public BasketFilter(BasketFilter copyFrom, CopyMarker marker) {
    basketField = copyFrom.basketField;
    excludeTargetProducts = copyFrom.excludeTargetProducts;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(BasketFilter copyFrom) {
    basketField = copyFrom.basketField;
    excludeTargetProducts = copyFrom.excludeTargetProducts;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new BasketFilter(this, null);
  }
}
