/*
 * Base form for the reports filtered by an optional site and an optional date range. Each subclass
 * supplies only its report name and SQL fragments through the constructor. performFilter joins
 * those fragments with conditions for whichever filters are filled and loads the result into
 * resultTable. Print calls the overridable print(), which by default sends the loaded rows to the
 * Jasper template named reportName. The filter fields and entity manager are protected so that
 * subclasses such as Remittance can read them in their own print.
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
 * A report screen filtered by site and by a date range: Load runs the subclass's query with the
 * site condition and the dates appended, Copy copies the table and Print prints it through the
 * template named after the report.
 */
public abstract class SiteDateReport extends BaseReport {

    /**
     * reportName also names the Jasper template used by the default print(), so it must match an
     * existing template.
     */
    private final String reportName;
    /**
     * These fragments are set once by the subclass constructor and reused unchanged on every Load.
     */
    private final String select;
    private final String siteCondition;
    private final String dateColumn;
    private final String orderBy;

    /**
     * select ends inside its WHERE clause; siteCondition takes the site code as its one parameter;
     * the dates filter dateColumn, the end date including its whole day; orderBy (with any GROUP BY
     * before it) closes the query.
     */
    protected SiteDateReport(String reportName, String select, String siteCondition, String dateColumn, String orderBy) {
        this.reportName = reportName;
        this.select = select;
        this.siteCondition = siteCondition;
        this.dateColumn = dateColumn;
        this.orderBy = orderBy;
        // The fragments are stored before the form is built. initComponents must then run before
        // the calls below, which use the fields it creates.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setFieldProperties(startDateField);
        // No date is set here, so both range ends start as the date choosers leave them.
        setFieldProperties(endDateField);

        // The site is preset to the logged-in user's site and can be changed only with the "Site -
        // View All" right.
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

        // Headers sort the rows. Double columns use amountRenderer and Date columns use
        // dateRenderer.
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
        // Print goes through the overridable print() so that a subclass can replace what Print
        // does without touching the listener.
        print();
    }

    /**
     * By default the Jasper template named reportName gets the rows the table currently holds,
     * meaning the result of the last Load. A JRException is shown in a dialog.
     */
    protected void print() {
        try {
            ReportLoader.loadReport(reportName, resultTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // Parameters are collected in the same order as their conditions are appended, so each ?
        // is bound to its own value.
        List<Object> params = new ArrayList<Object>();
        // The select fragment must end inside its WHERE clause with at least one condition,
        // because every filter below is added with a leading AND.
        StringBuilder sb = new StringBuilder(select);
        // An empty site lookup adds no condition, so all sites are included.
        if (siteCodeField.getEntity() != null) {
            sb.append("  AND ").append(siteCondition).append(" ");
            params.add(((Site) siteCodeField.getEntity()).getSiteCode());
        }
        // Each end of the range is optional. With both dates empty the query covers every date.
        if (startDateField.getDate() != null) {
            sb.append("  AND ").append(dateColumn).append(" >= ? ");
            params.add(startDateField.getDate());
        }
        if (endDateField.getDate() != null) {
            // The end bound is exclusive but one day later. From 1 Mar to 3 Mar gives dateColumn
            // >= 1 Mar and dateColumn < 3 Mar + 1 day, so entries on 3 Mar are kept.
            sb.append("  AND ").append(dateColumn).append(" < ? + INTERVAL 1 DAY ");
            params.add(endDateField.getDate());
        }
        // orderBy goes last, so any GROUP BY it carries comes after all WHERE conditions, as SQL
        // requires.
        sb.append(orderBy);
        // The inherited getResultSet runs the SQL with the parameters in placeholder order, and
        // the table is reloaded from the result.
        resultTable.loadResultSet(getResultSet(sb.toString(), params.toArray()));
    }

    // Variables declaration - do not modify
    private javax.swing.JButton copyButton;
    /**
     * The date fields, the entity manager and the site lookup are protected so that subclass print
     * overrides can read the current filters.
     */
    protected com.toedter.calendar.JDateChooser endDateField;
    protected javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printButton;
    private control.ResultSetTable resultTable;
    protected lookup.BaseLookup siteCodeField;
    protected com.toedter.calendar.JDateChooser startDateField;
    // End of variables declaration
}
