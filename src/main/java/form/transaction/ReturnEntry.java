/*
 * A Swing window for entering customer returns of sold items. On the left is a filtered list of
 * return documents; on the right are the header fields and line table for the selected one. Beans
 * Binding ties the header fields to the selected row of summaryTable. rowSelectionChanged copies
 * the selected return's lines into detailList, which the line table shows. Lines are picked from
 * approved sales invoices for the chosen site and customer. canSave keeps each sold line's total
 * returns within its sold quantity, and approving sets the status to 'A' and commits through the
 * shared entity manager. Add, edit, save, cancel and delete come from BaseTransaction, which gets
 * its buttons, list, table and entity manager handed over in the constructor.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Customer;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;
import lookup.LookupDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Entry form for customer returns of sold lines (Withdrawalreturn with its Withdrawalreturndetail
 * lines). An approved return puts its quantities back into stock.
 */
public class ReturnEntry extends BaseTransaction {

    private JButton addButton;
    private JButton addItemButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JComboBox customerField;
    /**
     * Active customers, loaded once when the form is built, so customers added or activated later
     * only appear after the form is reopened.
     */
    private List<Customer> customerList;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    /**
     * The lines of the currently selected return, kept apart from the entity's own list so the
     * line table can be rebound on each selection; rowSelectionChanged refills it.
     */
    private List<Withdrawalreturndetail> detailList;
    private JTable detailTable;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * One entity manager serves the filter query, the lookups, saves and approval, so every entity
     * shown here belongs to the same persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JDateChooser returnDateField;
    private JTextField returnNoField;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    /**
     * Observable list behind summaryTable; performFilter clears and refills it, and the table
     * binding picks up the changes.
     */
    private List<Withdrawalreturn> withdrawalreturnList;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every component, list and the entity manager handed
     * to the base class below is created there.
     */
    public ReturnEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalreturnList);
        setBaseClass(Withdrawalreturn.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // Site and customer are registered apart from date, DR number and the two line buttons;
        // the sold-line lookup in addItemButtonActionPerformed filters on both site and customer.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerField);
        addBaseEditableAlways(returnDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);

        // The first load shows only new returns of the user's own site.
        statusFilter.setSelectedItem("New");
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        // Without the view-all right the site filter cannot be changed, so the user only ever
        // loads returns of their own site.
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
        // performFilter takes a null event here because it only reads the filter fields.
        performFilter(null);
    }

    /**
     * Builds the components, binds them to the lists and the selected row, and lays them out.
     * bindingGroup.bind() at the end activates every binding added along the way.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time no database is opened and the lists stay empty; at run time the
        // persistence unit "PU" supplies the entity manager used by every query in this form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        withdrawalreturnList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(new ArrayList<Withdrawalreturn>());
        detailList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(new ArrayList<Withdrawalreturndetail>());
        // Only customers with status 'A' are offered, sorted by name.
        customerList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT c FROM Customer c WHERE c.status = 'A' ORDER BY c.customerName").getResultList());
        jPanel2 = new JPanel();
        jLabel15 = new JLabel();
        searchFilter = new JTextField();
        jLabel16 = new JLabel();
        siteFilter = new BaseLookup();
        jLabel5 = new JLabel();
        statusFilter = new JComboBox<String>();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        returnNoField = new JTextField();
        jLabel12 = new JLabel();
        returnDateField = new JDateChooser();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel13 = new JLabel();
        preparedByField = new BaseLookup();
        jLabel14 = new JLabel();
        documentNoField = new JTextField();
        jLabel6 = new JLabel();
        customerField = new JComboBox();
        approveButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();
        jSeparator1 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        detailTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel15.setText("Search:");
        jLabel15.setName("jLabel15"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel16.setText("Site:");
        jLabel16.setName("jLabel16"); // NOI18N

        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteFilter.setName("siteFilter"); // NOI18N

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        // These three texts are compared by performFilter: "All" adds no status condition, "New"
        // filters on 'N' and "Approved" on 'A'.
        statusFilter.setModel(new DefaultComboBoxModel<String>(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(searchFilter)
                    .addComponent(siteFilter, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusFilter, 0, 131, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel16)
                    .addComponent(siteFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addGap(0, 0, 0))
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Every summary column is read-only, so the table is only used for picking a return; the
        // header fields below carry the edits.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturnList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${returnNo}"));
        columnBinding.setColumnName("Return No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("DR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${returnDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indexes 3 and 4 are the Date and Status columns in the order they were bound above, so
        // reordering the column bindings must move these renderers too.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setText("Return No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        returnNoField.setEnabled(false);
        returnNoField.setName("returnNoField"); // NOI18N

        // Each header field is bound READ_WRITE to a property of summaryTable's selected element,
        // so typing into a field writes straight into the selected Withdrawalreturn entity.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.returnNo}"), returnNoField, BeanProperty.create("text"), "returnNoFieldText");
        // With no row selected, or a null return number, the text field shows an empty string
        // instead of failing.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel12.setText("Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        returnDateField.setDateFormatString(dateFormat);
        returnDateField.setEnabled(false);
        returnDateField.setName("returnDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.returnDate}"), returnDateField, BeanProperty.create("date"), "returnDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel14.setText("DR #:");
        jLabel14.setName("jLabel14"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Customer:");
        jLabel6.setName("jLabel6"); // NOI18N

        customerField.setEnabled(false);
        customerField.setName("customerField"); // NOI18N

        // The combo box items come from customerList, and its selected item is bound to the
        // selected return's customerCode, so a chosen customer is stored as a Customer entity.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerField);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerField, BeanProperty.create("selectedItem"), "customerFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        addButton.setFont(new java.awt.Font("sansserif", 1, 12)); // NOI18N
        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        detailTable.setName("detailTable"); // NOI18N
        detailTable.setRowHeight(20);

        // Line columns reach through each detail's Withdrawal, so invoice number, item and sold
        // quantity always reflect the sales line itself; only Quantity belongs to the return line.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, detailList, detailTable, "detailTableElements");
        // The path goes from the detail to its Withdrawal, then to that Withdrawal's summary, and
        // ends at the summary's number, which is shown as the invoice number.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalID.withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("Invoice No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalID.itemCode.itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalID.itemDesc}"));
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The sold quantity is the sales line's receivedQuantity, which canSave uses as the upper
        // limit for returns.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalID.receivedQuantity}"));
        columnBinding.setColumnName("Sold");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(detailTable);
        // Indexes follow the binding order above: 2 is Item Name, 3 is Sold, 4 is Quantity.
        if (detailTable.getColumnModel().getColumnCount() > 0) {
            detailTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            detailTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
            // Quantity gets a numeric editor, and updateButtonState turns the column's editing on
            // or off by form state.
            detailTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            detailTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        // Both line buttons start disabled; the constructor registers them with the base class,
        // which decides when they become usable.
        addItemButton.setEnabled(false);
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Item");
        deleteDetailButton.setEnabled(false);
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel14))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(returnNoField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(documentNoField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addComponent(jLabel13)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(returnDateField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(customerField, 0, 170, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(approveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(addItemButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(returnNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(returnDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel14)
                    .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(approveButton)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addItemButton)
                    .addComponent(deleteDetailButton))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 640, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        bindingGroup.bind();

        pack();
    }

    /**
     * Lets the user pick sold lines for the current return and adds one new Withdrawalreturndetail
     * per picked line. The quantity is left for the user to type in the table.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        final Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // The lookup filters on both site and customer, so both must be set first. If both are
        // missing, the message names Site because it is checked first.
        if (withdrawalreturn.getSiteCode() == null || withdrawalreturn.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, withdrawalreturn.msgValueRequired(withdrawalreturn.getSiteCode() == null ? "Site" : "Customer"));
            return;
        }
        // The approved invoice lines of the customer at the site, with what was returned of them.
        LookupDialog itemDialog = new LookupDialog(null, entityManager) {
            {
                setTitle("Sold Items");
                query.append("SELECT withdrawal.WithdrawalID 'ID', withdrawal.WithdrawalNo 'Invoice No', DocumentNo 'DR #', item.ItemCode 'Code' ");
                query.append(",ItemDesc 'Description', ItemSpecs 'Specs', ReceivedQuantity 'Sold' ");
                // Returned is the total already returned across all return documents for that
                // sales line, with 0 when none exist, so the user can see what is left before
                // picking.
                query.append(",IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail WHERE withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID), 0) 'Returned' ");
                query.append("FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
                query.append("JOIN item ON item.ItemCode = withdrawal.ItemCode JOIN itemgroup ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
                // Only sales-invoice summaries ('SI') that are approved ('A') are offered.
                query.append("WHERE withdrawalsummary.TypeCode = 'SI' AND withdrawalsummary.Status = 'A' ");
                query.append("AND withdrawalsummary.SiteCode = ? AND withdrawalsummary.CustomerCode = ? ");
                // The two ? placeholders are filled in the order added: site code first, then
                // customer code.
                queryParameters.add(withdrawalreturn.getSiteCode().getSiteCode());
                queryParameters.add(withdrawalreturn.getCustomerCode().getCustomerCode());
                // Tells the dialog which entity the chosen ID column refers to.
                entityClass = Withdrawal.class;
            }
        };
        // Places the dialog with its right edge aligned to the button's right edge and its bottom
        // 5 pixels above the button. For example, a button at x=700 with width 100 and a dialog
        // 500 wide gives x = 700 - 500 + 100 = 300.
        Point p = addItemButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        // Data is loaded before the dialog is shown, and the chosen keys are read once setVisible
        // returns; if nothing is chosen, the loop adds no lines.
        itemDialog.loadData();
        itemDialog.setVisible(true);
        // Each new detail is linked both ways, to its return and into the return's list, and is
        // also added to detailList for display. Picking a line already on the document adds a
        // second detail for it, and canSave counts both.
        for (Object withdrawalID : itemDialog.getPrimaryKeyList()) {
            Withdrawalreturndetail detail = new Withdrawalreturndetail();
            detail.setReturnNo(withdrawalreturn);
            // The ID column may come back as any Number subtype, so it is narrowed through
            // longValue before the lookup by primary key.
            detail.setWithdrawalID(entityManager.find(Withdrawal.class, ((Number) withdrawalID).longValue()));
            withdrawalreturn.getWithdrawalreturndetailList().add(detail);
            detailList.add(detail);
            // Selects the newly appended row so the user can type its quantity right away.
            selectRow(detailTable, detailList.size() - 1);
        }
    }

    /**
     * Removes the selected line from the display list, from the return's own list and from the
     * persistence context, so it is gone both on screen and when the return is saved.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Nothing selected means nothing to delete.
        if (detailTable.getSelectedRow() == -1) {
            return;
        }
        // The view row is converted to the model index so the right detail is removed even if the
        // table is sorted.
        Withdrawalreturndetail detail = detailList.get(detailTable.convertRowIndexToModel(detailTable.getSelectedRow()));
        detailList.remove(detail);
        ((Withdrawalreturn) fetchEntityFromList()).getWithdrawalreturndetailList().remove(detail);
        // The detail was already dropped from the return's list on the line above, so the entity
        // manager is told separately to delete it.
        entityManager.remove(detail);
    }

    /**
     * Approval only goes ahead when performEdit accepts the selected row. It then marks the return
     * 'A', calls update() on it, and commits the entity manager's current transaction.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, withdrawalreturnList)) {
            Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
            withdrawalreturn.setStatus('A');
            withdrawalreturn.update();
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, withdrawalreturn.getReturnNo() + " has been approved.");
            // Refreshes the lines and buttons, so Approve turns off for the now-approved return
            // and Edit switches to the right that covers approved returns.
            rowSelectionChanged();
        }
    }

    /**
     * Opens the return form report for the selected return's number through the shared entity
     * manager.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        ReportLoader.showReturnForm(((Withdrawalreturn) fetchEntityFromList()).getReturnNo(), entityManager);
    }

    /** A sold line cannot take back more than it sold, counting its returns on other documents. */
    @Override
    protected boolean canSave() {
        // For each line, the query adds up what other return documents already took back for the
        // same sales line. The loop then adds this document's own lines for that sales line and
        // compares the total with the sold quantity.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // The returnNo condition leaves out this document's saved lines, so they are counted once,
        // from detailList, with their edited values.
        Query query = entityManager.createQuery("SELECT SUM(d.quantity) FROM Withdrawalreturndetail d "
                + "WHERE d.withdrawalID = :withdrawal AND d.returnNo.returnNo <> :returnNo");
        // A return that has no number yet is bound as an empty string instead of null.
        query.setParameter("returnNo", withdrawalreturn.getReturnNo() == null ? "" : withdrawalreturn.getReturnNo());
        for (Withdrawalreturndetail detail : detailList) {
            Withdrawal withdrawal = detail.getWithdrawalID();
            query.setParameter("withdrawal", withdrawal);
            // SUM gives null when no other document holds the line, which is taken as 0.
            Double returned = (Double) query.getSingleResult();
            double quantity = returned == null ? 0d : returned;
            // Example: 10 sold and 4 returned elsewhere; this document has two lines for it with 3
            // and 4, so 4 + 3 + 4 = 11 > 10 and the save is refused.
            for (Withdrawalreturndetail d : detailList) {
                // Lines are grouped by comparing their Withdrawal objects by reference.
                if (d.getWithdrawalID() == withdrawal) {
                    quantity += d.getQuantity();
                }
            }
            // Equal to the sold quantity is allowed; only more than that is refused, with the item
            // name in the message.
            if (quantity > withdrawal.getReceivedQuantity()) {
                JOptionPane.showMessageDialog(this, withdrawal.getItemDesc() + " cannot be returned more than was sold.");
                return false;
            }
        }
        return true;
    }

    /**
     * A return number from generateSeries with the "RT-" prefix is assigned only when adding, so
     * editing keeps the existing number.
     */
    @Override
    protected void customSave() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (formState == FormState.ADD) {
            withdrawalreturn.setReturnNo(generateSeries("RT-"));
        }
    }

    /**
     * The button and column state is refreshed after the base class changes state, so it reflects
     * the new state.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // Without this, Approve could stay enabled, or Quantity stay read-only, after switching
        // between normal and editing states.
        updateButtonState();
    }

    /**
     * Rebuilds detailList from the newly selected return, then refreshes the buttons, and only
     * then lets the base class react.
     */
    @Override
    protected void rowSelectionChanged() {
        // Clearing first keeps the previous return's lines from lingering; with no selection, the
        // line table stays empty.
        detailList.clear();
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn != null) {
            detailList.addAll(withdrawalreturn.getWithdrawalreturndetailList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Approve starts disabled and is re-enabled only when a return is selected and the form is not
     * editing. The rights checked are named from the form's base title with a suffix.
     */
    private void updateButtonState() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Any state other than NORMAL counts as editing, and Quantity is editable only then.
        boolean editing = formState != FormState.NORMAL;
        enableColumn(detailTable, "Quantity", editing);
        approveButton.setEnabled(false);
        if (withdrawalreturn != null && !editing) {
            // Only new ('N') returns can be approved, and only by users holding the approve right.
            approveButton.setEnabled(withdrawalreturn.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            // Editing an approved return ('A') needs the " - Edit Approved" right; any other
            // status needs " - Edit".
            editButton.setEnabled(LoginInfo.hasRights(baseTitle + (withdrawalreturn.getStatus() == 'A' ? " - Edit Approved" : " - Edit")));
        }
    }

    /**
     * Builds a JPQL query from the three filter fields, binds its parameters, and replaces the
     * contents of withdrawalreturnList with the result, sorted by return number.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is cleared first, so the table shows only the new result; if the query fails,
        // it stays empty.
        withdrawalreturnList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // "1 = 1" lets each optional condition below start with AND, whichever of them apply.
        StringBuilder query = new StringBuilder("SELECT w FROM Withdrawalreturn w WHERE 1 = 1 ");
        if (siteFilter.getEntity() != null) {
            query.append("AND w.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        // An empty search adds no condition. Otherwise the text matches anywhere in the return
        // number or the DR number; for example "05" becomes "%05%".
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (w.returnNo LIKE :search OR w.documentNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (!statusFilter.getSelectedItem().equals("All")) {
            query.append("AND w.status = :status ");
            // "New" maps to 'N', and the only other non-"All" value, "Approved", maps to 'A'.
            param.put("status", statusFilter.getSelectedItem().equals("New") ? 'N' : 'A');
        }
        query.append("ORDER BY w.returnNo");
        Query withdrawalreturnQuery = entityManager.createQuery(query.toString());
        // Parameters are collected while the string is built and bound afterwards, because the
        // query can only be created once the text is complete.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalreturnQuery.setParameter(key, param.get(key));
        }
        // Adding the results to the observable list updates summaryTable through its binding.
        withdrawalreturnList.addAll(withdrawalreturnQuery.getResultList());
    }
}
