/*
 * JPA entity for the itemsupplier table that links an item to a supplier with a price, a price
 * date, a cost, a net amount and a discount made of up to seven percentage slots plus one fixed
 * peso amount. The slots are the real state and the discount text is a view of them: setDiscount
 * parses text into the slots, and getDiscount rebuilds text from them. Setters report their
 * changes through the inherited changeSupport so bound views follow edits, and instances sort by
 * price date.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Raw Comparable: compareTo casts its argument to Itemsupplier, so a list must hold only this
 * type.
 */
@Entity
@Table(name = "itemsupplier")
@NamedQueries({
    // Returns rows in no particular order; callers that want date order can sort with compareTo.
    @NamedQuery(name = "Itemsupplier.findAll", query = "SELECT i FROM Itemsupplier i")})
public class Itemsupplier extends BaseEntity implements Serializable ,Comparable{
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSupplierID", nullable = false)
    private Integer itemSupplierID;
    @Basic(optional = false)
    @Column(name = "Seq", nullable = false)
    private short seq;
    @Basic(optional = false)
    @Column(name = "PriceDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date priceDate;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    // Percentages are stored as fractions, not whole percents: 0.1f means 10 percent and -0.05f
    // means minus 5 percent. setDiscount fills the slots in order and getDiscount prints them in
    // the same order.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
     @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    @Basic(optional = false)
    @Column(name = "Percentage6", nullable = false)
    private float percentage6;
    @Basic(optional = false)
    @Column(name = "Percentage7", nullable = false)
    private float percentage7;
    // Signed fixed amount in currency units, written with a P marker in the discount text.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // Normally holds the raw text last passed to setDiscount, before uppercasing; getDiscount
    // never reads it and rebuilds text from the slots instead.
    @Column(name = "Discount", nullable = false)
    private String discount;
    @Column(name = "Net", nullable = false)
    private double net;
    @Column(name = "Remarks", nullable = false)
    private String remarks;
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
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Basic(optional = false)
    @Column(name = "Cost", nullable = false)
    private double cost;    

    // After the inherited create() hook, stamps the price date with the current time and starts
    // the discount text empty; the percentages are already zero by default, so setting them only
    // makes the start state explicit.
    public Itemsupplier() {
        create();
        priceDate = new Date();
        percentage1 = 0;
        percentage2 = 0;
        percentage3 = 0;
        percentage4 = 0;
        percentage5 = 0;
        percentage6 = 0;
        percentage7 = 0;
        discount = "";
    }

    public Integer getItemSupplierID() {
        return itemSupplierID;
    }

    public void setItemSupplierID(Integer itemSupplierID) {
        Integer oldItemSupplierID = this.itemSupplierID;
        this.itemSupplierID = itemSupplierID;
        changeSupport.firePropertyChange("itemSupplierID", oldItemSupplierID, itemSupplierID);
    }

    public short getSeq() {
        return seq;
    }

    public void setSeq(short seq) {
        short oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Date getPriceDate() {
        return priceDate;
    }

    public void setPriceDate(Date priceDate) {
        Date oldPriceDate = this.priceDate;
        this.priceDate = priceDate;
        changeSupport.firePropertyChange("priceDate", oldPriceDate, priceDate);
    }

  

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }
    

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        
        
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
    }

    public float getPercentage6() {
        return percentage6;
    }

    public void setPercentage6(float percentage6) {
        float oldPercentage6 = this.percentage6;
        this.percentage6 = percentage6;
        changeSupport.firePropertyChange("percentage6", oldPercentage6, percentage6);
    }

    public float getPercentage7() {
        return percentage7;
    }

    public void setPercentage7(float percentage7) {
        float oldPercentage7 = this.percentage7;
        this.percentage7 = percentage7;
        changeSupport.firePropertyChange("percentage7", oldPercentage7, percentage7);
    }
 

