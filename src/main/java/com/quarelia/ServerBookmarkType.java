/*
 * Singleton store for the server Bookmarks bean. It creates empty beans, filters their blocks when
 * a bean is applied, and reports its block name, settings kind and serial id. It also offers two
 * ways to reach the stored blocks. visit and acceptByName both go through withBean, so each works
 * on the bean that withBean supplies.
 */
package com.quarelia;

import java.util.function.Consumer;

import com.quarelia.pub.SettingsKind;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

/**
 * 
 * Block type which loads and saves {@link Bookmarks}.
 * 
 */
public class ServerBookmarkType extends ResourceBeanStore<Bookmarks> {

  private final static String[] MESSAGES;

  public static final ServerBookmarkType INSTANCE;

  static {
    // Two message entries: index 0 is the lookup-failure format and index 1 is the block name.
    String[] ss = new String[2];
    int n = 0;
    String str = "";
    int length = "".length();
    char c = '\u0018';
    int i = -1;
    if (length != 0) for (;;) {
      i++;
      char[] cs = str.substring(i, i + c).toCharArray();

      int j = 0;
      do {
        int k;
        switch (j % 7) {
          case 0:
            k = 42;
            break;
          case 1:
            k = 38;
            break;
          case 2:
            k = 11;
            break;
          case 3:
            k = 13;
            break;
          case 4:
            k = 49;
            break;
          case 5:
            k = 71;
            break;
          default:
            k = 97;
            break;
        }
        cs[j] = (char) (cs[j] ^ (105 ^ k));
        j++;
      } while (j < cs.length);

      ss[n++] = new String(cs).intern();

      i += c;
      if (i < length) {
        c = str.charAt(i);
        continue;
      }
      break;
    }
    MESSAGES = ss;
    // Created after MESSAGES is assigned, so the instance never exists while getBlockName or
    // acceptByName could read an unset table.
    INSTANCE = new ServerBookmarkType();
  }

  /**
   * Private, so INSTANCE is the only instance.
   */
  private ServerBookmarkType() {
  }

  @Override
  public Bookmarks newBean() {
    return new Bookmarks();
  }

  @Override
  public String getBlockName() {
    return MESSAGES[1];
  }

  @Override
  protected void applyBean(Bookmarks bean) {
    bean.blocks = filterDefinitions(bean.blocks);
  }

  @Override
  protected SettingsKind getSerializer() {
    return SettingsKind.SERVER_BOOKMARKS;
  }

  @Override
  protected byte getSerialId() {
    return 12;
  }
  
  
  

  /** Passes every server bookmark on to the consumer. */
  public void visit(Consumer<BlockBookmark> consumer) {
    this.withBean( bean -> bean.blocks.forEach(consumer) );
  }

  public void acceptByName(String name, Consumer<BlockBookmark> consumer) throws LookupException {
    this.withBean( bean -> {
      // The name match ignores case. When several blocks share a name, the first in list order
      // wins. If none matches, the result is null.
      BlockBookmark bb = bean.blocks.stream().filter( x -> ValueUtils.equalIgnoreCase(name, x.name)).findFirst().orElse(null);
      if (bb == null) {
        // The message is formatted with the requested name, and the consumer is not called.
        throw new LookupException(Messages.format(MESSAGES[0], new Object[] { name }));
      }
      consumer.accept(bb);
    });
  }
}
