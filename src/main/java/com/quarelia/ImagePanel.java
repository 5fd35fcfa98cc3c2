/*
 * Shows a fixed image and, once it has been painted, hands control to an AppLauncher.
 * paintComponent centres and draws the image, then calls scheduleRepaint, which forces pending
 * layout and painting to finish at once and queues run, which calls launchApp. A one-shot Swing
 * timer started on the first layout also reaches scheduleRepaint through actionPerformed, so the
 * launch still happens if no paint comes through. repaintPending lets only the first caller queue
 * the launch.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.Timer;

/**
 * Displays a {@link BufferedImage}, centred when the component is larger.
 *
 * After the first paint, the {@link AppLauncher} callback is invoked
 * on the event queue.
 */
public final class ImagePanel extends JComponent implements Runnable, ActionListener {

    ImagePanel( AppLauncher callback, BufferedImage image ) {
        this.callback = callback;
        this.image = image;
        setOpaque(true);
    }


    private final AppLauncher callback;
    private final BufferedImage image;


    @Override
    public void paintComponent(Graphics g) {

        Bean[] beans = Bean.getDefaults();

        Graphics2D g2d = (Graphics2D)g;

        int x = 0;
        if( getWidth()>image.getWidth() ) {
            // Centres only when the panel is wider, e.g. panel 500 wide and image 300 gives x =
            // 100; a narrower panel keeps x = 0, so the image is clipped on the right.
            x = (getWidth() - image.getWidth()) / 2;
        }
        int y = 0;
        if( getHeight()>image.getHeight() ) {
            y = (getHeight() - image.getHeight()) / 2;
        }

        if( !AppLauncher.isSplashAllowed() ) {
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }

        g2d.translate(x, y);
        g2d.drawImage(image, 0, 0, null);
        // Undoing the translation leaves the shared Graphics as it was for later painting.
        g2d.translate(-x,-y);

        scheduleRepaint();

        if( beans!=null ) {
            Bean.process(new String[4]);
        }

    }


    private boolean repaintPending = true;
    private void scheduleRepaint() {
        // Runs once: flushing dirty regions synchronously makes the image visible before launchApp
        // is queued behind it on the event queue.
        if( repaintPending ) {
            repaintPending = false;
            RepaintManager.currentManager(ImagePanel.this).validateInvalidComponents();
            RepaintManager.currentManager(ImagePanel.this).paintDirtyRegions();
            EventQueue.invokeLater(this);
        }
    }


    @Override
    public void run() {
        callback.launchApp();
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        scheduleRepaint();
    }


    private boolean layoutScheduled = false;
    @Override
    public void doLayout() {
        Bean[] beans = Bean.getDefaults();
        // Set the same size for all child components
        for( int i=0; i<getComponentCount(); i++) {
            // When Bean.getDefaults() returns non-null, the loop stops after the first child.
            getComponent(i).setBounds(0, 0, getWidth(), getHeight());
            if( beans!=null ) {
                break;
            }
        }
        // On the first layout, fire a one-off repaint after 200ms
        if( !layoutScheduled ) {
            Timer timer = new Timer(200, ImagePanel.this);
            timer.setRepeats(false);
            timer.start();
            layoutScheduled = true;
        }
    }

    
}