    public double getDirect1() {
        return direct1;
    }

    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
       
    }

    
    // Returns the stored text, not the rebuilt one, so input as typed survives: after
    // setDiscount("-10 p20") this gives "-10 p20", while getDiscount gives "-10 +P20".
    public String getDiscountOriginal() {
          return this.discount;
    }    
    
    // Rebuilds the text from the slots: each nonzero percentage is multiplied by 100 and
    // formatted, with an explicit + for positive values (negatives carry the formatter's minus),
    // then the direct amount follows. Example: percentage1 -0.1, percentage2 0.05 and direct1 -20
    // give "-10 +5 -P20"; all zeros give an empty string.
    public String getDiscount() {
        String temp ="";
        
        // Pattern 0.## shows at most two decimals and drops trailing zeros, so 10.0 prints as 10
        // and 12.5 as 12.5.
        DecimalFormat format = new DecimalFormat("0.##");
        if (percentage1 !=0){
            if (percentage1 >0)temp+="+";
            temp += format.format(percentage1*100);
            temp+= " ";
        }
        if (percentage2 !=0){
            if (percentage2 >0)temp+="+";
            temp += format.format(percentage2*100);
            temp+= " ";
        }
        if (percentage3 !=0){
            if (percentage3 >0)temp+="+";
            temp += format.format(percentage3*100);
            temp+= " ";
        }
        if (percentage4 !=0){
            if (percentage4 >0)temp+="+";
            temp += format.format(percentage4*100);
            temp+= " ";
        }
        if (percentage5 !=0){
            if (percentage5 >0)temp+="+";
            temp += format.format(percentage5*100);
            temp+= " ";
        }
        if (percentage6 !=0){
            if (percentage6 >0)temp+="+";
            temp += format.format(percentage6*100);
            temp+= " ";
        }
        if (percentage7 !=0){
            if (percentage7 >0)temp+="+";
            temp += format.format(percentage7*100);
            temp+= " ";
        }
        
       
         // The direct amount always comes last, wherever its P token stood in the parsed input.
         if (direct1 !=0.0){
             if (direct1>0){
                 temp+="+P";
                 temp +=format.format(direct1); 
             }else{
                 temp +="-P";
                 // The sign is already written as -P, so the magnitude is flipped positive before
                 // formatting; otherwise the text would read "-P-20".
                 double direct2 = direct1 *-1;
                 temp +=format.format(direct2); 
             }
                
            
        }
        
        // Removes the space left after the last percentage.
        return temp.trim();
    }

    // Parses text such as "-10 -5 -P20" into the slots. Every slot is reset to zero first, so the
    // new text replaces the previous discount rather than adding to it.
    public void setDiscount(String discount) {
        try{
            // Null or blank input zeroes the slots and returns early: the stored text keeps its
            // earlier value and no "discount" change fires, only the per-slot ones.
            if (null == discount || discount.trim().isEmpty()){
				setPercentage1(0);
				setPercentage2(0);
				setPercentage3(0);
				setPercentage4(0);
				setPercentage5(0);
				setPercentage6(0);
				setPercentage7(0);
				setDirect1(0);
				return;
			}
			
			// Taken before any slot changes, so the final event carries the text as it read before
			// this call.
			String oldDiscount = getDiscount();
			this.discount = discount;
			// Uppercased so that a lower-case p also marks a direct amount.
			discount = discount.toUpperCase();
			setPercentage1(0);
			setPercentage2(0);
			setPercentage3(0);
			setPercentage4(0);
			setPercentage5(0);
			setPercentage6(0);
			setPercentage7(0);
			setDirect1(0);
			// Splits on runs of spaces, so a double space yields no empty token.
			String[] split = discount.trim().split(" +");
			for (int i = 0 ; i< split.length; i++){
				// A token containing P sets the direct amount after P and + are stripped, and any
				// minus is kept: "-P20" parses as -20. If several such tokens appear, the last one
				// wins.
				if (split[i].contains("P")) {
					float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
					setDirect1(peso);
				}else{
					// A percent token is divided by 100 and stored in the slot that matches its
					// index among all tokens, P tokens included: for "-10 +5", slot 1 gets -0.1
					// and slot 2 gets 0.05. Percent tokens at index seven or later are parsed but
					// stored nowhere.
					float percent = Float.parseFloat( split[i].replace("+", ""));
					if (i==0)setPercentage1(percent/100);
					if (i==1)setPercentage2(percent/100);
					if (i==2)setPercentage3(percent/100);
					if (i==3)setPercentage4(percent/100);
					if (i==4)setPercentage5(percent/100);
					if (i==5)setPercentage6(percent/100);
					if (i==6)setPercentage7(percent/100);
				}
				
			}
			// Both the old and the new value are rebuilt text, so listeners see normalized strings
			// rather than the raw input.
			changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        }catch (NumberFormatException e){
            // Prints the item code (or null) and the stored raw text to standard output before
            // recovering.
            java.lang.System.out.println(itemCode != null ? itemCode.getItemCode() : null);
             java.lang.System.out.println(this.discount);
            // A token that is not a number keeps the slots parsed before it; the text is rebuilt
            // from them, so text and slots agree and bound views show what was applied.
            this.discount = getDiscount();
            changeSupport.firePropertyChange("discount", null, getDiscount());
        }
		
    }

    public double getNet() {
        return net;
    }

    // Net is set by callers; nothing in this class derives it from price and discount.
    public void setNet(double net) {
        double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

   

    // Hashes only the ID, so every unsaved instance hashes to 0, which agrees with the ID-only
    // equals below.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemSupplierID != null ? itemSupplierID.hashCode() : 0);
        return hash;
    }

    // Equality rests on the ID alone: all unsaved instances (null ID) are equal to each other, and
    // saved rows are equal only when their IDs match.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsupplier)) {
            return false;
        }
        Itemsupplier other = (Itemsupplier) object;
        if ((this.itemSupplierID == null && other.itemSupplierID != null) || (this.itemSupplierID != null && !this.itemSupplierID.equals(other.itemSupplierID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Itemitem[ itemItemID=" + itemSupplierID+ " ]";
    }

    @Override
    public Object getPrimarykey() {
       return itemSupplierID;
    }



    // Returns msgNoError() unconditionally; no field of this entity is checked here.
    @Override
    public String getSaveError() {
        return msgNoError();  
    }

    // Orders by price date, and a null on either side counts as equal (0). Because priceDate is a
    // timestamp, entries on the same day are ordered by their time.
    @Override
    public int compareTo(Object o) {
        if(this.priceDate!=null && ((Itemsupplier)o).getPriceDate()!= null)
            return this.priceDate.compareTo(((Itemsupplier)o).getPriceDate()) ;
        else 
            return 0;
    }

    public double getCost() {
        return cost;
    }

    // Fires a "cost" change with the old and new value, like the other setters.
    public void setCost(double cost) {
        double oldCost = this.cost ;
        this.cost = cost;
         changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    
    
}
