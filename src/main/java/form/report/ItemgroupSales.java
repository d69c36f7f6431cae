/*
 * Shows, for one chosen day, the quantity, net amount and cost of each item sold, grouped under
 * its item group. The list can be narrowed to one site and one item group. The constructor builds
 * the Swing form and hands the table, entity manager and Load button to BaseReport. performFilter,
 * the BaseReport hook, builds a parameterised SQL query from the filters and loads its result set
 * into resultTable. Copy goes to the inherited copyToClipboard. Print does not use the table: it
 * asks ReportLoader for the item group sales report with the same site, group and date.
 */
package form.report;

import common.LoginInfo;
import common.ReportLoader;

import entity.Itemgroup;
import entity.Site;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import lookup.BaseLookup;

/**
 * Item group sales report: the approved sales of a day per item, by item group, for a site and
 * group or all of them.
 */
public class ItemgroupSales extends BaseReport {

    public ItemgroupSales() {
        // initComponents must run first because it creates every field that the following calls
        // hand to the base class or fill in.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setFieldProperties(dateField);

        // The site lookup starts at the logged-in user's site and is editable only for users
        // holding the "Site - View All" right, so other users stay on that preset site.
        siteCodeField.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeField.setEnabled(LoginInfo.hasRights("Site - View All"));
        // The date defaults to the current moment, so an immediate Load has a date and passes the
        // empty-date check in performFilter.
        dateField.setDate(new Date());
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // In a GUI designer (design time) no database is opened and the entity manager stays null;
        // at run time it comes from a factory for the persistence unit "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        groupField = new lookup.BaseLookup();
        jLabel3 = new javax.swing.JLabel();
        dateField = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();

        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel2.setText("Group:");
        jLabel2.setName("jLabel2"); // NOI18N

        groupField.setLookupType(BaseLookup.LookupType.Itemgroup);
        groupField.setName("groupField"); // NOI18N

        jLabel3.setText("Date:");
        jLabel3.setName("jLabel3"); // NOI18N

        dateField.setDateFormatString(dateFormat);
        dateField.setName("dateField"); // NOI18N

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

        // Clicking a column header sorts the rows. Double columns such as Quantity, Net and Cost
        // use amountRenderer, and Date columns use dateRenderer.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setDefaultRenderer(Double.class, amountRenderer);
        resultTable.setDefaultRenderer(java.util.Date.class, dateRenderer);
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The filters and buttons sit in one row above the table. Only the scroll pane stretches:
        // from a preferred 900 pixels across and 400 down, up to any size.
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
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dateField, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(jLabel3)
                    .addComponent(dateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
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
            // An empty lookup becomes a null code that is passed on to ReportLoader as is. Only a
            // filled lookup is cast to its entity to read its code.
            String siteCode = siteCodeField.getEntity() == null ? null : ((Site) siteCodeField.getEntity()).getSiteCode();
            String itemgroupCode = groupField.getEntity() == null ? null : ((Itemgroup) groupField.getEntity()).getItemGroupCode();
            ReportLoader.showItemGroupSales(siteCode, itemgroupCode, dateField.getDate(), entityManager);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // Both placeholders of the day range are bound to this date, so there is no query without
        // it. The user is told, and nothing is loaded.
        if (dateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Date cannot be empty.");
            return;
        }
        // Only users with the "Item - View Cost" right see real costs, with a missing cost counted
        // as 0. For everyone else the Cost column is the literal 0.
        String cost = LoginInfo.hasRights("Item - View Cost") ? "IFNULL(Cost, 0)" : "0";
        List<Object> params = new ArrayList<Object>();
        // The date is added twice because the WHERE clause has two placeholders, a lower and an
        // upper bound, that both take it. Parameters must follow the order of the ? marks in the
        // SQL.
        params.add(dateField.getDate());
        params.add(dateField.getDate());
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT ItemGroupDesc 'Group' ");
        sb.append("         ,item.ItemCode 'Code' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,SUM(ReleasedQuantity) 'Quantity' ");
        // Net subtracts both discount columns from the line amount. For example, amount 100 with
        // discounts 5 and 3 gives 92, summed over all lines of the item that day.
        sb.append("         ,SUM(Amount - DiscountAmount - DiscountAmount2) 'Net' ");
        // The total quantity is multiplied by the item's single cost rather than summing per-line
        // costs. Released quantities 3 and 4 at cost 2.5 give Quantity 7 and Cost 17.5.
        sb.append("         ,SUM(ReleasedQuantity) * ").append(cost).append(" 'Cost' ");
        sb.append("     FROM withdrawalsummary ");
        sb.append("     JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("     JOIN item ON item.ItemCode = withdrawal.ItemCode ");
        sb.append("     JOIN itemgroup ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        // Only approved ('A') withdrawals are counted, and types TRANS and ADJ are left out. Rows
        // are kept where DeliveryDate is from the chosen date value up to, but not including, one
        // day later.
        sb.append("    WHERE withdrawalsummary.TypeCode NOT IN ('TRANS', 'ADJ') AND withdrawalsummary.Status = 'A' AND DeliveryDate >= ? AND DeliveryDate < ? + INTERVAL 1 DAY ");
        // The site condition and its code are added together, after the two dates, so the
        // parameter order keeps matching the placeholders. The group condition below follows the
        // same rule.
        if (siteCodeField.getEntity() != null) {
            sb.append("  AND withdrawalsummary.SiteCode = ? ");
            params.add(((Site) siteCodeField.getEntity()).getSiteCode());
        }
        if (groupField.getEntity() != null) {
            sb.append("  AND item.ItemGroupCode = ? ");
            params.add(((Itemgroup) groupField.getEntity()).getItemGroupCode());
        }
        // item.Cost is in the GROUP BY because the Cost column uses it outside an aggregate. Rows
        // are ordered by group, then by item description.
        sb.append(" GROUP BY ItemGroupDesc, item.ItemCode, ItemDesc, item.Cost ORDER BY ItemGroupDesc, ItemDesc ");
        // getResultSet receives the SQL and the parameters in placeholder order, and the table is
        // reloaded from the result.
        resultTable.loadResultSet(getResultSet(sb.toString(), params.toArray()));
    }

    // Variables declaration - do not modify
    private javax.swing.JButton copyButton;
    private com.toedter.calendar.JDateChooser dateField;
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private lookup.BaseLookup groupField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printButton;
    private control.ResultSetTable resultTable;
    private lookup.BaseLookup siteCodeField;
    // End of variables declaration
}
