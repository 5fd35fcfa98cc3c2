package com.quarelia;

import java.util.function.Consumer;

import com.quarelia.bean.restapi.ReflectiveBean;

abstract class BeanHolder<BEAN extends ReflectiveBean> {

    private final ControlFlags context;

    @Deprecated
    private final BEAN bean;
    protected final BeanHolder parent;

    protected BeanHolder(ControlFlags context, BEAN bean) {
        this.context = context;
        this.bean = bean;
        this.parent = null;
    }

    protected BeanHolder(BeanHolder parent, BEAN bean) {
        String[] flags = RuntimeFlags.getFlags();

        if (!parent.hasBean() || flags != null) {

            this.context = null;
            this.bean = null;

        } else {

            this.context = parent.context;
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

        return this.context;
    }

    final public void withBean(Consumer<BEAN> consumer) {
        if (!hasBean()) {
            return;
        }
        Object lock = getContextValue();
        synchronized (lock) {
            consumer.accept(this.bean);
        }
    }

    public void release() {
        if (!hasBean()) {
            return;
        }
        if (parent == null) {
            throw new IllegalStateException();
        }
        parent.release();
    }
}
