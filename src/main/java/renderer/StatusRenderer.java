package renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * A transaction's status character as text: 'N' New, 'A' Approved, 'C' Cancelled.
 */
public class StatusRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        String text = value == null ? "" : value.toString();
        if (text.equals("N")) {
            text = "New";
        } else if (text.equals("A")) {
            text = "Approved";
        } else if (text.equals("C")) {
            text = "Cancelled";
        }
        setText(text);
    }
}
