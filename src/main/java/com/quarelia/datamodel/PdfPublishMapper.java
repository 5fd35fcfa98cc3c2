/*
 * Singleton converter between PdfPublisherOptions nodes and legacy PdfPublishTask objects.
 * toLegacy and fromLegacy copy the same fields in opposite directions: the target location through
 * ExportTargetConverter, insert behaviour by mapping between two sets of enum constants, passwords
 * and document metadata, orientation as a landscape flag, format, image quality, post-process
 * command, and screenshot settings through ScreenshotOptionsMapper. Both methods read
 * PageOrientation.getMarkers() first, and a null result forces the page orientation to portrait.
 * locationKey is built once at class load and used as the logger prefix while the location is
 * converted.
 */
package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.PdfInsertBehaviour;
import com.quarelia.PdfOptions;
import com.quarelia.PdfPublishTask;
import com.quarelia.bean.Bean;

public class PdfPublishMapper extends PublisherConverter<PdfPublisherOptions,PdfPublishTask> {

  /**
   * Logger prefix for location conversion in fromLegacy; assigned once in the static block below.
   */
  private static final String locationKey;

  static {
    // XOR-decodes the logger prefix; the first character is always decoded
    char[] chars = "".toCharArray();
    int index = 0;
    // The length check in front of the do-while keeps an empty array from being indexed.
    if (chars.length > 0) do {
      int key;
      switch (index % 7) {
      case 0:
        key = 32;
        break;
      case 1:
        key = 67;
        break;
      case 2:
        key = 113;
        break;
      case 3:
        key = 127;
        break;
      case 4:
        key = 83;
        break;
      case 5:
        key = 33;
        break;
      default:
        key = 62;
        break;
      } // switch
      // Each character is XORed with 41 combined with a key that cycles through seven values by
      // index mod 7, so indices 0 and 7 use the same key.
      chars[index] = (char) (chars[index] ^ (41 ^ key));
      index++;
    } while (index < chars.length);

    // Interned so every use shares one String instance.
    locationKey = new String(chars).intern();
  }

  /**
   * The only instance, since the constructor is private.
   */
  public static final PdfPublishMapper INSTANCE = new PdfPublishMapper();

  private PdfPublishMapper() {
  }

  @Override
  public BlockDefinition<PdfPublisherOptions> getFactory() {
    return PublisherFactories.PDF;
  }

  @Override
  public boolean acceptsPublisher(ExportTask task) {
    return task instanceof PdfPublishTask;
  }

  @Override
  public PdfPublishTask toLegacy(PdfPublisherOptions node) {
    // Read once per call; when null, landscape is turned off below and the insert tests after a
    // match still run.
    int[] markers = PageOrientation.getMarkers();

    PdfPublishTask task = new PdfPublishTask();
    PdfOptions options = task.pdfPublishOptions;
    options.target = ExportTargetConverter.INSTANCE.fromOptions(node.locationOptions);
    // Each test compares the node's single enum value with a different constant, so at most one
    // branch matches whether or not it breaks early. If none matches, the task keeps its own
    // default insert behaviour.
    insert: {
      if (node.insertBehaviour == InsertBehaviour.OVERWRITE) {
        options.insertBehaviour = InsertBehaviour.OVERWRITE;
        if (markers != null) break insert;
      }
      if (node.insertBehaviour == InsertBehaviour.BEGINNING) {
        options.insertBehaviour = InsertBehaviour.INSERT_AT_BEGINNING;
        if (markers != null) break insert;
      }
      if (node.insertBehaviour == InsertBehaviour.END) {
        options.insertBehaviour = InsertBehaviour.INSERT_AT_END;
        if (markers != null) break insert;
      }
      if (node.insertBehaviour == InsertBehaviour.POSITION) {
        options.insertBehaviour = InsertBehaviour.INSERT_AFTER_POSITION;
        // The position is copied only for POSITION; the other behaviours leave insertAfterPosition
        // untouched.
        options.insertAfterPosition = node.insertPosition;
      }
    }

    options.userPass = node.passwordForViewingPdfFile;
    options.ownerPass = node.passwordForEditingPdfFile;
    options.title = node.title;
    options.author = node.author;
    options.keywords = node.keywords;
    // LANDSCAPE becomes true only when markers are non-null; every other orientation gives false.
    if (node.orientation == PageOrientation.LANDSCAPE) {
      options.isLandscape = true;
      if (markers == null) options.isLandscape = false;
    } else {
      options.isLandscape = false;
    }

    options.setPublishFormat(node.format);
    // The node's quality is narrowed to the float the legacy options store.
    options.imageQuality = (float) node.imageQuality;
    options.postProcessCommand = node.postProcessCommand;

    // Screenshot settings are written onto the finished task last, after the PDF options are
    // filled.
    ScreenshotOptionsMapper.INSTANCE.applyToExportSettings(node.screenshotOptions, task);
    return task;
  }

  @Override
  public PdfPublisherOptions fromLegacy(PdfPublishTask task, Logger2 logger) {
    int[] markers = PageOrientation.getMarkers();
    PdfPublisherOptions node = new PdfPublisherOptions();

    PdfOptions options = task.pdfPublishOptions;

    // The true flag and the prefixed logger are passed through to ExportTargetConverter, which
    // builds the location options.
    node.locationOptions = ExportTargetConverter.INSTANCE.createLocation(options.target, true, logger.withPrefix(locationKey));

    insert: {
      if (options.insertBehaviour == InsertBehaviour.OVERWRITE) {
        node.insertBehaviour = InsertBehaviour.OVERWRITE;
        if (markers != null) break insert;
      }
      if (options.insertBehaviour == InsertBehaviour.INSERT_AT_BEGINNING) {
        node.insertBehaviour = InsertBehaviour.BEGINNING;
        if (markers != null) break insert;
      }
      if (options.insertBehaviour == InsertBehaviour.INSERT_AT_END) {
        node.insertBehaviour = InsertBehaviour.END;
        if (markers != null) break insert;
      }
      if (options.insertBehaviour == InsertBehaviour.INSERT_AFTER_POSITION) {
        node.insertBehaviour = InsertBehaviour.POSITION;
        // As in toLegacy, the position is carried over only for the after-position behaviour.
        node.insertPosition = options.insertAfterPosition;
      }
    }

    node.passwordForViewingPdfFile = options.userPass;
    node.passwordForEditingPdfFile = options.ownerPass;
    node.title = options.title;
    node.author = options.author;
    node.keywords = options.keywords;
    // A landscape task still gives PORTRAIT when markers are null.
    if (options.isLandscape) {
      node.orientation = PageOrientation.LANDSCAPE;
      if (markers == null) node.orientation = PageOrientation.PORTRAIT;
    } else {
      node.orientation = PageOrientation.PORTRAIT;
    }

    node.format = options.getPublishFormat();
    node.imageQuality = options.imageQuality;
    node.postProcessCommand = options.postProcessCommand;

    // Fills the node's existing screenshotOptions from the task rather than creating new ones.
    ScreenshotOptionsMapper.INSTANCE.toScreenshotRequest(task, node.screenshotOptions);

    // When Bean has no registry instance, PageOrientation's markers are replaced by a new
    // five-element array before the node is returned.
    if (Bean.getRegistryInstance() == null) PageOrientation.setMarkers(new int[5]);
    return node;
  }

}
