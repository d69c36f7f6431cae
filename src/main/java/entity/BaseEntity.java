package entity;

import common.LoginInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;
import javax.persistence.Transient;

/**
 * Base of every entity: property change support for the bindings, the audit stamps and the
 * messages that getSaveError returns. It holds no persistent state; each entity maps its own
 * audit columns.
 */
public abstract class BaseEntity {

    @Transient
    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    @Transient
    private transient PropertyChangeListener updateListener;

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    private static String userCode() {
        return LoginInfo.getUser() == null ? "" : LoginInfo.getUser().getUserCode();
    }

    /** Stamps a new record with the logged-in user and the current time. */
    public void create() {
        setCreatedID(userCode());
        setCreatedDate(new Date());
    }

    /** Stamps an edited record with the logged-in user and the current time. */
    public void update() {
        setUpdatedID(userCode());
        setUpdatedDate(new Date());
    }

    /** Stamps the record as updated whenever one of its other properties changes. */
    public void addUpdateListener() {
        if (updateListener == null) {
            updateListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (!"updatedID".equals(evt.getPropertyName()) && !"updatedDate".equals(evt.getPropertyName())) {
                        update();
                    }
                }
            };
            addPropertyChangeListener(updateListener);
        }
    }

    /** The first error among the lines, or no error. */
    public String getSaveError(List<? extends BaseEntity> list) {
        if (list != null) {
            for (BaseEntity entity : list) {
                String error = entity.getSaveError();
                if (error != null && !error.equals(msgNoError())) {
                    return error;
                }
            }
        }
        return msgNoError();
    }

    public String msgNoError() {
        return null;
    }

    public String msgValueRequired(String field) {
        return field + " is required.";
    }

    public String msgValueCannotBeZero(String field) {
        return field + " cannot be zero.";
    }

    public String msgValueCannotBeNegative(String field) {
        return field + " cannot be negative.";
    }

    public String msgValueCannotBeLater(String field, String limit) {
        return field + " cannot be later than " + limit + ".";
    }

    public String msgStringMustBeExactly(String field, String count) {
        return field + " must be exactly " + count + " characters.";
    }

    public String msgStringMustBeAtLeast(String field, String count) {
        return field + " must be at least " + count + " characters.";
    }

    /** Rounds to two decimals, e.g. 85.054 gives 85.05. */
    public static double round(double value) {
        return Math.round(value * 100d) / 100d;
    }

    /** Rounds to two decimals, e.g. 0.05 * 200 gives 10.00. */
    public static double round2(double value) {
        return round(value);
    }
}
