package com.quarelia.standardviews.common.azalea;

import com.quarelia.ArrowStyle;
import com.quarelia.BaseSelector;
import com.quarelia.BasePanel2;
import com.quarelia.StyledButton;
import com.quarelia.CaptionLabel;
import com.quarelia.CheckBoxWidget;
import com.quarelia.ComponentUtil;
import com.quarelia.DropdownMenuButton;
import com.quarelia.LabeledItem;
import com.quarelia.BasePanel;
import com.quarelia.SingleSelectionGroup;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiScaling;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

class SortOptionsPanel
extends BasePanel {

	private AzaleaPane owner;

	private ControlFlags settings; 

	private boolean refreshPending = false;
	private boolean built = false;
	
	private static final int GAP = 3;

	private JCheckBox splitsBox;
	private JCheckBox stacksBox;
	private JCheckBox tilesBox;
	private JCheckBox horizontalBox;
	private JCheckBox verticalBox;

	private Component topSpacer;
	private JPanel textPanel;
	private JTextPane descriptionPane;
	private Component bottomSpacer;

	private JPanel directionPanel;
	private Component directionSpacer;
	private JRadioButton ascendingButton;
	private JRadioButton descendingButton;

	private final List<LabeledItem<Integer>> measureChoices = new ArrayList<>();
	private final LabeledItem<Integer> noneChoice = new LabeledItem<>(Messages.get(strings[15]), -1, null, null, null, 2);
	private BaseSelector measureCombo;
	private JPanel measurePanel;
	private Component measureSpacer;

	private JPanel actionPanel;
	
	SortOptionsPanel() {
		super();
		setOpaque(false);
		initLayout(true);
	}

	
	public void setup(AzaleaPane owner, ControlFlags settings) {
		this.owner = owner;
		this.settings = settings;
		buildLayout();
	}

	public void setRefreshPending(boolean pending) {
		refreshPending  = pending;
	}
	
	public void flushRefresh() {
		if (!refreshPending)
			return;
		refreshPending  = false;
		refreshControls(owner.getView());
	}


	public void refreshControls(SharedView view) {
		if (!settings.visible)
			return;
		
		final boolean showBreakdown = view.shouldShowBreakdown();
		
		if (settings.splitsVisible) {
			splitsBox.setText(labelFor(owner));
			splitsBox.setSelected(view.isSplitSortingEnabled());
			splitsBox.setEnabled(view.isSplitBreakdown());
		}
		if (settings.stacksVisible) {
			stacksBox.setSelected(view.isStackSortingEnabled());
			stacksBox.setEnabled(view.isStackBreakdown());
		}
		if (settings.tilesVisible) {
			tilesBox.setSelected(view.isTileSortingEnabled());
			tilesBox.setEnabled(view.isTiledBreakdown());
		}
		if (settings.horizontalVisible)  {
			horizontalBox.setSelected(view.isPanedHorizontalSortingEnabled());
			horizontalBox.setEnabled(view.isPanedHorizontalBreakdown());
		}
		if (settings.verticalVisible)  {
			verticalBox.setSelected(view.isPanedVerticalSortingEnabled());
			verticalBox.setEnabled(view.isPanedVerticalBreakdown());
		}
		if (settings.horizontalVisible || settings.verticalVisible) {
			final boolean isVisible = view.isPanedHorizontalBreakdown() || view.isPanedVerticalBreakdown();
			String s = Messages.get(strings[23]);
			if (view.sorting._sortAxisPaneH != null || view.sorting._sortAxisPaneV != null) {
				final boolean s1 = view.sorting._sortAxisPaneH != null;
				final boolean s2 = view.sorting._sortAxisPaneV != null;
				final ChartItemList ci = owner.getChartItems();
				
				String s3;
				if (s1 && s2)
					s3 = ci == null ? Messages.get(strings[3]) :
						Messages.get(strings[25]) + (view.sorting._sortAxisPaneH.getLabel(ci) + strings[27] + view.sorting._sortAxisPaneV.getLabel(ci) + "");
				else if (s1) 
					s3 = ci == null ? Messages.get(strings[1]) :
						Messages.get(strings[2]) + " " + view.sorting._sortAxisPaneH.getLabel(ci) + "";
				else
					s3 = ci == null ? Messages.get(strings[18]) :
						Messages.get(strings[10]) + " " + view.sorting._sortAxisPaneV.getLabel(ci) + "";
				s += strings[12] + s3 + strings[16];
			}
			s =  toHtml(s);
			descriptionPane.setText(s); 
			textPanel.setVisible(isVisible);
			topSpacer.setVisible(isVisible);
			bottomSpacer.setVisible(isVisible);
		}

		if (settings.sortingVisible && settings.directionVisible) {
			ascendingButton.setSelected(view.sorting.ascending);
			descendingButton.setSelected(!view.sorting.ascending);
			directionPanel.setVisible(view.sorting.isSorting());
			directionSpacer.setVisible(directionPanel.isVisible());
		}
		
		if (settings.measuresVisible) {
			fillMeasureChoices(view);
			measurePanel.setVisible(showBreakdown && shouldShowMeasures(view));
			measureSpacer.setVisible(measurePanel.isVisible());
		}

		actionPanel.setVisible(view.sorting.isSorting() || view.sorting._sortAxisPaneH != null || view.sorting._sortAxisPaneV != null);
		rebuildLayout();
	}

	private boolean shouldShowMeasures(SharedView view) {
		if (!settings.measuresVisible)
			return false;
		return view.canSortByMeasure();
	}
	
	private void fillMeasureChoices(SharedView view) {
		if (!shouldShowMeasures(view))
			return;
		measureChoices.clear();
		final List<AzaleaSingleMeasureOptions> measures = view.measures.measures;
		int sortingIndex = noneChoice.value;
		for (int i = 0; i < measures.size(); i++) {
			final AzaleaSingleMeasureOptions m = measures.get(i);
			final String chart = m.getDisplayName(false, true);
			final int candidateIndex = i;
			if (m.sortByThisMeasure) {
				if (sortingIndex > 0 && sortingIndex != candidateIndex)
					throw new IllegalStateException(strings[6]);
				sortingIndex = candidateIndex;
			}
			final LabeledItem<Integer> l = new LabeledItem<>(chart, i);
			measureChoices.add(l);
		}
		measureCombo.setSelectedValue(sortingIndex);
		measureChoices.add(noneChoice);
		measureCombo.setItems(measureChoices);
	}
	
	
	protected void resetSorting() {
		final SharedView view = owner.getView().copy();
		view.sorting = new BarView2OrderOptions();
		owner.applyTo(view);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent event) {
		onControlChanged(event.getSource());
	}

	public void onControlChanged(Object source) {
		super.prepareUpdate();
		
		final SharedView view = owner.getView().copy();
		final BarView2OrderOptions sp = view.sorting;
		
		if (settings.splitsVisible)  
			sp.sortSplits = splitsBox.isEnabled() && splitsBox.isSelected();
		if (settings.stacksVisible)  
			sp.sortStacks = stacksBox.isEnabled() && stacksBox.isSelected();
		if (settings.tilesVisible)  
			sp.sortTiles = tilesBox.isEnabled() && tilesBox.isSelected();
		if (source == horizontalBox || source == verticalBox) {
			if (settings.horizontalVisible) 
				sp.setSortPanes(true, horizontalBox.isEnabled() && horizontalBox.isSelected());
			if (settings.verticalVisible)
				sp.setSortPanes(false, verticalBox.isEnabled() && verticalBox.isSelected());
		}
		if (settings.sortingVisible && settings.directionVisible)
			sp.ascending = sp.isSorting() && ascendingButton.isVisible() && ascendingButton.isSelected();
		if (settings.measuresVisible) {
			final Integer sortingIndex = shouldShowMeasures(view) ? (Integer)measureCombo.getSelectedValue() : noneChoice.value;
			final List<AzaleaSingleMeasureOptions> measures = view.measures.measures;
			for (Integer i = 0; i < measures.size(); i++) {
				final AzaleaSingleMeasureOptions m = measures.get(i);
				final boolean sort = i == sortingIndex;
				m.sortByThisMeasure = sort;
			}
		}		
		
		owner.applyTo(view);
	}
	
	@Override
	public void rebuildLayout() {
		super.rebuildLayout();
		ComponentUtil.refreshAll();
	}
	
	void buildLayout() {
		if (!settings.visible)
			return;
		
		if (built)
			return;
				
		built = true;
		
		removeAll();
		
		setTitleKey(strings[11]);

		createCheckBoxes();
		createDirectionRadios();
		createMeasureCombo();
		addSpacer(UiScaling.scaleDimension(GAP));
		
		final StyledButton restoreButton = createButton(Messages.get(strings[4]));
		restoreButton.addActionListener(new RestoreSortingListener(this));

		JPanel t = createRow(
				Box.createHorizontalGlue(),
				restoreButton
				);
		t.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		actionPanel = addSection(null, t);
		
		rebuildLayout();
	}

	private void createCheckBoxes() {
		JPanel p = new BasePanel2(new GridLayout(0, 2));
		if (settings.splitsVisible) {
			splitsBox = createCheckBox(labelFor(owner));
			splitsBox.setBorder(BorderFactory.createEmptyBorder());
			p.add(splitsBox);
		}
		if (settings.stacksVisible) {
			stacksBox = createCheckBox(Messages.get(strings[5]));
			p.add(stacksBox);
		}
		if (settings.horizontalVisible) {
			horizontalBox = createCheckBox(Messages.get(strings[22]));
			p.add(horizontalBox);
		}
		if (settings.verticalVisible) {
			verticalBox = createCheckBox(Messages.get(strings[14]));
			p.add(verticalBox);
		}
		if (settings.tilesVisible) {
			tilesBox = createCheckBox(Messages.get(strings[17]));
			tilesBox.setBorder(BorderFactory.createEmptyBorder());
			p.add(tilesBox);
		}
		addSection(Messages.get(strings[9]) + "", p);
		
		topSpacer = addSpacer(UiScaling.scaleDimension(3));
		descriptionPane = createTextPane("", 200, textStyle);
		textPanel = wrapTextPane(descriptionPane);
		bottomSpacer = addSpacer(UiScaling.scaleDimension(3));
	}

	private static final String labelFor(AzaleaPane owner) {
		return owner.getView().hasAlternateSplitLabel() ? Messages.get(strings[13]) : Messages.get(strings[8]);
	}
		
	private void createDirectionRadios() {
		if (!settings.sortingVisible && !settings.directionVisible)
			return;
		ascendingButton = createRadioButton(Messages.get(strings[30]));
		descendingButton = createRadioButton(Messages.get(strings[7]));

		final SingleSelectionGroup graphics = new SingleSelectionGroup();
		graphics.add(ascendingButton);
		graphics.add(descendingButton);

		final CaptionLabel cap0 = new CaptionLabel(IconLoader.getIcon(strings[26]));
		final CaptionLabel cap1 = new CaptionLabel(IconLoader.getIcon(strings[29]));

		final JPanel p0 = new BasePanel2(new StringGridBagLayout());
		p0.setBorder(BorderFactory.createEmptyBorder());
		p0.add(ascendingButton, strings[0]);
		p0.add(cap0, strings[20]);
		
		final JPanel p1 = new BasePanel2(new StringGridBagLayout());
		p1.setBorder(BorderFactory.createEmptyBorder());
		p1.add(descendingButton, strings[19]);
		p1.add(cap1, strings[24]);
	
		final JPanel p = createRowPanel(SwingConstants.CENTER, 0);
		p.add(p0);
		p.add(p1);
		
		directionPanel = addSection(Messages.get(strings[28]) + "", p);
		directionSpacer = addSpacer(UiScaling.scaleDimension(GAP));
	}
	
	private void createMeasureCombo() {
		measureCombo = createSelector(measureChoices.toArray());
		measureCombo.setCompact(true);
		final CheckBoxWidget h = measureCombo.createWidget(null, null);
		h.setArrowStyle(ArrowStyle.DROP_DOWN_TRIANGLE);
		h.setAlignment(2);
		
		final DropdownMenuButton d = measureCombo.createDropdown(h);
		
		measurePanel = addSection(Messages.get(strings[21]) + "", d);
		measureSpacer = addSpacer(UiScaling.scaleDimension(GAP));
	}
	
	public void detach() {
		owner = null;
	}

	private static final String[] strings;
	static {
		// the strings are stored encoded and decoded once here
		final String[] decoded = new String[31];
		final int[] mask = {97, 76, 100, 24, 91, 100, 95};
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u000e';
		int pos = -1;
		int key = 52;
		boolean lastPart = false;
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
			} else if (lastPart) {
				break;
			} else {
				data = "";
				dataLength = data.length();
				chunkLength = '\u001e';
				pos = -1;
				key = 70;
				lastPart = true;
			}
		}
		strings = decoded;
	}

}
