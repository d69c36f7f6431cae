package form.report;

import common.LoginInfo;
import common.ReportLoader;

import entity.Site;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import lookup.BaseLookup;

/**
 * Remittance report: the payments on the approved sales of a site, by payment date within the
 * dates.
 */
public class Remittance extends BaseReport {

    public Remittance() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setFieldProperties(startDateField);
        setFieldProperties(endDateField);

        siteCodeField.setEntity(LoginInfo.getUser().getSiteCode());
        siteCodeField.setEnabled(LoginInfo.hasRights("Site - View All"));
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jLabel1 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        startDateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        endDateField = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();

        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel2.setText("From:");
        jLabel2.setName("jLabel2"); // NOI18N

        startDateField.setDateFormatString(dateFormat);
        startDateField.setName("startDateField"); // NOI18N

        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        endDateField.setDateFormatString(dateFormat);
        endDateField.setName("endDateField"); // NOI18N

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
                        .addComponent(startDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(endDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(startDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(endDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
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
            String siteCode = siteCodeField.getEntity() == null ? null : ((Site) siteCodeField.getEntity()).getSiteCode();
            ReportLoader.showRemittanceReport(siteCode, startDateField.getDate(), endDateField.getDate(), entityManager);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT PaymentDate 'Date' ");
        sb.append("         ,withdrawalsummary.WithdrawalNo 'Invoice No' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,CASE PaymentType WHEN 'M' THEN 'Cash' WHEN 'C' THEN 'Check' ELSE PaymentType END 'Type' ");
        sb.append("         ,BankName 'Bank' ");
        sb.append("         ,CheckNo 'Check No' ");
        sb.append("         ,DepositDate 'Deposit Date' ");
        sb.append("         ,paymentdetails.Amount 'Amount' ");
        sb.append("     FROM paymentdetails ");
        sb.append("     JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = paymentdetails.WithdrawalNo ");
        sb.append("     LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        sb.append("     LEFT JOIN bank ON bank.BankCode = paymentdetails.BankCode ");
        sb.append("    WHERE withdrawalsummary.TypeCode NOT IN ('TRANS', 'ADJ') AND withdrawalsummary.Status = 'A' AND paymentdetails.Status = 'A' ");
        if (siteCodeField.getEntity() != null) {
            sb.append("  AND withdrawalsummary.SiteCode = ? ");
            params.add(((Site) siteCodeField.getEntity()).getSiteCode());
        }
        if (startDateField.getDate() != null) {
            sb.append("  AND PaymentDate >= ? ");
            params.add(startDateField.getDate());
        }
        if (endDateField.getDate() != null) {
            sb.append("  AND PaymentDate < ? + INTERVAL 1 DAY ");
            params.add(endDateField.getDate());
        }
        sb.append(" ORDER BY PaymentDate, withdrawalsummary.WithdrawalNo, PaymentDetailsID ");
        resultTable.loadResultSet(getResultSet(sb.toString(), params.toArray()));
    }

    // Variables declaration - do not modify
    private javax.swing.JButton copyButton;
    private com.toedter.calendar.JDateChooser endDateField;
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printButton;
    private control.ResultSetTable resultTable;
    private lookup.BaseLookup siteCodeField;
    private com.toedter.calendar.JDateChooser startDateField;
    // End of variables declaration
}
