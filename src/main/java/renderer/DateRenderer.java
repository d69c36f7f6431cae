/*
 * Table cell renderer that prints Date values as month/day/year, right-aligned.
 */
package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dates as MM/dd/yyyy, right-aligned.
 */
public class DateRenderer extends DefaultTableCellRenderer {

    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    public DateRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Other values, such as a date already held as a String, show their toString, and null is
        // blank.
        setText(value instanceof Date ? format.format(value) : value == null ? "" : value.toString());
    }
}
