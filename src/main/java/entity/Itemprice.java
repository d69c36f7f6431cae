/*
 * JPA entity mapped to the itemprice table, holding one price row for an item: an effectivity
 * date, a selling price, a status, an optional cost, pickup price and remarks, plus the audit
 * fields that override BaseEntity's accessors. Only the cost, pickup price and remarks setters
 * report changes through the inherited changeSupport; the other setters just assign. Instances
 * sort by effectivity date, so a sorted list runs from the earliest to the latest effective price.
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

/**
 * Implements raw Comparable, so compareTo receives an Object and casts it; passing anything but an
 * Itemprice throws ClassCastException.
 */
@Entity
@Table(name = "itemprice")

public class Itemprice extends BaseEntity implements Serializable ,Comparable{
    private static final long serialVersionUID = 1L;
    /**
     * Database-generated identity key; it stays null until the row is inserted, which decides how
     * hashCode and equals behave.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemPriceID", nullable = false)
    private Integer itemPriceID;
    /**
     * Stored as a date without time; it is both part of equality and the sort key.
     */
    @Basic(optional = false)
    @Column(name = "EffectivityDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date effectivityDate;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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
    /**
     * Required owning item, joined on the item's ItemCode column.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    /**
     * Cost and pickup price are boxed Doubles, unlike the primitive price, so they can be null and
     * callers that unbox them must check first.
     */
    @Column(name="Cost")
    private Double cost;
    @Column(name="PickupPrice")
    private Double pickupPrice;
    @Column(name="PriceRemarks")
    private String priceRemarks;
    /**
     * Runs the inherited create() hook; the other two constructors skip it.
     */
    public Itemprice() {
        create();
    }

    /**
     * Builds an instance that holds only the key, with every other field unset.
     */
    public Itemprice(Integer itemPriceID) {
        this.itemPriceID = itemPriceID;
    }

    /**
     * The primitive cost and pickupPrice are autoboxed into the Double fields; item, remarks and
     * update audit fields stay null.
     */
    public Itemprice(Integer itemPriceID, Date effectivityDate, double price, Character status, String createdID, Date createdDate, double cost, double pickupPrice) {
        this.itemPriceID = itemPriceID;
        this.effectivityDate = effectivityDate;
        this.price = price;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
        this.cost = cost;
        this.pickupPrice = pickupPrice;
    }

    public Integer getItemPriceID() {
        return itemPriceID;
    }

    public void setItemPriceID(Integer itemPriceID) {
        this.itemPriceID = itemPriceID;
    }

    public Date getEffectivityDate() {
        return effectivityDate;
    }

    public void setEffectivityDate(Date effectivityDate) {
        this.effectivityDate = effectivityDate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        this.status = status;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        this.itemCode = itemCode;
    }

    public Double getCost() {
        return cost;
    }

    

    /**
     * Fires a "cost" change with the old and new value so bound views refresh; the pickup price
     * and remarks setters follow the same pattern.
     */
    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public Double getPickupPrice() {
        return pickupPrice;
    }

    public void setPickupPrice(Double pickupPrice) {
        Double oldPickupPrice = this.pickupPrice;
        this.pickupPrice = pickupPrice;
        changeSupport.firePropertyChange("pickupPrice", oldPickupPrice, pickupPrice);
    }

    public String getPriceRemarks() {
        return priceRemarks;
    }

    public void setPriceRemarks(String priceRemarks) {
        String oldPriceRemarks = this.priceRemarks;
        this.priceRemarks = priceRemarks;
        changeSupport.firePropertyChange("priceRemarks", oldPriceRemarks, priceRemarks);
    }    
    /**
     * Hashes only the ID, so every unsaved instance hashes to 0; this agrees with equals, because
     * objects that are equal there always share an ID.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemPriceID != null ? itemPriceID.hashCode() : 0);
        return hash;
    }

    /**
     * Equal only when both the ID and the effectivity date match, with null matching null; for
     * example, two unsaved rows with the same date compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemprice)) {
            return false;
        }
        Itemprice other = (Itemprice) object;
        if ((this.itemPriceID == null && other.itemPriceID != null) || (this.itemPriceID != null && !this.itemPriceID.equals(other.itemPriceID))) {
            return false;
        }
        if ((this.effectivityDate == null && other.effectivityDate != null) || (this.effectivityDate != null && !this.effectivityDate.equals(other.effectivityDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Itemprice[ itemPriceID=" + itemPriceID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemPriceID;
    }





    /**
     * Returns msgNoError() unconditionally; no field of this entity is checked here.
     */
    @Override
    public String getSaveError() {
        return msgNoError();
    }
    
    /**
     * Orders by effectivity date; if either date is null the pair counts as equal (0), so undated
     * rows keep their relative position under a stable sort.
     */
    @Override
    public int compareTo(Object t) {
        if(this.effectivityDate!=null && ((Itemprice)t).getEffectivityDate()!= null)
            return this.effectivityDate.compareTo(((Itemprice)t).getEffectivityDate()) ;
        else 
            return 0;
    }
}
