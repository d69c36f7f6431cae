/*
 * Maps one received line: a quantity of an item at a price, filed under a receiving summary and
 * optionally tied to a purchasing record. Withdrawal rows point back at the line through their
 * receivingID field, and recomputeIssuedQuantity adds up their quantities and writes the sum to
 * issuedQuantity through its setter, so listeners are notified. Every setter except
 * setWithdrawalList fires a property change with the old and new value. The line is keyed by an id
 * the database generates, which is null until the row is inserted. getSaveError checks the item,
 * then the quantity, then the price before a save.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "receiving")
@NamedQueries({
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // With IDENTITY generation the database assigns the value on insert, so hashCode, equals and
    // getPrimarykey see null for a line that has not been saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    // Unlike the summary and item joins, this one is optional and nullable, and getSaveError does
    // not check it.
    @JoinColumn(name = "PurchasingID", referencedColumnName = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private Double issuedQuantity;
    // Only REFRESH cascades: refreshing this line reloads its withdrawals, but persisting or
    // removing it does not carry over to them. This is the inverse side, so the foreign key is
    // written from each Withdrawal's receivingID.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "receivingID")
    private List<Withdrawal> withdrawalList;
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

    // The zero defaults give the three NOT NULL numeric columns a value. The empty withdrawal list
    // lets recomputeIssuedQuantity run on a new line and yield 0.
    public Receiving() {
        create();
        receivedQuantity = 0d;
        price = 0d;
        issuedQuantity = 0d;
        withdrawalList = new ArrayList<>();
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(Double issuedQuantity) {
        Double oldIssuedQuantity = this.issuedQuantity;
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        // Replaces the list reference without firing a change event. recomputeIssuedQuantity needs
        // a non-null list here, because it loops over it without a null check.
        this.withdrawalList = withdrawalList;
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

    // The quantity issued from this receiving: the received (net of returns) quantity of every
    // withdrawal line drawn on it.
    public void recomputeIssuedQuantity() {
        Double total = 0d;
        for (Withdrawal withdrawal : withdrawalList) {
            // Withdrawals whose quantity is null are skipped. For example, quantities 5.0, null
            // and 2.5 give 7.5, and an empty list gives 0.
            if (withdrawal.getReceivedQuantity() != null) {
                total += withdrawal.getReceivedQuantity();
            }
        }
        // Setting the total through the setter rather than the field fires the issuedQuantity
        // change, so bound views update.
        setIssuedQuantity(total);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id adds 0, so every unsaved line gets the same hash, which is consistent with
        // equals below.
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        // Two unsaved lines, both with null ids, fall through and compare equal; a saved line and
        // an unsaved line never do.
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Receiving[ receivingID=" + receivingID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    @Override
    public String getSaveError() {
        // The checks stop at the first gap, so a line missing both its item and its price reports
        // only the item. Quantity and price are null only if explicitly set to null, because the
        // constructor starts them at 0. receivingNo is not checked here.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (receivedQuantity == null) {
            return msgValueRequired("Quantity");
        } else if (price == null) {
            return msgValueRequired("Price");
        } else {
            return msgNoError();
        }
    }
}
