package com.quarelia.resman;

import com.quarelia.Identity;
import com.quarelia.DataEngines;
import com.quarelia.EngineErrorStatus;
import com.quarelia.EngineStatus;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.ProcessingException3;
import com.quarelia.SupportedClasses;
import com.quarelia.SystemIdentity;
import com.quarelia.TaskRunner3;
import com.quarelia.bean.Bean;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Config;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.Releasable;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

@SupportedClasses({SystemIdentity.class, Identity.class, TaskRunner3.class})
public class WarningManager {
  public static final WarningManager instance;
  final OrderedCache warningStore = new OrderedCache(this);
  private final AtomicBoolean refreshing = new AtomicBoolean(false);
  private final ExecutorService executor = Config.newSingleThreadExecutor(a[3]);
  private static final String[] a;
  
  static {
    // Decodes the string table; the instance is created afterwards because its fields need the table.
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0002';
    int index = -1;
    int key = 115;
    boolean lastPart = false;
    if (packedLength > 0) while (true) {
      index++;
      char[] chars = packed.substring(index, index + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 34;
            break;
          case 1:
            mask = 117;
            break;
          case 2:
            mask = 55;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 91;
            break;
          default:
            mask = 35;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      index += partLength;
      if (index < packedLength) {
        partLength = packed.charAt(index);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u001d';
      index = -1;
      key = 88;
      lastPart = true;
    }
    a = decoded;
    instance = new WarningManager();
  }
  
  WarningManager() {
  }
  
  private void raiseWarning(WarningType wt, String message) {
    if (this.warningStore.put(wt, message)) {
      scheduleRefresh();
    }
  }
  
  private void dismissWarning(WarningType wt) {
    if (this.warningStore.remove(wt)) {
      scheduleRefresh();
    }
  }
  
  private void scheduleRefresh() {
    this.executor.execute(this::updateServerWarnings);
  }
  
  private void updateServerWarnings() {
    if (this.refreshing.getAndSet(true)) {
      return;
    }
    try (Releasable task = TaskRunner3.contextFor(SystemIdentity.createExternal(Messages.format(a[1], BeanRegistry.getLocale())))) {
      try {
        AppMaintenanceWarning war = buildWarning(false);
        ItemRegistry3.INSTANCE.getKeys().forEach(itemKey -> {
          Project project = ItemRegistry3.INSTANCE.findItem(itemKey);
          if (project != null) {
            AppMaintenanceWarning existing = project.modify(projectModel -> {
              return projectModel.serverOptions.appMaintenanceWarning;
            });
            if (!ValueUtils.equalObjects(existing, war)) {
              project.modify(projectModel -> {
                projectModel.serverOptions.appMaintenanceWarning = war;
              });
            }
          }
        });
      } catch (Throwable e) {
        ErrorReporter3.reportWithCaller(e);
        ErrorReporter2.report(e);
      } finally {
        this.refreshing.set(false);
      }
    }
  }
  
  public void raiseDataEngineIssue(String detail) {
    raiseWarning(WarningType.DATA_ENGINE_ISSUE, detail);
  }
  
  public void clearDataEngineIssue() {
    dismissWarning(WarningType.DATA_ENGINE_ISSUE);
  }
  
  public synchronized void raiseDiskAllocationLow(StorageCleanable omniServer) {
    raiseWarning(WarningType.DISK_ALLOCATION_LOW_IN_SPACE, describeDiskAllocation(omniServer));
  }
  
  public synchronized void updateDiskAllocationLow(StorageCleanable omniServer) {
    boolean oldEnabled = SupportLinks.isEnabled();
    String diskLowDescription = this.warningStore.get(WarningType.DISK_ALLOCATION_LOW_IN_SPACE);
    if (ValueUtils.equalObjects(diskLowDescription, describeDiskAllocation(omniServer))) {
      dismissWarning(WarningType.DISK_ALLOCATION_LOW_IN_SPACE);
    }
    if (Bean.getRegistryInstance() == null) {
      SupportLinks.setEnabled(!oldEnabled);
    }
  }
  
  public void raiseLanguagesWarning(String message) {
    boolean isLinkDisabled = SupportLinks.isDisabled();
    if (message == null) {
      dismissWarning(WarningType.LANGUAGES);
      if (isLinkDisabled) {
        return;
      }
    }
    raiseWarning(WarningType.LANGUAGES, message);
  }
  
  public void raiseAppDiskLowWarning() {
    raiseWarning(WarningType.APP_DISK_LOW_IN_SPACE, null);
  }
  
  public void clearAppDiskLowWarning() {
    dismissWarning(WarningType.APP_DISK_LOW_IN_SPACE);
  }
  
  public void raiseNewRecommendedBuild(String detail) {
    raiseWarning(WarningType.NEW_RECOMMENDED_BUILD_AVAILABLE, detail);
  }
  
  public void clearNewRecommendedBuild() {
    dismissWarning(WarningType.NEW_RECOMMENDED_BUILD_AVAILABLE);
  }
  
  public void raiseSharingFolderDiskLow() {
    raiseWarning(WarningType.SHARING_FOLDER_DISK_LOW_IN_SPACE, null);
  }
  
  public void clearSharingFolderDiskLow() {
    dismissWarning(WarningType.SHARING_FOLDER_DISK_LOW_IN_SPACE);
  }
  
  public void raiseProxyNetworkingWarning(String proxyNetworkingWarningDetail) {
    raiseWarning(WarningType.PROXY_NETWORKING_WARNING, proxyNetworkingWarningDetail);
  }
  
  public synchronized AppMaintenanceWarning buildWarning(boolean forClient) {
    boolean isLinkDisabled = SupportLinks.isEnabled();
    WarningType topWarningType = this.warningStore.peekFirstKey();
    if (topWarningType == null) {
      return null;
    }
    String message = null;
    boolean dismissableInClientApp = false;
    if (topWarningType == WarningType.DATA_ENGINE_ISSUE) {
      try {
        if (DataEngines.getCurrent() != null) {
          EngineStatus status = DataEngines.getEngine().getStatus();
          if (status instanceof EngineErrorStatus) {
            dismissableInClientApp = ((EngineErrorStatus) status).isClientAppDismissable();
            message = ((EngineErrorStatus) status).getDetail();
          }
        } else {
          message = Messages.getMessage(a[4]);
        }
      } catch (ProcessingException3 processingException3) {
      }
    } else if (topWarningType == WarningType.NEW_RECOMMENDED_BUILD_AVAILABLE) {
      dismissableInClientApp = true;
    }
    if (TextUtils.isBlank(message)) {
      message = this.warningStore.get(topWarningType);
    }
    if (message == null) {
      message = "";
    }
    String warningDetailText = message + topWarningType.getMessage();
    AppMaintenanceWarning result = new AppMaintenanceWarning();
    result.warningType = topWarningType;
    result.warningText = warningDetailText;
    result.dismissableForMillis = topWarningType.clientCanDismissForMillis;
    if (forClient) {
      result.dismissableInClientApp = dismissableInClientApp;
      if (!isLinkDisabled) {
        return result;
      }
    }
    result.dismissableInClientApp = topWarningType.clientCanDismissForMillis != null;
    return result;
  }
  
  private static String describeDiskAllocation(StorageCleanable omniServer) {
    String description = omniServer.getLabel();
    if (description != null) {
      String displayServerName = description.trim();
      description = a[2] + displayServerName + a[0];
    }
    return description;
  }
}
