/*
 * Maps the header of a request: its number, site, request date, remarks and preparing user, plus
 * the Request lines that point back to it. A new header takes its user and site from LoginInfo and
 * takes the current date, and persistence operations cascade to every line. getTotalAmount sums
 * the lines on each call instead of storing a total, which is why Request.setAmount reads it
 * before and after a change to announce totalAmount. getSaveError checks the header and then
 * passes the lines to the inherited list check.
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
@Table(name = "requestsummary")
@NamedQueries({
    @NamedQuery(name = "Requestsummary.findAll", query = "SELECT r FROM Requestsummary r")})
public class Requestsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "RequestNo", nullable = false, length = 20)
    private String requestNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // The DATE mapping stores only the calendar date, so the time of day in the Date set by the
    // constructor is not persisted.
    @Basic(optional = false)
    @Column(name = "RequestDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date requestDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // With CascadeType.ALL, persisting, merging, removing or refreshing the header does the same
    // to each line here; each line's requestNo field holds the foreign key.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "requestNo")
    private List<Request> requestList;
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

    // User and site come from LoginInfo at construction; requestNo stays null until it is set.
    public Requestsummary() {
        create();
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        requestDate = new Date();
        requestList = new ArrayList<>();
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        String oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        Date oldRequestDate = this.requestDate;
        this.requestDate = requestDate;
        changeSupport.firePropertyChange("requestDate", oldRequestDate, requestDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Request> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<Request> requestList) {
        // Replaces the list without a change event, so views bound to totalAmount are not told.
        // getTotalAmount copes with a null list by returning 0.
        this.requestList = requestList;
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

    public Double getTotalAmount() {
        // The total is computed on each call and never stored. A null list yields 0, and lines
        // with a null amount are skipped, so amounts 2.5, null and 4 give 6.5.
        Double total = 0d;
        if (requestList != null) {
            for (Request request : requestList) {
                if (request.getAmount() != null) {
                    total += request.getAmount();
                }
            }
        }
        return total;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null number adds 0, which matches equals treating two null numbers as equal.
        hash += (requestNo != null ? requestNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Requestsummary)) {
            return false;
        }
        Requestsummary other = (Requestsummary) object;
        // Returns false when exactly one number is null or when the numbers differ; two headers
        // that both lack a number compare equal.
        if ((this.requestNo == null && other.requestNo != null) || (this.requestNo != null && !this.requestNo.equals(other.requestNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return requestNo;
    }

    @Override
    public Object getPrimarykey() {
        return requestNo;
    }

    @Override
    public String getSaveError() {
        // Site is checked before date, and the first gap is returned. Only when both pass does the
        // method return the inherited getSaveError(List) result for the request lines.
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (requestDate == null) {
            return msgValueRequired("Date");
        }
        return getSaveError(requestList);
    }
}
