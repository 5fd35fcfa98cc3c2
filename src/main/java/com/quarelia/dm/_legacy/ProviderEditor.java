package com.quarelia.dm._legacy;

/**
 * Legacy editor for provider settings.
 */
public class ProviderEditor extends DatabaseSettingsPanel<ProviderType, DatabaseConnectionConfig, ProviderEditor> {

  /**
   * Constructs a new ProviderEditor.
   * 
   * @param host
   *          The parent context.
   */
  public ProviderEditor(ParentContext host) {
    super(host);
  }


  @Override
  public ProviderType getDefinition() {
    return ProviderType.PROVIDER;
  }
}
