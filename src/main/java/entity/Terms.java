/*
 * A JPA entity for a payment term, keyed by a caller-supplied TermCode string and holding a
 * description, a day count, a one-character reference-date flag, a status and remarks. Purchasing
 * and withdrawal summaries point at a term through their own termCode field, and the two lists
 * here are the inverse, read-only views of those links. The code, description, day-count, flag,
 * status and ID setters fire property changes, while the date, remarks and list setters only
 * assign, so listeners hear nothing about those. Equality and hashing use termCode, and toString
 * yields the description so a term shows as its text wherever it is rendered.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "terms")
@NamedQueries({
@NamedQuery(name = "Terms.findAll", query = "SELECT t FROM Terms t")
})
public class Terms extends BaseEntity implements Serializable {
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Inverse side, owned by Withdrawalsummary.termCode; changing this list alone does not change
    // those rows' term, and only REFRESH cascades.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "termCode")
    private List<Withdrawalsummary> withdrawalsummaryList;
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "TermCode", nullable = false, length = 15)
    private String termCode;
    @Basic(optional = false)
    @Column(name = "TermDesc", nullable = false, length = 45)
    private String termDesc;
    @Basic(optional = false)
    @Column(name = "NumberOfDays", nullable = false)
    private int numberOfDays;
    @Basic(optional = false)
    @Column(name = "ReferenceDate", nullable = false)
    private char referenceDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Inverse side, owned by Purchasingsummary.termCode.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "termCode")
    private List<Purchasingsummary> purchasingsummaryList;
    @Column(name = "Remarks")
    private String remarks;

    // create() runs first and the status is then forced to 'A', so whatever create() leaves in
    // status is replaced.
    public Terms() {
        create();
        status='A';
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        String oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getTermDesc() {
        return termDesc;
    }

    public void setTermDesc(String termDesc) {
        String oldTermDesc = this.termDesc;
        this.termDesc = termDesc;
        changeSupport.firePropertyChange("termDesc", oldTermDesc, termDesc);
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        int oldNumberOfDays = this.numberOfDays;
        this.numberOfDays = numberOfDays;
        changeSupport.firePropertyChange("numberOfDays", oldNumberOfDays, numberOfDays);
    }

    public char getReferenceDate() {
        return referenceDate;
    }

    public void setReferenceDate(char referenceDate) {
        char oldReferenceDate = this.referenceDate;
        this.referenceDate = referenceDate;
        changeSupport.firePropertyChange("referenceDate", oldReferenceDate, referenceDate);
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
    public int hashCode() {
        int hash = 0;
        // Hash comes from termCode only, or 0 when it is null.
        hash += (termCode != null ? termCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Terms)) {
            return false;
        }
        Terms other = (Terms) object;
        // Terms with equal codes are equal; two terms whose codes are both null are also equal.
        if ((this.termCode == null && other.termCode != null) || (this.termCode != null && !this.termCode.equals(other.termCode))) {
            return false;
        }
        return true;
    }

    public List<Purchasingsummary> getPurchasingsummaryList() {
        return purchasingsummaryList;
    }

    public void setPurchasingsummaryList(List<Purchasingsummary> purchasingsummaryList) {
        this.purchasingsummaryList = purchasingsummaryList;
    }

    @Override
    public String toString() {
        // Returns the description directly, so a term with no description prints as null.
        return termDesc;
    }

    @Override
    public Object getPrimarykey() {
        return termCode;
    }

    @Override
    public String getSaveError() {
        // Checked in order, so a term with an empty code reports "Code" even if its description is
        // also blank; an empty string counts as missing.
        if(termCode==null || termCode.isEmpty()){
            return msgValueRequired("Code");
        } else if(termDesc==null || termDesc.isEmpty()){
            return msgValueRequired("Description");
        } else {
            return msgNoError();
        }
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Plain assignment with no property-change event, unlike the ID setters.
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        // Also assigns without firing an event.
        this.updatedDate = updatedDate;
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        // Replaces the list reference; no event and no change to the Withdrawalsummary side.
        this.withdrawalsummaryList = withdrawalsummaryList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        // Remarks changes are not reported to listeners.
        this.remarks = remarks;
    }
}
