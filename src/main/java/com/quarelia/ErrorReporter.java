/*
 * Builds argument-error messages for script functions and raises them, either against the
 * expression node of that argument or as a LocalizedException2 when there is no node.
 * describeArgument composes the 1-based position, the argument name for a ValueFunction, the
 * function name and the formatted argument value, and getAt and invoke put that before the
 * caller's message. requireIndex, describeCall and checkIndex look a string up in the evaluator's
 * context and report through invoke when it is absent. Data Lake storage calls are forwarded to
 * FileSystemClient, with CloudStorageException turned into OperationException. All message pieces
 * come from a table filled by the static initializer.
 */
package com.quarelia;

import java.io.InputStream;

import com.azure.storage.file.datalake.DataLakeServiceClient;
import com.azure.storage.file.datalake.models.PathProperties;
import com.quarelia.util.CloudStorageException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;

public class ErrorReporter {
   /**
    * Message fragments and format patterns used by index in the methods below; written only by the
    * static initializer.
    */
   private static final String[] strings;

   /**
    * The generic return type lets a caller use this in a return statement of any type. It points
    * at the argument's child when index is within the node's children, otherwise at the node
    * itself: with three children, index 2 selects child 2, while index -1 or 5 selects the node.
    */
   public static <T> T getAt(Function2 function, final int index, ExpressionNode node, String error) throws EvalException {
      TreeNode2 target = node;
      if ((index >= 0) && (index < node.getChildCount())) {
         target = node.getChild(index);
      }

      // No argument values are passed, so the description holds only the position and the
      // function.
      return node.failWithNode(target, describeArgument(function, null, index, node.context) + strings[1] + error);
   }

   //{{{  invoke 
   public static <T> T invoke(Function2 function, int index, Object[] args, ExpressionNode node, AbstractEvaluator evaluator, String msg) throws EvaluationException {

      // With a negative index the description uses the function's name, so the function must be
      // non-null in that case.
      String longMsg = describeArgument(function, args, index, evaluator) + strings[9] + msg;

      // With neither a function nor a node there is nothing to point at, so the message is thrown
      // on its own.
      if ((function == null) && (node == null)) {
         throw new LocalizedException2(longMsg);
      }

      // For a named function with no node, the message also carries the 1-based argument number,
      // the display name and the function's describe(false) text.
      if ((node == null) && (function instanceof NamedFunction)) {
         NamedFunction _function = (NamedFunction) function;
         msg = Messages.format(strings[0], index + 1, _function.getDisplayName()) + strings[1] + longMsg + "\n" + function.describe(false);
         throw new LocalizedException2(msg);
      }

      TreeNode2 target = node;
      if ((index >= 0) && (index < node.getChildCount())) {
         target = node.getChild(index);
      }
      return node.failWithNodeChecked(target, longMsg);
   }
   //}}} 

   //{{{  describeArgument 
   private static String describeArgument(Function2 function, Object[] args, int index, AbstractEvaluator evaluator) {

      // A negative index means the error concerns the function as a whole, so only its name is
      // formatted.
      if (index < 0) {
         return Messages.format(strings[7], new Object[] { function.getName() });
      }

      // Positions are shown 1-based, so index 0 reads "1"; a ValueFunction then gets a fragment
      // and the declared name of that argument.
      String fieldEx = "" + (index + 1);
      if (function instanceof ValueFunction) {
         fieldEx += strings[4] + ((ValueFunction) function).getArgNames()[index] + "";
      }

      String desc;

      // With no function, the pattern that takes only the position is used.
      if (function != null) {
         desc = Messages.format(strings[8], new Object[] { fieldEx, function.getName() });
      } else {
         desc = Messages.format(strings[6], new Object[] { fieldEx });
      }

      // The value is appended only when args reaches the index: a null value gives a fixed
      // fragment, a String is used as it stands, and anything else goes through ObjectFormatter
      // with the evaluator's session.
      if ((args != null) && (index < args.length)) {
         Object arg = args[index];
         String str = arg == null ? strings[12] : ((arg instanceof String) ? "" + arg + "" : ObjectFormatter.format(arg, evaluator.getSession()));
         desc += strings[5] + Messages.format(strings[3], new Object[] { str });
      }

      return desc;
   }

   //}}} 

   public static int requireIndex(Function2 function, Object[] args, int index, ExpressionNode node, AbstractEvaluator evaluator) throws EvaluationException {

      // Evaluates the argument as a non-null string and returns its position in the evaluator's
      // context; when indexOf gives a negative result, the missing key is reported through invoke.
      String key = ScriptValueConverter.evalStringNonNull(function, args, index, node, evaluator);
      int idx = evaluator.getContext().indexOf(key);
      if (idx < 0) {
         invoke(function, index, args, node, evaluator, Messages.format(strings[2], new Object[] { key }));
      }
      return idx;
   }

