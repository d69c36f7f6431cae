/*
 * Maintains user records in a window. It loads all users, sorted by code, and all user groups,
 * sorted by group name, from the "PU" persistence unit. The users appear in a five-column
 * read-only table, and the selected user's code, name, password, group, site and status are bound
 * both ways to six input controls. initComponents creates the components, bindings and layout. The
 * constructor then registers the table, list, entity class, entity manager, binding group, buttons
 * and inputs with the BaseForm superclass. Group choices come from the group list, the site from a
 * BaseLookup set to the Site type, and status choices and display conversion from statusConverter.
 */
package form.master;

import entity.User;
import entity.Usergroup;

import form.BaseForm;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/** The users who log in: code, name, password, access group (their rights) and site. */
public class UserMaster extends BaseForm {

    /**
     * initComponents must come first because it creates every field passed on below. Only the code
     * field is registered through addBaseEditableOnAdd; name, password, group, site and status go
     * through addBaseEditableAlways.
     */
    public UserMaster() {
        initComponents();

        setBaseTable(userTable);
        setBaseList(userList);
        setBaseClass(User.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);

        addBaseEditableOnAdd(userCodeField);
        addBaseEditableAlways(userNameField);
        addBaseEditableAlways(passwordField);
        addBaseEditableAlways(groupField);
        addBaseEditableAlways(siteField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Order matters here: the entity manager and both lists must exist before the bindings that
     * use them. Every binding joins bindingGroup before the single bind call near the end, and
     * pack runs last, once the layout is set.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Each construction of the form creates a new EntityManagerFactory from the "PU" unit.
        // Users and groups both come from this one manager, so a user's groupCode is the same
        // object as the matching entry in usergroupList, which lets the combo find and show it.
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Wrapped as an observable list so the table tracks rows added or removed later; the rows
        // are ordered by user code.
        userList = ObservableCollections.observableList(
                entityManager.createQuery("SELECT u FROM User u ORDER BY u.userCode", User.class).getResultList());
        // A plain list loaded once here. It fills the group combo in name order, and groups added
        // elsewhere after this point do not appear until the form is built again.
        usergroupList = entityManager.createQuery("SELECT u FROM Usergroup u ORDER BY u.groupName", Usergroup.class).getResultList();
        jScrollPane1 = new JScrollPane();
        userTable = new JTable();
        jLabel1 = new JLabel();
        userCodeField = new JTextField();
        jLabel2 = new JLabel();
        userNameField = new JTextField();
        jLabel3 = new JLabel();
        passwordField = new JPasswordField();
        jLabel4 = new JLabel();
        groupField = new JComboBox();
        jLabel5 = new JLabel();
        siteField = new BaseLookup();
        jLabel6 = new JLabel();
        statusField = new JComboBox<String>();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        // Clicking a column header sorts the rows in the view; userList itself keeps its code
        // order.
        userTable.setAutoCreateRowSorter(true);
        userTable.setName("userTable"); // NOI18N

        // The name given to each binding lets it be fetched from bindingGroup by that name.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, userList, userTable, "userTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${userCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${userName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Nested paths show the related group's name and the site's name. A user with no group or
        // site gets an empty cell because the EL path yields null.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode.groupName}"));
        columnBinding.setColumnName("Access Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode.siteName}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Status is shown through statusConverter, the same converter the status combo uses, so
        // the table and the combo display a status the same way.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(statusConverter);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jScrollPane1.setViewportView(userTable);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Each input starts disabled. Nothing in this class enables them; they are handed to the
        // base form in the constructor.
        userCodeField.setEnabled(false);
        userCodeField.setName("userCodeField"); // NOI18N

        // Choosing a row copies its code into the field, and typing writes back into the selected
        // User. No selection and a null code both show as an empty field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, userTable, ELProperty.create("${selectedElement.userCode}"), userCodeField, BeanProperty.create("text"), "userCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        userNameField.setEnabled(false);
        userNameField.setName("userNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, userTable, ELProperty.create("${selectedElement.userName}"), userNameField, BeanProperty.create("text"), "userNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Password:");
        jLabel3.setName("jLabel3"); // NOI18N

        passwordField.setEnabled(false);
        passwordField.setName("passwordField"); // NOI18N

        // The password is bound as the text of the JPasswordField. Selecting a user loads the
        // stored password value into the field, masked on screen, and typing writes the text back
        // into the entity.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, userTable, ELProperty.create("${selectedElement.password}"), passwordField, BeanProperty.create("text"), "passwordFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Access Group:");
        jLabel4.setName("jLabel4"); // NOI18N

        groupField.setEnabled(false);
        groupField.setName("groupField"); // NOI18N

        // Fills the combo from usergroupList, then binds its selection to the user's groupCode, so
        // picking an item stores that Usergroup entity on the user. With no row selected, the
        // selection is set to null.
        bindingGroup.addBinding(SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupList, groupField, "groupFieldElements"));
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, userTable, ELProperty.create("${selectedElement.groupCode}"), groupField, BeanProperty.create("selectedItem"), "groupFieldSelectedItem");
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Site:");
        jLabel5.setName("jLabel5"); // NOI18N

        siteField.setEnabled(false);
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField"); // NOI18N

        // The lookup's "entity" property is read from and written to the user's siteCode. With no
        // row selected it is set to null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, userTable, ELProperty.create("${selectedElement.siteCode}"), siteField, BeanProperty.create("entity"), "siteFieldEntity");
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        // The combo's choices come from statusConverter's model, and the same converter translates
        // between the stored status and the displayed item in both directions. The model and the
        // converter therefore have to agree on the items.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, userTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Keyboard mnemonics N, E and S are given to New, Edit and Save; Delete and Cancel have
        // none.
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
        // The table starts 450 pixels wide and grows without limit, with the labels right-aligned
        // in one column beside the inputs. Code and password are fixed at 150 pixels, name, group
        // and site at 250, and status at its own preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                            .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(groupField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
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
        // The table spans the full height beside the input column. Each input row lines up on the
        // text baseline except the site row, which is aligned on centers, and a stretchable gap
        // pushes the buttons to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(groupField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel5)
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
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

        // Binds the table, every input and the group combo in one step; the table binding, which
        // was never bound on its own, becomes active only here.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes given in the layout.
        pack();
    }

    private BindingGroup bindingGroup;
    /**
     * Shared by both queries and handed to the base form; the loaded users and groups stay managed
     * by it.
     */
    private EntityManager entityManager;
    private List<User> userList;
    /**
     * Source of the group combo; it is not observable, so it stays a snapshot from load time.
     */
    private List<Usergroup> usergroupList;
    private JScrollPane jScrollPane1;
    private JTable userTable;
    private JLabel jLabel1;
    private JTextField userCodeField;
    private JLabel jLabel2;
    private JTextField userNameField;
    private JLabel jLabel3;
    private JPasswordField passwordField;
    private JLabel jLabel4;
    /**
     * A raw JComboBox holding Usergroup entities; with no renderer set, each item is shown by its
     * toString text.
     */
    private JComboBox groupField;
    private JLabel jLabel5;
    private BaseLookup siteField;
    private JLabel jLabel6;
    /**
     * Holds the items of statusConverter's model; it is declared raw here though it is created as
     * JComboBox<String>.
     */
    private JComboBox statusField;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton cancelButton;
}
