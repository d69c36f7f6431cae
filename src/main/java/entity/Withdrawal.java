/*
 * Maps one line of a withdrawal to the "withdrawal" table and publishes every property change
 * through the changeSupport it inherits, so bound views stay current. Setters for quantity, price
 * and discount feed into recomputeAmount, which sets amount. Setting amount recomputes paidAmount
 * from the payments of the parent Withdrawalsummary. Most of these setters also re-announce the
 * summary's total, original amount, credit or balance, taking each value before the change and
 * again after it. Selling prices come from the item's site list when an entry's site code matches
 * the summary's site code, and from the item's own prices otherwise. getSaveError adds the line to
 * its Receiving's withdrawal list before it checks the required values.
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
 * Each row belongs to one Withdrawalsummary and one Receiving, and may point to an item, an
 * original item and a memo; the findAll named query loads every row with no filter.
 */
@Entity
@Table(name = "withdrawal")
@NamedQueries({
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")})
public class Withdrawal extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    @Column(name = "Seq")
    private Integer seq;
    @Basic(optional = false)
    @Column(name = "Size")
    private String size;
    @Basic(optional = false)
    @Column(name = "ReleasedQuantity", nullable = false)
    private Double releasedQuantity;
    @Column(name = "ReceivedQuantity", precision = 22)
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity", precision = 22)
    private Double returnQuantity;
    @Column(name = "VariancePercent")
    private Float variancePercent;
    
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    @Basic(optional = false)
    @Column(name = "Percentage1")
    private Float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2")
    private Float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3")
    private Float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4")
    private Float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5")
    private Float percentage5;
    // This is a primitive and is used as a fraction: the discount amount is discountPercent times
    // amount, so 0.1 on an amount of 25 gives 2.5.
    @Basic(optional = false)
    @Column(name = "DiscountPercent")
    private double discountPercent;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "Memo", length = 100)
    private String memo;
    // This is the parent summary. Many setters read its totals before a change and fire events on
    // it afterwards, and every one of them skips that work while it is null.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    // setReceivingID detaches the line from the old Receiving but does not attach it to the new
    // one; getSaveError adds it to the new Receiving's list.
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    // Both itemCode and originalItem join on the ItemCode column of the item table; only itemCode
    // drives the description and price lookups.
    @JoinColumn(name = "OriginalItem", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item originalItem;
    // recomputeReturnQuantity sums the quantities in this list, and it dereferences the list
    // without a null check.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalID")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    @Column(name = "DiscountAmount")
    private double discountAmount;
    @Column(name = "OldAmount")
    private Double oldAmount;
    @Column(name = "DiscountAmount2")
    private double discountAmount2;
    // This is a primitive, so a missing price is held as 0. recomputeAmount2 multiplies it by
    // releasedQuantity.
    @Column(name = "SellingPrice2")
    private double sellingPrice2;

    
    // Amounts, price and the five percentages start at zero, so the arithmetic below has no null
    // to unbox on a new line; create() comes from the base class.
    public Withdrawal() {
        create();
        amount = 0d;
        paidAmount = 0d;
        discountAmount = 0d;
        discountAmount2 = 0d;
        oldAmount = 0d;
        price = 0d;
        percentage1 = 0f;
        percentage2 = 0f;
        percentage3 = 0f;
        percentage4 = 0f;
        percentage5 = 0f;
    }

    // These constructors skip create() and the zero defaults, so any field not passed in stays
    // null (primitives stay 0).
    public Withdrawal(Long withdrawalID) {
        this.withdrawalID = withdrawalID;
    }

    public Withdrawal(Long withdrawalID, Double releasedQuantity, Double price, Double amount) {
        this.withdrawalID = withdrawalID;
        this.releasedQuantity = releasedQuantity;
        this.price = price;
        this.amount = amount;
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        String oldSize = this.size;
        this.size = size;
        changeSupport.firePropertyChange("size", oldSize, size);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    // The summary's originalAmount is taken before any recomputation and re-fired at the very end,
    // so listeners get one event that covers the whole chain below.
    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldOriginalAmount = null;
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        if (withdrawalNo != null) {
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
        }
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        // The received quantity is the released quantity less any returns, so 10 released with 2
        // returned gives 8. That setter also runs recomputeAmount.
        if (releasedQuantity != null) {
            setReceivedQuantity(this.releasedQuantity - (returnQuantity == null ? 0d : returnQuantity));
        }
        // discountAmount is worked out here from the amount as it stands before recomputeAmount
        // below; setDiscountAmount then runs recomputeAmount itself.
        setDiscountAmount(round2(discountPercent * amount));
        recomputeAmount();
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
        }
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        recomputeAmount();
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        // The received quantity is derived only once a released quantity exists; until then a
        // return changes nothing else.
        if (this.releasedQuantity != null)
            setReceivedQuantity(this.releasedQuantity - (returnQuantity == null ? 0d : returnQuantity));
    }

    public Float getVariancePercent() {
        return variancePercent;
    }

    public void setVariancePercent(Float variancePercent) {
        Float oldVariancePercent = this.variancePercent;
        this.variancePercent = variancePercent;
        changeSupport.firePropertyChange("variancePercent", oldVariancePercent, variancePercent);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldOriginalAmount = null;
        Double oldPrice = this.price;
        this.price = price;
        if (withdrawalNo != null) {
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
        }
        changeSupport.firePropertyChange("price", oldPrice, price);
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
        }
        recomputeAmount();
        setDiscountAmount(round2(discountPercent * amount));
    }

    public Float getPercentage1() {
        return percentage1;
    }

    // recomputeAmount reads only the quantities and price, so here it re-sets amount and
    // re-announces the summary totals.
    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        recomputeAmount();
    }

    public Float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(Float percentage2) {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public Float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(Float percentage3) {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public Float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(Float percentage4) {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public Float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(Float percentage5) {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    // Unlike the other setters, this one takes no snapshot of the summary's originalAmount; the
    // event below sends null as the old value.
    public void setDiscountPercent(double discountPercent) {
        double oldDiscountPercent = this.discountPercent;
        Double oldOriginalAmount = null;
        this.discountPercent = discountPercent;
        changeSupport.firePropertyChange("discountPercent", oldDiscountPercent, discountPercent);
        recomputeAmount();
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
        }
        // This runs after recomputeAmount, so the discount uses the fresh amount; for example,
        // 0.05 × 200 gives 10, which is passed to round2.
        setDiscountAmount(round2(discountPercent * amount));
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    // Balance is amount less paidAmount, for example 25 − 10 = 15. Both values are unboxed, so
    // amount must be non-null.
    public Double getBalance() {
        return (amount - paidAmount);
    }

    public Double getAmount() {
        return amount;
    }

    // Snapshots the summary's three derived values before the change so that each event can carry
    // its real old and new values.
    public void setAmount(Double amount) {
        Double oldOriginalAmount = null;
        Double oldCredit = null;
        Double oldTotalAmount = null;
        if (withdrawalNo != null) {
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
            oldCredit = withdrawalNo.getCredit();
            oldTotalAmount = withdrawalNo.getTotalAmount();
        }
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
            withdrawalNo.firePropertyChange("credit", oldCredit, withdrawalNo.getCredit());
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
        }
        // Without a summary there are no payments, so the paid amount is 0.
        recomputePaidAmount();
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    // After notifying the summary of the new totals and balance, this runs recomputeAmount again,
    // which re-sets amount from quantity and price.
    public void setDiscountAmount(Double discountAmount) {
        Double oldOriginalAmount = null;
        Double oldTotalAmount = null;
        Double oldBalance = null;
        if (withdrawalNo != null) {
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
            oldTotalAmount = withdrawalNo.getTotalAmount();
            oldBalance = withdrawalNo.getBalance();
        }
        Double oldDiscountAmount = this.discountAmount;
        this.discountAmount = discountAmount;
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, discountAmount);
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
            withdrawalNo.firePropertyChange("balance", oldBalance, withdrawalNo.getBalance());
        }
        recomputeAmount();
    }

    public Double getOldAmount() {
        return oldAmount;
    }

    public void setOldAmount(Double oldAmount) {
        Double oldOldAmount = this.oldAmount;
        this.oldAmount = oldAmount;
        changeSupport.firePropertyChange("oldAmount", oldOldAmount, oldAmount);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    // The description is read before and after the item changes because getItemDesc depends on
    // itemCode, and bound views of itemDesc need their own event.
    public void setItemCode(Item itemCode) {
        String oldItemDesc = getItemDesc();
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, getItemDesc());
    }

    public Item getOriginalItem() {
        return originalItem;
    }

    public void setOriginalItem(Item originalItem) {
        Item oldOriginalItem = this.originalItem;
        this.originalItem = originalItem;
        changeSupport.firePropertyChange("originalItem", oldOriginalItem, originalItem);
    }

    // Items whose group code is "MEMO" show the line's remarks as their description; other items
    // show their own description, and no item gives null.
    public String getItemDesc() {
        if (itemCode != null)
            if (itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")) {
                return remarks;
            } else {
                return itemCode.getItemDesc();
            }
        else
            return null;
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    // Removing the line from the old Receiving's list depends on equals, and
    // recomputeIssuedQuantity then brings that receiving's issued total up to date.
    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
        if (oldReceivingID != null) {
            oldReceivingID.getWithdrawalList().remove(this);
            oldReceivingID.recomputeIssuedQuantity();
        }
    }

    public double getDiscountAmount2() {
        return discountAmount2;
    }

    // Unlike setDiscountAmount, this one does not call recomputeAmount; it only re-announces the
    // summary's original amount, total and balance.
    public void setDiscountAmount2(double discountAmount2) {
        Double oldOriginalAmount = null;
        Double oldTotalAmount = null;
        Double oldBalance = null;
        if (withdrawalNo != null) {
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
            oldTotalAmount = withdrawalNo.getTotalAmount();
            oldBalance = withdrawalNo.getBalance();
        }
        double oldDiscountAmount2 = this.discountAmount2;
        this.discountAmount2 = discountAmount2;
        changeSupport.firePropertyChange("discountAmount2", oldDiscountAmount2, discountAmount2);
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
            withdrawalNo.firePropertyChange("balance", oldBalance, withdrawalNo.getBalance());
        }
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    // The hash uses only withdrawalID. equals also requires the same ID, so equal objects always
    // hash alike.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    // Two lines are equal when withdrawalID, receivingID and createdDate all match or are all null
    // on both sides. So two unsaved lines with the same receiving and creation date count as equal
    // in the list lookups of getSaveError and setReceivingID.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    // Text comes from the parent summary, which must be set.
    @Override
    public String toString() {
        return withdrawalNo.toString();
    }

    // The total is summed over all payment details of the parent summary, not over payments tied
    // to this line; for example, payments of 100 and 50 give a paidAmount of 150.
    public void recomputePaidAmount() {
        Double oldBalance = getBalance();
        Double total = 0d;
        // Writes the summary's payment list to standard output on every call.
        java.lang.System.out.println("withdrawalNo  " + (withdrawalNo != null ? withdrawalNo.getPaymentdetailsList() : null));
        if (withdrawalNo != null && withdrawalNo.getPaymentdetailsList() != null)
            for (Paymentdetails paymentdetails : withdrawalNo.getPaymentdetailsList()) {
                total += paymentdetails.getAmount();
            }
        setPaidAmount(total);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    // The amount is releasedQuantity times price. For example, 10 × 2.5 gives 25.
    public void recomputeAmount() {
        Double oldTotalAmount = null;
        Double oldOriginalAmount = null;
        Double oldBalance = null;
        // The summary values are taken before setAmount runs because setAmount and
        // recomputePaidAmount change them.
        if (withdrawalNo != null) {
            oldTotalAmount = withdrawalNo.getTotalAmount();
            oldBalance = withdrawalNo.getBalance();
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
        }
        // releasedQuantity is the one multiplied, so it is checked with receivedQuantity and price.
        if (receivedQuantity != null && releasedQuantity != null && price != null) {
            setAmount(this.releasedQuantity * price);
        } else {
            setAmount(0d);
        }
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
            withdrawalNo.firePropertyChange("balance", oldBalance, withdrawalNo.getBalance());
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
        }
    }
    
    
    // Same as recomputeAmount but prices the row with sellingPrice2 instead of price. The guard
    // still requires price to be non-null, and releasedQuantity since it is multiplied.
    public void recomputeAmount2() {
        Double oldTotalAmount = null;
        Double oldOriginalAmount = null;
        Double oldBalance = null;
        if (withdrawalNo != null) {
            oldTotalAmount = withdrawalNo.getTotalAmount();
            oldBalance = withdrawalNo.getBalance();
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
        }
        if (receivedQuantity != null && releasedQuantity != null && price != null)
            setAmount(this.releasedQuantity * sellingPrice2);
        else
            setAmount(0d);
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
            withdrawalNo.firePropertyChange("balance", oldBalance, withdrawalNo.getBalance());
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
        }
    }

    // Three chained discounts are applied to the price as fractions: 100 × (1 − 0.1) × (1 − 0.05)
    // × (1 − 0) gives 85.5. percentage4 and percentage5 play no part, and a null price gives 0.
    public double getDiscountedPrice() {
        if (price == null) {
            return 0d;
        } else {
            return price * (1 - percentage1 ) * (1 - percentage2 ) * (1 - percentage3);
        }
    }

    // The change is amount less oldAmount, for example 25 − 20 = 5. A null or zero oldAmount
    // counts as "no previous amount" and gives 0.
    public double getVariance() {
        double change = 0d;
        if (oldAmount != null && oldAmount != 0d) {
            change = (amount - oldAmount);
        } else {
            change = 0d;
        }
        return change;
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalID;
    }

    // Before validating, the line adds itself to its Receiving's withdrawal list if no equal line
    // is there yet, and then refreshes that receiving's issued quantity, so this has side effects
    // even when it returns an error.
    @Override
    public String getSaveError() {
        if (receivingID != null) {
            if (!receivingID.getWithdrawalList().contains(this)) {
                receivingID.getWithdrawalList().add(this);
            }
            receivingID.recomputeIssuedQuantity();
        }
        // Quantity is checked before price, so a line missing both reports only the quantity.
        if (releasedQuantity == null)
            return msgValueRequired("Quantity");
        if (price == null) {
            return msgValueRequired("Price");
        }
        return msgNoError();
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    // This is a sum over the return details, for example 2 + 1 = 3. The sum goes through
    // setReturnQuantity, so with 10 released the received quantity becomes 7. An empty list sets
    // the return quantity to 0.
    public void recomputeReturnQuantity() {
        Double total = 0d;
        for (int i = 0; i < withdrawalreturndetailList.size(); i++) {
            total += withdrawalreturndetailList.get(i).getQuantity();
        }
        setReturnQuantity(total);
    }

    // Lines sort by ascending seq. A null seq on either side compares as equal, so unnumbered
    // lines keep their relative place in a stable sort.
    @Override
    public int compareTo(Object t) {
        if (this.seq == null || ((Withdrawal) t).getSeq() == null) {
            return 0;
        }
        return this.seq.compareTo(((Withdrawal) t).getSeq());
    }

    public Double getSellingPrice2() {
        return sellingPrice2;
    }

    // The field is a primitive, so a missing price is stored as 0. Every change reprices the row
    // through recomputeAmount2.
    public void setSellingPrice2(Double sellingPrice2) {
        Double oldSellingPrice2 = this.sellingPrice2;
        this.sellingPrice2 = sellingPrice2 != null ? sellingPrice2 : 0d;
        changeSupport.firePropertyChange("sellingPrice2", oldSellingPrice2, sellingPrice2);
        recomputeAmount2();
    }

    // itemCode is dereferenced first and must be non-null. An item with no price1, or a line with
    // no summary or site code, gives 0.
    public Double getSellingPrice1() {
    if (itemCode.getSellingPrice1() != null  && withdrawalNo != null && withdrawalNo.getSiteCode() != null) {
                if (!itemCode.getItemsiteList().isEmpty()) {
        // The first site entry whose site code equals the summary's site code wins and returns its
        // price1; when none matches, the item's own price1 is used.
        for (Loan itemsite : itemCode.getItemsiteList()) {
                if (itemsite.getSiteCode().equals(withdrawalNo.getSiteCode())) return itemsite.getPrice1();                     
        }
                return itemCode.getSellingPrice1();
     } else
         return itemCode.getSellingPrice1();
       }  
    else 
         return 0d;
       }

    // Does nothing when the item, the summary or its site code is missing. Each setSellingPrice2
    // call here reprices the line through recomputeAmount2.
    public void resetSellingPrice2() {
        if ( itemCode!= null && withdrawalNo != null && withdrawalNo.getSiteCode() != null) {
            if (!itemCode.getItemsiteList().isEmpty()) {
                // Every entry that does not match sets the item's default price2 before the loop
                // moves on, and the first match overwrites it and returns. For example, with
                // entries for sites A and B and a summary at B, the default price is set first and
                // then B's price. With no match, the default is what remains.
                for (Loan itemsite : itemCode.getItemsiteList()) {
                    if (itemsite.getSiteCode().equals(withdrawalNo.getSiteCode())) {
                       setSellingPrice2(itemsite.getPrice2());
                       return;
                    } else {
                        setSellingPrice2(itemCode.getSellingPrice2());
                    }
                }
            } else  {
                 setSellingPrice2(itemCode.getSellingPrice2());
                }
        }
    }
    
   // This does the same lookup as resetSellingPrice2 but returns the price without storing it; it
   // falls back to 0 when there is no item, summary or site code.
   public Double getSellingPrice2Custom() {
        if ( itemCode != null && withdrawalNo != null && withdrawalNo.getSiteCode() != null) {
            if (itemCode.getItemsiteList().isEmpty()) {
                 // A null default price2 on the item becomes 0 here, but a matched site entry's
                 // price2 is returned as it is.
                 return itemCode.getSellingPrice2() == null ? 0d : itemCode.getSellingPrice2();
                } else {
                    for (Loan itemsite : itemCode.getItemsiteList()) {
                        if (itemsite.getSiteCode().equals(withdrawalNo.getSiteCode())) {
                            return itemsite.getPrice2();
                        }
                     }
                    return itemCode.getSellingPrice2() == null ? 0d : itemCode.getSellingPrice2();
                }
        }
          return 0d;
    }
   
   
}
