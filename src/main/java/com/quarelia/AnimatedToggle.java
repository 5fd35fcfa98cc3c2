/*
 * Tracks a shown or hidden state together with a position between the two ends, and hands every
 * position change to the subclass through applyPosition. jumpTo sets the end position at once.
 * animateTo starts the shared animator from the current position toward the target. setShown,
 * toggle and toggleImmediately all route into these two. Until the first jumpTo there is no state,
 * so the state queries throw.
 */
package com.quarelia;

import java.awt.EventQueue;

public abstract class AnimatedToggle
{
  private final int showDuration;
  private final int hideDuration;
  private final SourceController animator;
  /**
   * Stays false until jumpTo runs; while it is false, animateTo always falls back to jumpTo
   * because canAnimate rejects the call.
   */
  private boolean initialized = false;
  private boolean shown;
  
  /**
   * jumpTo writes exactly 1 for shown and 0 for hidden, and the isFully checks compare against
   * those exact values.
   */
  float position;
  
  private static String label;
  
  /**
   * Runs once at class load so that getLabel returns an empty string rather than null until
   * setLabel is called.
   */
  static
  {
    if (getLabel() == null)
    {
      setLabel("");
    }
  }
  
  public AnimatedToggle(int duration)
  {
    this(duration, duration);
  }
  
  public AnimatedToggle(int showDuration, int hideDuration)
  {
    this.showDuration = showDuration;
    this.hideDuration = hideDuration;
    
    this.animator = new SourceController(showDuration, 1.0, null, new ToggleTimingTarget(this));
    this.animator.setDeceleration(1.0f);
  }
  
  public SourceController getAnimator()
  {
    return this.animator;
  }

  public void setDuration(int millis)
  {
    this.animator.setDuration(millis);
  }
  
  public float getPosition()
  {
    return this.position;
  }

  public boolean isAnimating()
  {
    return (this.position > 0.0f) && (this.position < 1.0f);
  }
  
  protected void refresh()
  {
    applyPosition(this.position);
  }

  protected abstract void applyPosition(float position);

  /**
   * Only stops the animator; runs are begun by animateTo.
   */
  public void start()
  {
    this.animator.stop();
  }
  
  public void setShown(boolean shown, boolean animate)
  {
    int[] context = ComponentUtil.getGuard();
    if (animate)
    {
      animateTo(shown); 
      // Returns after animating only when the guard array is non-null; otherwise it falls through
      // to jumpTo, which moves straight to the end position.
      if (context != null)
      {
        return;
      }
    }
    
    jumpTo(shown);
  }

  public void jumpTo(boolean showNow)
  {
    float same = showNow ? 1.0f : 0.0f;
    // Skips all work when already settled: initialized, the same state, and the position exactly
    // at that end.
    if ((this.initialized) && (this.shown == showNow))
    {
      if (this.position == same)
      {
        return;
      }
    }

    this.shown = showNow;
    this.position = same;
    this.initialized = true;

    refresh();

    this.animator.stop();
    
    onStateChanged();
  }
  
  protected boolean canAnimate(boolean show)
  {
    if (!EventQueue.isDispatchThread())
    {
      return false;
    }
    
    if (!this.initialized)
    {
      return false;
    }
    
    if (!Settings3.animations.isEnabled())
    {
      return false;
    }

    return true;
  }

  public void animateTo(boolean hideOrShow)
  {
    if ((this.initialized) && (this.shown == hideOrShow))
    {
      return;
    }

    if (!canAnimate(hideOrShow))
    {
      jumpTo(hideOrShow);
      return;
    }
    
    this.shown = hideOrShow;

    if (this.animator.isRunning())
    {
      this.animator.stop();
    }

    // Starting from the current position lets a reversal continue from mid-way; hiding from 0.6
    // runs backward from 0.6 using hideDuration.
    this.animator.setStartFraction(this.position);
    this.animator.setStartDirection(this.shown ? AnimationDirection.FORWARD : AnimationDirection.BACKWARD);
    this.animator.setDuration(hideOrShow ? this.showDuration : this.hideDuration);
    this.animator.start();
    
    onStateChanged();
  }

  public void toggle()
  {
    animateTo(!isShown());
  }

  public void toggleImmediately()
  {
    jumpTo(!isShown());
  }

  protected void onStateChanged()
  {
  }

  public boolean isInitialized()
  {
    return this.initialized;
  }
  
  public boolean isShown()
  {
    if (!this.initialized)
    {
      throw new IllegalStateException();
    }
    
    return this.shown;
  }

  public boolean isFullyShown()
  {
    if (!this.initialized)
    {
      throw new IllegalStateException();
    }
    
    return isShown() && (getPosition() == 1.0f);
  }

  public boolean isFullyHidden()
  {
    if (!this.initialized)
    {
      throw new IllegalStateException();
    }
    
    return !isShown() && (getPosition() == 0.0f);
  }
  
  public static void setLabel(String label)
  {
    AnimatedToggle.label = label;
  }
  
  public static String getLabel()
  {
    return AnimatedToggle.label;
  }
  
}
