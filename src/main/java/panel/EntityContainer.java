/*
 * Keeps one Site, one Discount and one Item, and reports each replacement as a property change
 * named after the field to the listeners added through addPropertyChangeListener.
 */
package panel;

import entity.Discount;
import entity.Item;
import entity.Site;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the entity a panel edits. The panel's bindings read ${site.*}, ${discount.*} or ${item.*}
 * from here, so setting another entity refreshes the fields without rebuilding the bindings.
 */
public class EntityContainer {

    /**
     * Events carry this container as their source.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private Site site;
    private Discount discount;
    private Item item;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public Site getSite() {
        return site;
    }

    /**
     * The old value is captured first so the event carries both. PropertyChangeSupport sends
     * nothing when they are equal and non-null, so setting the same site twice notifies once.
     */
    public void setSite(Site site) {
        Site oldSite = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", oldSite, site);
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        Discount oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        Item oldItem = this.item;
        this.item = item;
        changeSupport.firePropertyChange("item", oldItem, item);
    }
}
