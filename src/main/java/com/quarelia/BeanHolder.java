/*
 * Wraps a ReflectiveBean together with a ChatHistory whose monitor guards every access to it, and
 * links holders into a parent chain. A child takes its parent's ChatHistory and its own bean only
 * when the parent holds a bean and RuntimeFlags.getFlags() returns null. Otherwise both fields
 * stay null, and withBean and release return at once.
 */
package com.quarelia;

import java.util.function.Consumer;

import com.quarelia.bean.restapi.ReflectiveBean;

abstract class BeanHolder<BEAN extends ReflectiveBean> {

    protected final ChatHistory controller;

    @Deprecated
    private final BEAN bean;
    protected final BeanHolder parent;

    protected BeanHolder(ChatHistory context, BEAN bean) {
        this.controller = context;
        this.bean = bean;
        this.parent = null;
    }

    protected BeanHolder(BeanHolder parent, BEAN bean) {
        String[] flags = RuntimeFlags.getFlags();

        if (!parent.hasBean() || flags != null) {

            this.controller = null;
            this.bean = null;

        } else {

            this.controller = parent.controller;
            this.bean = bean;
        }

        this.parent = parent;
    }

    protected final boolean hasBean() {
        return (this.bean != null);
    }

    @Deprecated
    protected final BEAN getBean() {

        assert hasBean();

        return this.bean;
    }

    protected final Object getContextValue() {

        assert hasBean();

        return this.controller;
    }

    final public void withBean(Consumer<BEAN> consumer) {
        if (!hasBean()) {
            return;
        }
        Object lock = getContextValue();
        // Holders that share one ChatHistory serialise their consumers on its monitor.
        synchronized (lock) {
            consumer.accept(this.bean);
        }
    }

    public void release() {
        if (!hasBean()) {
            return;
        }
        // A root holder that has a bean throws here, while a child passes the call up to its
        // parent.
        if (parent == null) {
            throw new IllegalStateException();
        }
        parent.release();
    }
}
