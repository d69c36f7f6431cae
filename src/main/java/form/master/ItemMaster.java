/*
 * A Swing form listing Item records by code in a sortable table, with a read-only code field, an
 * ItemPanel and five action buttons. initComponents opens a JPA entity manager, loads items into
 * an observable list and binds the list to the table. It also binds the code field to the selected
 * row and passes the same entity manager into the ItemPanel. The constructor then registers the
 * table, list, entity class, manager, binding group, buttons and panel with inherited BaseForm
 * setters, and adds the code field with addBaseEditableOnAdd.
 */
package form.master;

import entity.Item;

import form.BaseForm;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ItemPanel;

public class ItemMaster extends BaseForm {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Shared with ItemPanel through its constructor, so both work with one entity manager; null at
     * design time.
     */
    private javax.persistence.EntityManager entityManager;
    private JTextField itemCodeField;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private java.util.List<Item> itemList;
    private ItemPanel itemPanel;
    /**
     * Raw query, hence the unchecked and rawtypes warnings suppressed on initComponents.
     */
    private javax.persistence.Query itemQuery;
    private JTable itemTable;
    private BindingGroup bindingGroup;

    /**
     * The setters below need the widgets initComponents creates, so it has to run first.
     */
    public ItemMaster() {
        initComponents();
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePanel(itemPanel);
        // Only the code field is registered here. Whatever ItemPanel shows is handed over as a
        // unit through setBasePanel.
        addBaseEditableOnAdd(itemCodeField);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Beans.isDesignTime() skips opening the "PU" persistence unit inside a GUI builder. At
        // run time a new factory is created and only its entity manager is kept.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.itemCode");
        // Observable wrapping lets the table pick up rows added to or removed from itemList; the
        // design-time branch has no query to run and falls back to an empty list.
        itemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList()
                : org.jdesktop.observablecollections.ObservableCollections.observableList(itemQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        jLabel1 = new JLabel();
        itemCodeField = new JTextField();
        // Built after entityManager is assigned so the panel receives the live manager, or null at
        // design time.
        itemPanel = new ItemPanel(entityManager);
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        // Header clicks sort the view, so the selected view row may sit at a different index in
        // itemList.
        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable"); // NOI18N
        // Named "itemTableElements" so the group can return it by name; rows follow the query
        // order by itemCode until the user sorts.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemList, itemTable, "itemTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        // Both columns are read-only, so the grid is only for choosing a row.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound at once so the table's model exists before the code field binding, which reads its
        // selectedElement, is bound.
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N
        // Starts disabled, so the code cannot be typed until something re-enables it.
        itemCodeField.setEnabled(false);
        itemCodeField.setName("itemCodeField"); // NOI18N
        // Shows the selected item's code and writes edits back to it. The binding is named
        // "itemCodeFieldText".
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemTable,
                ELProperty.create("${selectedElement.itemCode}"), itemCodeField, BeanProperty.create("text"), "itemCodeFieldText");
        // With no selection, or a null code, the field shows an empty string.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        itemPanel.setName("itemPanel"); // NOI18N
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
        // The table keeps a fixed 250-pixel width. The code field is 200 pixels wide, and the
        // panel starts at 900 and may grow.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                .addComponent(itemPanel, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup().addComponent(addButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)))
                        .addContainerGap()));
        // The code row sits above the panel, with the buttons right below it; only the table
        // stretches vertically, from 400 pixels.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
                                                .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(itemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addButton)
                                                .addComponent(editButton).addComponent(deleteButton).addComponent(saveButton)
                                                .addComponent(cancelButton))))
                        .addContainerGap()));
        // Binds what is left in the group, including the code field binding, once all bindings
        // have been added.
        bindingGroup.bind();
        pack();
    }
}
