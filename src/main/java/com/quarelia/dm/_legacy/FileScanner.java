package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.IntArraySorter;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.RuntimeCancellationException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WildcardPatterns;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class FileScanner {
  
  /**
   * Task handle for the scanner as a whole, or null if a progress monitor
   * has not been requested. ("parent" relative to indexHandle).
   */
  private final TaskNode parentHandle;

  /**
   * Task handle for the index, or null if a progress monitor has not been
   * requested.
   */
  private final TaskNode indexHandle;

  /**
   * Task handle for the progress bar, or null if a progress monitor has not
   * been requested.
   */
  private final TaskNode progressHandle;

  private final DocumentContext state;

  private int directoryCount;
  
  private List<Pattern> includeNamePatterns;
  
  private List<Pattern> excludeNamePatterns;
  
  private List<Pattern> includeFolderPatterns;
  
  private List<Pattern> excludeFolderPatterns;
  
  private static final Comparator<File> FILE_ORDER = new FileNameComparator();

  private static final String[] strings;

  // Decode the packed message strings
  static {
    String[] decoded = new String[9];
    int count = decode("", '\u0019', 118, decoded, 0);
    decode("", '\u000f', 7, decoded, count);
    strings = decoded;
  }

  /**
   * @param parentHandle Handle to the parent task. May be null if
   * no progress monitor is requested.
   */
  public FileScanner(TaskNode parentHandle, DocumentContext state) {
    this.directoryCount = 0;
    this.includeNamePatterns = null;
    this.excludeNamePatterns = null;
    this.includeFolderPatterns = null;
    this.excludeFolderPatterns = null;
    this.parentHandle = parentHandle;
    this.state = state;

    // Parse wildcards
    {
      final String customFilenames = state.options.customFilenames;
      final boolean ignoreCase = !state.options.wildcardsCaseSensitive;
      this.includeNamePatterns = WildcardPatterns.compile(customFilenames, ignoreCase);
    }
    {
      final String excludeFilenames = state.options.excludeFilenames;
      final boolean ignoreCase = !state.options.wildcardsCaseSensitive;
      this.excludeNamePatterns = WildcardPatterns.compile(excludeFilenames, ignoreCase);
    }
    {
      final String includeSubfolderNames = state.options.includeSubfolderNames;
      final boolean ignoreCase = !state.options.wildcardsCaseSensitive;
      this.includeFolderPatterns = WildcardPatterns.compile(includeSubfolderNames, ignoreCase);
    }
    {
      final String excludeSubfolderNames = state.options.excludeSubfolderNames;
      final boolean ignoreCase = !state.options.wildcardsCaseSensitive;
      this.excludeFolderPatterns = WildcardPatterns.compile(excludeSubfolderNames, ignoreCase);
    }

    // Initialise TaskHandles, if available
    if (parentHandle == null) {
      this.indexHandle = null;
    }
    else {
      this.indexHandle = parentHandle.addChild(Messages.get(strings[2]));
    }
    if (parentHandle == null) {
      this.progressHandle = null;
    }
    else {
      this.progressHandle = parentHandle.addChild(Messages.get(strings[4]));
    }
    if (this.progressHandle != null) {
      progressHandle.setFocused(true);
    }

    // Register defaults if no registry instance exists yet
    if (Bean.getRegistryInstance() == null) {
      DocumentContext.setDefaults(new Bean[4]);
    }
  }
  
  /**
   * Perform a complete scan: scan the directory tree; build the index;
   * and compute the properties for each file. Report
   * any exceptions thrown for individual files.
   */
  public void scan() {
    prepare();
    state.index.reset();
    state.index.setTotal(state.subtypes.size());
    
    for (int i = 0; i < state.subtypes.size(); i++) {
      final FileResourceHolder holder = state.subtypes.get(i);
      
      // Show current file name in task progress
      if (progressHandle != null) {
        progressHandle.setProgressRatio(i, state.subtypes.size(),
            holder.resource.getTruncatedName(30));
      }
              
      // Add current file name to diagnostic context
      DiagnosticContext.push(() -> {
          String s = holder.resource.getDisplayPath();
          return strings[3] + s;
        });
      
      try {
        applyListeners(holder);
        state.index.storeFingerprint(state.resource, holder.resource);
      }
      catch (FileNotFoundException e) {
        // Ignore missing resources
        state.subtypes.remove(i);
        i--; continue;
      }
      catch (WrappedException e) {
        throw e;
      }
      catch (RuntimeCancellationException e) {
        throw e;
      }
      catch (Exception e) {
        // Report errors unless the resource is ignorable
        if (!holder.resource.isIgnorable()) {
          ErrorReporter2.report((Object) (strings[0] + holder.resource + strings[6]), (Throwable) e);
        }
      }
      finally {
        DiagnosticContext.pop();
      }
    }

    state.index.finish();
    if (progressHandle != null) progressHandle.finish();
  }

  /**
   * Scan the directory tree, filling state.subtypes with the accepted
   * file resources.
   */
  public void prepare() {
    if (this.indexHandle!=null) this.indexHandle.start();
    scanDirectory(state.resource.getFile());
    if (this.indexHandle!=null) this.indexHandle.finish();
  }

  
  private void applyListeners(FileResourceHolder holder) {
    for (ColumnDef c : state.items) {
      try {
        c.apply(holder, state);
      }
      catch (WrappedException i) {
        throw i;
      }
      catch (RuntimeCancellationException i) {
        throw i;
      }
      catch (RuntimeException e) {
        throw new RuntimeException(strings[5] + c.name, e);
      }
    }
  }
  
  /**
   * Scan a directory, adding the accepted subdirectories and files
   * found to state.subtypes. Unreadable directories are skipped.
   * @param dir Directory to scan.
   */
  private void scanDirectory(File dir) {
    File[] files = dir.listFiles();
    this.directoryCount++;
    
    // Show activity
    if (this.indexHandle != null) {
      this.indexHandle.setIndeterminate(
        Messages.format(strings[8], this.directoryCount));
    }
    
    if (files == null) return;
    IntArraySorter.sort(files, FILE_ORDER);
    for (File s : files) {
      // Just accept folders and specific file types as applicable
      if (!matchesFileFilters(s) && !matchesFolderFilters(s)) {
        continue;
      }
      
      if (s.isDirectory()) {
        if (acceptsDirectory(s)) {
          if (state.options.getIncludeFolders()) {
            FileResourceHolder folder = new FileResourceHolder(s, false);
            this.state.subtypes.add(folder);
            if (this.parentHandle != null) {
              this.parentHandle.setIndeterminate(
                  Messages.format(strings[7], this.state.subtypes.size()));
            }
          }
          scanDirectory(s);
        }
      }
      else {
        if (acceptsFile(s)) {
          FileResourceHolder file = new FileResourceHolder(s, true);
          this.state.subtypes.add(file);
  
          // Keep track of any physical keys visited so far
          if (file.resource.getLink() != null) {
            this.state.keys.add(file.resource.getLink());
          }

          if (this.parentHandle != null) {
            this.parentHandle.setIndeterminate(
                Messages.format(strings[1], this.state.subtypes.size()));
          }
        }
      }
      if (state.subtypes.size() > FeatureFlags.maxScanEntries()) return;
    }
  }
  
  /** Is s a candidate file? */
  private boolean acceptsFile(final File s) {
    if (!matchesFileFilters(s)) return false;
    if (!isVisible(s)) return false;
    return true;
  }
  
  /** Is s a candidate directory? */
  private boolean acceptsDirectory(final File s) {
    if (!matchesFolderFilters(s)) return false;
    if (!isVisible(s)) return false;
    return true;
  }
  
  /** Simple test of file/folder visibility. */
  @SeeAlso("java.io.File.isHidden()")
  private boolean isVisible(final File s) {
    if (ResourceUtils.isMatchingName(false, s.getName())) return false;
    if (!state.options.getIncludeHidden() && s.isHidden()) return false;
    return true;
  }
  
  /** Matches file filter criteria? */
  private boolean matchesFileFilters(final File s) {
    // Check if this extension has been excluded
    if (excludeNamePatterns != null) {
      final boolean ignoreCase = !state.options.wildcardsCaseSensitive;
      if (matchesAny(s, ignoreCase, excludeNamePatterns)) return false;
    }
    
    // Check if this extension matches the selected family,
    // or if the pattern has been explicitly included
    final String extn = ResourceFileUtils.getFileName(s.getName());
    if (extn == null && !state.options.includeFilesWithoutExtensions) {
      if (includeNamePatterns == null) return false;
    }
    if (state.options.type == 1 && extn != null) {
      final Collection<String> image_suffixes = ImageUtilities.getSupportedSuffixes();
      if (!image_suffixes.contains(extn)) {
        return false;
      }
    }
    
    // Test against wildcard patterns
    if (includeNamePatterns != null) {
      final boolean ignoreCase = !state.options.wildcardsCaseSensitive;
      if (!matchesAny(s, ignoreCase, includeNamePatterns)) return false;
    }
    
    return true;
  }
  
  /** Matches folder filter criteria? */
  private boolean matchesFolderFilters(final File s) {
    if (!state.options.subfolders) return false;
    
    if (excludeFolderPatterns != null) {
      final boolean ignoreCase = !state.options.wildcardsCaseSensitive;
      if (matchesAny(s, ignoreCase, excludeFolderPatterns)) return false;
    }
    
    // Test against wildcard patterns
    if (includeFolderPatterns != null) {
      final boolean ignoreCase = !state.options.wildcardsCaseSensitive;
      if (!matchesAny(s, ignoreCase, includeFolderPatterns)) return false;
    }

    return true;
  }
  
  private static boolean matchesAny(final File s,
      boolean ignore_case, List<Pattern> patterns)
  {
    String name = s.getName();
    if (ignore_case) name = name.toLowerCase(Locales.ROOT);
    return WildcardPatterns.matches(name, patterns);
  }

  /**
   * Decodes a blob of length-prefixed, XOR-masked strings into target,
   * starting at index. Returns the index after the last decoded string.
   */
  private static int decode(String blob, int firstLength, int mask,
      String[] target, int index)
  {
    int length = firstLength;
    int pos = -1;
    if (blob.length() == 0) return index;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + length).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int key;
        switch (j % 7) {
          case 0:
            key = 119;
            break;
          case 1:
            key = 110;
            break;
          case 2:
            key = 113;
            break;
          case 3:
            key = 4;
            break;
          case 4:
            key = 48;
            break;
          case 5:
            key = 46;
            break;
          default:
            key = 42;
            break;
        }
        chars[j] = (char) (chars[j] ^ (mask ^ key));
      }
      target[index++] = new String(chars).intern();
      pos += length;
      if (pos >= blob.length()) return index;
      length = blob.charAt(pos);
    }
  }
}
