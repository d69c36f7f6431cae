/*
 * Lets a user pick one database record for a form field. The button builds a pick-list dialog for
 * the current LookupType and shows it, then turns the returned key into an entity with
 * EntityManager.find. That entity is shown through its toString and announced through the "entity"
 * property. The entity manager is resolved again on each click, either the one set here or one
 * found by walking up the containers. setLookupType must be called before the button is used.
 */
package lookup;

import entity.Category;
import entity.Itemgroup;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Unitofmeasure;
import entity.User;

import form.BaseForm;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import panel.BasePanel;

/**
 * A field that shows an entity and a "..." button that picks one from the list of its LookupType.
 * The bound property "entity" fires when the entity changes; Delete or Backspace in the field
 * clears it. The filter is SQL added to the list's WHERE clause, e.g. "AND site.SiteCode <> 'MC'".
 * Without setEntityManager the lookup uses the entity manager of the panel or form it sits in.
 */
public class BaseLookup extends JPanel {

    /**
     * Item gets its own ItemDialog; every other type shares LookupDialog with a query chosen in
     * lookupButtonActionPerformed.
     */
    public static enum LookupType {

        Site, User, Item, Itemgroup, Unitofmeasure, Category, Supplier, Terms
    }

    private LookupType lookupType;
    /**
     * Starts empty and setFilter turns null into "", so the filter can always be appended to the
     * query text.
     */
    private String filter = "";
    /**
     * Optional; when null, getEntityManager searches the enclosing panels and forms at each click.
     */
    private EntityManager entityManager;
    private Object entity;
    private JTextField textField;
    private JButton lookupButton;

    public BaseLookup() {
        initComponents();
    }

    private void initComponents() {
        textField = new JTextField();
        lookupButton = new JButton();

        // Read-only, so the text changes only through setEntity and always matches the held
        // entity.
        textField.setEditable(false);
        textField.setName("textField"); // NOI18N
        textField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                // Checking isEnabled keeps a disabled lookup from being cleared by keys.
                if (isEnabled() && (evt.getKeyCode() == KeyEvent.VK_DELETE || evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
                    setEntity(null);
                }
            }
        });

        lookupButton.setText("...");
        lookupButton.setName("lookupButton"); // NOI18N
        lookupButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                lookupButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The text field is at least 100 pixels wide and stretches, the button stays 30 wide, and
        // the button takes the field's preferred height so both line up.
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addComponent(textField, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addComponent(lookupButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lookupButton, GroupLayout.PREFERRED_SIZE, textField.getPreferredSize().height, GroupLayout.PREFERRED_SIZE));
    }

    /**
     * Builds and shows the dialog, then replaces the entity only when the dialog returns a key; a
     * null key leaves the current pick as it was.
     */
    private void lookupButtonActionPerformed(ActionEvent evt) {
        EntityManager em = getEntityManager();
        LookupDialog dialog;
        if (lookupType == LookupType.Item) {
            // ItemDialog appends the filter straight after its own WHERE condition, without the
            // parentheses used for the other lists.
            dialog = new ItemDialog(null, filter, em);
        } else {
            dialog = new LookupDialog(null, em);
            dialog.setTitle(lookupType.toString());
            // Each query ends in a WHERE condition so the filter line below can continue it. A
            // Site lookup with filter "AND site.SiteCode <> 'MC'" ends in "WHERE site.Status = 'A'
            // AND (1 = 1 AND site.SiteCode <> 'MC') ", and an empty filter leaves the always-true
            // "AND (1 = 1 ) ". A null lookupType already fails at setTitle above.
            switch (lookupType) {
                case Site:
                    dialog.query.append("SELECT site.SiteCode 'Code', SiteName 'Name' FROM site WHERE site.Status = 'A' ");
                    dialog.entityClass = Site.class;
                    break;
                case User:
                    dialog.query.append("SELECT user.UserCode 'Code', UserName 'Name' FROM user WHERE user.Status = 'A' ");
                    dialog.entityClass = User.class;
                    break;
                case Itemgroup:
                    dialog.query.append("SELECT itemgroup.ItemGroupCode 'Code', ItemGroupDesc 'Description' FROM itemgroup WHERE 1 = 1 ");
                    dialog.entityClass = Itemgroup.class;
                    break;
                case Unitofmeasure:
                    dialog.query.append("SELECT unitofmeasure.UnitOfMeasureCode 'Code', UnitOfMeasureDesc 'Description' FROM unitofmeasure WHERE 1 = 1 ");
                    dialog.entityClass = Unitofmeasure.class;
                    break;
                case Category:
                    dialog.query.append("SELECT category.CategoryCode 'Code', CategoryName 'Name' FROM category WHERE category.Status = 'A' ");
                    dialog.entityClass = Category.class;
                    break;
                case Supplier:
                    dialog.query.append("SELECT supplier.SupplierCode 'Code', SupplierName 'Name' FROM supplier WHERE supplier.Status = 'A' ");
                    dialog.entityClass = Supplier.class;
                    break;
                case Terms:
                    dialog.query.append("SELECT terms.TermCode 'Code', TermDesc 'Description' FROM terms WHERE terms.Status = 'A' ");
                    dialog.entityClass = Terms.class;
                    break;
            }
            // In parentheses, so a filter with OR stays within the list's own conditions.
            dialog.query.append("AND (1 = 1 ").append(filter).append(") ");
            // Load searches item columns; typing in the box filters these lists.
            dialog.performLoad.setVisible(false);
        }
        dialog.setLocationRelativeTo(this);
        // loadData runs before setVisible so the list is filled when it appears; getPrimaryKey is
        // read only once setVisible has returned.
        dialog.loadData();
        dialog.setVisible(true);
        if (dialog.getPrimaryKey() != null) {
            setEntity(em.find(dialog.getEntityClass(), dialog.getPrimaryKey()));
        }
    }

    /**
     * Order: the explicit manager, then the nearest ancestor BasePanel that has a manager, else
     * the first ancestor BaseForm, whose manager is returned even if null and ends the walk; with
     * none of these it returns null.
     */
    private EntityManager getEntityManager() {
        if (entityManager != null) {
            return entityManager;
        }
        for (Container parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof BasePanel && ((BasePanel) parent).getBaseEntityManager() != null) {
                return ((BasePanel) parent).getBaseEntityManager();
            }
            if (parent instanceof BaseForm) {
                return ((BaseForm) parent).getBaseEntityManager();
            }
        }
        return null;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public void setFilter(String filter) {
        this.filter = filter == null ? "" : filter;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * Text and event follow the new value; Component.firePropertyChange sends nothing when old and
     * new are equal non-null objects.
     */
    public void setEntity(Object entity) {
        Object oldEntity = this.entity;
        this.entity = entity;
        textField.setText(entity == null ? "" : entity.toString());
        firePropertyChange("entity", oldEntity, entity);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children follow the panel, since disabling the panel alone would leave the field and
        // button enabled.
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        lookupButton.setEnabled(enabled);
    }
}
