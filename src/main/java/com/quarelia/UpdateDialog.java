package com.quarelia;

/**
 * The update of the installed program as the licence dialog ({@link MainPanel}) offers it: {@link #open()} asks for
 * the id in the update prompt ({@link UpdatePrompt}), {@link #update()} starts the update of the licence's install at
 * once. (dm._legacy.UpdateDialog is another class: a connector's update options.)
 */
public class UpdateDialog
{
  private final ClosableFrame host;

  /** The text the prompt's field starts with; empty where none is given. */
  private final String prompt;

  public UpdateDialog( ClosableFrame host, String prompt )
  {
    this.host = host;
    this.prompt = prompt == null ? "" : prompt;
  }

  /** Shows the update prompt over the window. */
  public void open()
  {
    UpdatePrompt.showPrompt( host, prompt, false, false, ActionType3.CLASSIC );
  }

  /** Starts the update of the install that the kept licence names; false where the installation keeps no licence. */
  public boolean update()
  {
    License license = ProviderRegistry.getInstance();
    if( license == null )
    {
      return false;
    }
    new Updater( host, license.getLocation(), true, false, ActionType3.CLASSIC );
    return true;
  }
}
