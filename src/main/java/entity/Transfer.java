/*
 * A JPA entity for one line of a transfer: an item, the requested and actual quantities, a unit
 * price and the resulting amount, tied to its Transfersummary by TransferNo. Setting quantity or
 * price recomputes amount as quantity times price, and setting quantity also pushes a received
 * flag up to the parent summary. Every setter fires a property change, so bound views follow both
 * the edited field and the amount. Equality combines the generated id with seq, compareTo orders
 * lines by seq, and getSaveError requires an item and a nonzero requested amount.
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
@Table(name = "transfer")
@NamedQueries({@NamedQuery(name = "Transfer.findAll", query = "SELECT r FROM Transfer r")})
public class Transfer extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TransferID", nullable = false)
    private Long transferID;
    @Basic(optional = false)
    @Column(name = "Requested")
    private double requested;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "TransferNo", referencedColumnName = "TransferNo", nullable = false)
    @ManyToOne(optional = false)
    private Transfersummary transferNo;
    @Column(name = "RequestID", nullable = false)
    private Long requestID;
    // Drives both ordering in compareTo and part of equals.
    @Column(name = "Seq")
    private Integer seq;

    public Transfer() {
        create();
    }

    public Long getTransferID() {
        return transferID;
    }

    public void setTransferID(Long transferID) {
        Long oldTransferID = this.transferID;
        this.transferID = transferID;
        changeSupport.firePropertyChange("transferID", oldTransferID, transferID);
    }

    public double getRequested() {
        return requested;
    }

    public void setRequested(double requested) {
        double oldRequested = this.requested;
        this.requested = requested;
        changeSupport.firePropertyChange("requested", oldRequested, requested);
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        // Uses the current price, so the order of setPrice and setQuantity does not matter:
        // quantity 3 then price 2.5 gives amount 0 first and then 7.5, the same as price first.
        setAmount(quantity*price);
        // Skipped when the line has no parent yet; a positive quantity sends true and zero or
        // negative sends false, reflecting only this line, so with several lines the last quantity
        // change decides the value sent.
        if(this.transferNo!=null){
            if(quantity>0){
                this.transferNo.setReceived(true);
            } else {
                this.transferNo.setReceived(false);
            }
        }
        
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Recomputes amount just as setQuantity does, but leaves the parent's received flag alone.
        setAmount(quantity*price);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Transfersummary getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(Transfersummary transferNo) {
        Transfersummary oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Long getRequestID() {
        return requestID;
    }

    public void setRequestID(Long requestID) {
        Long oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash uses transferID only, which stays consistent with equals because equal lines always
        // share an id.
        hash += (transferID != null ? transferID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Transfer)) {
            return false;
        }
        Transfer other = (Transfer) object;
        if ((this.transferID == null && other.transferID != null) || (this.transferID != null && !this.transferID.equals(other.transferID))) {
            return false;
        }
        // Lines with the same id but different seq are unequal, and two unsaved lines with null
        // ids and the same seq are equal.
        if ((this.seq == null && other.seq != null) || (this.seq != null && !this.seq.equals(other.seq))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Transfer[ transferID=" + transferID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return transferID;
    }

    @Override
    public String getSaveError() {
        // The item is checked first; the second check reads requested, not quantity, under the
        // label "Quantity", and only an exact 0 fails, so a negative request passes.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (requested == 0) {
            return msgValueRequired("Quantity");
        } else {
            return msgNoError();
        }
    }

    @Override
    public int compareTo(Object t) {
        // A null seq on either side counts as a tie, so such lines keep their relative order in a
        // stable sort; otherwise seq 2 against seq 5 gives a negative result.
        if (this.seq == null || ((Transfer) t).getSeq() == null) {
            return 0;
        }
        return this.seq.compareTo(((Transfer) t).getSeq());
    }
}
