/*
 * Base for beans that wrap a single blueprint: equality, hashing and copying all defer to it, and
 * it also selects the Session2 used to persist the bean. getRepository looks up that session in
 * CacheSupport.instance by blueprint. Both save methods set this bean as the session's root, but
 * one skips the call when the session reports CACHED_IN_MEMORY.
 */
package com.quarelia.util;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Bean;

public abstract class BlueprintBean<A extends BlueprintBean<A,B>, B extends HashedValue<A,B>> 
  extends Bean<A> 
  implements Chain<A,B>{

  public B blueprint;

  public BlueprintBean() {
  }

  public BlueprintBean(B blueprint) {
    this.blueprint = blueprint;
  }

  @Override
  public final B getNext() {
    // Exposes the blueprint as the next link for Chain, so walking the chain goes from this bean
    // to its blueprint.
    return blueprint;
  }

  public Session2<A,B> getRepository() {
    return CacheSupport.instance.getSession(blueprint);
  }

  public void saveToRepository() {
    Session2 store = getRepository();
    store.setRoot((Chain)this);
  }

  /**
   * Like saveToRepository() but skips the save when already cached in memory.
   */
  public void storeIfNotCached() {
    Session2 store = getRepository();
    // Returns without touching the session only in the CACHED_IN_MEMORY state; every other state
    // reaches setRoot.
    if (store.getState() == CacheState.CACHED_IN_MEMORY) return;
    store.setRoot(this);
  }

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean other0, NullResultPolicy filter) {
    // The cast is unchecked, so an argument that is not a BlueprintBean throws ClassCastException.
    A other = (A)(BlueprintBean)other0;
    // Identical references, including two null blueprints, count as equal before any null check.
    if (this.blueprint == other.blueprint) return true;
    if (this.blueprint == null) return false;
    if (other.blueprint == null) return false;
    // Blueprints of different runtime classes are rejected before the filtered field comparison.
    if (this.blueprint.getClass() != other.blueprint.getClass()) return false;
    if (!BeanUtils3.equalsFiltered(this.blueprint, other.blueprint, filter)) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean sameBlueprint(Bean other0) {
    A other = (A)(BlueprintBean)other0;
    if (this.blueprint == other.blueprint) return true;
    if (this.blueprint == null) return false;
    if (other.blueprint == null) return false;
    if (this.blueprint.getClass() != other.blueprint.getClass()) return false;
    // Same checks as equalsFiltered, except the last test is the blueprint's own sameAs rather
    // than BeanUtils3.equalsFiltered.
    if (!this.blueprint.sameAs(other.blueprint)) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int prime = 31;
    int result = 1;
    // Only the blueprint feeds the hash, so a null blueprint gives 31 * 1 + 0 = 31.
    result = prime * result + ((this.blueprint == null) ? 0 : this.blueprint.hashCode());
    return result;
  }

  /**
   * Copy constructor; the blueprint is copied as well.
   */
  public BlueprintBean(BlueprintBean copyFrom, ArgumentHolder marker) {
    BlueprintBean copyFrom2 = copyFrom;
    // A null source blueprint stays null instead of calling copy().
    this.blueprint = (B)((copyFrom2.blueprint == null)? null: copyFrom2.blueprint.copy());
  }

  @MethodAnnotation
  protected void copyBlueprintFrom(BlueprintBean copyFrom0) {
    BlueprintBean copyFrom = copyFrom0;
    // Applies the same null-preserving copy as the copy constructor to an existing instance,
    // replacing whatever blueprint it held.
    this.blueprint = (B)((copyFrom.blueprint == null)? null: copyFrom.blueprint.copy());
  }
}
