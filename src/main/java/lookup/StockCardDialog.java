/*
 * Builds a stock card for one item: a dated ledger of receipts, withdrawals, withdrawal returns
 * and transfers in both directions, joined by UNION ALL into one thirteen-column result sorted by
 * date. Each branch puts its quantity into one of the In, Pending IN, Out, Pending OUT or Return
 * columns and leaves the others NULL. After a load, format sums those columns row by row into a
 * running Balance and only then removes rows outside the date range, so the first row kept still
 * carries the balance of all earlier history.
 */
package lookup;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.table.DefaultTableModel;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class StockCardDialog extends LookupDialog {
    /**
     * Optional bounds on the Date column; null leaves that side open.
     */
    Date dateStart, dateEnd;
    /** Creates new form StockCardDialog */
    public StockCardDialog(java.awt.Frame parent, String siteCode, String itemCode, 
            Date dateStart, Date dateEnd, EntityManager entityManager) {
        super(parent, entityManager);
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        setTitle("Stock Card");
        
        // build query
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,ActualReceivedDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        query.append("         ,'' AS 'DR #' ");
        // Receipts whose summary status is 'A' count as In and those with 'N' as Pending IN; any
        // other status shows in neither column.
        query.append("         ,CASE when receivingsummary.Status = 'A' THEN ReceivedQuantity ELSE NULL END 'In' ");
        query.append("         ,CASE when receivingsummary.Status = 'N' THEN ReceivedQuantity ELSE NULL END 'Pending IN' ");
        query.append("         ,NULL 'Out' ");
        query.append("         ,NULL 'Pending OUT' ");
        query.append("         ,NULL  'Return' ");
        query.append("         ,NULL 'Balance' ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy 'User' ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = receiving.ItemCode ");
        query.append("    LEFT JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        // Each branch binds the item code and then, when given, the site code, so the parameter
        // list follows the placeholders through the whole union.
        query.append("    WHERE item.ItemCode = ? ");
        queryParameters.add(itemCode);
        
        if(siteCode != null) {
            query.append("      AND receivingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        // Receipts whose number starts with ST are left out, as are such withdrawals in the next
        // branch.
        query.append("       and receivingsummary.receivingNo not like 'ST%' ");
        
        query.append("    UNION ALL ");
        // ADJ withdrawals show their own number and approval date; all others show the document
        // number and delivery date.
        query.append("   SELECT CASE WHEN withdrawalsummary.typeCode != 'ADJ' THEN withdrawalsummary.DocumentNo ELSE withdrawalsummary.WithdrawalNo END 'System #' ");
        query.append("         ,CASE WHEN withdrawalsummary.typeCode != 'ADJ' THEN DeliveryDate ELSE ApprovedDate END 'Date' ");
        query.append("         ,CustomerName ");
        query.append("         ,StatementNo ");
        query.append("         ,'' ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        // Approved withdrawals are split by sign: a quantity of 5 gives Out 5 and Return 0, while
        // -3 gives Out 0 and Return 3. Status 'N' puts the raw quantity into Pending OUT.
        query.append("         ,CASE WHEN withdrawalsummary.status = 'A' THEN (CASE WHEN ReceivedQuantity >= 0 THEN ReceivedQuantity Else 0 END) ELSE NULL END ");
        query.append("         ,CASE WHEN withdrawalsummary.status = 'N' THEN ReceivedQuantity ELSE NULL END ");
        query.append("         ,CASE WHEN withdrawalsummary.status = 'A' THEN (CASE WHEN ReceivedQuantity < 0 THEN ReceivedQuantity * -1 Else 0 END) ELSE NULL END  'Return' ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE item.ItemCode = ? ");
        queryParameters.add(itemCode);
        if(siteCode != null) {
            query.append("      AND withdrawalsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        query.append("      AND MemoNo IS NULL ");
        query.append("      AND withdrawalsummary.Status in ('A','N')  and withdrawalsummary.withdrawalNo not like 'ST%'");
        
        query.append("    UNION ALL ");
        query.append("   SELECT withdrawalreturndetail.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,'' ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        // Approved returns put their quantity into the Return column.
        query.append("         ,Quantity  'Return' ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalreturn ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        query.append("    WHERE item.ItemCode = ? ");
        queryParameters.add(itemCode);
        if(siteCode != null) {
            query.append("      AND withdrawalreturn.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        query.append("      AND withdrawalreturn.Status = 'A' ");
        
        query.append("    UNION ALL ");
        // Transfers whose SiteCode2 is the chosen site count as In and are named after the site in
        // SiteCode1; only positive quantities and transfers whose status is not 'C' appear.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,transfersummary.DocumentNo ");
        query.append("         ,Quantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL  'Return' ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = transfer.ItemCode ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode1 ");
        query.append("    WHERE item.ItemCode = ? ");
        queryParameters.add(itemCode);
        if(siteCode != null) {
            query.append("      AND SiteCode2 = ? ");
            queryParameters.add(siteCode);
        }
        query.append("      AND Quantity > 0 ");
        query.append("      AND transfersummary.Status != 'C' ");
        query.append("    UNION ALL ");
        // The reverse direction: transfers whose SiteCode1 is the chosen site, named after
        // SiteCode2. A quantity above 0 goes to Out, and a quantity of 0 puts Requested into
        // Pending OUT, so 0 with 5 requested gives Out 0 and Pending OUT 5.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,transfersummary.DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,CASE WHEN transfer.Quantity > 0 THEN Quantity ELSE 0 END ");
        query.append("         ,CASE WHEN transfer.Quantity = 0 THEN Requested ELSE 0 END ");
        query.append("         ,NULL  'Return' ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = transfer.ItemCode ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode2 ");
        query.append("    WHERE item.ItemCode = ? ");
        queryParameters.add(itemCode);
        if(siteCode != null) {
            query.append("      AND SiteCode1 = ? ");
            queryParameters.add(siteCode);
        }
        query.append("      AND transfersummary.Status != 'C' ");
        // Ordering by the second column, Date, gives the row order the running balance is summed
        // in.
        query.append(" ORDER BY 2 ");
    }

    @Override
    protected void format() {
        AmountRenderer amountRenderer = new AmountRenderer();
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        
        // Column numbers follow the union's columns: 1 is Date, 5 to 9 are the movement
        // quantities, 10 is Balance and 11 is Price.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(11).setCellRenderer(amountRenderer);
        
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);

        // compute balance
        double running = 0;
        // Balance adds In, Pending IN and Return and subtracts Out and Pending OUT, with NULL
        // cells counting as nothing and each cell parsed from its text. Rows holding In 10, Out 4,
        // Return 1 and Pending OUT 2 get balances 10, 6, 7 and 5.
        for(int i = 0; i < table.getRowCount(); i++) {
            if(table.getValueAt(i, 5) != null) {
                running += Double.valueOf(table.getValueAt(i, 5).toString());
            }

            if(table.getValueAt(i, 6) != null) {
                running += Double.valueOf(table.getValueAt(i, 6).toString());
            }

            if(table.getValueAt(i, 7) != null) {
                running -= Double.valueOf(table.getValueAt(i, 7).toString());
            }
            
            if(table.getValueAt(i, 8) != null) {
                running -= Double.valueOf(table.getValueAt(i, 8).toString());
            }
            
            if(table.getValueAt(i, 9) != null) {
                running += Double.valueOf(table.getValueAt(i, 9).toString());
            }
            
            // The sum runs in table order, so each balance covers every row above it.
            table.setValueAt(running, i, 10);
        }

        // drop rows outside the requested date range
        for(int i = 0; i < table.getRowCount(); i++) {
            // Rows with no date are always kept.
            if(table.getValueAt(i, 1) != null) {
                // A row dated before dateStart or after dateEnd is removed, while a date equal to
                // either bound stays, time of day included; the removal needs the model to be a
                // DefaultTableModel.
                if(dateStart != null && dateStart.after((Date)table.getValueAt(i, 1))) {
                    ((DefaultTableModel)table.getModel()).removeRow(i);
                    // Stepping back keeps the row that moved up into index i from being skipped.
                    i--;
                } else if(dateEnd != null && dateEnd.before((Date)table.getValueAt(i, 1))) {
                    ((DefaultTableModel)table.getModel()).removeRow(i);
                    i--;
                }
            }
        }
        
        // Lays the table out again after the width and row changes.
        table.doLayout();
    }
}
