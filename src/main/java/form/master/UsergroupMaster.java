/*
 * Keeps user groups and the access rights granted to each. The groups are loaded once through JPA
 * into an observable list shown by a Beans Binding table, and the code, name and status fields are
 * bound to the selected row, so edits go straight into the selected entity. The rights grid is a
 * plain table model that is refilled by a native query each time the selection changes. On save,
 * every usergroupaccess row of the group is deleted and one row is inserted per checked access. A
 * single EntityManager serves both the JPA list and all the native SQL.
 */
package form.master;

import entity.Usergroup;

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
import javax.swing.table.DefaultTableModel;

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
 * The access groups and the rights each holds: the rows of usergroupaccess that LoginInfo reads,
 * shown as a check per row of access.
 */
public class UsergroupMaster extends BaseForm {

    /**
     * initComponents must run first, because it creates every component and the entity manager;
     * the inherited setters below would otherwise receive null.
     */
    public UsergroupMaster() {
        initComponents();

        setBaseTable(usergroupTable);
        setBaseList(usergroupList);
        setBaseClass(Usergroup.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);

        // The code is editable only while adding, because the rights rows are stored under it;
        // name and status may change on every edit.
        addBaseEditableOnAdd(groupCodeField);
        addBaseEditableAlways(groupNameField);
        addBaseEditableAlways(statusField);
    }

    @Override
    protected void rowSelectionChanged() {
        // The group is null when no row is selected. The parameter then becomes SQL NULL,
        // GroupCode = NULL matches nothing, and every access comes back unchecked.
        Usergroup group = (Usergroup) fetchEntityFromList();
        // The LEFT JOIN keeps every access name and fills GroupCode only where this group holds
        // the right. With accesses A and B and one usergroupaccess row for the group on B, the
        // rows are [A, null] and [B, code], shown as A unchecked and B checked.
        List<?> rows = entityManager.createNativeQuery("SELECT access.AccessName, usergroupaccess.GroupCode FROM access"
                + " LEFT JOIN usergroupaccess ON usergroupaccess.AccessName = access.AccessName AND usergroupaccess.GroupCode = ?"
                + " ORDER BY access.AccessName")
                .setParameter(1, group == null ? null : group.getGroupCode())
                .getResultList();
        DefaultTableModel model = (DefaultTableModel) rightsTable.getModel();
        // Clearing first stops the rights of the previously selected group from staying in the
        // grid.
        model.setRowCount(0);
        for (Object row : rows) {
            Object[] columns = (Object[]) row;
            // A non-null GroupCode becomes true, so the Granted column holds only Boolean values,
            // which the cast in customSave relies on.
            model.addRow(new Object[]{columns[0], columns[1] != null});
        }
    }

    /** Writes the checked rights; a new group is stored first, since its rights refer to it. */
    @Override
    protected void customSave() {
        // In ADD state the new entity has not been written yet. The flush sends its INSERT to the
        // database now rather than at commit, so it comes before the native inserts that use its
        // code.
        Usergroup group = (Usergroup) fetchEntityFromList();
        if (formState == FormState.ADD) {
            entityManager.persist(group);
            entityManager.flush();
        }
        // Deleting every right of the group before inserting makes the grid the whole truth:
        // unchecked rows disappear and checked rows are not inserted twice.
        deleteRights(group);
        // Rows are read from the model rather than the view, so the loop index is used as it is;
        // column 0 is the access name and column 1 the Boolean check.
        for (int row = 0; row < rightsTable.getModel().getRowCount(); row++) {
            if ((Boolean) rightsTable.getModel().getValueAt(row, 1)) {
                // Each checked access becomes one row pairing the group code with the access name,
                // which is the shape rowSelectionChanged reads back.
                entityManager.createNativeQuery("INSERT INTO usergroupaccess (GroupCode, AccessName) VALUES (?, ?)")
                        .setParameter(1, group.getGroupCode())
                        .setParameter(2, rightsTable.getModel().getValueAt(row, 0))
                        .executeUpdate();
            }
        }
    }

