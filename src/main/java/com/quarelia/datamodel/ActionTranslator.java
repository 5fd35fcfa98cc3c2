/*
 * Turns a list of Action3 objects into Block instances. The static initializer builds one map from
 * action class to ActionHandler: registerAll first adds a handler for each definition whose
 * converter is a BeanConverter, then fixed handlers for the column actions, each of which produces
 * field-mapping blocks. dispatchAll walks the actions, expands ActionList groups recursively,
 * looks up a handler by the action's exact runtime class and lets it append blocks to the caller's
 * list. An action with no handler, or whose runner returns null, produces a notice through
 * logUnsupported instead of a block.
 */
package com.quarelia.datamodel;

import com.quarelia.Action3;
import com.quarelia.ActionList;
import com.quarelia.CollapseFields;
import com.quarelia.ColumnFormula;
import com.quarelia.DataColumnPreference;
import com.quarelia.DateTimeColumn;
import com.quarelia.RemoveFieldAction;
import com.quarelia.FieldSummary;
import com.quarelia.FormulaFormatter;
import com.quarelia.RenameFieldAction;
import com.quarelia.RenameOperation;
import com.quarelia.ColumnOrderAction;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.FieldMappingOptions;
import com.quarelia.util.ActionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionTranslator {

    private static final String[] strings;

    /**
     * Keyed by exact class, so a subclass of a registered action class finds no handler unless it
     * is registered itself.
     */
    private static final Map<Class<? extends Action3>, ActionHandler<?>> actionHandlers;

    private static <ACTION extends Action3> void register(
            Class<ACTION> actionClazz,
            ActionHandler<ACTION> handler
    ) {
        ActionTranslator.actionHandlers.put(
                actionClazz,
                handler
        );
    }

    /**
     * Adapts a runner that builds at most one block into a handler. A null result is reported as
     * unsupported and nothing is added.
     */
    private static <ACTION extends Action3> void register(
            Class<ACTION> actionClazz,
            final ActionRunner<ACTION> handler
    ) {
        register(
                actionClazz,
                (action, options, blocks) -> {
                    final Block block = handler.run(action, options);
                    if (block == null) {
                        logUnsupported(action);
                    } else {
                        blocks.add(block);
                    }
                }
        );
    }

    /**
     * Returns null when the exact class has no handler.
     */
    public static ActionHandler getHandler(Class<? extends Action3> actionClazz) {
        return actionHandlers.get(actionClazz);
    }

    public static Map<Class<? extends Action3>, ActionHandler<?>> getHandlers() {
        // Read-only view over the live map, so later registrations still show through it.
        return Collections.unmodifiableMap(actionHandlers);
    }

    public static void dispatchAll(
            List<Action3> actions,
            final ActionContext options,
            List<Block> blocks
    ) {
        // Handlers append to blocks in action order, so the output list keeps the order of the
        // input actions.
        for (final Action3 action : actions) {
            // Groups are expanded here before any handler lookup, so the ActionList handler
            // registered below is never reached from this loop.
            if (action instanceof ActionList) {
                dispatchAll(
                        (List) ((ActionList) action).actions,
                        options,
                        blocks
                );
            } else {
                final ActionHandler handler = getHandler(action.getClass());
                if (handler == null) {
                    logUnsupported(action);
                } else {
                    handler.handle(
                            action,
                            options,
                            blocks
                    );
                }
            }
        }
    }

    private static void logUnsupported(Action3 action) {
        // strings[6] is passed as the first argument and strings[5] followed by the action's
        // display name as the second.
        com.quarelia.util.MessageDialogs.showNoticeDefault(
                strings[6],
                strings[5] + action.getDisplayName()
        );
    }

    static {
        // Decodes the two packed string tables; each segment is prefixed by its length.
        final String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = '\u0013';
        int position = -1;
        int key = 109;
        boolean secondTable = false;
        if (packed.length() > 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\u001a';
            position = -1;
            key = 53;
            secondTable = true;
        }
        // strings is assigned before registerAll runs, and the map has to exist before it, because
        // every register call puts into actionHandlers.
        strings = decoded;
        actionHandlers = new HashMap<>();
        registerAll();
    }

    private static void registerAll() {
        // Bean-converter handlers are registered first. HashMap.put overwrites, so any fixed
        // registration below for the same action class replaces the bean-derived one.
        for (BlockDefinition factory : DefinitionRegistry.all()) {
            final Diagnostics2 converter = factory.getConverter();
            if (converter instanceof BeanConverter) {
                final BeanConverter beanConverter = (BeanConverter) converter;
                // The handler converts the action into options with the definition's converter and
                // the default logger, then makes a block of that definition titled with the
                // converter's block type name.
                register(
                        beanConverter.getActionClass(),
                        (action, o) -> createAction(
                                factory,
                                beanConverter.convert(
                                        action,
                                        o,
                                        Logger2.defaultInstance
                                ),
                                beanConverter.getBlockType().getTypeName()
                        )
                );
            }
        }

        // CollapseFields and FieldSummary both produce COLLAPSE_VALUES blocks; they differ only in
        // how SummaryConverter reads the options and in the type name used as the title.
        register(
                CollapseFields.class,
                (action, o) -> createAction(
                        BlockFactories.COLLAPSE_VALUES,
                        SummaryConverter.readSettings(action, o),
                        com.quarelia.AppContext6.BLOCK_TYPE.getTypeName()
                )
        );

        register(
                FieldSummary.class,
                (action, o) -> createAction(
                        BlockFactories.COLLAPSE_VALUES,
                        SummaryConverter.readSummary(action, o),
                        com.quarelia.Helpers.BLOCK_TYPE.getTypeName()
                )
        );

        register(
                RenameFieldAction.class,
                ActionTranslator::buildDeriveColumn
        );

        register(
                ColumnFormula.class,
                ActionTranslator::buildFormulaColumn
        );

        register(
                RemoveFieldAction.class,
                ActionTranslator::buildDeleteColumn
        );

        register(
                RenameOperation.class,
                ActionTranslator::buildRenameColumn
        );

        register(
                ColumnOrderAction.class,
                ActionTranslator::buildColumnOrder
        );

        register(
                DataColumnPreference.class,
                ActionTranslator::buildDateColumn
        );

        register(
                DateTimeColumn.class,
                ActionTranslator::buildChangeType
        );

        register(
                ActionList.class,
                ActionTranslator::dispatchGroup
        );
    }

    /**
     * Builds one mapping block. When sourceName is set, a first mapping passes that field through
     * unchanged, and a second mapping then writes newName from the expression. For example,
     * sourceName "a" and newName "b" give the mappings [a] and [a -> b with formula]. With no
     * sourceName, only the second mapping is added, without an input field.
     */
    private static Block buildDeriveColumn(RenameFieldAction action, final ActionContext model) {
        final String inputFieldName = action.sourceName;
        final String outputFieldName = action.newName;
        Class datatype = null;
        // With no class name the output type is left unset.
        if (action.dataTypeClassName != null) {
            datatype = RenameFieldAction.classForName(action.dataTypeClassName);
        }
        final String expression = action.expression;

        final Block block = DateMappingStep.INSTANCE.createBlock(strings[9]);

        final FieldMappingModel options = (FieldMappingModel) block.getOptions();
        // Clears whatever mappings the new block starts with, so its options hold only the
        // mappings added here; every builder below does the same.
        options.mappings.clear();

        if (inputFieldName != null) {
            final FieldMappingOptions mapping = new FieldMappingOptions();
            mapping.inputFieldName = inputFieldName;
            options.mappings.add(mapping);
        }

        final FieldMappingOptions mapping = new FieldMappingOptions();
        if (inputFieldName != null) {
            mapping.inputFieldName = inputFieldName;
        }
        mapping.outputFieldName = outputFieldName;
        if (datatype != null) {
            mapping.outputDataType = DataType2.of(datatype);
        }

        mapping.formula = expression;
        options.mappings.add(mapping);
        return block;
    }

    /**
     * Builds a single mapping that names the input field, sets the formula and leaves the output
     * name null; the output type is set only when the action carries one.
     */
    private static Block buildFormulaColumn(ColumnFormula action, final ActionContext model) {
        final String fieldName = action.fieldName;
        final String expression = action.expression;

        final Block block = DateMappingStep.INSTANCE.createBlock(strings[2]);

        final FieldMappingModel options = (FieldMappingModel) block.getOptions();
        options.mappings.clear();

        final FieldMappingOptions mapping = new FieldMappingOptions();
        mapping.inputFieldName = fieldName;
        mapping.outputFieldName = null;
        mapping.formula = expression;
        if (action.dataType != null) {
            mapping.outputDataType = DataType2.of(action.dataType);
        }
        options.mappings.add(mapping);
        return block;
    }

    /**
     * A single mapping with the delete flag set on the named column.
     */
    private static Block buildDeleteColumn(RemoveFieldAction action, ActionContext model) {
        final String columnName = action.name;

        final Block block = DateMappingStep.INSTANCE.createBlock(strings[10]);

        final FieldMappingModel options = (FieldMappingModel) block.getOptions();
        options.mappings.clear();

        final FieldMappingOptions mapping = new FieldMappingOptions();
        mapping.inputFieldName = columnName;
        mapping.delete = true;
        options.mappings.add(mapping);

        return block;
    }

    /**
     * A single mapping from the old column name to the new one.
     */
    private static Block buildRenameColumn(RenameOperation action, ActionContext model) {
        final String oldColumnName = action.oldName;
        final String newColumnName = action.newName;

        final Block block = DateMappingStep.INSTANCE.createBlock(strings[3]);

        final FieldMappingModel options = (FieldMappingModel) block.getOptions();
        options.mappings.clear();

        final FieldMappingOptions mapping = new FieldMappingOptions();
        mapping.inputFieldName = oldColumnName;
        mapping.outputFieldName = newColumnName;
        options.mappings.add(mapping);

        return block;
    }

    /**
     * Adds no mappings and sets only the output field order, copied name by name from colOrder.
     * colOrder must be non-null, since iterating a null array throws NullPointerException.
     */
    private static Block buildColumnOrder(ColumnOrderAction action, ActionContext model) {
        final String[] columnOrder = action.colOrder;

        final Block block = DateMappingStep.INSTANCE.createBlock(strings[12]);

        final FieldMappingModel options = (FieldMappingModel) block.getOptions();
        options.mappings.clear();

        options.outputFieldOrder = new ArrayList<>();
        for (final String name : columnOrder) {
            options.outputFieldOrder.add(name);
        }

        return block;
    }

    /**
     * Emits three blocks in a fixed order. The first computes a DATE column named strings[7] from
     * the original column, parsed with the action's pattern. The second deletes the original
     * column. The third renames the temporary column back to the original name. For column "d",
     * that gives: add a temporary column from d, delete d, rename the temporary column to d.
     * Reordering the steps would either compute from a column that is already gone or rename onto
     * a name still in use. Because this handler appends its blocks directly, it never triggers the
     * unsupported notice.
     */
    private static void buildDateColumn(DataColumnPreference action, ActionContext model, List<Block> blocks) {
        final String columnName = action.name;
        final String newColumnName = strings[7];
        final String dateFormat = action.dateFormatPattern;

        {
            final Block block = DateMappingStep.INSTANCE.createBlock(strings[8]);

            final FieldMappingModel options = (FieldMappingModel) block.getOptions();
            options.mappings.clear();

            final FieldMappingOptions mapping = new FieldMappingOptions();
            mapping.outputFieldName = newColumnName;
            mapping.outputDataType = DataType2.DATE;

            String fieldVariable = FormulaFormatter.escapeName(columnName);
            // The formula is strings[11] followed by the column name as escaped by
            // FormulaFormatter.escapeName.
            mapping.formula = strings[11] + fieldVariable + "";

            mapping.outputDatePattern = dateFormat;

            options.mappings.add(mapping);

            blocks.add(block);
        }

        {
            final Block block = DateMappingStep.INSTANCE.createBlock(strings[1]);

            final FieldMappingModel options = (FieldMappingModel) block.getOptions();
            options.mappings.clear();

            final FieldMappingOptions mapping = new FieldMappingOptions();
            mapping.inputFieldName = columnName;
            mapping.delete = true;
            options.mappings.add(mapping);

            blocks.add(block);
        }

        {
            final Block block = DateMappingStep.INSTANCE.createBlock(strings[0]);

            final FieldMappingModel options = (FieldMappingModel) block.getOptions();
            options.mappings.clear();

            final FieldMappingOptions mapping = new FieldMappingOptions();
            mapping.inputFieldName = newColumnName;
            mapping.outputFieldName = columnName;
            options.mappings.add(mapping);

            blocks.add(block);
        }
    }

    /**
     * Converts a column in place to the type named by dataTypeClassName. The same date pattern is
     * used for both parsing the input and formatting the output.
     */
    private static Block buildChangeType(DateTimeColumn action, ActionContext model) {
        final String columnName = action.name;
        final Class dataType = RenameFieldAction.classForName(
                action.dataTypeClassName
        );
        final String dateFormat = action.dateFormatPattern;

        final Block block = DateMappingStep.INSTANCE.createBlock(strings[4]);

        final FieldMappingModel options = (FieldMappingModel) block.getOptions();
        options.mappings.clear();

        final FieldMappingOptions mapping = new FieldMappingOptions();
        mapping.inputFieldName = columnName;
        mapping.outputDataType = DataType2.of(dataType);
        mapping.inputDatePattern = dateFormat;
        mapping.outputDatePattern = dateFormat;
        options.mappings.add(mapping);

        return block;
    }

    /**
     * Expands a nested group with the same recursive walk as the top-level call, appending to the
     * same block list.
     */
    private static void dispatchGroup(ActionList action, ActionContext model, List<Block> blocks) {
        dispatchAll((List) action.actions, model, blocks);
    }

    /**
     * Creates a block from the definition with the given title, then replaces its options with the
     * converted ones.
     */
    private static Block createAction(
            BlockDefinition factory,
            BlockOptions options,
            String title
    ) {
        final Block block = factory.createBlock(title);
        block.options = options;
        return block;
    }
}
