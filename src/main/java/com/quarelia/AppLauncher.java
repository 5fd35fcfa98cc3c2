package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RasterFormatException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.quarelia.bean.Bean;

@DetectorInfo(value=VmDetector.class, note="CloudVmDetector has zero deps",enabled=false)
public final class AppLauncher extends JFrame {
	
	public final String[] arguments;
	public final String launchArg;
	public final boolean verbose;
	private ImagePanel contentPanel;
	public final float scale;
	
	public static long startTime;
	
    AppLauncher (final String[] arguments, final String launchArg, boolean verbose) {
        this.arguments = arguments;
        this.launchArg = launchArg;
        com.quarelia.util.LaunchOptions.setArguments(arguments);
        this.verbose = verbose;
        DisplayEnvironment.markMainThread();
        JOptionPane.setRootFrame(AppLauncher.this);
        AppLauncher.this.getRootPane().putClientProperty(strings[3], Boolean.FALSE);
        AppLauncher.this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        AppLauncher.this.setUndecorated(true);
        AppLauncher.this.setResizable(false);
        AppLauncher.this.setTitle(strings[0]);
        BufferedImage image = ResourceLoader5.getDefaultImage();
        
		if (image == null)
		{
			System.err.println(strings[1]);
			image = AppLauncher.this.getGraphicsConfiguration().createCompatibleImage(200, 100);
		}
		if(!ResourceLoader5.isDebugEnabled() && !AppLauncher.isSplashAllowed())
		{
			//remove padding
			try {
				image = image.getSubimage(128, 59, image.getWidth() - 128 - 129, image.getHeight() - 59 - 59);
			} catch (RasterFormatException ex) {
				System.err.println(strings[4]);
			}
			
		}

        int width = image.getWidth();
		int height = image.getHeight();
        
		
		
		GraphicsConfiguration gc = AppLauncher.this.getGraphicsConfiguration();
		Rectangle screenMaxBounds = gc.getBounds();

		Insets screenInsets = AppLauncher.this.getToolkit().getScreenInsets(gc);
		screenMaxBounds.x += screenInsets.left;
		screenMaxBounds.width -= (screenInsets.left + screenInsets.right);
		screenMaxBounds.y += screenInsets.top;
		screenMaxBounds.height -= (screenInsets.top + screenInsets.bottom);
		float z = AppLauncher.isSplashAllowed() ? .7f : .5f;
		scale = Math.min(1, Math.min(screenMaxBounds.width * z / width, 
					screenMaxBounds.height * z / height));
		
		if (scale < 1)
		{
			width *= scale;
			height *= scale;
			BufferedImage scaled = AppLauncher.scaleImage(image, width, height, gc);
			image.flush();
			image = scaled;
		}

		
		final Dimension dim = new Dimension(width, height);
		final Point p = new Point();

		p.x = screenMaxBounds.x + (screenMaxBounds.width - dim.width) / 2;
		p.y = screenMaxBounds.y + (screenMaxBounds.height - dim.height) / 2;
		
        AppLauncher.this.setSize(dim);
        AppLauncher.this.setLocation(p);
        AppLauncher.this.contentPanel = new ImagePanel(AppLauncher.this, image);
        AppLauncher.this.setContentPane(AppLauncher.this.contentPanel);
		
		if (AppLauncher.isSplashAllowed())
			PlatformCheck.configure(AppLauncher.this, false);
        
        try {
            AppLauncher.this.setBackground(new Color(0,0,0,0));
        } catch (UnsupportedOperationException ex) {
        }
        
        AppLauncher.this.setVisible(true);
		AppLauncher.this.requestFocus();
    }

    public static boolean isSplashAllowed() {
		return !DisplayEnvironment.limitedDisplay 
			&& (DisplayEnvironment.isEnabled() || (!ResourceLoader5.isDebugEnabled() && PlatformCheck.check()));
    }
	
    void launchApp() 
	{
        try {
           	if(startTime == 0)
	            startTime = System.currentTimeMillis();
        	Class clazz = Class.forName(strings[2]);
            StringCallback application = (StringCallback) clazz.newInstance();
            application.apply(AppLauncher.this, this.launchArg);
        } 
		catch (final Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    @Override
    public void dispose() {
		super.dispose();
        AppLauncher.this.getContentPane().removeAll();
		this.contentPanel = null;
	}
	
    public static void show(final String[] arguments, final String launchArg, final boolean verbose) {
        Bean[] beans = StartupLoader.getBeans();
        try {
            if (EventQueue.isDispatchThread()) {
                new AppLauncher(arguments, launchArg, verbose);
                if (beans == null)
                    return;
            }
            EventQueue.invokeLater(new ShowLinesTask(arguments, launchArg, verbose));
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }
	
	private static boolean isLowColor(ColorModel cm)
	{
		if (cm instanceof IndexColorModel)
			return true;
		return cm.getPixelSize() < 24;
	}
	
	private static BufferedImage createImage(int width, int height, GraphicsConfiguration gc)
	{
		if (AppLauncher.isLowColor(gc.getColorModel()))
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		return gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
	}
	
	private static BufferedImage scaleImage(BufferedImage src, int width, int height, GraphicsConfiguration gc)
	{
		BufferedImage result = AppLauncher.createImage(width, height, gc);
		Graphics2D g = result.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.drawImage(src, 0, 0, width, height, null);
		} finally {
			g.dispose();
		}
		return result;
	}
	
	private static final String[] strings;
	
    static {
        String[] ret = new String[5];
        int idx = 0;
        String str = "";
        int len = "".length();
        char c = '\u000b';
        int off = -1;
        // each blob holds length-prefixed segments, XOR-encoded with a per-blob key
        if (len == 0) {
            strings = ret;
            VmDetector.initialize();
            DisplayEnvironment.initDisplayEnvironment();
            startTime = 0L;
        } else
        seg1: while (true) {
            int key = 104;
            String epr = str.substring(++off, off + c);
            int mode = -1;
            while (true) {
                char[] cur = epr.toCharArray();
                int ii = 0;
                do {
                    int mask;
                    switch (ii % 7) {
                        case 0:
                            mask = 19;
                            break;
                        case 1:
                            mask = 25;
                            break;
                        case 2:
                            mask = 94;
                            break;
                        case 3:
                            mask = 46;
                            break;
                        case 4:
                            mask = 75;
                            break;
                        case 5:
                            mask = 20;
                            break;
                        default:
                            mask = 12;
                            break;
                    }
                    cur[ii] = (char) (cur[ii] ^ (key ^ mask));
                    ii++;
                } while (ii < cur.length);
                epr = new String(cur).intern();
                ret[idx++] = epr;
                if (mode == 0) {
                    if ((off += c) >= len) {
                        strings = ret;
                        VmDetector.initialize();
                        DisplayEnvironment.initDisplayEnvironment();
                        startTime = 0L;
                        break seg1;
                    }
                    c = str.charAt(off);
                } else {
                    if ((off += c) < len) {
                        c = str.charAt(off);
                        continue seg1;
                    }
                    str = "";
                    len = "".length();
                    c = '\r';
                    off = -1;
                }
                key = 80;
                epr = str.substring(++off, off + c);
                mode = 0;
            }
        }
    }
}
