/*
 * Loads a list of data sources into tables for one target bean, optionally tracking progress under
 * a task node. The constructors normalise their input into a parameter list and size a matching
 * array of per-parameter nodes. prepare creates those nodes, and resolve reads and finishes them,
 * so prepare must run first for any progress to appear. The static helpers build a throwaway
 * resolver, and a separate overload opens change-set providers directly into named options.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.awt.Component;
import java.awt.EventQueue;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class ValueResolver<T extends ConfigurableBean> {
   public final T target;
   public final List<DataSource3> parameters;
   public final TaskNode context;
   /**
    * Holds one progress node per parameter, at the same index. An entry stays null if prepare
    * never runs, if context is null, or if that parameter is already a table.
    */
   private final TaskNode[] resolvedArgs;
   /**
    * Child node titled after the target; prepare creates it only when both context and target are
    * non-null, and otherwise getTargetValue returns null.
    */
   private TaskNode targetValue;
   public ActionExecSettings cache;
   public final FormatSettings options;

   public ValueResolver(T targetNode, TaskNode context, DataSource3 param, FormatSettings options) {
      // A null parameter becomes a null list, which the main constructor turns into an empty one,
      // so the resolver then has zero parameters.
      this(targetNode, context, (param != null) ? Collections.singletonList(param) : null, options);
   }

   /** Resolves the provider's change set as the one parameter (MatchCountPanel): a DataSource3 as it is, another provider opened as one. */
   public ValueResolver(T targetNode, TaskNode context, ChangeSetProvider provider, FormatSettings options) {
      this(targetNode, context, (provider != null) ? asSource(provider) : null, options);
   }

   /**
    * A provider that already is a DataSource3 is returned unchanged. Any other provider is
    * wrapped, so that its name serves as the label and loading opens it under the given task.
    */
   private static DataSource3 asSource(final ChangeSetProvider provider) {
      if (provider instanceof DataSource3)
         return (DataSource3) provider;
      return new DataSource3() {
         @Override
         public String getLabel() {
            return provider.getName();
         }

         @Override
         public DataTable load(TaskNode task) throws ResolveException {
            try {
               return provider.open(task);
            } catch (ActionException e) {
               // Rewraps the provider's ActionException as a ResolveException with the same
               // message and cause, so callers of load deal with only one checked type.
               throw new ResolveException(e.getMessage(), e);
            }
         }
      };
   }

   public ValueResolver(T targetNode, TaskNode context, List<DataSource3> params, FormatSettings options) {
      this.target = targetNode;
      // param can be null if unused
      if (params == null) {
         this.parameters = Collections.emptyList();
      } else {
         this.parameters = params;
      }
      this.context = context;
      // Sized once from the stored list, which is not copied; resolve uses the same index for this
      // array and for the list.
      resolvedArgs = new TaskNode[this.parameters.size()];
      this.options = options;
   }

   public void prepare() {
      if (context == null)
         return; // no progress nodes without a context

      // Example: given a table and then a non-table source labelled X, only slot 1 gets a node,
      // whose text is formatted from the number 2 and X; slot 0 stays null. A null label is
      // replaced by empty text.
      for (int i = 0; i < resolvedArgs.length; ++i) {
         DataSource3 param = parameters.get(i);
         if (!(param instanceof DataTable)) {
            // tables are already resolved and get no progress node
            String text = "";
            if (param.getLabel() != null)
               text = param.getLabel();
            TaskNode paramNode = context.addChild(Messages.format(strings[0], Integer.valueOf((i + 1)), text));
            resolvedArgs[i] = paramNode;
         }
      }
      if (target != null)
         targetValue = context.addChild(target.getTitle());
   }

   public TaskNode getTargetValue() {
      return targetValue;
   }

   public int getParameterCount() {
      return parameters.size();
   }

   public DataTable resolveSingle() throws ResolveException {
      // Exactly one parameter is required; zero or several throw UnsupportedOperationException
      // instead of picking one.
      if (getParameterCount() != 1)
         throw new UnsupportedOperationException();

      return resolve(0);
   }

   public DataTable resolve(final int index) throws ResolveException {
      TaskNode node = resolvedArgs[index];
      // The node may be null (no prepare call, no context, or a table parameter), and load
      // receives it unchanged. Only a non-null node is finished afterwards, and if load throws,
      // the node is left unfinished.
      DataTable result = parameters.get(index).load(node);
      if (node != null)
         node.finish();
      return result;
   }

   public DataTable[] resolveAll() throws ResolveException {
      int paramCount = getParameterCount();
      DataTable[] params = new DataTable[paramCount];
      // Resolves in index order and stops at the first ResolveException, so some earlier loads may
      // already have run but no partial array is returned.
      for (int i = 0; i < paramCount; ++i) {
         params[i] = resolve(i);
      }
      return params;
   }

   /** The input tables, resolved, as change sets (a script step's inputs). */
   public ChangeSet[] getInputs() throws ResolveException {
      final DataTable[] tables = resolveAll();
      final ChangeSet[] inputs = new ChangeSet[tables.length];
      for (int i = 0; i < tables.length; ++i) {
         inputs[i] = ArrayFactory.toChangeSet(tables[i]);
      }
      return inputs;
   }

   public static final DataTable[] resolveForComponent(Component parent, final List<DataSource3> sources, final FormatSettings options) throws ResolveException {
      // On the event dispatch thread, loading goes through FileDialogs.runTask with a
      // ResolveCallable and a progress message. On any other thread it loads directly, with no
      // task node.
      if (EventQueue.isDispatchThread()) {

         return FileDialogs.runTask(parent, Messages.get(strings[1]), new ResolveCallable(sources, options), false);

      } else {
         return ValueResolver.resolveFromList(sources, null, options);
      }
   }

   public static final DataTable[] resolveFromList(final List<DataSource3> sources, TaskNode node, FormatSettings options) throws ResolveException {
      final ValueResolver resolver = new ValueResolver(null, node, sources, options);
      resolver.prepare();
      return resolver.resolveAll();
   }
   /**
    * Resolves the providers of an option binding (AbstractOptionBinding): each one is opened under the node, in
    * order; a provider that cannot open (UnsupportedProvider) fails the whole with an {@link OptionException}.
    */
   public static final ResolvedOption[] resolveFromList(final List<ChangeSetProvider> providers, TaskNode node, com.quarelia.util.LogContext settings) throws OptionException {
      final ResolvedOption[] resolved = new ResolvedOption[providers.size()];
      for (int i = 0; i < resolved.length; i++) {
         final ChangeSetProvider provider = providers.get(i);
         try {
            resolved[i] = new ResolvedOption(provider.getName(), provider.open(node));
         } catch (final com.quarelia.util.ActionException ex) {
            // The first provider that fails to open aborts the loop, and the exception carries
            // that provider's name; results already opened are discarded along with the array.
            throw new OptionException(provider.getName(), ex);
         }
      }
      return resolved;
   }

   private static final String[] strings;
   static {
      // Two entries: the first is the pattern passed to Messages.format in prepare, and the second
      // is the key passed to Messages.get in resolveForComponent.
      String[] values = new String[2];
      int count = 0;
      String encoded = "";
      int length = encoded.length();
      char partLength = '\u0013';
      int pos = -1;

      if (encoded.length() == 0) strings = values; else while (true) {
         pos++;
         char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
         int n = 0;
         do {
            int mask;
            switch (n % 7) {
            case 0:
               mask = 61;
               break;
            case 1:
               mask = 117;
               break;
            case 2:
               mask = 104;
               break;
            case 3:
               mask = 110;
               break;
            case 4:
               mask = 87;
               break;
            case 5:
               mask = 109;
               break;
            default:
               mask = 119;
               break;
            }
            chars[n] = (char) (chars[n] ^ (51 ^ mask));
            n++;
         } while (n < chars.length);

         values[count++] = new String(chars).intern();

         if ((pos += partLength) < length) {
            partLength = encoded.charAt(pos);
            continue;
         }

         strings = values;
         break;
      }
   }
}
