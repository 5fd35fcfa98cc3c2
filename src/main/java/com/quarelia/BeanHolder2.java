package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;

public class BeanHolder2<VI extends Bean<?>> {
  public final  EditorFactory owner;
  /** The same editor as {@link #owner}, under the name that the cache's readers use. */
  public final  EditorFactory editor;
  /** The same editor as {@link #owner}, under the name that the opened file's readers use (ServiceHelper). */
  public final  EditorFactory editorFactory;
  public final  VI   bean;

  public BeanHolder2(EditorFactory owner, VI bean) {
    this.owner = owner;
    this.editor = owner;
    this.editorFactory = owner;
    this.bean = bean;
  }
  private static String[] cachedNames = null;
  static {
    if (getCachedNames() != null){
      setCachedNames(new String[3]);
    }
  }

  public static void setCachedNames(String[] cachedNames) {
    BeanHolder2.cachedNames = cachedNames;
  }

  public static String[] getCachedNames() {
    return cachedNames;
  }
}
