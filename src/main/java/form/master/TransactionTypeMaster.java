/*
 * Lists transaction type records in a sortable table with code, description and status columns,
 * and shows the selected record's code, description and status in fields beside it. All fields are
 * READ_WRITE bindings on the table's selected element, so editing a field changes the selected
 * entity in place. The constructor passes the table, the observable query result, the entity
 * manager, the binding group and five buttons to inherited BaseForm setters, which drive the
 * buttons. No method in this class enables the fields; they start disabled.
 */
package form.master;

import entity.Transactiontype;

import form.BaseForm;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/** The type codes of receiving and withdrawal documents (receivingsummary/withdrawalsummary.TypeCode). */
public class TransactionTypeMaster extends BaseForm {

    /**
     * The components are created before the inherited setters receive them. The code field is
     * registered as editable only on add, while the description and status fields are registered
     * as always editable.
     */
    public TransactionTypeMaster() {
        initComponents();

        setBaseTable(transactiontypeTable);
        setBaseList(transactiontypeList);
        setBaseClass(Transactiontype.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);

        addBaseEditableOnAdd(typeCodeField);
        addBaseEditableAlways(typeDescField);
        addBaseEditableAlways(statusField);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // A new factory and entity manager for the unit "PU" are created each time a form is
        // built. Unlike a design-time guard, this runs unconditionally.
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Sorted by typeCode. The observable wrapper lets the table binding pick up elements added
        // to or removed from the list.
        transactiontypeList = ObservableCollections.observableList(
                entityManager.createQuery("SELECT t FROM Transactiontype t ORDER BY t.typeCode", Transactiontype.class).getResultList());
        jScrollPane1 = new JScrollPane();
        transactiontypeTable = new JTable();
        jLabel1 = new JLabel();
        typeCodeField = new JTextField();
        jLabel2 = new JLabel();
        typeDescField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox<String>();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        // Clicking a column header re-sorts the view. After that, view row order can differ from
        // the order of transactiontypeList, so any code working with row indices has to convert
        // between them.
        transactiontypeTable.setAutoCreateRowSorter(true);
        transactiontypeTable.setName("transactiontypeTable"); // NOI18N

        // This binding is not bound on its own. The group's bind() call at the end activates it
        // along with the field bindings. The name lets it be looked up in the group.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeList, transactiontypeTable, "transactiontypeTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${typeCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${typeDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Unlike the first two columns, status is shown through statusConverter, so the column
        // displays converted text rather than the raw entity value.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(statusConverter);
        // All three columns are read-only, so edits happen only through the fields.
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jScrollPane1.setViewportView(transactiontypeTable);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // All three editors start disabled here, so a fresh form shows the selected record without
        // allowing changes.
        typeCodeField.setEnabled(false);
        typeCodeField.setName("typeCodeField"); // NOI18N

        // Typed text is written back into the selected entity's typeCode. With no selection, the
        // empty-string fallbacks blank the field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeTable, ELProperty.create("${selectedElement.typeCode}"), typeCodeField, BeanProperty.create("text"), "typeCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        typeDescField.setEnabled(false);
        typeDescField.setName("typeDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeTable, ELProperty.create("${selectedElement.typeDesc}"), typeDescField, BeanProperty.create("text"), "typeDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The combo's items come from statusConverter, which also converts the bound value below,
        // so selected items map back through the same object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Only the unreadable fallback is set here. When the selection path cannot be read, the
        // combo is set to null and shows no status.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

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
        // The table starts at 250 wide and absorbs extra width. Code is fixed at 150, description
        // at 250, and status at its own preferred width. The five buttons sit in a row below the
        // fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(typeDescField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // The table and the form column share one parallel group. An elastic gap above the buttons
        // keeps them at the bottom edge of the table's height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(typeDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(addButton)
                            .addComponent(editButton)
                            .addComponent(deleteButton)
                            .addComponent(saveButton)
                            .addComponent(cancelButton))))
                .addContainerGap())
        );

        // Activates the table binding and all field bindings together, now that the combo model
        // and converters are set.
        bindingGroup.bind();

        // Sizes the window to the layout's preferred sizes.
        pack();
    }

    private BindingGroup bindingGroup;
    /**
     * The manager whose query filled transactiontypeList, so it owns the listed entities.
     */
    private EntityManager entityManager;
    /**
     * The same list is given to the table binding and to setBaseList.
     */
    private List<Transactiontype> transactiontypeList;
    private JScrollPane jScrollPane1;
    private JTable transactiontypeTable;
    private JLabel jLabel1;
    private JTextField typeCodeField;
    private JLabel jLabel2;
    private JTextField typeDescField;
    private JLabel jLabel3;
    /**
     * Declared without a type argument, while the construction above uses JComboBox<String>.
     */
    private JComboBox statusField;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton cancelButton;
}
