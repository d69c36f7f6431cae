/*
 * Shows the stock on hand at one site per item, with cost and price totals, optionally narrowed to
 * one item group. performFilter sums the signed quantities of STOCK_MOVES per item for the chosen
 * site and joins item and itemgroup for names, cost and selling price; the result goes into
 * resultTable. Print passes the same site and group codes to ReportLoader. The site lookup starts
 * on the logged-in user's site and can be changed only with the "Site - View All" right.
 */
package form.report;

import common.LoginInfo;
import common.ReportLoader;

import entity.Itemgroup;
import entity.Site;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import lookup.BaseLookup;

/**
 * Item group inventory report: the stock of a site per item, by item group, for one group or all
 * of them.
 */
public class ItemgroupInventory extends BaseReport {

    /**
     * The stock moves per site and item, counted as the Inventory report counts them: receipts and
     * issues other than TRANS and ST numbers, approved returns, transfers in that are not
     * cancelled, and transfers out at the shipped quantity, or the requested one while none is
     * shipped (or none was requested).
     */
    static final String STOCK_MOVES = "SELECT SiteCode, ItemCode, ReceivedQuantity Quantity FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo"
            + " WHERE TypeCode <> 'TRANS' AND receivingsummary.ReceivingNo NOT LIKE 'ST%'"
            + " UNION ALL SELECT SiteCode, ItemCode, -ReceivedQuantity FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo"
            + " WHERE TypeCode <> 'TRANS' AND withdrawalsummary.WithdrawalNo NOT LIKE 'ST%'"
            + " UNION ALL SELECT SiteCode, ItemCode, withdrawalreturndetail.Quantity FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo"
            + " JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE withdrawalreturn.Status = 'A'"
            + " UNION ALL SELECT SiteCode2, ItemCode, Quantity FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo"
            + " WHERE transfersummary.Status <> 'C' AND Quantity > 0"
            + " UNION ALL SELECT SiteCode1, ItemCode, -IF(Quantity > 0 AND Requested > 0, Quantity, Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo"
            + " WHERE transfersummary.Status <> 'C'";

    /**
     * initComponents must run first, since it creates the lookups, table, buttons and entity
     * manager used below.
     */
    public ItemgroupInventory() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);

        // Defaults the site to the user's own. Without "Site - View All" the field is disabled, so
        // such a user can load only their own site.
        siteCodeField.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeField.setEnabled(LoginInfo.hasRights("Site - View All"));
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // In design mode no persistence unit is opened and the manager stays null.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        groupField = new lookup.BaseLookup();
        filterButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();

        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Each lookup is told which entity type it picks; the casts to Site and Itemgroup further
        // down depend on these types.
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel2.setText("Group:");
        jLabel2.setName("jLabel2"); // NOI18N

        groupField.setLookupType(BaseLookup.LookupType.Itemgroup);
        groupField.setName("groupField"); // NOI18N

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
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(groupField, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(jLabel2)
                    .addComponent(groupField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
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
            // An empty lookup is passed on as a null code.
            String siteCode = siteCodeField.getEntity() == null ? null : ((Site) siteCodeField.getEntity()).getSiteCode();
            String itemgroupCode = groupField.getEntity() == null ? null : ((Itemgroup) groupField.getEntity()).getItemGroupCode();
            ReportLoader.showItemGroupInventory(siteCode, itemgroupCode, entityManager);
        } catch (IOException ex) {
            // An IOException from the report loader is shown in a message box with its message
            // text rather than thrown.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // A site is required because the moves are filtered by site code; without one nothing is
        // queried.
        if (siteCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Site cannot be empty.");
            return;
        }
        // Without the "Item - View Cost" right the literal 0 takes the place of the cost. With the
        // right, an item with no cost counts as 0 rather than making its totals null. The text is
        // one of two fixed strings, so concatenating it into the SQL adds no user input.
        String cost = LoginInfo.hasRights("Item - View Cost") ? "IFNULL(Cost, 0)" : "0";
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT ItemGroupDesc 'Group' ");
        sb.append("         ,item.ItemCode 'Code' ");
        sb.append("         ,ItemDesc 'Description' ");
        // Signed quantities add up to the stock on hand. For example, a receipt of 10, an issue of
        // 3 and an approved return of 1 give 10 - 3 + 1 = 8; at a cost of 5 the Total Cost is 40.
        sb.append("         ,SUM(moves.Quantity) 'Quantity' ");
        // Cost and Total Cost use the same expression, so both read 0 when the cost right is
        // missing.
        sb.append("         ,").append(cost).append(" 'Cost' ");
        sb.append("         ,SUM(moves.Quantity) * ").append(cost).append(" 'Total Cost' ");
        sb.append("         ,SellingPrice1 'Price' ");
        // Total Price uses the selling price whether or not the user may see cost.
        sb.append("         ,SUM(moves.Quantity) * SellingPrice1 'Total Price' ");
        // STOCK_MOVES is inlined as a derived table, so an item with no move at the site gets no
        // row.
        sb.append("     FROM (").append(STOCK_MOVES).append(") moves ");
        sb.append("     JOIN item ON item.ItemCode = moves.ItemCode ");
        sb.append("     JOIN itemgroup ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("    WHERE Inventory = 2 AND moves.SiteCode = ? ");
        // The site code is added right after its placeholder and the optional group code after its
        // own, matching the order the placeholders appear in.
        params.add(((Site) siteCodeField.getEntity()).getSiteCode());
        // With no group chosen, items of every group are included.
        if (groupField.getEntity() != null) {
            sb.append("  AND item.ItemGroupCode = ? ");
            params.add(((Itemgroup) groupField.getEntity()).getItemGroupCode());
        }
        // The grouping lists every column that is not summed, including item.Cost and
        // SellingPrice1, so each item gives one row. Rows are ordered by group description, then
        // item description.
        sb.append(" GROUP BY ItemGroupDesc, item.ItemCode, ItemDesc, item.Cost, SellingPrice1 ORDER BY ItemGroupDesc, ItemDesc ");
        resultTable.loadResultSet(getResultSet(sb.toString(), params.toArray()));
    }

    // Variables declaration - do not modify
    private javax.swing.JButton copyButton;
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private lookup.BaseLookup groupField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printButton;
    private control.ResultSetTable resultTable;
    /**
     * Holds a Site entity; the constructor fills it with the logged-in user's site.
     */
    private lookup.BaseLookup siteCodeField;
    // End of variables declaration
}
