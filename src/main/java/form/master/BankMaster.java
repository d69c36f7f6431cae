/*
 * Builds a Swing master-data screen for Bank entities: a table of banks beside text fields for
 * code, name and branch, plus New, Edit, Save, Cancel and Delete buttons. initComponents loads the
 * banks through a JPA EntityManager into an observable list, binds that list to the table and
 * binds each field to the matching property of the table's selected bank. Selecting a row fills
 * the fields, and typing in a field writes back to that Bank object. The constructor then passes
 * the table, list, entity class, EntityManager, binding group and buttons to BaseForm setters.
 */
package form.master;

import entity.Bank;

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

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import static org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE;

public class BankMaster extends BaseForm {

    public BankMaster() {
        // Must run before the setters below, because every component, the list and the
        // EntityManager they receive are only assigned inside initComponents; calling a setter
        // earlier would pass null.
        initComponents();

        setBaseTable(bankTable);
        setBaseList(bankList);
        setBaseClass(Bank.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);

        // The code field is registered through addBaseEditableOnAdd, while name and branch go
        // through addBaseEditableAlways, so BaseForm receives the code field in a separate group
        // from the other two.
        addBaseEditableOnAdd(bankCodeField);
        addBaseEditableAlways(bankNameField);
        addBaseEditableAlways(branchField);
    }

    /**
     * Creates, binds and lays out every component. bindingGroup is created first because each
     * binding below is added to it, and the group is bound as a whole only after all bindings and
     * the layout exist.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time, for example inside a GUI builder, no EntityManager is opened and the
        // list is an immutable empty list, so the form can be built without a database. At run
        // time each BankMaster creates its own EntityManagerFactory for the persistence unit named
        // "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The result is wrapped in an observable list so that adds and removes on bankList reach
        // the JTableBinding and show up as table rows. ORDER BY fixes only the initial order;
        // later additions appear wherever they are inserted into the list.
        bankList = Beans.isDesignTime() ? Collections.<Bank>emptyList() : ObservableCollections.observableList(entityManager.createQuery("SELECT b FROM Bank b ORDER BY b.bankCode", Bank.class).getResultList());
        jScrollPane1 = new JScrollPane();
        bankTable = new JTable();
        jLabel1 = new JLabel();
        bankCodeField = new JTextField();
        jLabel2 = new JLabel();
        bankNameField = new JTextField();
        jLabel3 = new JLabel();
        branchField = new JTextField();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();

        bankTable.setName("bankTable"); // NOI18N

        // One table row per element of bankList; each column reads a property of that row's Bank
        // through an EL expression.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(READ_WRITE, bankList, bankTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        // Both columns are read-only, so edits go through the bound text fields rather than the
        // table cells.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankName}"));
        columnBinding.setColumnName("Bank Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound right away; the bindingGroup.bind() call at the end then binds the remaining field
        // bindings.
        jTableBinding.bind();
        jScrollPane1.setViewportView(bankTable);

        jLabel1.setText("Code:");

        bankCodeField.setName("bankCodeField"); // NOI18N

        // Shows the selected bank's bankCode and writes typed text back to it. With no row
        // selected the path is unreadable, and a null bankCode is a null source; both cases show
        // an empty string.
        Binding binding = Bindings.createAutoBinding(READ_WRITE, bankTable, ELProperty.create("${selectedElement.bankCode}"), bankCodeField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Bank Name:");

        bankNameField.setName("bankNameField"); // NOI18N

        // Same pattern for bankName: an empty string covers both no selection and a null name.
        binding = Bindings.createAutoBinding(READ_WRITE, bankTable, ELProperty.create("${selectedElement.bankName}"), bankNameField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Branch:");

        branchField.setName("branchField"); // NOI18N

        // Same pattern for branch, the only field with no matching table column.
        binding = Bindings.createAutoBinding(READ_WRITE, bankTable, ELProperty.create("${selectedElement.branch}"), branchField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Keyboard mnemonics N, E and S trigger New, Edit and Save; Cancel and Delete get none.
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

        // The table takes the left side, preferred 300 px, and absorbs extra width. On the right,
        // labels are right-aligned in one column, the code field stays fixed at 120 px, and the
        // name and branch fields start at 250 px and stretch. The button row sits under the
        // fields.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
                        .addComponent(jLabel3))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bankNameField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                        .addComponent(branchField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)))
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
        // The table spans the full height, while the three label rows share baselines. The
        // flexible gap before the buttons pushes the button row to the bottom edge.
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
                    .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(bankNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(branchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds every field binding at once. Nothing is selected yet, so all three fields start
        // empty.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set in the layout.
        pack();
    }

    private JButton addButton;
    private JTextField bankCodeField;
    /**
     * Observable list shared by the table binding and, through setBaseList, by BaseForm; an
     * immutable empty list at design time.
     */
    private List<Bank> bankList;
    private JTextField bankNameField;
    private JTable bankTable;
    private JTextField branchField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * EntityManager that loaded bankList and is handed to BaseForm; null at design time.
     */
    private EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Holds every binding created in initComponents and is passed to BaseForm.
     */
    private BindingGroup bindingGroup;
}
