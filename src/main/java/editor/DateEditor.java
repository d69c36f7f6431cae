/*
 * Table cell editor that edits java.util.Date cells with one JDateChooser using the MM/dd/yyyy
 * format.
 */
package editor;

import com.toedter.calendar.JDateChooser;
import java.awt.Component;
import java.util.Date;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor for java.util.Date values, picked with a JDateChooser.
 */
public class DateEditor extends AbstractCellEditor implements TableCellEditor {

    private final JDateChooser dateChooser = new JDateChooser();

    public DateEditor() {
        dateChooser.setDateFormatString("MM/dd/yyyy");
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The same chooser serves every cell, so each edit must load that cell's value. A null
        // cell passes null to the chooser.
        dateChooser.setDate((Date) value);
        return dateChooser;
    }

    @Override
    public Object getCellEditorValue() {
        return dateChooser.getDate();
    }
}
