package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.folder.listofusers.xml.ListOfUsersMechanism;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.FeatureFlags;
import com.quarelia.License;
import com.quarelia.pub.SystemReport;
import com.quarelia.util.Messages;
import com.quarelia.ProductInfo;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.datamodel.BeanArrayHolder;

import java.io.PrintStream;
import java.io.PrintWriter;

class SupportInfoReporter {
    private final PrintWriter writer;
    private final License config;
    private static final String[] strings;

    static {
        String[] decoded = new String[45];
        int count = readSegment("", '\u0002', 11, decoded, 0);
        readSegment("", '\u0012', 113, decoded, count);
        strings = decoded;
    }

    // Each segment holds length-prefixed entries; the first entry's length is passed in.
    private static int readSegment(String data, int chunkLength, int key, String[] target, int count) {
        int length = data.length();
        int position = -1;
        if (data.isEmpty()) return count;
        while (true) {
            position++;
            target[count++] = decode(data.substring(position, position + chunkLength).toCharArray(), key);
            position += chunkLength;
            if (position >= length) {
                return count;
            }
            chunkLength = data.charAt(position);
        }
    }

    private static String decode(char[] chars, int key) {
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    SupportInfoReporter(PrintWriter writer, License config) {
        this.writer = writer;
        this.config = config;
    }

    private void print(final String str) {
        this.writer.println(str);
    }

    void report() throws Exception {
        BeanArrayHolder.get();
        this.print(strings[0]);
        this.print(strings[22]);
        this.print(strings[44]);
        this.print("\n");
        try {
            this.printSystemInfo();
            this.printLicenseInfo();
            this.checkWebServer();
            if (Bean.current() == null) {
                BeanArrayHolder.set(new Bean[5]);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private void printSystemInfo() {
        this.print(strings[33]);

        String version = FeatureFlags.getVersion();
        String releaseStatusMsg = ProductInfo.getReleaseStatus();
        this.print(strings[2] + version + " " + releaseStatusMsg);

        String jreVersion = ProductInfo.getJavaVersion();
        String jreVendor = ProductInfo.getJavaVendor();
        this.print(strings[16] + jreVersion + strings[20] + jreVendor + "");

        final String propertyValue = System.getProperty(strings[30]);
        this.print(strings[37] + propertyValue);

        final String otherPropertyValue = System.getProperty(strings[28]);
        this.print(strings[10] + otherPropertyValue);

        final Resource baseFolder = Files2.getBaseFolder();
        this.print(strings[7] + baseFolder);
        final Resource workFolder = Files2.getWorkFolder();
        this.print(strings[23] + workFolder);

        // Allocated memory and max memory
        Runtime runtime = Runtime.getRuntime();
        PrintStream err = System.err;
        String allocatedMemory = SizeAndTimeFormatter.getCurrent().formatBytes(runtime.totalMemory() - runtime.freeMemory());
        String maxMemory = SizeAndTimeFormatter.getCurrent().formatBytes(runtime.maxMemory());
        err.println(strings[21] + allocatedMemory + strings[15] + maxMemory + strings[8]);
        this.print("\n");
    }

    private void printLicenseInfo() {
        Bean[] beans = BeanArrayHolder.get();
        this.print(strings[25]);

        if (this.config == null) {
            this.print(strings[32]);
            if (beans == null) {
                this.print("\n");
                return;
            }
        }

        String licenseType = this.config.isRegistered() ? strings[11] : strings[19];
        licenseType = licenseType + (ProductInfo.isLimited() ? strings[36] : "");
        licenseType = licenseType + (ProductInfo.isExtended() ? strings[13] : "");
        licenseType = licenseType + (ProductInfo.extension.isActive() ? strings[14] : "");
        this.print(licenseType);
        String licenseName = ProductInfo.getLicenseName();
        this.print(strings[26] + licenseName);
        String expiryDateSummary = ProductInfo.getLicenseDetails().expiryDatePersistentSummary;
        this.print(strings[24] + expiryDateSummary);
        // Config flag
        String configFlag = FeatureFlags.getConfigName();
        if (FeatureFlags.getStageName() != null) {
            String stageName = FeatureFlags.getStageName();
            configFlag = configFlag + strings[40] + stageName + "";
        }
        this.print(strings[3] + configFlag);
        // Multi user mode
        String multiuserMode = Messages.get(strings[12]);
        if (FeatureFlags.isMultiUser()) {
            multiuserMode = Messages.get(strings[34]);
        }
        this.print(strings[27] + multiuserMode);
        String licenseeDetails = SystemReport.describeLicensee(true);
        if (licenseeDetails != null && !licenseeDetails.equals("")) {
            this.print(licenseeDetails);
        }
        this.print("\n");
    }

    private void checkWebServer() throws Exception {
        this.print(strings[4]);
        Resource configFilePath = ResourceManager.getConfigFile();
        Bean[] beans = BeanArrayHolder.get();
        Resource serverFolderPath = com.quarelia.ent.omniserver.AbstractOmniscopeServer.resolveFolder(configFilePath);
        try {
            if (!serverFolderPath.exists()) {
                this.print(strings[5]);
                if (beans == null) {
                    this.print("\n");
                    return;
                }
            }
            OmniscopeServerConfigContainer defaultConfig = ServerContext.loadConfig(configFilePath, null);
            this.print(strings[18] + serverFolderPath);
            OmniscopeServerConfigContainer storedConfig = ServerContext.getStoredConfig();
            storedConfig.globalConfig.configurationFilePath = defaultConfig.globalConfig.configurationFilePath;
            boolean isDefaultConfig = defaultConfig.equals(storedConfig);
            if (isDefaultConfig) {
                this.print(strings[41]);
                if (beans != null) {
                    this.print(strings[31]);
                }
            } else {
                this.print(strings[31]);
            }
            Resource webFolderResource = serverFolderPath.getParent().resolve(defaultConfig.omniWebServerConfig.folder);
            this.print(strings[35] + webFolderResource);
            boolean webserverRunning = defaultConfig.globalConfig.networkingConfig.runWebServer;
            String errorMessage = webserverRunning ? strings[42] : strings[38];
            this.print(strings[1] + errorMessage);
            int port = defaultConfig.globalConfig.networkingConfig.port;
            this.print(strings[29] + port);
            Group defaultGroup = defaultConfig.omniWebServerConfig.defaultFolderConfig.superGroups.stream()
                .filter(sg -> sg.name.equals(strings[43]))
                .findFirst()
                .orElse(null);
            boolean isDefaultGroupPresent = defaultGroup != null;
            errorMessage = isDefaultGroupPresent ? strings[39] : strings[9];
            this.print(strings[6] + errorMessage);
            if (isDefaultGroupPresent && defaultGroup.mechanisms.size() == 1
                && defaultGroup.mechanisms.get(0) instanceof ListOfUsersMechanism
                && ((ListOfUsersMechanism)defaultGroup.mechanisms.get(0)).users.size() == 1) {
                errorMessage = ((ListOfUsersMechanism)defaultGroup.mechanisms.get(0)).users.get(0).username;
                this.print(strings[17] + errorMessage);
            }
        } catch (Exception e) {
            throw e;
        }

        this.print("\n");
    }
}
