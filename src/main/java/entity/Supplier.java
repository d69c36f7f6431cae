/*
 * Maps one row of the supplier table to a JPA entity keyed by the supplier code. It holds contact
 * details, an optional area and payment term, audit fields, and lists of related purchasing,
 * receiving, item-group and item-supplier rows. Most scalar setters store the value and announce
 * the old and new values through the inherited changeSupport. The name, contact-person and address
 * setters upper-case their input first, and the date and list setters fire no event. getSaveError
 * requires only a non-empty name.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "supplier")
@NamedQueries({
    @NamedQuery(name = "Supplier.findAll", query = "SELECT s FROM Supplier s")})
public class Supplier extends BaseEntity implements Serializable {

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Inverse side of the link: each Purchasingsummary's supplierCode field owns the foreign key.
    // Only refresh cascades, so persisting or removing a supplier does not persist or remove these
    // rows.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Purchasingsummary> purchasingsummaryList;
    // Same mapping as the purchasing list: inverse side, with a refresh-only cascade, for
    // Receivingsummary rows.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Receivingsummary> receivingsummaryList;
    private static final long serialVersionUID = 1L;
    // Primary key of up to 45 characters. getSaveError does not check it, and equals and hashCode
    // use it alone.
    @Id    
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 45)
    private String supplierCode;
    // Up to 100 characters, and upper-cased when set through setSupplierName.
    @Basic(optional = false)
    @Column(name = "SupplierName", nullable = false, length = 100)
    private String supplierName;
    @Column(name = "ContactPerson", length = 45)
    private String contactPerson;
    @Column(name = "Position", length = 45)
    private String position;
    @Column(name = "PhoneNo", length = 45)
    private String phoneNo;
    @Column(name = "FaxNo", length = 45)
    private String faxNo;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "VATNo", length = 45)
    private String vatNo;
    @Column(name = "Tin", length = 45)
    private String tin;
    // Many-to-one link to an Area entity through AreaCode; it may be null.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Many-to-one link to a Terms entity through TermCode; it may be null.
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    // With cascade ALL, persisting, merging, removing or refreshing the supplier carries over to
    // the SupplierItemgroup rows in this list. The child's supplierCode field owns the foreign
    // key, so each child must point back at this supplier for the link to be stored.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "supplierCode")
    private List<SupplierItemgroup> supplieritemgroupList;
    // Same cascade and ownership as the item-group list, for Itemsupplier rows.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "supplierCode")
    private List<Itemsupplier> itemsupplierList;

    // Runs create() from the base class, then sets status 'A'. All lists stay null until they are
    // assigned or loaded.
    public Supplier() {
        super.create();
        this.status = 'A';
    }

    public Supplier(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public Supplier(String supplierCode, String supplierName, char status, String createdID, Date createdDate) {
        this.supplierCode = supplierCode;
        this.supplierName = supplierName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        // Upper-cases with the default locale before storing, so the event carries the upper-cased
        // value; for example, "abc traders" is stored and reported as "ABC TRADERS". A null
        // argument throws NullPointerException.
        supplierName = supplierName.toUpperCase();
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", oldSupplierName, supplierName);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        // Upper-cased the same way as the name. A null argument throws NullPointerException, so
        // this setter cannot clear the value.
        contactPerson = contactPerson.toUpperCase();
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        String oldPosition = this.position;
        this.position = position;
        changeSupport.firePropertyChange("position", oldPosition, position);
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        String oldPhoneNo = this.phoneNo;
        this.phoneNo = phoneNo;
        changeSupport.firePropertyChange("phoneNo", oldPhoneNo, phoneNo);
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        String oldFaxNo = this.faxNo;
        this.faxNo = faxNo;
        changeSupport.firePropertyChange("faxNo", oldFaxNo, faxNo);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // Upper-cased like the name, and it likewise throws NullPointerException on null.
        address = address.toUpperCase();
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getVatNo() {
        return vatNo;
    }

    public void setVatNo(String vatNo) {
        String oldVatNo = this.vatNo;
        this.vatNo = vatNo;
        changeSupport.firePropertyChange("vatNo", oldVatNo, vatNo);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Overrides the base class accessor, so callers holding the base type read this field.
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
        // The hash depends only on the supplier code, or is 0 when the code is null, consistent
        // with equals.
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        // Unequal when exactly one code is null or the codes differ. Two suppliers with null codes
        // compare equal.
        if ((this.supplierCode == null && other.supplierCode != null) || (this.supplierCode != null && !this.supplierCode.equals(other.supplierCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The display text is the name alone, upper-cased if it came through setSupplierName.
        return supplierName;
    }

    @Override
    public Object getPrimarykey() {
        return this.supplierCode;
    }

    @Override
    public String getSaveError() {
        // Only the name is required: a null or empty name fails, while a missing code or any other
        // empty column is not reported here.
        if (supplierName == null || supplierName.isEmpty()) {
            return msgValueRequired("Supplier Name");
        }
        return msgNoError();
    }

    public List<Receivingsummary> getReceivingsummaryList() {
        return receivingsummaryList;
    }

    public void setReceivingsummaryList(List<Receivingsummary> receivingsummaryList) {
        // The list setters replace the reference and fire no change event.
        this.receivingsummaryList = receivingsummaryList;
    }

    public List<Purchasingsummary> getPurchasingsummaryList() {
        return purchasingsummaryList;
    }

    public void setPurchasingsummaryList(List<Purchasingsummary> purchasingsummaryList) {
        this.purchasingsummaryList = purchasingsummaryList;
    }
       
    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        // The date setters also bypass changeSupport, so bound listeners see no change to the
        // created or updated dates.
        this.createdDate = createdDate;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }
    
    public List<SupplierItemgroup> getSupplierItemgroupList() {
        return supplieritemgroupList;
    }

    public void setSupplierItemgroupList(List<SupplierItemgroup> supplieritemgroupList) {
        this.supplieritemgroupList = supplieritemgroupList;
    }

    public List<Itemsupplier> getItemsupplierList() {
        return itemsupplierList;
    }

    public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
        this.itemsupplierList = itemsupplierList;
    }
}
