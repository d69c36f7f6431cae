/*
 * Lists stock receipts filtered by search text, site, supplier, status and date, shows the
 * selected receipt's header and lines on the right, and lets the user add lines from purchase
 * order lines, remove them, save, delete, approve and print. The buttons, tables, lists and one
 * EntityManager are handed to BaseTransaction in the constructor, and this class overrides its
 * hooks performAdd, customSave, customDelete, rowSelectionChanged, setFormState and performFilter.
 * The purchase dialog, the reports and every query share that one EntityManager. receivingList
 * holds the selected summary's lines for display, and each line edit is applied to both lists.
 * removedList carries deleted lines until the form returns to NORMAL.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Purchasing;
import entity.Receiving;
import entity.Receivingsummary;

import java.awt.Component;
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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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
import lookup.PurchasingDialog;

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
 * Receipts of goods (Receivingsummary, type RR, numbers RR-...) against the lines of approved
 * purchase orders. Saving carries the received quantities to the order lines, so PurchasingDialog
 * offers only what is still to come. The stock counts the receipts (Inventory, the stock card).
 */
public class ReceivingEntry extends BaseTransaction {

    public enum FormFunction {
        Receiving
    }

    /**
     * Marks every summary created here, restricts the filter query to receipts of this type, and
     * prefixes generated numbers, giving RR-... values.
     */
    private static final String TYPE_CODE = "RR";
    private JButton addButton;
    private JButton addItemButton;
    private JDateChooser actualReceivedDateField;
    private JButton approveButton;
    private JButton cancelButton;
    private JButton checklistButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Created once per form in initComponents and shared with PurchasingDialog and ReportLoader;
     * approve, save and delete all work through its transaction.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JButton labelButton;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField receiptNoField;
    /**
     * Observable list bound to receivingTable; rowSelectionChanged refills it from the selected
     * summary's getReceivingList().
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    /**
     * Observable list bound to summaryTable; performFilter clears and refills it with each query
     * result.
     */
    private List<Receivingsummary> receivingsummaryList;
    private JTable receivingTable;
    /** Lines removed since Add or Edit: their order lines get their received quantity again on Save. */
    private final List<Receiving> removedList = new ArrayList<Receiving>();
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierFilter;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every setBase call passes a field that it creates.
     * Site and supplier can be changed only while adding, so a saved receipt keeps them; date,
     * receipt number and the item buttons stay editable while editing too.
     */
    public ReceivingEntry(FormFunction formFunction) {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCodeField);
        addBaseEditableAlways(actualReceivedDateField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The first load, at the end of the constructor, shows only receipts with status New.
        statusFilter.setSelectedItem("New");
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        // Users without the View All right stay locked to their own site, which was just put into
        // the filter.
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
        performFilter(null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Each form builds a new factory from persistence unit PU, so its entity cache is separate
        // from other open forms.
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        receivingsummaryList = ObservableCollections.observableList(new ArrayList<>());
        receivingList = ObservableCollections.observableList(new ArrayList<>());
        searchFilter = new JTextField();
        siteFilter = new BaseLookup();
        supplierFilter = new BaseLookup();
        statusFilter = new JComboBox<String>();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        summaryTable = new JTable();
        receivingNoField = new JTextField();
        actualReceivedDateField = new JDateChooser();
        siteCodeField = new BaseLookup();
        supplierCodeField = new BaseLookup();
        receiptNoField = new JTextField();
        preparedByField = new BaseLookup();
        printButton = new JButton("Print");
        checklistButton = new JButton("Checklist");
        labelButton = new JButton("Label");
        addButton = new JButton("New");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        approveButton = new JButton("Approve");
        receivingTable = new JTable();
        addItemButton = new JButton("Add Item");
        deleteDetailButton = new JButton("Remove Item");

        searchFilter.setName("searchFilter");
        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteFilter.setName("siteFilter");
        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierFilter.setName("supplierFilter");
        // performFilter uses the first letter of the chosen item as the status code (New gives
        // 'N', Approved gives 'A'), and All adds no condition; any new option needs a first letter
        // matching its stored status.
        statusFilter.setModel(new DefaultComboBoxModel<String>(new String[]{"All", "New", "Approved"}));
        statusFilter.setName("statusFilter");
        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter");
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter");
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton");
        JPanel filterPanel = new JPanel();
        PurchaseEntry.grid(filterPanel, new Component[][]{
            {new JLabel("Search:"), searchFilter, new JLabel("Site:"), siteFilter},
            {new JLabel("Supplier:"), supplierFilter, new JLabel("Status:"), statusFilter},
            {new JLabel("Date:"), fromDateFilter, new JLabel("To:"), toDateFilter},
            {null, null, null, filterButton}});

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");
        // Column positions follow the order of the column calls below: the renderers set after
        // bind address Date as index 3 and Status as index 4.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                receivingsummaryList, summaryTable, "summaryTableElements");
        PurchaseEntry.column(jTableBinding, "${receivingNo}", "RR #", String.class);
        PurchaseEntry.column(jTableBinding, "${supplierCode.supplierName}", "Supplier", String.class);
        PurchaseEntry.column(jTableBinding, "${receiptNo}", "Receipt #", String.class);
        PurchaseEntry.column(jTableBinding, "${actualReceivedDate}", "Date", java.util.Date.class);
        PurchaseEntry.column(jTableBinding, "${status}", "Status", Character.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        JPanel leftPanel = new JPanel();
        PurchaseEntry.stack(leftPanel, filterPanel, new JScrollPane(summaryTable));

        // Stays read-only because customSave generates the number when a new receipt is first
        // saved.
        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField");
        // Header fields follow properties of the summary selected in summaryTable through
        // PurchaseEntry.bind, so selecting another row refreshes them.
        PurchaseEntry.bind(bindingGroup, summaryTable, "receivingNo", receivingNoField, "text", "");
        actualReceivedDateField.setDateFormatString(dateFormat);
        actualReceivedDateField.setName("actualReceivedDateField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "actualReceivedDate", actualReceivedDateField, "date", null);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "siteCode", siteCodeField, "entity", null);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "supplierCode", supplierCodeField, "entity", null);
        receiptNoField.setName("receiptNoField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "receiptNo", receiptNoField, "text", "");
        // Read-only: the prepared-by user is shown but never picked here.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity", null);
        JPanel headerPanel = new JPanel();
        PurchaseEntry.grid(headerPanel, new Component[][]{
            {new JLabel("RR #:"), receivingNoField, new JLabel("Date:"), actualReceivedDateField},
            {new JLabel("Site:"), siteCodeField, new JLabel("Prepared By:"), preparedByField},
            {new JLabel("Supplier:"), supplierCodeField, new JLabel("Receipt #:"), receiptNoField}});

        printButton.setMnemonic('P');
        printButton.setName("printButton");
        // All three print buttons share one handler, which picks the report by comparing the
        // button reference.
        printButton.addActionListener(evt -> print(printButton));
        checklistButton.setName("checklistButton");
        checklistButton.addActionListener(evt -> print(checklistButton));
        labelButton.setName("labelButton");
        labelButton.addActionListener(evt -> print(labelButton));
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
        // The order of this array is the left-to-right order of the buttons in the panel.
        for (JButton button : new JButton[]{printButton, checklistButton, labelButton, addButton, editButton, deleteButton, saveButton, cancelButton, approveButton}) {
            buttonPanel.add(button);
        }

        receivingTable.setName("receivingTable");
        receivingTable.setRowHeight(20);
        // Ordered reads the order line's quantity through purchasingID, and Amount is evaluated
        // from receivedQuantity times price on each read rather than stored.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        PurchaseEntry.column(jTableBinding, "${purchasingID.purchasingNo.purchasingNo}", "PO #", String.class);
        PurchaseEntry.column(jTableBinding, "${itemCode.itemCode}", "Item Code", String.class);
        PurchaseEntry.column(jTableBinding, "${itemCode.itemDesc}", "Description", String.class);
        PurchaseEntry.column(jTableBinding, "${purchasingID.orderQuantity}", "Ordered", Double.class);
        PurchaseEntry.column(jTableBinding, "${receivedQuantity}", "Received", Double.class);
        PurchaseEntry.column(jTableBinding, "${price}", "Price", Double.class);
        PurchaseEntry.column(jTableBinding, "${receivedQuantity * price}", "Amount", Double.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Indices follow the column calls above: 3 Ordered, 4 Received, 5 Price, 6 Amount. Only
        // Received and Price get editors, and updateButtonState switches those two on by header
        // name.
        receivingTable.getColumnModel().getColumn(2).setPreferredWidth(200);
        receivingTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        receivingTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
        receivingTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        receivingTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
        receivingTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        receivingTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        addItemButton.setMnemonic('t');
        addItemButton.setName("addItemButton");
        addItemButton.addActionListener(evt -> addItemButtonActionPerformed(evt));
        deleteDetailButton.setName("deleteDetailButton");
        deleteDetailButton.addActionListener(evt -> deleteDetailButtonActionPerformed(evt));
        JPanel itemButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        itemButtonPanel.add(addItemButton);
        itemButtonPanel.add(deleteDetailButton);
        JPanel rightPanel = new JPanel();
        PurchaseEntry.stack(rightPanel, headerPanel, buttonPanel, new JSeparator(), new JScrollPane(receivingTable), itemButtonPanel);

        JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        jSplitPane1.setDividerLocation(480);
        getContentPane().add(jSplitPane1);
        setPreferredSize(new java.awt.Dimension(1250, 620));
        // Runs after every binding has been added to the group, so all of them bind together
        // before the frame is packed.
        bindingGroup.bind();
        pack();
    }


    /**
     * Works on the summary returned by fetchEntityFromList; any exception from a report is shown
     * to the user as its message instead of being thrown.
     */
    private void print(JButton button) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        try {
            if (button == printButton) {
                ReportLoader.showReceivingReport(receivingsummary.getReceivingNo(), entityManager);
            } else if (button == checklistButton) {
                ReportLoader.showChecklist(receivingsummary.getReceivingNo(), entityManager);
            } else {
                // Labels are printed per line, so the IDs of all lines in the summary's in-memory
                // list are collected.
                List<Long> receivingID = new ArrayList<Long>();
                for (Receiving receiving : receivingsummary.getReceivingList()) {
                    receivingID.add(receiving.getReceivingID());
                }
                ReportLoader.showLabel(receivingID, entityManager);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /** Lines from the approved orders of the supplier with a balance; each starts with its balance. */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // A supplier is required because the dialog lists order lines of one supplier; the site
        // may be empty and is then passed as null.
        if (receivingsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, receivingsummary.msgValueRequired("Supplier"));
            return;
        }
        PurchasingDialog purchasingDialog = new PurchasingDialog(null, receivingsummary.getSupplierCode().getSupplierCode(),
                receivingsummary.getSiteCode() == null ? null : receivingsummary.getSiteCode().getSiteCode(), entityManager);
        Point p = addItemButton.getLocationOnScreen();
        // Aligns the dialog's right edge with the button's and its bottom 5 px above the button;
        // with the button at x=900, width 100 and a dialog 600 wide, x = 900 - 600 + 100 = 400.
        p.move(p.x - purchasingDialog.getWidth() + addItemButton.getWidth(), p.y - purchasingDialog.getHeight() - 5);
        purchasingDialog.setLocation(p);
        purchasingDialog.loadData();
        purchasingDialog.setVisible(true);
        // Each key is parsed to a Long through toString. The order line is refreshed so that its
        // received quantity comes from the database and not from this manager's cache. With 10
        // ordered and 4 received, the new line starts at 6.
        for (Object key : purchasingDialog.getPrimaryKeyList()) {
            Purchasing purchasing = entityManager.find(Purchasing.class, Long.valueOf(key.toString()));
            entityManager.refresh(purchasing);
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            // The line is added both to the summary's list, which Save reads, and to
            // receivingList, which the table shows; the last added line ends up selected.
            receivingsummary.getReceivingList().add(receiving);
            receiving.setPurchasingID(purchasing);
            receiving.setItemCode(purchasing.getItemCode());
            receiving.setPrice(purchasing.getAmount());
            receiving.setReceivedQuantity(purchasing.getOrderQuantity() - purchasing.getReceivedQuantity());
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // With no line selected, nothing happens.
        if (receivingTable.getSelectedRow() == -1) {
            return;
        }
        // The view index is converted because the line table can be sorted, and then view rows
        // differ from positions in receivingList.
        Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
        receivingList.remove(receiving);
        ((Receivingsummary) fetchEntityFromList()).getReceivingList().remove(receiving);
        // Under JPA a remove on a line that was never persisted is ignored. Keeping the line in
        // removedList lets customSave still recompute its order line.
        entityManager.remove(receiving);
        removedList.add(receiving);
    }

    private void approveButtonActionPerformed(ActionEvent evt) {
        // Both branches end a transaction, so this relies on performEdit leaving one active when
        // it returns true.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // Only 'N' receipts can be approved; for any other status the transaction is rolled
            // back and nothing changes.
            if (receivingsummary.getStatus() != 'N') {
                JOptionPane.showMessageDialog(this, "Can only approve receipts which are NEW.");
                entityManager.getTransaction().rollback();
            } else {
                receivingsummary.setStatus('A');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            }
            // Reloads the lines and the button states, so the Edit and Approve rights are checked
            // against the new status.
            rowSelectionChanged();
        }
    }

    /**
     * Writes the lines out and sets each order line's received quantity from the receipts the
     * database now holds for it.
     */
    private void carryReceivedQuantity(List<Receiving> lines) {
        // The flush must come before the refresh, so that inserted and deleted receipts are
        // already in the database when the order line is reloaded. With 10 ordered, 4 saved and a
        // new line of 6, the order line then counts 10 and has no balance left.
        entityManager.flush();
        for (Receiving receiving : lines) {
            // Lines without an order line have nothing to carry and are skipped.
            if (receiving.getPurchasingID() != null) {
                entityManager.refresh(receiving.getPurchasingID());
                receiving.getPurchasingID().recomputeReceivedQuantity();
            }
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // Stamps the new summary with the type code, so that performFilter's typeCode condition
        // finds it after saving.
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        receivingsummary.setTypeCode(TYPE_CODE);
        return receivingsummary;
    }

    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // A number is generated and the summary persisted only for a new receipt. An edited
        // receipt is already managed and keeps its number.
        if (formState == FormState.ADD) {
            receivingsummary.setReceivingNo(generateSeries(TYPE_CODE + "-"));
            entityManager.persist(receivingsummary);
        }
        // Works on a copy so that removedList can be appended without touching the summary's own
        // list. Removed lines are included so that their order lines drop the quantity; removing a
        // 6-unit line from an order with 10 received brings it back to 4.
        List<Receiving> lines = new ArrayList<Receiving>(receivingsummary.getReceivingList());
        lines.addAll(removedList);
        carryReceivedQuantity(lines);
    }

    @Override
    protected void customDelete() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // The summary is removed before the carry, so the flush inside carryReceivedQuantity
        // writes the removal before the order lines of its lines are recomputed.
        entityManager.remove(receivingsummary);
        carryReceivedQuantity(receivingsummary.getReceivingList());
    }

    @Override
    protected void rowSelectionChanged() {
        // Clears the line table first, so no lines show while no summary is selected.
        receivingList.clear();
        // A fresh row sorter on the current model drops any sort order left from the previous
        // receipt.
        receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
        if (summaryTable.getSelectedRow() != -1) {
            receivingList.addAll(((Receivingsummary) fetchEntityFromList()).getReceivingList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // Received and Price can be edited only while adding or editing.
        enableColumn(receivingTable, "Received", formState != FormState.NORMAL);
        enableColumn(receivingTable, "Price", formState != FormState.NORMAL);
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Outside NORMAL, or with no selection, status becomes a blank, which disables both Edit
        // and Approve below.
        char status = formState == FormState.NORMAL && receivingsummary != null ? receivingsummary.getStatus() : ' ';
        // New receipts need the "<title> - Edit" right. Approved ones need the separate "- Edit
        // Approved" right, and any other status cannot be edited.
        editButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")
                || status == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
        approveButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
        // Checklist and Label follow whatever state the base class left on Print, so this must run
        // after that state is set.
        checklistButton.setEnabled(printButton.isEnabled());
        labelButton.setEnabled(printButton.isEnabled());
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base state change runs first, so that updateButtonState reads the new formState and
        // Print's updated enabled state.
        super.setFormState(formState);
        if (formState == FormState.NORMAL) {
            // Back in NORMAL, after a save or cancel, pending removals are dropped so that a later
            // Save does not recompute them again.
            removedList.clear();
        }
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Builds the JPQL query and its named parameters side by side; each optional condition is
        // appended only when its filter has a value.
        receivingsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder("SELECT r FROM Receivingsummary r WHERE r.typeCode = :type ");
        param.put("type", TYPE_CODE);
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (r.receivingNo LIKE :search OR r.receiptNo LIKE :search) ");
            // Wraps the text for a contains match on either the RR number or the receipt number:
            // "0012" becomes "%0012%". Both conditions share the one parameter.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (siteFilter.getEntity() != null) {
            query.append("AND r.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (supplierFilter.getEntity() != null) {
            query.append("AND r.supplierCode = :supplier ");
            param.put("supplier", supplierFilter.getEntity());
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND r.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND r.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (!statusFilter.getSelectedItem().equals("All")) {
            query.append("AND r.status = :status ");
            // The status parameter is a Character, the first letter of the chosen item, matching
            // the single-letter codes that updateButtonState compares.
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }
        query.append("ORDER BY r.receivingNo");
        Query receivingsummaryQuery = entityManager.createQuery(query.toString());
        // Parameters are set after the query is created, by name from the map, so each appended
        // condition has its value bound.
        for (String key : param.keySet()) {
            receivingsummaryQuery.setParameter(key, param.get(key));
        }
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
    }
}
