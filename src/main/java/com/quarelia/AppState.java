package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.html.HTML;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.Messages;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.TextUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

@Hint("java.lang.StringBuffer(int)")
public class AppState {
    private static final String[] strings;

    /** The table that the open value panels read and edit (ValueFieldPanel). */
    public static DataTable2 current;

    /** Set once a quit has begun, so that the desktop's quit request is carried out once (DesktopIntegration's flag). */
    public static final AtomicBoolean initialized = DesktopIntegration.initialized;

    private static final AppState INSTANCE = new AppState();

    /** The application's state (ScriptRunner2 asks it before it replays clicks). */
    public static AppState getInstance() {
        return INSTANCE;
    }

    /** Whether the application runs and no quit has begun. */
    public boolean isReady() {
        return !initialized.get();
    }

    /** Puts the application's state back to its start: no table is current for the value panels. */
    public void reset() {
        current = null;
    }

    public static Dimension getImageSize(EditorFactory editorFactory, String imageLocation, Component desktop) {
        GraphicsConfiguration graphicsConfig = DragState.getGraphicsConfig(desktop);
        return getImageSizeFromConfig(editorFactory, imageLocation, graphicsConfig);
    }

    public static Dimension getImageSizeFromConfig(EditorFactory editorFactory, String imageLocation, GraphicsConfiguration graphicsConfig) {
        byte[] imageBytes = new ResourceFetcher(editorFactory, 100, 100).read(imageLocation);
        if (imageBytes == null) {
            return null;
        }
        ImageCanvas ic = DataView.getView(imageBytes, graphicsConfig);
        try {
            return ic.getSize();
        } catch (Exception ex) {
            ErrorReporter2.report(strings[14], (Object) ex);
            return null;
        }
    }
    public static <T extends JTextPane & ResourceHost> String loadImage(T desktop, ResourceFetcher fileLoader, String path, boolean updatePath) {
        String ret = fetchImage(desktop, fileLoader, path, updatePath);
        if (ret != null) {
            BlockFactory.insertHtmlSafely(desktop, AppContext2.toUrlString(ret), HTML.Tag.IMG);
        }
        return ret;
    }

    public static <T extends JTextPane & ResourceHost> String loadImageFromBytes(T desktop, ResourceFetcher fileLoader, byte[] d, String path, boolean updatePath) {
        String ret = resolveImageBytes(desktop, fileLoader, d, path, updatePath);
        if (ret != null) {
            BlockFactory.insertHtmlSafely(desktop, AppContext2.toUrlString(ret), HTML.Tag.IMG);
        }
        return ret;
    }

    public static <T extends JTextPane & ResourceHost> String fetchImage(T desktop, ResourceFetcher fileLoader, String path, boolean updatePath) {
        if (path == null) {
            path = "";
        }
        if (fileLoader == null) {
            MessageDialogs.showMessage(desktop, Messages.get(strings[12]), Messages.get(strings[6]));
            return null;
        }
        Resource image = ResourceLoader2.find(path);
        if (image == null) {
            return null;
        }
        path = image.getName();
        byte[] d = null;
        try {
            d = image.load();
        } catch (IllegalArgumentException ex) {
            ErrorReporter2.report((Object) strings[9], (Throwable) ex);
            MessageDialogs.showMessage(desktop, Messages.get(strings[17]), Messages.format(strings[2], new Object[]{image.getPath()}));
        } catch (Exception ee) {
            ErrorInfo.show(desktop, Messages.get(strings[5]), Messages.get(strings[18]) + strings[23] + image.getPath(), ee);
        }
        if (d != null) {
            return resolveImageBytes(desktop, fileLoader, d, path, updatePath);
        }
        else {
            return null;
        }
    }

    public static <T extends JTextPane & ResourceHost> String resolveImageBytes(T desktop, ResourceFetcher fileLoader, byte[] d, String path, boolean updatePath) {
        String currentColorTheme = ColorUtils.current();
        if (path == null) {
            path = "";
        }

        if (updatePath) {

            d = fileLoader.chooseScaledImage(d, desktop, path);
            if (d == null) {
                return null;
            }
        }

        if (TextUtils.isBlank(path)) {

            path = MessageDialogs.prompt(desktop, Messages.get(strings[7]), Messages.format(strings[3],
                    new Object[]{fileLoader.kind}), path);
            if (path == null) {
                return null;
            }
        }

        byte[] d2 = fileLoader.read(path);

        if (d2 != null && Arrays.equals(d, d2)) {

            return path;

        }

        while (fileLoader.read(path) != null) {

            String OVERWRITE = Messages.get(strings[22]);
            String RENAME = Messages.get(strings[15]);
            String CANCEL = Messages.get(strings[20]);
            String action = MessageDialogs.askThreeChoice(desktop, Messages.format(strings[4],
                    new Object[]{fileLoader.kind}),
                    Messages.format(strings[1],
                            new Object[]{fileLoader.name, path}),
                    RENAME, OVERWRITE, CANCEL);
            if (action == null || action.equals(CANCEL)) {
                return null;
            }
            if (action.equals(OVERWRITE) && currentColorTheme != null) {

                break;
            }
            path = MessageDialogs.prompt(desktop, Messages.get(strings[0]), Messages.format(strings[8],
                    new Object[]{fileLoader.kind}), path);
            if (path == null) {
                return null;
            }
            if (currentColorTheme == null) {

                break;
            }
        }

        fileLoader.put(path, d);
        return path;
    }

