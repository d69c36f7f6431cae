/*
 * Builds a query giving one row per site for one item, with the site's code and name and a
 * computed stock quantity, optionally narrowed to a single site. Placeholders are bound in order
 * through queryParameters, and format gives the quantity column its number renderer.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

/**
 * Stock of one item in each site (or in the given site), with the formula of the Quantity column of
 * the Inventory report.
 */
public class InventoryDialog extends LookupDialog {

    /**
     * itemDesc is used only in the title; a null siteCode lists every row of site.
     */
    public InventoryDialog(Frame parent, String itemCode, String itemDesc, String siteCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Total Stocks - " + itemDesc);

        query.append("SELECT site.SiteCode 'Code' ");
        query.append(",SiteName 'Site' ");
        // Receipts at the site, skipping TRANS-type lines and receiving numbers starting with ST.
        // IFNULL turns an empty sum into 0, so one term with no rows does not make the whole
        // quantity null.
        query.append(",IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND SiteCode = site.SiteCode  and receivingsummary.receivingNo not like 'ST%' ), 0) ");
        query.append("-IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND SiteCode = site.SiteCode and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
        // Only returns whose status is A are added back.
        query.append("+IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalreturn.Status = 'A'), 0) ");
        // Incoming transfers (SiteCode2) that are not cancelled add their shipped Quantity.
        query.append("+IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0) ");
        // These three terms together deduct what an outgoing transfer shipped. Requested 10 and
        // shipped 7 gives -10 + 3 = -7, and requested 5 and shipped 8 gives -5 - 3 = -8. A line
        // with Quantity 0 matches neither correction and deducts its full Requested.
        query.append("+IFNULL((SELECT SUM(transfer.Requested - transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0 AND transfer.Requested > transfer.Quantity), 0) ");
        query.append("-IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C'), 0) ");
        query.append("-IFNULL((SELECT SUM(transfer.Quantity - transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Requested > 0 AND transfer.Quantity > transfer.Requested), 0) 'Quantity' ");
        query.append("FROM item ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        // Cross joining site yields a row per site even where the item never moved, shown as 0.
        query.append("CROSS JOIN site ");
        // The query ends inside its WHERE clause, so the Load button can append its search.
        query.append("WHERE item.ItemCode = ? ");
        // Parameters are added in the order of their placeholders: item code, then the optional
        // site code.
        queryParameters.add(itemCode);

        if (siteCode != null) {
            query.append("AND site.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
    }

    @Override
    protected void format() {
        // Index 2 is Quantity, after Code and Site.
        table.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
    }
}
