/*
 * Opens a URL either through the desktop browse helper or by starting a browser process found on
 * the system. openUrl picks the route. The embedded-browser setting, missing Desktop support, an
 * implicit native target and any platform other than Linux or Windows all go to openWithDesktop.
 * Otherwise detectBrowser runs once per instance and caches its pick in selectedBrowser.
 * openWithCommand then builds platform-specific arguments holding the screen size and URL, starts
 * the process and hands it to a ProcessMonitor. A failed launch falls back to openWithDesktop.
 * Command and message text comes from a table that the static block fills.
 */
package com.quarelia.entity;

import com.quarelia.AppSettings;
import com.quarelia.DialogHelper;
import com.quarelia.DisplayEnvironment;
import com.quarelia.PlatformDetector;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.AppResources;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowserLauncher
{
   /**
    * Single shared instance; the private constructor blocks outside creation, so every caller
    * shares one detection state.
    */
   public static BrowserLauncher instance = new BrowserLauncher();

   private BrowserLauncher()
   {
   }

   /**
    * Text for commands and messages, filled once in the static block below and read by index.
    */
   private static final String[] strings;
   static
   {
      final String[] strings1 = new String[18];
      // The second decode starts at the index the first returned, so both blocks fill the one
      // 18-slot array in sequence.
      final int count = decodeBlock("", '5', 89, strings1, 0);
      decodeBlock("", '\b', 40, strings1, count);

      strings = strings1;
      final Resource sharedResources = AppResources.getRootResource();
      // Candidates searched on Windows, in this order; the first joins the string form of the root
      // resource with a table entry.
      primaryCommands = Arrays.asList(sharedResources + BrowserLauncher.strings[3], BrowserLauncher.strings[0], BrowserLauncher.strings[6]);
      // The Linux search has a single candidate.
      secondaryCommands = Arrays.asList(BrowserLauncher.strings[14]);
   }

   /**
    * Decodes a block of length-prefixed strings into the given array, starting
    * at the given index, and returns the next free index.
    */
   private static int decodeBlock(final String block, char length, final int key, final String[] out, int index)
   {
      // The first entry's length comes from the length argument. Each later entry is preceded by
      // one char holding its length, which the pos++ at the loop top steps over. An empty block
      // adds nothing and returns index unchanged.
      int pos = -1;
      if (block.isEmpty())
      {
         return index;
      }
      while (true)
      {
         pos++;
         final char[] chars = block.substring(pos, pos + length).toCharArray();
         int j = 0;
         do
         {
            // Each char is XORed with key and a mask that repeats every seven positions; XOR makes
            // the step its own inverse.
            chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
            j++;
         }
         while (j < chars.length);
         out[index++] = new String(chars).intern();
         // Stops once the entry just read reaches the end of block; otherwise pos now sits on the
         // next length char.
         if ((pos += length) >= block.length())
         {
            return index;
         }
         length = block.charAt(pos);
      }
   }

   /**
    * Returns one of seven fixed values chosen by index mod 7, e.g. index 8 gives 8 % 7 = 1 and so
    * 69.
    */
   private static int mask(final int index)
   {
      switch (index % 7)
      {
         case 0:
            return 95;
         case 1:
            return 69;
         case 2:
            return 31;
         case 3:
            return 101;
         case 4:
            return 97;
         case 5:
            return 70;
         default:
            return 45;
      }
   }

   private static final List<String> primaryCommands;
   private static final List<String> secondaryCommands;

   // These "candidates" refer to either a fileName or a commandName
   // Which is searched depends on the OS

   private boolean attempted = false;
   private String selectedBrowser; // fileName (Windows) or commandName (Linux)

   /**
    * The only route that avoids openWithDesktop is Linux or Windows with Desktop supported, no
    * embedded browser, no implicit native target and a detected browser.
    */
   public void openUrl(final String unescapedUrl)
   {
      // Prefer java.awt.Desktop to support our in-app browserFrame (the
      // embedded browser) or the desired external browser
      if (AppSettings.embeddedBrowser.isEnabled())
      {
         openWithDesktop(unescapedUrl);
      }
      else if (!Desktop.isDesktopSupported())
      {
         // Missing Desktop support only logs a message; the URL still goes through
         // openWithDesktop.
         System.err.println(BrowserLauncher.strings[17]);
         openWithDesktop(unescapedUrl);
      }
      else if (DisplayEnvironment.nativeBrowserTargetImplicit)
      {
         openWithDesktop(unescapedUrl);
      }
      else if (PlatformDetector.isLinux()
            || PlatformDetector.isWindows())
      {
         // Detection runs at most once per instance, so later calls reuse the cached
         // selectedBrowser even when it is null.
         detectBrowser();

         if (selectedBrowser != null)
         {
            openWithCommand(unescapedUrl);
         }
         else
         {
            openWithDesktop(unescapedUrl);
         }
      }
      else
      {
         openWithDesktop(unescapedUrl);
      }
   }

   void openWithDesktop(final String unescapedUrl)
   {
      // Resolves the URL text to a Resource and hands it to DialogHelper.browse2 with the flag set
      // to true.
      DialogHelper.browse2(ResourceLoader2.find(unescapedUrl), true);
   }

   /**
    * Uses operating system commands to open a detected browser.
    */
   private void openWithCommand(String unescapedUrl)
   {
      if (unescapedUrl.endsWith(""))
      {
         // Drop the trailing character
         unescapedUrl = unescapedUrl.substring(0, unescapedUrl.length() - 1);
      }
      // Captures the URL after trimming, so the monitor and the desktop fallback see the same
      // text.
      final String launchUrl = unescapedUrl;

      final List<String> args = new ArrayList<String>();
      // Screen width and height go into the browser arguments on both platforms.
      final Dimension sc = Toolkit.getDefaultToolkit().getScreenSize();

      if (PlatformDetector.isLinux())
      {
         // On Linux there are three arguments; the last is one string joining the browser command,
         // the screen size and the URL.
         args.add(BrowserLauncher.strings[13]);
         args.add(BrowserLauncher.strings[5]);
         args
               .add(
                     selectedBrowser
                           + BrowserLauncher.strings[12]
                           + sc.width + ""
                           + sc.height + BrowserLauncher.strings[16]
                           + unescapedUrl + "");
      }
      else if (PlatformDetector.isWindows())
      {
         // On Windows each part is a separate argument, with selectedBrowser fifth and the size
         // and URL as later arguments.
         args.add(BrowserLauncher.strings[7]);
         args.add(BrowserLauncher.strings[8]);
         args.add(BrowserLauncher.strings[1]);
         args.add(BrowserLauncher.strings[15]);
         args.add(selectedBrowser);
         args.add(BrowserLauncher.strings[10] + sc.width + ""
               + sc.height);
         args.add(BrowserLauncher.strings[11] + unescapedUrl + "");
      }
      else
      {
         throw new UnsupportedOperationException();
      }

      try
      {
         final Process process = new ProcessBuilder(args).start();

         if (process == null)
         {
            System.err.println(BrowserLauncher.strings[2]);
            openWithDesktop(launchUrl);
         }

         // The monitor gets this launcher, the started process and the URL, and belongs to the
         // main thread group.
         final ProcessMonitor monitor = new ProcessMonitor(this,
               ThreadUtil.getMainGroup(), BrowserLauncher.strings[9], process, launchUrl);
         monitor.start();
      }
      catch (final Throwable t)
      {
         // Any Throwable from building or starting the process, errors included, logs a stack
         // trace and falls back to the desktop route.
         System.err.println(BrowserLauncher.strings[4]);
         t.printStackTrace();
         openWithDesktop(unescapedUrl);
      }
   }

   /**
    * Tries to detect the web browser to use.
    */
   private void detectBrowser()
   {
      if (attempted)
      {
         return;
      }

      // Set before searching, so a search that finds nothing is never repeated.
      attempted = true;
      selectedBrowser = null;

      if (PlatformDetector.isWindows())
      {
         // Windows searches primaryCommands and Linux secondaryCommands; other platforms leave
         // selectedBrowser null.
         tryCandidates(primaryCommands);
      }
      else if (PlatformDetector.isLinux())
      {
         tryCandidates(secondaryCommands);
      }
   }

   private void tryCandidates(final List<String> commands)
   {
      // List order is priority: the first available candidate wins, and if none is found
      // selectedBrowser stays null.
      for (final String candidate : commands)
      {
         if (isAvailable(candidate))
         {
            selectedBrowser = "" + candidate + "";
            return;
         }
      }
   }

   private boolean isAvailable(final String candidate)
   {
      final Resource browserFile = ResourceLoader2.find(candidate);
      // A candidate counts only when find returns a non-null Resource that exists.
      return browserFile != null && browserFile.exists();
   }
}
