/*
 * Timer callback that spins a pie chart: each tick advances its start angle by 2 degrees, wrapping
 * from 358 to 0, then revalidates the selection and schedules a repaint within 100 ms.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotationTimerListener implements ActionListener {
    final PieChartView pieChart;
    
    RotationTimerListener(final PieChartView pieChart) {
        super();
        this.pieChart = pieChart;
    }
            
    public void actionPerformed(final ActionEvent e) {
            pieChart.startAngle = (pieChart.startAngle + 2) % 360;
            pieChart.getSelection().revalidate();
            pieChart.getSelection().repaint(100);
    }
}
