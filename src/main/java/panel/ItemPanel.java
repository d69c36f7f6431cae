/*
 * Swing form for editing one Item entity. Its single-value properties are tied through Beans
 * Binding to an EntityContainer holder, and two child collections, component rows (Itemitem) and
 * price rows (Itemprice), are shown in tables. setEntity puts an item into the holder and copies
 * its two child lists into observable lists that back the tables. The plus and minus handlers then
 * change each observable list together with the item's own list, and removals are also passed to
 * the entity manager. The entity-manager constructor must set the base entity manager before
 * initComponents runs, because initComponents creates its queries from it.
 */
package panel;

import common.LoginInfo;

import converter.DoubleConverter;

import editor.DateEditor;
import editor.DoubleEditor;
import editor.ShortEditor;

import entity.Item;
import entity.Itemitem;
import entity.Itemprice;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import renderer.AmountFourDecRenderer;
import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Every control is created disabled in initComponents and registered with the base class in the
 * entity-manager constructor; statusConverter is not declared here and comes from BasePanel or one
 * of its supertypes.
 */
@SuppressWarnings("serial")
public class ItemPanel extends BasePanel {

    /**
     * Lookup controls (BaseLookup) are bound through their "entity" property, so they hold entity
     * objects rather than text.
     */
    private BaseLookup categoryField;
    private JTextField classificationField;
    private JTextField colorField;
    /**
     * Holds the item cost with four decimals; it is hidden together with its label for users
     * outside the ADMIN group.
     */
    private JFormattedTextField costField;
    /**
     * Source object of every single-value binding: each EL path starts at its item property, so
     * the bindings follow whatever item setEntity puts into it.
     */
    @SuppressWarnings("FieldMayBeFinal")
    private EntityContainer entityContainer;
    /**
     * Copied from getBaseEntityManager in initComponents; plusButtonActionPerformed looks up
     * chosen items through it, while the two minus handlers call getBaseEntityManager directly.
     */
    @SuppressWarnings("FieldMayBeFinal")
    private EntityManager entityManager;
    private JTextField itemDescField;
    private BaseLookup itemGroupCodeField;
    private JTextField itemSpecsField;
    /**
     * Observable copy of the current item's Itemitem rows; itemitemTable is bound to this list,
     * not to the entity's own list, so both must be changed together.
     */
    private List<Itemitem> itemitemList;
    /**
     * Query that never returns rows (WHERE 0 = 1); it exists only to seed itemitemList with an
     * empty result list.
     */
    private Query itemitemQuery;
    private JTable itemitemTable;
    /**
     * Observable copy of the current item's Itemprice rows, bound to itempriceTable;
     * getItempriceList hands out this same list, not a copy.
     */
    private List<Itemprice> itempriceList;
    private Query itempriceQuery;
    private JTable itempriceTable;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton minusButton;
    private JButton minusButton1;
    private JButton plusButton;
    private JButton plusButton1;
    private JTextField productCodeField;
    private JFormattedTextField sellingPrice1Field;
    private JFormattedTextField sellingPrice2Field;
    private JTextField seriesCodeField;
    private BaseLookup siteCodeField;
    private JTextField sizeField;
    private JComboBox statusField;
    private BaseLookup unitField;
    /**
     * Collects every binding built in initComponents so that one bind call at the end of that
     * method activates them all together.
     */
    private BindingGroup bindingGroup;
    
    /**
     * Builds the form without setting a base entity manager first, so initComponents uses whatever
     * getBaseEntityManager returns at that moment.
     */
    public ItemPanel() {
        initComponents();
    }
    
