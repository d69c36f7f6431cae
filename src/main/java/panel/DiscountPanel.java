/*
 * Builds a Swing form that edits one Discount: its item group, discount percentage, start date,
 * end date and status. Each widget is tied READ_WRITE to a property path under the discount held
 * by entityContainer, through one Beans Binding group. getEntity and setEntity read and replace
 * that discount, so the bound widgets show whichever discount the container currently holds. The
 * constructor must run initComponents first, because the five editable widgets are only created
 * there before they are handed to addBaseEditableAlways.
 */
package panel;

import com.toedter.calendar.JDateChooser;

import converter.FloatConverter;

import entity.Discount;

import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Form panel for a Discount record, laid out as a label column beside a column of bound input
 * widgets.
 */
public class DiscountPanel extends BasePanel {
    public DiscountPanel() {
        initComponents();
        
        // These calls need the widgets that initComponents has just created, and all five start
        // disabled, so their enabled state is left to addBaseEditableAlways from here on.
        addBaseEditableAlways(itemGroupCodeField);
        addBaseEditableAlways(percentage1Field);
        addBaseEditableAlways(startDateField);
        addBaseEditableAlways(endDateField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's current discount rather than a copy of the widget values, since
        // the READ_WRITE bindings carry edits straight into that object.
        return entityContainer.getDiscount();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast requires a Discount, so passing any other type throws ClassCastException before
        // the container is touched.
        entityContainer.setDiscount((Discount)entity);
    }
    
    private void initComponents() {

        // The group is created before any binding is built so that each binding below can be added
        // to it and activated together at the end.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        jLabel1 = new JLabel();
        percentage1Field = new JFormattedTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        startDateField = new JDateChooser();
        endDateField = new JDateChooser();

        jLabel6.setText("Status:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        // The same statusConverter supplies the combo box's items and converts the bound value
        // below, so the list and the conversion come from one object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem"); // NOI18N
        // A null status, or an unreadable one such as when the container holds no discount, gives
        // the combo box a null selection instead of failing.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel1.setText("Item Group:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // The percent pattern scales by 100 both ways: a stored 0.125 is shown as "12.50%", and
        // typing "12.50%" parses back to 0.125.
        percentage1Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
        percentage1Field.setEnabled(false);
        percentage1Field.setName("percentage1Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.percentage1}"), percentage1Field, BeanProperty.create("value"), "percentage1Field"); // NOI18N
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // FloatConverter sits between the discount's percentage1 property and the field's value,
        // and this binding uses the same null and unreadable handling as the status binding.
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        jLabel11.setText("Discount:"); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N

        jLabel12.setText("Date Start:"); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setText("Date End:"); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N

        itemGroupCodeField.setEnabled(false);
        // Keeps the item group codes BREADS and CAKES out of the lookup; the leading AND makes
        // this an extra condition, not a whole WHERE clause.
        itemGroupCodeField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
        itemGroupCodeField.setLookupType(lookup.BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // Unlike the status and percentage bindings, this one sets no converter and no null or
        // unreadable value, so the lookup's entity is exchanged with itemgroupCode as it is.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.itemgroupCode}"), itemGroupCodeField, BeanProperty.create("entity")); // NOI18N
        bindingGroup.addBinding(binding);

        // dateFormat is not declared in this class, and both date choosers share it so the start
        // and end dates are displayed the same way.
        startDateField.setDateFormatString(dateFormat);
        startDateField.setEnabled(false);
        startDateField.setName("startDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.startDate}"), startDateField, BeanProperty.create("date")); // NOI18N
        bindingGroup.addBinding(binding);

        endDateField.setDateFormatString(dateFormat);
        endDateField.setEnabled(false);
        endDateField.setName("endDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.endDate}"), endDateField, BeanProperty.create("date")); // NOI18N
        bindingGroup.addBinding(binding);

        // Horizontally, the labels form one right-aligned column and the fields a second column
        // with a preferred width of 435 that can stretch up to Short.MAX_VALUE as the panel
        // widens.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12)
                    .addComponent(jLabel13)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(percentage1Field)
                    .addComponent(statusField, 0, 435, Short.MAX_VALUE)
                    .addComponent(itemGroupCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                    .addComponent(startDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                    .addComponent(endDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the rows run item group, discount, start date, end date and status, each
        // pairing a label with its field at the field's preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(itemGroupCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(percentage1Field, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(startDateField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13)
                    .addComponent(endDateField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // bind() comes last, after every binding has been added, so all five start syncing
        // together from the container's current discount into the widgets.
        bindingGroup.bind();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox statusField;
    private com.toedter.calendar.JDateChooser endDateField;
    private javax.swing.JFormattedTextField percentage1Field;
    /**
     * Source object for all five bindings; every path is read through its discount property.
     */
    private EntityContainer entityContainer;
    private lookup.BaseLookup itemGroupCodeField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel6;
    private com.toedter.calendar.JDateChooser startDateField;
    /**
     * Holds the five bindings so they are activated together by the single bind() call.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
