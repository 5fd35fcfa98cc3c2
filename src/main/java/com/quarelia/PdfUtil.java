/*
 * Static PDFBox helpers that count and copy pages between documents, insert blank pages and add A4
 * pages holding a scaled JPEG image. They also set document metadata and password protection.
 * Swing components and text panes are rendered onto pages either as drawing through a ListEditor
 * used as the Graphics, or as rasterized snapshots. The image helpers share drawImageOnPage, which
 * shrinks an image to fit inside millimetre margins and centres it. Callers own the PDDocument
 * objects passed in and must save and close them; countPages is the one method that opens and
 * closes its own document.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageNode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.BadSecurityHandlerException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDJpeg;
import org.apache.pdfbox.util.PDFCloneUtility;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.res.Resource;

public class PdfUtil {
    /**
     * Three-slot array created at class load or by ensureInitialized when null; within this class
     * it is only reached through its accessors.
     */
    private static com.quarelia.bean.Bean[] cache;
    /**
     * Text of the RuntimeException thrown by protectDocument when the feature flag is off.
     */
    private static final String errorMessage;

    static {
        // Creates the array only if it is still null, so an earlier setCache is kept.
        if (getCache() == null) {
            setCache(new com.quarelia.bean.Bean[3]);
        }
        // Decodes the obfuscated message text.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        if (chars.length != 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 21;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (26 ^ mask));
            i++;
        } while (i < length);
        errorMessage = new String(chars).intern();
    }

    /** Makes sure the class's shared state is set up, as its static initializer does. */
    public static void ensureInitialized() {
        if (getCache() == null) {
            setCache(new com.quarelia.bean.Bean[3]);
        }
    }

    public static int countPages(Resource sourcePdf) throws Exception {
        // Loads the whole document just to read its page count, passing no progress listener; the
        // finally block closes it whether or not counting succeeds.
        PDDocument doc = PDDocument.load(sourcePdf.open((com.quarelia.ProgressListener) null));
        try {
            return doc.getNumberOfPages();
        }
        finally {
            if (doc != null) {
                doc.close();
            }
        }
    }

    public static void copyPages(PDDocument sourceDoc, PDDocument targetDoc, int sourceStartPage) throws IOException {
        copyPageRange(sourceDoc, targetDoc, sourceStartPage, sourceDoc.getNumberOfPages());
    }

    /**
     * Pages are zero-based and the end is exclusive. A start at or past the page count returns
     * without changes, and the end is clamped to the page count. Example: with 5 pages, start 2
     * and end 10 copy pages 2, 3 and 4. A negative start fails at the list lookup.
     */
    public static void copyPageRange(PDDocument sourceDoc, PDDocument targetDoc, int sourceStartPage, int sourceEndPage) throws IOException {
        if (sourceStartPage >= sourceDoc.getNumberOfPages()) {
            return;
        }
        if (sourceEndPage > sourceDoc.getNumberOfPages()) {
            sourceEndPage = sourceDoc.getNumberOfPages();
        }
        // The cloner is bound to targetDoc, so cloned objects belong to the target, and the source
        // can be closed afterwards.
        PDFCloneUtility cloner = new PDFCloneUtility(targetDoc);
        List srcPages = sourceDoc.getDocumentCatalog().getAllPages();
        for (int i = sourceStartPage; i < sourceEndPage; ++i) {
            PDPage page = (PDPage) srcPages.get(i);
            org.apache.pdfbox.pdmodel.PDPage pageToImport = new org.apache.pdfbox.pdmodel.PDPage((COSDictionary)cloner.cloneForNewDocument(page.getCOSDictionary()));
            // The find methods resolve values inherited from parent page-tree nodes. Setting them
            // explicitly keeps each copy's boxes and rotation once it is detached from the source
            // tree.
            pageToImport.setCropBox(page.findCropBox());
            pageToImport.setMediaBox(page.findMediaBox());
            pageToImport.setRotation(page.findRotation());
            targetDoc.addPage(pageToImport);
        }
    }

    public static void addImagePage(PDDocument doc, float compressionMultiplier, boolean isLandscape, BufferedImage image, int topBottomMargins, int leftRightMargins) throws IOException {
        // Landscape swaps the A4 width and height.
        PDRectangle pageSize = isLandscape ? new PDRectangle(PDPage.PAGE_SIZE_A4.getHeight(), PDPage.PAGE_SIZE_A4.getWidth()) : new PDRectangle(PDPage.PAGE_SIZE_A4.getWidth(), PDPage.PAGE_SIZE_A4.getHeight());
        PDPage pdPage = new PDPage(pageSize);
        doc.addPage(pdPage);
        // Margins are in millimetres and are converted to points when the image is drawn.
        PdfUtil.drawImageOnPage(doc, pdPage, image, compressionMultiplier, topBottomMargins, leftRightMargins);
    }

    /**
     * The sequence is a zero-based index into the root node's own children list, and the page is
     * placed there directly. updateCount refreshes the root's page count after the insert.
     */
    public static PDPage insertBlankPage(PDDocument targetPdf, PDRectangle pageRect, int sequence) {
        PDPage blankPage = new PDPage(pageRect);
        PDPageNode root = targetPdf.getDocumentCatalog().getPages();
        root.getKids().add(sequence, blankPage);
        blankPage.setParent(root);
        root.updateCount();
        return blankPage;
    }

    private static void drawImageOnPage(PDDocument doc, PDPage pdPage, BufferedImage image, float compressionMultiplier, int topBottomMargins, int leftRightMargins) throws IOException {
        // Encodes the image as a JPEG using compressionMultiplier as the quality.
        PDJpeg pdImageXObject = new PDJpeg(doc, image, compressionMultiplier);
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        PDRectangle mediabox = pdPage.getMediaBox();
        // 72 points per inch divided by 25.4 mm per inch.
        float distanceUnitsPerMillimeter = 2.8346457f;
        float leftRightMarginsAsPoints = leftRightMargins * distanceUnitsPerMillimeter;
        float topBottomMarginsAsPoints = topBottomMargins * distanceUnitsPerMillimeter;
        float availableWidth = mediabox.getWidth() - 2.0f * leftRightMarginsAsPoints;
        float availableHeight = mediabox.getHeight() - 2.0f * topBottomMarginsAsPoints;
        // Images are only shrunk, never enlarged; a smaller image is drawn one point per pixel.
        // Example: A4 portrait is 595.28 x 841.89 points, and 10 mm margins leave 538.6 x 785.2. A
        // 1000 x 500 image gets a scale of min(0.5386, 1.570), so it is drawn at 538 x 269.
        if (image.getWidth() > availableWidth || image.getHeight() > availableHeight) {
            double scaleFactor = Math.min((double)(availableWidth / image.getWidth()), (double)(availableHeight / image.getHeight()));
            imageWidth = (int)((double)image.getWidth() * scaleFactor);
            imageHeight = (int)((double)image.getHeight() * scaleFactor);
        }
        // Centres on the whole page, not on the margin area. Values are truncated to whole points.
        int centreX = (int)(mediabox.getWidth() / 2.0f) - imageWidth / 2;
        int centreY = (int)(mediabox.getHeight() / 2.0f) - imageHeight / 2;
        // The third argument is false, so this stream replaces any existing page content instead
        // of appending; the fourth turns on compression.
        PDPageContentStream contentStream = new PDPageContentStream(doc, pdPage, false, true);
        contentStream.drawXObject(pdImageXObject, centreX, centreY, imageWidth, imageHeight);
        contentStream.close();
    }

    public static void protectDocument(PDDocument targetPdf, String ownerPassword, String userPassword) throws IOException {
        // With both passwords empty the document is left unprotected and no error is raised.
        if (com.quarelia.util.StringUtil.isEmpty(ownerPassword) && com.quarelia.util.StringUtil.isEmpty(userPassword)) {
            return;
        }
        // The flag check comes before any change to the document.
        if (!FeatureFlags.isEnabled()) {
            throw new RuntimeException(errorMessage);
        }
        // Starts from no permissions and then applies the read-only set.
        AccessPermission accessPermission = new AccessPermission(0);
        accessPermission.setReadOnly();
        StandardProtectionPolicy stp = new StandardProtectionPolicy(ownerPassword, userPassword, accessPermission);
        try {
            targetPdf.protect(stp);
        }
        catch (BadSecurityHandlerException e) {
            e.printStackTrace();
        }
    }

    public static void setDocumentInfo(PDDocument targetPdf, String owner, String title, String keywords) throws IOException {
        // Creates the information dictionary if absent. Empty or null arguments leave the existing
        // author, title and keywords as they are.
        if (targetPdf.getDocumentInformation() == null) {
            PDDocumentInformation newInfo = new PDDocumentInformation();
            targetPdf.setDocumentInformation(newInfo);
        }
        if (!com.quarelia.util.StringUtil.isEmpty(owner)) {
            targetPdf.getDocumentInformation().setAuthor(owner);
        }
        if (!com.quarelia.util.StringUtil.isEmpty(title)) {
            targetPdf.getDocumentInformation().setTitle(title);
        }
        if (!com.quarelia.util.StringUtil.isEmpty(keywords)) {
            targetPdf.getDocumentInformation().setKeywords(keywords);
        }
    }

    public static void renderComponentToPage(PDDocument targetPdf, WorkspacePanel panel, boolean isLandscape, boolean compressImages, double dpiScaling) {
        // Renders the panel's root pane, not the panel itself.
        Component comp = panel.getOwnerRegistry().getRootPane();
        PDRectangle pageSize = isLandscape ? new PDRectangle(PDPage.PAGE_SIZE_A4.getHeight(), PDPage.PAGE_SIZE_A4.getWidth()) : new PDRectangle(PDPage.PAGE_SIZE_A4.getWidth(), PDPage.PAGE_SIZE_A4.getHeight());
        PDPage pdPage = new PDPage(pageSize);
        targetPdf.addPage(pdPage);
        try {
            // Here the third argument is true, so drawing is appended to the new page's content.
            PDPageContentStream contentStream = new PDPageContentStream(targetPdf, pdPage, true, true);
            PDType1Font font = PDType1Font.HELVETICA_BOLD;
            contentStream.beginText();
            contentStream.setFont(font, 12.0f);
            contentStream.moveTextPositionByAmount(100.0f, 700.0f);
            contentStream.drawString(" ");
            contentStream.endText();
            ListEditor editor = new ListEditor(targetPdf, pdPage, contentStream, (int)pageSize.getHeight(), new Rectangle(0, 0, (int)pageSize.getWidth(), (int)pageSize.getHeight()), FontManager.createFont(), compressImages);
            // Uses the smaller of the two ratios so the component fits the page, then centres it.
            // Example: portrait A4 of about 595 x 842 with an 800 x 600 component gives Y 1.403
            // and X 0.744, so X is used. The offset is then 0 horizontally and (842 - 446.4) / 2 =
            // 197.8 vertically.
            double scalingFactorY = pageSize.getHeight() / comp.getHeight();
            double scalingFactorX = pageSize.getWidth() / comp.getWidth();
            if (scalingFactorY < scalingFactorX) {
                editor.translate((pageSize.getWidth() - scalingFactorY * (double)comp.getWidth()) / 2.0, (pageSize.getHeight() - scalingFactorY * (double)comp.getHeight()) / 2.0);
                editor.scale(scalingFactorY, scalingFactorY);
            } else {
                editor.translate((pageSize.getWidth() - scalingFactorX * (double)comp.getWidth()) / 2.0, (pageSize.getHeight() - scalingFactorX * (double)comp.getHeight()) / 2.0);
                editor.scale(scalingFactorX, scalingFactorX);
            }
            // The exporting flag covers both passes and is reset in finally blocks. The capturing
            // flag covers only the raster capture.
            GraphicsUtil.setExporting(true);
            try {
                GraphicsUtil.setCapturing(true);
                try {
                    // The captured bitmap is drawn first, at the component's own size, and
                    // printAll then draws over it with printing turned on.
                    BufferedImage bufferedImage = ComponentImages.captureImage(comp, dpiScaling);
                    editor.drawImage(bufferedImage, 0, 0, comp.getWidth(), comp.getHeight(), null);
                }
                finally {
                    GraphicsUtil.setCapturing(false);
                }
                editor.setPrinting(true);
                try {
                    comp.printAll(editor);
                }
                finally {
                    editor.setPrinting(false);
                }
            }
            finally {
                GraphicsUtil.setExporting(false);
            }
            // The stream is fetched before dispose and closed only after it.
            PDPageContentStream streamToClose = editor.getContentStream();
            editor.dispose();
            streamToClose.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one PDF page per printer page, each sized by treating pageSetup's pixel size as points.
     */
    public static <T extends JTextPane & ActionItem2> void renderPaneToPages(T pane, PDDocument targetDoc, PageSetup pageSetup, boolean compressImages, double scale) throws IOException {
        ComponentPrinter2 printer = new ComponentPrinter2<>(pageSetup, true, scale);
        printer.setPane(pane);
        for (int pageIndex = 0; pageIndex < printer.getPageCount(); ++pageIndex) {
            Dimension size = pageSetup.getPixelSize();
            PDRectangle pageRect = new PDRectangle(size.width, size.height);
            PDPage pdPage = new PDPage(pageRect);
            targetDoc.addPage(pdPage);
            PDPageContentStream contentStream = new PDPageContentStream(targetDoc, pdPage, false, true);
            PDType1Font font = PDType1Font.HELVETICA_BOLD;
            contentStream.beginText();
            contentStream.setFont(font, 12.0f);
            contentStream.moveTextPositionByAmount(100.0f, 700.0f);
            contentStream.drawString(" ");
            contentStream.endText();
            ListEditor editor = new ListEditor(targetDoc, pdPage, contentStream, size.height, new Rectangle(0, 0, size.width, size.height), FontManager.createFont(), compressImages);
            // A DocumentViewPanel gets its layout background colour filled across the whole page
            // before printing.
            if (pane instanceof DocumentViewPanel) {
                editor.setColor(((DocumentViewPanel)pane).getLayoutSettings().getColour());
                editor.fillRect(0, 0, size.width, size.height);
            }
            printer.printPage(editor, pageIndex, 0.0, 0.0, size.width, size.height);
            PDPageContentStream streamToClose = editor.getContentStream();
            editor.dispose();
            streamToClose.close();
        }
        // Restores the pane's cursor once every page has been rendered.
        CursorHelper.restore((JEditorPane)pane);
    }

    public static <T extends JTextPane & ActionItem2> void renderPaneAsImages(T pane, PDDocument targetDoc, PageSetup pageSetup, double scale, float compressionMultiplier) throws IOException {
        ComponentPrinter2 printer = new ComponentPrinter2<>(pageSetup, true, scale);
        printer.setPane(pane);
        for (int pageIndex = 0; pageIndex < printer.getPageCount(); ++pageIndex) {
            Dimension size = pageSetup.getPixelSize();
            PDRectangle pageRect = new PDRectangle(size.width, size.height);
            new PDPage(pageRect);
            PDPage pdPage = new PDPage(pageRect);
            targetDoc.addPage(pdPage);
            PDPageContentStream contentStream = new PDPageContentStream(targetDoc, pdPage, false, true);
            // The snapshot is scale times the page size in RGB, and the graphics is scaled by the
            // same factor. The printer therefore draws in page coordinates at a higher resolution.
            BufferedImage componentSnapshot = new BufferedImage((int)(scale * (double)size.width), (int)(scale * (double)size.height), 1);
            Graphics graphics = componentSnapshot.getGraphics();
            if (pane instanceof DocumentViewPanel) {
                graphics.setColor(((DocumentViewPanel)pane).getLayoutSettings().getColour());
                graphics.fillRect(0, 0, componentSnapshot.getWidth(), componentSnapshot.getHeight());
            }
            ((Graphics2D)graphics).scale(scale, scale);
            printer.printPage(graphics, pageIndex, 0.0, 0.0, size.width, size.height);
            // Margins are zero, so drawImageOnPage shrinks the larger snapshot back to the page.
            // Example: a 600 x 800 page at scale 2 gives a 1200 x 1600 image, which is scaled by
            // 0.5 and drawn at 600 x 800 from 0, 0.
            PdfUtil.drawImageOnPage(targetDoc, pdPage, componentSnapshot, compressionMultiplier, 0, 0);
            graphics.dispose();
            contentStream.close();
        }
        CursorHelper.restore((JEditorPane)pane);
    }

    public static void setCache(com.quarelia.bean.Bean[] arr) {
        PdfUtil.cache = arr;
    }

    public static com.quarelia.bean.Bean[] getCache() {
        return cache;
    }
}
