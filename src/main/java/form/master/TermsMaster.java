/*
 * Shows the payment terms as a two-column table on the left and a form on the right for the
 * selected term's code, description, number of days, remarks and status. Beans Binding ties the
 * table to a JPA query result and ties each field to the same property of the table's selected
 * element, so the fields follow the selection and edits write back into that entity. The
 * constructor passes the table, list, entity class, entity manager, binding group and five buttons
 * to inherited BaseForm setters. The add, edit, save, cancel and delete behaviour comes from that
 * inherited code.
 */
package form.master;

import entity.Terms;

import form.BaseForm;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import static org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE;

public class TermsMaster extends BaseForm {

    /**
     * initComponents must run first because it creates every component, the list and the entity
     * manager that the inherited setters below receive. Only the code field is registered through
     * addBaseEditableOnAdd. The other four fields use addBaseEditableAlways. How each group is
     * enabled is decided by BaseForm.
     */
    public TermsMaster() {
        initComponents();

        setBaseTable(termsTable);
        setBaseList(termsList);
        setBaseClass(Terms.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);

        addBaseEditableOnAdd(termCodeField);
        addBaseEditableAlways(termDescField);
        addBaseEditableAlways(numberOfDaysField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(statusField);
    }

    private void initComponents() {
        // The group exists before any binding is built, so each binding can be added as it is
        // created. The group is bound only once, near the end of this method.
        bindingGroup = new BindingGroup();

        // In a GUI builder, Beans.isDesignTime() is true. In that case no persistence unit is
        // opened and the field stays null. At run time, each form creates its own factory and
        // manager for the unit named "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The rows come back sorted by termCode. ObservableCollections wraps the result so that
        // adding or removing list elements fires events and updates the bound table. At design
        // time an empty immutable list stands in, and the table shows no rows.
        termsList = Beans.isDesignTime() ? Collections.<Terms>emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT t FROM Terms t ORDER BY t.termCode", Terms.class).getResultList());
        jScrollPane1 = new JScrollPane();
        termsTable = new JTable();
        jLabel1 = new JLabel();
        termCodeField = new JTextField();
        jLabel2 = new JLabel();
        termDescField = new JTextField();
        jLabel3 = new JLabel();
        numberOfDaysField = new JTextField();
        jLabel4 = new JLabel();
        remarksField = new JTextField();
        jLabel5 = new JLabel();
        statusField = new JComboBox<>();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();

        termsTable.setName("termsTable"); // NOI18N

        // Each element of termsList becomes one row. For example, three Terms give three rows,
        // with columns built from the column bindings added below.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(READ_WRITE, termsList, termsTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${termCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        // Both columns are read-only, so a term can only be changed through the fields on the
        // right.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${termDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(termsTable);

        jLabel1.setText("Code:");

        termCodeField.setName("termCodeField"); // NOI18N

        // The field shows termCode of the selected row and, because the binding is READ_WRITE,
        // typed text is written back into that entity. With no row selected, the path yields
        // nothing, and both fallbacks show an empty string instead.
        Binding binding = Bindings.createAutoBinding(READ_WRITE, termsTable, ELProperty.create("${selectedElement.termCode}"), termCodeField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");

        termDescField.setName("termDescField"); // NOI18N

        binding = Bindings.createAutoBinding(READ_WRITE, termsTable, ELProperty.create("${selectedElement.termDesc}"), termDescField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("No. of Days:");

        numberOfDaysField.setName("numberOfDaysField"); // NOI18N

        // numberOfDays is bound straight to the text property, with no converter set in this file.
        binding = Bindings.createAutoBinding(READ_WRITE, termsTable, ELProperty.create("${selectedElement.numberOfDays}"), numberOfDaysField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Remarks:");

        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(READ_WRITE, termsTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Status:");

        // The combo's items come from the same statusConverter that converts values in the binding
        // below. This keeps the selectable items in line with what the converter produces.
        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        // The converter translates between the entity's status value and the combo's item. When no
        // row is selected, both fallbacks give null, which clears the combo's selection.
        binding = Bindings.createAutoBinding(READ_WRITE, termsTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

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
        // The table's scroll pane starts at 300 wide and takes extra width. Labels are
        // right-aligned next to their fields. Code, days and status stay at 120, while description
        // and remarks start at 250 and grow. The button row sits under the fields.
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
                        .addComponent(jLabel4)
                        .addComponent(jLabel5))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addComponent(termDescField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                        .addComponent(numberOfDaysField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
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
        // The table spans the full height. The elastic gap before the button row pushes the
        // buttons to the bottom while the label and field rows stay at the top.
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
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(termDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(numberOfDaysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binding happens after every binding has been added and the combo model set. This way the
        // first values read from the selected element reach fully set-up components.
        bindingGroup.bind();

        // Sizes the window to the layout's preferred sizes.
        pack();
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * The manager that loaded termsList, so the listed entities belong to it. It is null at design
     * time.
     */
    private EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JTextField numberOfDaysField;
    private JTextField remarksField;
    private JButton saveButton;
    private JComboBox<String> statusField;
    private JTextField termCodeField;
    private JTextField termDescField;
    /**
     * The same instance is given to the table binding and to setBaseList, so changes made through
     * either are visible to both.
     */
    private List<Terms> termsList;
    private JTable termsTable;
    private BindingGroup bindingGroup;
}
