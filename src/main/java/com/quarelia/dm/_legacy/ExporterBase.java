/*
 * Base for exporters that write a list of rendered images to a destination. Subclasses implement
 * export against an OutputResource. The named-document, page-count and listing operations throw
 * UnsupportedOperationException unless a subclass overrides them. writeText and writeResource
 * route to exportNamed and export. createExporter chooses an implementation, fitToPage works out
 * picture placement, and the static cachedSettings array is shared by both.
 */
package com.quarelia.dm._legacy;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

public abstract class ExporterBase {

    public abstract void export(final com.quarelia.util.TaskNode task, WriterOptions options,
        final com.quarelia.util.res.OutputResource resource, final List<BufferedImage> images, final int resolution)
        throws Exception;

    public boolean isStreaming() {
        return false;
    }

    public List<String> listNames()
        throws Exception {
        throw new UnsupportedOperationException();
    }

    public int countPages(final com.quarelia.util.res.Resource resource)
        throws Exception {
        throw new UnsupportedOperationException();
    }

    public int countPagesNamed(final String name)
        throws Exception {
        throw new UnsupportedOperationException();
    }

    public void exportNamed(final com.quarelia.util.TaskNode task, WriterOptions options, final String name,
        final List<BufferedImage> images, final int resolution)
        throws Exception {
        throw new UnsupportedOperationException();
    }

    /** Writes the images into the open document of the given name (ImageRenderer's text target): {@link #exportNamed}. */
    public void writeText(final com.quarelia.util.TaskNode task, WriterOptions options, final String name,
        final List<BufferedImage> images, final int resolution)
        throws Exception {
        exportNamed(task, options, name, images, resolution);
    }

    /** Writes the images to the given file (ImageRenderer's file target): {@link #export} into the file's output stream. */
    public void writeResource(final com.quarelia.util.TaskNode task, WriterOptions options,
        final com.quarelia.util.res.Resource resource, final List<BufferedImage> images, final int resolution)
        throws Exception {
        // The lambda serves as the OutputResource, so the stream is opened only when the exporter
        // asks for it, with the exporter's progress task.
        export(task, options, progress -> resource.openOutputStream(progress, false, true), images, resolution);
    }

    public boolean supportsPreview() {
        return false;
    }

    /**
     * Returns the reflectively loaded exporter only for the JACOB type, and only when loading
     * succeeds; every other path returns a SlideShowExporter.
     */
    public static ExporterBase createExporter(
        final com.quarelia.dm._legacy.ExporterType exporterType) {
        com.quarelia.bean.Bean[] setting;

        try {

            setting = getCachedSettings();
            probe: {
                if (exporterType == ExporterType.JACOB) {
                    final boolean supported = ExtensionLoader.instance.isSupported(null, false);

                    try {
                        // When the extension is unsupported, a message is logged first. With no
                        // cached settings, the labelled break skips the reflective attempt and
                        // falls through to the slide-show fallback.
                        if (!supported) {
                            com.quarelia.util.MessageDialogs.logMessage(
                                com.quarelia.util.Messages.getMessage(stringTable[2]),
                                com.quarelia.util.Messages.getMessage(stringTable[0]));

                            if (setting == null) {
                                break probe;
                            }
                        }
                    } catch (Throwable ex) {
                        throw passThrough(ex);
                    }

                    try {
                        // Instantiates the class named by a string-table entry. The cast fails if
                        // that class is not an ExporterBase.
                        return (ExporterBase) Class.forName(stringTable[1]).newInstance();
                    } catch (Throwable ex) {

                        try {
                            // ThreadDeath is rethrown so a stopping thread is not swallowed. Every
                            // other failure is reported, and control falls through to the
                            // fallback.
                            if (ex instanceof ThreadDeath) {

                                throw (ThreadDeath) ex;
                            }
                        } catch (Throwable ex2) {
                            throw passThrough(ex2);
                        }
                        com.quarelia.util.ErrorReporter2.report(ex);
                    }
                }
            }
            return new SlideShowExporter();
        } catch (Throwable ex3) {
            // rethrow throws the original throwable unwrapped, checked or not. The surrounding
            // throw only satisfies the compiler, since rethrow never returns.
            throw rethrow(ex3);
        }
    }

