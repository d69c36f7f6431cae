/*
 * Maintains purchase orders: a filtered list of headers on the left, the selected order with its
 * lines on the right. The constructor builds the screen, hands its table, list, entity manager,
 * binding group and buttons to the base form, then loads new orders of the user's site. Selecting
 * a header refills the lines table from that header's line list; Add Item and Remove Item change
 * both lists together. Delete marks the order cancelled instead of removing it. The static helpers
 * bind, column, grid and stack lay out and bind this screen and MemoEntryReceiving alike.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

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
 * Purchase orders: the headers (Purchasingsummary) on the left, the selected order and its lines
 * (Purchasing) on the right. The lines compute their net price and amount, the header its total.
 * Delete cancels an order (status 'C'); only approved orders can be received.
 */
public class PurchaseEntry extends BaseTransaction {

    /**
     * These names must match the column names given to column below, since enableColumn finds a
     * column by name. Item Code, Description, Received, Net and Amount are not listed, so they
     * stay read-only.
     */
    private static final String[] EDITABLE_COLUMNS = {"Order", "Price", "Disc 1", "Disc 2", "Disc 3", "Disc 4", "Disc 5", "Less", "Remarks"};
    private JButton addButton;
    private JButton addItemButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JTextField contactNameField;
    private JTextField controlNumberField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Shared by the list query, the item lookup, line edits and the transactions that approve and
     * delete commit or roll back.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JButton printPvrButton;
    private JDateChooser purchasingDateField;
    /**
     * Mirrors the selected order's lines for the lines table. Any add or remove must also change
     * the header's own purchasing list, which is what the entity manager persists with the header.
     */
    private List<Purchasing> purchasingList;
    private JTextField purchasingNoField;
    private JTable purchasingTable;
    private List<Purchasingsummary> purchasingsummaryList;
    private JTextField pvrNoField;
    private JTextField remarksField;
    private JTextField requestedByField;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierFilter;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalField;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because the calls below pass the fields it creates.
     */
    public PurchaseEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        // Site and supplier are registered with addBaseEditableOnAdd, apart from the other header
        // fields and the item buttons, which use addBaseEditableAlways.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCodeField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(purchasingDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(requestedByField);
        addBaseEditableAlways(contactNameField);
        addBaseEditableAlways(controlNumberField);
        addBaseEditableAlways(pvrNoField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        statusFilter.setSelectedItem("New");
        // The list opens on new orders of the user's site, and without "Site - View All" the site
        // filter cannot be changed.
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
        performFilter(null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Each screen instance gets its own factory and entity manager for the unit "PU".
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        purchasingsummaryList = ObservableCollections.observableList(new ArrayList<>());
        purchasingList = ObservableCollections.observableList(new ArrayList<>());
        searchFilter = new JTextField();
        siteFilter = new BaseLookup();
        supplierFilter = new BaseLookup();
        statusFilter = new JComboBox<String>();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        summaryTable = new JTable();
        purchasingNoField = new JTextField();
        purchasingDateField = new JDateChooser();
        siteCodeField = new BaseLookup();
        supplierCodeField = new BaseLookup();
        termCodeField = new BaseLookup();
        remarksField = new JTextField();
        requestedByField = new JTextField();
        contactNameField = new JTextField();
        controlNumberField = new JTextField();
        pvrNoField = new JTextField();
        preparedByField = new BaseLookup();
        approvedByField = new BaseLookup();
        approvedDateField = new JDateChooser();
        totalField = new JFormattedTextField();
        printButton = new JButton("Print");
        printPvrButton = new JButton("Print PVR");
        addButton = new JButton("New");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        approveButton = new JButton("Approve");
        purchasingTable = new JTable();
        addItemButton = new JButton("Add Item");
        deleteDetailButton = new JButton("Remove Item");

        searchFilter.setName("searchFilter");
        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteFilter.setName("siteFilter");
        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierFilter.setName("supplierFilter");
        // performFilter filters on the first letter of the choice: 'N', 'A' or 'C'; "All" adds no
        // status condition.
        statusFilter.setModel(new DefaultComboBoxModel<String>(new String[]{"All", "New", "Approved", "Cancelled"}));
        statusFilter.setName("statusFilter");
        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter");
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter");
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton");
        JPanel filterPanel = new JPanel();
        // The nulls in the last row are empty cells that keep the Load button in the fourth
        // column.
        grid(filterPanel, new Component[][]{
            {new JLabel("Search:"), searchFilter, new JLabel("Site:"), siteFilter},
            {new JLabel("Supplier:"), supplierFilter, new JLabel("Status:"), statusFilter},
            {new JLabel("Date:"), fromDateFilter, new JLabel("To:"), toDateFilter},
            {null, null, null, filterButton}});

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                purchasingsummaryList, summaryTable, "summaryTableElements");
        column(jTableBinding, "${purchasingNo}", "PO #", String.class);
        column(jTableBinding, "${supplierCode.supplierName}", "Supplier", String.class);
        column(jTableBinding, "${siteCode.siteName}", "Site", String.class);
        column(jTableBinding, "${purchasingDate}", "PO Date", java.util.Date.class);
        column(jTableBinding, "${totalAmount}", "Total", Double.class);
        column(jTableBinding, "${status}", "Status", Character.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // By position: 3 PO Date, 4 Total, 5 Status, following the order of the column calls
        // above.
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        JScrollPane summaryScrollPane = new JScrollPane(summaryTable);
        JPanel leftPanel = new JPanel();
        stack(leftPanel, filterPanel, summaryScrollPane);

        purchasingNoField.setEnabled(false);
        purchasingNoField.setName("purchasingNoField");
        bind(bindingGroup, summaryTable, "purchasingNo", purchasingNoField, "text", "");
        purchasingDateField.setDateFormatString(dateFormat);
        purchasingDateField.setEnabled(false);
        purchasingDateField.setName("purchasingDateField");
        bind(bindingGroup, summaryTable, "purchasingDate", purchasingDateField, "date", null);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        bind(bindingGroup, summaryTable, "siteCode", siteCodeField, "entity", null);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField");
        bind(bindingGroup, summaryTable, "supplierCode", supplierCodeField, "entity", null);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField");
        bind(bindingGroup, summaryTable, "termCode", termCodeField, "entity", null);
        remarksField.setName("remarksField");
        bind(bindingGroup, summaryTable, "remarks", remarksField, "text", "");
        requestedByField.setName("requestedByField");
        bind(bindingGroup, summaryTable, "requestedBy", requestedByField, "text", "");
        contactNameField.setName("contactNameField");
        bind(bindingGroup, summaryTable, "contactName", contactNameField, "text", "");
        controlNumberField.setName("controlNumberField");
        bind(bindingGroup, summaryTable, "controlNumber", controlNumberField, "text", "");
        pvrNoField.setName("pvrNoField");
        bind(bindingGroup, summaryTable, "pvrNo", pvrNoField, "text", "");
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField");
        bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity", null);
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField");
        bind(bindingGroup, summaryTable, "approvedBy", approvedByField, "entity", null);
        approvedDateField.setDateFormatString(dateTimeFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField");
        bind(bindingGroup, summaryTable, "approvedDate", approvedDateField, "date", null);
        totalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
                new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalField.setEnabled(false);
        totalField.setName("totalField");
        bind(bindingGroup, summaryTable, "totalAmount", totalField, "value", null);
        JPanel headerPanel = new JPanel();
        grid(headerPanel, new Component[][]{
            {new JLabel("PO #:"), purchasingNoField, new JLabel("PO Date:"), purchasingDateField},
            {new JLabel("Site:"), siteCodeField, new JLabel("Prepared By:"), preparedByField},
            {new JLabel("Supplier:"), supplierCodeField, new JLabel("Approved By:"), approvedByField},
            {new JLabel("Terms:"), termCodeField, new JLabel("Approved Date:"), approvedDateField},
            {new JLabel("Requested By:"), requestedByField, new JLabel("Contact Name:"), contactNameField},
            {new JLabel("OF Number:"), controlNumberField, new JLabel("PVR #:"), pvrNoField},
            {new JLabel("Remarks:"), remarksField, new JLabel("Total:"), totalField}});

        printButton.setMnemonic('P');
        printButton.setName("printButton");
        // Both print actions pass the selected order's number and the screen's entity manager to
        // their report.
        printButton.addActionListener(evt -> ReportLoader.showPurchaseOrder(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager));
        printPvrButton.setName("printPvrButton");
        printPvrButton.addActionListener(evt -> ReportLoader.showPriceVerificationReport(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager));
        addButton.setFont(new java.awt.Font("sansserif", 1, 12));
        addButton.setMnemonic('N');
        addButton.setName("addButton");
        editButton.setMnemonic('E');
        editButton.setName("editButton");
        deleteButton.setName("deleteButton");
        saveButton.setMnemonic('S');
        saveButton.setName("saveButton");
        cancelButton.setName("cancelButton");
        approveButton.setName("approveButton");
        approveButton.addActionListener(evt -> approveButtonActionPerformed(evt));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Array order sets the left-to-right order of the buttons.
        for (JButton button : new JButton[]{printButton, printPvrButton, addButton, editButton, deleteButton, saveButton, cancelButton, approveButton}) {
            buttonPanel.add(button);
        }

        purchasingTable.setName("purchasingTable");
        purchasingTable.setRowHeight(20);
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingList, purchasingTable, "purchasingTableElements");
        // Positions: 0 Item Code, 1 Description, 2 Order, 3 Received, 4 Price, 5 to 9 Disc 1 to 5,
        // 10 Less, 11 Net, 12 Amount, 13 Remarks. The index loops below depend on this order.
        column(jTableBinding, "${itemCode.itemCode}", "Item Code", String.class);
        column(jTableBinding, "${itemCode.itemDesc}", "Description", String.class);
        column(jTableBinding, "${orderQuantity}", "Order", Double.class);
        column(jTableBinding, "${receivedQuantity}", "Received", Double.class);
        column(jTableBinding, "${price}", "Price", Double.class);
        column(jTableBinding, "${percentage1}", "Disc 1", Float.class);
        column(jTableBinding, "${percentage2}", "Disc 2", Float.class);
        column(jTableBinding, "${percentage3}", "Disc 3", Float.class);
        column(jTableBinding, "${percentage4}", "Disc 4", Float.class);
        column(jTableBinding, "${percentage5}", "Disc 5", Float.class);
        column(jTableBinding, "${discountAmount}", "Less", Double.class);
        column(jTableBinding, "${amount}", "Net", Double.class);
        column(jTableBinding, "${price2}", "Amount", Double.class);
        column(jTableBinding, "${remarks}", "Remarks", String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        purchasingTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        // Order and Received use the quantity renderer and a two-decimal editor. Only Order is
        // opened for editing, through EDITABLE_COLUMNS.
        for (int i : new int[]{2, 3}) {
            purchasingTable.getColumnModel().getColumn(i).setCellEditor(new DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(i).setCellRenderer(quantityRenderer);
        }
        // Price, Less, Net and Amount use the amount renderer; the discount columns keep the
        // table's default editor and renderer for Float.
        for (int i : new int[]{4, 10, 11, 12}) {
            purchasingTable.getColumnModel().getColumn(i).setCellEditor(new DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        JScrollPane purchasingScrollPane = new JScrollPane(purchasingTable);
        addItemButton.setMnemonic('t');
        addItemButton.setName("addItemButton");
        addItemButton.addActionListener(evt -> addItemButtonActionPerformed(evt));
        deleteDetailButton.setName("deleteDetailButton");
        deleteDetailButton.addActionListener(evt -> deleteDetailButtonActionPerformed(evt));
        JPanel itemButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        itemButtonPanel.add(addItemButton);
        itemButtonPanel.add(deleteDetailButton);
        JPanel rightPanel = new JPanel();
        stack(rightPanel, headerPanel, buttonPanel, new JSeparator(), purchasingScrollPane, itemButtonPanel);

        JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        jSplitPane1.setDividerLocation(480);
        getContentPane().add(jSplitPane1);
        setPreferredSize(new java.awt.Dimension(1250, 620));
        bindingGroup.bind();
        pack();
    }

    /** Binds a header field to the selected summary row's property, with nullValue shown for none. */
    static void bind(BindingGroup bindingGroup, JTable summaryTable, String property, JComponent field, String fieldProperty, Object nullValue) {
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
                ELProperty.create("${selectedElement." + property + "}"), field, BeanProperty.create(fieldProperty), field.getName());
        binding.setSourceNullValue(nullValue);
        binding.setSourceUnreadableValue(nullValue);
        bindingGroup.addBinding(binding);
    }

    /** A read-only column of a lines or list table; the screens open their editable columns with enableColumn. */
    static void column(JTableBinding tableBinding, String expression, String name, Class type) {
        JTableBinding.ColumnBinding columnBinding = tableBinding.addColumnBinding(ELProperty.create(expression));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(type);
        columnBinding.setEditable(false);
    }

    /** Rows of labels and fields in aligned columns: labels in the even columns, fields in the odd ones. */
    static void grid(JPanel panel, Component[][] rows) {
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
        for (int i = 0; i < rows[0].length; i++) {
            GroupLayout.ParallelGroup column = layout.createParallelGroup(i % 2 == 0 ? GroupLayout.Alignment.TRAILING : GroupLayout.Alignment.LEADING);
            for (Component[] row : rows) {
                if (row[i] != null) {
                    column.addComponent(row[i], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, i % 2 == 0 ? GroupLayout.PREFERRED_SIZE : Short.MAX_VALUE);
                }
            }
            horizontal.addGroup(column);
        }
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        // Vertically each row is one group, centred, with every component at its preferred height,
        // so rows never stretch.
        for (Component[] row : rows) {
            GroupLayout.ParallelGroup line = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            for (Component component : row) {
                if (component != null) {
                    line.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                }
            }
            vertical.addGroup(line);
        }
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
    }

    /** Components one below the other at full width; scroll panes take the spare height. */
    static void stack(Container panel, Component... components) {
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup();
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        for (Component component : components) {
            horizontal.addComponent(component);
            if (component instanceof JScrollPane) {
                vertical.addComponent(component, 0, 200, Short.MAX_VALUE);
            } else {
                vertical.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
        }
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
    }

    /**
     * Each item chosen in the lookup becomes one line on the selected order, priced at the item's
     * cost, or 0 when the item has no cost. The order quantity is left for the user to enter in
     * the Order column.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        ItemDialog itemDialog = new ItemDialog(null, null, entityManager);
        Point p = addItemButton.getLocationOnScreen();
        // Puts the dialog's right edge on the button's right edge, 5 pixels above the button.
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        for (Object key : itemDialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, key);
            Purchasing purchasing = new Purchasing();
            // The line is linked to its header and added to the header's list as well as to the
            // table list, so it is saved with the order.
            purchasing.setPurchasingNo(purchasingsummary);
            purchasingsummary.getPurchasingList().add(purchasing);
            purchasing.setItemCode(item);
            purchasing.setPrice(item.getCost() == null ? 0d : item.getCost());
            purchasingList.add(purchasing);
            selectRow(purchasingTable, purchasingList.size() - 1);
        }
    }

    /**
     * Does nothing without a selected line. The view row is converted to a model row because of
     * the table's sorter. The line then leaves both lists before the entity manager removes it.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        if (purchasingTable.getSelectedRow() == -1) {
            return;
        }
        Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
        purchasingList.remove(purchasing);
        ((Purchasingsummary) fetchEntityFromList()).getPurchasingList().remove(purchasing);
        entityManager.remove(purchasing);
    }

    /**
     * performEdit starts the edit, and each branch ends it: rollback when the order is not new,
     * commit after stamping approver and time. rowSelectionChanged then refreshes the lines and
     * buttons either way.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
            if (purchasingsummary.getStatus() != 'N') {
                JOptionPane.showMessageDialog(this, "Can only approve purchase orders which are NEW.");
                entityManager.getTransaction().rollback();
            } else {
                purchasingsummary.setStatus('A');
                // The logged-in user is merged so the header refers to an instance managed by this
                // entity manager.
                purchasingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                purchasingsummary.setApprovedDate(new java.util.Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, purchasingsummary.getPurchasingNo() + " has been approved.");
            }
            rowSelectionChanged();
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // Clears the previous order's lines first, so with no selection the table stays empty. The
        // fresh sorter drops any old sort, and the buttons are updated before the base class sees
        // the selection.
        purchasingList.clear();
        purchasingTable.setRowSorter(new TableRowSorter<>(purchasingTable.getModel()));
        if (summaryTable.getSelectedRow() != -1) {
            purchasingList.addAll(((Purchasingsummary) fetchEntityFromList()).getPurchasingList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /** Edit follows the status: new orders need "Edit", approved ones "Edit Approved". */
    private void updateButtonState() {
        // Every column named in EDITABLE_COLUMNS opens outside NORMAL and locks in NORMAL.
        for (String name : EDITABLE_COLUMNS) {
            enableColumn(purchasingTable, name, formState != FormState.NORMAL);
        }
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        // Status is blank while editing or with nothing selected, which turns Edit and Approve
        // off. E.g. a new order in NORMAL enables Edit with the title's "Edit" right and Approve
        // with its "Approve" right.
        boolean normal = formState == FormState.NORMAL && purchasingsummary != null;
        char status = normal ? purchasingsummary.getStatus() : ' ';
        editButton.setEnabled(normal && (status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")
                || status == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")));
        approveButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
        // Print PVR copies whatever enabled state the print button has when this runs.
        printPvrButton.setEnabled(printButton.isEnabled());
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void customSave() {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            purchasingsummary.setPurchasingNo(generateSeries("PO-"));
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                purchasingsummary.update();
                purchasingsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        purchasingsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // "1 = 1" lets every optional condition below begin with AND, whichever of them are
        // present.
        StringBuilder query = new StringBuilder("SELECT p FROM Purchasingsummary p WHERE 1 = 1 ");
        if (!searchFilter.getText().isEmpty()) {
            // Search text matches anywhere in the PO number or in the control number, which the
            // header shows as "OF Number".
            query.append("AND (p.purchasingNo LIKE :search OR p.controlNumber LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (siteFilter.getEntity() != null) {
            query.append("AND p.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (supplierFilter.getEntity() != null) {
            query.append("AND p.supplierCode = :supplier ");
            param.put("supplier", supplierFilter.getEntity());
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND p.purchasingDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND p.purchasingDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (!statusFilter.getSelectedItem().equals("All")) {
            query.append("AND p.status = :status ");
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }
        query.append("ORDER BY p.purchasingNo");
        Query purchasingsummaryQuery = entityManager.createQuery(query.toString());
        // Binds exactly the parameters collected above, one for each condition added.
        for (String key : param.keySet()) {
            purchasingsummaryQuery.setParameter(key, param.get(key));
        }
        // Fresh from the database: the receiving screen changes the received quantities.
        purchasingsummaryQuery.setHint("eclipselink.refresh", "true");
        // CascadeByMapping carries the refresh from the headers to related entities as their
        // mappings' cascade settings allow.
        purchasingsummaryQuery.setHint("eclipselink.refresh.cascade", "CascadeByMapping");
        purchasingsummaryList.addAll(purchasingsummaryQuery.getResultList());
    }
}