    /**
     * The base entity manager is set before initComponents because initComponents reads it to
     * create the two seed queries.
     */
    public ItemPanel(EntityManager entityManager) {
        setBaseEntityManager(entityManager);
        initComponents();
        // These registrations must follow initComponents; before it runs, every one of these
        // fields is still null.
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(itemGroupCodeField);
        addBaseEditableAlways(itemDescField);
        addBaseEditableAlways(itemSpecsField);
        addBaseEditableAlways(sizeField);
        addBaseEditableAlways(costField);
        addBaseEditableAlways(sellingPrice1Field);
        addBaseEditableAlways(statusField);        
        addBaseEditableAlways(colorField);
        addBaseEditableAlways(unitField);
        addBaseEditableAlways(categoryField);
        addBaseEditableAlways(productCodeField);
        addBaseEditableAlways(seriesCodeField);
        addBaseEditableAlways(sellingPrice2Field);
        addBaseEditableAlways(classificationField);  
        addBaseEditableAlways(plusButton);
        addBaseEditableAlways(minusButton);
        addBaseEditableAlways(itemitemTable);
        addBaseEditableAlways(itempriceTable);
        addBaseEditableAlways(plusButton1);
        addBaseEditableAlways(minusButton1);
        
        // Needs a logged-in user with a group, because a null user or group in this chain throws
        // NullPointerException. The comparison with "ADMIN" is exact and case-sensitive.
        if (!LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
            jLabel5.setVisible(false);
            costField.setVisible(false);
            // Removing the column from the column model only hides it from view: column 3 is the
            // "Value" column bound to ${cost}, its table model data stays, and "Remarks" moves to
            // view index 3. This runs after initComponents has installed the four-decimal editor
            // and renderer on that column.
            itempriceTable.getColumnModel().removeColumn(itempriceTable.getColumnModel().getColumn(3));
        }
    }
    
    @Override
    public Object getEntity() {
        // Returns whatever item the container holds at the moment, including edits that the
        // READ_WRITE bindings have already written back into it; null if no item has been set.
        return entityContainer.getItem();
    }
    
    @Override
    public void setEntity(Object entity) {
        // The cast means any object that isn't an Item throws ClassCastException; passing null
        // empties the container and leaves both tables empty.
        entityContainer.setItem((Item) entity);
        // Clearing before refilling keeps rows of the previously shown item from staying in the
        // table; the lists are refilled by copying, so later add and remove handlers must update
        // both copies.
        itemitemList.clear();
        if (entity != null) {
            itemitemList.addAll(entityContainer.getItem().getItemitemList());
        }
        itempriceList.clear();
        if (entity != null) {
            itempriceList.addAll(entityContainer.getItem().getItempriceList());
        }
    }

    /**
     * Returns the live observable list behind the price table, so changes a caller makes to it
     * show up as table rows.
     */
    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public BaseLookup getItemGroupCodeField() {
        return itemGroupCodeField;
    }
    
