/*
 * Shows startup dialogs after a failed or restarted start, offers update, default and dismiss
 * options, and acts on the one chosen. The public run method wraps execute, which builds a report
 * from the system report, app version and message texts, then asks the user or takes the default
 * in batch mode. It may show provider warnings, then calls showHelp, and finally dispatches on the
 * chosen option. Fixed texts and message keys come from the strings table, filled once by the
 * static initialiser. The bean array from BeanRegistry is read at the start of execute and
 * showHelp, and decides how many steps run.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.BeanRegistry;
import com.quarelia.pub.SystemReport;
import com.quarelia.util.AppResources;
import com.quarelia.util.Messages;

public final class StartupTask3 extends DialogSupport {
   /**
    * Table of 38 texts used by fixed index, either as literal fragments or as keys passed to
    * Messages. It is filled once by the static initialiser, before any method can run.
    */
   private static final String[] strings;

   // The texts are stored packed in two parts; each entry is prefixed by its length.
   static {
      String[] decoded = new String[38];
      int count = 0;
      String packed = "";
      int length = packed.length();
      // Length of the first entry; each later length is read from the char that follows the
      // previous entry.
      char chunk = '\u0085';
      int pos = -1;
      int key = 110;
      boolean secondPart = false;
      // Decoding runs only when the first part is non-empty.
      if (packed.length() != 0) while (true) {
         // Steps past the length char, or from -1 to 0 for the first entry, so the substring
         // starts at the entry's first char.
         pos++;
         decoded[count++] = decode(packed.substring(pos, pos + chunk), key);
         pos += chunk;
         // If text remains, the char right after this entry holds the next entry's length.
         if (pos < length) {
            chunk = packed.charAt(pos);
            continue;
         }
         // The second part is decoded with its own first length and key, and the loop ends once it
         // is used up.
         if (secondPart) {
            break;
         }
         packed = "";
         length = packed.length();
         chunk = '\u0083';
         pos = -1;
         key = 98;
         secondPart = true;
      }
      strings = decoded;
   }

   private StartupTask3() {
   }

   /**
    * XORs each char with key XOR a mask picked by position modulo seven, so position 8 uses the
    * same mask as position 1. The body runs before the length test, so part must be non-empty. The
    * result is interned, so equal texts share one instance.
    */
   private static String decode(String part, int key) {
      char[] chars = part.toCharArray();
      int i = 0;
      do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 1;
               break;
            case 1:
               mask = 69;
               break;
            case 2:
               mask = 125;
               break;
            case 3:
               mask = 68;
               break;
            case 4:
               mask = 30;
               break;
            case 5:
               mask = 22;
               break;
            default:
               mask = 76;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   /**
    * Any Throwable from execute is reported against owner, and then the owner is asked to close.
    * Clock2.finish sits in a finally block, so it still runs if reporting or closing throws.
    */
   public static void run(ClosableFrame owner, boolean restart, boolean startupFailure, boolean debug, ActionType3 actionType) {
      try {
         execute(owner, restart, startupFailure, debug, actionType);
      } catch (Throwable e) {
         try {
            Clock2.handleError(owner, e, null);
            owner.requestClose(false);
         } finally {
            Clock2.finish();
         }
      }
   }

   private static void execute(ClosableFrame owner, boolean restart, boolean startupFailure, boolean debug, ActionType3 actionType) {
      Bean[] beans = BeanRegistry.getBeans();
      String choice = "";
      // the checks on beans steer which steps run
      choices: {
         // With restart set, this prompt is skipped and choice keeps its initial value unless the
         // provider step below changes it.
         if (!restart) {
            String details = null;
            if (debug) {
               details = strings[25] + formatText(Messages.get(strings[33]));
            }

            StringBuilder builder = new StringBuilder();
            message: {
               // On a startup failure the failure text is written first. With a non-null bean
               // array, the general text is appended after it as well.
               if (startupFailure) {
                  builder.append(SystemReport.buildReport(true, false))
                          .append(strings[26] + formatText(Messages.format(strings[7], new Object[]{AppResources.getAppVersion()})));
                  if (details != null) {
                     builder.append(details);
                  }
                  String name = Messages.get(strings[0]);
                  builder.append(strings[2] + name + strings[24]);
                  if (beans == null) {
                     break message;
                  }
               }

               builder.append(SystemReport.buildReport(true, false))
                       .append(strings[26] + formatText(Messages.format(strings[3], new Object[]{AppResources.getAppVersion()})) + strings[26])
                       .append(formatText(Messages.get(strings[1])));
               if (details != null) {
                  builder.append(details);
               }
               String hint = formatText(Messages.get(strings[9]));
               builder.append(strings[11] + hint);
            }

            // In batch mode a notice goes to standard error and the default option is preset. With
            // a non-null bean array the dialog is still shown.
            if (Clock2.isBatchMode()) {
               System.err.println(strings[4]);
               choice = defaultOption;
               if (beans != null) {
                  choice = askOption(owner, Messages.get(strings[31]), builder.toString(), updateOption, defaultOption, dismissOption);
               }
            } else {
               choice = askOption(owner, Messages.get(strings[31]), builder.toString(), updateOption, defaultOption, dismissOption);
            }

            if (beans == null) {
               break choices;
            }
         }

         // When a provider instance exists and debug-source mode is off, the warnings end with
         // choice set to dismissOption, so the dispatch below does nothing.
         if (ProviderRegistry.hasInstance() && !DebugSource.isActive()) {
            warning: {
               if (debug && !startupFailure) {
                  String title = Messages.get(strings[14]);
                  String first = Messages.get(strings[18]);
                  String second = Messages.get(strings[36]);
                  showError(owner, title, formatText(strings[37] + first + strings[13] + second));
                  if (beans == null) {
                     break warning;
                  }
               }

               // The reason text depends on whether startup failed.
               String reason = startupFailure ? Messages.get(strings[23]) : Messages.get(strings[10]);
               String title = Messages.get(strings[19]);
               String hint = Messages.get(strings[8]);
               showError(owner, title, formatText(strings[32] + reason + strings[22] + hint));
            }

            choice = dismissOption;
            if (beans == null) {
               break choices;
            }
         }

         showHelp(owner, startupFailure, debug, false, actionType);
      }

      boolean close = false;
      handled: {
         // Options are compared by reference, so choice must be the same object held in one of the
         // option fields.
         if (choice == dismissOption) {
            break handled;
         }

         if (choice == defaultOption) {
            DefaultAction.perform(owner, startupFailure, Clock2.isBatchMode(), actionType);
            if (beans == null) {
               break handled;
            }
         }

         if (choice != updateOption) {
            break handled;
         }

         // Example: choice is updateOption, the provider is non-null and beans is null. An Updater
         // is created for the provider's location and close takes restart's value. With a null
         // provider the error is reported instead, and close again follows restart.
         License provider = ProviderRegistry.getInstance();
         if (provider != null) {
            new Updater(owner, provider.getLocation(), true, startupFailure, false, actionType);
            if (beans == null) {
               close = restart;
               break handled;
            }
         }

         Clock2.handleError(owner, new RuntimeException(strings[21]), null);
         close = restart;
      }

      // Only a restart that reached the update path closes the owner; finish runs even if closing
      // throws.
      if (close) {
         try {
            owner.requestClose(false);
         } finally {
            Clock2.finish();
         }
      }
   }

   /**
    * Non-compact mode builds an intro, an action section and a closing part and shows them.
    * Compact mode shows a shorter list. After the long dialog, a non-null bean array falls through
    * and appends the short list to the same builder, so the second dialog shows both.
    */
   public static void showHelp(ClosableFrame owner, boolean startupFailure, boolean debug, boolean compact, ActionType3 actionType) {
      Bean[] beans = BeanRegistry.getBeans();
      StringBuilder builder = new StringBuilder();
      shown: {
         if (!compact) {
            intro: {
               // The intro combines failure, debug and general texts, depending on the flags and
               // the bean array.
               if (startupFailure) {
                  builder.append(Messages.format(strings[6], new Object[]{AppResources.getAppVersion()}));
                  if (beans == null) {
                     break intro;
                  }
               }

               if (debug) {
                  builder.append(Messages.get(strings[35]));
                  if (beans == null) {
                     break intro;
                  }
               }

               builder.append(Messages.get(strings[30]));
            }

            // Literal fragments from the table separate the sections.
            builder.append(strings[15]);
            actions: {
               if (debug && startupFailure) {
                  builder.append(Messages.get(strings[34]));
                  if (beans == null) {
                     break actions;
                  }
               }

               if (debug) {
                  builder.append(Messages.get(strings[20]));
                  if (beans == null) {
                     break actions;
                  }
               }

               builder.append(Messages.get(strings[29]));
            }

            builder.append(strings[16]);
            builder.append(Messages.get(strings[12]));
            builder.append(strings[16]);
            showDetails(owner, Messages.get(strings[5]), builder.toString(), null, startupFailure, true, true, false, true,
                    actionType);
            if (beans == null) {
               break shown;
            }
         }

         builder.append(Messages.get(strings[30]));
         builder.append(strings[16]);
         builder.append(Messages.get(strings[28]));
         builder.append(strings[16]);
         builder.append(Messages.get(strings[27]));
         builder.append(strings[16]);
         builder.append(Messages.get(strings[17]));
         showDetails(owner, Messages.get(strings[5]), builder.toString(), null, false, true, false, false, false,
                 actionType);
      }

      // When there is no current bean, an empty two-slot array is registered.
      if (Bean.current() == null) {
         BeanRegistry.setBeans(new Bean[2]);
      }
   }
}
