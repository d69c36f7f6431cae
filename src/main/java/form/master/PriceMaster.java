package form.master;

import common.LoginInfo;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Item;
import entity.Itemprice;
import entity.Loan;
import entity.Site;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AmountFourDecRenderer;

/**
 * The prices of the selected item: its dated prices (Itemprice), pending ('N') until
 * Item.checkEffectivity applies them on their date, and its per-site prices (Loan rows), which the
 * sales lines read through Item.getItemsiteList().
 */
public class PriceMaster extends BaseForm {

    private JButton addLoanButton;
    private JButton addPriceButton;
    private JButton cancelButton;
    private JButton editButton;
    private javax.persistence.EntityManager entityManager;
    private java.util.List<Item> itemList;
    private javax.persistence.Query itemQuery;
    private JTable itemTable;
    private java.util.List<Itemprice> itempriceList;
    private JTable itempriceTable;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private java.util.List<Loan> loanList;
    private JTable loanTable;
    private JButton removeLoanButton;
    private JButton removePriceButton;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    public PriceMaster() {
        initComponents();
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        addBaseEditableAlways(itempriceTable);
        addBaseEditableAlways(addPriceButton);
        addBaseEditableAlways(removePriceButton);
        addBaseEditableAlways(loanTable);
        addBaseEditableAlways(addLoanButton);
        addBaseEditableAlways(removeLoanButton);
        if (!LoginInfo.hasRights("Item - View Cost")) {
            itempriceTable.getColumnModel().removeColumn(itempriceTable.getColumnModel().getColumn(3));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        Item item = (Item) fetchEntityFromList();
        itempriceList.clear();
        loanList.clear();
        if (item != null) {
            itempriceList.addAll(item.getItempriceList());
            loanList.addAll(item.getItemsiteList());
        }
    }

    /** The item does not cascade to its site prices, so new ones are persisted here. */
    @Override
    protected void customSave() {
        for (Loan loan : loanList) {
            if (!entityManager.contains(loan)) {
                entityManager.persist(loan);
            }
        }
        ((Item) fetchEntityFromList()).checkEffectivity();
        // Itemprice.setStatus fires no event, so the rows are listed again to show it.
        rowSelectionChanged();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.itemCode");
        itemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList()
                : org.jdesktop.observablecollections.ObservableCollections.observableList(itemQuery.getResultList());
        itempriceList = org.jdesktop.observablecollections.ObservableCollections.observableList(new java.util.ArrayList<Itemprice>());
        loanList = org.jdesktop.observablecollections.ObservableCollections.observableList(new java.util.ArrayList<Loan>());
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        itempriceTable = new JTable();
        addPriceButton = new JButton();
        removePriceButton = new JButton();
        jLabel2 = new JLabel();
        jScrollPane3 = new JScrollPane();
        loanTable = new JTable();
        addLoanButton = new JButton();
        removeLoanButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable"); // NOI18N
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemList, itemTable, "itemTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sellingPrice1}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            itemTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        }
        jLabel1.setText("Prices:");
        jLabel1.setName("jLabel1"); // NOI18N
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        itempriceTable.setEnabled(false);
        itempriceTable.setName("itempriceTable"); // NOI18N
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itempriceList, itempriceTable, "itempriceTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${effectivityDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("NSP");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${pickupPrice}"));
        columnBinding.setColumnName("Selling Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cost}"));
        columnBinding.setColumnName("Value");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${priceRemarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(itempriceTable);
        if (itempriceTable.getColumnModel().getColumnCount() > 0) {
            itempriceTable.getColumnModel().getColumn(0).setCellEditor(new DateEditor());
            itempriceTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
            itempriceTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
            itempriceTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
            itempriceTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            itempriceTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
            itempriceTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.0000"));
            itempriceTable.getColumnModel().getColumn(3).setCellRenderer(new AmountFourDecRenderer());
            itempriceTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }
        addPriceButton.setText("+");
        addPriceButton.setName("addPriceButton"); // NOI18N
        addPriceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addPriceButtonActionPerformed(evt);
            }
        });
        removePriceButton.setText("-");
        removePriceButton.setName("removePriceButton"); // NOI18N
        removePriceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removePriceButtonActionPerformed(evt);
            }
        });
        jLabel2.setText("Site Prices:");
        jLabel2.setName("jLabel2"); // NOI18N
        jScrollPane3.setName("jScrollPane3"); // NOI18N
        loanTable.setEnabled(false);
        loanTable.setName("loanTable"); // NOI18N
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, loanList, loanTable, "loanTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(Site.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price1}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price2}"));
        columnBinding.setColumnName("PickUp Disc.");
        columnBinding.setColumnClass(Double.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(loanTable);
        if (loanTable.getColumnModel().getColumnCount() > 0) {
            loanTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox(java.beans.Beans.isDesignTime() ? new Object[0]
                    : entityManager.createQuery("SELECT s FROM Site s ORDER BY s.siteCode").getResultList().toArray())));
            loanTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
            loanTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
            loanTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            loanTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        }
        addLoanButton.setText("+");
        addLoanButton.setName("addLoanButton"); // NOI18N
        addLoanButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLoanButtonActionPerformed(evt);
            }
        });
        removeLoanButton.setText("-");
        removeLoanButton.setName("removeLoanButton"); // NOI18N
        removeLoanButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeLoanButtonActionPerformed(evt);
            }
        });
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(addPriceButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(removePriceButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE))
                                .addComponent(jLabel2)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(addLoanButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(removeLoanButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(editButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup().addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup().addComponent(addPriceButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(removePriceButton))
                                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup().addComponent(addLoanButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(removeLoanButton))
                                                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(editButton)
                                                .addComponent(saveButton).addComponent(cancelButton))))
                        .addContainerGap()));
        bindingGroup.bind();
        pack();
    }

    /** A new price is pending ('N') until its date. */
    private void addPriceButtonActionPerformed(ActionEvent evt) {
        Item item = (Item) fetchEntityFromList();
        Itemprice itemprice = new Itemprice();
        itemprice.setItemCode(item);
        itemprice.setStatus('N');
        itempriceList.add(itemprice);
        item.getItempriceList().add(itemprice);
    }

    private void removePriceButtonActionPerformed(ActionEvent evt) {
        if (itempriceTable.getSelectedRow() != -1) {
            Itemprice itemprice = itempriceList.remove(itempriceTable.convertRowIndexToModel(itempriceTable.getSelectedRow()));
            itemprice.getItemCode().getItempriceList().remove(itemprice);
            entityManager.remove(itemprice);
        }
    }

    /** LoanType 'S' marks a loan row that holds a site's price; LoanDate is the day it was set. */
    private void addLoanButtonActionPerformed(ActionEvent evt) {
        Item item = (Item) fetchEntityFromList();
        Loan loan = new Loan();
        loan.setLoanType('S');
        loan.setLoanDate(new Date());
        loan.setItemCode(item);
        loanList.add(loan);
        item.getItemsiteList().add(loan);
    }

    private void removeLoanButtonActionPerformed(ActionEvent evt) {
        if (loanTable.getSelectedRow() != -1) {
            Loan loan = loanList.remove(loanTable.convertRowIndexToModel(loanTable.getSelectedRow()));
            loan.getItemCode().getItemsiteList().remove(loan);
            entityManager.remove(loan);
        }
    }
}
