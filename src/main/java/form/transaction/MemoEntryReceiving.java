/*
 * Maintains supplier memos, which are withdrawal headers of type SM whose lines each draw quantity
 * from a receiving line. The constructor builds the screen, hands its table, list, entity manager,
 * binding group and buttons to the base form, then loads the list with the default filters.
 * Selecting a header refills the lines table from that header's own line list, and Add Item and
 * Remove Item change both lists together. On save a new memo gets its number and a Memo of the
 * same number, which every line then carries. Delete releases every line from its receiving line,
 * then removes the header and its Memo.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Memo;
import entity.Receiving;
import entity.Withdrawal;
import entity.Withdrawalsummary;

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
 * Supplier memos on received goods: a withdrawal document of type SM (numbers SM-...) whose lines
 * each draw on a receiving line and carry the Memo of the same number (withdrawal.MemoNo). The
 * lines take the goods out of stock as Inventory counts withdrawals; the print is the Voucher
 * layout of ReportLoader.showReceivingReport.
 */
public class MemoEntryReceiving extends BaseTransaction {

    /**
     * Used in three places: the type condition of the list query, the type code of a new header,
     * and the "SM-" number prefix, so memos stay apart from other withdrawal types.
     */
    private static final String TYPE_CODE = "SM";
    private JButton addButton;
    private JButton addItemButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser deliveryDateField;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * One entity manager serves the list query, the receiving lookup, line adds and removes, and
     * the transactions that the base form and the approve action commit or roll back.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalField;
    /**
     * Mirrors the selected header's lines for the lines table and is rebuilt on each selection.
     * Any add or remove must also change the header's own withdrawal list, because customSave and
     * customDelete walk that list and not this one.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    /**
     * Holds the rows of the last performFilter call and is registered as the base list, so
     * fetchEntityFromList and the header field bindings read from it through the summary table.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first: every setBase and addBase call below passes a field that it
     * creates.
     */
    public MemoEntryReceiving() {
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
        // The site is registered with addBaseEditableOnAdd, apart from the date, reference and
        // item buttons. The receiving lookup lists lines of this site only, so the lines already
        // added depend on it.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The list opens on new memos of the user's own site. Without the "Site - View All" right
        // the site filter stays locked to that site.
        statusFilter.setSelectedItem("New");
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
        // Loads the first list at once; the event argument is not read by performFilter.
        performFilter(null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Each screen instance gets its own factory and entity manager for the persistence unit
        // "PU", so managed entities are not shared with other screens.
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Observable lists let the Swing table bindings pick up adds, removes and clears without
        // rebinding.
        withdrawalsummaryList = ObservableCollections.observableList(new ArrayList<>());
        withdrawalList = ObservableCollections.observableList(new ArrayList<>());
        searchFilter = new JTextField();
        siteFilter = new BaseLookup();
        statusFilter = new JComboBox<String>();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        summaryTable = new JTable();
        withdrawalNoField = new JTextField();
        deliveryDateField = new JDateChooser();
        siteCodeField = new BaseLookup();
        documentNoField = new JTextField();
        preparedByField = new BaseLookup();
        approvedByField = new BaseLookup();
        approvedDateField = new JDateChooser();
        totalField = new JFormattedTextField();
        printButton = new JButton("Print");
        addButton = new JButton("New");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        approveButton = new JButton("Approve");
        withdrawalTable = new JTable();
        addItemButton = new JButton("Add Item");
        deleteDetailButton = new JButton("Remove Item");

        searchFilter.setName("searchFilter");
        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteFilter.setName("siteFilter");
        // performFilter matches on the first letter of the choice: "New" filters on 'N',
        // "Approved" on 'A'. "All" adds no status condition.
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
            {new JLabel("Date:"), fromDateFilter, new JLabel("To:"), toDateFilter},
            {new JLabel("Status:"), statusFilter, null, filterButton}});

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");
        // The table binding is READ_WRITE, but every column made through PurchaseEntry.column is
        // not editable, so the summary table is display only.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                withdrawalsummaryList, summaryTable, "summaryTableElements");
        PurchaseEntry.column(jTableBinding, "${withdrawalNo}", "Memo #", String.class);
        PurchaseEntry.column(jTableBinding, "${documentNo}", "Reference #", String.class);
        PurchaseEntry.column(jTableBinding, "${deliveryDate}", "Date", java.util.Date.class);
        PurchaseEntry.column(jTableBinding, "${totalAmount}", "Total", Double.class);
        PurchaseEntry.column(jTableBinding, "${status}", "Status", Character.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Indexes follow the order of the column calls above (0 Memo #, 1 Reference #, 2 Date, 3
        // Total, 4 Status). Adding or moving a column means changing these numbers.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        JPanel leftPanel = new JPanel();
        PurchaseEntry.stack(leftPanel, filterPanel, new JScrollPane(summaryTable));

        withdrawalNoField.setEnabled(false);
        withdrawalNoField.setName("withdrawalNoField");
        // Each header field follows the summary table's selected element. The value given last is
        // shown when there is no value, e.g. an empty memo number with no row selected.
        PurchaseEntry.bind(bindingGroup, summaryTable, "withdrawalNo", withdrawalNoField, "text", "");
        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setName("deliveryDateField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "deliveryDate", deliveryDateField, "date", null);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "siteCode", siteCodeField, "entity", null);
        documentNoField.setName("documentNoField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "documentNo", documentNoField, "text", "");
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity", null);
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "approvedBy", approvedByField, "entity", null);
        // Uses the date-time pattern, unlike the other date fields, so the time stamped on
        // approval is visible.
        approvedDateField.setDateFormatString(dateTimeFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "approvedDate", approvedDateField, "date", null);
        totalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
                new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalField.setEnabled(false);
        totalField.setName("totalField");
        PurchaseEntry.bind(bindingGroup, summaryTable, "totalAmount", totalField, "value", null);
        JPanel headerPanel = new JPanel();
        PurchaseEntry.grid(headerPanel, new Component[][]{
            {new JLabel("Memo #:"), withdrawalNoField, new JLabel("Date:"), deliveryDateField},
            {new JLabel("Site:"), siteCodeField, new JLabel("Prepared By:"), preparedByField},
            {new JLabel("Reference #:"), documentNoField, new JLabel("Approved By:"), approvedByField},
            {new JLabel("Total:"), totalField, new JLabel("Approved Date:"), approvedDateField}});

        printButton.setMnemonic('P');
        printButton.setName("printButton");
        // Prints the selected memo through the receiving report. Any exception from building the
        // report is shown as a message box instead of reaching the event thread.
        printButton.addActionListener(evt -> {
            try {
                ReportLoader.showReceivingReport(((Withdrawalsummary) fetchEntityFromList()).getWithdrawalNo(), entityManager);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        });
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
        for (JButton button : new JButton[]{printButton, addButton, editButton, deleteButton, saveButton, cancelButton, approveButton}) {
            buttonPanel.add(button);
        }

        withdrawalTable.setName("withdrawalTable");
        withdrawalTable.setRowHeight(20);
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        // Each line shows its receiving header number and supplier by walking receivingID to the
        // receiving header and on to the supplier.
        PurchaseEntry.column(jTableBinding, "${receivingID.receivingNo.receivingNo}", "RR #", String.class);
        PurchaseEntry.column(jTableBinding, "${receivingID.receivingNo.supplierCode.supplierName}", "Supplier", String.class);
        PurchaseEntry.column(jTableBinding, "${itemCode.itemCode}", "Item Code", String.class);
        PurchaseEntry.column(jTableBinding, "${itemCode.itemDesc}", "Description", String.class);
        PurchaseEntry.column(jTableBinding, "${releasedQuantity}", "Quantity", Double.class);
        PurchaseEntry.column(jTableBinding, "${price}", "Price", Double.class);
        PurchaseEntry.column(jTableBinding, "${amount}", "Amount", Double.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // By position: 3 Description, 4 Quantity, 5 Price, 6 Amount. Quantity and Price get number
        // editors because updateButtonState opens those two columns outside NORMAL; Amount is only
        // rendered.
        withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(200);
        withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
        withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
        withdrawalTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        addItemButton.setMnemonic('t');
        addItemButton.setName("addItemButton");
        addItemButton.addActionListener(evt -> addItemButtonActionPerformed(evt));
        deleteDetailButton.setName("deleteDetailButton");
        deleteDetailButton.addActionListener(evt -> deleteDetailButtonActionPerformed(evt));
        JPanel itemButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        itemButtonPanel.add(addItemButton);
        itemButtonPanel.add(deleteDetailButton);
        JPanel rightPanel = new JPanel();
        PurchaseEntry.stack(rightPanel, headerPanel, buttonPanel, new JSeparator(), new JScrollPane(withdrawalTable), itemButtonPanel);

        // Filter and memo list on the left, header and lines on the right, split 480 pixels from
        // the left edge.
        JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        jSplitPane1.setDividerLocation(480);
        getContentPane().add(jSplitPane1);
        setPreferredSize(new java.awt.Dimension(1250, 620));
        // Binds the header field bindings added through PurchaseEntry.bind; the two table bindings
        // were bound on their own above.
        bindingGroup.bind();
        pack();
    }


    /** Approved receiving lines of the memo's site with goods not yet issued; each starts with that quantity. */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        // Lines can be drawn only once the memo has a site, because the lookup below filters
        // receiving lines by it.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, withdrawalsummary.msgValueRequired("Site"));
            return;
        }
        final String siteCode = withdrawalsummary.getSiteCode().getSiteCode();
        // Anonymous lookup filled in its initializer. The first column is the receiving line ID,
        // read back below as the primary key. It lists approved receiving lines of the memo's site
        // with stock left; e.g. received 10, issued 4 gives Available 6.
        LookupDialog receivingDialog = new LookupDialog(null, entityManager) {
            {
                setTitle("Receiving List");
                query.append("SELECT ReceivingID 'ID', receiving.ReceivingNo 'RR #', SupplierName 'Supplier', item.ItemCode 'Code', ");
                query.append("ItemDesc 'Description', ReceivedQuantity - IssuedQuantity 'Available' FROM receiving ");
                query.append("JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
                query.append("JOIN item ON item.ItemCode = receiving.ItemCode ");
                query.append("JOIN itemgroup ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
                query.append("LEFT JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ");
                query.append("WHERE receivingsummary.Status = 'A' AND receivingsummary.SiteCode = ? AND ReceivedQuantity > IssuedQuantity ");
                queryParameters.add(siteCode);
                entityClass = Receiving.class;
            }
        };
        // Lines the dialog's right edge up with the button's right edge, 5 pixels above it. E.g. a
        // button at x 900 and 100 wide with a 600-wide dialog puts the dialog at x 400.
        Point p = addItemButton.getLocationOnScreen();
        p.move(p.x - receivingDialog.getWidth() + addItemButton.getWidth(), p.y - receivingDialog.getHeight() - 5);
        receivingDialog.setLocation(p);
        receivingDialog.loadData();
        receivingDialog.setVisible(true);
        // Runs after setVisible returns, turning each chosen receiving line into one memo line;
        // choosing nothing adds nothing.
        for (Object key : receivingDialog.getPrimaryKeyList()) {
            // Lookup keys come back as plain objects, so the ID is parsed through its string form
            // into the Long key of Receiving.
            Receiving receiving = entityManager.find(Receiving.class, Long.valueOf(key.toString()));
            // Reloads the receiving line so the issued quantity used below is the database value
            // and not one cached by this entity manager.
            entityManager.refresh(receiving);
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setItemCode(receiving.getItemCode());
            // Both sides of the link are set: the line points at its header and sits in the
            // header's list, which is the list customSave walks to attach the Memo.
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawal.setReceivingID(receiving);
            withdrawal.setPrice(receiving.getPrice());
            // Starts the line at all the quantity still available, e.g. received 10 minus issued 4
            // gives 6; the user can lower it in the Quantity column.
            withdrawal.setReleasedQuantity(receiving.getReceivedQuantity() - receiving.getIssuedQuantity());
            withdrawalList.add(withdrawal);
            // Selects each new line as it is added, so after several picks the last one stays
            // selected.
            selectRow(withdrawalTable, withdrawalList.size() - 1);
        }
    }

    /**
     * Does nothing without a selected line. The view row is converted to a model row because the
     * lines table has a sorter.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        if (withdrawalTable.getSelectedRow() == -1) {
            return;
        }
        Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
        withdrawalList.remove(withdrawal);
        ((Withdrawalsummary) fetchEntityFromList()).getWithdrawalList().remove(withdrawal);
        // The line leaves the table list and the header's list before release, so customSave no
        // longer walks it.
        release(withdrawal);
    }

    /** Takes the line off its receiving line, whose issued quantity drops by it, and removes it. */
    private void release(Withdrawal withdrawal) {
        // Taking the line off the receiving line's list before recomputing makes the new issued
        // quantity leave this line out; the entity manager then deletes it with the next commit.
        withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
        withdrawal.getReceivingID().recomputeIssuedQuantity();
        entityManager.remove(withdrawal);
    }

    /**
     * The status check sits inside the edit started by performEdit, so each branch ends that
     * transaction: rollback when the memo is not new, commit after approval. rowSelectionChanged
     * then redraws the lines and buttons.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            if (withdrawalsummary.getStatus() != 'N') {
                JOptionPane.showMessageDialog(this, "Can only approve memos which are NEW.");
                entityManager.getTransaction().rollback();
            } else {
                withdrawalsummary.setStatus('A');
                // The logged-in user is merged first so the header refers to an instance managed
                // by this entity manager.
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new java.util.Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been approved.");
            }
            rowSelectionChanged();
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base form makes the new header; setting the type here lets performFilter's type
        // condition find the memo once saved.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        withdrawalsummary.setTypeCode(TYPE_CODE);
        return withdrawalsummary;
    }

    /** A new memo gets its number and the Memo row of that number; every line carries the Memo. */
    @Override
    protected void customSave() {
        // In ADD the number comes from the "SM-" series and a Memo with that same number is
        // persisted. Otherwise the existing Memo is found by the header's number. Either way every
        // current line, including ones added while editing, is pointed at it.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        Memo memo;
        if (formState == FormState.ADD) {
            withdrawalsummary.setWithdrawalNo(generateSeries(TYPE_CODE + "-"));
            memo = new Memo();
            memo.setMemoNo(withdrawalsummary.getWithdrawalNo());
            entityManager.persist(memo);
        } else {
            memo = entityManager.find(Memo.class, withdrawalsummary.getWithdrawalNo());
        }
        for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
            withdrawal.setMemoNo(memo);
        }
    }

    @Override
    protected void customDelete() {
        // release touches only the receiving line's list, never the header list this loop walks.
        // The Memo is looked up by the header's number once its lines and the header are marked
        // for removal.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
            release(withdrawal);
        }
        entityManager.remove(withdrawalsummary);
        entityManager.remove(entityManager.find(Memo.class, withdrawalsummary.getWithdrawalNo()));
    }

    @Override
    protected void rowSelectionChanged() {
        // Clears the old memo's lines first, so with no row selected the lines table stays empty.
        // A fresh row sorter drops any sort left over from the last memo.
        withdrawalList.clear();
        withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        if (summaryTable.getSelectedRow() != -1) {
            withdrawalList.addAll(((Withdrawalsummary) fetchEntityFromList()).getWithdrawalList());
        }
        // Runs before the base class handles the selection, so the edit and approve buttons follow
        // the memo now selected.
        updateButtonState();
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // Quantity and Price open for editing only outside NORMAL. Status is blank while editing
        // or with nothing selected, which turns Edit and Approve off. E.g. an approved memo in
        // NORMAL enables Edit only with the title's "Edit Approved" right, and Approve stays off.
        enableColumn(withdrawalTable, "Quantity", formState != FormState.NORMAL);
        enableColumn(withdrawalTable, "Price", formState != FormState.NORMAL);
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        char status = formState == FormState.NORMAL && withdrawalsummary != null ? withdrawalsummary.getStatus() : ' ';
        editButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")
                || status == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
        approveButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
    }

    @Override
    protected void setFormState(FormState formState) {
        // Buttons are recomputed after the base class has applied the new state, so formState
        // already holds it.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Builds a JPQL query with a named parameter for each filled filter. The type is always
        // part of it. Search text "12" matches "%12%" in the memo or reference number, both date
        // bounds are inclusive, status is its first letter, and results come back in memo number
        // order.
        withdrawalsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder("SELECT w FROM Withdrawalsummary w WHERE w.typeCode = :type ");
        param.put("type", TYPE_CODE);
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (w.withdrawalNo LIKE :search OR w.documentNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (siteFilter.getEntity() != null) {
            query.append("AND w.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND w.deliveryDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND w.deliveryDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (!statusFilter.getSelectedItem().equals("All")) {
            query.append("AND w.status = :status ");
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }
        query.append("ORDER BY w.withdrawalNo");
        Query withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        // Binds exactly the parameters collected above, so each condition added to the query has
        // its value.
        for (String key : param.keySet()) {
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
    }
}
