/*
 * Maps one request line: an item and an amount filed under a request summary, keyed by an id the
 * database generates. Every setter fires a property change. setAmount also fires a totalAmount
 * change on the owning summary, with the summary's total before and after, because that total is
 * summed from the lines. Equality uses the id once both lines have one and object identity before
 * that. getSaveError checks the item and then the amount.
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
@Table(name = "request")
@NamedQueries({
    @NamedQuery(name = "Request.findAll", query = "SELECT r FROM Request r")})
public class Request extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RequestID", nullable = false)
    private Long requestID;
    // This is the owning side of the summary's requestList. This reference, not membership in that
    // list, decides the RequestNo column written for the line.
    @JoinColumn(name = "RequestNo", referencedColumnName = "RequestNo", nullable = false)
    @ManyToOne(optional = false)
    private Requestsummary requestNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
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

    public Request() {
        create();
        // Starting at 0 gives the NOT NULL amount column a value and leaves the summary's total
        // unchanged by a new line.
        amount = 0d;
    }

    public Long getRequestID() {
        return requestID;
    }

    public void setRequestID(Long requestID) {
        Long oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
    }

    public Requestsummary getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(Requestsummary requestNo) {
        Requestsummary oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getAmount() {
        return amount;
    }

    // The header's total is the sum of its lines, so it is told of every change.
    public void setAmount(Double amount) {
        // The old total is read before the amount changes, so the event carries true before and
        // after values. For example, with lines of 3 and 4 in the summary's list, setting the 4 to
        // 6 fires totalAmount from 7 to 9. The new amount counts in the total only if this line is
        // in the summary's requestList.
        Double oldTotalAmount = null;
        if (requestNo != null) {
            oldTotalAmount = requestNo.getTotalAmount();
        }
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        // When no summary is linked yet, only the line's own amount event fires.
        if (requestNo != null) {
            requestNo.firePropertyChange("totalAmount", oldTotalAmount, requestNo.getTotalAmount());
        }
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
        // A null id hashes to 0, which stays consistent with equals, since an unsaved line is
        // equal only to itself.
        hash += (requestID != null ? requestID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Request)) {
            return false;
        }
        Request other = (Request) object;
        // Unsaved lines have no id yet and are equal only to themselves.
        if (this.requestID == null || other.requestID == null) {
            return this == other;
        }
        return this.requestID.equals(other.requestID);
    }

    @Override
    public String toString() {
        return "entity.Request[ requestID=" + requestID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return requestID;
    }

    @Override
    public String getSaveError() {
        // Only the first missing value is reported. amount is null only if explicitly set to null,
        // because the constructor starts it at 0.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (amount == null) {
            return msgValueRequired("Amount");
        } else {
            return msgNoError();
        }
    }
}
