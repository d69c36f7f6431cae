/*
 * Maps one row of the discount table to a JPA entity that ties a percentage and a start and end
 * date to an item group. Its key is an integer that the database assigns on insert, so it is null
 * on a new instance until the row is saved. Setters record the old value, assign the new one and
 * report the change through the inherited changeSupport. Equality and hashing use only that key,
 * and getSaveError requires the item group and both dates.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "discount")
@NamedQueries({
    // Discount.findAll loads every discount row without filtering by status or by date range.
    @NamedQuery(name = "Discount.findAll", query = "SELECT d FROM Discount d")})
public class Discount extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // With IDENTITY generation the database fills this value on insert, so it stays null on a new
    // instance and should not be set by hand for a new row.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DiscountID", nullable = false)
    private Integer discountID;
    // Each discount belongs to exactly one item group through the ItemGroupCode column; because
    // the relation is not optional, persisting with a null group is rejected by the mapping as
    // well as by getSaveError.
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemgroupCode;
    // Stored as a Float, so percentages are kept in single precision; the constructor sets it to 0
    // so the non-null column has a value.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private Float percentage1;
    // TemporalType.DATE keeps only the calendar day, so any time of day set on startDate or
    // endDate is not stored.
    @Basic(optional = false)
    @Column(name = "StartDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date startDate;
    @Basic(optional = false)
    @Column(name = "EndDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date endDate;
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

    // Runs the inherited create(), then gives the new discount status 'A' and a 0 percentage; the
    // item group and dates stay null and must be set before getSaveError passes.
    public Discount() {
        create();
        status = 'A';
        percentage1 = 0f;
    }

    public Integer getDiscountID() {
        return discountID;
    }

    public void setDiscountID(Integer discountID) {
        // The previous ID is kept so the change event carries both values.
        Integer oldDiscountID = this.discountID;
        this.discountID = discountID;
        changeSupport.firePropertyChange("discountID", oldDiscountID, discountID);
    }

    public Itemgroup getItemgroupCode() {
        return itemgroupCode;
    }

    public void setItemgroupCode(Itemgroup itemgroupCode) {
        Itemgroup oldItemgroupCode = this.itemgroupCode;
        this.itemgroupCode = itemgroupCode;
        changeSupport.firePropertyChange("itemgroupCode", oldItemgroupCode, itemgroupCode);
    }

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        Date oldStartDate = this.startDate;
        this.startDate = startDate;
        changeSupport.firePropertyChange("startDate", oldStartDate, startDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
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

    @Override
    public int hashCode() {
        int hash = 0;
        // A discount with no ID yet hashes to 0, so all unsaved discounts fall into the same hash
        // bucket.
        hash += (discountID != null ? discountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Discount)) {
            return false;
        }
        Discount other = (Discount) object;
        // When both IDs are null the method returns true, so two different unsaved discounts
        // compare equal until the database assigns their IDs.
        if ((this.discountID == null && other.discountID != null) || (this.discountID != null && !this.discountID.equals(other.discountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Unlike the other entities this returns a fixed label with the ID, for example
        // "entity.Discount[ discountID=7 ]", or "null" in place of the number before the row is
        // saved.
        return "entity.Discount[ discountID=" + discountID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the generated ID, which is null before the first insert.
        return discountID;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first missing value in the order item group, start date, end date;
        // with all three missing only the Item Group message is returned. The percentage is not
        // checked here.
        if (itemgroupCode == null) {
            return msgValueRequired("Item Group");
        } else if (startDate == null) {
            return msgValueRequired("Start Date");
        } else if (endDate == null) {
            return msgValueRequired("End Date");
        } else {
            return msgNoError();
        }
    }
}
