package com.quarelia.ent;

import com.quarelia.entity.ResultProvider;
import com.quarelia.entity.PathMatchMode;
import com.quarelia.entity.ResolvedResource;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.ServerSettings4;
import com.quarelia.entity.ReportAppUrls;
import com.quarelia.entity.ServerPage;
import com.quarelia.entity.ToggleHandler;
import com.quarelia.AppLog;
import com.quarelia.BillingService;
import com.quarelia.Colors;
import com.quarelia.FeatureGuard;
import com.quarelia.ItemRegistry3;
import com.quarelia.LoggingSetup;
import com.quarelia.ProjectCache;
import com.quarelia.RemoteWorkers;
import com.quarelia.util.ServiceException;
import com.quarelia.bean.ProductRegistry3;
import com.quarelia.datamodel.JobLock;
import com.quarelia.datamodel.Logging;
import com.quarelia.ent.omniserver.ServerConfigAccessor;
import com.quarelia.ent.omniserver.ServiceHost;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.BadPathException;
import com.quarelia.util.HttpException;
import com.quarelia.util.Messages;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.RuntimeInfo;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class MobileWebAppService extends ServiceBase<ServerSettings4> implements ResultProvider
{
    private static final Logger logger;

    public static final String WORKFLOW_EXEC_PERF_FILE        = "workflow_exec_perf.csv";
    public static final String USAGE_TRACKING_FILE            = "usage_tracking.csv";
    public static final String STRIPE_METER_USAGE_TRACKING_FILE = "stripe_meter_usage_tracking.csv";
    
    public static final String MOBILEWEBAPP_ACCESS_LOG_FILE     = "service_mobilewebapp_access_log.csv";
    public static final String MOBILEWEBAPP_DEV_ACCESS_LOG_FILE = "service_mobilewebapp_dev_access_log.csv";
    public static final String MOBILEWEBAPP_LOG_FILE = "service_mobilewebapp_log.txt";

    public static final int MIN_PORT = 8080;
    public static final int MAX_PORT = 8099;

    private ProjectSettings server;

    private static final String[] strings;

    // Decodes the string table from two encoded blocks of length-prefixed chunks
    static {
        String[] decoded = new String[43];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunkLength = '\u0006';
        int index = -1;
        int key = 96;
        boolean firstBlock = true;
        if (data.length() != 0) while (true) {
            index++;
            String chunk = data.substring(index, index + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < length) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (!firstBlock) {
                break;
            }
            firstBlock = false;
            data = "";
            length = data.length();
            chunkLength = '\u001c';
            index = -1;
            key = 16;
        }
        strings = decoded;
        logger = LoggingSetup.getLogger(strings[26]);
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    public ServingSet getServingSet() {
        if (server == null) {
            return null;
        }
        return host.getWebServer().getServingSet();
    }

    public MobileWebAppService(ServerConfigAccessor configStore, ServiceHost serviceHost) {
        super(configStore, serviceHost);
        setFolderName(strings[13]);
    }

    public MobileWebAppService() {
        setFolderName(strings[4]);
    }

    @Override
    public String getServiceName() {
        return strings[38];
    }

    @Override
    public ArrayList<com.quarelia.util.Pair3<EventType, String>> getLogFiles() {
        ArrayList<com.quarelia.util.Pair3<EventType, String>> list = new ArrayList<>();
        list.add(new com.quarelia.util.Pair3<EventType, String>(EventType.MOBILEWEBAPP, strings[30]));
        list.add(new com.quarelia.util.Pair3<EventType, String>(EventType.MOBILEWEBAPP_ACCESS_LOG, strings[21]));
        list.add(new com.quarelia.util.Pair3<EventType, String>(EventType.USAGE_TRACKING_LOG, strings[1]));
        list.add(new com.quarelia.util.Pair3<EventType, String>(EventType.MOBILEWEBAPP_DEV_ACCESS_LOG, strings[31]));
        return list;
    }

    @Override
    public void init() throws Exception {
        boolean flag = Colors.getState();
        super.init();
        try {
            // Create the server folder if it doesn't exist
            Resource newFolder = getServerFolder();
            migration:
            {
                if (!newFolder.exists()) {
                    newFolder.mkdirs();
                    if (flag) {
                        break migration;
                    }
                }
                Resource logsFolder = newFolder.child(strings[14]);
                if (logsFolder.exists()) {
                    logsFolder.delete();
                    logger.warn(strings[9]);
                }

                // Migrate previous config folder
                if (newFolder.getName().equals(strings[24])
                        && configStore.query(given -> given.omniWebServerConfig.folder.equals(strings[0]))) {

                    Resource oldWebsitesFolder = newFolder.getParent().resolve(strings[35]);

                    if (!oldWebsitesFolder.exists()) {
                        Resource[] otherConfigFilesAndFolders = newFolder.listChildren();

                        // Only migrate when the folder is empty or holds a single known entry
                        if (otherConfigFilesAndFolders.length == 0 ||
                                (otherConfigFilesAndFolders.length == 1 &&
                                        otherConfigFilesAndFolders[0].getName().equals(strings[22]))) {

                            try {
                                Files.move(newFolder.toPath(), oldWebsitesFolder.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
                                OmniscopeServerConfigContainer config = configStore.getConfig();
                                config.omniWebServerConfig.folder = strings[23];
                                configStore.applyConfig(config, false);
                                newFolder = getServerFolder();

                                logger.warn(strings[27]);
                            } catch (IOException ex) {
                                logger.error(ex);
                            }
                        }
                    }
                }
            }


            OmniscopeServerConfigContainer config = configStore.getConfig();

            // Set location for our own logs
            final String webSiteName = host.getLogConfig().getLogFolderPath();

            ServerLogs.configure(webSiteName + strings[36], webSiteName + strings[12], config.globalConfig.logMaxBackups,
                    config.globalConfig.logMaxFileSizeMb);
            Logging.logMessage(webSiteName + strings[37], config.globalConfig.logMaxBackups, config.globalConfig.logMaxFileSizeMb);

            AuditLog.configure(webSiteName + strings[10], config.globalConfig.logMaxBackups, config.globalConfig.logMaxFileSizeMb);

            ServerRegistry.INSTANCE.register();

            BackgroundTasks.INSTANCE.start();

            if (FeatureGuard.isBillingEnabled()) {
                BillingService billingService = BillingService.instance;
                billingService.configure(config.globalConfig.serverStripeSettings);
                if (billingService.isConfigured()) {
                    AppLog.log(webSiteName + strings[32], config.globalConfig.logMaxBackups, config.globalConfig.logMaxFileSizeMb);
                }
            }
        } catch (Exception e) {
            System.err.println(strings[20] + e);
            logger.log(Level.FATAL, strings[11], e);
            throw e;
        }
        if (ProductRegistry3.getRegistryInstance() == null) {
            Colors.setState(!flag);
        }
    }

    @Override
    protected void start() throws Exception {
        boolean flag = Colors.getState();
        init();

        try {
            OmniscopeServerConfigContainer config = configStore.getConfig();
            server = WebServerFactory.create(config, host, getServerFolder());


            logger.log(Level.INFO, strings[40]);
            String em = strings[42];
            for (Resource url : host.getWebServer().getServingSet().getAddresses()) {
                em += strings[19] + url.getLocation();
                if (!flag) {
                    break;
                }
            }
            if (RuntimeInfo.isDesktopMode() && !config.globalConfig.networkingConfig.isWebServerEnabled()) {
                Resource httpUrl = host.getWebServer().getServingSet().getHttpAddress();
                String url = httpUrl.getLocation();
                int lastColonIndex = url.lastIndexOf(":");
                if (lastColonIndex != -1) {
                    url = url.substring(0, lastColonIndex) + ":" + config.globalConfig.networkingConfig.port + "/";
                }
                String deviceAuthPage = ServerPage.DEVICE_AUTH.getPath();
                String deviceAuthUrl = httpUrl.resolve(strings[25] + deviceAuthPage).getLocation();
                String rtsPort = host.getWebServer().getRtsPort() + "";
                em += strings[15] //
                        + url //
                        + strings[18] //
                        + rtsPort //
                        + strings[33] //
                        + deviceAuthUrl //
                        + strings[8];
            }
            System.out.println(em);
            logger.log(Level.INFO, em);
            logger.log(Level.INFO, strings[2] + server.getFolder());
            logger.log(Level.INFO, strings[3] + config.globalConfig.networkingConfig.maxRequestProcessingPool);
            logger.log(Level.INFO, strings[6] + config.globalConfig.networkingConfig.minRequestProcessingPool);
            logger.log(Level.INFO, strings[16] + SizeAndTimeFormatter.getCurrent().formatBytes(Runtime.getRuntime().maxMemory()));


            Resource resultFile = getServingRootUrl(true);
            if (resultFile != null) {
                logger.log(Level.INFO, strings[5] + resultFile.getLocation());
            }

            super.start();
            try {
                RemoteWorkers.start();
            } catch (ServiceException e) {
                logger.log(Level.INFO, strings[41], e);

            }
        } catch (Exception e) {
            // Something went wrong, so make sure we tidy up
            try {
                if (server != null) {
                    host.getWebServer().release(server);
                }
            } catch (Throwable t) {
                System.err.println(strings[17]);
                e.printStackTrace();
                System.err.println(strings[34]);
                t.printStackTrace();
            }

            throw e; // throw the original exception
        }
    }

    @Override
    protected void stop() throws Exception {


        try {
            if (server != null) {
                host.getWebServer().release(server);
            }
        } catch (Exception e) {
            throw e;
        }

        super.stop();
        logger.log(Level.INFO, strings[39]);

        // Release and unload every registered item
        ItemRegistry3.INSTANCE.getKeys().forEach(resource -> {
            JobLock.INSTANCE.unlock(resource, Messages.get(strings[7]));
            try {
                ProjectCache.unload(resource);
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        });

        ProjectCache.flushAll();
    }

    public Resource getServingRootUrl(boolean installIfNecessary) {
        Resource result = getResult(installIfNecessary);
        if (result == null) {
            return null;
        }
        return com.quarelia.util.res.ResourceLoader2.resolve(result, getServiceId());
    }

    public String getServiceId() {
        return strings[29];
    }

    /**
     * 
     * @param includeLonelyRTSPort returns all live addresses, including the
     *        lonely RTS port only address
     * @return the serving addresses, or an empty list when the server isn't running
     */
    public List<Resource> getMobileServerServingAddresses(boolean includeLonelyRTSPort) {
        if (!isRunning() || server == null) {
            return Collections.emptyList();
        }
        List<Resource> candidates = host.getWebServer().getServingSet()
                .getAddresses();

        if (includeLonelyRTSPort) {
            return candidates;
        }

        // Exclude addresses on the server's HTTP port
        return candidates.stream()
                .filter(location -> location.toUri().getPort() != server.getSettings().getHttpPort().intValue())
                .collect(Collectors.toList());
    }

    public Resource getServerFolder() {
        return host.getServerFolder();
    }

    @Override
    public void onConfigChange(ServerSettings4 newSetting) {
        try {
            stopService();
            startService();
        } catch (Exception e) {
            com.quarelia.util.ErrorReporter2.reportWithCaller(e);
            logger.log(Level.ERROR, strings[28], e);
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && FeatureGuard.isLicensed() && FeatureGuard.isWebAppEnabled();
    }

    @Override
    public Resource getResult(final boolean allowInstallation) {
        if (!isRunning() || server == null) {
            return null;
        }

        return host.getWebServer().getRoot(allowInstallation);
    }

    public String resolveFilePath(HttpRequest2 currentProject, String requestPath) {
        ResolvedResource r;
        try {
            r = new ResolvedResource(server, requestPath, PathMatchMode.FILE_THAT_EXISTS,
                    currentProject, false);
        } catch (BadPathException e) {
            return null;
        } catch (IOException | HttpException e) {
            return null;
        }
        if (r.resource == null) {
            return null;
        }
        if (!r.resource.isFile()) {
            return null;
        }
        if (!r.resource.matches(ProjectSettings.PROJECT_FILTER)) {
            return null;
        }
        if (!ReportAppUrls.isReportAppRequestPath(r.path)) {
            return null;
        }
        if (ReportAppUrls.isReportAppUrl(r.path)) {
            return ToggleHandler.getFilePath(r.path);
        }
        return r.resource.getFilePath();
    }

    public ProjectSettings getServer() {
        return server;
    }
}
