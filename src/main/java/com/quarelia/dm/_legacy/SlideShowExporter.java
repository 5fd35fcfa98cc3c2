/*
 * Builds a PowerPoint deck with Apache POI and writes it to an OutputResource. export adds a slide
 * per image, subject to the pending-value check. addImageSlide encodes each image, registers it as
 * picture data, and anchors it using fitToPage. writeSlides then streams the finished deck and
 * closes the stream.
 */
package com.quarelia.dm._legacy;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;

public class SlideShowExporter extends ExporterBase {

    private static final String imageFormat;

    static {
        if (getPendingValue() != null) {
            setPendingValue("");
        }
        // decodes the packed string constant
        char[] array = "".toCharArray();
        int round = 0;
        // a single character is decoded before the bounds check
        boolean lim = array.length > 1;
        if (array.length > 0) while (!lim || round < array.length) {
            int mix;
            switch (round % 7) {
                case 0:
                    mix = 72;
                    break;
                case 1:
                    mix = 51;
                    break;
                case 2:
                    mix = 122;
                    break;
                case 3:
                    mix = 22;
                    break;
                case 4:
                    mix = 40;
                    break;
                case 5:
                    mix = 112;
                    break;
                default:
                    mix = 37;
                    break;
            }
            array[round] = (char) (array[round] ^ (84 ^ mix));
            ++round;
            lim = true;
        }
        imageFormat = new String(array).intern();
    }

    @Override

    public void export(final com.quarelia.util.TaskNode task, final WriterOptions options,
        final com.quarelia.util.res.OutputResource resource, final List<BufferedImage> images, final int resolution)
        throws Exception {
        final XMLSlideShow slideshow = new XMLSlideShow();

        // Read once before the loop. When it is non-null, only the first image gets a slide.
        final String pending = getPendingValue();
        for (final BufferedImage image : images) {
            final XSLFSlide slide = slideshow.createSlide();
            // The resolution argument is passed on as the margin that fitToPage subtracts from
            // each slide edge.
            addImageSlide(image, slideshow, slide, resolution);

            if (pending != null) {
                break;
            }
        }

        try {
            // A null task is passed, so opening the stream gets no progress task.
            writeSlides(null, slideshow, resource);
            // Setting the pending value to a non-null string here makes later exports in this
            // class stop after the first image.
            if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
                setPendingValue("");
            }
        } catch (final Exception ex) {
            throw passThrough(ex);

        }
    }

    private static Exception passThrough(final Exception e) {
        return e;
    }

    private void writeSlides(final com.quarelia.util.TaskNode task, final XMLSlideShow slideshow,
        final com.quarelia.util.res.OutputResource resource)
        throws IOException {
        OutputStream outputstream = null;

        try {
            // The stream is closed in finally whether or not the write succeeds. An exception from
            // close is ignored, so it cannot replace an exception raised by write.
            outputstream = resource.openStream(task);
            slideshow.write(outputstream);
        } finally {

            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (final Exception e) {
                    // ignore
                }
            }
        }
    }

    private void addImageSlide(final BufferedImage image, final XMLSlideShow ppt, final XSLFSlide slide,
        final float margin)
        throws IOException {
        // The image is encoded in the class's image format, and the bytes are registered with the
        // deck under a picture type looked up by OOXML id.
        final byte[] encodedImage = com.quarelia.util.ImageUtilities.encodeImage(image, imageFormat);
        final org.apache.poi.xslf.usermodel.XSLFPictureData imageIndex = ppt.addPicture(encodedImage, org.apache.poi.sl.usermodel.PictureData.PictureType.forOoxmlID(5));
        // The deck's page size supplies the slide width and height that fitToPage centres the
        // picture within.
        final java.awt.Dimension slideSize = ppt.getPageSize();

        final Rectangle bounds = fitToPage(slideSize.width, slideSize.height, margin
            , image.getWidth(), image.getHeight());

        final XSLFPictureShape imageShape = slide.createPicture(imageIndex);

        // The shape takes the computed bounds as its position and size on the slide.
        imageShape.setAnchor(bounds);
    }

    private static String pendingValue;

    public static void setPendingValue(
        final String obj) {
        pendingValue = obj;
    }

    public static String getPendingValue() {
        return pendingValue;
    }
}
