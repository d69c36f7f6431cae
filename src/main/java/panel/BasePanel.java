package panel;

import converter.StatusConverter;

import form.BaseForm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JPanel;

/**
 * Base of the panels that edit one entity inside a master screen (BaseForm.setBasePanel). The form
 * passes the selected entity to setEntity and its state to setFormState.
 */
public abstract class BasePanel extends JPanel {

    protected StatusConverter statusConverter = new StatusConverter();
    protected String dateFormat = "MM/dd/yyyy";
    private EntityManager baseEntityManager;
    private final List<Component> editableOnAdd = new ArrayList<Component>();
    private final List<Component> editableAlways = new ArrayList<Component>();

    public abstract Object getEntity();

    public abstract void setEntity(Object entity);

    public void setBaseEntityManager(EntityManager entityManager) {
        baseEntityManager = entityManager;
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    /** Enabled only while adding. */
    protected void addBaseEditableOnAdd(Component component) {
        editableOnAdd.add(component);
    }

    /** Enabled while adding and editing. */
    protected void addBaseEditableAlways(Component component) {
        editableAlways.add(component);
    }

    public void setFormState(BaseForm.FormState formState) {
        for (Component component : editableOnAdd) {
            component.setEnabled(formState == BaseForm.FormState.ADD);
        }
        for (Component component : editableAlways) {
            component.setEnabled(formState != BaseForm.FormState.NORMAL);
        }
    }
}
