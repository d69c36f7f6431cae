/*
 * A Swing form listing Discount records, newest start date first, in a sortable table beside a
 * DiscountPanel and five action buttons. initComponents opens a JPA entity manager, fills an
 * observable list from a query and binds it to the table. It then sets a date renderer on the two
 * date columns and lays everything out. The constructor then passes the table, list, entity class,
 * entity manager, binding group, buttons and panel to inherited BaseForm setters. No field of the
 * panel is bound to the table here.
 */
package form.master;

import entity.Discount;
import entity.Itemgroup;

import form.BaseForm;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.DiscountPanel;

public class DiscountMaster extends BaseForm {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Null when running inside a GUI builder; otherwise the manager that ran discountQuery.
     */
    private javax.persistence.EntityManager entityManager;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private java.util.List<Discount> discountList;
    private DiscountPanel discountPanel;
    /**
     * Kept as a field, but only used once during setup to load discountList.
     */
    private javax.persistence.Query discountQuery;
    private JTable discountTable;
    private BindingGroup bindingGroup;

    /**
     * Registration with BaseForm must follow initComponents, since every passed field is null
     * until it runs.
     */
    public DiscountMaster() {
        initComponents();
        setBaseTable(discountTable);
        setBaseList(discountList);
        setBaseClass(Discount.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        // The panel is registered as a whole with setBasePanel; no individual fields are added as
        // editable.
        setBasePanel(discountPanel);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // At design time no persistence unit is opened; at run time a new factory for "PU" is
        // created and only its entity manager is kept.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The raw Query explains the unchecked warnings suppressed above. Sorting by startDate
        // DESC puts the most recent discount first.
        discountQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT d FROM Discount d ORDER BY d.startDate DESC");
        // Wrapping in an observable list lets the table binding react to rows added or removed
        // later; the design-time branch uses an empty list because no query exists.
        discountList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList()
                : org.jdesktop.observablecollections.ObservableCollections.observableList(discountQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        discountTable = new JTable();
        discountPanel = new DiscountPanel();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        // The auto-created row sorter lets users reorder by clicking headers, so a view row index
        // can differ from its index in discountList.
        discountTable.setAutoCreateRowSorter(true);
        discountTable.setName("discountTable"); // NOI18N
        // The binding is named "discountTableElements", so it can be looked up by that name in the
        // binding group.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, discountList, discountTable, "discountTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemgroupCode}"));
        columnBinding.setColumnName("Item Group");
        // The item group column holds the related Itemgroup object itself, so its display depends
        // on that class's renderer or toString.
        columnBinding.setColumnClass(Itemgroup.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${startDate}"));
        columnBinding.setColumnName("Date Start");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${endDate}"));
        columnBinding.setColumnName("Date End");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Binding now, before the renderers are set, creates the table model's columns; without it
        // the column model would still be empty.
        jTableBinding.bind();
        jScrollPane1.setViewportView(discountTable);
        // Columns follow the order they were added: 0 item group, 1 start date, 2 end date, so
        // indexes 1 and 2 get the date renderer.
        if (discountTable.getColumnModel().getColumnCount() > 0) {
            // dateRenderer is not declared in this class; both date columns share the one
            // instance.
            discountTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            discountTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        }
        discountPanel.setName("discountPanel"); // NOI18N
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
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table keeps a fixed 300-pixel width; the panel stretches over the remaining width,
        // with the button row aligned to its trailing edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(discountPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup().addComponent(addButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)))
                        .addContainerGap()));
        // The table is 400 pixels tall and can grow, while the panel keeps its preferred height
        // with the buttons directly beneath it.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup().addComponent(discountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addButton)
                                                .addComponent(editButton).addComponent(deleteButton).addComponent(saveButton)
                                                .addComponent(cancelButton))))
                        .addContainerGap()));
        // Binds the rest of the group after all bindings have been added.
        bindingGroup.bind();
        pack();
    }
}
