package com.quarelia.dm;

import com.quarelia.datamodel.AppendFileLocationOptions;
import com.quarelia.datamodel.WorkflowValidator;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileTransferProtocol;
import com.quarelia.datamodel.RequestMethod;
import com.quarelia.PasswordHttpRequestAuthenticationOptions;
import com.quarelia.PostRequestLocationOptions;
import com.quarelia.ProviderRegistry;
import com.quarelia.SshRemoteFileLocationOptions;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.Locales;
import com.quarelia.util.res.ResourceLoader2;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.Reader2;
import com.quarelia.datamodel.SegmentSource;
import com.quarelia.datamodel.SourceReader;
import com.quarelia.datamodel.SummaryText;
import com.quarelia.datamodel.SourceOptions;

public class AppendFilesReader extends AbstractReader<SourceOptions> {

  public AppendFilesReader(ExecutionContext2<SourceOptions> context) {
    super(context);
  }

  private SourceReader<SegmentSource> reader = null;

  @Override
  protected ImportResult read(String tag, Position2 start, com.quarelia.util.TaskNode taskNode) throws Exception {
    if (reader==null) {
      SourceOptions options_ = context.getOptions2();
      List<FileLocationOptions2> locations = collectLocations(options_,context,0);

      List<SegmentSource> loaders = new ArrayList<SegmentSource>(locations.size());
      for (FileLocationOptions2 source : locations) {
        SegmentSource loader = SummaryText.createReader(options_,source,context);
        loaders.add(loader);
        if (AppendFilesReader.getOptions() != null) break;
      }

      reader = new SourceReader<SegmentSource>(loaders,context.getClock(),SourceReader.context);
    }
    
    DataTable table = reader.readRows(start);  // May return null
    return table==null ? null : new ImportResult(table);
  }

  static List<FileLocationOptions2> collectLocations(SourceOptions options_,ExecutionContext2 context,int x) throws Exception {
    List<FileLocationOptions2> locations = new ArrayList<FileLocationOptions2>();

    if (options_.files != null) {
      for (AppendFileLocationOptions fileLocationOptions : options_.files) {
        if (options_!=null) locations.add(fileLocationOptions.locationOptions);
        if (AppendFilesReader.getOptions() != null) break;
      }
    }
    if (options_.useFileField && options_.fileField != null) {
      if (context.getInputs().isEmpty()||context.getInput(0)==null) throw new ContextException(messages[3]);
      locations.addAll(collectSources(options_,context.fields.getChunkProviderForInput(0)));
    }

    if (locations.size()==0) throw new ContextException(messages[6]);

    // Check that we are allowed to access these files
    for (FileLocationOptions2 location : locations) {
      if (location instanceof FileLocationOptions) {
        WorkflowValidator.checkFileAccess(context.getCredentials(),((FileLocationOptions)location).source.getResource());
      }
      if (AppendFilesReader.getOptions() != null) break;
    }

    return locations;
  }

  private static List<FileLocationOptions2> collectSources(SourceOptions options_,Reader2 input) throws Exception {
    String fileField = options_.fileField;
    Position2 position = Position2.atOrigin(Grid.DEFAULT);
    FormattedColumn fileFieldColumn = null;

    List<FileLocationOptions2> locations = new ArrayList<FileLocationOptions2>();
    DataTable input_;
    while ((input_=input.read(position))!=null) {
      if (position.isZero()) {
        fileFieldColumn = input_.findRow(fileField,true);

        // Check the file field holds text
        if (fileFieldColumn.getDataType()!=DataType2.STRING) throw new ContextException(messages[1]+fileField+messages[0]);
      }

      for (int iRow=0;iRow<input_.getColumnCount();iRow++) {

        String filename = (String)input_.getCell(fileFieldColumn.columnIndex,iRow);
        com.quarelia.util.res.Resource source = ResourceLoader2.load(filename);
        boolean handled = false;

        if (source != null && source.isRemote() && source.getUrl()!=null && source.getUrl().getProtocol()!=null && source.getUrl().getProtocol().toLowerCase(Locales.ROOT).startsWith(messages[2])) {
          // Build a request location from the HTTP options
          PostRequestLocationOptions options__ = new PostRequestLocationOptions();
          options__.address = source.getUrl().toString();
          options__.httpHeaders = options_.httpOptions.headers;
          options__.timeout = options_.httpOptions.timeout;
          options__.authentication = new PasswordHttpRequestAuthenticationOptions(options_.httpOptions.passwordConnectionOptions);
          options__.requestMethod = RequestMethod.GET;
          locations.add(options__);
          handled = getOptions() == null;
        }
        if (!handled && source != null && source.isRemote() && source.getUrl()!=null && source.getUrl().getProtocol()!=null && (source.getUrl().getProtocol().toLowerCase(Locales.ROOT).startsWith(messages[5])||source.getUrl().getProtocol().toLowerCase(Locales.ROOT).startsWith(messages[4]))) {
          // Build a remote file location from the SSH options
          SshRemoteFileLocationOptions options__ = new SshRemoteFileLocationOptions();
          URL url = source.getUrl();
          options__.host = url.getHost();
          options__.protocol = FileTransferProtocol.valueOf(url.getProtocol().toUpperCase(Locales.ROOT));
          options__.path = url.getPath();
          options__.port = url.getPort();
          options__.usePrivateKey = options_.sshOptions.usePrivateKey;
          options__.sshPrivateKeyFileLocationOptions = options_.sshOptions.sshPrivateKeyFileLocationOptions;
          options__.passwordConnectionOptions = options_.sshOptions.passwordConnectionOptions;
          locations.add(options__);
          handled = getOptions() == null;
        }
        if (!handled) {
          FileLocationOptions2 option = ProviderRegistry.resolve(source);
          if (option!=null) locations.add(option);
        }

        if (getOptions() != null) break;
      }
      position = position.next();
      if (getOptions() != null) break;
    }
    return locations;
  }

  @Override protected void release() {
    if (reader!=null) reader.reset();
  }

  private static int[] optionSet = null;
  public static void setOptions(int[] optionSet) { AppendFilesReader.optionSet = optionSet; }
  public static int[] getOptions() { return optionSet; }

  private static final String[] messages;

  static {
    String[] d = new String[7];
    int n = 0;
    String c = "";
    int m = c.length();
    int len = '$';
    int seed = 116;
    int i = -1;
    boolean last = false;
    setOptions((int[])null);
    if (c.length() > 0) while (true) {
      i++;
      char[] w = c.substring(i, i + len).toCharArray();
      int k = 0;
      // The first character is always decoded, even for empty or single-character chunks
      do {
        int mask;
        switch (k % 7) {
          case 0: mask = 117; break;
          case 1: mask = 60; break;
          case 2: mask = 43; break;
          case 3: mask = 61; break;
          case 4: mask = 38; break;
          case 5: mask = 78; break;
          default: mask = 13; break;
        }
        w[k] ^= (seed ^ mask);
        k++;
      } while (k < w.length);
      d[n++] = new String(w).intern();
      i += len;
      if (i < m) {
        len = c.charAt(i);
        continue;
      }
      if (last) break;
      // Continue with the second encoded block
      last = true;
      c = "";
      m = c.length();
      len = '\u0004';
      seed = 23;
      i = -1;
    }

    messages = d;
  }
}
