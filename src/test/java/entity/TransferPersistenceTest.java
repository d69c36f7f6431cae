/*
 * Saves a transfer from site MC to TC with two lines, then reads it back by number through a
 * second entity manager and checks the line count, amounts, source site and preparer.
 */
package entity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.persistence.EntityManager;
import org.junit.Test;
import testutil.Fixtures;

public class TransferPersistenceTest {

    @Test
    public void transferWithTwoLinesIsSavedAndReadBackWithItsAmounts() {
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Transfersummary summary = new Transfersummary();
        summary.setTransferNo(Fixtures.code("DR-"));
        summary.setSiteCode1(Fixtures.site(em, "MC"));
        summary.setSiteCode2(Fixtures.site(em, "TC"));
        summary.setDocumentNo(summary.getTransferNo());
        summary.setTransferList(new ArrayList<Transfer>());
        // Each row is {requested and shipped quantity, price}.
        double[][] lines = {{4, 2.5}, {3, 10}};
        for (int i = 0; i < lines.length; i++) {
            Transfer transfer = new Transfer();
            transfer.setSeq(i + 1);
            transfer.setTransferNo(summary);
            transfer.setItemCode(Fixtures.item(em, 1, lines[i][1]));
            transfer.setRequested(lines[i][0]);
            transfer.setPrice(lines[i][1]);
            transfer.setQuantity(lines[i][0]);
            summary.getTransferList().add(transfer);
        }
        // The summary must report no save error before it is persisted.
        assertEquals(null, summary.getSaveError());
        Fixtures.persist(em, summary);

        EntityManager other = Fixtures.em();
        Transfersummary read = other.find(Transfersummary.class, summary.getTransferNo());
        List<Transfer> list = new ArrayList<Transfer>(read.getTransferList());
        // The sort gives the lines a fixed order. The expected amounts are quantity times price: 4
        // × 2.5 = 10 and 3 × 10 = 30.
        Collections.sort(list);
        assertEquals(2, list.size());
        assertEquals(10.0, list.get(0).getAmount(), 0.001);
        assertEquals(30.0, list.get(1).getAmount(), 0.001);
        assertEquals("MC", read.getSiteCode1().getSiteCode());
        // No preparer is set above, so "ADMIN" must come from the login.
        assertEquals("ADMIN", read.getPreparedBy().getUserCode());
    }
}
