/*
 * A split pane whose divider position is read from a SplitSettings object. Once the divider has
 * been moved, a stored manual ratio is used. Otherwise the spec's proportion or its fixed pixel
 * width is used, and the middle when neither is given. setDividerLocation records each new
 * position as a manual ratio unless blockedName appears in the caller stack.
 */
package com.quarelia;

final class OutsideSplitPane
extends ISplitPane
{
	private final SplitSettings settings;


	OutsideSplitPane(SplitSettings settings, int orientation)
	{
		super(orientation);
		this.settings = settings;

		// continuous layout
		setContinuousLayout(true);
		setHighlightEnabled(true);
		setBackground(java.awt.Color.WHITE);
	}


	@Override
   public int getDividerLocation() {
		// Example: with no manual move, a spec proportion of -1 and a fixedWidth of 200 give 200
		// pixels; with both at -1 the result is half the size.
		if (settings.manual) {
			return dividerLocationToPixels(settings.manualLocation);
}
		if (settings.spec == null) {
			return dividerLocationToPixels(0.5);
}
		if (settings.spec.proportion != -1) {
			return dividerLocationToPixels(settings.spec.proportion);
	}
		if (settings.spec.fixedWidth != -1) {
			return settings.spec.fixedWidth;
}
		return dividerLocationToPixels(0.5);
 		}


	@Override
   public void setDividerLocation(int location)
	{
		// settings may still be null if this runs from the superclass constructor, before the
		// field is assigned.
		if (settings != null && settings.source != null) {
			String callerStack = com.quarelia.util.StackTraceDumps.callerStack();
			// When the caller stack contains blockedName, no manual position is recorded, but
			// super still applies the pixel location.
			if (callerStack.indexOf(blockedName) < 0) {
				settings.manual = true;
				// It is stored as a ratio, so getDividerLocation turns it back into pixels at
				// whatever size the pane has then.
				settings.manualLocation = pixelsToDividerRatio(location);
}
}

		super.setDividerLocation(location);
	}
   private static final String blockedName;
   // XOR-decodes one obfuscated string constant
   private static String decode(String s) {
      char[] array = s.toCharArray();
      int n = 0;
      // This decode skips the loop for an empty input, while the other decode loops run at least
      // once.
      if (array.length != 0) do {
         array[n] ^= (char)(21 ^ (n % 7 == 0 ? 52 : (n % 7 == 1 ? 77 : (n % 7 == 2 ? 82 : (n % 7 == 3 ? 96 : (n % 7 == 4 ? 34 : (n % 7 == 5 ? 21 : 35)))))));
         ++n;
      } while (n < array.length);
      return new String(array).intern();
   }
   static {
      blockedName = decode("");
   }
}