    /**
     * Creates and configures every control, binds the single-value fields and both tables to
     * entityContainer and the two observable lists, builds the GroupLayout, and finally activates
     * the binding group.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = getBaseEntityManager();
        
        entityContainer = new EntityContainer();
        // Beans.isDesignTime() is true inside a GUI builder, where no entity manager exists; the
        // query is then skipped and the list falls back to an immutable empty list.
        itemitemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemitem i WHERE 0 = 1");
        // Wrapping the list with ObservableCollections lets the JTableBinding see later add and
        // remove calls and refresh its rows.
        itemitemList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemitemQuery.getResultList());
        // Like the itemitem query, WHERE 0 = 1 means no rows come back, so this list also starts
        // empty and is filled only by setEntity.
        itempriceQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemprice i WHERE 0 = 1 ORDER BY i.createdDate");
        itempriceList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itempriceQuery.getResultList());
        itemDescField = new JTextField();
        itemSpecsField = new JTextField();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        itemitemTable = new JTable();
        plusButton = new JButton();
        minusButton = new JButton();
        sellingPrice1Field = new JFormattedTextField();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        costField = new JFormattedTextField();
        jLabel8 = new JLabel();
        colorField = new JTextField();
        jLabel11 = new JLabel();
        sizeField = new JTextField();
        jLabel9 = new JLabel();
        unitField = new BaseLookup();
        jScrollPane2 = new JScrollPane();
        itempriceTable = new JTable();
        plusButton1 = new JButton();
        minusButton1 = new JButton();
        categoryField = new BaseLookup();
        productCodeField = new JTextField();
        jLabel10 = new JLabel();
        jLabel12 = new JLabel();
        seriesCodeField = new JTextField();
        jLabel13 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel14 = new JLabel();
        sellingPrice2Field = new JFormattedTextField();
        jLabel15 = new JLabel();
        classificationField = new JTextField();
        jLabel16 = new JLabel();

        itemDescField.setEnabled(false);
        itemDescField.setName("itemDescField"); // NOI18N

        // READ_WRITE means the text the user types is written back into item.itemDesc, and a
        // change to the item refreshes the field.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemDesc}"), itemDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemDescFieldText");
        // A null description shows as an empty field; the unreadable value covers the case where
        // the path cannot be resolved, such as when no item is set.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        itemSpecsField.setEnabled(false);
        itemSpecsField.setName("itemSpecsField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemSpecs}"), itemSpecsField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemSpecsFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The combo model and the binding converter both come from statusConverter, so the items
        // in the list match what the converter produces from item.status.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Weight:");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel3.setText("Description:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setText("Warehouse:");
        jLabel6.setName("jLabel6"); // NOI18N

        itemGroupCodeField.setEnabled(false);
        // This lookup lists only entries outside the BREADS and CAKES item groups.
        itemGroupCodeField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // Binds the lookup's selected entity directly to item.itemGroupCode, so a pick in the
        // lookup replaces the item's group reference.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemGroupCode}"), itemGroupCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemGroupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Item Group:");
        jLabel2.setName("jLabel2"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemitemTable.setName("itemitemTable"); // NOI18N

        // The table reads its rows from itemitemList, so rows change only when that list changes;
        // each column below is an EL path on one Itemitem.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemitemList, itemitemTable, "itemitemTableElements");
        // Seq and Quantity are the only columns left editable; Item, Model and Unit are read
        // through item2 and marked not editable.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("Seq");
        columnBinding.setColumnClass(Short.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${item2}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${item2.itemSpecs}"));
        columnBinding.setColumnName("Model");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        // Shows the component item's buy unit description, a three-step path that the table
        // binding resolves for each row.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${item2.buyUnit.unitOfMeasureDesc}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        // Binding now makes the table build its columns from the column bindings, which is why the
        // column-model code below finds five columns.
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemitemTable);
        // The count check guards the index-based calls below, which expect the five columns in the
        // order they were bound: 0 Seq, 1 Item, 2 Model, 3 Quantity, 4 Unit.
        if (itemitemTable.getColumnModel().getColumnCount() > 0) {
            itemitemTable.getColumnModel().getColumn(0).setPreferredWidth(50);
            // Editors match the column classes: ShortEditor with pattern "#" for the Short
            // sequence, DoubleEditor with "#,##0.00" for the Double quantity.
            itemitemTable.getColumnModel().getColumn(0).setCellEditor(new ShortEditor("#"));
            itemitemTable.getColumnModel().getColumn(1).setPreferredWidth(300);
            itemitemTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            itemitemTable.getColumnModel().getColumn(3).setPreferredWidth(50);
            itemitemTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            itemitemTable.getColumnModel().getColumn(4).setPreferredWidth(50);
        }

        plusButton.setText("+");
        plusButton.setEnabled(false);
        plusButton.setName("plusButton"); // NOI18N
        // Opens the item picker and appends a component row; see plusButtonActionPerformed.
        plusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusButtonActionPerformed(evt);
            }
        });

        minusButton.setText("-");
        minusButton.setEnabled(false);
        minusButton.setName("minusButton"); // NOI18N
        minusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusButtonActionPerformed(evt);
            }
        });

        // Formats the price with a thousands separator and two decimals, so 1234.5 shows as
        // 1,234.50.
        sellingPrice1Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        sellingPrice1Field.setEnabled(false);
        sellingPrice1Field.setName("sellingPrice1Field"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.sellingPrice1}"), sellingPrice1Field, org.jdesktop.beansbinding.BeanProperty.create("value"), "sellingPrice1FieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // DecimalFormat parses a whole entry such as "1,234" to a Long rather than a Double, and
        // the field value passes through DoubleConverter on its way to and from
        // item.sellingPrice1.
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel5.setText("Cost:");
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel7.setText("Size:");
        jLabel7.setName("jLabel7"); // NOI18N

        // Four decimals instead of two, so a cost of 1234.5 shows as 1,234.5000; the price table's
        // Value column uses the same precision.
        costField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.0000"))));
        costField.setEnabled(false);
        costField.setName("costField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.cost}"), costField, org.jdesktop.beansbinding.BeanProperty.create("value"), "costFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel8.setText("Category:");
        jLabel8.setName("jLabel8"); // NOI18N

        colorField.setEnabled(false);
        colorField.setName("colorField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.color}"), colorField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel11.setText("Color:");
        jLabel11.setName("jLabel11"); // NOI18N

        sizeField.setEnabled(false);
        sizeField.setName("sizeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.size}"), sizeField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel9.setText("Unit:");
        jLabel9.setName("jLabel9"); // NOI18N

        unitField.setEnabled(false);
        unitField.setLookupType(BaseLookup.LookupType.Unitofmeasure);
        unitField.setName("unitField"); // NOI18N

        // The Unit lookup is bound to item.buyUnit, the same property the component table shows in
        // its Unit column through item2.buyUnit.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.buyUnit}"), unitField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        itempriceTable.setName("itempriceTable"); // NOI18N

        // The price table reads its rows from itempriceList; its five columns are Date, NSP
        // (price), Selling Price (pickupPrice), Value (cost) and Remarks.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itempriceList, itempriceTable);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${effectivityDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("NSP");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${pickupPrice}"));
        columnBinding.setColumnName("Selling Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${cost}"));
        columnBinding.setColumnName("Value");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${priceRemarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(itempriceTable);
        // Editors and renderers are installed by view index, so this must run before the
        // constructor removes column 3 for users outside the ADMIN group.
        if (itempriceTable.getColumnModel().getColumnCount() > 0) {
            itempriceTable.getColumnModel().getColumn(0).setCellEditor(new DateEditor());
            itempriceTable.getColumnModel().getColumn(0).setCellRenderer(new DateRenderer());
            itempriceTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
            itempriceTable.getColumnModel().getColumn(1).setCellRenderer(new AmountRenderer());
            itempriceTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            itempriceTable.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
            // Column 3 is the cost value, edited and rendered with four decimals to match
            // costField.
            itempriceTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.0000"));
            itempriceTable.getColumnModel().getColumn(3).setCellRenderer(new AmountFourDecRenderer());
        }

        plusButton1.setText("+");
        plusButton1.setEnabled(false);
        plusButton1.setName("plusButton1"); // NOI18N
        plusButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusButton1ActionPerformed(evt);
            }
        });

        minusButton1.setText("-");
        minusButton1.setEnabled(false);
        minusButton1.setName("minusButton1"); // NOI18N
        minusButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusButton1ActionPerformed(evt);
            }
        });

        categoryField.setEnabled(false);
        categoryField.setLookupType(BaseLookup.LookupType.Category);
        categoryField.setName("categoryField"); // NOI18N

        // The category lookup is bound to item.categoryCode as an entity, in the same way as the
        // item group, site and unit lookups.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.categoryCode}"), categoryField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        productCodeField.setEnabled(false);
        productCodeField.setName("productCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.productCode}"), productCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel10.setText("Product Code:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel12.setText("Price:");
        jLabel12.setName("jLabel12"); // NOI18N

        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.seriesCode}"), seriesCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel13.setText("Series Code:");
        jLabel13.setName("jLabel13"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel14.setText("Status:");
        jLabel14.setName("jLabel14"); // NOI18N

        sellingPrice2Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        sellingPrice2Field.setEnabled(false);
        sellingPrice2Field.setName("sellingPrice2Field"); // NOI18N

        // Like sellingPrice1Field, this field uses the two-decimal formatter and DoubleConverter,
        // bound to item.sellingPrice2 under the "PickUp Disc.:" label.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.sellingPrice2}"), sellingPrice2Field, org.jdesktop.beansbinding.BeanProperty.create("value"));
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel15.setText("PickUp Disc.:");
        jLabel15.setName("jLabel15"); // NOI18N

        classificationField.setEnabled(false);
        classificationField.setName("classificationField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.classification}"), classificationField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel16.setText("Classification:");
        jLabel16.setName("jLabel16"); // NOI18N

        // The horizontal groups place a column of trailing-aligned labels on the left, with the
        // first plus and minus pair stacked under the description label, to the left of the
        // component table. The second plus and minus pair sits between the two tables.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(plusButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(minusButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel3))
                    .addComponent(jLabel4)
                    .addComponent(jLabel2)
                    .addComponent(jLabel12)
                    .addComponent(jLabel6)
                    .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(itemSpecsField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                            .addComponent(sellingPrice1Field, GroupLayout.Alignment.LEADING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(costField, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                            .addComponent(sizeField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(colorField, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                            .addComponent(sellingPrice2Field))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(seriesCodeField)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(itemDescField)
                                    .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel10)
                                    .addComponent(jLabel9, GroupLayout.Alignment.TRAILING))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(plusButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(minusButton1, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE))
                            .addComponent(categoryField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(productCodeField)
                            .addComponent(unitField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(classificationField))
                .addGap(0, 0, 0))
        );
        // Rows from top to bottom are: item group and category, description and product code,
        // warehouse and unit, classification, then specs, size, color and status, then price,
        // cost, pickup and series, and last the two 127-pixel tables with their buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(categoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(itemDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(jLabel10))
                    .addComponent(productCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(unitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel16)
                    .addComponent(classificationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(itemSpecsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)
                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addComponent(sizeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(colorField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11)
                        .addComponent(jLabel14)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(costField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel12)
                    .addComponent(sellingPrice1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(sellingPrice2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(plusButton1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(minusButton1))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(plusButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(minusButton))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11))
        );

        // Linking vertical size gives the description field and its label the same height, and the
        // next call does the same for the specs field and the "Weight:" label.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemDescField, jLabel3});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemSpecsField, jLabel4});

        // Nothing is shown from the item until this call activates the group; every binding must
        // be added to the group before this point.
        bindingGroup.bind();
    }

    /**
     * Adds a component row: the chosen item becomes item2 and the edited item becomes item1 (the
     * owner).
     */
    private void plusButtonActionPerformed(ActionEvent evt) {
        ItemDialog dialog = new ItemDialog(null, null, entityManager);
        dialog.loadData();
        // The primary key is read right after setVisible returns, so this flow relies on the
        // dialog blocking until the user closes it; a null key means nothing was chosen and
        // nothing is added.
        dialog.setVisible(true);
        if (dialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, dialog.getPrimaryKey());
            Itemitem itemitem = new Itemitem();
            itemitem.setItem1(entityContainer.getItem());
            itemitem.setItem2(item);
            // Adding to the observable list first makes the table show the row, and the sequence
            // is then taken from the new size, so with two rows already present the new row gets
            // seq 3.
            itemitemList.add(itemitem);
            itemitem.setSeq((short) itemitemList.size());
            // The item's own list is updated as well, since itemitemList is only a copy made in
            // setEntity.
            entityContainer.getItem().getItemitemList().add(itemitem);
        }
    }

    private void minusButtonActionPerformed(ActionEvent evt) {
        // A selected row of -1 means no row is selected, and the button then does nothing.
        if (itemitemTable.getSelectedRow() != -1) {
            // convertRowIndexToModel maps the selected view row to its list index, which keeps the
            // right row even if the table is sorted or filtered.
            Itemitem itemitem = itemitemList.get(itemitemTable.convertRowIndexToModel(itemitemTable.getSelectedRow()));
            itemitemList.remove(itemitem);
            entityContainer.getItem().getItemitemList().remove(itemitem);
            // Removes the row from both lists, then from the persistence context; by the JPA
            // contract, remove ignores a new entity, such as a row added in this session and never
            // persisted.
            getBaseEntityManager().remove(itemitem);
        }
    }

    /**
     * Same steps as minusButtonActionPerformed, applied to the price table; hiding column 3 for
     * users outside the ADMIN group does not change row indexes.
     */
    private void minusButton1ActionPerformed(ActionEvent evt) {
       if (itempriceTable.getSelectedRow() != -1) {
            Itemprice itemprice = itempriceList.get(itempriceTable.convertRowIndexToModel(itempriceTable.getSelectedRow()));
            itempriceList.remove(itemprice);
            entityContainer.getItem().getItempriceList().remove(itemprice);
            getBaseEntityManager().remove(itemprice);
        }
    }

    /**
     * Appends a blank price row linked to the current item with status 'N'; the date, prices,
     * value and remarks are left for the user to fill in the table.
     */
    private void plusButton1ActionPerformed(ActionEvent evt) {
        Itemprice itemprice = new Itemprice();
        itemprice.setItemCode(entityContainer.getItem());
        itemprice.setStatus('N');
        itempriceList.add(itemprice);
        // Both lists get the new row, because the table shows itempriceList while the item's own
        // list is what getEntity returns to callers.
        entityContainer.getItem().getItempriceList().add(itemprice);
    }
}
