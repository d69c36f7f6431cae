/*
 * Maps one row of the purchasing table as a JPA entity: an ordered item on a purchase order, tied
 * to its summary, item, customer and request, with the receivings recorded against it. Most
 * setters store the value and report it through the inherited changeSupport so bound views can
 * follow edits. Setting the price, order quantity, any of the five percentages or the discount
 * amount runs recomputeAmount. That method derives the unit amount and the line value price2, then
 * tells the owning Purchasingsummary that its totalAmount may have changed. getSaveError checks
 * the fields needed before a save, and recomputeReceivedQuantity rolls up received quantities from
 * the linked receivings.
 */
package entity;

import java.io.Serializable;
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

/**
 * Purchasing Entity class.
 */
@Entity
@Table(name = "purchasing")
@NamedQueries({
    @NamedQuery(name = "Purchasing.findAll", query = "SELECT p FROM Purchasing p"),
})
public class Purchasing extends BaseEntity implements Serializable {
    // Quantity ordered; the constructor starts it at zero, which getSaveError rejects until a
    // positive value is set.
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    // Total quantity received so far, filled by recomputeReceivedQuantity from the linked
    // receivings.
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    // Unit price before adjustments; recomputeAmount uses it as the base of the percentage chain.
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Primitive floats default to zero, so a new row takes the branch in recomputeAmount where all
    // five percentages are zero and the price is used unchanged.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    // Unit amount after percentages and discount, written by recomputeAmount through setAmount.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic
    @Column(name = "Remarks")
    private String remarks;

    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    private static final long serialVersionUID = 1L;

    // With IDENTITY generation the database assigns this on insert, so it stays null on a new row
    // until it is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;

    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;

    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    // Owning purchase order summary; when set, setAmount, setDiscountAmount and recomputeAmount
    // fire its totalAmount event.
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;

    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    // The Receiving side owns the foreign key through its purchasingID field; only refresh
    // cascades from here, so receivings are persisted and removed on their own.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "purchasingID")
    private List<Receiving> receivingList;

    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;

    @JoinColumn(name = "RequestID", referencedColumnName = "RequestID", nullable = false)
    @ManyToOne(optional = false)
    private Request requestID;

    // Per-unit amount subtracted in recomputeAmount after the percentage chain, so price2 takes it
    // once per ordered unit.
    @Column(name = "DiscountAmount")
    private Double discountAmount;

    @Basic(optional = false)
    @Column(name = "DiscountPercent")
    private double discountPercent;

    // Line value, orderQuantity times the adjusted unit amount, set by recomputeAmount through
    // setPrice2.
    @Basic(optional = false)
    @Column(name = "Price2", nullable = false)
    private Double price2;

