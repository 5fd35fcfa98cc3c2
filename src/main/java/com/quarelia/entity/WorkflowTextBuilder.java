package com.quarelia.entity;

import com.quarelia.Environment2;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.MultiSourceReport;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;

import java.util.List;
import java.util.stream.Collectors;

public class WorkflowTextBuilder implements ResourceLoader2 {
   private Environment2 source;
   private static final String[] labels;

   static {
      // decodes the packed label strings, each segment prefixed by its length;
      // the labels come from two packed blocks with different keys
      String[] result = new String[29];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char segmentLength = '\r';
      int pos = -1;
      int key = 105;
      boolean secondPart = false;
      if (packed.length() != 0) while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 118;
                  break;
               case 1:
                  mask = 39;
                  break;
               case 2:
                  mask = 11;
                  break;
               case 3:
                  mask = 99;
                  break;
               case 4:
                  mask = 60;
                  break;
               case 5:
                  mask = 48;
                  break;
               default:
                  mask = 69;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         result[count++] = new String(chars).intern();
         if ((pos += segmentLength) < packedLength) {
            segmentLength = packed.charAt(pos);
            continue;
         }
         if (secondPart) {
            break;
         }
         packed = "";
         packedLength = packed.length();
         segmentLength = '\u0006';
         pos = -1;
         key = 1;
         secondPart = true;
      }
      labels = result;
   }

   public WorkflowTextBuilder(Environment2 source) {
      this.source = source;
   }
   
   @Override
   public HttpResponse2 load(HttpRequest2 request) {
      Bean[] flags = ToggleHandler.getFlags();
      List<Block> sectionBlocks = source.getProject().collectFromModels(project -> {
         return project.workflow.blocks.stream()
               .filter(block -> DefinitionRegistry.getDefinition(block) instanceof MultiSourceReport)
               .collect(Collectors.toList());
      });
      StringBuilder builder = new StringBuilder(labels[27]);
      builder.append(labels[17]);
      if (sectionBlocks.isEmpty()) {
         builder.append(labels[14]);
         if (flags == null) {
            builder.append(labels[26]);
            return HttpResponse2.staticText(builder.toString());
         }
      }
      builder.append(labels[21]);
      sectionBlocks.stream().forEach(block -> {
         Bean[] innerFlags = ToggleHandler.getFlags();
         String url = request.getRoot().path + UrlUtil.encode(block.name) + "";
         builder.append(labels[18]).append(labels[11]).append(labels[12]).append(url).append(labels[3])
               .append(block.name).append(labels[7]).append(labels[4]);
         builder.append(labels[20]);
         inputs: {
            if (block.inputs.isEmpty()) {
               builder.append(labels[10]);
               if (innerFlags == null) {
                  break inputs;
               }
            }
            int i = 0;
            while (i < block.inputs.size()) {
               BlockInput input = (BlockInput) block.inputs.get(i);
               String viewUrl = request.getRoot().path + UrlUtil.encode(block.name) + labels[1] + i + labels[25];
               builder.append(labels[9]);
               if (input != null) {
                  builder.append(labels[2]).append(viewUrl).append(labels[6]);
               }
               builder.append(labels[13] + i);
               if (input != null) {
                  builder.append(labels[15]);
               }
               builder.append(labels[23]);
               output: {
                  if (input == null) {
                     builder.append(labels[16]);
                     if (innerFlags == null) {
                        break output;
                     }
                  }
                  builder.append(input.blockName);
                  if (!ValueUtils.equalObjects(input.outputName, labels[0])) {
                     builder.append(labels[5] + input.outputName);
                  }
               }
               builder.append(labels[19]);
               i++;
               if (innerFlags != null) {
                  break;
               }
            }
         }
         builder.append(labels[28]);
         builder.append(labels[8]);
         builder.append(labels[22]);
      });
      builder.append(labels[24]);
      builder.append(labels[26]);
      return HttpResponse2.staticText(builder.toString());
   }
}
