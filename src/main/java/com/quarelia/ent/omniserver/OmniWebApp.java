/*
 * Serves a small HTTP status service for the server. create builds an instance, mounts a servlet
 * that routes requests to it on a Jetty context, and hands both to the registrar. Each request
 * reaches load, which handles only body-method requests and applies the port-confirmation check.
 * It then answers a flag-and-folder probe, activation status or an access check on fixed paths,
 * and otherwise renders an HTML list of the running context's components. A static debug flag, off
 * after class loading, shortens the activation wait and the listing.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.bean.Bean;
import com.quarelia.entity.ActivationManager;
import com.quarelia.entity.ActivationStatus;
import com.quarelia.entity.ActivationStatus2;
import com.quarelia.entity.RequestServlet;
import com.quarelia.entity.ResultProvider;
import com.quarelia.entity.Service;
import com.quarelia.entity.ServerComponent;
import com.quarelia.ent.bootstrapapp.PortConfirmationController;
import com.quarelia.FeatureGuard;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HtmlUtil;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.AppContext;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class OmniWebApp implements Service, ResourceLoader2 {
    public static final String NOT_INITIALISED_MESSAGE = "Omniscope is not yet initialised.";

    public static final String ACTIVATION_STATUS_PATH = "/activationstatus";

    public static final String WEB_SERVER_STATUS_PATH = "/webserverstatus";

    static {
        // Runs before the string table is built, so debug mode is off from class load. The
        // debugMode field has no initializer, so this value is not overwritten later.
        setDebugMode(false);
    }

    private static final String[] strings;

    // Decodes the string table: each chunk is XOR-ed with the key and a 7-step mask.
    static {
        String[] decoded = new String[28];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        int chunkLength = 3;
        int position = -1;
        int key = 97;
        boolean lastSource = false;
        // Chunks are read as in the loop above them. After the first source, a second one follows
        // with key 46 and a first chunk length of 28.
        if (sourceLength > 0) while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            lastSource = true;
            source = "";
            sourceLength = "".length();
            chunkLength = 28;
            position = -1;
            key = 46;
        }
        strings = decoded;
    }

    /**
     * Builds an instance through the private constructor and wires it into one Jetty context
     * before registering it. The debug-only Bean.init call runs after registration.
     */
    public static OmniWebApp create(Registrar registrar) {
        OmniWebApp service = new OmniWebApp();

        List<ServletContextHandler> contextHandlers = new ArrayList<>();

        ServletContextHandler contextHandler = new ServletContextHandler();

        Optional<String> localPortFilter = Optional.of(strings[21]);
        // Evaluated on the new handler before any servlet is added. The result is passed unchanged
        // to RequestServlet.
        boolean hasSessionHandler = contextHandler.getSessionHandler() != null;

        ServletHolder servletHolder = new ServletHolder(new RequestServlet(service, localPortFilter, hasSessionHandler));

        contextHandler.addServlet(servletHolder, strings[22]);

        // The context path is getName's value, so every path the servlet answers sits under the
        // service name.
        contextHandler.setContextPath(service.getName());

        contextHandlers.add(contextHandler);

        registrar.register(service, contextHandlers);

        if (isDebugMode()) Bean.init(new String[3]);

        return service;
    }

    private OmniWebApp() {
        // Use static factory
    }

    @Override
    public String getName() {
        return strings[27];
    }

    @Override
    public Logger getLogger() {
        return Registrar.logger;
    }

    public String getPrefix() {
        return "";
    }

    /**
     * Returns a forbidden response when PortConfirmationController.isAllowed accepts the request,
     * and null otherwise. load treats null as a signal to go on.
     */
    private HttpResponse2 bootstrapResponse(HttpRequest2 r) {
        if (PortConfirmationController.isAllowed(r)) {
            return r.forbidden();
        }
        return null;
    }

    @Override
    public HttpResponse2 load(HttpRequest2 r) {
        // Read once, so the whole request sees a single debug setting even if setDebugMode is
        // called meanwhile.
        boolean release = isRelease();
        // Requests without a body method get null before any other check runs.
        if (!r.isBodyMethod()) return null;

        HttpResponse2 b = bootstrapResponse(r);
        if (b != null) return b;

        // Answers with the primary feature flag as text, and appends the absolute folder path
        // directly, with no separator, when a context is running.
        if (r.path.equals(strings[13])) {
            String s = String.valueOf(FeatureGuard.isPrimaryFlagEnabled());
            ServerContext c = ServerContext.current();
            if (c != null && c.isRunning()) {
                s += "" + c.getFolders().toPath().toAbsolutePath();
            }

            return HttpResponse2.htmlText(s);
        } else if (r.path.equals(strings[7])) {
            ActivationStatus status = ActivationManager.INSTANCE.getStatus();
            // Without a license a fixed message is sent, and ActivationManager's response is
            // skipped.
            if (AppContext.license == null) {
                return HttpResponse2.htmlText(strings[14]);
            } else if (status.status == ActivationStatus2.ACTIVATED_ALREADY) {
                // Wait up to 30 seconds for the server context to be running
                for (int counter = 0; counter < 30; ++counter) {
                    // In release mode, each pass without a running context prints to stderr and
                    // sleeps 1000 ms, giving at most 30 passes or about 30 seconds. A running
                    // context prints to stdout and ends the loop. In debug mode exactly one pass
                    // runs, including its one-second sleep.
                    if (ServerContext.current() != null && ServerContext.current().isRunning()) {
                        System.out.println(strings[20]);
                        if (release) break;
                    }
                    System.err.println(strings[26]);
                    ThreadUtil.sleep(1000);
                    if (!release) break;
                }
            }
            // The wait only delays this call; the response is returned whatever the loop found.
            return ActivationManager.INSTANCE.getResponse();
        } else if (r.path.equals(strings[19])) {
            try {
                // Any exception here is reported and answered with status 500 and a fixed text
                // instead of leaving load.
                boolean unrestrictedAccess = FeatureGuard.isUnrestrictedAccess();
                return HttpResponse2.textWithStatus(HttpStatus2.CODE_200_OK,
                        strings[11] + unrestrictedAccess + "");
            } catch (Exception e) {
                new ErrorReporter2();
                ErrorReporter2.report(e);
                return HttpResponse2.textWithStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, OmniWebApp.strings[24]);
            }
        }

        /////////////////////////////////////////////////////
        // Default to the status page:
        /////////////////////////////////////////////////////
        ServerContext context = ServerContext.current();
        // Without a running context, the status page is replaced by a fixed HTML message.
        if (context == null || !context.isRunning()) {
            return HttpResponse2.htmlText(strings[17]);
        }
        StringBuilder response = new StringBuilder(strings[15]);
        response.append(strings[25]);
        // Each component adds one entry built from its id and URI. For a ResultProvider whose
        // getResult(false) is not null, the result file's path goes before the id. In debug mode
        // only the first component is listed.
        for (ServerComponent component : context.getComponents()) {
            String displayTitle = component.getId();
            if (component instanceof ResultProvider) {
                ResultProvider r2 = (ResultProvider) component;
                Resource snapshot = r2.getResult(false);
                if (snapshot != null) {
                    String filePath = snapshot.getFile().getPath();
                    displayTitle = strings[23] + filePath + strings[0] + displayTitle;
                }
            }
            String path = component.getUri().toString();
            response.append(strings[3] +
                    displayTitle +
                    strings[9] +
                    path +
                    strings[4]);
            if (!release) break;
        }
        response.append(strings[16]);
        // Labels are looked up through Messages with keys from the string table. They are then
        // joined with the root, the version and the component list into one wrapped HTML document
        // sent through plainTextOk.
        String header = Messages.get(strings[12]);
        String rootLabel = Messages.get(strings[2]);
        Resource root = context.getRoot();
        String versionLabel = Messages.get(strings[10]);
        String version = context.getSettings().getVersion();
        String body = response.toString();
        return HttpResponse2.plainTextOk(HtmlUtil.wrap(strings[6] + header + strings[1] + rootLabel + " " + root
                + strings[8] + versionLabel + strings[18] + version + strings[5] + body));
    }

    public static void setDebugMode(boolean debugMode) {
        OmniWebApp.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isRelease() {
        return !isDebugMode();
    }

    /**
     * Static, so one flag governs every instance, and create and load both read it through
     * isDebugMode.
     */
    private static boolean debugMode;
}