    // Numeric wrappers start at zero rather than null so a fresh row reaches recomputeAmount and
    // getSaveError with numbers; they are assigned directly, so no change events fire here.
    public Purchasing() {
        this.create();
        this.receivedQuantity = 0d;
        this.orderQuantity = 0d;
        this.price = 0d;
        this.amount = 0d;
        this.discountAmount = 0d;
        this.price2 = 0d;
    }

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    // Fires no event for orderQuantity itself; listeners see the change through the amount and
    // price2 events that recomputeAmount causes.
    public void setOrderQuantity(Double orderQuantity) {
        this.orderQuantity = orderQuantity;
        recomputeAmount();

    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Does not recompute anything, since received quantity plays no part in amount or price2.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    // As with setOrderQuantity, the new price reaches listeners only through the recomputed amount
    // and price2.
    public void setPrice(Double price) {
        this.price = price;
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Each percentage setter stores the value and recomputes; recomputeAmount decides from the
    // sign whether a percentage lowers or raises the result.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    // Reads the summary total before the assignment so the summary's totalAmount event can carry
    // the value from before this change alongside the one after it.
    public void setAmount(Double amount) {
        Double oldTotalAmount = null;
        if (purchasingNo != null)
            oldTotalAmount = purchasingNo.getTotalAmount();
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        if (purchasingNo != null)
            purchasingNo.firePropertyChange("totalAmount", oldTotalAmount, purchasingNo.getTotalAmount());
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    // Brackets the assignment with the summary's totalAmount event, then runs recomputeAmount so
    // the new discount flows into amount and price2, which fires the total event again.
    public void setDiscountAmount(Double discountAmount
    ) {
        Double oldTotalAmount = null;
        if (purchasingNo != null) {
            oldTotalAmount = purchasingNo.getTotalAmount();
        }
        Double oldDiscountAmount = this.discountAmount;
        this.discountAmount = discountAmount;
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, discountAmount);
        if (purchasingNo != null) {
            purchasingNo.firePropertyChange("totalAmount", oldTotalAmount, purchasingNo.getTotalAmount());
        }
        recomputeAmount();

    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Request getRequestID() {
        return requestID;
    }

    public void setRequestID(Request requestID) {
        Request oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    // Hashes only the ID, so rows that are equal share a hash; every unsaved row with a null ID
    // hashes to zero.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        // Rows are equal only when purchasingID and itemCode both match, null matching null, so
        // two unsaved rows for the same item compare equal.
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Requires purchasingNo to be set; a row prints as its summary, so all rows of one order
        // print alike.
        return purchasingNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return purchasingID;
    }

    // Checks run in order and the first failure is returned: summary, then order quantity null,
    // zero or negative, then price. A zero price is reported as required rather than as zero, and
    // discount and percentages are not checked. Example: orderQuantity -2 with price 0 returns the
    // negative-quantity message, because the quantity checks come first.
    @Override
    public String getSaveError() {
        if (purchasingNo == null) {
            return msgValueRequired("PO No.");
        }
        if (orderQuantity == null) {
            return msgValueRequired("Order Quantity");
        }
        if (orderQuantity == 0d) {
            return msgValueCannotBeZero("Order Quantity");
        }
        if (orderQuantity < 0d) {
            return msgValueCannotBeNegative("Order Quantity");
        }
        if (price == null || price == 0d) {
            return msgValueRequired("Price");
        }
        if (price < 0d) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }

    // Applies five percentages in turn to price, then subtracts the discount for amount and
    // multiplies by orderQuantity for price2. Example: price 100, percentage1 0.1 gives about 90,
    // percentage2 0.05 about 94.5, percentage3 -0.1 about 85.05; with discount 5 and quantity 2,
    // amount is round(85.05) minus 5 and price2 is twice that.
    private void recomputeAmount() {
        // With no price, amount becomes zero and price2 keeps its old value; setAmount still fires
        // the summary's total event.
        if (price == null) {
            setAmount(0d);
            return;
        }
        // Captured before any setter runs so the final total event spans the whole recompute.
        Double oldTotalAmount = null;
        if (purchasingNo != null) {
            oldTotalAmount = purchasingNo.getTotalAmount();
        }
        Double tempPrice = price;
        Double tempTotal = 0d;
        // Both branches subtract the magnitude, so 0.1 and -0.1 give the same result for
        // percentage1.
        if (percentage1 < 0) {
            tempTotal = tempPrice - (tempPrice * (percentage1 * -1));
        } else {
            tempTotal = tempPrice - (tempPrice * percentage1);
        }

        // From percentage2 on, the sign picks the direction: negative values lower the running
        // total and positive values raise it.
        if (percentage2 < 0) {
            tempTotal = tempTotal - (tempTotal * (percentage2 * -1));
        } else {
            tempTotal = tempTotal + (tempTotal * percentage2);
        }

        if (percentage3 < 0) {
            tempTotal = tempTotal - (tempTotal * (percentage3 * -1));
        } else {
            tempTotal = tempTotal + (tempTotal * percentage3);
        }

        if (percentage4 < 0) {
            tempTotal = tempTotal - (tempTotal * (percentage4 * -1));
        } else {
            tempTotal = tempTotal + (tempTotal * percentage4);
        }

        if (percentage5 < 0) {
            tempTotal = tempTotal - (tempTotal * (percentage5 * -1));
        } else {
            tempTotal = tempTotal + (tempTotal * percentage5);
        }

        // When all percentages are zero, discountAmount is not applied. A null orderQuantity
        // leaves price2 unchanged, and a null discountAmount counts as no discount.
        Double discount = discountAmount != null ? discountAmount : 0d;
        // Compares the floats with exact zero, so any non-zero percentage, however small, takes
        // the adjusted branch.
        if (percentage1 == 0 && percentage2 == 0 && percentage3 == 0 && percentage4 == 0 && percentage5 == 0) {
            setAmount(round(price));
            if (orderQuantity != null) {
                setPrice2(orderQuantity * (round(price)));
            }
        } else if (this.orderQuantity != null && this.price != null && this.price2 != null) {
            // Reached only when orderQuantity and price2 are non-null; a null price2 skips both
            // updates, while price is already known to be non-null from the early return.
            setAmount((round(tempTotal) - discount));

            setPrice2(orderQuantity * (round(tempTotal) - discount));

        }
        // Fires once more after amount and price2 are both updated, covering the whole change to
        // the summary total.
        if (purchasingNo != null) {
            purchasingNo.firePropertyChange("totalAmount", oldTotalAmount, purchasingNo.getTotalAmount());
        }
    }

    // Sums receivedQuantity over the receivings whose item equals this row's item, so an empty
    // list yields zero. Requires receivingList and itemCode to be non-null; a null
    // receivedQuantity on a matching receiving fails on unboxing.
    public void recomputeReceivedQuantity() {
        Double total = 0d;
        for (int i = 0; i < receivingList.size(); i++) {
            if (itemCode.equals(receivingList.get(i).getItemCode())) {
                total += receivingList.get(i).getReceivedQuantity();
            }
        }
        setReceivedQuantity(total);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Assigned without a change event, unlike most setters here.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        double oldDiscountPercent = this.discountPercent;
        this.discountPercent = discountPercent;
        changeSupport.firePropertyChange("discountPercent", oldDiscountPercent, discountPercent);
    }

    public Double getPrice2() {
        return price2;
    }

    public void setPrice2(Double price2) {
        Double oldPrice2 = this.price2;
        this.price2 = price2;
        changeSupport.firePropertyChange("price2", oldPrice2, price2);
    }
}