    /**
     * Returns a rectangle centred on the slide. An image larger than the area inside the margins
     * is scaled down by a single ratio that keeps its aspect; a smaller image keeps its own size.
     */
    public static Rectangle fitToPage(final double slideWidth, final double slideHeight,
        final double margin, final double imageWidth, final double imageHeight) {
        try {
            final double targetWidth1 = slideWidth - (2 * margin);
            final double targetHeight2 = slideHeight - (2 * margin);
            double targetWidth = imageWidth;
            double targetHeight = imageHeight;
            com.quarelia.bean.Bean[] setting = getCachedSettings();

            if (imageWidth > targetWidth1 || imageHeight > targetHeight2) {

                double ratio;

                try {
                    // Example: slide 720×540, margin 10, image 1400×700. The inner area is
                    // 700×520, and the ratio is min(0.5, 0.743) = 0.5, giving 700×350.
                    ratio = Math.min(targetWidth1 / imageWidth, targetHeight2 / imageHeight);
                } catch (final UnsupportedOperationException ex) {
                    throw passThrough(ex);
                }
                targetWidth = imageWidth * ratio;
                targetHeight = imageHeight * ratio;
            }

            // The double is truncated before halving. Continuing the example, x = (720−700)/2 = 10
            // and y = (540−350)/2 = 95.
            final int x = ((int) (slideWidth - targetWidth)) / 2;

            final int y = ((int) (slideHeight - targetHeight)) / 2;

            try {
                final Rectangle imageBounds = new Rectangle(x, y, (int) targetWidth, (int) targetHeight);
                if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
                    setCachedSettings(new com.quarelia.bean.Bean[5]);
                }
                return imageBounds;
            } catch (UnsupportedOperationException ex1) {
                throw passThrough(ex1);
            }
        } catch (Throwable ex2) {
            throw rethrow(ex2);
        }
    }

    public static void setCachedSettings(
        final com.quarelia.bean.Bean[] array) {
        cachedSettings = array;
    }

    public static com.quarelia.bean.Bean[] getCachedSettings() {
        return cachedSettings;
    }

    private static Throwable passThrough(final Throwable t) {
        return t;
    }

    /**
     * T is inferred as RuntimeException at call sites, which lets checked throwables leave without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
        throws T {
        throw (T) t;
    }

    static {
        String[] strings = new String[3];
        int count = 0;
        setCachedSettings((com.quarelia.bean.Bean[]) null);
        String mask = "";
        int step = "".length();
        char offset = 'G';
        int shift = -1;
        if (mask.length() > 0) while (true) {
            ++shift;
            char[] array = mask.substring(shift, shift + offset).toCharArray();
            int round = 0;
            // a single character is decoded before the bounds check
            boolean lim = array.length > 1;
            while (!lim || round < array.length) {
                int mix;
                switch (round % 7) {
                    case 0:
                        mix = 42;
                        break;
                    case 1:
                        mix = 88;
                        break;
                    case 2:
                        mix = 121;
                        break;
                    case 3:
                        mix = 75;
                        break;
                    case 4:
                        mix = 11;
                        break;
                    case 5:
                        mix = 97;
                        break;
                    default:
                        mix = 6;
                        break;
                }
                array[round] = (char) (array[round] ^ (60 ^ mix));
                ++round;
                lim = true;
            }
            strings[count++] = new String(array).intern();
            if ((shift += offset) < step) {
                offset = mask.charAt(shift);
                continue;
            }
            break;
        }
        stringTable = strings;
    }

    private static com.quarelia.bean.Bean[] cachedSettings;
    private static final String[] stringTable;
}
