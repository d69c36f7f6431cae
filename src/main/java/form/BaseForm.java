package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.StatusConverter;

import entity.BaseEntity;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.eclipse.persistence.config.CascadePolicy;
import org.eclipse.persistence.config.QueryHints;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import panel.BasePanel;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;
import renderer.StatusRenderer;

/**
 * Base of every screen. A screen registers its list table, the observable list behind it, the
 * entity class, its entity manager and its buttons; the base then runs New/Edit/Save/Cancel/Delete
 * on the selected entity and enables buttons and fields by form state and by the rights named
 * after the title (baseTitle + " - Add", " - Edit", " - Delete", " - Print").
 *
 * New and Edit open a transaction on the screen's entity manager; Save commits it and Cancel rolls
 * it back. EclipseLink detaches every entity of the manager on a rollback (the lookups and reports
 * roll back their read transactions too), so Edit and Cancel read the selected entity again and put
 * the managed copy into the list.
 */
public class BaseForm extends JInternalFrame {

    public static enum FormState {

        NORMAL, ADD, EDIT
    }

    protected String baseTitle;
    protected FormState formState = FormState.NORMAL;
    protected String dateFormat = "MM/dd/yyyy";
    protected String dateTimeFormat = "MM/dd/yyyy hh:mm a";
    protected StatusConverter statusConverter = new StatusConverter();
    protected StatusRenderer statusRenderer = new StatusRenderer();
    protected DateRenderer dateRenderer = new DateRenderer();
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected QuantityRenderer quantityRenderer = new QuantityRenderer();

    private JTable baseTable;
    private List baseList;
    private Class baseClass;
    private EntityManager baseEntityManager;
    private BindingGroup baseBindingGroup;
    private BasePanel basePanel;
    private JButton filterButton;
    private JButton addButton;
    private JButton editButton;
    private JButton saveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton printButton;
    private final List<Component> editableOnAdd = new ArrayList<Component>();
    private final List<Component> editableAlways = new ArrayList<Component>();
    private ResultSet resultSet;

