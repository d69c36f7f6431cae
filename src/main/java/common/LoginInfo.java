package common;

import entity.Site;
import entity.User;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.persistence.EntityManager;

/**
 * The logged-in user and the access rights of the user's group.
 */
public class LoginInfo {

    private static User user;
    private static Set<String> rights = new HashSet<String>();

    public static User getUser() {
        return user;
    }

    /** The logged-in user's site; null before login (entities are built before login too). */
    public static Site getSite() {
        return user == null ? null : user.getSiteCode();
    }

    /** A right is held when the user's group names it in usergroupaccess and it is active in access. */
    public static void setUser(User u, EntityManager em) {
        user = u;
        List<?> names = em.createNativeQuery(
                "SELECT usergroupaccess.AccessName FROM usergroupaccess"
                + " JOIN access ON access.AccessName = usergroupaccess.AccessName"
                + " WHERE usergroupaccess.GroupCode = ? AND access.Status = 'A'")
                .setParameter(1, u.getGroupCode().getGroupCode())
                .getResultList();
        rights = new HashSet<String>();
        for (Object name : names) {
            rights.add(name.toString());
        }
    }

    public static boolean hasRights(String right) {
        return rights.contains(right);
    }
}
