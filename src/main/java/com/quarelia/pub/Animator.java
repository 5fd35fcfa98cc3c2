/*
 * Animates a preview between two page-grid states and a progress value over a fixed time window.
 * animateTo snapshots the current state and progress as the start, sets the target and end time,
 * computes the first frame at once and restarts a repeating 20 ms timer. update blends the states
 * through Interpolator, repaints the panel and calls finish once the window has passed. finish
 * stops the timer and runs the pending callback at most once. paint clears the panel and draws the
 * blended state.
 */
package com.quarelia.pub;

import java.awt.Graphics2D;

import javax.swing.Timer;

public class Animator {
  private static final float DEFAULT_DURATION = 50f;
  
  public static final float MIN_PROGRESS = 0f;
  public static final float MAX_PROGRESS = 1f;
  
  private final PreviewPanel component;
  private long startTime;
  private long endTime;
  /**
   * Start progress, captured from value at each animateTo or jumpTo.
   */
  private float startValue = MIN_PROGRESS;
  private PageGrid fromState;
  private float value = MIN_PROGRESS; // Animation progress
  private float alpha = 0.7f; // Oportunity to change Alpha
  private PageGrid currentState;
  private float toValue = MIN_PROGRESS;
  private PageGrid toState;
  /**
   * True when there was no prior state or the previous animation had not yet ended; passed to
   * timeFraction.
   */
  private boolean fromCurrent = false;
  /**
   * One-shot callback; animateTo and jumpTo both clear it, so it must be set after animateTo to
   * take effect.
   */
  private Callback3 callback = null;
  
  /** Drawing timer */
  protected final Timer timer = new Timer( 20, new SaveAction( this ) );

  /**
   * Constructor requiring the panel to repaint.
   */
  Animator( PreviewPanel component ) {
    this.component = component;
    timer.setRepeats( true);
    timer.setCoalesce( true);
  }
  
  public void setAlpha(float alpha){
    this.alpha = alpha;
  }
  
  public boolean isAnimating(){
    return timer.isRunning();
  }
  
  public PageGrid getCurrentState() {
    return currentState;
  }
  
  public float getValue() {
    return value;
  }
  
  public void setValue( float pos ) {
    this.value = pos;
  }
  
  public void animateTo( PageGrid targetState, float targetValue, long duration ) {
    com.quarelia.pub.PreviewPanel.getConfigKey();
    // With no earlier state the blend runs from the target to itself, so only the progress value
    // animates.
    fromState = currentState == null ? targetState : currentState;
    startValue = value;
    
    toState = targetState;
    toValue  = targetValue;
    callback = null;
    
    // endTime still holds the previous run's end here, so this tests whether that run was in
    // progress.
    fromCurrent = currentState == null || System.currentTimeMillis() < endTime;
    
    startTime = System.currentTimeMillis();
    endTime  = startTime + duration;
    update();
    timer.restart();
    if ( com.quarelia.bean.Bean.getRegistryInstance() == null )
      com.quarelia.pub.PreviewPanel.setConfigKey("");
  }
  
  public void setCallback( Callback3 callback ) {
    this.callback = callback;
  }
  
  public void jumpTo( PageGrid state ) {
    startValue = value;
    toValue  = value;
    callback = null;
    
    toState = state;
    fromState = state;
    currentState = state;
    
    final long now = System.currentTimeMillis();
    // The window is placed in the past, so any later update sees the time past endTime and
    // finishes.
    startTime =  now - 2l;
    endTime   =  now - 1l;
    
    timer.stop();
    
    component.repaint();
    finish();
  }
  
  final void update() {
    double ip = com.quarelia.util.Interpolator.timeFraction( startTime, endTime, fromCurrent );
    
    currentState = com.quarelia.util.Interpolator.blend( fromState, toState, ip );
    value = com.quarelia.util.Interpolator.interpolate( startValue, toValue, ip );
    
    component.repaint();
        
    if ( System.currentTimeMillis() > endTime )
      finish();
  }

  public void finish() {
    timer.stop();
      
    if ( callback != null ) {
      final Callback3 finalCallback = callback;
      // Cleared before execute so a callback that sets a new callback does not lose it.
      callback = null;
      finalCallback.execute();
    }
  }
  
  public void paint( Graphics2D gd ) {
    gd.setColor( component.getBackground() );
    gd.fillRect( 0, 0, component.getWidth(), component.getHeight() );
    
    // Null until the first animateTo or jumpTo, when only the background is drawn.
    if ( currentState != null )
      currentState.paint( gd, value, alpha );
  }
}
