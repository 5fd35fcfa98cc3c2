/*
 * Exports the metadata of a stored project model as up to four tables: blocks with their outputs,
 * tabs and tables per block, per-tab links, and a field-reference summary. runInternal first
 * resolves the target location, rejecting a locked one. It then loads the model, either from a
 * project descriptor found there or by reading the location into a settings resource and opening
 * it through an editor factory. The one model feeds writeBlocks, writeTabs, writeFiles and
 * writeSummary in that order. Each writer returns at once when its output is absent; otherwise it
 * writes a header of string columns, writes rows block by block and closes the output.
 */
package com.quarelia.datamodel;

import com.quarelia.StoredModelSetting;
import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.FileResolver;
import com.quarelia.ItemRegistry3;
import com.quarelia.LocationOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.ModelResult;
import com.quarelia.PlatformSettings;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.pub.EditorFactory;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.MessageException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Runner whose options type is ProjectMetaOptions; everything it reads about options and
 * environment comes through the inherited context.
 */
public class ModelExporter extends AbstractQueryRunner<ProjectMetaOptions> {

   /**
    * Text table read by fixed index for column headers, error messages and link pieces; every
    * index used below lies within the 27 slots the static block allocates.
    */
   private static final String[] STRINGS;

   // Decodes the class's string table.
   static {
      final String[] decoded = new String[27];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0010';
      int offset = -1;
      if (encoded.length() > 0) outer:
      while (true) {
         int key = 27;
         offset++;
         String chunk = encoded.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            final char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
               final int mask;
               switch (pos % 7) {
                  case 0:
                     mask = 79;
                     break;
                  case 1:
                     mask = 78;
                     break;
                  case 2:
                     mask = 56;
                     break;
                  case 3:
                     mask = 44;
                     break;
                  case 4:
                     mask = 58;
                     break;
                  case 5:
                     mask = 13;
                     break;
                  default:
                     mask = 89;
                     break;
               }
               chars[pos] = (char) (chars[pos] ^ (key ^ mask));
               pos++;
            } while (pos < chars.length);
            final String value = new String(chars).intern();
            decoded[count++] = value;
            offset += chunkLength;
            if (stage == 0) {
               if (offset < encodedLength) {
                  chunkLength = encoded.charAt(offset);
               } else {
                  break outer;
               }
            } else {
               if (offset < encodedLength) {
                  chunkLength = encoded.charAt(offset);
                  continue outer;
               }
               encoded = "";
               encodedLength = "".length();
               chunkLength = '\t';
               offset = -1;
            }
            key = 32;
            offset++;
            chunk = encoded.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }
      STRINGS = decoded;
   }

   /**
    * Only hands the execution context to the superclass; the class keeps no other state beyond the
    * static text table.
    */
   public ModelExporter(ExecutionContext2<ProjectMetaOptions> ctx) {
      super(ctx);
   }


   /**
    * Outputs are looked up by OutputKey2 names, so a key absent from the map gives null and that
    * writer does nothing. Resolving the location comes first, so a locked target fails before
    * anything is read. The method always returns null.
    */
   @Override
   protected DisplayValue runInternal(final Map<String, Output2> outputs, Grid ctx, final TaskNode taskNode)
         throws Exception {

      final FileLocationOptionsGroup flg = resolveLocation();
      final ProjectModel3 storedModel = loadStoredModel(flg);
      writeBlocks(storedModel, outputs.get(OutputKey2.BLOCKS.name));
      writeTabs(storedModel, outputs.get(OutputKey2.TABS.name));
      writeFiles(flg, storedModel, outputs.get(OutputKey2.FILES.name));
      writeSummary(storedModel, outputs.get(OutputKey2.SUMMARY.name));

      return null;
   }


   /**
    * Tries the cheap path first: a project descriptor at the source that opens to a Project yields
    * its model directly. Otherwise it copies the source into a fresh settings location and opens
    * that through EditorFactory, requiring a loaded result whose content holds a non-null stored
    * model.
    */
   private ProjectModel3 loadStoredModel(final FileLocationOptionsGroup sourceFileLocationOptions)
         throws ContextException, IOException {

      // Check Project file:
      final DataSource2 sourceDataSource = sourceFileLocationOptions.forItem(context.getPrimaryEnv())
            .connect(context.getOptions2().locationOptions);

      // findDescriptor returns an Optional; orElse(null) turns "no descriptor" into the null
      // checked just below.
      final Resource projectFileResource = sourceDataSource.findDescriptor().orElse(null);

      if (projectFileResource != null) {
         // Project file exists on source.
         final Project sourceProject = ItemRegistry3.instance.openResource(projectFileResource);
         // A descriptor that does not open to a project is not an error here; control falls
         // through to the editor path.
         if (sourceProject != null) {
            return sourceProject.getModel();
         }
      }

      // Open Designer on stored Dashboard:

      final ResourceSettings rset = ResourceLoader2.createSettings(
            sourceFileLocationOptions.settingsFor(context.getOptions2().locationOptions));

      final EditorFactory editorFactory;

      // Reading and opening share one try, so a failure in either is reported quietly and then
      // rethrown as an ErrorInfo carrying the cause. The finally block closes the settings
      // location on success and on failure alike.
      try {
         sourceDataSource.readInto(rset.getLocation());
         editorFactory = EditorFactory.create(rset.getLocation());
      } catch (Exception e) {
         ErrorReporter3.reportQuietly(e);
         throw ErrorInfo.create(STRINGS[1], STRINGS[9], e);
      } finally {
         rset.getLocation().close();
      }

      // Retrieve model metadata.

      final ModelResult modelResult = editorFactory.getTask().getResult();
      if (!modelResult.isLoaded()) {
         throw new MessageException(STRINGS[7]);
      }

      // The cast assumes the loaded content is a StoredModelSetting; any other content type ends
      // in a ClassCastException instead of a message.
      final StoredModelSetting dashboard = (StoredModelSetting) modelResult.getContent();

      final ProjectModel3 storedModel = dashboard.storedModel;
      if (storedModel == null) {
         throw new MessageException(STRINGS[17]);
      }
      return storedModel;
   }


   /**
    * Uses the target group of the configured location options and throws a message when that group
    * reports itself locked for those options.
    */
   private FileLocationOptionsGroup resolveLocation() {
      final FileLocationOptionsGroup fileLocationOptionsGroup = context.getOptions2().locationOptions.getTarget();
      if (fileLocationOptionsGroup.isLocked(context.getOptions2().locationOptions, true)) {
         throw new MessageException(STRINGS[23]);
      }
      return fileLocationOptionsGroup;
   }


   /**
    * Writes four string columns. A block with no output metadata gets a single row whose last two
    * cells are null. Otherwise it gets one row per output, e.g. a block with two outputs yields
    * two rows sharing the block name and type.
    */
   private void writeBlocks(final ProjectModel3 storedModel, final Output2 output) throws Exception {
      if (output == null) {
         return;
      }

      final List<FieldMeta> header = new ArrayList<>();
      header.add(new FieldMeta(STRINGS[10], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[14], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[4], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[20], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      output.writeHeader(header);

      // Each row: block name, block type, output name, output fields as JSON

      for (final Block block : storedModel.workflow.blocks) {
         final List<List<String>> rows = new ArrayList<>();
         // The checks are ordered so a null meta or null output list is tested before isEmpty is
         // called.
         if (block.meta == null || block.meta.outputMeta == null || block.meta.outputMeta.isEmpty()) {
            final List<String> blockRow = new ArrayList<>();
            blockRow.add(block.name);
            blockRow.add(DefinitionRegistry.lookup(block).getInternalName());
            blockRow.add(null);
            blockRow.add(null);
            rows.add(blockRow);
         } else {
            for (final OutputMeta outputMeta : block.meta.outputMeta) {
               final List<String> outputRow = new ArrayList<>();
               outputRow.add(block.name);
               outputRow.add(DefinitionRegistry.lookup(block).getInternalName());
               outputRow.add(outputMeta.outputName);
               // Fields are converted to schema fields and serialised as pretty JSON; an output
               // without a field list leaves that cell null instead of an empty JSON array.
               if (outputMeta.fields != null) {
                  // Convert output fields to schema fields:
                  final List<Object> coalescedFields = new ArrayList<>();
                  outputMeta.fields.forEach(field -> coalescedFields.add(SchemaField.fromSourceField(field)));

                  outputRow.add(JsonBinder.clearedInstance.toPrettyJson(coalescedFields));
               } else {
                  outputRow.add(null);
               }
               rows.add(outputRow);
            }
         }
         // Rows are flushed per block, so the output receives one batch for each block.
         output.writeRows(rows);
      }

      output.close();
   }


   /**
    * Writes one row per block: block name, the names of all tabs under the root tab, and the table
    * titles.
    */
   private void writeTabs(final ProjectModel3 storedModel, final Output2 output) throws Exception {
      if (output == null) {
         return;
      }

      final List<FieldMeta> header = new ArrayList<>();
      header.add(new FieldMeta(STRINGS[22], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[25], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[15], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      output.writeHeader(header);

      // Each row: block name, joined tab names, joined table titles

      for (final Block block : storedModel.getBlocks()) {
         // The fully qualified com.quarelia.Output2 is a different type from the Output2 writer
         // parameter; each block's content must be that dashboard type or the cast fails.
         final com.quarelia.Output2 dashboard = (com.quarelia.Output2) block.getContent();

         final List<List<String>> rows = new ArrayList<>();
         // Tab names and table titles may contain nulls here; joinNames drops them while
         // joinNumbered replaces them.
         final List<String> tabNames = dashboard.rootTab.getDescendants()
               .stream()
               .map(tab -> tab.name)
               .collect(Collectors.toList());
         final List<String> tableNames = dashboard.tables.stream()
               .map(table -> table.customTitle)
               .collect(Collectors.toList());

         final List<String> blockRow = new ArrayList<>();
         blockRow.add(nullIfEmpty(block.name));
         blockRow.add(joinNames(tabNames));
         blockRow.add(joinNumbered(tableNames));
         rows.add(blockRow);

         output.writeRows(rows);
      }

      output.close();
   }


   /**
    * Each null entry becomes the STRINGS[8] prefix plus a running number starting at 1, while
    * non-null entries pass unchanged. For example, [null, "Sales", null] becomes prefix+"1",
    * "Sales", prefix+"2" before joining. The AtomicInteger gives the lambda a mutable counter, and
    * an empty list ends as null through nullIfEmpty.
    */
   static String joinNumbered(final List<String> strings) {
      final AtomicInteger number = new AtomicInteger();
      return nullIfEmpty(strings.stream()
            .map(s -> s == null ? STRINGS[8] + number.incrementAndGet() : s)
            .filter(s -> s != null)
            .collect(Collectors.joining("")));
   }


   /**
    * Drops null names before joining; an empty list or one holding only nulls yields null.
    */
   static String joinNames(final List<String> strings) {
      return nullIfEmpty(strings.stream().filter(s -> s != null).collect(Collectors.joining("")));
   }


   /**
    * Maps blank strings, as judged by StringUtil.isBlank, to null so empty cells are written as
    * null.
    */
   private static String nullIfEmpty(final String str) {
      return StringUtil.isBlank(str) ? null : str;
   }


   /**
    * Writes one row per named tab per block. The two link columns are filled only when the
    * platform template file lies under the resolved source location; otherwise both stay null.
    */
   private void writeFiles(final FileLocationOptionsGroup flg, final ProjectModel3 storedModel, final Output2 output)
         throws IOException, Exception {
      if (output == null) {
         return;
      }

      // Resolve base resources and the template path relative to the source location:

      final Resource warRes = PlatformSettings.instance.resourceFor(true);
      final Resource serverRes = PlatformSettings.instance.resourceFor(false);

      final Resource templateFile = PlatformSettings.instance.getTemplate();
      String relativeTemplateFileForURI = null;
      if (templateFile != null) {
         // Relativize template file too:
         if (flg instanceof FileResolver) {
            final Resource resolvedLocation = ((FileResolver) flg)
                  .resolve((FileLocationOptions) context.getOptions2().locationOptions);
            if (templateFile.isUnder(resolvedLocation)) {
               relativeTemplateFileForURI = ResourceLoader2.relativize(templateFile, resolvedLocation);
            }
         }
      }

      final List<FieldMeta> header = new ArrayList<>();
      header.add(new FieldMeta(STRINGS[6], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[12], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[0], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[21], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      output.writeHeader(header);

      for (final Block block : storedModel.getBlocks()) {
         final com.quarelia.Output2 dashboard = (com.quarelia.Output2) block.getContent();

         final List<String> tabNames = dashboard.rootTab.getDescendants()
               .stream()
               .map(tab -> tab.name)
               .filter(name -> name != null)
               .collect(Collectors.toList());
         for (final String tabName : tabNames) {

            final List<String> blockRow = new ArrayList<>();
            blockRow.add(nullIfEmpty(block.name));
            blockRow.add(nullIfEmpty(tabName));

            // Block and tab names are URL-encoded before being appended, and the two links use
            // different separators from the text table. Concatenating a Resource relies on its
            // string form.
            if (relativeTemplateFileForURI != null) {
               final String escapedBlockName = UrlUtil.encode(block.name)
                     .replace("", STRINGS[13]);
               final String escapedTabName = UrlUtil.encode(tabName)
                     .replace("", STRINGS[16]);
               blockRow.add(warRes + relativeTemplateFileForURI + STRINGS[18] + escapedBlockName
                     + STRINGS[2] + escapedTabName);

               final String serverEscapedBlockName = UrlUtil.encode(block.name)
                     .replace("", STRINGS[16]);
               final String serverEscapedTabName = UrlUtil.encode(tabName)
                     .replace("", STRINGS[16]);
               blockRow.add(serverRes + relativeTemplateFileForURI + STRINGS[3] + serverEscapedBlockName
                     + STRINGS[24] + serverEscapedTabName);
            } else {
               blockRow.add(null);
               blockRow.add(null);
            }

            // Unlike the other writers, rows go out one at a time through writeRow.
            output.writeRow(blockRow);
         }
      }

      output.close();
   }


   /**
    * Collects field references per block into string rows, then sorts them and removes duplicates
    * before writing.
    */
   private void writeSummary(final ProjectModel3 storedModel, final Output2 output) throws IOException, Exception {
      if (output == null) {
         return;
      }

      final List<FieldMeta> header = new ArrayList<>();
      header.add(new FieldMeta(STRINGS[11], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[5], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[26], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      header.add(new FieldMeta(STRINGS[19], DataType2.STRING, ExtendedMetaUtils.nullFormula()));
      output.writeHeader(header);

      for (final Block b : storedModel.getBlocks()) {
         final com.quarelia.Output2 dashboard = (com.quarelia.Output2) b.getContent();
         final List<List<String>> rows = new ArrayList<>();

         // The collector fills rows through the ReportItem; the raw List cast lets the typed row
         // list be passed in unchanged.
         new FieldReferenceCollector(dashboard)
               .collectReferences(new ReportItem(storedModel, b.name, dashboard, (List) rows));

         // Sort by string representation of each row:
         Collections.sort(rows, (o1, o2) -> o1.toString().compareTo(o2.toString()));

         // Remove duplicates:
         final Set<List<String>> noDuplicates = new LinkedHashSet<>(rows); // This does not change the order.
         rows.clear();
         rows.addAll(noDuplicates);

         output.writeRows(rows);
      }

      output.close();
   }

}