    public BaseForm() {
        super("", true, true, true, true);
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        setTitle(baseTitle);
        // The rights depend on the title, which MainMDI sets only after the constructor.
        setFormState(formState);
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    protected void setBaseTable(JTable table) {
        baseTable = table;
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {
                    updateBaseState();
                    rowSelectionChanged();
                }
            }
        });
        updateBaseState();
    }

    protected void setBaseList(List list) {
        baseList = list;
    }

    protected void setBaseClass(Class entityClass) {
        baseClass = entityClass;
    }

    protected void setBaseEntityManager(EntityManager entityManager) {
        baseEntityManager = entityManager;
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseBindingGroup(BindingGroup bindingGroup) {
        baseBindingGroup = bindingGroup;
    }

    /** The panel of a master screen: it shows the selected entity and follows the form state. */
    protected void setBasePanel(BasePanel panel) {
        basePanel = panel;
        panel.setFormState(formState);
    }

    protected void setBaseFilterButton(JButton button) {
        filterButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
        updateBaseState();
    }

    protected void setBaseAddButton(JButton button) {
        addButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performAdd(evt);
            }
        });
        updateBaseState();
    }

    protected void setBaseEditButton(JButton button) {
        editButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performEdit(evt);
            }
        });
        updateBaseState();
    }

    protected void setBaseSaveButton(JButton button) {
        saveButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performSave(evt);
            }
        });
        updateBaseState();
    }

    protected void setBaseCancelButton(JButton button) {
        cancelButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performCancel(evt);
            }
        });
        updateBaseState();
    }

    protected void setBaseDeleteButton(JButton button) {
        deleteButton = button;
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                performDelete(evt);
            }
        });
        updateBaseState();
    }

    /** Only the enabled state: the screen prints with its own listener. */
    protected void setBasePrintButton(JButton button) {
        printButton = button;
        updateBaseState();
    }

    /** Enabled only while adding. */
    protected void addBaseEditableOnAdd(Component component) {
        editableOnAdd.add(component);
        updateBaseState();
    }

    /** Enabled while adding and editing. */
    protected void addBaseEditableAlways(Component component) {
        editableAlways.add(component);
        updateBaseState();
    }

    /** Sets the state, then the buttons, the fields and the panel follow it. */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        updateBaseState();
        if (basePanel != null) {
            basePanel.setFormState(formState);
        }
    }

    private void updateBaseState() {
        boolean normal = formState == FormState.NORMAL;
        boolean selected = baseTable != null && baseTable.getSelectedRow() != -1;
        setComponentEnabled(filterButton, normal);
        setComponentEnabled(addButton, normal && LoginInfo.hasRights(baseTitle + " - Add"));
        setComponentEnabled(editButton, normal && selected && LoginInfo.hasRights(baseTitle + " - Edit"));
        setComponentEnabled(deleteButton, normal && selected && LoginInfo.hasRights(baseTitle + " - Delete"));
        setComponentEnabled(printButton, normal && selected && LoginInfo.hasRights(baseTitle + " - Print"));
        setComponentEnabled(saveButton, !normal);
        setComponentEnabled(cancelButton, !normal);
        // The list is locked while a record is added or edited, so the selection stays on it.
        setComponentEnabled(baseTable, normal);
        for (Component component : editableOnAdd) {
            component.setEnabled(formState == FormState.ADD);
        }
        // A component registered both ways is enabled in either case.
        for (Component component : editableAlways) {
            component.setEnabled(!normal);
        }
    }

    private static void setComponentEnabled(Component component, boolean enabled) {
        if (component != null) {
            component.setEnabled(enabled);
        }
    }

    /** The entity of the selected row of the base table, or null. */
    protected Object fetchEntityFromList() {
        if (baseTable == null || baseTable.getSelectedRow() == -1) {
            return null;
        }
        return baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
    }

    /** Selects the view row and scrolls to it; a row outside the table is ignored. */
    protected void selectRow(JTable table, int row) {
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /** Makes a column of a bound table editable or read-only by its name; other names are ignored. */
    protected void enableColumn(JTable table, String columnName, boolean editable) {
        if (baseBindingGroup == null) {
            return;
        }
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && binding.getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    JTableBinding.ColumnBinding columnBinding = (JTableBinding.ColumnBinding) column;
                    if (columnName.equals(columnBinding.getColumnName())) {
                        columnBinding.setEditable(editable);
                    }
                }
            }
        }
    }

    /**
     * Starts a new record: opens the transaction, adds a new instance of the base class to the list,
     * selects it and switches to ADD. Returns the new entity.
     */
    protected Object performAdd(ActionEvent evt) {
        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
        }
        Object entity;
        try {
            entity = baseClass.getDeclaredConstructor().newInstance();
            createLists(entity);
        } catch (ReflectiveOperationException | IntrospectionException ex) {
            throw new IllegalStateException(ex);
        }
        baseList.add(entity);
        selectRow(baseTable, baseTable.convertRowIndexToView(baseList.size() - 1));
        setFormState(FormState.ADD);
        return entity;
    }

    /** A new entity gets an empty list for each of its list properties that its constructor left null. */
    private static void createLists(Object entity) throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        for (PropertyDescriptor property : Introspector.getBeanInfo(entity.getClass()).getPropertyDescriptors()) {
            if (property.getPropertyType() == List.class && property.getReadMethod() != null
                    && property.getWriteMethod() != null && property.getReadMethod().invoke(entity) == null) {
                property.getWriteMethod().invoke(entity, new ArrayList<Object>());
            }
        }
    }

    protected void performEdit(ActionEvent evt) {
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
        }
    }

    /**
     * Opens a transaction for changing the selected entity of the table and leaves it open: the
     * caller commits or rolls back. The entity is read again from the database, so the change starts
     * from its current state. Returns false when no row is selected.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        if (table.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected.");
            return false;
        }
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        reload(entityManager, table, list);
        return true;
    }

    /** Puts a fresh managed copy of the selected entity into the list and selects it again. */
    private void reload(EntityManager entityManager, JTable table, List list) {
        int row = table.getSelectedRow();
        int index = table.convertRowIndexToModel(row);
        BaseEntity entity = (BaseEntity) list.get(index);
        Object managed = entityManager.find(entity.getClass(), entity.getPrimarykey());
        // Not cascaded: a cascaded refresh leaves the entity's unread lists loading with refresh, and where their
        // rows cascade REFRESH back (a supplier's item groups), reading such a list refreshes the entity again
        // and drops the edit, even during the commit.
        entityManager.refresh(managed, Collections.<String, Object>singletonMap(QueryHints.REFRESH_CASCADE, CascadePolicy.NoCascading));
        list.set(index, managed);
        // Selecting again makes the bound fields and rowSelectionChanged read the new instance.
        table.clearSelection();
        selectRow(table, table.convertRowIndexToView(index));
    }

    /**
     * Saves the selected entity: canSave, the entity's getSaveError (null means no error),
     * customSave, then persist (ADD) or the update stamp (EDIT) and commit. On an error the form
     * stays in its state with an open transaction.
     */
    protected void performSave(ActionEvent evt) {
        BaseEntity entity = (BaseEntity) fetchEntityFromList();
        if (!canSave()) {
            return;
        }
        String error = entity.getSaveError();
        if (error != null) {
            JOptionPane.showMessageDialog(this, error);
            return;
        }
        try {
            if (formState == FormState.EDIT && !baseEntityManager.contains(entity)) {
                // A failed commit detached it.
                int index = baseList.indexOf(entity);
                entity = baseEntityManager.merge(entity);
                baseList.set(index, entity);
                selectRow(baseTable, baseTable.convertRowIndexToView(index));
            }
            customSave();
            if (formState == FormState.ADD) {
                baseEntityManager.persist(entity);
            } else {
                entity.update();
            }
            baseEntityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            if (!baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().begin();
            }
            return;
        }
        setFormState(FormState.NORMAL);
    }

    /** Rolls back; a new record leaves the list, an edited one is read again. */
    protected void performCancel(ActionEvent evt) {
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        Object entity = fetchEntityFromList();
        if (formState == FormState.ADD) {
            // By its row: the new entity equals a saved one of the same key.
            baseList.remove(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
        } else if (entity != null) {
            reload(baseEntityManager, baseTable, baseList);
        }
        setFormState(FormState.NORMAL);
    }

    /** Removes the selected entity after canDelete, a confirmation and customDelete, and commits. */
    protected void performDelete(ActionEvent evt) {
        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (canDelete() && JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION
                && performEdit(baseEntityManager, baseTable, baseList)) {
            Object entity = fetchEntityFromList();
            try {
                customDelete();
                baseEntityManager.remove(entity);
                baseEntityManager.getTransaction().commit();
            } catch (RuntimeException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
                if (baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
                return;
            }
            baseList.remove(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
            JOptionPane.showMessageDialog(this, "Record deleted.");
        }
    }

    /** The Load button. */
    protected void performFilter(ActionEvent evt) {
    }

    protected boolean canSave() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    }

    /** Runs during Save after the checks and before the commit, while formState is still ADD or EDIT. */
    protected void customSave() {
    }

    /** Runs during Delete before the entity is removed. */
    protected void customDelete() {
    }

    /** Runs after the selection of the base table changed; shows the entity on the panel. */
    protected void rowSelectionChanged() {
        if (basePanel != null) {
            basePanel.setEntity(fetchEntityFromList());
        }
    }

    /**
     * The next number of the series named by the prefix, e.g. "DR-0001" after "DR-0000": table
     * series holds the last number of each prefix. Runs inside the save transaction, so the number
     * is taken only if the record is committed, and the row stays locked until then.
     */
    protected String generateSeries(String prefix) {
        Connection connection = baseEntityManager.unwrap(Connection.class);
        String userCode = LoginInfo.getUser() == null ? "" : LoginInfo.getUser().getUserCode();
        try (PreparedStatement update = connection.prepareStatement(
                "UPDATE series SET LastNumber = LastNumber + 1, UpdatedID = ?, UpdatedDate = NOW() WHERE SeriesCode = ?");
                PreparedStatement insert = connection.prepareStatement(
                        "INSERT INTO series (SeriesCode, LastNumber, CreatedID, CreatedDate) VALUES (?, 1, ?, NOW())");
                PreparedStatement select = connection.prepareStatement("SELECT LastNumber FROM series WHERE SeriesCode = ?")) {
            update.setString(1, userCode);
            update.setString(2, prefix);
            if (update.executeUpdate() == 0) {
                insert.setString(1, prefix);
                insert.setString(2, userCode);
                insert.executeUpdate();
            }
            select.setString(1, prefix);
            try (ResultSet rs = select.executeQuery()) {
                rs.next();
                return prefix + String.format("%04d", rs.getInt(1));
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /**
     * Runs native SQL with its ? parameters on the entity manager's connection, inside a transaction
     * as EclipseLink needs; the rows are copied so they outlast it.
     */
    protected ResultSet getResultSet(String sql, Object... params) {
        boolean begun = false;
        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
            begun = true;
        }
        try (PreparedStatement statement = baseEntityManager.unwrap(Connection.class).prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
            rows.populate(statement.executeQuery());
            return rows;
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return null;
        } finally {
            if (begun) {
                baseEntityManager.getTransaction().rollback();
            }
        }
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    protected void copyToClipboard() {
        copyToClipboard(baseTable);
    }

    /** Copies the column names and the rows as shown, tab-separated, to the system clipboard. */
    protected void copyToClipboard(JTable table) {
        StringBuilder text = new StringBuilder();
        for (int column = 0; column < table.getColumnCount(); column++) {
            text.append(column == 0 ? "" : "\t").append(table.getColumnName(column));
        }
        text.append("\n");
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                Object value = table.getValueAt(row, column);
                text.append(column == 0 ? "" : "\t").append(value == null ? "" : value);
            }
            text.append("\n");
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }

    /** A date field keeps the day only (00:00:00.000), and a two-digit year means 20xx. */
    protected void setFieldProperties(Component component) {
        if (component instanceof JDateChooser) {
            component.addPropertyChangeListener(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent pce) {
                    if (pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                        Calendar date = Calendar.getInstance();
                        date.setTime((java.util.Date) pce.getNewValue());
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);
                        if (date.get(Calendar.YEAR) < 100) {
                            date.add(Calendar.YEAR, 2000);
                        }
                        ((JDateChooser) pce.getSource()).setDate(date.getTime());
                    }
                }
            });
        }
    }
}
