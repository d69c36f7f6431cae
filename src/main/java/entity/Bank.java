/*
 * JPA entity for the bank table, made of a code as key, a name, an optional branch and the audit
 * columns that BaseEntity stamps. Every setter fires a property change with the old and new value,
 * so bindings and the update listener from BaseEntity react to edits. Identity rests on the code
 * alone, and getSaveError reports the first missing required field.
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
@Table(name = "bank")
@NamedQueries({
    // Selects every bank row, with no filter or order.
    @NamedQuery(name = "Bank.findAll", query = "SELECT b FROM Bank b")})
public class Bank extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The code is the table key and the only field used by hashCode, equals and getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "BankCode", nullable = false, length = 15)
    private String bankCode;
    @Basic(optional = false)
    @Column(name = "BankName", nullable = false, length = 45)
    private String bankName;
    // The branch is the only business field that may be null, and getSaveError does not check it.
    @Column(name = "Branch", length = 45)
    private String branch;
    // The constructor fills this through create(): the logged-in user's code, or an empty string
    // when nobody has logged in yet.
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    // Left null on a new bank and set only when update() stamps an edit.
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public Bank() {
        // create() stamps the creator and the current time, so the not-null audit columns hold
        // values from the start.
        create();
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        String oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldBankName = this.bankName;
        this.bankName = bankName;
        changeSupport.firePropertyChange("bankName", oldBankName, bankName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        // Setting the same non-null branch again sends no event, because PropertyChangeSupport
        // skips equal old and new values.
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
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
        // A null code hashes to 0. Banks that are equal by code always hash alike.
        hash += (bankCode != null ? bankCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Bank)) {
            return false;
        }
        Bank other = (Bank) object;
        // Banks with the same code are equal even when their names or branches differ. Two banks
        // with null codes are also equal.
        if ((this.bankCode == null && other.bankCode != null) || (this.bankCode != null && !this.bankCode.equals(other.bankCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the name is shown, so two banks that differ only by branch show the same text. A
        // bank with no name shows null.
        return bankName;
    }

    @Override
    public Object getPrimarykey() {
        return bankCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked first, then the name. A bank with a code but an empty name reports
        // "Bank Name is required.", and a complete bank gets null.
        if (bankCode == null || bankCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (bankName == null || bankName.isEmpty()) {
            return msgValueRequired("Bank Name");
        } else {
            return msgNoError();
        }
    }
}
