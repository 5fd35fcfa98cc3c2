package com.quarelia.dm._legacy;

import com.quarelia.Aggregator;
import com.quarelia.Appearance;
import com.quarelia.ColumnRule;
import com.quarelia.Constants;
import com.quarelia.ExportSettings2;
import com.quarelia.PropertySource;
import com.quarelia.ResolvedProperties;
import com.quarelia.ResourceLinkProcessor;
import com.quarelia.TemplateEngine;
import com.quarelia.ViewHandler;
import com.quarelia.util.Charsets;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageWriteParam;

public class WebPageExporter {

    private final ExportSettings2 settings;
    private final HtmlExportOptions exportOptions;
    private final ViewHandler document;

    public final Resource rootFolder;
    public final Resource htmlFile;
    public final Resource targetFolder;
    public final Resource imageFolder;

    private final StringBuilder htmlBuilder;
    private final StringBuilder scriptBuilder;
    private final StringBuilder bodyBuilder;
    private final StringBuilder tabsBuilder;

    private String title;

    private static final String defaultTitle;
    private static List<String> tabNames;
    private static final String[] STRINGS;

    public WebPageExporter(final ExportSettings2 settings, final ViewHandler document, final HtmlExportOptions exportOptions) throws Exception {
        this.settings = settings;
        this.exportOptions = exportOptions;
        this.document = document;
        this.rootFolder = ResourceLoader2.getRootFolder();
        this.htmlFile = ResourceLoader2.resolve(this.rootFolder, STRINGS[19]);
        final Resource target = exportOptions.target.getResource();
        final String destinationFolder = target == null ? STRINGS[86] : target.getName();
        this.targetFolder = ResourceLoader2.resolve(this.rootFolder, sanitize(destinationFolder));
        this.targetFolder.mkdirs();
        this.imageFolder = ResourceLoader2.resolve(this.targetFolder, STRINGS[70]);
        this.imageFolder.mkdirs();
        this.htmlBuilder = new StringBuilder();
        this.scriptBuilder = new StringBuilder();
        this.bodyBuilder = new StringBuilder();
        this.tabsBuilder = new StringBuilder();
    }

    public void close() throws Exception {
        if (this.exportOptions.createWebTabs) {
            this.writeTabs();
        }
        this.tabsBuilder.append(STRINGS[25]);
        this.bodyBuilder.append(STRINGS[23]);

    }

