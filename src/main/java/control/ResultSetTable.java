/*
 * Swing table that copies every remaining row of a JDBC result set into its own read-only model.
 * Decimal values become Double before they are stored. Each column's class is taken from the first
 * non-null value found in it.
 */
package control;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only table filled from a ResultSet. Column names are the SQL column labels; cells hold the
 * JDBC values, with decimals (BigDecimal, Float) as Double.
 */
public class ResultSetTable extends JTable {

    /** Reads the rows and closes the ResultSet. */
    public void loadResultSet(ResultSet rs) {
        // Same as the two-argument form with close set to true, so the result set is closed once
        // it has been read.
        loadResultSet(rs, true);
    }

    /** Reads the rows from the current position; close false leaves the ResultSet open for reuse. */
    public void loadResultSet(ResultSet rs, boolean close) {
        try {
            ResultSetMetaData meta = rs.getMetaData();
            int columnCount = meta.getColumnCount();
            Vector<String> names = new Vector<String>();
            // Holds the class of the first non-null value per column. A column that is null in
            // every row keeps null here, and the model then reports Object for it.
            Class<?>[] classes = new Class<?>[columnCount];
            for (int i = 1; i <= columnCount; i++) {
                names.add(meta.getColumnLabel(i));
            }
            Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
            while (rs.next()) {
                Vector<Object> row = new Vector<Object>();
                for (int i = 1; i <= columnCount; i++) {
                    Object value = rs.getObject(i);
                    if (value instanceof BigDecimal || value instanceof Float) {
                        value = ((Number) value).doubleValue();
                    }
                    if (value != null && classes[i - 1] == null) {
                        classes[i - 1] = value.getClass();
                    }
                    row.add(value);
                }
                rows.add(row);
            }
            // The result set is closed before the model changes. When a SQLException is thrown,
            // the dialog shows its message and the table keeps the rows it had before.
            if (close) {
                rs.close();
            }
            if (!(getModel() instanceof ResultSetModel)) {
                setModel(new ResultSetModel());
            }
            ResultSetModel model = (ResultSetModel) getModel();
            // The classes are stored before setDataVector announces the new rows and columns, so
            // the table never sees the new data with the old column classes.
            model.classes = classes;
            model.setDataVector(rows, names);
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private static class ResultSetModel extends DefaultTableModel {

        private Class<?>[] classes = new Class<?>[0];

        @Override
        public Class<?> getColumnClass(int column) {
            return classes[column] == null ? Object.class : classes[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // No cell can be edited, whatever its row or column.
            return false;
        }
    }
}
