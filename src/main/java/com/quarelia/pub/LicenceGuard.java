/*
 * Answers yes-or-no questions about what the current licence allows, by combining the licence held
 * in an ActionContext with global switches from FeatureFlags, FeatureGuard, Environment, Settings3
 * and RuntimeEnv. Most checks start from isBlocked, and many are layered on each other: isOnline
 * needs isValidLicence, which needs isSubscribed, which needs isBlocked to be false. A static
 * initializer fills the message table that getRestrictionMessage and getRegisteredName index into.
 * It also creates the shared instance with a null context, for which hasLicence and the checks
 * that test the context for null return false. A static product array and a listener holder
 * complete the shared state.
 */
package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.ProductRegistry;
import com.quarelia.Settings3;
import com.quarelia.bean.Bean;
import com.quarelia.util.Environment;
import com.quarelia.util.Messages;
import com.quarelia.RuntimeEnv;
import com.quarelia.util.ValueUtils;

public class LicenceGuard {

  /**
   * Shared guard created at class load with a null context, so its licence-dependent answers fall
   * back to the false branches.
   */
  public static LicenceGuard instance;
  /**
   * May be null; the context-dependent checks below test it before reading the licence.
   */
  private final ActionContext context;
  private static Bean[] products;
  /**
   * Filled once in the static block; entries are picked by fixed index, and most are passed
   * through Messages.get before being shown.
   */
  static private final String messages[];