    @Override
    protected void customDelete() {
        // Removes every usergroupaccess row of the selected group; the group entity itself is not
        // touched here.
        deleteRights((Usergroup) fetchEntityFromList());
    }

    /**
     * Expects a non-null group, since its code is read directly; a group with no rights simply
     * deletes no rows.
     */
    private void deleteRights(Usergroup group) {
        entityManager.createNativeQuery("DELETE FROM usergroupaccess WHERE GroupCode = ?")
                .setParameter(1, group.getGroupCode())
                .executeUpdate();
    }

    /**
     * Builds the components and the bindings; each binding is only added to bindingGroup here and
     * takes effect at the bind call near the end.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // The persistence unit "PU" supplies the manager shared by the group query and all native
        // SQL in this form.
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Wrapping the result in an observable list lets the table binding see rows added to or
        // removed from usergroupList.
        usergroupList = ObservableCollections.observableList(
                entityManager.createQuery("SELECT u FROM Usergroup u ORDER BY u.groupCode", Usergroup.class).getResultList());
        jScrollPane1 = new JScrollPane();
        usergroupTable = new JTable();
        jLabel1 = new JLabel();
        groupCodeField = new JTextField();
        jLabel2 = new JLabel();
        groupNameField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox<String>();
        jScrollPane2 = new JScrollPane();
        rightsTable = new JTable();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        usergroupTable.setAutoCreateRowSorter(true);
        usergroupTable.setName("usergroupTable"); // NOI18N

        // READ_WRITE over an observable list keeps the table in step with the list. Every column
        // below is read-only, so values change only through the fields.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupList, usergroupTable, "usergroupTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        // The status column and the status combo share statusConverter, so both show a status the
        // same way.
        columnBinding.setConverter(statusConverter);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jScrollPane1.setViewportView(usergroupTable);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        groupCodeField.setEnabled(false);
        groupCodeField.setName("groupCodeField"); // NOI18N

        // Bound to the selected row's groupCode. With nothing selected the path is unreadable and
        // the field shows an empty string; a null code also shows as empty.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupTable, ELProperty.create("${selectedElement.groupCode}"), groupCodeField, BeanProperty.create("text"), "groupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        groupNameField.setEnabled(false);
        groupNameField.setName("groupNameField"); // NOI18N

        // Same pattern as the code field: typing writes the name into the selected Usergroup.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupTable, ELProperty.create("${selectedElement.groupName}"), groupNameField, BeanProperty.create("text"), "groupNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The combo's items come from the converter's model, so each choice is a value the
        // converter can map back to a status.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // With no row selected the combo shows no item.
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Column classes String and Boolean make JTable draw the Granted column as check boxes.
        rightsTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Access", "Granted"}) {
            Class[] types = new Class[]{String.class, Boolean.class};

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // A check can be toggled only in the Granted column and only when formState is not
                // NORMAL. formState is read on every call, so entering or leaving edit mode needs
                // no change to the model.
                return columnIndex == 1 && formState != FormState.NORMAL;
            }
        });
        rightsTable.setName("rightsTable"); // NOI18N
        jScrollPane2.setViewportView(rightsTable);
        rightsTable.getColumnModel().getColumn(0).setPreferredWidth(250);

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
                            .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(groupNameField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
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
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(groupNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(addButton)
                            .addComponent(editButton)
                            .addComponent(deleteButton)
                            .addComponent(saveButton)
                            .addComponent(cancelButton))))
                .addContainerGap())
        );

        // Binding happens after all bindings are added, so the table and fields fill from
        // usergroupList only once everything is in place.
        bindingGroup.bind();

        pack();
    }

    private BindingGroup bindingGroup;
    private EntityManager entityManager;
    /**
     * Rows of the group table, each a Usergroup loaded by entityManager.
     */
    private List<Usergroup> usergroupList;
    private JScrollPane jScrollPane1;
    private JTable usergroupTable;
    private JLabel jLabel1;
    private JTextField groupCodeField;
    private JLabel jLabel2;
    private JTextField groupNameField;
    private JLabel jLabel3;
    private JComboBox statusField;
    private JScrollPane jScrollPane2;
    private JTable rightsTable;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton cancelButton;
}
