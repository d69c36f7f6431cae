/*
 * Maps one row of the item table to a JPA entity keyed by an item code, holding descriptive text,
 * two selling prices, a cost, links to an item group, unit, category and site, and audit columns.
 * It also owns three lists: prices and linked items, which cascade every operation, and loans,
 * which do not. Scalar setters record the old value, assign the new one and report the change
 * through the inherited changeSupport, while the list setters only replace the list.
 * checkEffectivity walks the price list and copies the newest due pending price into the item's
 * own price and cost fields. Equality and hashing use only the code, and getSaveError requires the
 * code, description and item group.
 */
package entity;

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
@Table(name = "item")
@NamedQueries({
    // Item.findAll returns every item row regardless of status.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The item code is assigned by the application and must fit in 20 characters; it has to be set
    // before the item is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 20)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    // The item group is required by the mapping and by getSaveError, while the unit, category and
    // site links below are optional and may stay null.
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    // The selling prices and cost are nullable Doubles, so callers must handle null;
    // checkEffectivity overwrites them from a due price.
    @Column(name = "SellingPrice1")
    private Double sellingPrice1;
    @Column(name = "SellingPrice2")
    private Double sellingPrice2;
    @Column(name = "Cost")
    private Double cost;
    @Column(name = "Color", length = 45)
    private String color;
    @Column(name = "Size", length = 45)
    private String size;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure buyUnit;
    @JoinColumn(name = "CategoryCode", referencedColumnName = "CategoryCode")
    @ManyToOne
    private Category categoryCode;
    @Column(name = "ProductCode", length = 45)
    private String productCode;
    @Column(name = "SeriesCode", length = 45)
    private String seriesCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @Column(name = "Classification", length = 45)
    private String classification;
    // Type is a nullable Character, unlike status, which is a primitive char and so can never be
    // null.
    @Column(name = "Type")
    private Character type;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The Itemprice side owns this relation through its itemCode field, so adding to this list
    // alone does not set the foreign key; with CascadeType.ALL, persisting or removing the item
    // does the same to its prices.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemprice> itempriceList;
    // Holds the links in which this item is item1; links that name it only as item2 do not appear
    // here. Operations cascade to them.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "item1")
    private List<Itemitem> itemitemList;
    // Holds Loan rows whose itemCode is this item; with no cascade, saving or deleting the item
    // does not save or delete these loans.
    @OneToMany(mappedBy = "itemCode")
    private List<Loan> itemsiteList;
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

    // Runs the inherited create(), sets defaults and starts all three lists empty, so callers can
    // add to a new item's lists without a null check.
    public Item() {
        create();
        status = 'A';
        type = 'H'; // the first of ItemTypeConverter's types
        itempriceList = new ArrayList<>();
        itemitemList = new ArrayList<>();
        itemsiteList = new ArrayList<>();
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public Double getSellingPrice1() {
        return sellingPrice1;
    }

    public void setSellingPrice1(Double sellingPrice1) {
        Double oldSellingPrice1 = this.sellingPrice1;
        this.sellingPrice1 = sellingPrice1;
        changeSupport.firePropertyChange("sellingPrice1", oldSellingPrice1, sellingPrice1);
    }

    public Double getSellingPrice2() {
        return sellingPrice2;
    }

    public void setSellingPrice2(Double sellingPrice2) {
        Double oldSellingPrice2 = this.sellingPrice2;
        this.sellingPrice2 = sellingPrice2;
        changeSupport.firePropertyChange("sellingPrice2", oldSellingPrice2, sellingPrice2);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        String oldColor = this.color;
        this.color = color;
        changeSupport.firePropertyChange("color", oldColor, color);
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        String oldSize = this.size;
        this.size = size;
        changeSupport.firePropertyChange("size", oldSize, size);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
    }

    public Category getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(Category categoryCode) {
        Category oldCategoryCode = this.categoryCode;
        this.categoryCode = categoryCode;
        changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        String oldProductCode = this.productCode;
        this.productCode = productCode;
        changeSupport.firePropertyChange("productCode", oldProductCode, productCode);
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        String oldClassification = this.classification;
        this.classification = classification;
        changeSupport.firePropertyChange("classification", oldClassification, classification);
    }

    public Character getType() {
        return type;
    }

    public void setType(Character type) {
        Character oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public void setItempriceList(List<Itemprice> itempriceList) {
        // Replacing a list fires no change event, unlike the scalar setters above, so listeners
        // only see changes made through those setters.
        this.itempriceList = itempriceList;
    }

    public List<Itemitem> getItemitemList() {
        return itemitemList;
    }

    public void setItemitemList(List<Itemitem> itemitemList) {
        this.itemitemList = itemitemList;
    }

    public List<Loan> getItemsiteList() {
        return itemsiteList;
    }

    public void setItemsiteList(List<Loan> itemsiteList) {
        this.itemsiteList = itemsiteList;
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

    // Applies the pending prices (status 'N') whose effectivity date has come. The one with the
    // latest date sets sellingPrice1, and its cost and pickup price, when given, set cost and
    // sellingPrice2. Every such price is marked 'A'.
    public void checkEffectivity() {
        // The current time, including the time of day, is the cutoff, so a price dated later today
        // is not yet due.
        Date today = new Date();
        Itemprice latest = null;
        for (Itemprice itemprice : itempriceList) {
            // The null check on status comes first, so the Character is never unboxed from null; a
            // price counts only when it is pending ('N') and its date is at or before now.
            if (itemprice.getStatus() != null && itemprice.getStatus() == 'N'
                    && itemprice.getEffectivityDate() != null && !itemprice.getEffectivityDate().after(today)) {
                // Using !before lets a later entry with the same date replace the earlier one, so
                // on a tie the last such price in the list wins. For example, with due prices
                // dated day 3, day 5 and day 5 again, the second day 5 price is chosen.
                if (latest == null || !itemprice.getEffectivityDate().before(latest.getEffectivityDate())) {
                    latest = itemprice;
                }
                // Every due pending price is marked 'A', not only the chosen one, so a second call
                // finds none of them pending and changes nothing.
                itemprice.setStatus('A');
            }
        }
        // When no price was due, the item's prices and cost are left as they were.
        if (latest != null) {
            setSellingPrice1(latest.getPrice());
            // A missing cost or pickup price on the chosen price keeps the item's current value
            // instead of clearing it; the selling price is copied as is.
            if (latest.getCost() != null) {
                setCost(latest.getCost());
            }
            if (latest.getPickupPrice() != null) {
                setSellingPrice2(latest.getPickupPrice());
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the code's hash, or 0 when the code is null, matching equals.
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        // Compares codes with String.equals, so two items whose codes are both null count as
        // equal.
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description, so an item without one prints as null.
        return itemDesc;
    }

    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and return only the first problem: with an empty code and no group,
        // only the Item Code message comes back.
        if (itemCode == null || itemCode.isEmpty()) {
            return msgValueRequired("Item Code");
        } else if (itemDesc == null || itemDesc.isEmpty()) {
            return msgValueRequired("Description");
        } else if (itemGroupCode == null) {
            return msgValueRequired("Item Group");
        } else {
            return msgNoError();
        }
    }
}