    private void writeHtmlHead() throws Exception {
        final Resource styleFile = this.writeStyleSheet();
        this.htmlBuilder.append(STRINGS[87]);
        this.htmlBuilder.append(STRINGS[55]);
        String prefix = "";
        String tabLinks = "";
        if (this.exportOptions.createWebTabs) {
            final String targetName = this.targetFolder.getName();
            prefix = STRINGS[64] + targetName + STRINGS[7];
            tabLinks = this.buildTabLinks();
        }
        this.htmlBuilder.append(STRINGS[43] + prefix + STRINGS[12] + this.targetFolder.getName() + STRINGS[85] + styleFile.getName() + STRINGS[16] + tabLinks + "\n" + this.scriptBuilder.toString() + STRINGS[83]);
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    private void writeTabs() throws Exception {
        this.copyResource(this.targetFolder, STRINGS[10], STRINGS[31]);
        for (final String tabName : WebPageExporter.tabNames) {
            this.copyResource(this.targetFolder, STRINGS[11], tabName);
        }
    }

    private void copyResource(final Resource target, final String resourcePath, final String resourceName) throws IOException {
        final Resource resourceFolder = ResourceLoader2.resolve(target, resourcePath);
        if (resourceFolder.isMissing()) {
            resourceFolder.mkdirs();
        }
        final Resource icon = ResourceLoader2.classpathResource(resourceName);
        final Resource iconDestinationPath = ResourceLoader2.resolve(resourceFolder, icon.getFileName());
        icon.copyTo(iconDestinationPath, null, true);
    }

    public void addImage(final String tabName, final BufferedImage image) throws IOException {
        final String safeTabName = this.sanitize(tabName);
        final String extension = STRINGS[51];
        final Resource imageFile = ResourceLoader2.resolve(this.imageFolder, safeTabName + "" + extension);
        final ImageWriteParam param = ImageUtilities.createJpegParams(this.exportOptions.imageQuality);
        ImageUtilities.writeImageToFileWithParams(image, extension, imageFile.toFile(), param);
        final String src = ResourceLoader2.relativePath(this.targetFolder.getParent(), imageFile);
        this.tabsBuilder.append(STRINGS[66] + safeTabName + STRINGS[33] + this.escapeHtml(tabName) + STRINGS[74]);
        this.bodyBuilder.append(STRINGS[53] + safeTabName + STRINGS[75] + image.getWidth() + STRINGS[77] + image.getHeight() + STRINGS[46] + safeTabName + STRINGS[14] + src.replace("", "") + STRINGS[37]);
    }

    public void addImages(final String sheetName, final String tabName, final BufferedImage[] images) throws IOException {
        this.tabsBuilder.append(STRINGS[58] + this.escapeHtml(tabName) + STRINGS[26] + sanitize(sheetName) + STRINGS[33] + this.escapeHtml(sheetName) + STRINGS[74]);
        this.bodyBuilder.append(STRINGS[53] + sanitize(sheetName) + STRINGS[17] + images[0].getWidth() + STRINGS[45] + images[0].getHeight() + STRINGS[33]);
        final String extension = STRINGS[42];
        for (int i = 0; i < images.length; ++i) {
            final Resource imageFile = ResourceLoader2.resolve(this.imageFolder, sanitize(sheetName) + i + "" + extension);
            final ImageWriteParam param = ImageUtilities.createJpegParams(this.exportOptions.imageQuality);
            ImageUtilities.writeImageToFileWithParams(images[i], extension, imageFile.toFile(), param);
            final String src = ResourceLoader2.relativePath(this.targetFolder.getParent(), imageFile);
            this.bodyBuilder.append(STRINGS[54] + this.escapeHtml(sheetName) + STRINGS[35] + src.replace("", "") + STRINGS[33]);
        }
        this.bodyBuilder.append(STRINGS[91]);
    }

    public void writeImagePage(final String header, final String pagePath, final String pageHead, final String pageBody, final LinkedHashMap<String, BufferedImage> charts) throws IOException {
        this.scriptBuilder.append(pageHead);
        this.scriptBuilder.append("\n");
        this.tabsBuilder.append(STRINGS[67] + pagePath + STRINGS[27] + sanitize(header) + STRINGS[24] + this.escapeHtml(header) + STRINGS[81]);
        for (final String chartName : charts.keySet()) {
            final BufferedImage image = charts.get(chartName);
            final Resource imageFile = ResourceLoader2.resolve(this.imageFolder, chartName + STRINGS[29]);
            final ImageWriteParam param = ImageUtilities.createJpegParams(this.exportOptions.imageQuality);
            ImageUtilities.writeImageToFileWithParams(image, STRINGS[63], imageFile.toFile(), param);
        }
        this.bodyBuilder.append(STRINGS[0] + sanitize(header) + STRINGS[69]);
        final String imagePath = ResourceLoader2.relativePath(this.targetFolder.getParent(), this.imageFolder).replace("", "");
        final String pageContent = pageBody.replace(STRINGS[44], imagePath);
        this.bodyBuilder.append(pageContent);
        this.bodyBuilder.append(STRINGS[4]);
        final Resource chartFolder = ResourceLoader2.resolve(this.imageFolder, STRINGS[57]);
        for (final Map.Entry<String, BufferedImage> chartEntry : charts.entrySet()) {
            final String chartKey = chartEntry.getKey();
            final Resource chartFile = ResourceLoader2.resolve(chartFolder, header + STRINGS[18] + chartKey + STRINGS[90]);
            final ImageWriteParam jpegParams = ImageUtilities.createJpegParams(this.exportOptions.imageQuality);
            ImageUtilities.writeImageToFileWithParams(chartEntry.getValue(), STRINGS[42], chartFile.toFile(), jpegParams);
        }
    }

    private void writeShowTabs() {
        this.htmlBuilder.append(STRINGS[71] + this.getTitle() + STRINGS[20] + this.settings.showTabs + STRINGS[22]);
    }

    private Resource writeStyleSheet() throws IOException {
        final StringBuilder writer = new StringBuilder();
        for (final ColumnRule column : this.document.getColumnRules()) {
            final PropertySource dataColumn = column.getProperties();
            final ResolvedProperties resolved = dataColumn.resolve(new Aggregator(dataColumn));
            final String encodedName = this.sanitize(column.name);
            final Appearance appearance = (Appearance) resolved.get(Constants.APPEARANCE.key());
            final String tabBackgroundColor = this.colorToCss(appearance.tabBackgroundColour);
            final String headerFontFamily = appearance.getTabFont(false).getFont().getFamily(Locales.DEFAULT);
            final float headerFontSize = appearance.tabFont.size;
            final String headerFontColor = this.colorToCss(appearance.tabTextColour);
            final String canvasColor = this.colorToCss(appearance.canvasColour);
            String horizontalLine = "";
            if (appearance.tabOutline) {
                horizontalLine = STRINGS[15];
            }
            String shadow = "";
            if (appearance.tabShadow) {
                shadow = STRINGS[40];
            }
            String headerFontWeight = "";
            if (appearance.tabSelectedBold) {
                headerFontWeight = STRINGS[8];
            }
            String unselectedTab = "";
            if (!appearance.tabUnselectedOpaque) {
                final String bgColour = this.colorToCss(appearance.tabBackgroundColour);
                final String textColour = this.colorToCss(appearance.tabTextColour);
                unselectedTab = STRINGS[41] + bgColour + STRINGS[50] + textColour + STRINGS[6];
            }
            String selectedTab = "";
            if (appearance.tabOutline) {
                selectedTab = STRINGS[48];
            }
            writer.append("" + encodedName + STRINGS[5] + tabBackgroundColor + STRINGS[78] + headerFontFamily + STRINGS[89] + headerFontSize + STRINGS[28] + encodedName + STRINGS[38] + headerFontColor + STRINGS[56] + canvasColor + STRINGS[36] + encodedName + STRINGS[21] + horizontalLine + shadow + headerFontWeight + STRINGS[88] + encodedName + STRINGS[72] + unselectedTab + selectedTab + "");
        }
        writer.append(STRINGS[73]);
        writer.append(STRINGS[68]);
        writer.append(STRINGS[82]);
        writer.append(STRINGS[32]);
        writer.append(STRINGS[76]);
        writer.append(STRINGS[62]);
        writer.append(TemplateEngine.currentBuild());
        final Resource imgDir = ResourceLoader2.resolve(this.targetFolder, STRINGS[2]);
        imgDir.mkdirs();
        final Resource StyleFile = ResourceLoader2.resolve(imgDir, STRINGS[9]);
        StyleFile.write(writer.toString(), Charsets.LATIN1);
        return StyleFile;
    }

    private String buildTabLinks() {
        final StringBuilder sb = new StringBuilder();
        for (final String tabName : WebPageExporter.tabNames) {
            sb.append(STRINGS[34] + this.targetFolder.getName() + STRINGS[61] + tabName + STRINGS[52]);
        }
        return sb.toString();
    }

    public String colorToCss(final Object colorObject) {
        if (colorObject instanceof Color) {
            final Color color = (Color)colorObject;
            final int red = color.getRed();
            final int green = color.getGreen();
            final int blue = color.getBlue();
            return STRINGS[60] + red + STRINGS[3] + green + STRINGS[49] + blue + "";
        }
        return colorObject.toString();
    }

    public void save() throws Exception {
        this.tabsBuilder.append(STRINGS[39]);
        this.tabsBuilder.append(STRINGS[84]);
        this.tabsBuilder.append(STRINGS[80]);
        this.bodyBuilder.append(STRINGS[4]);
        this.writeHtmlHead();
        if (this.exportOptions.createWebTabs) {
            this.htmlBuilder.append(this.tabsBuilder);
        }
        this.htmlBuilder.append(this.bodyBuilder);
        if (this.exportOptions.createWebTabs) {
            this.writeShowTabs();
        }
        this.htmlBuilder.append(STRINGS[1]);
        this.htmlFile.write(this.htmlBuilder.toString(), Charsets.LATIN1);
    }

    private String getTitle() {
        String safeTitle = "";
        if (this.title != null) {
            safeTitle += this.sanitize(this.title);
        }
        return safeTitle;
    }

    private String sanitize(final String source) {
        return source.replaceAll(STRINGS[47], "");
    }

    private String escapeHtml(final String text) {
        if (text == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    public void writeProperties(final HashMap<String, String> properties) throws IOException {
        ResourceLinkProcessor.writeResources(this.imageFolder, properties);
    }

    // Decodes the string table used throughout this class and fills the static fields.
    static {
        String[] decoded = new String[92];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\t';
        int position = -1;
        if (encoded.length() == 0) { STRINGS = decoded; defaultTitle = WebPageExporter.STRINGS[65]; WebPageExporter.tabNames = new LinkedList<>(); List names = WebPageExporter.tabNames; String[] strings = WebPageExporter.STRINGS; names.add(strings[30]); WebPageExporter.tabNames.add(strings[79]); WebPageExporter.tabNames.add(strings[13]); WebPageExporter.tabNames.add(strings[59]); } else outer: while (true) {
            int key = 101;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                case 0:
                                    {
                                        decoded[count++] = value;
                                        if ((position += chunkLength) < encodedLength) {
                                            chunkLength = encoded.charAt(position);
                                            break;
                                        }
                                        STRINGS = decoded;
                                        defaultTitle = WebPageExporter.STRINGS[65];
                                        WebPageExporter.tabNames = new LinkedList<>();
                                        List names = WebPageExporter.tabNames;
                                        String[] strings = WebPageExporter.STRINGS;
                                        names.add(strings[30]);
                                        WebPageExporter.tabNames.add(strings[79]);
                                        WebPageExporter.tabNames.add(strings[13]);
                                        WebPageExporter.tabNames.add(strings[59]);
                                        break outer;
                                    }
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0005';
                                    position = -1;
                                    break;
                            }
                            key = 93;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mixKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        switch (charIndex % 7) {
                            case 0:
                                salt = 29;
                                break;
                            case 1:
                                salt = 124;
                                break;
                            case 2:
                                salt = 36;
                                break;
                            case 3:
                                salt = 77;
                                break;
                            case 4:
                                salt = 71;
                                break;
                            case 5:
                                salt = 36;
                                break;
                            default:
                                salt = 99;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outKey ^ salt));
                        charIndex++;
                        if (currentKey != 0) {
                            ready = 1;
                            break;
                        }
                        mixKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }
}
