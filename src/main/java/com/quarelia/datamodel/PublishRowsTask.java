package com.quarelia.datamodel;

import com.quarelia.bean.Startup;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishRowsTask extends AbstractQueryRunner<BatchPublisherOptions> {
  private static String marker;
  private static final String[] strings;

  static {
    // Decodes the packed string constants: two packed sources, each split into
    // length-prefixed chunks.
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\u0019';
    int position = -1;
    setMarker("");
    int key = 74;
    boolean secondSource = false;

    if (packed.length() > 0) while (true) {
      ++position;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 56;
            break;
          case 1:
            mask = 21;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 66;
            break;
          case 5:
            mask = 107;
            break;
          default:
            mask = 22;
        }

        chars[index] = (char) (chars[index] ^ (key ^ mask));
        ++index;
      } while (index < chars.length);

      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }

      if (secondSource) {
        break;
      }

      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0002';
      position = -1;
      key = 124;
      secondSource = true;
    }

    strings = decoded;
  }

  public PublishRowsTask(ExecutionContext2<BatchPublisherOptions> sourceContext) {
    super(sourceContext);
  }

  @Override
  protected DisplayValue runInternal(Map dest, Grid gridSize, TaskNode progress)
      throws Exception {
    String markerValue = getMarker();
    ItemFinder finder = new ActionListBuilder(this.sourceContext.getClock(),
        this.sourceContext.getResourceRoot(), this.sourceContext.getCredentials());
    long publishCount = 0L;
    if (this.sourceContext.getOptions2().useUpstreamBlock) {
      PageCursor src = this.sourceContext.fields.createChunkSource(1, gridSize);
      publishCount = 0L;

      while (src.nextPage() != null) {
        List actions = finder.findItems(src.nextPage());
        publishCount = this.publishList(actions, 0, gridSize, progress, publishCount);
        src.advance();
        if (markerValue == null) {
          Startup.run(new String[3]);
          break;
        }
      }

      try {
        if (publishCount == 0L) {
          MessageDialogs.showNotice(strings[0], strings[4]);
        }
      } catch (Exception e) {
        throw passThrough(e);
      }

      if (markerValue != null) {
        return null;
      }
    }

    publishCount = 0L;
    DataTableOptions tableOptions = this.sourceContext.getOptions2().dataTableOptions;
    Block block = new Block();
    block.options = new TextInputOptions();
    ((TextInputOptions) block.getOptions()).dataTableOptions =
        this.sourceContext.getOptions2().dataTableOptions;
    AbstractReader builderToRun =
        (AbstractReader) TableBlock.INSTANCE.create(this.sourceContext.withDefaults(block));
    Position2 page = Position2.atOrigin(Grid.DEFAULT);
    ImportResult table = builderToRun.read(null, page, progress);

    while (table != null) {
      try {
        if (tableOptions != null) {
          if (((!(tableOptions.fields).isEmpty())) && (((tableOptions.fields).size()) > 1)) {
            List actions1 = finder.findItems(table.table);
            publishCount = this.publishList(actions1, 0, page.grid, progress, publishCount);
          }
        }
      } catch (Exception e) {
        throw passThrough(e);
      }

      page = page.next();
      table = builderToRun.read(null, page, progress);
      if (markerValue == null) {
        break;
      }
    }

    try {
      if (publishCount == 0L) {
        MessageDialogs.showNotice(strings[5], strings[7]);
      }
    } catch (Exception e) {
      throw passThrough(e);
    }

    return null;
  }

  private long publishList(List<BlockEntry> actions, int index, Grid aGridSize,
      TaskNode progress, long docsAdded) throws ProcessingException {
    long i = docsAdded;
    String markerValue = getMarker();
    Iterator itemIterator = actions.iterator();

    while (itemIterator.hasNext()) {
      BlockEntry item = (BlockEntry) (itemIterator.next());
      this.publishRow(index, aGridSize, item);
      ++i;
      if (progress != null) {
        String title = item.getTitle();
        progress.setMessage("" + i + strings[6] + title);
      }

      if (markerValue == null) {
        break;
      }
    }

    return i;
  }

  private void publishRow(int index, Grid gridSize, BlockEntry item)
      throws ProcessingException {
    try {
      GraphHandle handle = new GraphHandle(ctx -> this.buildRowMap(index, item, ctx),
          Collections.singletonList(item.path), this.sourceContext.getPrimaryCopy(),
          this.sourceContext.isReady(), this.sourceContext.isEmpty(), null);

      try {
        if (!handle.run(gridSize)) {
          handle.stop();
        }
        return;
      } catch (ProcessingException e) {
        throw passThrough(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private Map<String, AbstractDataSource> buildRowMap(int index, BlockEntry item, GraphHandle context) {
    Map dataSources = new HashMap();
    String markerValue = getMarker();
    String unusedLabel = strings[2];
    dataSources.put(strings[1], new ResourceLoader2(this.sourceContext, index));
    Iterator blockIterator = item.resolver.getBlocks().iterator();

    while (blockIterator.hasNext()) {
      Block block = (Block) (blockIterator.next());
      if (ValueUtils.equalIgnoreCase(block.name, item.key)) {
        block.inputs.add(new BlockInput(strings[1], strings[3]));
      }

      OAuthRequestContext ctx = new OAuthRequestContext(block, ParticipationMode.OFF,
          false, null, null);
      ctx.addScope(BlockTypes.forBlock(block).getScope(block.getOptions()));
      dataSources.put(block.name, AbstractDataSource.create(ctx, this.sourceContext.getPrimaryCopy(),
          this.sourceContext.getSecondaryLocal(), context));
      if (markerValue == null) {
        break;
      }
    }

    return dataSources;
  }

  public static void setMarker(String value) {
    marker = value;
  }

  public static String getMarker() {
    return marker;
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
