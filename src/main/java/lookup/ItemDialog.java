package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Pick list of the active items. The filter is SQL appended to the WHERE clause, e.g.
 * " AND itemgroup.Inventory != 2 ". The key is the item code.
 */
public class ItemDialog extends LookupDialog {

    public ItemDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item List");

        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",ItemGroupDesc 'Item Group' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append("FROM item ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("LEFT JOIN unitofmeasure ");
        query.append("ON unitofmeasure.UnitOfMeasureCode = item.BuyUnit ");
        // The query ends inside its WHERE clause, so the Load button can append its search.
        query.append("WHERE item.Status = 'A' ");

        if (filter != null) {
            query.append(filter);
        }

        entityClass = Item.class;
    }
}
