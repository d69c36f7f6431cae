package editor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Table cell editor for Double values, shown and parsed with the given DecimalFormat pattern.
 * Empty text gives 0; text that does not parse keeps the cell editing.
 */
public class DoubleEditor extends DefaultCellEditor {

    private final DecimalFormat format;
    private Double value;

    public DoubleEditor(String pattern) {
        super(new JTextField());
        format = new DecimalFormat(pattern);
        ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return super.getTableCellEditorComponent(table, value == null ? "" : format.format(value), isSelected, row, column);
    }

    @Override
    public boolean stopCellEditing() {
        String text = ((JTextField) getComponent()).getText().trim();
        try {
            value = text.isEmpty() ? 0d : format.parse(text).doubleValue();
        } catch (ParseException ex) {
            return false;
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
