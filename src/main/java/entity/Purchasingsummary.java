/*
 * A JPA entity for the purchasingsummary table: the header row of a purchase, keyed by
 * purchasingNo. It links a site, a supplier, preparing and approving users and terms, and owns the
 * Purchasing line rows through a cascading one-to-many list. Most setters store the new value and
 * then fire a property change through the inherited changeSupport, so bound listeners see each
 * edit. getSaveError checks the header before the lines, getTotalAmount sums the lines, and
 * addUpdateListener passes listener registration down to every line.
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
@Table(name = "purchasingsummary")
@NamedQueries({
    // Returns every header row, in no set order.
    @NamedQuery(name = "Purchasingsummary.findAll", query = "SELECT p FROM Purchasingsummary p")})
public class Purchasingsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    // The key is assigned by the caller rather than generated, and the constructor leaves it null,
    // so it must be set before persisting; equals and hashCode depend on it alone.
    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 45)
    private String purchasingNo;
    
    // Required; the constructor fills it from the session site in LoginInfo.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    
    // Required; the constructor defaults it to the session user.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    
    // The column may be null, but getSaveError rejects a null value; setSupplierCode overwrites it
    // with the supplier's terms.
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    
    @Basic(optional = false)
    @Column(name = "PurchasingDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date purchasingDate;
    
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    
    // The constructor starts this at 'N'; when it is 'C', getTotalAmount returns 0.0 whatever the
    // lines hold.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    
    // Each Purchasing line points back through its purchasingNo field, and every persistence
    // operation on the header cascades to the lines.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo")
    private List<Purchasing> purchasingList;

    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    
    @Column(name = "Remarks")
    private String remarks;
    
    @Column(name = "RequestedBy")
    private String requestedBy;
    
    @Column(name = "ContactName")
    private String contactName;
    
    @Column(name = "ControlNumber")
    private String controlNumber;
    
    @Column(name = "PvrNo")
    private String pvrNo;
    
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // The default fields are assigned directly rather than through setters, so constructing an
    // instance fires no property change events; create() runs first.
    public Purchasingsummary() {
        super();
        create();
        preparedBy = LoginInfo.getUser();
        purchasingDate = new Date();
        siteCode = LoginInfo.getSite();
        
        status = 'N';
    }
    
    public String getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        // The old value is captured before the assignment so the event carries both values, and it
        // fires after the assignment so listeners reading the bean see the new state;
        // PropertyChangeSupport skips the event when old and new are equal and non-null.
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // Both char values are boxed to Character for the event.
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
    
    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        // No event is fired here, so listeners are not told when the whole list is replaced.
        this.purchasingList = purchasingList;
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
        
        // A null supplier leaves the current terms untouched, while any supplier replaces them,
        // firing termCode after supplierCode. Set the supplier before choosing different terms, or
        // the choice is lost.
        if(supplierCode != null) {
            setTermCode(supplierCode.getTermCode());
        }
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }
    
    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        String oldRequestedBy = this.requestedBy;
        this.requestedBy = requestedBy;
        changeSupport.firePropertyChange("requestedBy", oldRequestedBy, requestedBy);
    }

    @Override
    public int hashCode() {
        // Only the key feeds the hash, so every unsaved header with a null number hashes to 0.
        int hash = 0;
        hash += (purchasingNo != null ? purchasingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        Purchasingsummary other = (Purchasingsummary) object;
        // Two headers with null numbers compare equal, so two unsaved headers placed in a HashSet
        // collapse into one.
        if ((this.purchasingNo == null && other.purchasingNo != null) || (this.purchasingNo != null && !this.purchasingNo.equals(other.purchasingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null until the number is set.
        return this.purchasingNo;
    }
    
    @Override
    public Object getPrimarykey() {
        return this.purchasingNo;
    }

    @Override
    public String getSaveError() {
        
        // The checks run in order and the first failure's message is returned; a header missing
        // both site and supplier reports only Site.
        if(siteCode == null) return msgValueRequired("Site");
        if(supplierCode == null) return msgValueRequired("Supplier");
        if(termCode == null) return msgValueRequired("Terms");
        if(purchasingDate == null) return msgValueRequired("PO Date");
        // The comparison is against the current instant to the millisecond, so a time later today
        // also fails.
        if(purchasingDate.after(new Date())) {
            return msgValueCannotBeLater("PO Date", "Today");
        }
        
        // Once the header passes, validation of the lines is left to the inherited list overload.
        return getSaveError(purchasingList);
        
    }
    
    public int getNumberOfItems() {
        
        // A null list counts as zero items.
        if(this.purchasingList != null){
            return this.purchasingList.size();
        }else{
            return 0;
        }
    }
    
    // For each line whose amount is non-null, the code adds price2 minus discountAmount minus
    // discountPercent times amount. For example, price2 100, discountAmount 5, discountPercent 0.1
    // and amount 50 give 100 - 5 - 5 = 90. When discountAmount is null, price2 is added alone and
    // discountPercent is ignored. Lines with a null amount add nothing, and a null list gives 0.0.
    public Double getTotalAmount() {
        
        //Price2-DiscountAmount-(DiscountPercent*Amount) = TotalAmount
        Double totalAmount = 0.0;
        
        if(this.purchasingList != null){
            for(int i=0; i < this.purchasingList.size(); i++){
                if(this.purchasingList.get(i).getAmount() != null){
                    
                    // The status is tested inside the loop, so under 'C' every line adds zero.
                    if(this.status == 'C'){
                        totalAmount += 0.0;
                    }
                    else{
                        if(this.purchasingList.get(i).getDiscountAmount() != null){
                            totalAmount += this.purchasingList.get(i).getPrice2()-this.purchasingList.get(i).getDiscountAmount()-
                                       (this.purchasingList.get(i).getDiscountPercent()*this.purchasingList.get(i).getAmount());
                        }else{
                            totalAmount += this.purchasingList.get(i).getPrice2();
                        }
                    }   
                }
            }
        }
        return totalAmount;
    }
    
    public Date getPurchasingDate() {
        return purchasingDate;
    }

    public void setPurchasingDate(Date purchasingDate) {
        Date oldPurchasingDate = this.purchasingDate;
        this.purchasingDate = purchasingDate;
        changeSupport.firePropertyChange("purchasingDate", oldPurchasingDate, purchasingDate);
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
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Unlike the ID setters, the date setters fire no property change.
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public void addUpdateListener() {
        
        // The header registers its own listener first, then each line registers its own, so edits
        // to the lines are tracked as well; a null list registers only the header.
        super.addUpdateListener();
        
        if(purchasingList != null){
            for(int i = 0; i < purchasingList.size(); i++) {
                purchasingList.get(i).addUpdateListener();
            }
        }
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        String oldContactName = this.contactName;
        this.contactName = contactName;
        changeSupport.firePropertyChange("contactName", oldContactName, contactName);
    }
    
    /**
     * @return the controlNumber
     */
    public String getControlNumber() {
        return controlNumber;
    }

    /**
     * @param controlNumber the controlNumber to set
     */
    public void setControlNumber(String controlNumber) {
        // Same old-value, assign, fire pattern as the other bound setters.
        String oldControlNumber = this.controlNumber;
        this.controlNumber = controlNumber;
        changeSupport.firePropertyChange("controlNumber", oldControlNumber, controlNumber);
    }

    public String getPvrNo() {
        return pvrNo;
    }

    public void setPvrNo(String pvrNo) {
        // Same bound-setter pattern.
        String oldPvrNo = this.pvrNo;
        this.pvrNo = pvrNo;
        changeSupport.firePropertyChange("pvrNo", oldPvrNo, pvrNo);
    }
}
