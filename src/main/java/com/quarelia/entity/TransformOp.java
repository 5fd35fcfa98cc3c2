/*
 * Keeps a static registry that maps each job bean class to the handler class that runs it. publish
 * lists an action on a SchedulerMapping and, for ordinary actions, records action.getActionClass()
 * against the action's own class. createHandler later looks up a job bean's exact class, builds
 * the handler with its no-argument constructor and initializes it, or falls back to
 * UnsupportedSchedulerAction. A job is only matched after a publish has registered its class, and
 * forEachHandler hands the registered handler classes to a ReflectionSource.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.Map;
import java.util.Objects;

@BeanType
public final class TransformOp {

    // maps job bean classes to their handler classes
    private final static Map<Class<? extends Bean>, Class<? extends ChainableActionBean>> handlers;
    private static int[] initState;
    private static final String ERROR_PREFIX;

    static {
        if (getInitState() != null) {
            setInitState(new int[4]);
        }
        // decode the packed string
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            final int mask;
            switch (index % 7) {
                case 0: mask = 98; break;
                case 1: mask = 51; break;
                case 2: mask = 104; break;
                case 3: mask = 80; break;
                case 4: mask = 117; break;
                case 5: mask = 31; break;
                default: mask = 26; break;
            }
            // Each char is XORed with 5 combined with a mask chosen by its index mod 7.
            chars[index] = (char) (chars[index] ^ (5 ^ mask));
            index++;
        } while (index < chars.length);
        ERROR_PREFIX = new String(chars).intern();
        handlers = new StrictConcurrentHashMap<>();
    }

    static void publish(final SchedulerMapping targetConfig, final ChainableActionBean action, final boolean areActionsDisabled) {
        // Publishes with isDisabled false.
        publish(targetConfig, action, areActionsDisabled, false);
    }
    
    static void publish(final SchedulerMapping targetConfig, final ChainableActionBean action, final boolean areActionsDisabled, final boolean isDisabled) {
        final int[] state = getInitState();
    	Objects.requireNonNull(targetConfig);
        // A null action fails both instanceof tests and reaches the null check below instead.
        if (action instanceof UnsupportedSchedulerAction) {
            // Unsupported and chain actions are listed with the fifth argument false and, while
            // initState is null, returned before registration, so no job class is mapped to them.
            targetConfig.addAvailableAction(AvailableSchedulerAction.create(action.getTitle(), action.getTypeName(), action.getDescription(), action, false, areActionsDisabled, isDisabled));
            if (state == null) return;
        }
        if (action instanceof ChainActionBean) {
        	targetConfig.addAvailableAction(AvailableSchedulerAction.create(action.getTitle(), action.getTypeName(), action.getDescription(), action, false, areActionsDisabled, isDisabled));
            if (state == null) return;
        }
        Objects.requireNonNull(action);
        // Only this path stores a mapping and lists the action with the flag true; createHandler
        // makes a fresh instance of this runtime class for each job.
        final Class<? extends ChainableActionBean> copy = action.getClass();
        handlers.put(action.getActionClass(), copy);
        targetConfig.addAvailableAction(AvailableSchedulerAction.create(action.getTitle(), action.getTypeName(), action.getDescription(), action, true, areActionsDisabled, isDisabled));
    }
    
    public static ChainableActionBean createHandler(final Bean jobBean, final RefreshOwner serv) {
        if (jobBean == null) return null;
        final Class<? extends Bean> jobClass = jobBean.getClass();
        // Lookup uses the exact runtime class, so a subclass of a registered job class is not
        // matched and gets the unsupported handler.
        final Class<? extends ChainableActionBean> handlerClass = handlers.get(jobClass);
        if (handlerClass == null) {
            // unsupported
            final ChainableActionBean handler = new UnsupportedSchedulerAction();
            handler.init(jobBean, serv);
            return handler;
        } else {
            // instantiate and initialize the handler
            ChainableActionBean handler = null;
            try {
                // Needs an accessible no-argument constructor, and failures are rethrown unchecked
                // with the decoded prefix and the class name.
                handler = handlerClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(ERROR_PREFIX + handlerClass, e);
            }
            handler.init(jobBean, serv);
            return handler;
        }        
    }

    /**
     * Passes every registered handler class to the given source.
     */
    public static void forEachHandler(final ReflectionSource getReflectionSource) {
        // A handler class registered for several job classes is passed once per registration.
        handlers.values().forEach(c -> getReflectionSource.register(c));
    }

    public static void setInitState(final int[] initState) {
        TransformOp.initState = initState;
    }

    public static int[] getInitState() {
        return TransformOp.initState;
    }
}
