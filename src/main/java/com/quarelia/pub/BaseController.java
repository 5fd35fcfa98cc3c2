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

  private static final HashMap<ClassKey, ArrayList<Class>> registry = new HashMap<ClassKey, ArrayList<Class>>();

  public static ArrayList<Class> getClasses(ClassKey key) {
    return registry.get(key);
  }

  public static void register(ClassKey key, Class cls) {
    ArrayList<Class> list = getClasses(key);
    if (list == null) {
      list = new ArrayList<Class>();
      registry.put(key, list);
    }
    list.add(cls);
  }

}
