/*
 * Stores one line of a withdrawal return: how much of a single Withdrawal is given back under a
 * Withdrawalreturn. Each setter stores the new value and then fires a property change through the
 * inherited changeSupport, so bound form fields follow edits. Identity and equality rest on the
 * database-generated id, which BaseForm reads through getPrimarykey to find and refresh the row.
 * getSaveError is the check BaseForm's save runs before persisting or committing.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "withdrawalreturndetail")
@NamedQueries({
    @NamedQuery(name = "Withdrawalreturndetail.findAll", query = "SELECT w FROM Withdrawalreturndetail w")})
public class Withdrawalreturndetail extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The id stays null until the database assigns it on insert (IDENTITY), so a detail built by
    // the constructor has no key yet.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalReturnDetailID", nullable = false)
    private Long withdrawalReturnDetailID;
    // getSaveError checks only the withdrawal and the quantity, so this required link is enforced
    // by the mapping and the non-null column, not by that method.
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalreturn returnNo;
    // The withdrawal line being returned; getSaveError reports it as "Item" when it is missing.
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawal withdrawalID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;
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

    // Quantity starts at 0 rather than null, so a fresh detail passes the quantity check of
    // getSaveError unless a caller later sets it to null.
    public Withdrawalreturndetail() {
        create();
        quantity = 0d;
    }

    public Long getWithdrawalReturnDetailID() {
        return withdrawalReturnDetailID;
    }

    public void setWithdrawalReturnDetailID(Long withdrawalReturnDetailID) {
        Long oldWithdrawalReturnDetailID = this.withdrawalReturnDetailID;
        this.withdrawalReturnDetailID = withdrawalReturnDetailID;
        changeSupport.firePropertyChange("withdrawalReturnDetailID", oldWithdrawalReturnDetailID, withdrawalReturnDetailID);
    }

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        Withdrawalreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Double getQuantity() {
        return quantity;
    }

    // Quantity is a boxed Double: null is accepted here and only rejected later by getSaveError.
    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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

    // Hashes only the id: 0 while it is null and the Long's hash once it is set, so the value
    // changes when the id is assigned.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalReturnDetailID != null ? withdrawalReturnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        if ((this.withdrawalReturnDetailID == null && other.withdrawalReturnDetailID != null) || (this.withdrawalReturnDetailID != null && !this.withdrawalReturnDetailID.equals(other.withdrawalReturnDetailID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Withdrawalreturndetail[ withdrawalReturnDetailID=" + withdrawalReturnDetailID + " ]";
    }

    // BaseForm.reload passes this to EntityManager.find to read the row again.
    @Override
    public Object getPrimarykey() {
        return withdrawalReturnDetailID;
    }

    // Checks the withdrawal before the quantity and returns only the first missing field; with
    // both null the message names "Item". When both are present it returns msgNoError(), and
    // BaseForm's save treats a null result as no error.
    @Override
    public String getSaveError() {
        if (withdrawalID == null) {
            return msgValueRequired("Item");
        } else if (quantity == null) {
            return msgValueRequired("Quantity");
        } else {
            return msgNoError();
        }
    }
}
