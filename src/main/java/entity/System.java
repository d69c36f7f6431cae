/*
 * Maps rows of the system table, each with a database-generated integer key, a version string of
 * up to 10 characters and audit columns. Setters store the value and then report the old and new
 * values through changeSupport. Equality, hashing and getPrimarykey use the key, which stays null
 * until the row is inserted, while toString and getSaveError work on the version. Because the
 * class is named System, a bare System anywhere in package entity means this entity, and
 * java.lang.System must be written in full there.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "system")
@NamedQueries({
    // Returns every row; callers obtain the query by the name System.findAll.
    @NamedQuery(name = "System.findAll", query = "SELECT s FROM System s")})
public class System extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY leaves systemID null on a new instance. The value is filled in only after the
    // insert reaches the database.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Integer systemID;
    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 10)
    private String version;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Does not call create(), unlike the boolean constructor with true. JPA needs a no-argument
    // constructor to build instances for loaded rows.
    public System() {
    }

    // Only a new record (isNew true) gets the creation stamp.
    public System(boolean isNew) {
        if (isNew) {
            create();
        }
    }

    public Integer getSystemID() {
        return systemID;
    }

    public void setSystemID(Integer systemID) {
        Integer oldSystemID = this.systemID;
        this.systemID = systemID;
        changeSupport.firePropertyChange("systemID", oldSystemID, systemID);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        String oldVersion = this.version;
        this.version = version;
        changeSupport.firePropertyChange("version", oldVersion, version);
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
        // The hash is 0 while systemID is null, then equals the Integer's value, for example 7
        // once the database assigns key 7.
        int hash = 0;
        hash += (systemID != null ? systemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        if ((this.systemID == null && other.systemID != null) || (this.systemID != null && !this.systemID.equals(other.systemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the version text rather than the key; null while no version is set.
        return version;
    }

    @Override
    public Object getPrimarykey() {
        return systemID;
    }

    @Override
    public String getSaveError() {
        if (version == null || version.isEmpty()) {
            return msgValueRequired("Version");
        } else {
            return msgNoError();
        }
    }
}
