/*
 * Answers the desktop About request by opening the system report window with false as its
 * argument.
 */
package com.quarelia;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

import com.quarelia.pub.SystemReport;

class AboutDialogHandler
  implements AboutHandler
{
  @Override
  public void handleAbout(AboutEvent e)
  {
    SystemReport.showReportWindow(false);
  }
}
