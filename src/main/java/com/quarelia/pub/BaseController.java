/*
 * Keeps sub-controllers attached to a session view, plus a static registry of controller classes
 * for each key. attach adds the controller to the owner's item list before storing the owner, so
 * the owner must also be an ItemSource. propagateActive forwards an activity change to every
 * attached item.
 */
package com.quarelia.pub;

import com.quarelia.ClassKey;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseController {

  protected SessionView owner;

  protected BaseController() {
    super();
  }

  public void attach(SessionView owner) {
    ((ItemSource)owner).addItem(this);
    this.owner = owner;
  }

  public void onActiveChanged(boolean active) {
  }

  public static void propagateActive(SessionView controller, boolean active) {
    if (!(controller instanceof ItemSource)) {
      return;
    }
    ItemSource owner = (ItemSource)controller;
    for (BaseController sub : owner.getItems()) {
      sub.onActiveChanged(active);
    }
  }

  private static final HashMap<ClassKey, ArrayList<Class<? extends BaseController>>> registry = new HashMap<ClassKey, ArrayList<Class<? extends BaseController>>>();

  public static ArrayList<Class<? extends BaseController>> getClasses(ClassKey key) {
    return registry.get(key);
  }

  /**
   * A key's list is created the first time that key is registered; a class registered twice
   * appears twice.
   */
  public static void register(ClassKey key, Class<? extends BaseController> cls) {
    ArrayList<Class<? extends BaseController>> list = getClasses(key);
    if (list == null) {
      list = new ArrayList<Class<? extends BaseController>>();
      registry.put(key, list);
    }
    list.add(cls);
  }

}
