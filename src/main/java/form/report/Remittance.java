/*
 * Remittance report. It lists payments on approved sales, dated by PaymentDate, with payment type,
 * bank and check details. SiteDateReport provides the form and the query filters. This class
 * overrides print to produce a separate report from ReportLoader instead of printing the table.
 */
package form.report;

import common.ReportLoader;

import entity.Site;

import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Remittance report: the payments on the approved sales of a site, by payment date within the
 * dates.
 */
public class Remittance extends SiteDateReport {

    public Remittance() {
        // Only approved payments (status 'A') on approved sales are listed, and sale types TRANS
        // and ADJ are left out. PaymentType M shows as Cash and C as Check; any other code is
        // shown unchanged. Customer and bank use LEFT JOINs, so a payment without a matching
        // customer or bank still appears.
        super("Remittance",
                "   SELECT PaymentDate 'Date' "
                + "         ,withdrawalsummary.WithdrawalNo 'Invoice No' "
                + "         ,CustomerName 'Customer' "
                + "         ,CASE PaymentType WHEN 'M' THEN 'Cash' WHEN 'C' THEN 'Check' ELSE PaymentType END 'Type' "
                + "         ,BankName 'Bank' "
                + "         ,CheckNo 'Check No' "
                + "         ,DepositDate 'Deposit Date' "
                + "         ,paymentdetails.Amount 'Amount' "
                + "     FROM paymentdetails "
                + "     JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = paymentdetails.WithdrawalNo "
                + "     LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode "
                + "     LEFT JOIN bank ON bank.BankCode = paymentdetails.BankCode "
                + "    WHERE withdrawalsummary.TypeCode NOT IN ('TRANS', 'ADJ') AND withdrawalsummary.Status = 'A' AND paymentdetails.Status = 'A' ",
                "withdrawalsummary.SiteCode = ?", "PaymentDate",
                " ORDER BY PaymentDate, withdrawalsummary.WithdrawalNo, PaymentDetailsID ");
    }

    @Override
    protected void print() {
        try {
            // No site chosen means a null code. The site code and both dates, empty or not, go to
            // ReportLoader together with the inherited entity manager. The table contents are not
            // used.
            String siteCode = siteCodeField.getEntity() == null ? null : ((Site) siteCodeField.getEntity()).getSiteCode();
            ReportLoader.showRemittanceReport(siteCode, startDateField.getDate(), endDateField.getDate(), entityManager);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
}
