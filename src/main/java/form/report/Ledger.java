/*
 * Shows the stock held per item group, with its total quantity, total cost and total selling
 * value, either at one site or at all sites. The figures come from the stock-move subquery
 * ItemgroupInventory.STOCK_MOVES, joined to item and itemgroup and summed per group. The
 * constructor wires the table, entity manager and Load button into BaseReport, and performFilter
 * builds and runs the query into resultTable. Copy uses the inherited copyToClipboard. Print
 * passes the rows currently in the table model to the "InventoryAllPerGroup" template.
 */
package form.report;

import common.LoginInfo;
import common.ReportLoader;

import entity.Site;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

/**
 * Inventory all per group report: the stock per item group, at a site or at all sites, with its
 * cost and price.
 */
public class Ledger extends BaseReport {

    public Ledger() {
        // initComponents creates the fields used next, so it comes first. There is no date filter
        // on this form, so no date field is prepared.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);

        // The site starts at the logged-in user's site and can be changed only by users with the
        // "Site - View All" right.
        siteCodeField.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeField.setEnabled(LoginInfo.hasRights("Site - View All"));
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // At design time there is no database connection and the entity manager stays null. At run
        // time it comes from the persistence unit "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        filterButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();

        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Headers sort the rows. Double columns, the quantities and totals, use amountRenderer.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setDefaultRenderer(Double.class, amountRenderer);
        resultTable.setDefaultRenderer(java.util.Date.class, dateRenderer);
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(filterButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        copyToClipboard();
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // The template receives whatever rows the table currently holds, so Print reflects the
            // last Load rather than running a new query. Jasper errors are shown in a dialog.
            ReportLoader.loadReport("InventoryAllPerGroup", resultTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // Real costs only for users with the "Item - View Cost" right, with missing costs counted
        // as 0. For others every Total Cost is 0.
        String cost = LoginInfo.hasRights("Item - View Cost") ? "IFNULL(Cost, 0)" : "0";
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT itemgroup.ItemGroupCode 'Code' ");
        sb.append("         ,ItemGroupDesc 'Group' ");
        sb.append("         ,SUM(moves.Quantity) 'Quantity' ");
        // Each move's quantity is priced at its item's cost before summing. Moves of 10 and 5 for
        // items costing 2 and 3 give Total Cost 10*2 + 5*3 = 35.
        sb.append("         ,SUM(moves.Quantity * ").append(cost).append(") 'Total Cost' ");
        // The selling value uses SellingPrice1, with a missing price counted as 0, and is summed
        // per move the same way as the cost.
        sb.append("         ,SUM(moves.Quantity * IFNULL(SellingPrice1, 0)) 'Total Price' ");
        // The stock moves are used as a derived table named moves. It must provide at least
        // ItemCode, SiteCode and Quantity for the joins, filter and sums that follow.
        sb.append("     FROM (").append(ItemgroupInventory.STOCK_MOVES).append(") moves ");
        sb.append("     JOIN item ON item.ItemCode = moves.ItemCode ");
        sb.append("     JOIN itemgroup ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        // Only rows with Inventory = 2 are counted. Any site condition is appended after it with
        // AND.
        sb.append("    WHERE Inventory = 2 ");
        // When no site is chosen, moves from all sites are summed together into one row per group.
        if (siteCodeField.getEntity() != null) {
            sb.append("  AND moves.SiteCode = ? ");
            params.add(((Site) siteCodeField.getEntity()).getSiteCode());
        }
        // Grouping by both code and description gives one row per item group, ordered by
        // description.
        sb.append(" GROUP BY itemgroup.ItemGroupCode, ItemGroupDesc ORDER BY ItemGroupDesc ");
        resultTable.loadResultSet(getResultSet(sb.toString(), params.toArray()));
    }

    // Variables declaration - do not modify
    private javax.swing.JButton copyButton;
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printButton;
    private control.ResultSetTable resultTable;
    private lookup.BaseLookup siteCodeField;
    // End of variables declaration
}
