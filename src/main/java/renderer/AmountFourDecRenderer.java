/*
 * Table cell renderer that right-aligns numbers and prints them with thousands separators and
 * exactly four decimals.
 */
package renderer;

import java.text.DecimalFormat;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Numbers with four decimals, right-aligned ("#,##0.0000").
 */
public class AmountFourDecRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.0000");

    public AmountFourDecRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Non-numbers show their toString and null shows blank; 1234.5 becomes "1,234.5000".
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
