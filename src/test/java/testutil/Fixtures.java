/*
 * Creates and looks up the database records the tests need, through one lazily built factory for
 * the persistence unit. Sites and the item group are found by fixed code and created only when
 * absent, while items, customers, receipts and sales are new on every call and get codes from
 * code(), so repeated runs against the same database do not collide. receive() returns the receipt
 * line that sell() then draws from. Every write goes through persist(), which commits at once.
 */
package testutil;

import common.LoginInfo;
import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;
import java.util.concurrent.atomic.AtomicInteger;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/** Records the tests share, created through the persistence unit when missing. */
public final class Fixtures {

    /**
     * Built on the first em() call and kept for the whole JVM.
     */
    private static EntityManagerFactory emf;
    private static final AtomicInteger counter = new AtomicInteger();
    /**
     * Four or fewer base-36 digits taken from the clock: 123456 as the last six millisecond digits
     * gives "2N9C".
     */
    private static final String run = Long.toString(java.lang.System.currentTimeMillis() % 1000000L, 36).toUpperCase();

    private Fixtures() {
    }

    /**
     * Synchronized so concurrent first calls build only one factory; each call still returns a
     * fresh EntityManager from it.
     */
    public static synchronized EntityManager em() {
        if (emf == null) {
            emf = Persistence.createEntityManagerFactory("PU");
        }
        return emf.createEntityManager();
    }

    /** A code unique to this run, e.g. "T1K9Z3-4". */
    public static String code(String prefix) {
        // The counter is shared by all prefixes, so with run "2N9C" a first code("I") gives
        // "I2N9C-1" and a following code("C") gives "C2N9C-2".
        return prefix + run + "-" + counter.incrementAndGet();
    }

    public static User login(EntityManager em) {
        // Looks the user up by the fixed key and hands whatever find returns, even null, to
        // LoginInfo.
        User user = em.find(User.class, "ADMIN");
        LoginInfo.setUser(user, em);
        return user;
    }

    public static Site site(EntityManager em, String siteCode) {
        // Reused when the code already exists, so several tests can share one site.
        Site site = em.find(Site.class, siteCode);
        if (site == null) {
            site = new Site();
            site.setSiteCode(siteCode);
            site.setSiteName("Site " + siteCode);
            site.setCompanyName("Test Company");
            site.setAddress1("Address");
            site.setAddress2("");
            site.setTelephoneNo("");
            persist(em, site);
        }
        return site;
    }

    public static Itemgroup itemgroup(EntityManager em) {
        // All items made here share this one group, created on first use.
        Itemgroup group = em.find(Itemgroup.class, "TESTGROUP");
        if (group == null) {
            group = new Itemgroup();
            group.setItemGroupCode("TESTGROUP");
            group.setItemGroupDesc("Test Group");
            group.setInventory(2);
            persist(em, group);
        }
        return group;
    }

    public static Item item(EntityManager em, double cost, double price) {
        Item item = new Item();
        item.setItemCode(code("I"));
        item.setItemDesc("Item " + item.getItemCode());
        item.setItemSpecs("Specs");
        item.setItemGroupCode(itemgroup(em));
        item.setType('H');
        item.setCost(cost);
        item.setSellingPrice1(price);
        persist(em, item);
        return item;
    }

    public static Customer customer(EntityManager em) {
        Customer customer = new Customer();
        customer.setCustomerCode(code("C"));
        customer.setCustomerName("Customer " + customer.getCustomerCode());
        persist(em, customer);
        return customer;
    }

    /** An approved receipt of the item at the site, as the receiving screen leaves it. */
    public static Receiving receive(EntityManager em, Site site, Item item, double quantity, double price) {
        // Only the summary is passed to persist; the line is reached through the summary's
        // receiving list.
        Receivingsummary summary = new Receivingsummary();
        summary.setReceivingNo(code("RR-"));
        summary.setTypeCode("RR");
        summary.setSiteCode(site);
        summary.setStatus('A');
        Receiving receiving = new Receiving();
        receiving.setReceivingNo(summary);
        receiving.setItemCode(item);
        receiving.setReceivedQuantity(quantity);
        // The line keeps its summary, and the summary lists the line, so both directions are set
        // before persisting.
        receiving.setPrice(price);
        summary.getReceivingList().add(receiving);
        persist(em, summary);
        // The line, not the summary, is returned because sell() ties each sale to a receipt line.
        return receiving;
    }

    /** An approved sale of the item at the site, as the sales screen leaves it. */
    public static Withdrawalsummary sell(EntityManager em, Site site, Customer customer, Receiving receiving, double quantity, double price) {
        Withdrawalsummary summary = new Withdrawalsummary();
        summary.setWithdrawalNo(code("SI-"));
        summary.setTypeCode("SI");
        summary.setSiteCode(site);
        summary.setCustomerCode(customer);
        summary.setStatus('A');
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setWithdrawalNo(summary);
        withdrawal.setReceivingID(receiving);
        // The item comes from the receipt line, so a sale always names the item that was received.
        withdrawal.setItemCode(receiving.getItemCode());
        withdrawal.setPrice(price);
        withdrawal.setReleasedQuantity(quantity);
        summary.getWithdrawalList().add(withdrawal);
        persist(em, summary);
        return summary;
    }

    /**
     * Each call runs and commits its own transaction, so the record is stored before the method
     * returns and is not rolled back with any later step.
     */
    public static void persist(EntityManager em, Object entity) {
        em.getTransaction().begin();
        em.persist(entity);
        em.getTransaction().commit();
    }
}
