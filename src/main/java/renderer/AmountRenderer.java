/*
 * Table cell renderer for money-style numbers: right-aligned, grouped, always two decimals.
 */
package renderer;

import java.text.DecimalFormat;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Numbers with two decimals, right-aligned ("#,##0.00").
 */
public class AmountRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.00");

    public AmountRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // DecimalFormat rounds half-even, so 1234.567 shows "1,234.57"; non-numbers use toString
        // and null is blank.
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
