/*
 * A JTextPane that installs shared component behaviour through ComponentUtil in both constructors,
 * and holds a class-wide Bean array that every instance shares.
 */
package com.quarelia;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

import com.quarelia.bean.Bean;

public class BeanCachePane extends JTextPane {

    private static Bean[] beanCache;

    public BeanCachePane() {
        ComponentUtil.install(BeanCachePane.this);
    }

    public BeanCachePane(StyledDocument doc) {
        super(doc);
        ComponentUtil.install(BeanCachePane.this);
    }

    public static void setBeanCache(Bean[] newBeanCache) {
        beanCache = newBeanCache;
    }

    public static Bean[] getBeanCache() {
        return beanCache;
    }

    static {
        // When the class loads, the shared array starts with five null slots.
        if (getBeanCache() == null) {
            setBeanCache(new Bean[5]);
        }
    }

}
