/*
 * Checks that after a fixture login LoginInfo.hasRights grants the inventory-view and view-cost
 * rights and denies the income-statement view right.
 */
package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.persistence.EntityManager;
import org.junit.Test;
import testutil.Fixtures;

public class LoginInfoTest {

    @Test
    public void seededAdminHoldsItsGroupsRightsOnly() {
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        assertTrue(LoginInfo.hasRights("Inventory - View"));
        assertTrue(LoginInfo.hasRights("Item - View Cost"));
        assertFalse(LoginInfo.hasRights("Income Statement - View"));
    }
}
