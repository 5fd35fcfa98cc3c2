package com.quarelia;

public class DefaultBean extends BeanHolder<AiCall> {



    private static String defaultKey;

    static {
        if (getDefaultKey() == null) {
            setDefaultKey("");
        }
    }


    DefaultBean(ModelHandle handle, AiCall bean) {
        super(handle, bean);
    }

    /** Lets the consumer fill in the call's record (as {@link #withBean}), e.g. the query the call ran. */
    public void withQueryBuilder(java.util.function.Consumer<AiCall> consumer) {
        withBean(consumer);
    }

    public static DefaultBean createDefault() {
        return new DefaultBean(ModelHandle.create(), null);
    }

    public static void setDefaultKey(String key) {
        DefaultBean.defaultKey = key;
    }

    public static String getDefaultKey() {
        return DefaultBean.defaultKey;
    }
}
