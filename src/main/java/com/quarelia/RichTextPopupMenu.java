package com.quarelia;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

public class RichTextPopupMenu<T extends JTextPane & ResourceHost> extends PopupMenuAction<T>  {

	private static final String[] strings;
	static {
		String[] decoded=new String[47];
		int count=0;
		String encoded="";
		int encodedLength="".length();
		char partLength='\u0018';
		int pos=-1;
		if (encodedLength == 0) strings = decoded; else outer:
		while (true) {
			int key=40;
			pos++;
			String part=encoded.substring(pos, pos+partLength);
			int stage=-1;
			while (true) {
				char[] c=part.toCharArray();
				int l=c.length;
				int k=0;
				// each character is xor-ed with the key and a mask that depends on its position
				do {
					int mask;
					switch (k%7) {
						case 0:
							mask=87;
							break;
						case 1:
							mask=85;
							break;
						case 2:
							mask=26;
							break;
						case 3:
							mask=120;
							break;
						case 4:
							mask=126;
							break;
						case 5:
							mask=81;
							break;
						default:
							mask=85;
							break;
					}
					c[k]=(char) (c[k]^(key^mask));
					k++;
				} while (k<l);
				String s_2=new String(c).intern();
				switch (stage) {
					case 0:
						decoded[count++]=s_2;
						if ((pos+=partLength)<encodedLength) {
							partLength=encoded.charAt(pos);
							break;
						}
						strings=decoded;
						break outer;
					default:
						decoded[count++]=s_2;
						if ((pos+=partLength)<encodedLength) {
							partLength=encoded.charAt(pos);
							continue outer;
						}
						encoded="";
						encodedLength="".length();
						partLength='\u0003';
						pos=-1;
						break;
				}
				key=14;
				pos++;
				part=encoded.substring(pos, pos+partLength);
				stage=0;
			}
		}
	}

	RichTextToolbar<T> model;
	/** The toolbar whose selection the menu's copy items take, as OwnerActionListener2 reads it: the same as {@link #model}. */
	final RichTextToolbar<?> target;
	public RichTextPopupMenu(RichTextToolbar<T> model) {
		super(com.quarelia.util.Localization.translate(strings[28]), strings[27], false, 0.0F);
		setProperty(strings[5], com.quarelia.util.Localization.translate(strings[26]));
		this.model=model;
		this.target=model;
	}
	@Override
	public void populateMenu(JPopupMenu menu) {

		WheelMenuItem mainItem  =new WheelMenuItem(com.quarelia.util.Localization.translate(strings[40])+strings[30], com.quarelia.util.IconLoader.load(strings[43]));		mainItem		.setOpaque(false);mainItem		.setFocusable(false);mainItem		.setMargin(new Insets(1, 2, 1,2));mainItem		.addActionListener(new ButtonActionListener3(this));	menu.add(mainItem);

		// the remaining entries are only offered when the editor allows them
		if (com.quarelia.Clipboard2.canEdit(model.getEditor())) {

			menu.addSeparator();

			WheelMenuItem format=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[21])+strings[45]);
			format.setOpaque(false);format.setFocusable(false);format.setMargin(new Insets(1, 2, 1, 2));format.addActionListener(new SubmitActionListener(this));menu.add(format);

			WheelBlockingButton blockingButton = new WheelBlockingButton(com.quarelia.util.Localization.translate(strings[37])+strings[45]);
			blockingButton.setOpaque(false);blockingButton.setFocusable(false);blockingButton.setMargin(new Insets(1, 2, 1, 2));