    public static <T extends JTextPane & ResourceHost> String rewriteImageLinks(EditorFactory editorFactory, T desktop, String content) {
        String currentColorTheme = ColorUtils.current();
        Pattern imgPattern = Pattern.compile(strings[10], 32 + 8 + 2);
        StringBuffer sb = new StringBuffer(2048);
        ResourceFetcher imageLoader = new ResourceFetcher(editorFactory, 100, 100);
        Matcher m = imgPattern.matcher(content);
        while (m.find()) {
            LinkMatch lm = BlockFactory.findLinkMatch(strings[27], m.group());
            String imageName = fetchImage(desktop, imageLoader, lm.label, false);
            if (imageName != null) {
                MatcherUtils.appendEscaped(m, sb, lm.format(LinkPatterns.SRC_PREFIX + imageName, ""));
            }
            if (currentColorTheme == null) {
                break;
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The same as {@link #rewriteImageLinks(EditorFactory, JTextPane, String)} (HtmlEditorHelper.encodeText). */
    public static <T extends JTextPane & ResourceHost> String applyDetails(EditorFactory editorFactory, T desktop, String content) {
        return rewriteImageLinks(editorFactory, desktop, content);
    }

    public static String rewriteLinks(String content, String linkType, LinkNameResolver resolver) {
        return rewriteLinksWithMap(content, linkType, null, "", resolver);
    }

    public static String rewriteLinksWithMap(String content, String linkType, Map<String, String> fileMap, String pathPrefix, LinkNameResolver resolver) {
        String currentColorTheme = ColorUtils.current();
        if (content == null) {
            return content;
        }
        if (pathPrefix == null) {
            pathPrefix = "";
        }
        Pattern srcPattern;
        Pattern hrefPattern;
        if (LinkPatterns.TYPE_IMAGE.equals(linkType) && currentColorTheme != null) {
            srcPattern = LinkPatterns.imageSrcPattern;
            hrefPattern = LinkPatterns.imageHrefPattern;
        } else {
            srcPattern = LinkPatterns.srcPatternFor(linkType);
            hrefPattern = LinkPatterns.hrefPatternFor(linkType);
        }
        String content2 = replaceMatches(content, linkType, fileMap, pathPrefix, resolver, srcPattern, strings[25], strings[24], " ");
        String content3 = replaceMatches(content2, linkType, fileMap, pathPrefix, resolver, hrefPattern, strings[13], strings[11], strings[21]);
        return content3;
    }

    private static String replaceMatches(String content, String linkType, Map<String, String> fileMap, String pathPrefix, LinkNameResolver resolver, Pattern pattern, String prefix, String suffix, String fallbackValue) {
        Matcher m = pattern.matcher(content);
        String currentColorTheme = ColorUtils.current();
        StringBuffer sb = new StringBuffer(2048);
        do {
            if (!m.find()) {
                break;
            }
            String ref = m.group(1);
            if (ref != null) {
                ref = ref.trim();
            }
            if (ref == null || strings[19].equals(ref)) {
                m.appendReplacement(sb, fallbackValue);
            } else {
                String label = linkType + "" + ref;
                while (ref.startsWith("")) {
                    ref = ref.substring(1);
                    if (currentColorTheme == null) {
                        break;
                    }
                }
                ref = resolver.combine(linkType, ref);
                if (fileMap != null) {
                    fileMap.put(label, ref);
                }
                m.appendReplacement(sb, prefix + pathPrefix + ref + suffix);
                if (currentColorTheme == null) {
                    m.appendReplacement(sb, fallbackValue);
                }
            }
        } while (currentColorTheme != null);
        m.appendTail(sb);
        return sb.toString();
    }

    public static void collectLinks(String content, Set<String> resources) {
        collectLinksInto(content, LinkPatterns.DEFAULT_TYPE, resources, new LastSegmentResolver());
    }

    public static Set<String> findLinks(String content, String linkType) {
        if (content == null) {
            return null;
        }
        Set<String> found = new HashSet();
        collectLinksInto(content, linkType, found, null);
        return found;
    }

    public static void collectLinksInto(String content, String linkType, Set<String> collector, LinkNameResolver resolver) {
        Pattern srcPattern;
        Pattern hrefPattern;
        String currentColorTheme = ColorUtils.current();
        if (content == null) {
            return;
        }
        if (LinkPatterns.TYPE_IMAGE.equals(linkType) && currentColorTheme != null) {
            srcPattern = LinkPatterns.imageSrcPattern;
            hrefPattern = LinkPatterns.imageHrefPattern;
        } else {
            srcPattern = LinkPatterns.srcPatternFor(linkType);
            hrefPattern = LinkPatterns.hrefPatternFor(linkType);
        }
        collectMatches(content, linkType, srcPattern, collector, resolver);
        collectMatches(content, linkType, hrefPattern, collector, resolver);
    }

    private static void collectMatches(String content, String linkType, Pattern pattern, Set<String> collector, LinkNameResolver resolver) {
        String currentColorTheme = ColorUtils.current();
        Matcher m = pattern.matcher(content);
        while (m.find()) {
            String ref = m.group(1);
            if (ref != null) {
                ref = ref.trim();
            }
            if (ref != null && !strings[16].equals(ref)) {
                while (ref.startsWith("")) {
                    ref = ref.substring(1);
                    if (currentColorTheme == null) {
                        break;
                    }
                }
                if (resolver != null) {
                    ref = resolver.combine(linkType, ref);
                }
                collector.add(ref);
            }
            if (currentColorTheme == null) {
                break;
            }
        }
    }

    public static byte[] readUrlBytes(String file) {
        return fetchBytes(null, file);
    }

    public static byte[] fetchBytes(EditorFactory editorFactory, String urlString) {
        InputStream is = null;
        byte[] ret = null;
        try {
            URL url = new URL(urlString);
            if (editorFactory != null) {
                is = editorFactory.open(url);
            }else {
                is = url.openStream();
            }
            ret = StreamUtil.readAll(is, false, -1L);
        } catch (FileNotFoundException e) {
            // a missing resource yields null
        } catch (MalformedURLException e) {
            ErrorReporter2.report(strings[26], (Object) e);
        } catch (IOException e2) {
            ErrorReporter2.report(strings[14], (Object) e2);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                }
            }
        }
        return ret;
    }

    public static void writeResources(Resource targetDir, HashMap<String, String> files) throws IOException {
        String currentColorTheme = ColorUtils.current();
        for (Map.Entry<String, String> entry : files.entrySet()) {
            String sourceFile = entry.getKey();
            String targetFile = entry.getValue();
            byte[] data = readUrlBytes(sourceFile);
            Resource target = ResourceLoader2.create(targetDir, targetFile);
            target.openOutput().close();
            if (data != null) {
                target.write(data);
            }
            if (currentColorTheme == null) {
                break;
            }
        }
    }

    public static Map<String, Resource> createResources(Map<String, String> files) throws IOException {
        String currentColorTheme = ColorUtils.current();
        Map<String, Resource> names = new TreeMap();
        for (Map.Entry<String, String> entry : files.entrySet()) {
            String sourceFile = entry.getKey();
            String targetPath = entry.getValue();
            String targetFileName = "";
            int slash = targetPath.lastIndexOf("");
            if (slash != -1) {
                targetFileName = targetPath.substring(slash + 1);
            }
            byte[] data = readUrlBytes(sourceFile);
            if (data != null) {
                Resource target = ResourceLoader2.createNew(targetFileName);
                target.setData(data);
                names.put(targetPath, target);
            }
            if (currentColorTheme == null) {
                break;
            }
        }
        return names;
    }

    static {
        // unpacks the string table from two packed runs; each part is preceded by its length
        String[] data = new String[28];
        int i = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u000b';
        int salt = 102;
        boolean lastRun = false;
        int count = -1;
        if (packed.length() > 0) while (true) {
            count++;
            char[] chars = packed.substring(count, count + partLength).toCharArray();
            int x = 0;
            do {
                int key;
                switch (x % 7) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 54;
                        break;
                    case 4:
                        key = 47;
                        break;
                    case 5:
                        key = 17;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[x] = (char) (chars[x] ^ (salt ^ key));
                x++;
            } while (x < chars.length);

            String value = new String(chars).intern();
            data[i++] = value;
            if ((count += partLength) < length) {
                partLength = packed.charAt(count);
                continue;
            }
            if (lastRun) {
                break;
            }
            packed = "";
            length = "".length();
            partLength = '\u0014';
            count = -1;
            salt = 67;
            lastRun = true;
        }
        strings = data;
    }
}
