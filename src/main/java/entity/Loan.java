/*
 * Maps one row of the loan table to a JPA entity, with every column held in a field that has a
 * getter and a setter. Each setter saves the old value, assigns the new one, then reports both
 * through the inherited changeSupport, so bound listeners see every edit. Identity comes from the
 * database-generated loanID, which hashCode, equals and getPrimarykey use, while compareTo orders
 * loans by loanDate. The constructor runs the inherited create() before any field is touched.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "loan")
public class Loan extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "LoanID", nullable = false)
    private Long loanID;
    @Basic(optional = false)
    @Column(name = "LoanType", nullable = false)
    private char loanType;
    @Basic(optional = false)
    @Column(name = "LoanDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date loanDate;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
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
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Basic(optional = false)
    @Column(name = "Price1", nullable = false)
    private double price1;
    @Column(name = "Price2", nullable = false)
    private double price2;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    public Loan() {
        // Runs for every instance, including those JPA builds through this no-argument constructor
        // when it loads rows.
        create();
    }

    public Long getLoanID() {
        return loanID;
    }

    public void setLoanID(Long loanID) {
        // The old value is read before assignment so the event carries both sides; every setter
        // below repeats this pattern.
        Long oldLoanID = this.loanID;
        this.loanID = loanID;
        changeSupport.firePropertyChange("loanID", oldLoanID, loanID);
    }

    public char getLoanType() {
        return loanType;
    }

    public void setLoanType(char loanType) {
        char oldLoanType = this.loanType;
        this.loanType = loanType;
        changeSupport.firePropertyChange("loanType", oldLoanType, loanType);
    }

    public Date getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(Date loanDate) {
        Date oldLoanDate = this.loanDate;
        this.loanDate = loanDate;
        changeSupport.firePropertyChange("loanDate", oldLoanDate, loanDate);
    }

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        double oldPrice1 = this.price1;
        this.price1 = price1;
        changeSupport.firePropertyChange("price1", oldPrice1, price1);
    }

    public double getPrice2() {
        return price2;
    }

    public void setPrice2(double price2) {
        double oldPrice2 = this.price2;
        this.price2 = price2;
        changeSupport.firePropertyChange("price2", oldPrice2, price2);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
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

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only loanID counts, so every unsaved loan hashes to 0 and a loan's hash changes once it
        // is persisted; keep this in mind before putting new loans in hash-based collections.
        hash += (loanID != null ? loanID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Loan)) {
            return false;
        }
        Loan other = (Loan) object;
        // Two loans with null IDs pass both tests and are equal: for two unsaved loans, null
        // against null triggers neither clause, and true is returned.
        if ((this.loanID == null && other.loanID != null) || (this.loanID != null && !this.loanID.equals(other.loanID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Loan[ loanID=" + loanID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the generated loanID, so it is null for a loan that has not been saved.
        return loanID;
    }

    @Override
    public String getSaveError() {
        // No field is checked here; every loan gets the inherited msgNoError() result.
        return msgNoError();
    }

    // Orders by loan date; equal dates compare as equal
    @Override
    public int compareTo(Object t) {
        // A null loanDate on either side throws NullPointerException, and a non-Loan argument
        // throws ClassCastException.
        if (this.loanDate.after(((Loan) t).loanDate)) {
            // Reached when this loan's date is strictly later; Date.after and Date.compareTo both
            // compare millisecond instants.
            return 1;
        } else if (this.loanDate.compareTo(((Loan) t).loanDate) == 0) {
            // Two loans with different IDs but the same date return 0 here even though equals
            // calls them different, so a sorted set built on this ordering keeps only one of them.
            return 0;
        } else {
            return -1;
        }
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }
}
