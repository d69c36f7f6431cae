/*
 * Edits sales invoices, or stock adjustments when built in Adjustment mode, as Withdrawalsummary
 * records listed in a filterable summary table, with item lines and payments in two detail tables
 * beside it. Selecting a summary row copies that record's lines and payments into observable lists
 * that drive the detail tables, while the header fields are bound straight to the selected record.
 * Each added line is tied to a receipt of its item at the record's site, and deleting a line or a
 * whole record gives its quantity back to that receipt. The base form drives add, edit, save,
 * cancel, delete and filtering through the hooks overridden here, and button and column
 * editability follow its form state and the user's rights.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.Customer;
import entity.Salesman;
import entity.Item;
import entity.Paymentdetails;
import entity.Receiving;
import entity.Site;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.WithdrawalAddDialog;

import net.sf.jasperreports.engine.JRException;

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
 * Entry form for sales invoices (Withdrawalsummary of type "SI") and, in Adjustment mode, for stock
 * adjustments (type "ADJ"). Each line (Withdrawal) takes its stock from a receipt of the item at the
 * document's site; the payments (Paymentdetails) of an invoice lower its balance.
 */
public class SalesEntry extends BaseTransaction {

    /**
     * Adjustment mode has no customer, payments or delivery slip, and prices its lines at the
     * receipt's price.
     */
    public static enum FormFunction {

        /**
         * The mode decides the type code stored on each record, how new lines are priced, which
         * fields and summary columns are shown, whether Disc % can be edited, and which report the
         * print button opens.
         */
        Sales, Adjustment
    };

    /**
     * Set by the constructor before initComponents runs, and read later by the pricing, numbering,
     * filtering and button-state code, so it holds one mode for the life of the form.
     */
    FormFunction formFunction;

    private JButton addButton;
    private JButton addItemButton;
    private JButton addPaymentButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JFormattedTextField balanceField;
    /**
     * Loaded once at start-up and not observable; initComponents copies its contents into the bank
     * combo editor of the payment table, so banks added afterwards do not show up until the form
     * is built again.
     */
    private List<Bank> bankList;
    private JButton cancelButton;
    private JComboBox customerField;
    private List<Customer> customerList;
    private JComboBox salesmanField;
    private List<Salesman> salesmanList;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton deletePaymentButton;
    private JDateChooser deliveryDateField;
    private JButton deliverySlipButton;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * A single entity manager from the "PU" persistence unit, used by every query, lookup dialog,
     * report and removal on this form, so entities loaded here stay managed by it across
     * selections and filters.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JFormattedTextField paidAmountField;
    /**
     * Holds the payments of the selected record only; rowSelectionChanged refills it and the
     * payment handlers change it together with the record's own payment list.
     */
    private List<Paymentdetails> paymentList;
    private JTable paymentTable;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    /**
     * Offers "All", "New" and "Approved"; performFilter maps the last two to the status characters
     * 'N' and 'A' and adds no status condition for "All".
     */
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    private JFormattedTextField totalAmountField;
    /**
     * Lines of the selected record in the order their rows and Seq numbers are shown;
     * rowSelectionChanged refills and sorts it, and the add and delete handlers keep it in step
     * with the record's own line list.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    private JTable withdrawalTable;
    /**
     * The records found by performFilter; the summary table is bound to it and the base form is
     * handed it as its list, so clearing or filling it redraws the table.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    private BindingGroup bindingGroup;

    /**
     * The public no-argument constructor always opens the form in Sales mode; Adjustment mode is
     * reached only through the protected constructor.
     */
    public SalesEntry() {
        this(FormFunction.Sales);
    }

    /**
     * The order of steps matters: formFunction is set first because initComponents and the filter
     * read it, and initComponents must run before the setBase calls because it creates the
     * buttons, table, list, entity manager and binding group they receive.
     */
    protected SalesEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // The site is registered through addBaseEditableOnAdd, apart from the fields below; every
        // line added later looks up its receipt at this site, and addItemButtonActionPerformed
        // refuses to add lines while it is empty.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(customerField);
        addBaseEditableAlways(salesmanField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addPaymentButton);
        addBaseEditableAlways(deletePaymentButton);

