/*
 * A Swing master-detail screen for petty cash entries. The left pane filters and lists
 * Requestsummary headers, and the right pane shows the selected header's fields and its Request
 * detail lines. The constructor hands the components to BaseTransaction, which runs the add, edit,
 * save, cancel and delete buttons and calls back into the overrides here (performFilter,
 * rowSelectionChanged, customSave, performDelete and others). Everything shares one EntityManager
 * and two observable lists that Beans Binding ties to the two tables. A selection in summaryTable
 * drives the header field bindings, and rowSelectionChanged copies that header's details into
 * requestList. The detail add and remove handlers persist or remove Request rows through the same
 * EntityManager.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Item;
import entity.Request;
import entity.Requestsummary;

import form.BaseForm;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AmountRenderer;

public class PettyCashEntry extends BaseTransaction {

    String type;
    private JButton addButton;
    private JButton addItemButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private JLabel remittanceNoLabel;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * One EntityManager per form, created in initComponents. It is shared with the base class
     * through setBaseEntityManager and with ItemDialog through getBaseEntityManager, so details
     * added or removed here sit in the same persistence context that saves and deletes work on.
     */
    private javax.persistence.EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private com.toedter.calendar.JDateChooser memoDateField;
    private JTextField requestNoField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    /**
     * Observable list behind requestTable. It holds copies of the selected header's detail
     * references, not the header's own list, so removals must be applied to both lists (see the
     * detail and header delete handlers).
     */
    private java.util.List<entity.Request> requestList;
    /**
     * Used only to seed requestList with an empty result; it is never run again.
     */
    private javax.persistence.Query requestQuery;
    private JTable requestTable;
    /**
     * Observable list behind summaryTable. performFilter clears and refills it in place, so the
     * existing JTableBinding keeps working.
     */
    private java.util.List<entity.Requestsummary> requestsummaryList;
    /**
     * Starts as an always-empty query and is replaced by the JPQL built in performFilter on every
     * Load.
     */
    private javax.persistence.Query requestsummaryQuery;
    private JButton saveButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JLabel requestNoLabel;
    private JLabel preparedByLabel;
    /**
     * Collects every binding made in initComponents. It is handed to the base class and bound once
     * at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    public PettyCashEntry() {
        initComponents();
        // Registers the shared controls with the base class so it can enable, disable and read
        // them per form state. The site is editable only while adding, while date, remarks and the
        // two detail buttons are editable in any editable state.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(requestsummaryList);
        setBaseClass(Requestsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);
        setBaseDeleteButton(deleteButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(memoDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The site filter defaults to the logged-in user's site. Without the "Site - View All"
        // right it stays locked, so that user can only load their own site's entries.
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
    }

    /**
     * Builds the components, bindings and layout. Each data object is guarded by
     * Beans.isDesignTime() so a GUI builder can render the form without opening the "PU"
     * persistence unit.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        requestsummaryQuery = java.beans.Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT rs FROM Requestsummary rs WHERE 0 = 1");
        requestsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList()
                : org.jdesktop.observablecollections.ObservableCollections.observableList(requestsummaryQuery.getResultList());
        requestQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Request r WHERE 0 = 1");
        requestList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList()
                : org.jdesktop.observablecollections.ObservableCollections.observableList(requestQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        toDateFilter = new JDateChooser();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel16 = new JLabel();
        siteFilter = new BaseLookup();
        jLabel18 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel4 = new JPanel();
        jPanel1 = new JPanel();
        deleteDetailButton = new JButton();
        jPanel5 = new JPanel();
        jLabel9 = new JLabel();
        remittanceNoLabel = new JLabel();
        cancelButton = new JButton();
        preparedByField = new BaseLookup();
        addButton = new JButton();
        printButton = new JButton();
        amountField = new JFormattedTextField();
        editButton = new JButton();
        requestNoField = new JTextField();
        remarksField = new JTextField();
        deleteButton = new JButton();
        memoDateField = new com.toedter.calendar.JDateChooser();
        requestNoLabel = new JLabel();
        preparedByLabel = new JLabel();
        jLabel12 = new JLabel();
        saveButton = new JButton();
        jSeparator1 = new JSeparator();
        siteCodeField = new BaseLookup();
        jLabel13 = new JLabel();
        addItemButton = new JButton();
        jScrollPane2 = new JScrollPane();
        requestTable = new JTable();
        setPreferredSize(new java.awt.Dimension(1250, 620));
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jPanel3.setName("jPanel3"); // NOI18N
        jPanel2.setName("jPanel2"); // NOI18N
        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N
        documentNoFilter.setName("documentNoFilter"); // NOI18N
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N
        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N
        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N
        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N
        siteFilter.setFilter(null);
        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteFilter.setName("siteFilter"); // NOI18N
        jLabel18.setText("Site:");
        jLabel18.setName("jLabel18"); // NOI18N
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel17)
                                .addComponent(jLabel18)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(jPanel2Layout.createSequentialGroup().addComponent(siteFilter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel15))
                                .addGroup(jPanel2Layout.createSequentialGroup().addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(toDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                                .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel15))
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addComponent(siteFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel16)
                                        .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterButton)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{fromDateFilter, jLabel15});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{jLabel16, toDateFilter});
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        // Columns are added in a fixed order. Indexes 3 (Date) and 4 (Total Amount) are relied on
        // below for their renderers, so reordering these bindings would put the renderers on the
        // wrong columns.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                requestsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remittance #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode.siteName}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Total Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The guard skips renderer setup when the binding produced no columns, which avoids
        // getColumn throwing on an empty model.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        }
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)).addContainerGap()));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup().addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
                        .addContainerGap()));
        jSplitPane1.setLeftComponent(jPanel3);
        jPanel4.setName("jPanel4"); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N
        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PettyCashEntry.this.deleteDetailButtonActionPerformed(evt);
            }
        });
        jPanel5.setName("jPanel5"); // NOI18N
        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9"); // NOI18N
        remittanceNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        remittanceNoLabel.setText("Remittance #:");
        remittanceNoLabel.setName("remittanceNoLabel"); // NOI18N
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        // Each header field below is bound to summaryTable's selectedElement, so changing the
        // selection repaints the form with no extra code. If nothing is selected or the property
        // cannot be read, the lookup is set to null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
                org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField,
                org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        addButton.setFont(new java.awt.Font("sansserif", 1, 12));
        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PettyCashEntry.this.addButtonActionPerformed(evt);
            }
        });
        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PettyCashEntry.this.printButtonActionPerformed(evt);
            }
        });
        // Formats amounts with grouping and two decimals; for example 1234.5 is shown as
        // "1,234.50".
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
                new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N
        // Bound READ_WRITE to totalAmount, but the field is built disabled and is not registered
        // as editable with the base class, so in practice it only displays the header total.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
                org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), amountField,
                org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        bindingGroup.addBinding(binding);
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N
        requestNoField.setEnabled(false);
        requestNoField.setName("requestNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
                org.jdesktop.beansbinding.ELProperty.create("${selectedElement.requestNo}"), requestNoField,
                org.jdesktop.beansbinding.BeanProperty.create("text"), "requestNoFieldText");
        // A null or unreadable requestNo shows as an empty string. This covers a newly added
        // header before customSave gives it a series number.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
                org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField,
                org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        memoDateField.setDateFormatString(dateFormat);
        memoDateField.setEnabled(false);
        memoDateField.setName("memoDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
                org.jdesktop.beansbinding.ELProperty.create("${selectedElement.requestDate}"), memoDateField,
                org.jdesktop.beansbinding.BeanProperty.create("date"), "memoDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        requestNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        requestNoLabel.setText("System #:");
        requestNoLabel.setName("requestNoLabel"); // NOI18N
        preparedByLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        preparedByLabel.setText("Prepared By:");
        preparedByLabel.setName("preparedByLabel"); // NOI18N
        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Date:");
        jLabel12.setName("jLabel12"); // NOI18N
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        jSeparator1.setName("jSeparator1"); // NOI18N
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        // This binding has no name, unlike the others. It still tracks the selected header's site
        // and is editable only in ADD state, through addBaseEditableOnAdd.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
                org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField,
                org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);
        jLabel13.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel13.setText("Site:");
        jLabel13.setName("jLabel13"); // NOI18N
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel5Layout.createSequentialGroup().addGap(7, 7, 7)
                                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(requestNoLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE).addComponent(jLabel13)))
                                .addGroup(jPanel5Layout.createSequentialGroup().addContainerGap()
                                        .addComponent(remittanceNoLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(remarksField).addComponent(siteCodeField, GroupLayout.Alignment.TRAILING,
                                        GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                                .addComponent(requestNoField, GroupLayout.Alignment.TRAILING))
                        .addGap(25, 25, 25)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                                .addComponent(preparedByLabel, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel9, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addComponent(amountField)
                                .addComponent(memoDateField, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE))).addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup().addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup().addContainerGap()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(requestNoLabel)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(requestNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel12))
                                .addComponent(memoDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel13))
                                .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(preparedByLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel9))
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(remittanceNoLabel)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton)
                                .addComponent(cancelButton).addComponent(editButton).addComponent(addButton).addComponent(printButton)
                                .addComponent(deleteButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        jPanel5Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{jLabel12, memoDateField});
        jPanel5Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{amountField, jLabel9});
        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PettyCashEntry.this.addItemButtonActionPerformed(evt);
            }
        });
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        requestTable.setFont(new java.awt.Font("Dialog", 0, 15));
        requestTable.setName("requestTable"); // NOI18N
        // Detail table binding. Column index 1 is Amount, which the editor and renderer lines
        // below rely on, and updateButtonState looks the same column up by its "Amount" header
        // text.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestList, requestTable);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(requestTable);
        if (requestTable.getColumnModel().getColumnCount() > 0) {
            // Attaches a numeric editor with the same "#,##0.00" pattern to the Amount column, so
            // typed values are parsed as Double. Whether the column accepts edits is switched by
            // enableColumn in updateButtonState.
            requestTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
            requestTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
        }
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jPanel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(addItemButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(deleteDetailButton))
                                .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                        .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(deleteDetailButton)
                                .addComponent(addItemButton)).addContainerGap()));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jSplitPane1.setRightComponent(jPanel4);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jSplitPane1));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jSplitPane1));
        // Binds everything in the group, including the field bindings that were only added above.
        // The two table bindings were already bound individually so their columns existed for the
        // renderer setup.
        bindingGroup.bind();
        pack();
    }

    /**
     * Removes the selected detail line. At least one line must remain, so with one or zero rows it
     * only shows a message. Otherwise the line is zeroed and unlinked from the header's list on
     * both sides, dropped from the displayed list, and marked for removal in the EntityManager.
     * Afterwards the last row and its Amount column are selected. For example, deleting the middle
     * of three rows leaves two, and row index 1 is selected.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        if (requestTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
        } else if (requestTable.getSelectedRow() != -1) {
            // The view index is converted to a model index because rowSelectionChanged installs a
            // row sorter. After the user sorts, the selected view row and the requestList position
            // can differ.
            Request request = requestList.get(requestTable.convertRowIndexToModel(requestTable.getSelectedRow()));
            request.setAmount(0.00d);
            request.getRequestNo().getRequestList().remove(request);
            // requestList holds only copied references, so the header's own list is also cleared
            // of this line. Otherwise the header would still hold it when saved.
            Requestsummary rs = (Requestsummary) fetchEntityFromList();
            rs.getRequestList().remove(request);
            requestList.remove(request);
            entityManager.remove(request);
        }
        // Runs on both branches, so even after the "last remaining detail" message the focus goes
        // back to the last row's Amount cell.
        selectRow(requestTable, requestList.size() - 1);
        requestTable.requestFocusInWindow();
        requestTable.setColumnSelectionInterval(1, 1);
    }

    /**
     * Lets the base class create and select the new header first, then sets type to "CM".
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        performAdd(evt);
        type = "CM";
    }

    /**
     * Prints the selected header by passing its request number and the shared EntityManager to the
     * memo report.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        ReportLoader.showMemo(requestsummary.getRequestNo(), entityManager);
    }

    /**
     * Adds a detail line for an item picked in ItemDialog. The extra JPQL clause passed to the
     * dialog narrows the items it offers by their item group's Inventory value. The new Request is
     * linked to the header in both directions, shown in requestList, selected with focus on
     * Amount, and persisted. Its amount is left unset for the user to type.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Requestsummary rs = (Requestsummary) fetchEntityFromList();
        ItemDialog itemDialog = new ItemDialog(null, " AND itemgroup.Inventory != 2 ", getBaseEntityManager());
        Point p = addItemButton.getLocationOnScreen();
        // Places the dialog so its right edge lines up with the button's right edge and its bottom
        // sits 5 px above the button. For example, a button at x=900 and 100 wide with a 400-wide
        // dialog gives x = 900 - 400 + 100 = 600.
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        // The choice is read after setVisible returns. A null primary key means no item was
        // picked, and then nothing is added.
        if (itemDialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            Request request = new Request();
            request.setRequestNo(rs);
            rs.getRequestList().add(request);
            request.setItemCode(item);
            requestList.add(request);
            selectRow(requestTable, requestList.size() - 1);
            requestTable.requestFocusInWindow();
            requestTable.setColumnSelectionInterval(1, 1);
            entityManager.persist(request);
        }
    }

    /**
     * No extra condition is placed on deleting beyond what the base class and performDelete check.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * No extra validation is placed on saving beyond what the base class checks.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Refreshes the detail pane from the current header selection. A new TableRowSorter is
     * installed each time, so any sort order from the previous header is dropped. The list is
     * cleared even when nothing is selected, which leaves an empty detail table. When a header is
     * selected, its lines are copied in and the first one is selected and scrolled into view. The
     * base handler runs last so it sees the refreshed details.
     */
    @Override
    protected void rowSelectionChanged() {
        requestTable.setRowSorter(new javax.swing.table.TableRowSorter<>(requestTable.getModel()));
        requestList.clear();
        requestTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            requestList.addAll(((Requestsummary) fetchEntityFromList()).getRequestList());
            if (!requestList.isEmpty()) {
                requestTable.setRowSelectionInterval(0, 0);
                requestTable.scrollRectToVisible(requestTable.getCellRect(0, 0, true));
            }
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    /**
     * Recomputes the New button and the Amount column's editability from the form state and the
     * user's rights. Amount is made editable first and then locked again when a detail row is
     * selected while the form is NORMAL, so amounts can only be edited during add or edit. New is
     * enabled only in NORMAL state and only with the baseTitle + " - Add" right; for example, a
     * title "Petty Cash" needs "Petty Cash - Add".
     */
    private void updateButtonState() {
        enableColumn(requestTable, "Amount", true);
        if (LoginInfo.hasRights(baseTitle + " - Add") && formState == BaseForm.FormState.NORMAL) {
            addButton.setEnabled(true);
        } else {
            addButton.setEnabled(false);
        }
        if (requestTable.getSelectedRow() != -1 && formState == BaseForm.FormState.NORMAL) {
            enableColumn(requestTable, "Amount", false);
        }
    }

    /**
     * Rebuilds the header list from the filter controls. The query starts from Request and joins
     * to its header, so only headers with at least one detail line can match, and DISTINCT
     * collapses one row per line into one row per header. "1 = 1" lets every optional clause begin
     * with AND whether or not earlier ones were added.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        requestsummaryList.clear();
        HashMap param = new HashMap<>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT requestsummary ");
        query.append("   FROM Request request ");
        query.append("   JOIN request.requestNo requestsummary ");
        query.append("  WHERE 1 = 1 ");
        if (siteFilter.getEntity() != null) {
            query.append("AND requestsummary.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        // The search text is wrapped in wildcards and compared against both the system number and
        // the remittance number, using one parameter for both. For example, "12" becomes "%12%"
        // and matches "PC-0120".
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND ((requestsummary.requestNo LIKE :search) OR (requestsummary.remarks LIKE :search)) ");
            param.put("search", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and each one applies only when its chooser holds a date,
        // so either end can be left open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        requestsummaryQuery = entityManager.createQuery(query.toString());
        // Parameters are bound from the map after the query is created, so only names whose
        // clauses were appended are set. Setting a name the query does not contain would fail.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            requestsummaryQuery.setParameter(key, param.get(key));
        }
        requestsummaryList.addAll(requestsummaryQuery.getResultList());
        updateButtonState();
    }

    /**
     * Remembers the selected detail row before the base edit runs and restores it afterwards, so
     * the user stays on the line they were looking at. It then refreshes buttons for the new edit
     * state.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = requestTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(requestTable, row);
        updateButtonState();
    }

    /**
     * Gives a header its "PC-" series number only when it is first saved in ADD state. Saving an
     * edit keeps the existing number.
     */
    @Override
    protected void customSave() {
        Requestsummary rs = (Requestsummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            rs.setRequestNo(generateSeries("PC-"));
        }
    }

    /**
     * Every state change goes through here, so the New button and the Amount column's editability
     * always follow the current state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Left empty because the header delete is handled in the performDelete override below.
     */
    @Override
    protected void customDelete() {
    }

    /**
     * Deletes the selected header's detail lines. It first checks that a header is selected, then
     * only proceeds when the base class's performEdit(entityManager, summaryTable,
     * requestsummaryList) overload returns true. After the user confirms, each line is removed
     * from the display list, the EntityManager and the header's own list, the header is updated
     * and the transaction is committed. If the user declines, the same transaction is rolled back.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (performEdit(entityManager, summaryTable, requestsummaryList)) {
            Requestsummary rs = (Requestsummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Each pass takes the first remaining detail. The loop ends only once the removals
                // have emptied requestList.
                while (!requestList.isEmpty()) {
                    // merge returns the managed instance for the line, which is what
                    // entityManager.remove needs. The same instance is then removed from the
                    // display list and the header's list.
                    Request request = entityManager.merge(requestList.get(0));
                    requestList.remove(request);
                    entityManager.remove(request);
                    rs.getRequestList().remove(request);
                }
                // The header is updated only after all its lines are gone, and before the commit,
                // so both are written in one transaction.
                rs.update();
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
    }
}
