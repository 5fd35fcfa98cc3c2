package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cometd.annotation.ServerAnnotationProcessor;
import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.ServerSession;
import org.cometd.server.BayeuxServerImpl;
import org.cometd.server.ServerSessionImpl;
import org.cometd.server.ext.AcknowledgedMessagesExtension;
import org.cometd.server.transport.AbstractHttpTransport;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.util.Loader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * This class is the bridge between a {@link ContextHandler.Context} and a
 * {@link HostedBayeuxServer}.
 * The common use case is that an application instantiates this class
 * and stops it when the application itself is stopped. For example:
 * <pre>
 * CometdServerHost host = new CometdServerHost();
 * host.start(context, options);
 * <p/>
 * ...
 * <p/>
 * host.stop();
 * </pre>
 * </p>
 * <p>
 * This class uses a {@link ServerAnnotationProcessor} to process the classes
 * named in one of the options passed to
 * {@link #start(ContextHandler.Context, Map)}; they are deprocessed again
 * by {@link #stop()}.
 * </p>
 */
public class CometdServerHost {
    private static final String[] strings;
    private final Map<Object, Object> objectsByClassName = new HashMap<>();
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    private ContextHandler.Context context;
    private volatile HostedBayeuxServer server;
    private final List<Object> annotatedObjects = new ArrayList<>();
    private volatile ServerAnnotationProcessor annotationProcessor;

    /**
     * <p>
     * Starts {@code this} host.
     * </p>
     *
     * @param context the provider for ServletContext
     * @param options the initialisation parameters
     * @throws Exception if this host cannot start
     */
    public void start(ContextHandler.Context context, Map<String, String> options) throws Exception {
        this.context = context;
        int flag = CometdBootstrap.getCounter();
        server = new HostedBayeuxServer();
        for (Iterator<String> iterator = options.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            server.setOption(key, options.get(key));
            if (flag == 0)
                break;
        }
        server.setOption(ServletContext.class.getName(), this.context);
        server.addExtension(new AcknowledgedMessagesExtension());
        CometdBootstrap.configure(server);
        server.start();
        this.context.setAttribute(strings[6], server);
        annotationProcessor = createAnnotationProcessor(getServer());
        String annotatedServices = options.get(strings[8]);
        if (annotatedServices != null && annotatedServices.length() > 0) {
            for (String servicesClass : annotatedServices.split("")) {
                Object service = createAndProcess(annotationProcessor, servicesClass.trim());
                annotatedObjects.add(service);
                register(service);
                if (flag == 0)
                    break;
            }
        }
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            flag++;
            CometdBootstrap.setCounter(flag);
        }
    }

    /**
     * Returns the instance of {@link BayeuxServerImpl} representing the
     * CometD server.
     *
     * @return the instance of {@link BayeuxServerImpl} representing the
     * CometD server
     * @throws WamIllegalStateException if this host is not started
     */
    public BayeuxServerImpl getServer() throws WamIllegalStateException {
        if (server == null)
            throw new WamIllegalStateException();
        return server;
    }

    /**
     * <p>
     * Handles the given request.
     * </p>
     *
     * @param request  the request to handle
     * @param response the response to handle
     */
    public void handle(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        int flag = CometdBootstrap.getCounter();
        if (strings[4].equals(request.getMethod())) {
            onRequest(request, response);
            return;
        }
        AbstractHttpTransport transport = server.findHttpTransport(request);
        if (transport == null) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, strings[5]);
            if (flag != 0)
                return;
        }
        transport.handle(request, response);
    }

    protected void onRequest(HttpServletRequest request, HttpServletResponse response) {
        // hook for subclasses
    }

    public void stop() {
        int flag = CometdBootstrap.getCounter();
        for (Object annotatedObject : annotatedObjects) {
            unregister(annotatedObject);
            unprocess(annotationProcessor, annotatedObject);
            if (flag == 0)
                break;
        }
        for (ServerSession session : server.getSessions()) {
            ((ServerSessionImpl)session).cancelSchedule();
            if (flag == 0)
                break;
        }
        try {
            server.stop();
            return;
        } catch (Exception e) {
            if (logger.isDebugEnabled())
                logger.debug("", e);
        } finally {
            server = null;
            context.removeAttribute(strings[1]);
        }
    }

    /**
     * <p>
     * Creates a new instance of ServerAnnotationProcessor.
     * </p>
     *
     * @param server the server to create the annotation processor with
     * @return a new instance of ServerAnnotationProcessor
     */
    protected ServerAnnotationProcessor createAnnotationProcessor(BayeuxServer server) {
        return new ServerAnnotationProcessor(server);
    }

    /**
     * <p>
     * Creates an instance of a given class using {@link #newInstance2(String)}
     * and processes it using an annotation processor to manage the
     * annotations.
     * </p>
     *
     * @param annotationProcessor the annotationProcessor to manage
     *                            annotations with
     * @param className           the class to process
     */
    protected Object createAndProcess(ServerAnnotationProcessor annotationProcessor, String className) throws ServletException {
        try {
            Object instance = newInstance2(className);
            try {
                annotationProcessor.process(instance);
                if (logger.isDebugEnabled())
                    logger.debug(strings[0], instance);
            } catch (Exception x) {
                throw wrapException(x);
            }
            return instance;
        } catch (Exception e) {
            logger.warn(strings[9] + className, e);
            throw new ServletException(e);
        }
    }

    /**
     * <p>
     * Creates a new instance of a given class.
     * </p>
     *
     * @param className the classname of the class to create
     * @return a new instance of the class
     */
    protected Object newInstance2(String className) throws Exception {
        Class<?> serviceClass = Loader.loadClass(getClass(), className);
        return serviceClass.newInstance();
    }

    protected void register(Object service) {
        objectsByClassName.put(service.getClass().getName(), service);
        if (logger.isDebugEnabled())
            logger.debug(strings[7], service);
    }

    protected void unregister(Object service) {
        objectsByClassName.remove(service.getClass().getName());
        if (logger.isDebugEnabled())
            logger.debug(strings[3], service);
    }

    protected void unprocess(ServerAnnotationProcessor processor, Object object) {
        processor.deprocess(object);
        if (logger.isDebugEnabled())
            logger.debug(strings[2], object);
    }

    protected List<Object> getAnnotatedObjects() {
        return annotatedObjects;
    }

    private static Exception wrapException(Exception x) {
        return x;
    }

    // Decodes the packed string table
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u001e';
        int offset = -1;
        int key = 31;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock)
                break;
            packed = "";
            packedLength = ""
                    .length();
            partLength = '\b';
            offset = -1;
            key = 83;
            lastBlock = true;
        }
        strings = decoded;
    }
}
