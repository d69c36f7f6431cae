/*
 * Stores a withdrawal document header and derives its money figures from its lines and payments.
 * The constructor fills defaults from the logged-in session, and each scalar setter fires a
 * property change so bound fields follow. Totals are not stored: getOriginalAmount, getTotalAmount
 * and getPaidAmount walk the two child lists on every call, and getBalance and getCredit build on
 * them. recomputePaidAmount pushes fresh values to listeners. Both child lists cascade every
 * operation, so saving or removing the header carries its lines and payments with it.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "withdrawalsummary")
@NamedQueries({
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the application, not generated: there is no generation strategy, so the number
    // must be set before persist. equals, hashCode and getPrimarykey all rely on it.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false, length = 20)
    private String withdrawalNo;
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 15)
    private String typeCode;
    // Required site; the constructor defaults it from LoginInfo, and getSaveError still rejects a
    // null one with the "Site" message.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "StatementNo", length = 45)
    private String statementNo;
    @Basic(optional = false)
    @Column(name = "DeliveryDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    // A primitive char, so it is never null; the constructor starts it at 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Required preparer, defaulted to the session user in the constructor; getSaveError does not
    // check it, so a null here is caught only by the mapping and the non-null column.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Inverse side: each Withdrawal's own withdrawalNo field owns the foreign key, so a line added
    // to this list is stored against this header only if that field also points here.
    // CascadeType.ALL persists, merges and removes the lines together with the header.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    // Same ownership as withdrawalList; these rows feed getPaidAmount.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Paymentdetails> paymentdetailsList;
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

    // Both lists are created up front so lines and payments can be added at once, and
    // BaseForm.createLists, which fills only null List properties, leaves them as they are.
    // deliveryDate starts at the current date and time.
    public Withdrawalsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        deliveryDate = new Date();
        withdrawalList = new ArrayList<>();
        paymentdetailsList = new ArrayList<>();
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        String oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getStatementNo() {
        return statementNo;
    }

    public void setStatementNo(String statementNo) {
        String oldStatementNo = this.statementNo;
        this.statementNo = statementNo;
        changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public char getStatus() {
        return status;
    }

    // The char is boxed to Character for the event, so listeners receive Character old and new
    // values.
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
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

    // Sum of the line amounts before discounts.
    public Double getOriginalAmount() {
        // Starts at 0 so an empty or null list gives 0; lines whose amount is null are skipped,
        // e.g. amounts 100, null and 50 give 150.
        Double total = 0d;
        if (withdrawalList != null) {
            for (Withdrawal withdrawal : withdrawalList) {
                if (withdrawal.getAmount() != null) {
                    total += withdrawal.getAmount();
                }
            }
        }
        return total;
    }

    // Sum of the line amounts less their discounts.
    public Double getTotalAmount() {
        // Each counted line adds its amount minus both discounts, e.g. amount 100 with discounts
        // 10 and 5 adds 85. A line with a null amount is skipped whole, so its discounts are not
        // subtracted either.
        Double total = 0d;
        if (withdrawalList != null) {
            for (Withdrawal withdrawal : withdrawalList) {
                if (withdrawal.getAmount() != null) {
                    total += withdrawal.getAmount() - withdrawal.getDiscountAmount() - withdrawal.getDiscountAmount2();
                }
            }
        }
        return total;
    }

    // Sum of the payments.
    public Double getPaidAmount() {
        // Adds every payment's amount, e.g. payments 30 and 20 give 50; a null or empty list gives
        // 0.
        Double total = 0d;
        if (paymentdetailsList != null) {
            for (Paymentdetails paymentdetails : paymentdetailsList) {
                total += paymentdetails.getAmount();
            }
        }
        return total;
    }

    // Total after discounts minus payments; it goes negative when more is paid, e.g. total 85 and
    // paid 100 give -15. Each call walks both lists again.
    public Double getBalance() {
        return getTotalAmount() - getPaidAmount();
    }

    // The part of the total still unpaid; 0 once the payments cover it.
    public Double getCredit() {
        // Clamps the balance at zero: a balance of 40 gives 40 and a balance of -15 gives 0, so an
        // overpayment never shows as a negative credit.
        return Math.max(getBalance(), 0d);
    }

    // Brings every line's paidAmount up to date with the payments and tells the listeners.
    public void recomputePaidAmount() {
        // Lines are updated before the header events fire, so a listener reacting to those events
        // already sees each line's new paid amount.
        if (withdrawalList != null) {
            for (Withdrawal withdrawal : withdrawalList) {
                withdrawal.recomputePaidAmount();
            }
        }
        // These three figures have no backing field, so there is no stored old value and null is
        // passed; the new value is computed on the spot by walking the lists.
        changeSupport.firePropertyChange("paidAmount", null, getPaidAmount());
        changeSupport.firePropertyChange("balance", null, getBalance());
        changeSupport.firePropertyChange("credit", null, getCredit());
    }

    // Hashes only withdrawalNo: 0 while it is unset.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    // Equal when both numbers are null or both match, so two headers not yet numbered compare
    // equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    // Returns the number itself, null before one is set.
    @Override
    public String toString() {
        return withdrawalNo;
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    // Checks site, type and date in that order and stops at the first failure; an empty typeCode
    // counts as missing, like null. Only when the header passes are the lines checked through the
    // inherited getSaveError(List), whose result is returned as is.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (typeCode == null || typeCode.isEmpty()) {
            return msgValueRequired("Type");
        } else if (deliveryDate == null) {
            return msgValueRequired("Date");
        }
        return getSaveError(withdrawalList);
    }
}
