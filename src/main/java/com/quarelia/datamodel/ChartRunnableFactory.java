/*
 * Builds a Runnable in three steps: it makes an OpenAiChatClient whose FilterOptions2 lower bound
 * is the constraints' weight, turns the item descriptor into OperationOptions, and passes both to
 * OpenAiClientFactory.createTask with null as the second argument.
 */
package com.quarelia.datamodel;

public class ChartRunnableFactory implements TaskFactory {
        @Override
        public Runnable create(ActionRegistry actionRegistry, ItemDescriptor itemDescriptor, FieldConstraints fieldConstraints, SymbolInfo symbolInfo, CallbackBuilder callbackBuilder) {
            FilterOptions2 oa2 = new FilterOptions2();

            oa2.setLowerBound(fieldConstraints.weight);

            OpenAiChatClient openaiClient = new OpenAiChatClient(oa2);

            OperationOptions options = buildOptions(itemDescriptor);

            return OpenAiClientFactory.createTask(openaiClient, null, actionRegistry, options, fieldConstraints, symbolInfo, callbackBuilder);
        }
        private OperationOptions buildOptions(ItemDescriptor itemData) {
            OperationOptions popts = new OperationOptions();
            // The name is copied only when non-null. Each tag becomes one operation, in the order
            // the tags are iterated.
            if (itemData.getName() != null)
                popts.name = itemData.getName();
            itemData.getTags().forEach(t -> popts.addOperation(t));
            return popts;
        }

}
