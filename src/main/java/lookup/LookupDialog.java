/*
 * Shows a searchable table of rows fetched by a SQL query and hands back the key column of the row
 * or rows the user picks. Subclasses fill query and queryParameters in their constructor and may
 * override format. loadData, or the Load button with an added server-side text search, runs that
 * query through the JDBC connection behind the EntityManager and fills the table. Every load then
 * calls format and then filter, which hides rows that don't match the search box. Enter or a
 * double click stores the chosen keys and hides the dialog, Escape clears them, and getPrimaryKey
 * and getPrimaryKeyList return the outcome.
 */
package lookup;

import converter.ItemTypeConverter;

import form.BaseForm;

import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog
{
    /**
     * Created on the first filter call from the table model current at that time, then reused by
     * every later call.
     */
    private TableRowSorter sorter;
    /**
     * Key of the lead selected row from the last pick; null before any pick and after Escape.
     */
    private Object primaryKey;
    /**
     * Keys of all selected rows from the last pick, in table order; each pick or Escape assigns a
     * new list, so a list obtained earlier keeps its old contents.
     */
    private List<Object> primaryKeyList = new ArrayList<Object>();
    private BaseForm baseForm;
    /**
     * When a subclass sets this and a form is attached, loads keep the query's result set on the
     * form, and later loads reread it instead of querying again.
     */
    protected boolean bCache = false;
    /**
     * View column the key is read from; 0 is the first visible column.
     */
    private int primaryKeyIndex = 0;

    public Object getPrimaryKey() {
        return primaryKey;
    }

    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }

    /**
     * Must be set before the user picks, because the key and mouse handlers read this column at
     * the moment of the pick.
     */
    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }
    
    private EntityManager entityManager;
    /**
     * Subclasses append SQL with ? placeholders here and add one value to queryParameters per
     * placeholder, in the same order; every value is bound as a string.
     */
    protected StringBuilder query = new StringBuilder();
    protected List<String> queryParameters = new ArrayList<String>();
    protected Class entityClass;
    
    public Class getEntityClass() {
        return entityClass;
    }
    
    /** Creates new form LookupDialog */
    public LookupDialog(java.awt.Frame parent, EntityManager entityManager) {
        // Defaults to listening on the search field, so typing filters the table.
        this(parent, entityManager, true);
    }
    
    /** Creates new form LookupDialog */
    public LookupDialog(java.awt.Frame parent, EntityManager entityManager, boolean fieldKeyListener) {
        super(parent, true);
        initComponents();
        this.entityManager = entityManager;
                
        addKeyListener(keyListener);
        // With false the search field gets no listener, so typing there doesn't refilter and Enter
        // or Escape there don't pick; the table and the dialog still handle keys.
        if(fieldKeyListener) {
            textField.addKeyListener(keyListener);
        }
        
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
        
        // by default don't show the brand combo
        brandCombo.setVisible(false);
        // Changing the brand refilters at once, since the shown brand is one of the filter terms.
        brandCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                filter();
            }
        });
                
        // Puts the cursor in the search field so typing starts a search straight away.
        textField.requestFocusInWindow();
    }

    public void showBrand() {
        // Once visible, the selected brand joins the search terms in filter.
        brandCombo.setVisible(true);
    }

    public void setBrand(String brand) {
        brandCombo.setSelectedItem(brand);
    }
    
    /**
     * Shared by the dialog, the table and, when enabled, the search field; keyPressed picks or
     * cancels, keyReleased moves focus between field and table.
     */
    KeyAdapter keyListener = new KeyAdapter() {

        @Override
        public void keyPressed(KeyEvent evt) {
            // Enter with no selected row does nothing and the dialog stays open.
            if(evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1) {
                // Row and column numbers here are view indexes, which is what getValueAt takes, so
                // the right row is read even while the sorter hides or reorders rows.
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                
                primaryKeyList = new ArrayList<Object>();
                for(int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                // Hiding the dialog ends the lookup; the stored keys stay readable through the
                // getters.
                setVisible(false);
            } else if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // A null key after the dialog closes is how a cancel shows.
                primaryKey = null;
                primaryKeyList = new ArrayList<Object>();
                setVisible(false);
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            if(evt.getSource() instanceof JTextField) {
                // Navigation keys released in the search field are passed on to the table: focus
                // moves there and a Robot replays the same key, so the selection moves by a row or
                // a page.
                if(evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || 
                    evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    try {                        
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch(Exception exe) {
                        
                    }
                } else {
                    // Any other key released in the field, Backspace included, refilters on the
                    // new text.
                    filter();
                }                
            } else if (evt.getSource() instanceof JTable) {
                // In the table, navigation keys keep focus there; any other key sends focus back
                // to the search field so further typing goes into it.
                if(evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN 
                        && evt.getKeyCode() != KeyEvent.VK_PAGE_UP && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    textField.requestFocus();
                }
            }        
        }
    };
    
    MouseAdapter mouseListener = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent evt) {
            // A double click picks just as Enter does; the first click of the pair has already
            // selected the row.
            if(evt.getClickCount() == 2) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                primaryKeyList = new ArrayList<Object>();
                for(int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                setVisible(false);                
            }
        }
    };
    
    /**
     * Search text is split on "&" into terms. A row shows only if every term occurs,
     * case-insensitively and as plain text, in at least one searchable column. For
     * "bolt&10mm", one column must match "bolt" and one must match "10mm". Empty text gives the
     * single term "", which matches every row.
     */
    private void filter() {
        // filter presence
        if(sorter == null)
            sorter = new TableRowSorter(table.getModel());
        
        List<String> list = new ArrayList<String>();
        // String.split drops trailing empty pieces, so "bolt&" gives only "bolt", while "&bolt"
        // gives "" and "bolt", and the empty term matches every row.
        list.addAll(Arrays.asList(textField.getText().split("&")));
        
        // The selected brand becomes one more term, so a row must also contain it in some searched
        // column, besides every typed term.
        if(brandCombo.isVisible()) {
            list.add(brandCombo.getSelectedItem().toString());
        }
        
        List<RowFilter <Object, Object>> andFilters =
            new ArrayList<RowFilter<Object, Object>>();
        List<RowFilter <Object, Object>> orFilters =
            new ArrayList<RowFilter<Object, Object>>();
        
        for(String item: list) {
            for(int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                // Columns whose identifier starts with EXCLUDE are never searched; every other
                // column gets one case-insensitive literal match on the term.
                if(!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE"))
                    orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(item), j));
            }
            
            // One OR across columns per term; the terms are then combined with AND.
            andFilters.add(RowFilter.orFilter(orFilters));
            orFilters.clear();
        }
        
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);

        // Selecting the first visible row lets Enter take the top match without touching the
        // table.
        if(table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }
    
    public void loadData() {
        // use form dataset if exists
        if(bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                baseForm.getResultSet().first();
                // first followed by previous leaves the cursor before the first row, so reading
                // starts at row one.
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false);
            } catch (SQLException ex) {
                // leave blank
            }
            
        } else {
            // Records whether this call opened the transaction, so that only such a transaction is
            // rolled back below and a caller's own one is left as it was.
            boolean begun = false;

            // check if a transaction exists before proceeding
            if(!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                begun = true;
            }
            
            // The SQL runs directly on the JDBC connection behind the EntityManager.
            Connection conn = entityManager.unwrap(Connection.class);

            try {
                PreparedStatement stmt = conn.prepareStatement(query.toString());
                // JDBC numbers placeholders from 1, so list entry i binds to position i + 1.
                for(int i = 0; i < queryParameters.size(); i++) {
                    stmt.setString(i + 1, queryParameters.get(i));
                }

                // The statement stays open on this path, since closing it would also close the
                // result set kept on the form.
                if(bCache && baseForm != null) {
                    baseForm.setResultSet(stmt.executeQuery());
                    table.loadResultSet(baseForm.getResultSet(), false);
                } else {
                    table.loadResultSet(stmt.executeQuery());
                    stmt.close();
                }
            } catch (Exception ex) {
                // Any failure in preparing, binding or loading is shown as a message; the method
                // still goes on to roll back, format and filter.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }

            if(begun) {
                entityManager.getTransaction().rollback();
            }

        }

        // format works on the freshly loaded rows before filter reapplies the current search text
        // to them.
        format();
        filter();
    }

    /**
     * Hook for subclasses to set renderers, widths or derived cell values after each load; it does
     * nothing here.
     */
    protected void format() {
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      textField = new javax.swing.JTextField();
      jScrollPane1 = new javax.swing.JScrollPane();
      table = new control.ResultSetTable();
      brandCombo = new javax.swing.JComboBox();
      performLoad = new javax.swing.JButton();

      // Closing through the window frame disposes the dialog without resetting the stored keys, so
      // they keep whatever they last held.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

      textField.setName("textField"); // NOI18N

      jScrollPane1.setName("jScrollPane1"); // NOI18N

      table.setModel(new javax.swing.table.DefaultTableModel(
         new Object [][] {

         },
         new String [] {

         }
      ));
      table.setName("table"); // NOI18N
      table.setRowHeight(20);
      jScrollPane1.setViewportView(table);

      brandCombo.setModel(new ItemTypeConverter().getModel());
      brandCombo.setName("brandCombo"); // NOI18N

      performLoad.setText("Load");
      performLoad.setName("performLoad"); // NOI18N
      performLoad.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            performLoadActionPerformed(evt);
         }
      });

      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
               .addGroup(layout.createSequentialGroup()
                  .addComponent(brandCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(textField)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(performLoad, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(brandCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(performLoad))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
            .addContainerGap())
      );

      pack();
   }// </editor-fold>//GEN-END:initComponents

    private void performLoadActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_performLoadActionPerformed
    {//GEN-HEADEREND:event_performLoadActionPerformed
        // The last " ORDER BY " splits the base query so the search clause can go before the
        // ordering; "... WHERE x ORDER BY 1" becomes "... WHERE x" with "ORDER BY 1" held back.
        int orderBy = query.lastIndexOf(" ORDER BY ");
        StringBuilder newQuery = new StringBuilder(orderBy < 0 ? query : query.substring(0, orderBy));
                
        // The added clause starts with AND and names item columns, so the base query must join
        // item and end inside its WHERE clause; an ORDER BY ending the base query is kept after it.
        if(!textField.getText().isEmpty()) {
            newQuery.append(" AND (item.ItemCode LIKE ?");
            newQuery.append(" OR ItemGroupDesc LIKE ?");
            newQuery.append(" OR item.ItemDesc LIKE ?");
            newQuery.append(" OR item.ItemSpecs LIKE ?) ");
        }
        // Without an ORDER BY in the base query the rows are sorted by description and specs;
        // otherwise the held-back ordering is put back after the clause.
        newQuery.append(orderBy < 0 ? " ORDER BY ItemDesc, ItemSpecs " : query.substring(orderBy));
        System.out.println(newQuery.toString());
        
        // use form dataset if exists
        if(bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                baseForm.getResultSet().first();
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false);
            } catch (SQLException ex) {
                // leave blank
            }
            
        } else {
            boolean begun = false;

            // check if a transaction exists before proceeding
            if(!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                begun = true;
            }

            Connection conn = entityManager.unwrap(Connection.class);

            try {
                PreparedStatement stmt = conn.prepareStatement(newQuery.toString());

                // The base parameters fill positions 1 to n first, because their placeholders come
                // before the appended clause.
                for(int i = 0; i < queryParameters.size(); i++) {
                    stmt.setString(i + 1, queryParameters.get(i));
                }

                // The whole text, not split on &, is wrapped in % for a contains match; with two
                // base parameters the four copies go to positions 3 to 6. A % or _ typed by the
                // user acts as a LIKE wildcard.
                if(!textField.getText().isEmpty()) {
                    // bind the search text to the four LIKE placeholders
                    for(int i = 1; i <= 4; i++) {
                        stmt.setString(queryParameters.size() + i, "%" + textField.getText() + "%");
                    }
                }

                if(bCache && baseForm != null) {
                    baseForm.setResultSet(stmt.executeQuery());
                    table.loadResultSet(baseForm.getResultSet(), false);
                } else {
                    table.loadResultSet(stmt.executeQuery());
                    stmt.close();
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }

            if(begun) {
                entityManager.getTransaction().rollback();
            }
        }

        // As after loadData.
        format();
        // Since the server search used the whole text, "bolt&10mm" fetches only rows with that
        // exact string in one of the four columns, which filter then checks term by term.
        filter();
    }//GEN-LAST:event_performLoadActionPerformed
    

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JComboBox brandCombo;
   private javax.swing.JScrollPane jScrollPane1;
   javax.swing.JButton performLoad;
   /**
    * Protected so a subclass's format can set renderers and read or change cells.
    */
   protected control.ResultSetTable table;
   private javax.swing.JTextField textField;
   // End of variables declaration//GEN-END:variables

}
