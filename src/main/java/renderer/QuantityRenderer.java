/*
 * Table cell renderer that right-aligns quantities and drops trailing zero decimals.
 */
package renderer;

import java.text.DecimalFormat;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Quantities with up to two decimals, right-aligned ("#,##0.##").
 */
public class QuantityRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public QuantityRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // 1234.5 shows "1,234.5" and 3.0 shows "3"; non-numbers use toString and null is blank.
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