			WheelMenuItem blockLeft  =new WheelMenuItem(com.quarelia.util.Localization.translate(strings[33]), com.quarelia.util.IconLoader.load(strings[18]));  	blockLeft		.setOpaque(false);blockLeft		.setFocusable(false);blockLeft		.setMargin(new Insets(1, 2, 1, 2));blockLeft		.addActionListener(new OwnerActionListener2(this));
			WheelMenuItem blockCenter=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[20]), com.quarelia.util.IconLoader.load(strings[42]));		blockCenter		.setOpaque(false);blockCenter	.setFocusable(false);blockCenter  	.setMargin(new Insets(1, 2, 1, 2));blockCenter		.addActionListener(new ActionEventHandler(this));
			WheelMenuItem blockRight =new WheelMenuItem(com.quarelia.util.Localization.translate(strings[15]), com.quarelia.util.IconLoader.load(strings[38]));	blockRight		.setOpaque(false);blockRight	.setFocusable(false);blockRight		.setMargin(new Insets(1, 2, 1, 2));blockRight		.addActionListener(new OpenActionListener(this));

			blockingButton.add(blockLeft);blockingButton.add(blockCenter);blockingButton.add(blockRight);
			menu.add(blockingButton);	

			WheelMenuItem cuttingEdge=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[9])+strings[45], com.quarelia.util.IconLoader.load(strings[41]));
			cuttingEdge.setOpaque(false);cuttingEdge.setFocusable(false);cuttingEdge.setMargin(new Insets(1, 2, 1, 2));cuttingEdge.addActionListener(new EditorPaneActionListener2(this));menu.add(cuttingEdge);
			menu.addSeparator();

			WheelMenuItem reloadItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[12])+strings[45]);
			reloadItem.setOpaque(false);reloadItem.setFocusable(false);reloadItem.setMargin(new Insets(1, 2, 1, 2));reloadItem.addActionListener(new ReloadListener(this));menu.add(reloadItem);

			WheelMenuItem formatItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[22])+strings[45]);
			formatItem.setOpaque(false);formatItem.setFocusable(false);formatItem.setMargin(new Insets(1, 2, 1, 2));formatItem.addActionListener(new FormatActionListener(this));menu.add(formatItem);

			WheelBlockingButton formatBlockingButton = new WheelBlockingButton(com.quarelia.util.Localization.translate(strings[29])+strings[45]);
			formatBlockingButton.setOpaque(false);formatBlockingButton.setFocusable(false);formatBlockingButton.setMargin(new Insets(1, 2, 1, 2));

			WheelMenuItem blockAdd=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[44]), com.quarelia.util.IconLoader.load(strings[24]));		  blockAdd		.setOpaque(false);blockAdd		.setFocusable(false);blockAdd		.setMargin(new Insets(1, 2, 1, 2));blockAdd		  .addActionListener(new ActionRunner(this));
			WheelMenuItem blockFile=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[3]), com.quarelia.util.IconLoader.load(strings[7]));  blockFile		.setOpaque(false);blockFile		.setFocusable(false);blockFile		.setMargin(new Insets(1, 2, 1, 2));blockFile		.addActionListener(new ReportActionListener2(this));
			WheelMenuItem blockRul =new WheelMenuItem(com.quarelia.util.Localization.translate(strings[39]), com.quarelia.util.IconLoader.load(strings[23]));    blockRul	    .setOpaque(false);blockRul		.setFocusable(false);blockRul		.setMargin(new Insets(1, 2, 1, 2));blockRul		  .addActionListener(new ActionDispatcher2(this));

			formatBlockingButton.add(blockAdd);formatBlockingButton.add(blockFile);formatBlockingButton.add(blockRul);
			menu.add(formatBlockingButton);	

			menu.addSeparator();

			if (Settings3.featureFlag.isEnabled()) {
				WheelMenuItem directEdgeItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[46])+strings[45]);
				directEdgeItem.setToolTipText(com.quarelia.util.Localization.translate(strings[4]));
				directEdgeItem.setForeground(com.quarelia.util.Palette.highlight);
				directEdgeItem.setOpaque(false);directEdgeItem.setFocusable(false);directEdgeItem.setMargin(new Insets(1, 2, 1, 2));directEdgeItem.addActionListener(new DialogActionListener2(this));menu.add(directEdgeItem);
			}

			WheelMenuItem resetItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[10])+strings[45], com.quarelia.util.IconLoader.load(strings[31]));resetItem	   	.setOpaque(false);resetItem	  	    		.setFocusable(false);resetItem		    		.setMargin(new Insets(1, 2, 1, 2));resetItem		    		.addActionListener(new ResetListener(this));menu.add(resetItem);

			WheelMenuItem cutItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[0])+strings[45], com.quarelia.util.IconLoader.load(strings[36]));cutItem		    				.setOpaque(false);cutItem		.setFocusable(false);cutItem	    				.setMargin(new Insets(1, 2, 1, 2));cutItem	    .addActionListener(new SimpleActionListener(this));menu.add(cutItem);

			WheelMenuItem copyItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[6])+strings[45], com.quarelia.util.IconLoader.load(strings[35]));		copyItem						.setOpaque(false);	copyItem														.setFocusable(false);	copyItem					                    .setMargin(new Insets(1, 2, 1, 2));  					copyItem								.addActionListener(new CommandListener4(this));menu.add(copyItem);

			WheelMenuItem pasteItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[19])+strings[45], com.quarelia.util.IconLoader.load(strings[14]));  		 	pasteItem    .setOpaque(false);pasteItem	    				.setFocusable(false);pasteItem.setMargin(new Insets(1, 2, 1, 2));pasteItem		.addActionListener(new RunActionListener3(this));menu.add(pasteItem);

			WheelMenuItem selectItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[25])+strings[45], com.quarelia.util.IconLoader.load(strings[17]));selectItem		.setOpaque(false);selectItem	    .setFocusable(false);selectItem	  					.setMargin(new Insets(1, 2, 1, 2));selectItem	.addActionListener(new EditorPaneActionListener(this));menu.add(selectItem);

			WheelMenuItem exportItem=new WheelMenuItem(com.quarelia.util.Localization.translate(strings[32])+strings[45], com.quarelia.util.IconLoader.load(strings[8]));		exportItem		.setOpaque(false);exportItem	.setFocusable(false);	  					exportItem.setMargin(new Insets(1, 2, 1, 2));exportItem	.addActionListener(new ExportEditorAction(this));menu.add(exportItem);
			menu.addSeparator();

			WheelBlockingButton colorMenu=new WheelBlockingButton(com.quarelia.util.Localization.translate(strings[34])+strings[45]);  	colorMenu			.setIcon(com.quarelia.util.IconLoader.load(strings[11]));		colorMenu		.setOpaque(false);colorMenu		.setFocusable(false);colorMenu	    					.setMargin(new Insets(1, 2, 1, 2));

			ColorMenu tableItem =new TableColorItem(this, com.quarelia.util.Localization.translate(strings[2])+strings[45]);		tableItem.getColorChooser()    .setColorIcon(new ColorIcon(Color.white));tableItem		.setOpaque(false);		tableItem		.setFocusable(false);tableItem		.setMargin(new Insets(1, 2, 1, 2));
			ColorMenu rowItem   =new RowColorTr(this, com.quarelia.util.Localization.translate(strings[13])+strings[45]);		rowItem.getColorChooser()      .setColorIcon(new ColorIcon(Color.white));rowItem		.setOpaque(false);		rowItem			.setFocusable(false);rowItem	.setMargin(new Insets(1, 2, 1, 2));
			ColorMenu cellItem  =new CellColorTd(this, com.quarelia.util.Localization.translate(strings[1])+strings[45]);		cellItem.getColorChooser()     .setColorIcon(new ColorIcon(Color.white));cellItem		.setOpaque(false);		cellItem		.setFocusable(false);cellItem	.setMargin(new Insets(1, 2, 1, 2));
			ColorMenu fontItem  =new ForegroundColorItem(this, com.quarelia.util.Localization.translate(strings[16])+strings[45]);	fontItem.getColorChooser()     .setColorIcon(new ColorIcon(Color.black));fontItem		.setOpaque(false);		fontItem		.setFocusable(false);			  fontItem	    		.setMargin(new Insets(1, 2, 1, 2));

			colorMenu.add(tableItem);
			colorMenu.add(rowItem	  );
			colorMenu.add(cellItem	  );
			colorMenu.add(fontItem   );
			menu.add(colorMenu);
		}

	}
}
