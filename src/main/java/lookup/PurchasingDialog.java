/*
 * Lookup over purchasing lines whose summary has status 'A' and whose ordered quantity still
 * exceeds the received quantity, optionally limited to one supplier and one site. The query ends
 * inside its WHERE clause followed by an ORDER BY, which is the shape the Load button's search
 * clause needs, and its first column is the ID read as the picked key.
 */
package lookup;

import entity.Purchasing;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class PurchasingDialog extends LookupDialog {

    /** Creates new form PurchasingDialog */
    public PurchasingDialog(java.awt.Frame parent, String supplierCode, String siteCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Purchasing List");
        
        // build query
        query.append("SELECT PurchasingID 'ID'");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",purchasingsummary.ControlNumber 'OF Number' ");
        query.append(",item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append(",OrderQuantity - ReceivedQuantity 'Balance' ");
        query.append("FROM purchasing ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("LEFT JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN site ");
        query.append("ON purchasingsummary.SiteCode = site.SiteCode ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
                
        // Supplier and then site are appended in the same order as their placeholders.
        if(supplierCode != null) {
            query.append("AND SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        
        // A site code of "01" adds no site condition, just as null does.
        if(siteCode != null && !siteCode.equals("01")) {
            query.append("AND purchasingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        
        
        query.append("AND OrderQuantity > ReceivedQuantity ");
        // Ordering by 1 sorts by the ID column.
        query.append("ORDER BY 1, ItemDesc, ItemSpecs ");
        
        entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        // Column 0 is the ID key; the five-pixel cap keeps it almost hidden while it is still read
        // on a pick.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        // Column 7 is Balance, the ordered minus the received quantity.
        table.getColumnModel().getColumn(7).setCellRenderer(new QuantityRenderer());
    }
    
}
