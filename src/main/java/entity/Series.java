/*
 * Maps rows of the series table, each keyed by a caller-assigned code of up to 15 characters and
 * holding the last number issued under that code as an int, plus audit columns. Each setter stores
 * the new value and then reports the old and new values through the inherited changeSupport. The
 * code alone drives hashCode, equals, toString and getPrimarykey. getSaveError returns a
 * required-value message when the code is null or empty, and the no-error message otherwise.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "series")
// BaseForm.generateSeries changes the rows by SQL, so they are read from the database each time.
@Cacheable(false)
public class Series extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key set by the caller, not generated. The column holds 15 characters, but
     * getSaveError checks only that the code is present, not its length.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 15)
    private String seriesCode;
    /**
     * A primitive int, so a new instance starts at 0 and this field can never hold null.
     */
    @Basic(optional = false)
    @Column(name = "LastNumber", nullable = false)
    private int lastNumber;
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

    /**
     * create() runs on every construction, including when JPA builds an instance for a loaded row.
     * With field mapping, the loaded column values then replace the field values.
     */
    public Series() {
        create();
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public int getLastNumber() {
        return lastNumber;
    }

    /**
     * Any int is accepted, including 0 or a negative. Listeners receive both values, for example
     * 41 as old and 42 as new after one step.
     */
    public void setLastNumber(int lastNumber) {
        int oldLastNumber = this.lastNumber;
        this.lastNumber = lastNumber;
        changeSupport.firePropertyChange("lastNumber", oldLastNumber, lastNumber);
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
        // Starting at 0 and adding once makes the result equal the code's own String hash, or 0
        // for a null code, which agrees with equals below.
        int hash = 0;
        hash += (seriesCode != null ? seriesCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        if ((this.seriesCode == null && other.seriesCode != null) || (this.seriesCode != null && !this.seriesCode.equals(other.seriesCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the bare code, so a Series with no code yet shows as null.
        return seriesCode;
    }

    @Override
    public Object getPrimarykey() {
        return seriesCode;
    }

    @Override
    public String getSaveError() {
        if (seriesCode == null || seriesCode.isEmpty()) {
            return msgValueRequired("Code");
        } else {
            return msgNoError();
        }
    }
}
