package com.quarelia;

public class Licence {

  /** The licence of this program: nothing is loaded into it until a licence has been read and checked. */
  public static final Licence instance = new Licence();

  /**
   * The features of the licence in force, as {@link LicenceManager#getLicence()} gives them: with no licence loaded,
   * the free edition's, with every capability off.
   */
  public static LicenceFeatures getLicence() {
    return LicenceManager.getLicence();
  }

  private boolean active;
  private String error;
  private String key;
  private String registeredName;
  private Object serverId;
  private boolean loaded;
  private boolean expired;
  private boolean upgradeRequired;
  private boolean professional;
  private boolean fullAccess;
  private boolean validated;
  private boolean keyValid;
  private boolean corrupt;

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active, String message) {
    this.active = active;
    this.error = active ? null : message;
  }

  public boolean isExpired() {
    return !loaded || expired;
  }

  /** Whether the licence runs as a trial: in force but not activated (as util.Licensing.isFreeTrial() reads it). */
  public boolean isTrial() {
    return isLicenced() && !active;
  }

  /** Marks the licence expired, once its expiry date has passed (Clock2.expire); it then grants nothing. */
  public void expire() {
    expired = true;
  }

  public boolean isUpgradeRequired() {
    return loaded && upgradeRequired;
  }

  public Object getServerId() {
    return serverId;
  }

  public boolean isVerified() {
    return loaded && !expired && !corrupt && keyValid;
  }

  public boolean isLicenced() {
    return loaded && !expired && !corrupt;
  }

  public boolean isProfessional() {
    return isLicenced() && professional;
  }

  public boolean hasFullAccess() {
    return isLicenced() && fullAccess;
  }

  public boolean allowsFullAccess() {
    return isLicenced() && !upgradeRequired;
  }

  public boolean isRegistered() {
    return loaded && registeredName != null;
  }

  public String getRegisteredName() {
    return registeredName;
  }

  public boolean isRestricted() {
    return !isLicenced();
  }

  public boolean needsValidation(Object source, Object target, boolean saving) {
    return !loaded || !validated;
  }

  public boolean isValidated() {
    return loaded && validated;
  }

  public String getKey() {
    return key;
  }

  public boolean isKeyValid() {
    return loaded && key != null && keyValid;
  }

  public boolean isCorrupt() {
    return loaded && corrupt;
  }

  public String getError() {
    return error;
  }

  /** Whether the licence lets the web server answer other machines. Refuses while no licence is loaded. */
  public boolean canUseExternalWebServer() {
    return isProfessional();
  }

  /** Whether the licence lets the server run the web app. Refuses while no licence is loaded. */
  public boolean canUseWebApp() {
    return isLicenced();
  }

  /** The guard of the licensed products (pub.FileMenuContributor's settings menu asks it); it answers from the licence as it is. */
  public com.quarelia.pub.LicenceGuard getProducts() {
    return com.quarelia.pub.LicenceGuard.instance;
  }
}
