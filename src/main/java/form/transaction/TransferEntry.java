/*
 * Swing window for entering stock transfers between two sites, run as either a transfer-in or a
 * transfer-out form chosen when it is built. The left side lists headers (Transfersummary) loaded
 * by performFilter. Selecting a header refills the detail table from that header's Transfer rows
 * in rowSelectionChanged, while beans bindings tie the header fields to summaryTable's selected
 * element. Add, edit, save, delete and filter go through BaseTransaction, which the constructor
 * supplies with this form's tables, lists, buttons and entity manager; this class then adds the
 * transfer rules through canSave, customSave, performDelete and the button handlers. One
 * EntityManager serves every handler, and approve and delete end its transaction with commit or
 * rollback once performEdit(entityManager, ...) has returned true.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Item;
import entity.Itemitem;
import entity.Receiving;
import entity.Transfer;
import entity.Transfersummary;
import entity.Withdrawal;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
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
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.TransferOutItemDialog;
import lookup.WithdrawalAddDialog;

import net.sf.jasperreports.engine.JRException;

import renderer.QuantityRenderer;

public final class TransferEntry extends BaseTransaction {

    /**
     * Mode of the form. The constructor, adding items, approving, column enabling, canSave and
     * customSave each branch on it, so a new mode would need handling in all of those places.
     */
    public static enum FormFunction {

        TransferIN, TransferOUT
    };
    /**
     * DR # at the start of the current edit. canSave checks the DR # of a new record always.
     */
    private String oldNo = "";

    /**
     * Assigned once in the constructor and never reassigned in this class; every mode check reads
     * this field.
     */
    FormFunction formFunction;

    List<String> itemcodes;

    private JButton addButton;

    private JButton addItemButton;

    /**
     * Off by default; only updateButtonState turns it on, for a selected New header in NORMAL
     * state when the user holds the approve right.
     */
    private JButton approveButton;

    /**
     * Shows the approver stored by the approve handler, which writes it to the header rather than
     * to this field.
     */
    private BaseLookup approvedByField;

    private JDateChooser approvedDateField;

    private JTextField branchNoField;

    private JButton cancelButton;

    private JTextField controlNumberField;

    private JButton copyButton;

    private JButton deleteButton;

    private JButton deleteDetailButton;

    private JDateChooser documentDateField;

    private JTextField documentNoField;

    private JButton editButton;

    /**
     * Created in initComponents from the "PU" persistence unit, or left null at design time, and
     * handed to the base class. The queries, finds, persists, removes, merges and transactions in
     * this form all use it, as do the report calls.
     */
    private EntityManager entityManager;

    private JButton filterButton;

    private JDateChooser fromDateFilter;

    private BaseLookup itemCodeFilter;

    private BaseLookup itemGroupCodeFilter;

    private JLabel jLabel1;

    private JLabel jLabel10;

    private JLabel jLabel11;

    private JLabel jLabel12;

    private JLabel jLabel13;

    private JLabel jLabel14;

    private JLabel jLabel15;

    private JLabel jLabel16;

    private JLabel jLabel17;

    private JLabel jLabel18;

    private JLabel jLabel19;

    private JLabel jLabel2;

    private JLabel jLabel20;

    private JLabel jLabel21;

    private JLabel jLabel22;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JLabel jLabel6;

    private JLabel jLabel7;

    private JLabel jLabel8;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JScrollPane jScrollPane1;

    private JScrollPane jScrollPane3;

    private JSeparator jSeparator1;

    private JSeparator jSeparator2;

    private BaseLookup preparedByField;

    private JButton printButton;

    /**
     * Pull-out slip button; the constructor hides it in IN mode, so it is only usable for
     * transfer-out.
     */
    private JButton printButton1;

    private JButton printListButton;

    private JTextField remarksField;

    private JDateChooser requestDateField;

    private JButton saveButton;

    private JTextField searchFilter;

    /**
     * Sender filter. In OUT mode the constructor sets it to the user's own site and disables it
     * unless the user holds "Site - View All".
     */
    private BaseLookup site1Filter;

    /**
     * Receiver filter. In IN mode the constructor sets it to the user's own site and disables it
     * unless the user holds "Site - View All".
     */
    private BaseLookup site2Filter;

    /**
     * Sending site of the selected header. Adding items is refused until it is set, because both
     * item dialogs are opened for this site and canSave counts stock there.
     */
    private BaseLookup siteCode1Field;

    private BaseLookup siteCodeField2;

    /**
     * Its item texts are compared by string in performFilter, so they double as the status codes'
     * keys.
     */
    private JComboBox statusFilter;

    private JTable summaryTable;

    private JDateChooser toDateFilter;

    /**
     * Observable list bound to transferTable holding the selected header's details only.
     * rowSelectionChanged and customSave clear and refill it from the header's own list, so a
     * detail that is not also in the header's list disappears at the next refill. The add-item
     * handler caps it at 12 rows.
     */
    private List<Transfer> transferList;

    private JTextField transferNoField;

    private Query transferQuery;

    /**
     * Column indices follow the detail binding order: 1 is the item code read by the add-item
     * filter, and 2 is Item Name, the column selected after adding or deleting a detail.
     */
    private JTable transferTable;

    /**
     * Observable list bound to summaryTable; performFilter clears and refills it, and every header
     * field is bound to the table's selected element from this list.
     */
    private List<Transfersummary> transfersummaryList;

    /**
     * Replaced by a fresh query on each performFilter run; the one built in initComponents only
     * yields the empty starting list.
     */
    private Query transfersummaryQuery;

    private BaseLookup updatedByField;

    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    /** Creates new form TransferEntry */
    public TransferEntry(TransferEntry.FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();

        // Hands the form's controls and data to the base class. This has to follow initComponents,
        // which creates each of these objects; called earlier, every argument would still be null.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(transfersummaryList);
        setBaseClass(Transfersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // Registers which controls the base class may unlock: the two site lookups are in both the
        // on-add and the always group, the remaining header fields and the two detail buttons only
        // in the always group.
        addBaseEditableOnAdd(siteCode1Field);
        addBaseEditableAlways(siteCode1Field);
        addBaseEditableOnAdd(siteCodeField2);
        addBaseEditableAlways(siteCodeField2);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(branchNoField);
        addBaseEditableAlways(controlNumberField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(requestDateField);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // Starts the list on New headers, so the first load below shows only status 'N'.
        statusFilter.setSelectedItem("New");

        // IN mode pins the receiver filter to the user's site and hides the pull-out slip button
        // and the OF number field with its label; OUT mode pins the sender filter instead. Without
        // "Site - View All" the pinned filter is disabled, so the user cannot widen the list
        // beyond their own site.
        if (formFunction == FormFunction.TransferIN) {
            printButton1.setVisible(false);
            controlNumberField.setVisible(false);
            jLabel22.setVisible(false);
            site2Filter.setEntity(LoginInfo.getUser().getSiteCode());
            if (!LoginInfo.hasRights("Site - View All")) {
                site2Filter.setEnabled(false);
            }
        } else {
            site1Filter.setEntity(LoginInfo.getUser().getSiteCode());
            if (!LoginInfo.hasRights("Site - View All")) {
                site1Filter.setEnabled(false);
            }

        }
        // Loads the header list once with the defaults just set; null stands in for the event
        // because no button was pressed.
        performFilter(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // At design time no persistence unit is opened and both lists are empty, so the form
        // builder can render the window without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Both starting queries use WHERE 0 = 1 and so return nothing; the bound lists start empty
        // until performFilter and rowSelectionChanged fill them.
        transfersummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transfersummary t WHERE 0 = 1");
        transfersummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(transfersummaryQuery.getResultList());
        transferQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transfer t WHERE 0 = 1");
        transferList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(transferQuery.getResultList());
        jSeparator2 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        preparedByField = new BaseLookup();
        transferNoField = new JTextField();
        requestDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        remarksField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        transferTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();
        siteCode1Field = new BaseLookup();
        siteCodeField2 = new BaseLookup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        printButton = new JButton();
        approveButton = new JButton();
        copyButton = new JButton();
        documentNoField = new JTextField();
        jLabel14 = new JLabel();
        approvedByField = new BaseLookup();
        jLabel18 = new JLabel();
        documentDateField = new JDateChooser();
        jLabel19 = new JLabel();
        approvedDateField = new JDateChooser();
        jLabel7 = new JLabel();
        updatedByField = new BaseLookup();
        jLabel20 = new JLabel();
        branchNoField = new JTextField();
        jLabel21 = new JLabel();
        printButton1 = new JButton();
        controlNumberField = new JTextField();
        jLabel22 = new JLabel();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        jLabel4 = new JLabel();
        site1Filter = new BaseLookup();
        site2Filter = new BaseLookup();
        jLabel8 = new JLabel();
        statusFilter = new JComboBox<String>();
        jLabel5 = new JLabel();
        filterButton = new JButton();
        itemGroupCodeFilter = new BaseLookup();
        jLabel11 = new JLabel();
        printListButton = new JButton();

        jSeparator2.setName("jSeparator2"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Seven read-only columns. Index 4 is Transfer Date, 5 the Status character and 6 the
        // Boolean Check (received) column; the renderer and width settings below address them by
        // index, so reordering these bindings shifts which column gets which setting.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, transfersummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transferNo}"));
        columnBinding.setColumnName("Transfer No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode1.siteName}"));
        columnBinding.setColumnName("From");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode2.siteName}"));
        columnBinding.setColumnName("To");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("DR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transferDate}"));
        columnBinding.setColumnName("Transfer Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${received}"));
        columnBinding.setColumnName("Check");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column 6, the Check column, is held to 10 pixels wide so the checkbox takes minimal
        // room; the count test avoids indexing columns that do not exist.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
            summaryTable.getColumnModel().getColumn(6).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(6).setMaxWidth(10);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field follows summaryTable's selected element through a READ_WRITE binding,
        // so typing in a field writes straight into the selected Transfersummary. Null or
        // unreadable source values show as null in lookups and as an empty string in text fields.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        transferNoField.setEnabled(false);
        transferNoField.setName("transferNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.transferNo}"), transferNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "transferNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.transferDate}"), requestDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "requestDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setFont(new java.awt.Font("sansserif", 1, 12)); // NOI18N
        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Transfer No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setText("Transfer Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        transferTable.setAutoCreateRowSorter(true);
        transferTable.setName("transferTable"); // NOI18N
        transferTable.setRowHeight(20);

        // Detail table binding; column order is Seq, Item Code, Item Name, Request, Received,
        // Variance, Remarks, and the code below and in the handlers refers to several of these by
        // index or by name.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, transferList, transferTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("Seq");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Bound as not editable here; updateButtonState later toggles the Request, Received and
        // Remarks columns by name through enableColumn depending on mode and form state.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requested}"));
        columnBinding.setColumnName("Request");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Variance is computed by the EL expression rather than stored, e.g. requested 10 and
        // received 7 show 3. It is the only column bound without a column class.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requested - quantity}"));
        columnBinding.setColumnName("Variance");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(transferTable);
        // Request, Received and Variance (columns 3 to 5) get a two-decimal editor and
        // QuantityRenderer; with the pattern #,##0.00 a value of 1234.5 edits as 1,234.50. Item
        // Name and Remarks are only widened.
        if (transferTable.getColumnModel().getColumnCount() > 0) {
            transferTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            transferTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            transferTable.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
            transferTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            transferTable.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
            transferTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
            transferTable.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
            transferTable.getColumnModel().getColumn(6).setPreferredWidth(150);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        siteCode1Field.setLookupType(BaseLookup.LookupType.Site);
        siteCode1Field.setName("siteCode1Field"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode1}"), siteCode1Field, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCode1FieldEntity");
        bindingGroup.addBinding(binding);

        // The receiving-site lookup gets an extra clause that tests the last character of the site
        // code against 'C' and 'M', narrowing which sites it offers.
        siteCodeField2.setFilter("AND RIGHT(site.SiteCode, 1) = 'C' OR RIGHT(site.SiteCode, 1) = 'M'");
        siteCodeField2.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField2.setName("siteCodeField2"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode2}"), siteCodeField2, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeField2Entity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("From:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentNoField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                documentNoFieldActionPerformed(evt);
            }
        });

        jLabel14.setText("DR #:");
        jLabel14.setName("jLabel14"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Approved By:");
        jLabel18.setName("jLabel18"); // NOI18N

        documentDateField.setDateFormatString(dateTimeFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel19.setText("Document Date:");
        jLabel19.setName("jLabel19"); // NOI18N

        approvedDateField.setDateFormatString(dateTimeFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel7.setText("Approved Date:");
        jLabel7.setName("jLabel7"); // NOI18N

        updatedByField.setEnabled(false);
        updatedByField.setLookupType(BaseLookup.LookupType.User);
        updatedByField.setName("updatedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.updatedID}"), updatedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("Modified By:");
        jLabel20.setName("jLabel20"); // NOI18N

        branchNoField.setEnabled(false);
        branchNoField.setName("branchNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.branchNo}"), branchNoField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        branchNoField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                branchNoFieldActionPerformed(evt);
            }
        });

        jLabel21.setText("Interbranch DR:");
        jLabel21.setName("jLabel21"); // NOI18N

        // Prints the pull-out slip for the selected header; the constructor hides this button in
        // IN mode.
        printButton1.setText("Pull Out Slip");
        printButton1.setName("printButton1"); // NOI18N
        printButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButton1ActionPerformed(evt);
            }
        });

        controlNumberField.setEnabled(false);
        controlNumberField.setName("controlNumberField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.controlNumber}"), controlNumberField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        controlNumberField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                controlNumberFieldActionPerformed(evt);
            }
        });

        jLabel22.setText("OF Number:");
        jLabel22.setName("jLabel22"); // NOI18N

        // Entry panel layout: header fields in three label-and-field columns, the action button
        // row, a separator, then the detail table with Add Item and Delete Detail beneath it.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane3, GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addItemButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addComponent(jSeparator1, GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(printButton1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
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
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2)
                            .addComponent(jLabel14)
                            .addComponent(jLabel21)
                            .addComponent(jLabel22))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(branchNoField, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel20))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(siteCode1Field, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                                    .addComponent(transferNoField)
                                    .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                                    .addComponent(remarksField))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel12, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel18, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addComponent(jLabel19, GroupLayout.Alignment.TRAILING)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel7))
                            .addComponent(controlNumberField, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(siteCodeField2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addComponent(requestDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(approvedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                                .addComponent(documentDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(updatedByField, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE))
                            .addComponent(approvedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))))
                .addGap(6, 6, 6))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(transferNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(requestDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCode1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)
                        .addComponent(jLabel18))
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel7))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel20)
                            .addComponent(branchNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(controlNumberField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(updatedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton)
                    .addComponent(approveButton)
                    .addComponent(copyButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(printButton1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addItemButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Gives each label the same height as its field so the pairs line up on one row.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, remarksField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {requestDateField, transferNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, siteCode1Field});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, siteCodeField2});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel13, preparedByField});

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel4.setText("Sender:");
        jLabel4.setName("jLabel4"); // NOI18N

        site1Filter.setLookupType(BaseLookup.LookupType.Site);
        site1Filter.setName("site1Filter"); // NOI18N

        site2Filter.setLookupType(BaseLookup.LookupType.Site);
        site2Filter.setName("site2Filter"); // NOI18N

        jLabel8.setText("Receiver:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The strings here are matched by text in performFilter: "All" skips the status clause,
        // "New" and "Approved" map to 'N' and 'A', and any other entry maps to 'C'. Renaming an
        // entry therefore changes which status it filters.
        statusFilter.setModel(new DefaultComboBoxModel<String>(new String[] { "All", "New", "Approved", "Cancelled" }));
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        itemGroupCodeFilter.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeFilter.setName("itemGroupCodeFilter"); // NOI18N

        jLabel11.setText("Item Group:");
        jLabel11.setName("jLabel11"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        // Filter panel layout: item, item group, sender and receiver lookups, the date range,
        // search text and status, with Print and Load at the bottom right.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel17)
                            .addComponent(jLabel10)
                            .addComponent(jLabel4)
                            .addComponent(jLabel11))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(itemCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(site1Filter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(fromDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                                    .addComponent(searchFilter, GroupLayout.Alignment.LEADING))
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGap(19, 19, 19)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(jLabel5)
                                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                                            .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGap(7, 7, 7)
                                        .addComponent(jLabel8)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(site2Filter, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))
                            .addComponent(itemGroupCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(printListButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel11)
                    .addComponent(itemGroupCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(site1Filter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(site2Filter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel15)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(printListButton))
                .addGap(0, 0, 0))
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, site1Filter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel8, site2Filter});

        // Content pane: the filter panel above the header list on the left, and the entry panel on
        // the right taking the full height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 630, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE)
        );

        // Binds every binding added to the group. The two table bindings were already bound when
        // created, which is why their columns existed for the renderer and width settings earlier.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each picked item becomes a new Transfer priced at the item's sellingPrice1, or 0 when that
     * is null. IN mode lists items through TransferOutItemDialog, excluding the item codes already
     * shown in the table; OUT mode uses WithdrawalAddDialog, excluding the items of details not
     * yet saved. Both dialogs are opened for the header's From site.
     */
    private void addItemButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addItemButtonActionPerformed
        // Adds details to the selected header. The button refuses once the detail list already
        // holds 12 rows, and picks beyond the 12th row are not added.
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        if (transferList.size() < 12) {
            // The From site is required first because both dialogs are opened for that site's
            // code; without it the user only sees the value-required message.
            if (transfersummary.getSiteCode1() == null) {
                JOptionPane.showMessageDialog(this, transfersummary.msgValueRequired("From"));
            } else {
                if (formFunction == FormFunction.TransferIN) {
                    StringBuilder filter = new StringBuilder();
                    // Builds a parenthesised list of the quoted item codes (column 1) of every view
                    // row, e.g. ('A1', 'B2'). With no rows the filter stays empty.
                    for (int i = 0; i < transferTable.getRowCount(); i++) {
                        if (i == 0) {
                            filter.append("('").append(transferTable.getValueAt(i, 1).toString()).append("'");
                        } else {
                            filter.append(", '").append(transferTable.getValueAt(i, 1).toString()).append("'");
                        }
                        if (i == transferTable.getRowCount() - 1) {
                            filter.append(")");
                        }
                    }
                    // The dialog receives the From site's code and the quoted list built above;
                    // picks are read from getPrimaryKeyList right after setVisible(true) returns.
                    TransferOutItemDialog itemDialog = new TransferOutItemDialog(null, transfersummary.getSiteCode1().getSiteCode(), filter.toString(), getBaseEntityManager());
                    Point p = addItemButton.getLocationOnScreen();
                    // Places the dialog's bottom-right corner at the button's right edge, 5 pixels
                    // above it. For example, a button at (700, 500) that is 100 wide and a 400x300
                    // dialog give (700 - 400 + 100, 500 - 300 - 5) = (400, 195).
                    p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
                    itemDialog.setLocation(p);
                    itemDialog.loadData();
                    itemDialog.setVisible(true);
                    // The loop also stops once the list holds 12 details, e.g. with 10 rows and 5
                    // picks only the first 2 picks are added.
                    for (int i = 0; i < itemDialog.getPrimaryKeyList().size() && transferList.size() < 12; i++) {
                        Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));
                        // refresh reloads the item's state from the database, so the selling price
                        // read below is current rather than a value cached in this long-lived
                        // entity manager.
                        entityManager.refresh(item);

                        Transfer transfer = new Transfer();
                        // The detail points at the header and is added to the header's own list as
                        // well as to transferList; customSave rebuilds transferList from the
                        // header's list, so a detail left out of it would vanish from the table
                        // after saving.
                        transfer.setTransferNo(transfersummary);
                        transfersummary.getTransferList().add(transfer);
                        transfer.setItemCode(item);
                        if (item.getSellingPrice1() != null) {
                            transfer.setPrice(item.getSellingPrice1());
                        } else {
                            transfer.setPrice(0d);
                        }
                        // Seq is one more than the seq of the last row in the list, e.g. rows 1,
                        // 2, 3 give 4; an empty list starts at 1.
                        if (transferList.isEmpty()) {
                            transfer.setSeq(1);
                        } else {
                            transfer.setSeq(transferList.get(transferList.size() - 1).getSeq() + 1);
                        }
                        transferList.add(transfer);
                        // Selects the new last row and its Item Name column so the user sees which
                        // item was added.
                        selectRow(transferTable, transferList.size() - 1);
                        transferTable.requestFocusInWindow();
                        transferTable.setColumnSelectionInterval(2, 2);
                    }
                } else {
                    // OUT mode excludes only details without a transfer ID, i.e. not yet saved;
                    // each adds a clause of the form AND item.ItemCode <> 'X' for its item code X,
                    // and with no such details the filter is empty.
                    StringBuilder filter = new StringBuilder();
                    for (Transfer transfer : transferList) {
                        if (transfer.getTransferID() == null) {
                            filter.append(" AND item.ItemCode <> '").append(transfer.getItemCode().getItemCode()).append("' ");
                        }
                    }
                    WithdrawalAddDialog outItemDialog = new WithdrawalAddDialog(null, transfersummary.getSiteCode1().getSiteCode(), filter.toString(), getBaseEntityManager());
                    java.awt.Point p = addItemButton.getLocationOnScreen();
                    p.move(p.x - outItemDialog.getWidth() + addItemButton.getWidth(), p.y - outItemDialog.getHeight() - 5);
                    outItemDialog.setLocation(p);
                    outItemDialog.setVisible(true);
                    for (int i = 0; i < outItemDialog.getPrimaryKeyList().size() && transferList.size() < 12; i++) {
                        Item item = entityManager.find(Item.class, outItemDialog.getPrimaryKeyList().get(i));
                        entityManager.refresh(item);

                        Transfer transfer = new Transfer();
                        transfer.setTransferNo(transfersummary);
                        transfersummary.getTransferList().add(transfer);
                        transfer.setItemCode(item);
                        if (item.getSellingPrice1() != null) {
                            transfer.setPrice(item.getSellingPrice1());
                        } else {
                            transfer.setPrice(0d);
                        }
                        if (transferList.isEmpty()) {
                            transfer.setSeq(1);
                        } else {
                            transfer.setSeq(transferList.get(transferList.size() - 1).getSeq() + 1);
                        }

                        transferList.add(transfer);
                        selectRow(transferTable, transferList.size() - 1);
                        transferTable.requestFocusInWindow();
                        transferTable.setColumnSelectionInterval(2, 2);
                    }
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "Cannot add more than 12 items.");
        }
    }//GEN-LAST:event_addItemButtonActionPerformed

    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Selected view rows are converted to model rows and collected first, because each removal
        // changes the table and would shift the selected indices if they were read during the
        // loop.
        List<Transfer> list = new ArrayList<Transfer>();
        for (int i = 0; i < transferTable.getSelectedRows().length; i++) {
            list.add(transferList.get(transferTable.convertRowIndexToModel(transferTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // The row count is checked before each removal, so selecting every row deletes all but
            // one: with 3 rows all selected, two are removed and the message appears once for the
            // third.
            if (transferTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Transfer transfer = list.get(i);
                // The detail leaves the display list, the entity manager and the header's list,
                // and the remaining rows are renumbered 1..n in list order; e.g. deleting seq 2 of
                // 1, 2, 3 leaves 1, 2.
                transferList.remove(transfer);
                entityManager.remove(transfer);
                int count = 0;
                for (Transfer t : transferList) {
                    count += 1;
                    t.setSeq(count);
                }
                Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
                transfersummary.getTransferList().remove(transfer);
                // Selects the last remaining row and its Item Name column after each removal.
                selectRow(transferTable, transferList.size() - 1);
                transferTable.requestFocusInWindow();
                transferTable.setColumnSelectionInterval(2, 2);
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints the selected header's transfer report by its transfer number; report errors are shown
     * in a message box instead of propagating.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        try {
            ReportLoader.showTransfer(transfersummary.getTransferNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        // Nothing happens unless performEdit returns true. After that every branch either commits
        // or rolls back, and rowSelectionChanged then reloads the details and button state for the
        // result.
        if (performEdit(entityManager, summaryTable, transfersummaryList)) {
            Transfersummary t = (Transfersummary) fetchEntityFromList();
            boolean hasReceivedZero = false;
            // Scans the details for a Received quantity of exactly 0; this only blocks approval in
            // IN mode, OUT mode ignores it.
            for (Transfer transfer : t.getTransferList()) {
                if (transfer.getQuantity() == 0) {
                    hasReceivedZero = true;
                    break;
                }
            }
            // Only a New header ('N') can be approved; Approved or Cancelled headers roll the
            // opened transaction back.
            if (t.getStatus() != 'N') {
                JOptionPane.showMessageDialog(this, "Can only approve transfers which are NEW.");
                entityManager.getTransaction().rollback();
            } else if (hasReceivedZero && formFunction == FormFunction.TransferIN) {
                JOptionPane.showMessageDialog(this, "Can only approve transfers that don't have zero received.");
                entityManager.getTransaction().rollback();
            } else {
                t.setStatus('A');
                // merge returns the user instance managed by this entity manager, so the approver
                // refers to a managed entity rather than the one held by LoginInfo.
                t.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                t.setApprovedDate(new java.util.Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, t.getTransferNo() + " has been approved.");
            }
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        Transfersummary source = (Transfersummary) fetchEntityFromList();
        // Copy starts a new header through the base add and copies only each detail's item.
        // Request, received quantity and price are not copied; seq numbers the copies 1..n.
        Transfersummary destination = (Transfersummary) super.performAdd(null);
        for (Transfer sourceDetail : source.getTransferList()) {
            Transfer destinationDetail = new Transfer();
            destinationDetail.setTransferNo(destination);
            destinationDetail.setItemCode(sourceDetail.getItemCode());
            destinationDetail.setSeq(destination.getTransferList().size() + 1);
            destination.getTransferList().add(destinationDetail);
            // The copy goes into both lists, since transferList feeds the table and customSave
            // later rebuilds that table from the header's list.
            transferList.add(destinationDetail);
        }
        // Moves focus to the From site, which must be set before details can be added to the copy.
        siteCode1Field.requestFocusInWindow();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void documentNoFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_documentNoFieldActionPerformed
    }//GEN-LAST:event_documentNoFieldActionPerformed

    private void branchNoFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_branchNoFieldActionPerformed
    }//GEN-LAST:event_branchNoFieldActionPerformed

    /**
     * Prints the pull-out slip for the selected header's transfer number, showing report errors in
     * a message box.
     */
    private void printButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButton1ActionPerformed
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        try {
            ReportLoader.showPullOutSlip(transfersummary.getTransferNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButton1ActionPerformed

    private void controlNumberFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_controlNumberFieldActionPerformed
    }//GEN-LAST:event_controlNumberFieldActionPerformed

    /**
     * Prints the header list exactly as currently loaded into summaryTable's model, i.e. the
     * result of the last filter, through the "TransferList" report.
     */
    private void printListButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printListButtonActionPerformed
        try {
            ReportLoader.loadReport("TransferList", summaryTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printListButtonActionPerformed

    /**
     * Always permits deletion; the only precondition, that a row is selected, is checked in
     * performDelete.
     */
    @Override
    protected boolean canDelete() {

        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // Clears the details first so that, with nothing selected, the detail table ends up empty.
        transferList.clear();
        // A fresh TableRowSorter drops any sort the user applied to the previous header's details.
        transferTable.setRowSorter(new TableRowSorter<TableModel>(transferTable.getModel()));
        transferTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {

            Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
            // Copies the header's details and sorts them by Transfer's natural ordering, so the
            // table order does not depend on the order of the header's list.
            transferList.addAll(transfersummary.getTransferList());
            Collections.sort(transferList);
            // The first detail is selected only for a header that already has a transfer number,
            // which customSave assigns on the first save.
            if (transfersummary.getTransferNo() != null && transferTable.getRowCount() > 0) {
                transferTable.setRowSelectionInterval(0, 0);

            }
            updateButtonState();
        }
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // The header read here is only used inside the selected-row check below, so the
        // empty-selection case never touches it.
        Transfersummary t = (Transfersummary) fetchEntityFromList();
        // First resets everything to the editing layout: Edit and Approve off and the mode's
        // editable columns on. Only for a selected header in NORMAL state are the columns switched
        // off again and the buttons re-enabled by status and rights, so in add or edit state the
        // detail columns stay editable.
        editButton.setEnabled(false);
        if (formFunction == FormFunction.TransferOUT) {
            enableColumn(transferTable, "Request", true);
        }
        enableColumn(transferTable, "Price", true);
        enableColumn(transferTable, "Remarks", true);
        if (formFunction == FormFunction.TransferIN) {
            enableColumn(transferTable, "Received", true);
        }
        approveButton.setEnabled(false);
        if (summaryTable.getSelectedRow() != -1 && formState == FormState.NORMAL) {

            if (formFunction == FormFunction.TransferOUT) {
                enableColumn(transferTable, "Request", false);
            }
            enableColumn(transferTable, "Price", false);
            enableColumn(transferTable, "Remarks", false);

            if (formFunction == FormFunction.TransferIN) {
                enableColumn(transferTable, "Received", false);
            }
            // Approve needs status 'N' plus the "<title> - Approve" right. Edit is allowed for 'N'
            // with "- Edit" or for 'A' with "- Edit Approved"; a Cancelled header ('C') gets
            // neither.
            if (t.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }
            // The pull-out slip button is enabled with the Print right in either mode; in IN mode
            // the constructor has already hidden it.
            if (LoginInfo.hasRights(baseTitle + " - Print")) {
                if (formFunction == FormFunction.TransferOUT) {
                    printButton1.setEnabled(true);
                }
                printButton1.setEnabled(true);
            }
            if (t.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                editButton.setEnabled(true);
            }
            if (t.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                editButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // Remembers the selected detail row so it can be selected again after the base edit has
        // run.
        int row = transferTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(transferTable, row);
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        // The DR # at edit start goes to oldNo, which canSave compares against so that keeping the
        // same number is not reported as a duplicate.
        oldNo = transfersummary.getDocumentNo();


    }

    @Override
    protected boolean canSave() {
        // Runs a DR # check, then checks each detail. A zero request only marks the result false
        // and the loop continues, so several messages can appear; a stock shortfall returns false
        // at once.
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();

        // DR # must be unique across all transfers, checked in OUT mode only. On an edit the check
        // runs only when the number differs from the one captured at edit start, so re-saving a
        // record with its own DR # does not count as a duplicate.
        if (formFunction == FormFunction.TransferOUT
                && (formState == FormState.ADD || !Objects.equals(transfersummary.getDocumentNo(), oldNo)) && transfersummary.getDocumentNo() != null) {
            Query query = entityManager.createQuery("SELECT ts FROM Transfersummary ts WHERE ts.documentNo =:documentNo ");
            query.setParameter("documentNo", transfersummary.getDocumentNo());
            // Without writing the pending edit first, which the query would then find.
            query.setFlushMode(FlushModeType.COMMIT);
            List<Transfersummary> transfersummaryList = query.getResultList();
            if (transfersummaryList.size() > 0) {
                JOptionPane.showMessageDialog(null, "DR # is already exist!");
                return false;
            }
        }

        boolean result = true;
        for (int i = 0; i < transferList.size(); i++) {
            Transfer transfer = transferList.get(i);
            // The comparison is exact: only a request of exactly 0 is rejected here.
            if (transfer.getRequested() == 0d) {
                JOptionPane.showMessageDialog(this, "Request should not be zero.");
                result = false;
            }

            // Only details not yet saved (null transferID) whose item group has an inventory value
            // above 0 are stock-checked, so saved details and items in other groups skip the four
            // queries below.
            if (transfer.getTransferID() == null && transfer.getItemCode().getItemGroupCode().getInventory() > 0) {
                // Stock at the sending site: received and transferred in, less withdrawn and not-cancelled transfers out
                Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item "
                        + " AND r.receivingNo.siteCode = :site ORDER BY r.receivingID");
                query.setParameter("item", transfer.getItemCode());
                query.setParameter("site", transfersummary.getSiteCode1());
                List<Receiving> receivingList = query.getResultList();
                query = entityManager.createQuery("SELECT w FROM Withdrawal w WHERE w.itemCode = :item "
                        + " AND w.withdrawalNo.siteCode = :site ORDER BY w.withdrawalID");
                query.setParameter("item", transfer.getItemCode());
                query.setParameter("site", transfersummary.getSiteCode1());
                List<Withdrawal> withdrawalList = query.getResultList();
                query = entityManager.createQuery("SELECT t FROM Transfer t WHERE t.itemCode = :item AND t.transferNo.siteCode2 = :site ORDER BY t.transferID");
                query.setParameter("item", transfer.getItemCode());
                query.setParameter("site", transfersummary.getSiteCode1());
                // This local list hides the field of the same name only inside this block; the
                // outer loop's size check sits outside the block and still reads the field.
                List<Transfer> transferList = query.getResultList();
                query = entityManager.createQuery("SELECT t FROM Transfer t WHERE t.itemCode = :item AND t.transferNo.siteCode1 = :site ORDER BY t.transferID");
                query.setParameter("item", transfer.getItemCode());
                query.setParameter("site", transfersummary.getSiteCode1());
                List<Transfer> transferList2 = query.getResultList();

                // available = received − withdrawn + quantity received on transfers into this site
                // − requested on non-cancelled transfers out of it. For example receiving 100,
                // withdrawals 30, incoming 20 and outgoing 40 give 50.
                Double quantity = transfer.getRequested();
                double available = 0d;
                for (Receiving receiving : receivingList) {
                    available += receiving.getReceivedQuantity();
                }
                for (Withdrawal withdrawal : withdrawalList) {
                    available -= withdrawal.getReleasedQuantity();
                }
                for (Transfer t : transferList) {
                    available += t.getQuantity();
                }
                for (Transfer t : transferList2) {
                    // Outgoing transfers count only while their header is not Cancelled ('C');
                    // incoming transfers count whatever their status.
                    if (t.getTransferNo().getStatus() != 'C') {
                        available -= t.getRequested();
                    }
                }

                // The test is strict, so a request equal to available passes: with 50 available,
                // 50 is accepted and 60 is refused.
                if (quantity > available) {
                    JOptionPane.showMessageDialog(this, "Item # " + transfer.getSeq() + " has not enough available quantity.");
                    return false;
                }

            }
        }
        return result;
    }

    @Override
    protected void customSave() {
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();

        // On the first save the header gets its number from generateSeries("DR-"); on later saves
        // only the rebuild of the detail list below runs.
        if (formState == FormState.ADD) {
            transfersummary.setTransferNo(generateSeries("DR-"));
            if (formFunction == FormFunction.TransferOUT) {
                // In OUT mode each detail whose item has component rows adds one extra detail per
                // component. The loop walks transferList while adding to the header's list, a
                // different list, so the added rows are not expanded again.
                for (Transfer transfer : transferList) {
                    List<Itemitem> itemitemList = transfer.getItemCode().getItemitemList();
                    if (!itemitemList.isEmpty()) {
                        // The parent's request is read before the loop variable is reused for each
                        // new component row, so every component uses the parent's value: 5 of a
                        // parent with 2 per unit gives a row requesting 10.
                        double quantity = transfer.getRequested();
                        for (Itemitem itemitem : itemitemList) {
                            transfer = new Transfer();
                            transfer.setTransferNo(transfersummary);
                            transfer.setItemCode(itemitem.getItem2());
                            transfer.setRequested(quantity * itemitem.getQuantity());
                            // Component rows are numbered after the existing rows, one past the
                            // header list's current size, and each is persisted explicitly.
                            transfer.setSeq(transfersummary.getTransferList().size() + 1);
                            transfersummary.getTransferList().add(transfer);
                            entityManager.persist(transfer);
                        }
                    }

                }
            }
        }
        // In every state the table list is rebuilt from the header's list and sorted, so component
        // rows added above appear in the table.
        transferList.clear();
        transferList.addAll(transfersummary.getTransferList());
        Collections.sort(transferList);

    }

    @Override
    protected void setFormState(FormState formState) {
        // Each state change also recomputes buttons and columns, so add, edit, save and cancel in
        // the base class update Approve, Edit and the editable detail columns.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else {
            // Deletion needs performEdit to return true first. The header row stays in the
            // database, and the transaction opened for it is committed after confirmation or
            // rolled back when the user declines.
            if (performEdit(entityManager, summaryTable, transfersummaryList)) {
                Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
                if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    // Deleting only marks the transfer as cancelled
                    transfersummary.update();
                    // Once 'C', the header drops out of canSave's outgoing stock count and is
                    // listed only under the Cancelled or All status filter.
                    transfersummary.setStatus('C');
                    entityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, "Record deleted.");
                } else {
                    entityManager.getTransaction().rollback();
                }
            }
        }

        // Runs on every path, including the no-selection message, so buttons reflect the current
        // state.
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Builds a JPQL query over Transfer joined to its header. The inner join means headers
        // without details never match, and DISTINCT keeps a header once however many of its
        // details match. WHERE 1 = 1 lets every optional clause begin with AND.
        transfersummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT transfersummary ");
        query.append("   FROM Transfer transfer ");
        query.append("   JOIN transfer.transferNo transfersummary ");
        query.append("  WHERE 1 = 1 ");
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND transfer.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        if (itemGroupCodeFilter.getEntity() != null) {
            query.append("AND transfer.itemCode.itemGroupCode = :itemGroup ");
            param.put("itemGroup", itemGroupCodeFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND ((transfersummary.transferNo LIKE :search) OR (transfersummary.documentNo LIKE :search)) ");
            // The search text is wrapped in % for a substring match on either the transfer number
            // or the DR #, e.g. "12" matches "DR-0012".
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND transfersummary.transferDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            // Both date bounds are inclusive; either may be left empty to leave that side open.
            query.append("AND transfersummary.transferDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (site1Filter.getEntity() != null) {
            query.append("AND transfersummary.siteCode1 = :fromSite ");
            param.put("fromSite", site1Filter.getEntity());
        }
        if (site2Filter.getEntity() != null) {
            query.append("AND transfersummary.siteCode2 = :toSite ");
            param.put("toSite", site2Filter.getEntity());
        }
        // The status clause is skipped for "All"; "New" and "Approved" bind 'N' and 'A', and any
        // other choice binds 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND transfersummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("New")) {
                param.put("status", 'N');
            } else if (statusFilter.getSelectedItem().toString().equals("Approved")) {
                param.put("status", 'A');
            } else {
                param.put("status", 'C');
            }
        }

        transfersummaryQuery = entityManager.createQuery(query.toString());
        // Parameters are bound by name from the map, so the order in which clauses were appended
        // does not matter.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            transfersummaryQuery.setParameter(key, param.get(key));
        }

        transfersummaryList.addAll(transfersummaryQuery.getResultList());
        // Renumbers each loaded header's details 1..n in their list order inside a transaction;
        // committing writes any changed seq values to the database. With no results no transaction
        // is started.
        if (transfersummaryList.size() > 0) {
            entityManager.getTransaction().begin();
            for (Transfersummary ts : transfersummaryList) {
                int seq = 1;
                for (Transfer t : ts.getTransferList()) {
                    t.setSeq(seq++);
                }
            }
            entityManager.getTransaction().commit();
        }

    }
}
