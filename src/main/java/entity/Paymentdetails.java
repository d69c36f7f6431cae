/*
 * Maps one row of the paymentdetails table to a JPA entity for a single payment made against a
 * Withdrawalsummary, carrying bank, check, deposit and approval data. Setters follow the same
 * pattern of saving the old value and firing a property change through the inherited
 * changeSupport. setAmount and setWithdrawalNo also push the change to the linked summary, which
 * recomputes its paid amount. The status character drives the derived paid flag, and setPaid
 * rewrites status, approver and approval date together. getSaveError checks the required fields
 * for the payment type before saving.
 */
package entity;

import common.LoginInfo;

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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "paymentdetails")
public class Paymentdetails extends BaseEntity implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentDetailsID", nullable = false)
    private Long paymentDetailsID;
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    @JoinColumn(name = "BankCode", referencedColumnName = "bankCode")
    @ManyToOne(optional = false)
    private Bank bankCode;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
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
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    @Column(name = "PaymentNo")
    private String paymentNo;
    @Column(name = "PaymentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    @Column(name = "PaymentDesc")
    private String paymentDesc;
    @Column(name = "Remarks")
    private String remarks;

    public Paymentdetails() {
        create();
        // New payments start with status 'A', so getPaid reports true before any approver or
        // approval date is set.
        this.status = 'A';
    }

    public char getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        // The summary values are read before the amount changes, so the two events fired
        // afterwards carry a before and after pair. With no linked summary they stay null and both
        // summary steps are skipped.
        Double oldOriginalAmount = null;
        Double oldBalance = null;
        
        if (withdrawalNo != null){
            oldOriginalAmount = withdrawalNo.getOriginalAmount();
            oldBalance = withdrawalNo.getBalance();
        }
        
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        
        if (withdrawalNo != null){
            // These events fire on the summary itself, so listeners bound to the summary hear
            // about the new amount, not only listeners bound to this payment.
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
            withdrawalNo.firePropertyChange("balance", oldBalance, withdrawalNo.getBalance());
        }
        
        if (withdrawalNo != null){
            // Asks the summary to recompute its paid amount once this payment already holds the
            // new value.
            withdrawalNo.recomputePaidAmount();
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

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
        
        // Called on the new summary without a null check, so the argument must be non-null: a null
        // throws NullPointerException after the field has changed and the event has fired. The
        // previous summary is not asked to recompute.
        withdrawalNo.recomputePaidAmount();
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    public void setPaymentDesc(String paymentDesc) {
        String oldPaymentDesc = this.paymentDesc;
        this.paymentDesc = paymentDesc;
        changeSupport.firePropertyChange("paymentDesc", oldPaymentDesc, paymentDesc);
    }
    
    public Boolean getPaid() {
        // Maps status to a three-state result: 'N' gives false, 'A' gives true, and any other code
        // gives null.
        if (status == 'N') {
            return false;
        } else if (status == 'A') {
            return true;
        } else {
            return null;
        }
    }

    public void setPaid(Boolean paid) {
        // Read before status changes, so the final paid event carries the old and new values.
        Boolean oldPaid = getPaid();
        // A null argument changes nothing and fires no event.
        if (paid == null)
            return;
        
        if (paid){
            // Approval is recorded with the user from LoginInfo and the current time. Each of the
            // three setters fires its own event before the paid event below.
            setStatus('A');
            setApprovedBy(LoginInfo.getUser());
            setApprovedDate(new Date());
        } else {
            // Marking a payment unpaid clears the approver and approval date, so no approval data
            // is left behind.
            setStatus('N');
            setApprovedBy(null);
            setApprovedDate(null);
        }
        changeSupport.firePropertyChange("paid", oldPaid, getPaid());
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

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes only paymentNo. Equals also requires a matching paymentNo, so equal objects hash
        // alike, but a payment's hash changes when its paymentNo is set.
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentdetails)) {
            return false;
        }
        Paymentdetails other = (Paymentdetails) object;
        // Equality needs the same ID, paymentNo and amount. Two new payments with null IDs and
        // null paymentNo are equal when their amounts match, such as 100.0 and 100.0, and unequal
        // for 100.0 and 50.0.
        if ((this.paymentDetailsID == null && other.paymentDetailsID != null) || (this.paymentDetailsID != null && !this.paymentDetailsID.equals(other.paymentDetailsID))) {
            return false;
        }
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        if (this.amount != other.amount) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Paymentsummary[ paymentNo=" + paymentNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns paymentNo, which the constructor leaves null, rather than the generated
        // paymentDetailsID.
        return paymentNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in this order and only the first failure is returned, so a payment missing
        // both type and bank reports only the type.
        if (this.paymentType == (char) 0) {
            return msgValueRequired("Payment Type");
        }

        if (this.bankCode == null) {
            return msgValueRequired("Bank");
        }

        // Payment type 'M' needs neither a check number nor a deposit date
        if (this.paymentType != 'M') {
            // Only type 'C' needs a non-empty check number. For example, type 'C' with a bank,
            // check number "" and a deposit date fails here with the Check No. message, while any
            // other non-'M' type goes straight to the deposit date check.
            if (this.paymentType == 'C') {
                if (this.checkNo == null || this.checkNo.isEmpty()) {
                    return msgValueRequired("Check No.");
                }
            }

            if (depositDate == null) {
                return msgValueRequired("Deposit Date");
            }
        }

        // Reached only when every value required for the chosen type is present.
        return msgNoError();
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }
}
