/*
 * Maps one row of the transfersummary table: a transfer header between two Site records, with
 * child Transfer rows linked through their transferNo field. The constructor seeds defaults,
 * including the logged-in user as preparer. Each setter except setTransferList fires a property
 * change through the inherited changeSupport, so bound listeners see every edit. getSaveError
 * checks the fields in a fixed order before a save, and equality and hashing depend only on
 * transferNo.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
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
@Table(name = "transfersummary")
@NamedQueries({
    // Returns every row with no filter or ordering.
    @NamedQuery(name = "Transfersummary.findAll", query = "SELECT t FROM Transfersummary t")})
public class Transfersummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generation strategy is declared, so the caller must assign this key (up to 20 characters)
    // before persisting.
    @Id
    @Basic(optional = false)
    @Column(name = "TransferNo", nullable = false, length = 20)
    private String transferNo;
    @Basic(optional = false)
    @Column(name = "TransferDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date transferDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    // Audit fields override BaseEntity accessors; the created pair is non-null in the schema,
    // while the updated pair may stay null.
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
    // Both site columns join to Site.SiteCode; getSaveError reports the first as "Branch" and the
    // second as "Destination".
    @JoinColumn(name = "SiteCode1", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode1;
    @JoinColumn(name = "SiteCode2", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode2;
    // The column is non-null, but the constructor fills it only when a user is logged in, so
    // without one setPreparedBy must be called before saving.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Transfer owns the relationship through its transferNo field; persist, merge and refresh
    // cascade from here, but remove does not.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "transferNo")
    private List<Transfer> transferList;
    // Starts as 'N' in the constructor.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Optional approver, stored alongside the optional approvedDate.
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // getSaveError requires at least one of documentNo and branchNo to be non-empty.
    @Column(name = "DocumentNo")
    private String documentNo;
    @Column(name = "BranchNo")
    private String branchNo;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "ControlNumber")
    private String controlNumber;
    // A primitive, so it is never null; the constructor also sets it false explicitly.
    @Column(name = "Received")
    private boolean received;

    // create() runs first, so the defaults assigned below take effect after whatever it sets.
    public Transfersummary() {
        create();

        status = 'N';
        // Both transferDate and documentDate start at the construction moment.
        transferDate = new Date();
        // Guards the assignment so that no logged-in user leaves preparedBy null rather than
        // failing here.
        if (LoginInfo.getUser() != null) {
            preparedBy = LoginInfo.getUser();
        }

        documentDate = new Date();

        received = false;
    }

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        String oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null,
        // so re-setting the same key notifies nobody.
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        Date oldTransferDate = this.transferDate;
        this.transferDate = transferDate;
        changeSupport.firePropertyChange("transferDate", oldTransferDate, transferDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The char values are boxed to Character for the event.
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public Site getSiteCode1() {
        return siteCode1;
    }

    public void setSiteCode1(Site siteCode1) {
        Site oldSiteCode1 = this.siteCode1;
        this.siteCode1 = siteCode1;
        changeSupport.firePropertyChange("siteCode1", oldSiteCode1, siteCode1);
    }

    public Site getSiteCode2() {
        return siteCode2;
    }

    public void setSiteCode2(Site siteCode2) {
        Site oldSiteCode2 = this.siteCode2;
        this.siteCode2 = siteCode2;
        changeSupport.firePropertyChange("siteCode2", oldSiteCode2, siteCode2);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    // Unlike the other setters, this fires no property change, so listeners are not told when the
    // list is replaced.
    public void setTransferList(List<Transfer> transferList) {
        this.transferList = transferList;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        String oldBranchNo = this.branchNo;
        this.branchNo = branchNo;
        changeSupport.firePropertyChange("branchNo", oldBranchNo, branchNo);
    }

    @Override
    public int hashCode() {
        // The hash comes only from transferNo, so every instance without a key hashes to 0.
        int hash = 0;
        hash += (transferNo != null ? transferNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Transfersummary)) {
            return false;
        }
        Transfersummary other = (Transfersummary) object;
        // Two summaries are equal when their transferNo values match; two null keys also count as
        // equal, so any two unsaved instances compare equal.
        if ((this.transferNo == null && other.transferNo != null) || (this.transferNo != null && !this.transferNo.equals(other.transferNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Transfersummary[ transferNo=" + transferNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // The primary key BaseEntity exposes is the transfer number.
        return transferNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and return the message for the first failure, so a summary missing
        // both sites reports only "Branch".
        if (siteCode1 == null) {
            return msgValueRequired("Branch");
        }
        if (siteCode2 == null) {
            return msgValueRequired("Destination");
        }
        if (documentDate == null) {
            return msgValueRequired("Document Date");
        }
        // The comparison includes the time of day, so a document date set one minute in the future
        // fails, while any earlier moment today passes.
        if (documentDate.after(new Date())) {
            return msgValueCannotBeLater("Document Date", "Today");
        }

        // Passes if either value is non-empty: documentNo "" with branchNo "12" passes, but null
        // with "" fails with "DR #".
        if ((documentNo == null || documentNo.isEmpty())
                && (branchNo == null || branchNo.isEmpty())) {
            return msgValueRequired("DR #");
        }

        // The msgNoError result tells the caller that every check passed.
        return msgNoError();
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public void setControlNumber(String controlNumber) {
        String oldControlNumber = this.controlNumber;
        this.controlNumber = controlNumber;
        changeSupport.firePropertyChange("controlNumber", oldControlNumber, controlNumber);
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        boolean oldReceived = this.received;
        this.received = received;
        // The primitive values are boxed to Boolean for the event; setting the current value again
        // fires nothing.
        changeSupport.firePropertyChange("received", oldReceived, received);
    }
    
}
