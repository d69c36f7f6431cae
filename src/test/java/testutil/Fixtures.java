package testutil;

import common.LoginInfo;
import entity.Item;
import entity.Itemgroup;
import entity.Site;
import entity.User;
import java.util.concurrent.atomic.AtomicInteger;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/** Records the tests share, created through the persistence unit when missing. */
public final class Fixtures {

    private static EntityManagerFactory emf;
    private static final AtomicInteger counter = new AtomicInteger();
    private static final String run = Long.toString(java.lang.System.currentTimeMillis() % 1000000L, 36).toUpperCase();

    private Fixtures() {
    }

    public static synchronized EntityManager em() {
        if (emf == null) {
            emf = Persistence.createEntityManagerFactory("PU");
        }
        return emf.createEntityManager();
    }

    /** A code unique to this run, e.g. "T1K9Z3-4". */
    public static String code(String prefix) {
        return prefix + run + "-" + counter.incrementAndGet();
    }

    public static User login(EntityManager em) {
        User user = em.find(User.class, "ADMIN");
        LoginInfo.setUser(user, em);
        return user;
    }

    public static Site site(EntityManager em, String siteCode) {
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
        Itemgroup group = em.find(Itemgroup.class, "TESTGROUP");
        if (group == null) {
            group = new Itemgroup();
            group.setItemGroupCode("TESTGROUP");
            group.setItemGroupDesc("Test Group");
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

    public static void persist(EntityManager em, Object entity) {
        em.getTransaction().begin();
        em.persist(entity);
        em.getTransaction().commit();
    }
}
