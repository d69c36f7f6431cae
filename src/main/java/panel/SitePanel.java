/*
 * Builds a Swing form for viewing and editing one Site record, with text fields, a status combo
 * box and a clickable logo image. Every widget is tied by a read-write Beans Binding to a property
 * path under entityContainer's site, so getEntity and setEntity read and swap the Site that all
 * bindings follow. The constructor first builds and binds the widgets in initComponents, then
 * passes the site code to addBaseEditableOnAdd and the other inputs to addBaseEditableAlways, with
 * last series passed only for ADMIN users. A double click on the logo replaces the site's logo
 * bytes with the contents of a chosen file.
 */
package panel;

import common.LoginInfo;

import control.ImageLabel;

import converter.ImageConverter;

import entity.Site;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import static org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE;

/**
 * Every input widget is created disabled in initComponents. A new field follows the same two steps
 * as its neighbours: a binding added in initComponents and a registration call in the constructor.
 */
public class SitePanel extends BasePanel {

    /**
     * initComponents must run first, because the registration calls below receive the widget
     * fields it assigns; before it runs those fields are still null.
     */
    public SitePanel() {
        initComponents();

        // The site code is the only field passed to addBaseEditableOnAdd, while every other input
        // registered here goes to addBaseEditableAlways.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(siteNameField);
        addBaseEditableAlways(companyNameField);
        addBaseEditableAlways(address1Field);
        addBaseEditableAlways(logoField);
        addBaseEditableAlways(telephoneNoField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(emailField);
        addBaseEditableAlways(seriesFromField);
        addBaseEditableAlways(seriesToField);
        
        // only administrators may change the last used series number
        if(LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")){
            // For any other group code lastSeriesField is never registered, so in this class it
            // keeps the disabled state set in initComponents. The group is read once at
            // construction, so a panel built while one user is logged in does not re-check for a
            // later user.
            addBaseEditableAlways(lastSeriesField);
        }
    }

    /**
     * Returns the Site held by entityContainer, the same object the bindings write widget edits
     * back into.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getSite();
    }

    /**
     * Swapping the site in entityContainer is how the panel is pointed at another record, because
     * every binding's source path starts at its site property. A non-Site argument fails the cast
     * with a ClassCastException.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setSite((Site) entity);
    }

    /**
     * Creates each widget, attaches one binding per entity property to bindingGroup, lays
     * everything out with GroupLayout, and calls bind last so that all bindings added above are
     * bound together.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        fileChooser = new JFileChooser();
        siteCodeField = new JTextField();
        siteNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox<>();
        jLabel6 = new JLabel();
        companyNameField = new JTextField();
        address1Field = new JTextField();
        jLabel4 = new JLabel();
        telephoneNoField = new JTextField();
        jLabel5 = new JLabel();
        jLabel8 = new JLabel();
        logoField = new ImageLabel();
        emailField = new JTextField();
        jLabel9 = new JLabel();
        seriesFromField = new JTextField();
        seriesToField = new JTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        lastSeriesField = new JTextField();
        jLabel12 = new JLabel();

        fileChooser.setName("fileChooser"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // Text bindings map a null site property, or a path that cannot be read, such as when no
        // site is set, to an empty string, so the field shows blank instead of failing.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.siteCode}"), siteCodeField, BeanProperty.create("text"), "siteCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        siteNameField.setEnabled(false);
        siteNameField.setName("siteNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.siteName}"), siteNameField, BeanProperty.create("text"), "siteNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The combo box takes its items from statusConverter, the same object that converts
        // between the site's status and the selected item below, so both sides use one set of
        // values.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Unlike the text fields, a missing or unreadable status leaves the combo box with a null
        // selection rather than an empty string.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        companyNameField.setEnabled(false);
        companyNameField.setName("companyNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.companyName}"), companyNameField, BeanProperty.create("text"), "companyNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        address1Field.setEnabled(false);
        address1Field.setName("address1Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.address1}"), address1Field, BeanProperty.create("text"), "address1FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Company Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        telephoneNoField.setEnabled(false);
        telephoneNoField.setName("telephoneNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.telephoneNo}"), telephoneNoField, BeanProperty.create("text"), "telephoneNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Address:");
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel8.setText("Telephone:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The titled bevel border labels the image area and uses a fixed 12-point plain SansSerif
        // font.
        logoField.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), "Company Logo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.PLAIN, 12))); // NOI18N
        logoField.setEnabled(false);
        // Maximum and preferred size are both 350 by 320, and the horizontal layout pins the logo
        // to its preferred width, so the image area keeps that width when the panel is widened.
        logoField.setMaximumSize(new Dimension(350, 320));
        logoField.setName("logoField"); // NOI18N
        logoField.setPreferredSize(new Dimension(350, 320));

        // The logo binding sets no null or unreadable values and takes no name; ImageConverter
        // converts between the site's logo and the label's icon property.
        binding = Bindings.createAutoBinding(READ_WRITE, entityContainer, ELProperty.create("${site.logo}"), logoField, BeanProperty.create("icon"));
        binding.setConverter(new ImageConverter());
        bindingGroup.addBinding(binding);

        // Every click is forwarded to logoFieldMouseClicked, which acts only on double clicks.
        logoField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                logoFieldMouseClicked(evt);
            }
        });

        emailField.setEnabled(false);
        emailField.setName("emailField"); // NOI18N

        // the email address is stored in the site's address2 property
        binding = Bindings.createAutoBinding(READ_WRITE, entityContainer, ELProperty.create("${site.address2}"), emailField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel9.setText("Email:");
        jLabel9.setName("jLabel9"); // NOI18N

        seriesFromField.setEnabled(false);
        seriesFromField.setName("seriesFromField"); // NOI18N

        // The series bindings, like email, set no null or unreadable values, unlike the fields
        // bound above.
        binding = Bindings.createAutoBinding(READ_WRITE, entityContainer, ELProperty.create("${site.seriesFrom}"), seriesFromField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        seriesToField.setEnabled(false);
        seriesToField.setName("seriesToField"); // NOI18N

        binding = Bindings.createAutoBinding(READ_WRITE, entityContainer, ELProperty.create("${site.seriesTo}"), seriesToField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel10.setText("Series From:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel11.setText("To:");
        jLabel11.setName("jLabel11"); // NOI18N

        lastSeriesField.setEnabled(false);
        lastSeriesField.setName("lastSeriesField"); // NOI18N

        // The last series binding is created for every user; only its registration in the
        // constructor depends on the ADMIN check.
        binding = Bindings.createAutoBinding(READ_WRITE, entityContainer, ELProperty.create("${site.lastSeries}"), lastSeriesField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel12.setText("Last Series:");
        jLabel12.setName("jLabel12"); // NOI18N

        // Horizontally the layout places a column of right-aligned labels, then a column of fields
        // in a non-resizable group, then the logo on the right. Series from is fixed at 100 pixels
        // wide, while series to starts at 102 and may grow.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9)
                    .addComponent(jLabel10)
                    .addComponent(jLabel12))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(telephoneNoField, Alignment.LEADING)
                    .addComponent(address1Field, Alignment.LEADING)
                    .addComponent(companyNameField, Alignment.LEADING)
                    .addComponent(siteNameField, Alignment.LEADING)
                    .addComponent(siteCodeField, Alignment.LEADING)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(emailField, Alignment.LEADING)
                    .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(seriesFromField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel11)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(seriesToField, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE))
                    .addComponent(lastSeriesField))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(logoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Vertically the logo spans the full height beside the stack of rows. The leading gap of 0
        // to Short.MAX_VALUE absorbs extra height, pushing the rows down to the bottom when the
        // logo is taller. Rows run from code through last series, with status last, and each row
        // aligns its label and field on a shared baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(logoField, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(siteNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(companyNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(address1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(telephoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(seriesFromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(seriesToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel10)
                            .addComponent(jLabel11))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(lastSeriesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6))))
                .addContainerGap())
        );

        // bind must follow every addBinding call above; a binding added to the group after this
        // point is not bound by this call.
        bindingGroup.bind();
    }

    /**
     * Reacts only when the click count is exactly 2, so a third rapid click, reported with a count
     * of 3, does not open a second chooser.
     */
    private void logoFieldMouseClicked(MouseEvent evt) {

        // a double click opens a file chooser to load the logo image
        if (evt.getClickCount() == 2) {
            // showDialog uses "Load Logo" as the approve button text; cancelling or closing the
            // dialog returns a different option and leaves the logo unchanged.
            if (fileChooser.showDialog(SitePanel.this, "Load Logo") == JFileChooser.APPROVE_OPTION) {
                try {
                    // The whole selected file is read into one byte array and stored on the
                    // current site, without any check here that the bytes form an image.
                    entityContainer.getSite().setLogo(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                } catch (IOException ex) {
                    // On a read failure the message is shown, and the site keeps its previous logo.
                    System.out.print(ex.getMessage());
                    // print adds no line break, and the same message is shown in a dialog owned by
                    // this panel.
                    JOptionPane.showMessageDialog(SitePanel.this, ex.getMessage());
                }
            }
        }
    }
    /**
     * Groups every binding created in initComponents so they are bound in one call.
     */
    private BindingGroup bindingGroup;
    /**
     * Holds the Site being edited; every binding's source path begins at its site property.
     */
    private EntityContainer entityContainer;
    private JTextField address1Field;
    private JTextField companyNameField;
    private JTextField emailField;
    /**
     * Created once and reused across double clicks, so it keeps its state, such as the current
     * directory, between logo loads.
     */
    private JFileChooser fileChooser;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * Becomes editable only for users whose group code is ADMIN, as decided in the constructor.
     */
    private JTextField lastSeriesField;
    /**
     * Shows the logo as its icon and is the only widget with a mouse listener.
     */
    private ImageLabel logoField;
    private JTextField seriesFromField;
    private JTextField seriesToField;
    private JTextField siteCodeField;
    private JTextField siteNameField;
    /**
     * Declared as a raw type, though created with a diamond; its items come from statusConverter's
     * model.
     */
    private JComboBox statusField;
    private JTextField telephoneNoField;
}
