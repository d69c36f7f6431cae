/*
 * JPA entity for the area table, made of a code as key, a name, and the audit columns that
 * BaseEntity stamps. Each setter reports its old and new value through BaseEntity's change
 * support, so bound fields follow it. Equality, hashing and the primary key all rest on the code,
 * and getSaveError checks the required fields before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "area")
@NamedQueries({
    @NamedQuery(name = "Area.findAll", query = "SELECT a FROM Area a")})
public class Area extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The code is both the database key and the only field that hashCode and equals read.
    @Id
    @Basic(optional = false)
    @Column(name = "AreaCode", nullable = false, length = 15)
    private String areaCode;
    @Basic(optional = false)
    @Column(name = "AreaName", nullable = false, length = 45)
    private String areaName;
    // Filled by the constructor through create(), so a new area already carries a creator and a
    // creation time.
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    // The updated pair may be null and stays null until update() runs, either directly or through
    // the listener added by addUpdateListener.
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public Area() {
        // Stamps createdID with the logged-in user's code, or an empty string before login, and
        // createdDate with the current time.
        create();
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        // The old value is read before the assignment so the event carries both values.
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null.
        String oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        String oldAreaName = this.areaName;
        this.areaName = areaName;
        changeSupport.firePropertyChange("areaName", oldAreaName, areaName);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null code hashes to 0. Areas with equal codes get equal hashes, matching equals.
        hash += (areaCode != null ? areaCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Area)) {
            return false;
        }
        Area other = (Area) object;
        // Two areas are equal when both codes are null or when the codes match, whatever their
        // names.
        if ((this.areaCode == null && other.areaCode != null) || (this.areaCode != null && !this.areaCode.equals(other.areaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The name is the text of the entity and is null until a name is set.
        return areaName;
    }

    @Override
    public Object getPrimarykey() {
        return areaCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the name, so an area missing both reports only "Code is
        // required.". When both are present, the result is null from msgNoError.
        if (areaCode == null || areaCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (areaName == null || areaName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }
}