   public static String describeCall(Function2 function, Object[] args, int index, ExpressionNode node, AbstractEvaluator evaluator) throws EvaluationException {

      // Same lookup as requireIndex, done through checkIndex with its own message pattern, but the
      // key string is returned instead of its position.
      String key = ScriptValueConverter.evalStringNonNull(function, args, index, node, evaluator);
      checkIndex(function, args, index, node, evaluator, key);
      return key;
   }

   /**
    * Takes an already evaluated key, so describeCall can reuse the lookup and still return the
    * string.
    */
   public static int checkIndex(Function2 function, Object[] args, int index, ExpressionNode node, AbstractEvaluator evaluator, String key) throws EvaluationException {

      int idx = evaluator.getContext().indexOf(key);
      if (idx < 0) {
         invoke(function, index, args, node, evaluator, Messages.format(strings[11], new Object[] { key }));
      }
      return idx;
   }

   public static String describeSource(ValueFunction function) {
      return joinMessage(function.getName(), function.getArgNames());
   }

   /** How a call of the function is written, for its help: its name and its arguments' names, as {@link #describeSource}. */
   public static String describeUsage(ValueFunction function) {
      return describeSource(function);
   }

   /**
    * Puts prefix before msgs joined by the strings[10] separator: with "a" and "b" the result is
    * prefix, "a", the separator, then "b". An empty msgs leaves msg null, and it becomes an empty
    * string so that the result is prefix alone rather than prefix followed by "null".
    */
   public static String joinMessage(String prefix, String... msgs) {
      String msg = null;

      for (int k = 0; k < msgs.length; k++) {
         if (k == 0) {
            msg = msgs[k];
         } else {
            msg += strings[10] + msgs[k];
         }
      }

      if (msg == null) {
         msg = "";
      }

      return prefix + "" + msg + "";
   }

   /** The client of a Data Lake storage account, through which AzureFileInputStream reads (see {@link FileSystemClient#createClient}). */
   public static DataLakeServiceClient createClient(String accountName, String accountKey) {
      return FileSystemClient.createClient(accountName, accountKey);
   }

   /** The properties of the file at the path; a failure of the storage is an {@link OperationException}. */
   public static PathProperties getProperties(DataLakeServiceClient client, String fileSystem, ResourcePath2 path) throws OperationException {
      // Only CloudStorageException is converted, keeping its message and attaching it as the
      // cause.
      try {
         return FileSystemClient.getProperties(client, fileSystem, path);
      } catch (CloudStorageException e) {
         throw new OperationException(e.getMessage(), e);
      }
   }

   /** Reads the file at the path, from the offset where one is given; a failure of the storage is an {@link OperationException}. */
   public static InputStream openStream(DataLakeServiceClient client, String fileSystem, ResourcePath2 path, Long offset) throws OperationException {
      try {
         return FileSystemClient.openRead(client, fileSystem, path, offset);
      } catch (CloudStorageException e) {
         throw new OperationException(e.getMessage(), e);
      }
   }

   // Builds the string table from the encoded data.
   static {
      String[] table = new String[13];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = '\u001c';
      int pos = -1;
      int key = 98;
      boolean lastPart = false;
      // Data is read in chunks, and the first length is given in advance. After each chunk, the
      // char that follows gives the next length, and pos++ steps past it. Each char is XORed with
      // key combined with a seven-step cycle of values chosen by position. Each chunk fills the
      // next of the 13 table slots. When the first data runs out, a second part is read the same
      // way with its own first length and key, and the loop ends after that part.
      if (data.length() != 0) while (true) {
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int keyVal;
            switch (j % 7) {
            case 0:
               keyVal = 109;
               break;
            case 1:
               keyVal = 5;
               break;
            case 2:
               keyVal = 51;
               break;
            case 3:
               keyVal = 2;
               break;
            case 4:
               keyVal = 8;
               break;
            case 5:
               keyVal = 70;
               break;
            default:
               keyVal = 97;
               break;
            }

            chars[j] = (char) (chars[j] ^ (key ^ keyVal));
            j++;
         } while (j < chars.length);

         table[count++] = new String(chars).intern();

         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
         } else if (lastPart) {
            break;
         } else {
            data = "";
            dataLength = data.length();
            chunkLength = '\u001f';
            pos = -1;
            key = 121;
            lastPart = true;
         }
      }
      strings = table;
   }
}
