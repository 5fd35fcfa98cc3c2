package com.quarelia.datamodel;

import com.quarelia.IntegrationException;
import com.quarelia.DefaultBean;
import com.quarelia.ExecuteBlocks2;
import com.quarelia.IntegrationContext;
import com.quarelia.OperationResult;
import com.quarelia.ResultStatus;
import com.quarelia.WorkflowAiSettings;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ThrowingConsumer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class BlocksOperation extends WorkflowSource<ExecuteBlocks2> {
   private static final String[] strings;
   private final BlocksRunner blockExecutor = new BlocksRunner();

   public BlocksOperation(ExportState exportState) {
      super(strings[0], strings[6], ExecuteBlocks2.class, exportState);
   }

   @Override
   public String describe(ExecuteBlocks2 op) {
      String description;
      if (op != null && op.blocks != null && !op.blocks.isEmpty()) {
         if (op.blocks.size() == 1) {
            String oneName = op.blocks.get(0);
            description = strings[1] + oneName + "";
         } else {
            int numBlocks = op.blocks.size();
            description = strings[3] + numBlocks + strings[2];
         }

         return description;
      } else {
         return strings[5];
      }
   }

   @Override
   public OperationResult execute(ExecuteBlocks2 op, IntegrationContext<WorkflowAiSettings> context, DefaultBean previous, ThrowingConsumer<String, IntegrationException> _CALLBACK_DO_NOT_SHADOW, JsonBinder jsonBinder) {
      String cachedKey = WorkflowSource.getMarker();
      if (op.blocks != null && !op.blocks.isEmpty()) {
         List<String> missingNames = new ArrayList<>();
         for (String resultName : op.blocks) {
            if (!this.hasWorkflow(resultName)) {
               missingNames.add(resultName);
            }

            if (cachedKey == null) {
               break;
            }
         }

         if (!missingNames.isEmpty()) {
            return OperationResult.failure(ResultStatus.LOGIC, strings[4] + missingNames);
         }

         boolean refresh = Boolean.TRUE.equals(op.refresh);
         OperationResult result = this.blockExecutor.executeBlocks(this.project, new LinkedHashSet(op.blocks), refresh, jsonBinder, op.detail, op.maxRows);
         if (result.isFailure()) {
            return result;
         }

         for (String name : op.blocks) {
            result = result.withStatus(ExecutionState.EXECUTED, name);
            if (cachedKey == null) {
               break;
            }
         }

         return result;
      } else {
         return OperationResult.failure(ResultStatus.LOGIC, strings[7]);
      }
   }

   static {
      // Decodes the string table: two encoded blobs, each made of length-prefixed parts
      String[] decoded = new String[8];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '\u000e';
      int position = -1;
      int key = 2;
      boolean lastTable = false;
      if (dataLength == 0) strings = decoded; else { position++;
      String part = data.substring(position, position + partLength);

      while (true) {
         char[] chars = part.toCharArray();
         int index = 0;
         do {
            int salt;
            switch (index % 7) {
            case 0:
               salt = 120;
               break;
            case 1:
               salt = 83;
               break;
            case 2:
               salt = 20;
               break;
            case 3:
               salt = 18;
               break;
            case 4:
               salt = 27;
               break;
            case 5:
               salt = 86;
               break;
            default:
               salt = 16;
               break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ salt));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         position += partLength;
         if (position < dataLength) {
            partLength = data.charAt(position);
         } else if (lastTable) {
            strings = decoded;
            break;
         } else {
            data = "";
            dataLength = "".length();
            partLength = '\u01d2';
            position = -1;
            key = 108;
            lastTable = true;
         }

         position++;
         part = data.substring(position, position + partLength);
      } }
   }
}
