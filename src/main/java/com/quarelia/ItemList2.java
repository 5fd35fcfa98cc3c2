/*
 * Holds a list of AbstractSettings and gives it bean equality, hashing and copying. Both equality
 * methods accept the same list object, reject a null on one side only, require both lists to be of
 * the same class, and then leave the element comparison to BeanUtils3.getField. Copies get their
 * list from ListCopier.copyList, and a null list stays null.
 */
package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ItemList2 extends AbstractSettings<ItemList2> {
  public ArrayList<AbstractSettings> list;


  /**
   * A new instance starts with an empty ArrayList rather than null.
   */
  public ItemList2() {
    this.list = new ArrayList<>();
  }

  @Override
  @MethodAnnotation
  public boolean equalsWithFilter(Bean obj, NullResultPolicy queryPolicy) {
    // obj is cast without a check, so a bean of another class throws ClassCastException;
    // queryPolicy is passed on to BeanUtils3.getField.
    ItemList2 other = (ItemList2) obj;
    if (list != other.list) {
      if (list == null)
        return false;
      if (other.list == null)
        return false;
      if (list.getClass() != other.list.getClass())
        return false;
      if (!BeanUtils3.getField(list, other.list, queryPolicy))
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj) {
    ItemList2 other = (ItemList2) obj;
    if (list != other.list) {
      if (list == null)
        return false;
      if (other.list == null)
        return false;
      if (list.getClass() != other.list.getClass())
        return false;
      if (!BeanUtils3.getField(list, other.list))
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int $hc = 1;
      // Relies on the list's own hashCode, which for an ArrayList is built from the hash codes of
      // its elements.
      $hc = $hc * 31+(list == null ? 0 : list.hashCode());
    return $hc;
  }





  @MethodAnnotation
  protected void copyFieldsFrom(ItemList2 other) {
    super.copyFieldsFrom(other);
    list = (other.list == null ? null : ListCopier.copyList(other.list));
  }

  public ItemList2(ItemList2 other, ArgumentHolder unused) {
    super(other, null);
    list = (other.list == null ? null : ListCopier.copyList(other.list));
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ItemList2(this, null);
  }
}
