/*
 * Averages the nonzero sizes that a tile layout reports for an array of views, as a profiled task
 * whose result cannot be null. Before sizing each view, `compute` looks up the view's image
 * through the layout canvas's data context and loads it. The mode is read once at the start. In
 * mode 0 it walks every view and skips those without an image. In any other mode it stops after
 * the first view.
 */
package com.quarelia.standardviews;

import com.quarelia.util.Errors;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.ProfiledTask;
import com.quarelia.util.WrappedException;

class AverageValue
  extends ProfiledTask<Float>
{
  /**
   * Its canvas supplies the data context for image lookups, and its `sizeOf` supplies the value
   * averaged for each view.
   */
  final AbstractTileLayout context;
  private final StandardView[] values;
  private static final String TASK_NAME;
  
  // XOR-decoded once at class load
  static
  {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 14;
          break;
        case 1:
          mask = 77;
          break;
        case 2:
          mask = 45;
          break;
        case 3:
          mask = 26;
          break;
        case 4:
          mask = 20;
          break;
        case 5:
          mask = 57;
          break;
        default:
          mask = 106;
          break;
      }
      // Each char is XORed with 33 ^ mask, where the mask cycles with the position mod 7; at
      // position 8, for example, the mask is 77 and the key is 33 ^ 77 = 108.
      chars[i] = (char)(chars[i] ^ (33 ^ mask));
      i++;
    } while (i < chars.length);
    TASK_NAME = new String(chars).intern();
  }
  
  AverageValue(AbstractTileLayout layout, StandardView[] views)
  {
    super(TASK_NAME);
    
    context = layout;
    values = views;
  }
  
  @Override
  protected Float compute()
  {
    // The mode is read once, so every iteration of the loop below follows the same branch.
    int mode = TileView.getMode();
    
    float total = 0.0F;
    int count = 0;
    for (StandardView view : values)
    {
      Errors.enforceNoStall();
      
      try
      {
        ImageCanvas image = DataView.getView(view.getUserObject(), context.canvas.getDataContext());
        // In mode 0 a view with no image is skipped entirely, so it is neither sized nor counted
        // in the average.
        if ((image == null) && (mode == 0)) {
          continue;
        }
        // Loading happens only when the image has no error object or its error reports ready.
        if ((image.getError() == null) || (image.getError().isReady())) {
          image.ensureLoaded();
        }
      }
      catch (WrappedException e)
      {
        // A `WrappedException` is rethrown so it ends the task. Any other exception is only
        // logged, and the view is still sized below.
        throw e;
      }
      catch (Exception e)
      {
        ErrorInfo.logError(null, null, e);
      }
      // Zero sizes are left out of both the sum and the count, so sizes 4, 0 and 8 average to 6,
      // not 4.
      float size = context.sizeOf(view, 0.0F);
      if (size != 0.0F)
      {
        total += size;
        count++;
      }
      if (mode != 0) {
        break;
      }
    }
    float average = 0.0F;
    // With no nonzero size the result is 0 rather than the NaN that 0/0 would give.
    if (count > 0) {
      average = total / count;
    }
    return Float.valueOf(average);
  }
  
  @Override
  protected boolean allowsNull()
  {
    return false;
  }
}
