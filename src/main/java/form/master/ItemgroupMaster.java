/*
 * A Swing form for browsing and editing Itemgroup records loaded through JPA, listed by group
 * code. The constructor builds the widgets, then gives the table, list, entity class, entity
 * manager, binding group and buttons to inherited BaseForm setters and registers the input fields.
 * Beans Binding ties the observable result list to the table's rows and ties four inputs to the
 * selected row: code, description, inventory and a category lookup. The category is held as an
 * entity in a BaseLookup component rather than as text. Every input is read from and written back
 * to the selected Itemgroup.
 */
package form.master;

import entity.Itemgroup;

import form.BaseForm;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import static org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE;

public class ItemgroupMaster extends BaseForm {

    /**
     * Registration depends on initComponents having assigned every field first.
     */
    public ItemgroupMaster() {
        initComponents();

        setBaseTable(itemgroupTable);
        setBaseList(itemgroupList);
        setBaseClass(Itemgroup.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);

        // The code field is added with addBaseEditableOnAdd, while description, category and
        // inventory use addBaseEditableAlways, so the code is kept in a separate group.
        addBaseEditableOnAdd(itemGroupCodeField);
        addBaseEditableAlways(itemGroupDescField);
        // The lookup component is registered the same way as the plain text fields.
        addBaseEditableAlways(categoryCodeField);
        addBaseEditableAlways(inventoryField);
    }

    /**
     * Sets up persistence, widgets, bindings and layout, binding the group only after every
     * binding has been added.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // No database work happens at design time, leaving entityManager null. At run time a new
        // "PU" factory is created and only its entity manager is kept.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // A typed query ordered by itemGroupCode fills an observable list, so the table sees later
        // additions and removals. At design time an empty typed list stands in because there is no
        // entity manager.
        itemgroupList = Beans.isDesignTime() ? Collections.<Itemgroup>emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT i FROM Itemgroup i ORDER BY i.itemGroupCode", Itemgroup.class).getResultList());
        jScrollPane1 = new JScrollPane();
        itemgroupTable = new JTable();
        jLabel1 = new JLabel();
        itemGroupCodeField = new JTextField();
        jLabel2 = new JLabel();
        itemGroupDescField = new JTextField();
        jLabel3 = new JLabel();
        // A BaseLookup rather than a text field, because the category is bound as an entity, not a
        // string.
        categoryCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        inventoryField = new JTextField();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();

        itemgroupTable.setName("itemgroupTable"); // NOI18N

        // READ_WRITE binds the rows to itemgroupList; one row per Itemgroup in the list's order.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(READ_WRITE, itemgroupList, itemgroupTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        // Both columns are read-only, so edits go through the fields on the right.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound immediately so the table's model exists before the field bindings that read its
        // selectedElement are bound.
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemgroupTable);

        jLabel1.setText("Code:");

        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // Follows the selected row's itemGroupCode in both directions.
        Binding binding = Bindings.createAutoBinding(READ_WRITE, itemgroupTable, ELProperty.create("${selectedElement.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("text"));
        // Shows an empty string when no row is selected (the path is unreadable) or the code is
        // null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");

        itemGroupDescField.setName("itemGroupDescField"); // NOI18N

        // Same pattern for the description: selecting a row fills the field, and typing writes
        // back to that Itemgroup.
        binding = Bindings.createAutoBinding(READ_WRITE, itemgroupTable, ELProperty.create("${selectedElement.itemGroupDesc}"), itemGroupDescField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Category:");

        // LookupType.Category sets which kind of record this lookup works with; its behaviour is
        // defined in BaseLookup.
        categoryCodeField.setLookupType(BaseLookup.LookupType.Category);
        categoryCodeField.setName("categoryCodeField"); // NOI18N

        // Binds the lookup's entity property to the selected row's categoryCode, so an entity
        // object, not text, flows both ways.
        binding = Bindings.createAutoBinding(READ_WRITE, itemgroupTable, ELProperty.create("${selectedElement.categoryCode}"), categoryCodeField, BeanProperty.create("entity"));
        // Null, not an empty string, because the target is an entity property; no selection or no
        // category leaves the lookup empty.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Inventory:");

        inventoryField.setName("inventoryField"); // NOI18N

        // The inventory value is shown through the text property, so whatever the entity stores is
        // converted to and from a string by the binding.
        binding = Bindings.createAutoBinding(READ_WRITE, itemgroupTable, ELProperty.create("${selectedElement.inventory}"), inventoryField, BeanProperty.create("text"));
        // Empty text when there is no selection or the inventory is null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Alt+N, Alt+E and Alt+S reach New, Edit and Save; Cancel and Delete have no mnemonic.
        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table starts 300 pixels wide and can grow. The four labels line up on their right
        // edges. Code and inventory are fixed at 120 pixels, while description and category
        // stretch from 250.
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .addPreferredGap(ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2)
                        .addComponent(jLabel3)
                        .addComponent(jLabel4))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addComponent(itemGroupDescField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                        .addComponent(categoryCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                        .addComponent(inventoryField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createSequentialGroup()
                    .addComponent(addButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(editButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(saveButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cancelButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(deleteButton)))
            .addContainerGap()
        );
        // The category row is centre-aligned instead of baseline-aligned like the other rows. The
        // flexible gap above the buttons pins them to the bottom as the window grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(itemGroupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(categoryCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(inventoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the field bindings once the group holds them all; before this the inputs do not
        // follow the selection.
        bindingGroup.bind();

        // Sizes the window to the layout's preferred sizes.
        pack();
    }

    private JButton addButton;
    private JButton cancelButton;
    /**
     * Holds the selected row's category as an entity through its entity property.
     */
    private BaseLookup categoryCodeField;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JTextField inventoryField;
    private JTextField itemGroupCodeField;
    private JTextField itemGroupDescField;
    /**
     * Observable list shared by the table binding and BaseForm; rows added to it appear in the
     * grid.
     */
    private List<Itemgroup> itemgroupList;
    private JTable itemgroupTable;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;
}
