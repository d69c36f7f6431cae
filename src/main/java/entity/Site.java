/*
 * Maps one row of the site table to a JPA entity keyed by a site code that must be two characters
 * long. It carries company and address details, an optional area, a logo blob, and a number series
 * described by seriesFrom, seriesTo and lastSeries. Setters store the value and then announce the
 * old and new values through the inherited changeSupport. Setting seriesFrom also resets
 * lastSeries to one below it. getSaveError checks that the code is present, then its length, then
 * that the name is present, and returns the first failure.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "site")
@NamedQueries({
    @NamedQuery(name = "Site.findAll", query = "SELECT s FROM Site s")})
public class Site extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key. The column allows 15 characters, but getSaveError accepts only codes exactly 2
    // characters long.
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 15)
    private String siteCode;
    @Basic(optional = false)
    @Column(name = "SiteName", nullable = false, length = 45)
    private String siteName;
    // Many-to-one link to an Area through the AreaCode column. The field holds the Area entity,
    // not the code string, and may be null because the join column is not marked non-null.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "CompanyName", nullable = false, length = 45)
    private String companyName;
    @Basic(optional = false)
    @Column(name = "Address1", nullable = false, length = 45)
    private String address1;
    @Basic(optional = false)
    @Column(name = "Address2", nullable = false, length = 45)
    private String address2;
    @Basic(optional = false)
    @Column(name = "TelephoneNo", nullable = false, length = 45)
    private String telephoneNo;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Stored as a large object. The getter and setter pass the array reference itself, without
    // copying.
    @Lob
    @Column(name = "Logo")
    private byte[] logo;
    // First number of the series. Assigning it through setSeriesFrom also moves lastSeries.
    @Column(name = "SeriesFrom")
    private Integer seriesFrom;
    @Column(name = "SeriesTo")
    private Integer seriesTo;
    // Starts at 0 in the no-argument constructor and becomes seriesFrom - 1 after setSeriesFrom;
    // for example, seriesFrom 500 gives lastSeries 499.
    @Column(name = "LastSeries")
    private Integer lastSeries;
    

    // Sets up a new record: create() from the base class, status 'A' and lastSeries 0. seriesFrom
    // and seriesTo stay null.
    public Site() {
        super.create();
        this.status = 'A';
        this.lastSeries = 0;
    }

    public Site(String siteCode) {
        this.siteCode = siteCode;
    }

    // Sets only the columns passed in. CompanyName, Address1, Address2 and TelephoneNo, though
    // mapped as non-nullable, are left null here.
    public Site(String siteCode, String siteName, char status, String createdID, Date createdDate) {
        this.siteCode = siteCode;
        this.siteName = siteName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        String oldSiteName = this.siteName;
        this.siteName = siteName;
        changeSupport.firePropertyChange("siteName", oldSiteName, siteName);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        String oldCompanyName = this.companyName;
        this.companyName = companyName;
        changeSupport.firePropertyChange("companyName", oldCompanyName, companyName);
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        String oldAddress1 = this.address1;
        this.address1 = address1;
        changeSupport.firePropertyChange("address1", oldAddress1, address1);
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        String oldAddress2 = this.address2;
        this.address2 = address2;
        changeSupport.firePropertyChange("address2", oldAddress2, address2);
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        String oldTelephoneNo = this.telephoneNo;
        this.telephoneNo = telephoneNo;
        changeSupport.firePropertyChange("telephoneNo", oldTelephoneNo, telephoneNo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        byte[] oldLogo = this.logo;
        this.logo = logo;
        changeSupport.firePropertyChange("logo", oldLogo, logo);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from the site code alone, or is 0 when the code is null, matching equals.
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        // Codes that differ, or where only one is null, make the sites unequal. Two sites that
        // both have a null code compare equal.
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Renders the code, " - ", then the name, for example "01 - Main". A null part prints as
        // "null".
        return siteCode + " - " + siteName;
    }

    @Override
    public Object getPrimarykey() {
        return this.siteCode;
    }

    @Override
    public String getSaveError() {
        // A null or empty code fails first, so the code is known to be non-null in the checks
        // below.
        if (siteCode == null || siteCode.isEmpty()) {
            return msgValueRequired("Site Code");
        }
        // Any length other than 2 fails. For example, "ABC" (3 characters) returns the exactly-two
        // message, while "AB" moves on to the name check.
        if (!(siteCode == null || siteCode.length() == 2)) {
            return msgStringMustBeExactly("Code", "two");
        }
        // The name has no length rule here; only the 45-character column limits it.
        if (siteName == null || siteName.isEmpty()) {
            return msgValueRequired("Site Name");
        }
        
        return msgNoError();
    }
    
    public Integer getSeriesFrom() {
        return seriesFrom;
    }

    public void setSeriesFrom(Integer seriesFrom) {
        Integer oldSeriesFrom = this.seriesFrom;
        this.seriesFrom = seriesFrom;
        changeSupport.firePropertyChange("seriesFrom", oldSeriesFrom, seriesFrom);
        // Only a non-null value resets lastSeries, so setting seriesFrom to null leaves lastSeries
        // as it was. The reset goes through setLastSeries, so listeners get a second event after
        // the seriesFrom one.
        if (seriesFrom != null) {
            // Subtracting one leaves lastSeries just below the first number; for example, 1000
            // gives 999. Integer.MIN_VALUE would wrap around to Integer.MAX_VALUE.
            setLastSeries(seriesFrom - 1);
        }
    }

    public Integer getSeriesTo() {
        return seriesTo;
    }

    // Changes neither lastSeries nor any comparison against seriesFrom.
    public void setSeriesTo(Integer seriesTo) {
        Integer oldSeriesTo = this.seriesTo;
        this.seriesTo = seriesTo;
        changeSupport.firePropertyChange("seriesTo", oldSeriesTo, seriesTo);
    }

    public Integer getLastSeries() {
        return lastSeries;
    }

    public void setLastSeries(Integer lastSeries) {
        Integer oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
    }
    
}