        // In Adjustment mode the customer, salesman, delivery slip, payment and balance controls
        // are hidden and the number label is changed; their bindings stay in place, only the
        // components are invisible.
        if (formFunction == FormFunction.Adjustment) {
            jLabel1.setText("Adjustment No.:");
            for (Component component : new Component[] {jLabel3, customerField, jLabel17, salesmanField, deliverySlipButton, jLabel4, addPaymentButton,
                deletePaymentButton, jScrollPane3, jLabel9, paidAmountField, jLabel10, balanceField}) {
                component.setVisible(false);
            }
            // Column 5 (Balance) is removed before column 1 (Customer) because a removal shifts
            // the later columns left: after removing 1 first, index 5 would point at Status and
            // the second call would drop it instead. The renderers set in initComponents stay with
            // their columns, so Date and Status keep theirs.
            summaryTable.removeColumn(summaryTable.getColumnModel().getColumn(5));
            summaryTable.removeColumn(summaryTable.getColumnModel().getColumn(1));
        }

        // The list opens on new records of the user's own site; without the "Site - View All"
        // right the site filter is disabled, so such users cannot widen the list to other sites.
        // performFilter(null) loads the first list before the form is shown.
        statusFilter.setSelectedItem("New");
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
        performFilter(null);
    }

    /**
     * Builds the entity manager, lists, controls and bindings; at design time the entity manager
     * is null and the lists are empty, so nothing touches the database. Each header field is bound
     * to summaryTable's selectedElement, so it shows and writes back into whichever record is
     * selected, while the total, paid and balance fields are bound read-only.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        withdrawalsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(new ArrayList<Withdrawalsummary>());
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(new ArrayList<Withdrawal>());
        paymentList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(new ArrayList<Paymentdetails>());
        // Only customers and salesmen with status 'A' are offered, sorted by name; both lists are
        // read once here and are not reloaded by performFilter.
        customerList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT c FROM Customer c WHERE c.status = 'A' ORDER BY c.customerName").getResultList());
        salesmanList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT s FROM Salesman s WHERE s.status = 'A' ORDER BY s.salesManName").getResultList());
        bankList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : entityManager.createQuery("SELECT b FROM Bank b ORDER BY b.bankName").getResultList();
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
        withdrawalNoField = new JTextField();
        jLabel12 = new JLabel();
        deliveryDateField = new JDateChooser();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        customerField = new JComboBox();
        jLabel17 = new JLabel();
        salesmanField = new JComboBox();
        jLabel14 = new JLabel();
        documentNoField = new JTextField();
        jLabel13 = new JLabel();
        preparedByField = new BaseLookup();
        jLabel6 = new JLabel();
        approvedByField = new BaseLookup();
        jLabel7 = new JLabel();
        approvedDateField = new JDateChooser();
        deliverySlipButton = new JButton();
        approveButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();
        jSeparator1 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();
        jScrollPane3 = new JScrollPane();
        paymentTable = new JTable();
        addPaymentButton = new JButton();
        deletePaymentButton = new JButton();
        jLabel8 = new JLabel();
        totalAmountField = new JFormattedTextField();
        jLabel9 = new JLabel();
        paidAmountField = new JFormattedTextField();
        jLabel10 = new JLabel();
        balanceField = new JFormattedTextField();
        jLabel11 = new JLabel();
        jLabel4 = new JLabel();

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

        // Summary columns in model order are 0 No., 1 Customer, 2 DR #, 3 Date, 4 Total, 5
        // Balance, 6 Status; the renderer indexes below and the column removal in the constructor
        // depend on this order. No column is editable in the table itself, since the detail fields
        // do the editing.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("No.");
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
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Total");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${balance}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Table columns exist only once the binding above has been bound, so the renderers are
        // attached only when it produced columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(6).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setText("Invoice No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        withdrawalNoField.setEnabled(false);
        withdrawalNoField.setName("withdrawalNoField"); // NOI18N

        // Text fields turn a null or unreadable source into "", while date and lookup fields turn
        // it into null, so with no row selected they show empty rather than the last record's
        // values.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, BeanProperty.create("text"), "withdrawalNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel12.setText("Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, BeanProperty.create("date"), "deliveryDateFieldDate");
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

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        customerField.setEnabled(false);
        customerField.setName("customerField"); // NOI18N

        // The combo's items come from customerList, and its selected item is bound separately to
        // the selected record's customerCode, so choosing a customer writes the Customer entity
        // itself into the record.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerField);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerField, BeanProperty.create("selectedItem"), "customerFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel17.setText("Salesman:");
        jLabel17.setName("jLabel17"); // NOI18N

        salesmanField.setEnabled(false);
        salesmanField.setName("salesmanField"); // NOI18N

        // Works like the customer combo: items from salesmanList, selection bound to the record's
        // salesManCode.
        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesmanList, salesmanField);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesManCode}"), salesmanField, BeanProperty.create("selectedItem"), "salesmanFieldSelectedItem");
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

        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Approved By:");
        jLabel6.setName("jLabel6"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Approved Date:");
        jLabel7.setName("jLabel7"); // NOI18N

        approvedDateField.setDateFormatString(dateTimeFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        deliverySlipButton.setText("Delivery Slip");
        deliverySlipButton.setName("deliverySlipButton"); // NOI18N
        deliverySlipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deliverySlipButtonActionPerformed(evt);
            }
        });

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

        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Line columns in model order are 0 Seq, 1 Item Code, 2 Item Name, 3 Quantity, 4 Price, 5
        // Disc %, 6 Discount, 7 Amount; the indexes below depend on this order and
        // updateButtonState finds columns by these header names. All start read-only and
        // updateButtonState opens Quantity, Price and Disc % while editing.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("Seq");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // A fraction: 0.05 takes 5 % off the line amount.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discountPercent}"));
        columnBinding.setColumnName("Disc %");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discountAmount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            // Quantity and Price are edited with a grouped two-decimal format, while Disc % uses
            // "0.00##", which allows up to four decimals. Discount and Amount get only renderers
            // because updateButtonState never opens them for editing.
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
            withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("0.00##"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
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

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);

        // Payment columns in model order are 0 Type, 1 Bank, 2 Check No, 3 Deposit Date, 4 Amount;
        // updateButtonState opens all five by name while editing.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
        // 'M' needs neither check number nor deposit date, 'C' (check) needs both.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentType}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(Bank.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Deposit Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(paymentTable);
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            // Type is chosen from the two characters 'M' and 'C', and Bank from an array copied
            // out of bankList at this point, so the bank choices are fixed for the life of the
            // form.
            paymentTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox<Character>(new Character[] {'M', 'C'})));
            paymentTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<Object>(bankList.toArray())));
            paymentTable.getColumnModel().getColumn(3).setCellEditor(new DateEditor());
            paymentTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addPaymentButton.setText("Add Payment");
        addPaymentButton.setEnabled(false);
        addPaymentButton.setName("addPaymentButton"); // NOI18N
        addPaymentButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPaymentButtonActionPerformed(evt);
            }
        });

        deletePaymentButton.setText("Delete Payment");
        deletePaymentButton.setEnabled(false);
        deletePaymentButton.setName("deletePaymentButton"); // NOI18N
        deletePaymentButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deletePaymentButtonActionPerformed(evt);
            }
        });

        jLabel4.setText("Payments:");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel8.setText("Total:");
        jLabel8.setName("jLabel8"); // NOI18N

        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setHorizontalAlignment(JTextField.RIGHT);
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        // READ rather than READ_WRITE: total, paid amount and balance come from the record and are
        // only displayed here, so the delete handlers fire or recompute these properties to make
        // the fields refresh.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"), "totalAmountFieldValue");
        bindingGroup.addBinding(binding);

        jLabel9.setText("Paid:");
        jLabel9.setName("jLabel9"); // NOI18N

        paidAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField.setHorizontalAlignment(JTextField.RIGHT);
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.paidAmount}"), paidAmountField, BeanProperty.create("value"), "paidAmountFieldValue");
        bindingGroup.addBinding(binding);

        jLabel10.setText("Balance:");
        jLabel10.setName("jLabel10"); // NOI18N

        balanceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        balanceField.setHorizontalAlignment(JTextField.RIGHT);
        balanceField.setEnabled(false);
        balanceField.setName("balanceField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.balance}"), balanceField, BeanProperty.create("value"), "balanceFieldValue");
        bindingGroup.addBinding(binding);

        jLabel11.setText("Items:");
        jLabel11.setName("jLabel11"); // NOI18N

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
                            .addComponent(jLabel14)
                            .addComponent(jLabel6)
                            .addComponent(jLabel17))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(documentNoField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(salesmanField, 0, 170, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addComponent(jLabel3)
                            .addComponent(jLabel13)
                            .addComponent(jLabel7))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(deliveryDateField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(customerField, 0, 170, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                            .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(deliverySlipButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addItemButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addPaymentButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deletePaymentButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paidAmountField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(withdrawalNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(customerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel14)
                    .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deliverySlipButton)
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
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(addItemButton)
                    .addComponent(deleteDetailButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(addPaymentButton)
                    .addComponent(deletePaymentButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(paidAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

        // Starts the bindings collected above, so the selection-driven fields and combo boxes are
        // live before pack() sizes the window.
        bindingGroup.bind();

        pack();
    }

    /**
     * The receipt a line of the item at the site takes its stock from: the first approved one not
     * yet fully issued, otherwise the last approved one; null when the site never received it.
     */
    static Receiving receiving(EntityManager entityManager, Item item, Site site) {
        // Only receipts of this item at this site whose receiving document has status 'A' count,
        // oldest receivingID first, so stock is drawn from earlier receipts before later ones.
        Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item "
                + " AND r.receivingNo.siteCode = :site AND r.receivingNo.status = :status ORDER BY r.receivingID");
        query.setParameter("item", item);
        query.setParameter("site", site);
        query.setParameter("status", 'A');
        List<Receiving> receivingList = query.getResultList();
        // Example: receipts with received/issued 10/10, 5/2 and 8/0 in that order give the second
        // one, the first with stock left. When every receipt is fully issued, the loop finds none
        // and the last receipt is returned instead.
        for (Receiving receiving : receivingList) {
            if (receiving.getIssuedQuantity() < receiving.getReceivedQuantity()) {
                return receiving;
            }
        }
        // An empty result gives null, which addItemButtonActionPerformed reports to the user and
        // skips.
        return receivingList.isEmpty() ? null : receivingList.get(receivingList.size() - 1);
    }

    /**
     * Lets the user pick items at the record's site and appends one line per picked item, each
     * tied to a receipt and priced by mode, to both the record and the displayed list.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // A site is needed first because both the item dialog and the receipt lookup are limited
        // to it.
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, withdrawalsummary.msgValueRequired("Site"));
            return;
        }
        // The dialog is built for the site code of the record; the chosen item keys are read from
        // it after setVisible returns.
        WithdrawalAddDialog itemDialog = new WithdrawalAddDialog(null, withdrawalsummary.getSiteCode().getSiteCode(), null, entityManager);
        Point p = addItemButton.getLocationOnScreen();
        // Places the dialog so its right edge lines up with the button's and its bottom sits 5
        // pixels above it; example: button at x 500, width 100, dialog width 400 gives x 200, so
        // both right edges fall at 600.
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.setVisible(true);
        // Each chosen key is turned into a managed Item; an item never received at this site
        // produces a message and no line, and the loop goes on with the rest.
        for (Object itemCode : itemDialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, itemCode);
            // Read again so the site prices are current.
            entityManager.refresh(item);
            Receiving receiving = receiving(entityManager, item, withdrawalsummary.getSiteCode());
            if (receiving == null) {
                JOptionPane.showMessageDialog(this, item.getItemDesc() + " was never received at this site.");
                continue;
            }
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawal.setItemCode(item);
            withdrawal.setReceivingID(receiving);
            // Seq continues after the last shown line: with three lines shown the new one gets 4.
            withdrawal.setSeq(withdrawalList.size() + 1);
            // The item and receipt are set on the line before its price is read; Sales mode takes
            // the line's getSellingPrice1, Adjustment takes the receipt's price.
            withdrawal.setPrice(formFunction == FormFunction.Sales ? withdrawal.getSellingPrice1() : receiving.getPrice());
            // The line is added to the record's own list, which belongs to the record, and to
            // withdrawalList, which drives the table; both must change for the new row to be shown
            // and kept with the record.
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawalList.add(withdrawal);
            // Selects the newest row, so after several items the last one added is highlighted.
            selectRow(withdrawalTable, withdrawalList.size() - 1);
        }
    }

    /**
     * Removes the selected line from both lists, returns its quantity to its receipt, removes it
     * through the entity manager and renumbers the remaining lines.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // With no row selected there is nothing to remove, so the method returns before touching
        // any list.
        if (withdrawalTable.getSelectedRow() == -1) {
            return;
        }
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The selected view row is converted to a model index because rowSelectionChanged gives
        // this table a row sorter; sorted by price, view row 0 may be model row 2.
        Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
        withdrawalList.remove(withdrawal);
        withdrawalsummary.getWithdrawalList().remove(withdrawal);
        // The quantity goes back to the receipt before the line is removed, so the receipt's
        // issued quantity no longer counts it and receiving can choose that receipt again.
        release(withdrawal);
        entityManager.remove(withdrawal);
        // Firing totalAmount and balance lets the read-only total and balance fields, bound to the
        // selected record, redraw without a new selection.
        withdrawalsummary.firePropertyChange("totalAmount", null, withdrawalsummary.getTotalAmount());
        withdrawalsummary.firePropertyChange("balance", null, withdrawalsummary.getBalance());
        int seq = 1;
        for (Withdrawal w : withdrawalList) {
            w.setSeq(seq++);
        }
    }

    /**
     * Creates a payment dated now and linked to the selected record, adds it to the record and to
     * the table list, and selects it so type, bank, check, deposit date and amount can be filled
     * in the table.
     */
    private void addPaymentButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setWithdrawalNo(withdrawalsummary);
        paymentdetails.setPaymentDate(new Date());
        withdrawalsummary.getPaymentdetailsList().add(paymentdetails);
        paymentList.add(paymentdetails);
        selectRow(paymentTable, paymentList.size() - 1);
    }

    /**
     * Removes the selected payment from both lists and through the entity manager, then has the
     * record recompute its paid amount.
     */
    private void deletePaymentButtonActionPerformed(ActionEvent evt) {
        if (paymentTable.getSelectedRow() == -1) {
            return;
        }
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // View row to model row, as for the line table, since the two can differ once the table is
        // sorted.
        Paymentdetails paymentdetails = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
        paymentList.remove(paymentdetails);
        withdrawalsummary.getPaymentdetailsList().remove(paymentdetails);
        entityManager.remove(paymentdetails);
        withdrawalsummary.recomputePaidAmount();
    }

    /**
     * Approves the selected record only when performEdit returns true: status 'A', approving user
     * and time are set, update() is called on the record and the transaction is committed in one
     * step.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            withdrawalsummary.setStatus('A');
            // merge returns the instance managed by this form's entity manager, so the record
            // refers to a user that this entity manager tracks.
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.update();
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been approved.");
            // Reloads the detail lists and button state; since the status is no longer 'N', the
            // approve button turns off.
            rowSelectionChanged();
        }
    }

    /**
     * Prints the selected record as a sales invoice or, in Adjustment mode, as an adjustment; only
     * the adjustment call handles JRException, showing its message in a dialog.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        String withdrawalNo = ((Withdrawalsummary) fetchEntityFromList()).getWithdrawalNo();
        if (formFunction == FormFunction.Sales) {
            ReportLoader.showSalesInvoice(withdrawalNo, entityManager);
        } else {
            try {
                ReportLoader.showAdjustment(withdrawalNo, entityManager);
            } catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    /**
     * Collects the numbers of every selected summary row and opens one delivery slip report for
     * them all; with no row selected an empty list is passed.
     */
    private void deliverySlipButtonActionPerformed(ActionEvent evt) {
        List<String> withdrawalNos = new ArrayList<String>();
        for (int row : summaryTable.getSelectedRows()) {
            // View rows become model rows because the summary table sorts itself, so the numbers
            // match the rows the user picked.
            withdrawalNos.add(withdrawalsummaryList.get(summaryTable.convertRowIndexToModel(row)).getWithdrawalNo());
        }
        ReportLoader.showDeliverySlip(withdrawalNos, entityManager);
    }

    /**
     * "SI" in Sales mode and "ADJ" in Adjustment mode; the same code stamps new records, prefixes
     * their numbers and limits performFilter, so each mode only lists its own records.
     */
    private String typeCode() {
        return formFunction == FormFunction.Sales ? "SI" : "ADJ";
    }

    /**
     * The base form creates the record; stamping the type code here makes it saved under this mode
     * and found again by performFilter.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        withdrawalsummary.setTypeCode(typeCode());
        return withdrawalsummary;
    }

    /**
     * Save goes ahead only when the record's getSaveError, given its payment list, returns null;
     * any message is shown and save stops.
     */
    @Override
    protected boolean canSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        String error = withdrawalsummary.getSaveError(withdrawalsummary.getPaymentdetailsList());
        if (error != null) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /**
     * A number is drawn only when adding, from a series prefixed "SI-" or "ADJ-", so an edited
     * record keeps the number it already had.
     */
    @Override
    protected void customSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            withdrawalsummary.setWithdrawalNo(generateSeries(typeCode() + "-"));
        }
    }

    /**
     * Before the record is deleted, each of its lines gives its quantity back to its receipt, as
     * when a single line is deleted.
     */
    @Override
    protected void customDelete() {
        for (Withdrawal withdrawal : ((Withdrawalsummary) fetchEntityFromList()).getWithdrawalList()) {
            release(withdrawal);
        }
    }

    /** Gives the line's quantity back to its receipt. */
    private static void release(Withdrawal withdrawal) {
        // The line leaves its receipt's list before the recompute, so the new issued quantity no
        // longer counts it; the receipt must be set, which addItemButtonActionPerformed does for
        // each line it adds.
        withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
        withdrawal.getReceivingID().recomputeIssuedQuantity();
    }

    /**
     * Column editability and the approve and edit buttons depend on the form state, so they are
     * recomputed right after the base form changes it.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Rebuilds both detail lists from the newly selected record, or leaves them empty when none is
     * selected, then updates the buttons before the base form's own handling.
     */
    @Override
    protected void rowSelectionChanged() {
        withdrawalList.clear();
        paymentList.clear();
        // A new sorter is set each time, so a sort the user applied to the previous record's lines
        // is dropped and rows start in list order.
        withdrawalTable.setRowSorter(new TableRowSorter<TableModel>(withdrawalTable.getModel()));
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // Lines are sorted by Withdrawal's own ordering before display, and Seq renumbering
            // after a delete follows this order.
            Collections.sort(withdrawalList);
            paymentList.addAll(withdrawalsummary.getPaymentdetailsList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Opens the editable line and payment columns while the form is not in NORMAL state, Disc %
     * only in Sales mode, and sets the delivery slip, approve and edit buttons from the selection
     * and the user's rights.
     */
    private void updateButtonState() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        boolean editing = formState != FormState.NORMAL;
        enableColumn(withdrawalTable, "Quantity", editing);
        enableColumn(withdrawalTable, "Price", editing);
        enableColumn(withdrawalTable, "Disc %", editing && formFunction == FormFunction.Sales);
        for (String column : new String[] {"Type", "Bank", "Check No", "Deposit Date", "Amount"}) {
            enableColumn(paymentTable, column, editing);
        }
        // The delivery slip button follows the print button's enabled state.
        deliverySlipButton.setEnabled(printButton.isEnabled());
        // Approve starts off and can turn on only for a selected record outside editing, and only
        // when its status is 'N' and the user holds baseTitle plus " - Approve".
        approveButton.setEnabled(false);
        if (withdrawalsummary != null && !editing) {
            approveButton.setEnabled(withdrawalsummary.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            // Editing an approved record needs the " - Edit Approved" right, any other status
            // needs " - Edit"; while editing or with no selection the edit button is left as the
            // base form set it.
            editButton.setEnabled(LoginInfo.hasRights(baseTitle + (withdrawalsummary.getStatus() == 'A' ? " - Edit Approved" : " - Edit")));
        }
    }

    /**
     * Builds the JPQL from the filters that are set, collecting each named parameter in a map, and
     * binds them all once the query text is complete.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        withdrawalsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder("SELECT w FROM Withdrawalsummary w WHERE w.typeCode = :type ");
        param.put("type", typeCode());
        // With no site chosen, records of every site are listed.
        if (siteFilter.getEntity() != null) {
            query.append("AND w.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (w.withdrawalNo LIKE :search OR w.documentNo LIKE :search) ");
            // The search text is wrapped in % signs, so "12" becomes "%12%" and matches anywhere
            // in the number or the DR #.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (!statusFilter.getSelectedItem().equals("All")) {
            query.append("AND w.status = :status ");
            // The status filter only offers "New" and "Approved" besides "All", so anything other
            // than "New" here means 'A'.
            param.put("status", statusFilter.getSelectedItem().equals("New") ? 'N' : 'A');
        }
        query.append("ORDER BY w.withdrawalNo");
        Query withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        // The results go into the list cleared at the start, so each load replaces the previous
        // one instead of adding to it.
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
    }
}
