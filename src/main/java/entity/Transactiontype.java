/*
 * Maps the transactiontype table: a caller-assigned code of up to 15 characters, a description of
 * up to 45 and a one-character status, plus audit columns. A new instance calls create() and
 * starts with status 'A'. Each setter stores its value and then reports the old and new values
 * through changeSupport. The code drives equality, hashing and getPrimarykey, and the description
 * is the text returned by toString. getSaveError requires the code and then the description.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "transactiontype")
public class Transactiontype extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key assigned by the caller. Its length limit of 15 is enforced only by the column,
     * not by getSaveError.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 15)
    private String typeCode;
    @Basic(optional = false)
    @Column(name = "TypeDesc", nullable = false, length = 45)
    private String typeDesc;
    /**
     * A single char that the constructor sets to 'A'. setStatus and getSaveError accept any char.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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
     * create() runs first, then status becomes 'A'. When JPA loads a row through this constructor,
     * the stored status then replaces the 'A'.
     */
    public Transactiontype() {
        create();
        status = 'A';
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        String oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        String oldTypeDesc = this.typeDesc;
        this.typeDesc = typeDesc;
        changeSupport.firePropertyChange("typeDesc", oldTypeDesc, typeDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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
        // Equal to the code's String hash, or 0 for a null code, so it agrees with equals.
        int hash = 0;
        hash += (typeCode != null ? typeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transactiontype)) {
            return false;
        }
        Transactiontype other = (Transactiontype) object;
        if ((this.typeCode == null && other.typeCode != null) || (this.typeCode != null && !this.typeCode.equals(other.typeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description, so a list of types shows text rather than codes; null until a
        // description is set.
        return typeDesc;
    }

    @Override
    public Object getPrimarykey() {
        return typeCode;
    }

    @Override
    public String getSaveError() {
        if (typeCode == null || typeCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (typeDesc == null || typeDesc.isEmpty()) {
            return msgValueRequired("Description");
        } else {
            return msgNoError();
        }
    }
}
