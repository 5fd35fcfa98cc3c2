package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.AbstractNode;
import com.quarelia.FieldValue;
import com.quarelia.AppSettings;
import com.quarelia.ArrayFactory;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.CsvOptions;
import com.quarelia.FeatureFlags2;
import com.quarelia.Filter3;
import com.quarelia.FilterFlags;
import com.quarelia.MultiChoiceField;
import com.quarelia.OpenAfterExecuteSettings;
import com.quarelia.FileNameValue;
import com.quarelia.ParameterDefinition;
import com.quarelia.SearchEngine;
import com.quarelia.TextType;
import com.quarelia.dm._legacy.CsvExporter;
import com.quarelia.dm._legacy.CsvReader;
import com.quarelia.datamodel.BlockOperation;
import com.quarelia.datamodel.PairNode;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReport;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.ProcessRunner;
import com.quarelia.util.StringEscaper;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RStatisticsRunner<D extends Definition<D, S, C>, S extends Item<D, S, C>, C extends RStatisticsPanel<D, S, C>> {
   private static final StringEscaper columnNameFormatter;
   private static final String columnPrefix;
   private static final String nullLiteral;
   private static final String labelPrefix;
   private static final String keyD;
   private static final String keyE;
   private static final String keyG;
   protected final Node2<D, S, C> context;
   private static final String keyB;
   private static final String keyH;
   private final List<Resource> tempFiles = new ArrayList<>();
   private static int traceLevel;
   private static final String[] stringTable;

   // Decodes the string table: two blocks of length-prefixed parts, each with its own key
   static {
      setTraceLevel(0);
      String[] strings = new String[37];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char partLength = '\b';
      int pos = -1;
      int key = 85;
      boolean lastBlock = false;

      if (data.length() > 0) while (true) {
         pos++;
         String part = data.substring(pos, pos + partLength);
         strings[count++] = unstringify(part, key);
         if ((pos += partLength) < dataLength) {
            partLength = data.charAt(pos);
            continue;
         }

         if (lastBlock) {
            break;
         }

         data = "";
         dataLength = data.length();
         partLength = '\u0007';
         pos = -1;
         key = 111;
         lastBlock = true;
      }

      stringTable = strings;
      keyD = stringTable[17];
      labelPrefix = stringTable[16];
      keyG = stringTable[6];
      keyB = stringTable[36];
      keyH = stringTable[3];
      nullLiteral = stringTable[32];
      columnPrefix = stringTable[30];
      keyE = stringTable[4];
      columnNameFormatter = new StringEscaper(stringTable[15], '_');
   }

   public RStatisticsRunner(Node2<D, S, C> context) {
      this.context = context;
   }

   protected final void execute(TaskNode task) throws Exception {
      int multi = getTraceFlag();

      try {
         logMessage(stringTable[21]);
         String scriptText = this.buildScriptText(true);
         logMessage(stringTable[5] + scriptText);
         runScript(scriptText);
         if (this.context.properties != null) {
            for(ParameterDefinition key : this.context.properties.keySet()) {
               key.onValueChanged(this.context.properties.get(key));
               if (multi == 0) {
                  break;
               }
            }
         }
      } finally {
         for(Resource file : this.tempFiles) {
            try {
               file.delete();
            } catch (Exception ignored) {
            }

            if (multi == 0) {
               break;
            }
         }
      }
   }

   protected Resource createTempFile(String extension) throws IOException {
      Resource file = ResourceLoader2.createTemp(extension);
      this.tempFiles.add(file);
      return file;
   }

   public String buildScript() throws Exception {
      return this.buildScriptText(false);
   }

   private String buildScriptText(boolean isForExecution) throws Exception {
      ReportWriter content = new ReportWriter();
      this.writeScript(content, isForExecution);
      return content.toString();
   }

   protected void writeScript(ReportWriter content, boolean isForExecution) throws Exception {
      int multi = getTraceLevel();
      if (AppSettings.R_STATISTICS_MODE.isOn()) {
         content.writeResult(ResourceLoader2.resolveBundled(stringTable[19]));
         if (multi != 0) {
            content.writeResult(ResourceLoader2.resolveBundled(stringTable[28]));
         }
      } else {
         content.writeResult(ResourceLoader2.resolveBundled(stringTable[28]));
      }

      if (this.context.parent.inputOptionMeta != null) {
         for(ParameterDefinition opt : this.context.parent.inputOptionMeta) {
            Object value = this.convertOptionValue(opt, this.context.properties.get(opt));
            content.writeValue(opt.name, value);
            if (multi != 0) {
               break;
            }
         }
      }

      content.appendLine(this.context.parent.customStatement);
      content.writeResult(ResourceLoader2.resolveBundled(stringTable[13]));
   }

   protected Object convertOptionValue(ParameterDefinition opt, Object value) {
      if (value == null) {
         return null;
      } else {
         if (opt instanceof MultiChoiceField) {
            MultiChoiceField choiceOpt = (MultiChoiceField)opt;
            String[] values = (String[])value;
            if (values.length == 0) {
               return null;
            }

            if (ValueUtils.equalObjects(choiceOpt.choiceTypeInternal, MultiChoiceField.choiceTypeLabel.getText())) {
               return values[0];
            }
         }

         return opt instanceof OpenAfterExecuteSettings ? ReportWriter.formatValue(((FileNameValue)value).getOutputFile()) : value;
      }
   }

   public static String runAndReadOutput(Resource scriptFile) throws IOException, ContextException {
      Process process = startProcess(scriptFile);
      ProcessResult result = new ProcessRunner(process, false).waitFor(DestroyMode.KILL);
      if (result.stderr != null && result.stderr.length() > 0) {
         if (!result.stderr.contains(stringTable[33]) || AppSettings.R_STATISTICS_MODE.isOn()) {
            throw new ContextException(result.stderr);
         }

         throw new ContextException(stringTable[12]);
      } else {
         return result.stdout == null ? "" : result.stdout;
      }
   }

   private static Process startProcess(Resource scriptFile) throws IOException, ContextException {
      logMessage(stringTable[24]);
      PairNode entry = BlockOperation.R_CONFIG.getEntry();
      int multi = getTraceFlag();
      Resource resource = entry.getExecutable().resource;
      String rscriptPath = resource.getPath();
      logMessage(stringTable[27] + rscriptPath);
      if (FeatureFlags2.isAutoUpdate()) {
         logMessage(stringTable[34]);
         String e2cmd = resource.getAbsolutePath();
         String scriptpath = scriptFile.getPath();
         String cmdline2 = "" + e2cmd + stringTable[8] + scriptpath + "";
         logMessage(stringTable[0] + cmdline2);
         Process process = Runtime.getRuntime().exec(cmdline2);
         if (multi != 0) {
            return process;
         }
      }

      logMessage(stringTable[11]);
      ProcessBuilder pb = new ProcessBuilder(resource.getAbsolutePath(), scriptFile.getPath());
      List<String> pbcmdargs = pb.command();
      logMessage(stringTable[1] + pbcmdargs);
      return pb.start();
   }

   public static String runScript(String content) throws IOException, ContextException {
      logMessage(stringTable[29]);
      Resource scriptFile = ResourceLoader2.createTemp("");
      String pathText = stringTable[2] + (scriptFile != null ? scriptFile.getPath() : null);
      logMessage(pathText);

      try {
         logMessage(stringTable[26]);
         scriptFile.writeString(content);
         logMessage(stringTable[7]);
         return runAndReadOutput(scriptFile);
      } finally {
         try {
            scriptFile.delete();
         } catch (Exception ignored) {
         }
      }
   }

   protected Resource writeDataFile(DataTable2 context) throws Exception {
      Resource data = this.createTempFile(stringTable[25]);
      int multi = getTraceFlag();
      ChangeSet ds = ArrayFactory.createChangeSet(context, (Filter3)null);
      this.sanitizeColumnNames(ds);

      for(int i = 0; i < ds.getColumnCount(); ++i) {
         FilterFlags.DEFAULT.apply(ds.getFieldData(i), false);
         if (multi == 0) {
            break;
         }
      }

      CsvOptions options = new CsvOptions(data);
      options.textType = TextType.DELIMITED;
      options.skipEmptyRows = false;
      new CsvExporter(false).export(options, context, (TaskNode)null, (ResourceHandle)null);
      return data;
   }

   private void sanitizeColumnNames(ChangeSet ds) {
      int multi = getTraceLevel();

      for(int i = 0; i < ds.getColumnCount(); ++i) {
         AbstractNode column = ds.getFieldData(i);
         String name = column.getName();
         String newName = columnNameFormatter.escape(name);
         if (!ValueUtils.equalIgnoreCase(name, newName)) {
            ds.renameColumn(column.getIndex(), newName, null);
         }

         if (multi != 0) {
            break;
         }
      }
   }

   protected ChangeSet readCsvTable(TaskNode task, Resource resource, FormatSettings formatInfo) throws Exception {
      logMessage(stringTable[22] + (resource != null ? resource.getPath() : stringTable[31]));
      InputStream instr = null;

      try {
         instr = resource.openInputStream(task);
         CsvReader parser = new CsvReader(formatInfo, ',', '"', false);
         ((SearchEngine)parser).setLocale(Locale.US);
         parser.parseStream(instr);
         logMessage(stringTable[20]);
         ChangeSet ds = (ChangeSet)((SearchEngine)parser).search((FieldValue)null);
         logMessage(stringTable[14]);
         this.restoreColumnNames(ds);
         return ds;
      } finally {
         if (instr != null) {
            try {
               instr.close();
            } catch (Exception ignored) {
            }
         }
      }
   }

   private void restoreColumnNames(ChangeSet ds) {
      List<String> columnNames = ds.getColumnNames();
      int multi = getTraceFlag();

      for(String colName : columnNames) {
         AbstractNode column = ds.findNode(colName);
         String name = column.getName();
         String newName = columnNameFormatter.unescape(name);
         if (!ValueUtils.equalIgnoreCase(name, newName)) {
            if (ds.findNode(newName) != null) {
               ds.removeColumn(column.getIndex(), null);
               if (multi != 0) {
                  continue;
               }
            }

            ds.renameColumn(column.getIndex(), newName, null);
            name = newName;
         }

         if (column.getType() == TypeTokens.TEXT && (name.startsWith(stringTable[18]) || name.startsWith(stringTable[9]))) {
            String[] vals = new String[ds.getRowCount()];

            for(int row = 0; row < ds.getRowCount(); ++row) {
               String oldval = ds.getStringValue(column.getIndex(), row);
               String newval = columnNameFormatter.unescape(oldval);
               vals[row] = newval;
               if (multi == 0) {
                  break;
               }
            }

            ds.setColumnData(column.getIndex(), vals, TypeTokens.TEXT, null, null, null);
         }

         if (name.startsWith(stringTable[16]) || name.startsWith(stringTable[10])) {
            if (name.startsWith(stringTable[16])) {
               name = name.substring(stringTable[16].length());
               if (multi == 0) {
                  name = name.substring(stringTable[30].length());
               }
            } else {
               name = name.substring(stringTable[30].length());
            }

            name = name.replaceAll("", " ");
            ds.renameColumn(column.getIndex(), name, null);
         }

         if (multi == 0) {
            break;
         }
      }

   }

   protected static void logMessage(String msgText) {
      if (AppSettings.R_STATISTICS_DEBUG.isOn()) {
         ErrorReport.debug(stringTable[35], msgText);
         System.out.println(stringTable[23] + msgText);
      }

   }

   public static void setTraceLevel(int traceLevel) {
      RStatisticsRunner.traceLevel = traceLevel;
   }

   public static int getTraceLevel() {
      return traceLevel;
   }

   // Non-zero while the trace level is 0; loops keep running only while this is set
   public static int getTraceFlag() {
      return getTraceLevel() == 0 ? 37 : 0;
   }

   private static String unstringify(String part, int key) {
      char[] chars = part.toCharArray();
      int i = 0;

      do {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 54;
            break;
         case 1:
            mask = 23;
            break;
         case 2:
            mask = 10;
            break;
         case 3:
            mask = 70;
            break;
         case 4:
            mask = 75;
            break;
         case 5:
            mask = 50;
            break;
         default:
            mask = 66;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
         ++i;
      } while(i < chars.length);

      return new String(chars).intern();
   }

   private static Exception unwrap(Exception exception) {
      return exception;
   }
}