  static {
    // decodes the message table
    String decoded[] = new String[11];
    // Next free slot in decoded; it advances once per chunk.
    int index = 0;
    String texts = "";
    int length = ""
        .length();
    // Five empty slots are installed as the product list before the shared instance exists.
    Bean[] initialProducts = new Bean[5];
    // Size of the chunk about to be read; after each chunk the next size is read as a char from
    // the text itself.
    char bulk = '$';
    // Starts one before the text because each pass increments it first, which steps over the size
    // character in front of a chunk.
    int start = -1;
    // Combined with a cycle of seven constants to turn each character back.
    int key = 116;
    boolean secondBlock = false;
    setProducts(initialProducts);
    // The loop runs only when the text has content, and it ends after the second block.
    if (length > 0) while (true) {
      start++;
      char[] c = texts.substring(start, start + bulk).toCharArray();
      for (int iteration = 0; iteration < c.length; iteration++) {
        // Each character is XORed with the key and with a constant chosen by its position mod 7,
        // so positions 0, 7 and 14 use the same constant.
        c[iteration] = (char) (c[iteration] ^ (key ^ (((iteration) % 7) == 0 ? 105
            : (((iteration) % 7) == 1 ? 62 : (((iteration) % 7) == 2 ? 55 : (((iteration) % 7) == 3 ? 117
                : (((iteration) % 7) == 4 ? 77 : (((iteration) % 7) == 5 ? 13 : 29))))))));
      }
      // Interned so that equal messages share one string instance.
      decoded[index++] = new String(c).intern();
      // Moves past the chunk; if text remains, the character there gives the size of the next
      // chunk.
      if ((start += bulk) < length) {
        bulk = texts.charAt(start);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // Switches to the second block, which has its own first chunk size and key, and sets
      // secondBlock so the next exhaustion ends the loop.
      texts = "";
      length = ""
          .length();
      bulk = '%';
      start = -1;
      key = 68;
      secondBlock = true;
    }
    messages = decoded;
    // Created after messages is assigned, so the table is ready before any instance can be used.
    instance = new LicenceGuard(null);
  }

  LicenceGuard(ActionContext context) {
    this.context = context;
  }

  public boolean hasLicence() {
    return context != null && context.getLicence().isActive();
  }

  /**
   * Does nothing when the licence is already in the requested state, so a null-context guard asked
   * to deactivate returns quietly instead of throwing. Turning a licence on also requires
   * isExtended.
   */
  public void applyLicence(boolean active, String message) {
    if (hasLicence() == active) {
      return;
    }
    if (context == null) {
      throw new UnsupportedOperationException(messages[3]);
    }
    if (active && !isExtended()) {
      throw new RuntimeException(messages[4]);
    }
    context.getLicence().setActive(active, message);
  }

  /**
   * Returns true only for an active licence outside admin mode and preview, and not on a server
   * that needs an upgrade. Then either the licence is not expired, or it is expired and its server
   * id differs from the running one while the process is hosted or not a server.
   */
  public boolean isBlocked() {
    if (context == null) {
      return false;
    }
    if (FeatureFlags.isAdminMode()) {
      return false;
    }
    if (!hasLicence()) {
      return false;
    }
    if (context.isPreview()) {
      return false;
    }
    if (Environment.isServer() && context.getLicence().isUpgradeRequired()) {
      return false;
    }
    // An active, unexpired licence blocks at this point; expired ones go on to the server-id
    // comparison.
    if (!context.getLicence().isExpired()) {
      return true;
    }
    if (Environment.isServer() && !FeatureFlags.isHosted()) {
      return false;
    }
    // Example: an expired licence whose stored server id equals RuntimeEnv.getServerId() is not
    // blocked.
    return !ValueUtils.equalObjects(context.getLicence().getServerId(), RuntimeEnv.getServerId());
  }

  /**
   * Order matters: blocking is ruled out first, and a verified licence then wins over every flag.
   * A server with an enabled, unsuspended FeatureGuard is refused when hosted and allowed when the
   * settings do not require an upgrade; anything left falls back to FeatureFlags.canExportData.
   */
  public boolean canExport() {
    if (isBlocked()) {
      return false;
    }
    if (isVerified()) {
      return true;
    }
    if (Environment.isServer() && FeatureGuard.isEnabled() && !FeatureGuard.isSuspended()) {
      if (FeatureFlags.isHosted()) {
        return false;
      }
      if (!RuntimeEnv.getSettings().licenceUpgradeReqToExportReportData) {
        return true;
      }
    }
    return FeatureFlags.canExportData();
  }

  /** Whether the licence lets the user export the data of a view (as {@link #canExport()}). */
  public boolean isEnabled() {
    return canExport();
  }

  /**
   * A licenced context passes regardless of the edition flag; otherwise the answer is
   * FeatureFlags.isStandard.
   */
  public boolean isReadOnly() {
    if (isBlocked()) {
      return false;
    }
    if (isLicenced()) {
      return true;
    }
    return FeatureFlags.isStandard();
  }

  public boolean isAvailable() {
    if (isBlocked()) {
      return false;
    }
    return FeatureFlags.isStandard();
  }

  /**
   * All three must hold: not blocked, permissions allowed by the flags, and a professional licence
   * or edition.
   */
  public boolean isPermitted() {
    if (isBlocked()) {
      return false;
    }
    if (!FeatureFlags.allowsPermissions()) {
      return false;
    }
    if (!isProfessional()) {
      return false;
    }
    return true;
  }

  /**
   * Needs activation enabled globally and by the flags, plus export rights.
   */
  public boolean isActivated() {
    if (!Settings3.global.isActivationEnabled()) {
      return false;
    }
    if (!FeatureFlags.isActivationAllowed()) {
      return false;
    }
    if (!canExport()) {
      return false;
    }
    return true;
  }

  public boolean canPrint() {
    if (isBlocked()) {
      return false;
    }
    if (!canExport()) {
      return false;
    }
    return true;
  }
  
  public boolean canSave() {
    if (isBlocked()) {
      return false;
    }
    if (!canExport()) {
      return false;
    }
    return true;
  }
  
  public boolean isNotBlocked() {
    return (!isBlocked());
  }
  
  public boolean isAccessible() {
    return (!isBlocked());
  }

  /**
   * Needs a context and a valid licence. Unshared content may always be shared from here; shared
   * content must also pass the public and local-only tests, and is then allowed if sharing is
   * enabled or if the content is unmodified.
   */
  public boolean canShare() {
    if (context == null) {
      return false;
    }
    if (!isValidLicence()) {
      return false;
    }
    if (!context.isShared()) {
      return true;
    }
    if (!isProfessional() && context.isPublic()) {
      return false;
    }
    if (!FeatureFlags.isEnterprise() && context.isLocalOnly()) {
      return false;
    }
    if (FeatureFlags.isSharingEnabled() && FeatureFlags.isSharingEnabled()) {
      return true;
    }
    if (context.isModified()) {
      return false;
    }
    return true;
  }

  public boolean isSubscribedAllowed() {
    return isSubscribed();
  }

  public boolean isSubscribed() {
    if (isBlocked()) {
      return false;
    }
    if (!isProfessional() && !FeatureFlags.isEnterprise()) {
      return false;
    }
    return true;
  }

  /**
   * A subscription counts only while the content stays within the maximum size checked by
   * exceedsLimit.
   */
  public boolean isValidLicence() {
    if (!isSubscribed()) {
      return false;
    }
    if (exceedsLimit()) {
      return false;
    }
    return true;
  }

  /**
   * Uses the width and height limits, not the maxima used by isOverSize. Sizes equal to a limit
   * pass: a width equal to the width limit with a height within its limit is not above it.
   */
  public boolean isAboveLimit() {
    if (context == null) {
      return false;
    }
    final int limitWidth = FeatureFlags.getWidthLimit();
    final int limitHeight = FeatureFlags.getHeightLimit();
    if (!context.hasData()) {
      return false;
    }
    // Both dimensions must be within their limits to pass; one over is enough to be above.
    if (context.getSize().getWidth() <= limitWidth && context.getSize().getHeight() <= limitHeight) {
      return false;
    }
    return true;
  }
  
  public boolean exceedsLimit() {
    if (context == null) {
      return false;
    }
    return isOverSize(context.getSize().width, context.getSize().height);
  }
  
  /**
   * Still needs a context even though the sizes are passed in. The comparison is strict, so a
   * width equal to the maximum width is not oversize.
   */
  public boolean isOverSize(int imageWidth, int imageHeight) {
    if (context == null) {
      return false;
    }
    final int maxWidth = FeatureFlags.getMaxWidth();
    final int maxHeight = FeatureFlags.getMaxHeight();
    return imageWidth > maxWidth || imageHeight > maxHeight;
  }

  public boolean isUnlimited() {
    return true;
  }
  
  public boolean hasFeature() {
    return FeatureFlags.isFeatureEnabled();
  }
  
  /**
   * True for an unhosted server whose FeatureGuard is enabled and not suspended; otherwise the
   * feature flag decides.
   */
  public boolean isEvaluation() {
    if (FeatureGuard.isEnabled() && !FeatureGuard.isSuspended() && Environment.isServer() && !FeatureFlags.isHosted()) {
      return true;
    }
    return FeatureFlags.isFeatureEnabled();
  }

  /**
   * A licence granting full access wins; otherwise the licence must allow it and the flag must
   * enable it.
   */
  public boolean hasFullAccess() {
    if (context == null) {
      return false;
    }
    if (context.getLicence().hasFullAccess()) {
      return true;
    }
    if (!context.getLicence().allowsFullAccess()) {
      return false;
    }
    if (!FeatureFlags.isFullAccessEnabled()) {
      return false;
    }
    return true;
  }

  /**
   * Blocking overrides the licence's own verified state.
   */
  public boolean isVerified() {
    if (context == null) {
      return false;
    }
    if (isBlocked()) {
      return false;
    }
    if (context.getLicence().isVerified()) {
      return true;
    } else {
      return false;
    }    
  }
  
  public boolean isLicenced() {
    if (context == null) {
      return false;
    }
    if (context.getLicence().isLicenced()) {
      return true;
    } else {
      return false;
    }        
  }
  
  public boolean isFeatureOn() {
    if (!FeatureFlags.isFeatureOn()) {
      return false;
    }
    return true;
  }
  
  public boolean isConnected() {
    if (!FeatureFlags.isConnected()) {
      return false;
    }
    return true;
  }
  
  public boolean isOffline() {
    return FeatureFlags.isStandard();
  }
  
  public boolean canDisplay() {
    if (hasFullAccess() || isRegisteredOnline()) {
      return true;
    }
    return false;
  }
  
  public boolean isRegisteredOnline() {
    if (!FeatureFlags.isFeatureEnabled()) {
      return false;
    }
    if (!FeatureFlags.isOnlineRegistration()) {
      return false;
    }
    if (isAboveLimit()) {
      return false;
    }
    return true;
  }

  public boolean isSupported() {
    return true;
  }

  public boolean canPublish() {
    if (isBlocked()) {
      return false;
    }
    if (!FeatureFlags.isPublishingEnabled()) {
      return false;
    }
    return true;
  }

  public boolean canCopy() {
    return FeatureFlags.isStandard();
  }

  public boolean canImport() {
    return FeatureFlags.isStandard();
  }

  public boolean canAnnotate() {
    return FeatureFlags.isStandard();
  }

  public boolean canFilter() {
    return FeatureFlags.isStandard();
  }

  public boolean canCustomise() {
    return FeatureFlags.isStandard();
  }

  /**
   * Told of a setting just stored in a view (an image an editor chose): it is kept only where the licence lets
   * the document be customised ({@link #allowsOptions()}); otherwise it is cleared again.
   */
  public void store(com.quarelia.Property<?> property, com.quarelia.PanelSource source, com.quarelia.Key2 key) {
    if (!allowsOptions()) {
      property.store(source, key, null);
    }
  }

  public boolean canBrowse() {
    return FeatureFlags.isBrowsingEnabled();
  }
  
  public boolean isReadyToSave() {
    if (isBlocked()) {
      return false;
    }
    if (canExport()) {
      return true;
    }
    if (isProfessional()) {
      return true;
    }
    return FeatureFlags.isEnterprise();
  }
  
  /**
   * The professional-edition flag wins first; the enterprise flag then rules out professional even
   * when the licence itself says professional.
   */
  public boolean isProfessional() {
    if (FeatureFlags.isProfessionalEdition()) {
      return true;
    }
    if (FeatureFlags.isEnterprise()) {
      return false;
    }
    if (context == null) {
      return false;
    }
    if (!context.getLicence().isProfessional()) {
      return false;
    }
    return true;      
  }
  
  /**
   * Requires isOnline, then both the online and secured flags.
   */
  public boolean isLocked() {
    if (!isOnline()) {
      return false;
    }
    if (!FeatureFlags.isOnlineEnabled()) {
      return false;
    }
    if (!FeatureFlags.isSecured()) {
      return false;
    }
    return true;
  }
  
  /**
   * Zero days remaining still counts, and admin mode overrides a negative count. applyLicence
   * refuses activation when this is false.
   */
  public boolean isExtended() {
    if (!isOnline()) {
      return false;
    }
    if (!FeatureFlags.isOnlineEnabled()) {
      return false;
    }
    if (RuntimeEnv.getDaysRemaining() >= 0 || FeatureFlags.isAdminMode()) {
      return true;
    }
    return false;
  }
    
  public boolean isExpiring() {
    if (!isOnline()) {
      return false;
    }
    if (!FeatureFlags.isExpiring()) {
      return false;
    }
    return true;
  }
  
  public boolean isSessionValid() {
    if (!isOnline()) {
      return false;
    }
    return FeatureFlags.isSessionValid();
  }
  
  public boolean isSecured() {
    if (!isOnline()) {
      return false;
    }
    return FeatureFlags.isSecured();
  }

  public boolean isExtensionAvailable() {
    return Extensions.isAvailable();
  }
  
  public boolean isRunnable() {
    return FeatureFlags.isRunnable();
  }
  
  /**
   * Base test for the online-dependent checks below: a valid licence that is not blocked.
   */
  public boolean isOnline() {
    if (!isValidLicence()) {
      return false;
    }
    if (isBlocked()) {
      return false;
    }
    return true;
  }
  
  /**
   * After the online test, any one of these five conditions is enough.
   */
  public boolean canEdit() {
    if (!isOnline()) {
      return false;
    }
    if (FeatureFlags.isSessionValid() || isExtended() || isLocked() || isExpiring() || isExtensionAvailable()) {
      return true;
    }
    return false;
  }

  /** A table's structure is edited as the rest of the document: only where the licence lets it be edited. */
  public boolean allowsStructureEditing() {
    return canEdit();
  }

  /** Whether the licence, as it stands at this call, is activated: {@link #isActivated()}, read afresh on each call. */
  public boolean refreshActive() {
    return isActivated();
  }

  /** Formulas are edited as the rest of the document: only where the licence lets it be edited. */
  public boolean canEditFormulas() {
    return canEdit();
  }

  /** Whether the licence allows the data of a table to be worked on: its permissions are in force. */
  public boolean isAllowed() {
    return isPermitted();
  }

  public boolean allowsAutoOpen() {
    if (isBlocked()) {
      return false;
    }
    return FeatureFlags.isOpenEnabled();
  }

  public boolean allowsOptions() {
    if (isBlocked()) {
      return false;
    }
    return canCustomise();
  }

  public boolean allowsOptional() {
    if (!isSubscribed()) {
      return false;
    }
    return FeatureFlags.isFilterEnabled();
  }

  public boolean allowsDomains() {
    if (!isSecured()) {
      return false;
    }
    return FeatureFlags.isSecureFilesEnabled();
  }

  public boolean isPending() {
    if (!isExtended()) {
      return false;
    }
    return FeatureFlags.isSecureFilesEnabled();
  }

  public boolean isConfigured() {
    if (!isOnline()) {
      return false;
    }
    return FeatureFlags.allowsReconfigure();
  }

  public boolean isOpenLimited() {
    if (!isOnline()) {
      return false;
    }
    return FeatureFlags.isRestricted();
  }

  public boolean canReload() {
    if (isBlocked()) {
      return false;
    }
    return FeatureFlags.isOpenEnabled();
  }

  public boolean canClose() {
    if (isBlocked()) {
      return false;
    }
    return FeatureFlags.isDocumentEnabled();
  }

  /**
   * Calls canClose, which already checks the document flag.
   */
  public boolean canCloseAll() {
    if (!canClose()) {
      return false;
    }
    return FeatureFlags.isDocumentEnabled();
  }

  /**
   * Builds on canSave, so export rights are needed as well as the save flag.
   */
  public boolean canBackup() {
    if (!canSave()) {
      return false;
    }
    return FeatureFlags.isSaveAvailable();
  }

  public boolean showsSubmenuActions() {
    if (isBlocked()) {
      return false;
    }
    return FeatureFlags.isMenuEnabled();
  }

  public boolean allowsFilters() {
    if (isBlocked()) {
      return false;
    }
    return FeatureFlags.isOpenEnabled();
  }

  public boolean isActiveLicence() {
    if (!isValidLicence()) {
      return false;
    }
    return FeatureFlags.allowsPermissions();
  }

  public boolean allowsCore() {
    if (!allowsFilters()) {
      return false;
    }
    return FeatureFlags.isDocumentEnabled();
  }
  
  /**
   * Returns the first message that applies, or null when nothing restricts the feature. The
   * context is dereferenced without a null test, so this needs a guard built with a context.
   * Example: an expired licence on an unsuspended guard yields null unless blocked, in which case
   * it yields the message from entry 1.
   */
  public String getRestrictionMessage(boolean trial, boolean saving, String feature) {
    if (isExpiredLicence() && !FeatureGuard.isSuspended()) {
      if (!isBlocked()) {
        return null;
      }
      return Messages.get(messages[1]);
    }
    if (Environment.isServer() && isUpgradeRequired() && !FeatureGuard.isSuspended()) {
      return null;
    }
    if (isBlocked()) {
      // A blocked licence reports its registered name as it stands.
      return context.getLicence().getRegisteredName();
    }
    if (FeatureFlags.isHosted() && ProductRegistry.experimental.isActive(feature)) {
      return null;
    }
    // This entry is returned as stored, not through Messages.get.
    if (!isExpiredLicence() && context.getLicence().isRestricted() && !FeatureFlags.isTrial()) {
      return messages[8];
    }
    // A trial request stops here, before the licence, key and error checks.
    if (trial) {
      return null;
    }
    final String licenceMessage = getLicenceMessage();
    if (licenceMessage != null) {
      return licenceMessage;
    }
    if (context.isArchived()) {
      return Messages.get(messages[6]);
    } else if (context.getLicence().needsValidation(null, null, true) && !context.getLicence().isValidated()) {
      return Messages.get(messages[0]);
    } else if (context.getLicence().getKey() != null) {
      if (!context.getLicence().isKeyValid()) {
        return Messages.get(messages[5]);
      }
      // A key that is valid still produces a message unless the caller is saving.
      if (!saving) {
        return Messages.get(messages[9]);
      }
    }
    if (context.getLicence().isCorrupt()) {
      return Messages.get(messages[7]);
    }
    if (context.getLicence().getError() != null) {
      return Messages.get(messages[10]);
    }
    return null;
  }
  
  /**
   * Without an active licence, only a server produces a notice, and an unhosted server needing an
   * upgrade produces none. With one, blocking, missing registration or a signed-out user each give
   * the registered name; an expired licence gives null.
   */
  public String getLicenceMessage() {
    if (!hasLicence()) {
      if (!Environment.isServer()) {
        return null;
      }
      if (FeatureFlags.isHosted()) {
        return LicenceNotice.getMessage();
      }
      if (context.getLicence().isUpgradeRequired()) {
        return null;
      }
      return LicenceNotice.getMessage(); 
    }
    if (isBlocked()) {
      return getRegisteredName();
    }
    if (context.getLicence().isExpired()) {
      return null;
    }
    if (!context.getLicence().isRegistered()) {
      return getRegisteredName();
    }
    if (!context.getSession().getUser().isSignedIn()) {
      return getRegisteredName();
    }
    return null;
  }

  /**
   * Falls back to the default message when the registered name is null or only whitespace.
   */
  private String getRegisteredName() {
    String message = Messages.get(messages[2]);
    final String registeredName = context.getLicence().getRegisteredName();
    if (registeredName != null && registeredName.trim().length() > 0) {
      message = registeredName;
    }
    return message;
  }
  
  public boolean isUpgradeRequired() {
    return context.getLicence().isUpgradeRequired();
  }
  
  public boolean isExpiredLicence() {
    return context.getLicence().isExpired();
  }

  /**
   * Static, so the list is shared by every guard, including the one made at class load.
   */
  public static void setProducts(Bean[] products) {
    LicenceGuard.products = products;
  }

  public static Bean[] getProducts() {
    return products;
  }

  /** The listeners of the guard's changes: the views that show what it allows (DocumentView) add theirs here. */
  private final ChangeSupport changeSource = new ChangeSupport();

  /** Where the changes of what the guard allows go out to the views that listen. */
  public ChangeSupport getChangeSource() {
    return changeSource;
  }

  /** The listeners of a guard's changes ({@link #getChangeSource()}). */
  public static final class ChangeSupport {

    /**
     * Holds ChangeListener entries keyed by their class; the holder only adds and removes them.
     */
    private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

    public void addChangeListener(javax.swing.event.ChangeListener listener) {
      listeners.add(javax.swing.event.ChangeListener.class, listener);
    }

    public void removeChangeListener(javax.swing.event.ChangeListener listener) {
      listeners.remove(javax.swing.event.ChangeListener.class, listener);
    }
  }
}
