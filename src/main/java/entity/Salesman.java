/*
 * Maps one row of the salesman table to a JPA entity keyed by the salesman code. It holds the
 * name, commission, status, audit fields and optional contact and identity fields. Every setter
 * stores the new value and then reports the old and new values through the inherited
 * changeSupport, so listeners see each edit. getSaveError reports the first missing required
 * value, checking the code before the name, and otherwise returns the inherited no-error message.
 * equals and hashCode rest on the code alone.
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
@Table(name = "salesman")
@NamedQueries({
    @NamedQuery(name = "Salesman.findAll", query = "SELECT s FROM Salesman s")})
public class Salesman extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key of at most 15 characters, and the only field that equals and hashCode read.
    @Id
    @Basic(optional = false)
    @Column(name = "SalesManCode", nullable = false, length = 15)
    private String salesManCode;
    @Basic(optional = false)
    @Column(name = "SalesManName", nullable = false, length = 45)
    private String salesManName;
    // Kept as a float, so fractional commissions carry binary rounding. The column is non-null,
    // and an unset value reads as 0.
    @Basic(optional = false)
    @Column(name = "Commission", nullable = false)
    private float commission;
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
    @Column(name = "Address")
    private String address;
    @Column(name = "Position")
    private String position;
    @Column(name = "TelephoneNo")
    private String telephoneNo;
    @Column(name = "SssNo")
    private String sssNo;
    @Column(name = "Tin")
    private String tin;
    @Column(name = "AccountNo")
    private String accountNo;

    // Constructor for new records: the inherited create() runs first, then the status is set to
    // 'A'. Fields are assigned directly rather than through setters, so no change events fire
    // during construction.
    public Salesman() {
        super.create();
        this.status = 'A';
    }

    public Salesman(String salesManCode) {
        this.salesManCode = salesManCode;
    }

    // Fills every non-nullable column straight from the arguments, skipping both create() and the
    // change events.
    public Salesman(String salesManCode, String salesManName, float commission, char status, String createdID, Date createdDate) {
        this.salesManCode = salesManCode;
        this.salesManName = salesManName;
        this.commission = commission;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSalesManCode() {
        return salesManCode;
    }

    // Changing the code while the instance is held in a HashSet or HashMap changes its hashCode,
    // and it can then no longer be found there.
    public void setSalesManCode(String salesManCode) {
        String oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public String getSalesManName() {
        return salesManName;
    }

    public void setSalesManName(String salesManName) {
        String oldSalesManName = this.salesManName;
        this.salesManName = salesManName;
        changeSupport.firePropertyChange("salesManName", oldSalesManName, salesManName);
    }

    public float getCommission() {
        return commission;
    }

    // The primitive old and new values are boxed to Float for the event call.
    public void setCommission(float commission) {
        float oldCommission = this.commission;
        this.commission = commission;
        changeSupport.firePropertyChange("commission", oldCommission, commission);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        String oldPosition = this.position;
        this.position = position;
        changeSupport.firePropertyChange("position", oldPosition, position);
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        String oldTelephoneNo = this.telephoneNo;
        this.telephoneNo = telephoneNo;
        changeSupport.firePropertyChange("telephoneNo", oldTelephoneNo, telephoneNo);
    }

    public String getSssNo() {
        return sssNo;
    }

    public void setSssNo(String sssNo) {
        String oldSssNo = this.sssNo;
        this.sssNo = sssNo;
        changeSupport.firePropertyChange("sssNo", oldSssNo, sssNo);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        String oldAccountNo = this.accountNo;
        this.accountNo = accountNo;
        changeSupport.firePropertyChange("accountNo", oldAccountNo, accountNo);
    }

    @Override
    public int hashCode() {
        // The hash is the code's hash, or 0 when the code is null, which agrees with equals
        // comparing only the code.
        int hash = 0;
        hash += (salesManCode != null ? salesManCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Salesman)) {
            return false;
        }
        Salesman other = (Salesman) object;
        // Returns false when exactly one code is null or the codes differ. Two instances whose
        // codes are both null count as equal, for example two fresh new Salesman() objects.
        if ((this.salesManCode == null && other.salesManCode != null) || (this.salesManCode != null && !this.salesManCode.equals(other.salesManCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns only the name, so the result is null when no name is set.
        return salesManName;
    }

    @Override
    public Object getPrimarykey() {
        // Hands the code to the base class as the generic primary key.
        return this.salesManCode;
    }

    @Override
    public String getSaveError() {
        // Only null is tested, so an empty code or name passes. The code is checked first, so a
        // record missing both reports the code.
        if(salesManCode == null) {
            return msgValueRequired("Code");
        } else if(salesManName == null) {
            return msgValueRequired("Name");
        }
        
        return msgNoError();
    }
    
}
